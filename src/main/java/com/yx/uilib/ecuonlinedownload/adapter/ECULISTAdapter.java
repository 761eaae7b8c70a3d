/*
 * Feeds a ListView with ECU rows from filelist, folders first: the first dirCount rows get a
 * folder holder, the rest a file holder. File rows are numbered as they are drawn, the selection
 * lives in the beans' checked flags, and between startObserver and stopObserver each download's
 * progress is pushed into the on-screen row of its file.
 */
package com.yx.uilib.ecuonlinedownload.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yx.uilib.ecuonlinedownload.bean.ECUFileBean;
import com.yx.uilib.ecuonlinedownload.engine.DownLoadInfo;
import com.yx.uilib.ecuonlinedownload.engine.DownLoadManager;
import com.yx.uilib.ecuonlinedownload.holder.BaseHolder;
import com.yx.uilib.ecuonlinedownload.holder.ECUDirHolder;
import com.yx.uilib.ecuonlinedownload.holder.ECUFileHolder;

import java.util.ArrayList;

/**
 * The ECU file list: the first dirCount rows are folders, the rest files. Download progress reaches
 * the row of its file; tapping a file row selects it.
 */
public class ECULISTAdapter extends BaseAdapter implements DownLoadManager.DownLoadObserver {
    private final Context context;
    private final ArrayList<ECUFileBean> filelist;
    private final ListView listView;
    /**
     * Count of folder rows at the head of filelist; view type and file numbering both depend on
     * it, so set it before rows are drawn.
     */
    private int dirCount;

    public ECULISTAdapter(Context context, ArrayList<ECUFileBean> filelist, ArrayList<ECUFileBean> tempfilelist, ListView listView) {
        this.context = context;
        this.filelist = filelist;
        this.listView = listView;
    }

    public void setDirCount(int dirCount) {
        this.dirCount = dirCount;
    }

    /** The file selected, or null. */
    public ECUFileBean getCurrentSelectFile() {
        for (ECUFileBean b : filelist) {
            if (b.isChecked()) {
                return b;
            }
        }
        return null;
    }

    /** Selects the file at the position (among the files); the one selected before is cleared. */
    public void setFileSelectChange(Integer position) {
        for (ECUFileBean b : filelist) {
            // A bean ends checked only if it is a file, its drawn number equals position and it
            // was not already checked, so tapping the selected file again clears it and a null
            // position clears all; with file 2 checked, tapping 3 clears 2 and checks 3.
            b.setChecked(!b.getISDIR() && position != null && position.equals(b.getPosition()) && !b.isChecked());
        }
        notifyDataSetChanged();
    }

    public void startObserver() {
        DownLoadManager.getInstances().addObserver(this);
    }

    public void stopObserver() {
        DownLoadManager.getInstances().removeObserver(this);
    }

    @Override
    public void onDownLoadInfoChange(DownLoadInfo info) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            Object tag = listView.getChildAt(i).getTag();
            // Only rows on screen are matched, by ECUID; with 2048 of 8192 bytes the row gets 25.0
            // percent, and a size of 0 gives 0.
            if (tag instanceof ECUFileHolder && info.getFile().getECUID().equals(((ECUFileHolder) tag).getData().getECUID())) {
                ((ECUFileHolder) tag).refreshState(info.getDownloadState(),
                        info.getDownloadSize() == 0 ? 0 : info.getCurrentsize() * 100f / info.getDownloadSize());
            }
        }
    }

    @Override
    public int getCount() {
        return filelist.size();
    }

    @Override
    public Object getItem(int position) {
        return filelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < dirCount ? 0 : 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<ECUFileBean> holder;
        if (convertView != null) {
            // A recycled view already carries its holder as tag; ListView recycles by view type,
            // so the holder kind matches the row.
            holder = (BaseHolder<ECUFileBean>) convertView.getTag();
        } else if (getItemViewType(position) == 0) {
            holder = new ECUDirHolder();
        } else {
            holder = new ECUFileHolder(this);
        }
        ECUFileBean bean = filelist.get(position);
        if (!bean.getISDIR()) {
            // Files count from 1 after the folders: with dirCount 3, list position 5 becomes file
            // 3, the number setFileSelectChange matches.
            bean.setPosition(position - dirCount + 1);
        }
        holder.setData(bean, position);
        return holder.getRootView();
    }
}
