package com.yx.uilib.datastream;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.model.DataStreamInfo;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/** Choosing the data streams to read; the choice is also kept as the user's own group. */
public class NewDataStreamSelectDlg extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.data_stream_select);
        final List<DataStreamInfo> all = DatastreamData.getAll();
        List<String> captions = new ArrayList<String>();
        for (DataStreamInfo ds : all) {
            captions.add(ds.getStrCaption());
        }
        final ListView list = (ListView) findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, captions));
        for (int i = 0; i < all.size(); i++) {
            list.setItemChecked(i, DatastreamData.getSelected().contains(all.get(i)));
        }
        Button ok = (Button) findViewById(R.id.action);
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.sure);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DataStreamInfo> chosen = new ArrayList<DataStreamInfo>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < all.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(all.get(i));
                    }
                }
                DatastreamData.setSelected(NewDataStreamSelectDlg.this, chosen);
                finish();
            }
        });
    }
}
