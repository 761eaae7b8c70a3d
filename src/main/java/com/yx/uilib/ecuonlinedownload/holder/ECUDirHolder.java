/*
 * Row holder for a directory entry. initView inflates the directory row layout and keeps its text
 * view. Each refreshView writes the bean's ECU name into that view.
 */
package com.yx.uilib.ecuonlinedownload.holder;

import android.view.View;
import android.widget.TextView;

import com.yx.corelib.util.AppContextHolder;
import com.yx.uilib.R;
import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;

public class ECUDirHolder extends BaseHolder<ECUFileBean> {
    private TextView tv_ecu_dir;

    @Override
    protected View initView() {
        // No parent is passed, so the inflated row is not attached here; the list attaches it.
        View item_dir_view = View.inflate(AppContextHolder.getContext(), R.layout.ecudir_item_layout, null);
        tv_ecu_dir = (TextView) item_dir_view.findViewById(R.id.tv_ecu_dir);
        return item_dir_view;
    }

    @Override
    protected void refreshView(ECUFileBean data, int i) {
        tv_ecu_dir.setText(data.getECUNAME());
    }
}
