/*
 * Wraps a caller-owned list of DTCINFO as plain text rows. The list is not copied, so the caller
 * must call notifyDataSetChanged after changing it. The screen that owns the handler decides what
 * to do with each message.
 */
package com.yx.uilib.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yx.corelib.jsonbean.diagnosisreport.DTCINFO;
import com.yx.uilib.R;

import java.util.List;

/**
 * The fault codes a whole-vehicle scan found, one row each: system, code, description, state.
 * Tapping a row asks the screen (message 100 with the system's name) to enter that system.
 */
public class DiaReportWithTopoListAdapter extends BaseAdapter {
    public static final int MSG_OPEN_SYSTEM = 100;
    private final Context context;
    private final List<DTCINFO> dtcs;
    private final Handler handler;

    public DiaReportWithTopoListAdapter(Context context, List<DTCINFO> dtcs, Handler handler) {
        this.context = context;
        this.dtcs = dtcs;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return dtcs.size();
    }

    @Override
    public Object getItem(int position) {
        return dtcs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a TextView, and builds a new one otherwise.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final DTCINFO dtc = dtcs.get(position);
        // String concatenation prints a null field as "null".
        row.setText(dtc.getDTC_SYS() + "  " + dtc.getDTC_NAME() + "  " + dtc.getDTC_DESCRIPTION() + "  " + dtc.getDTC_STATE());
        row.setTextColor(context.getResources().getColor(R.color.dlg_text, null));
        row.setPadding(16, 12, 16, 12);
        // Set on every bind, because a reused row still carries the listener of the DTC it showed
        // before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message's what is MSG_OPEN_SYSTEM and its obj is the DTC's system text.
                handler.obtainMessage(MSG_OPEN_SYSTEM, dtc.getDTC_SYS()).sendToTarget();
            }
        });
        return row;
    }
}
