/*
 * Lists the activated system's functions and runs a chosen one through AnalyseService. onCreate
 * fills the list and binds the service; once connected, the service gets this activity and the
 * listener, and taps made before that are ignored. An ECU_DOWNLOAD result opens
 * ECUOnlineDownLoadActivity, and any other result is turned into text by resultText() and shown.
 * onDestroy runs the function named by the QuitFuntion extra, removes the listener and unbinds,
 * all only while connected.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.corelib.core.AnalyseService;
import com.yx.corelib.core.ProtocolDataUtil;
import com.yx.corelib.core.UIUpdateListener;
import com.yx.corelib.data.DtcDataParser;
import com.yx.corelib.model.DataStreamInfo;
import com.yx.corelib.model.Dtc;
import com.yx.corelib.model.IDAndValue;
import com.yx.corelib.model.ProtocolData;
import com.yx.corelib.model.ProtocolDataIDAndValue;
import com.yx.corelib.model.UIShowData;
import com.yx.corelib.protocol.ProtocolDataFiller;
import com.yx.corelib.xml.function.FunctionUnit;
import com.yx.corelib.xml.model.ConfigLoader;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.ecuonlinedownload.ECUOnlineDownLoadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions of the activated system (extras SystemCaption, QuitFuntion): choosing one runs it
 * through AnalyseService and shows what it returns, or the screen it asks for (ECU download). The quit function runs when the screen closes.
 */
public class FunctionListActivity extends BaseActivity {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; both places that use it
     * check for null first.
     */
    protected AnalyseService msgService;
    /**
     * Kept in the same order as the captions, so a tapped position indexes it directly.
     */
    private final List<FunctionUnit> functions = new ArrayList<FunctionUnit>();
    private TextView result;

    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            msgService = ((AnalyseService.LocalBinder) service).getService();
            msgService.setActivity(FunctionListActivity.this);
            msgService.addListener(listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            msgService = null;
        }
    };

    private final UIUpdateListener listener = new UIUpdateListener() {
        @Override
        public void onUpdateUI(UIShowData showData) {
            // An ECU download passes the data as the UIShowData extra, and result keeps its last
            // text.
            if (showData.getType() == UIShowData.ECU_DOWNLOAD) {
                startActivity(new Intent(FunctionListActivity.this, ECUOnlineDownLoadActivity.class).putExtra("UIShowData", showData));
            } else {
                result.setText(resultText(showData));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("SystemCaption"));
        result = (TextView) findViewById(R.id.content);
        functions.addAll(functions());
        List<String> captions = new ArrayList<String>();
        for (FunctionUnit f : functions) {
            // A function without a caption shows its id.
            captions.add(f.getCaption() == null ? f.getStrId() : f.getCaption());
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, captions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (msgService != null) {
                    msgService.executeFunction(functions.get(position));
                }
            }
        });
        // Bound last, after the list exists; BIND_AUTO_CREATE starts the service if it is not
        // running.
        bindService(new Intent(this, AnalyseService.class), conn, BIND_AUTO_CREATE);
    }

    /** The functions this screen offers: all the activated system's functions. */
    protected List<FunctionUnit> functions() {
        return ConfigLoader.getFunctionUnits();
    }

    @Override
    protected void onDestroy() {
        FunctionUnit quit = ConfigLoader.getFunctionUnit(getIntent().getStringExtra("QuitFuntion"));
        // The quit function runs only while connected and only when the name resolves to a
        // function.
        if (msgService != null) {
            if (quit != null) {
                msgService.runIdleFunction(quit);
            }
            msgService.removeListener(listener);
            unbindService(conn);
        }
        super.onDestroy();
    }

    /** A function's result as text: its fault codes, its data streams with captions, or its answer. */
    static String resultText(UIShowData showData) {
        StringBuilder sb = new StringBuilder();
        // Fault codes are handled as a whole and returned here; every other label goes through the
        // loop over values.
        if ("FaultCode".equals(showData.getLabel())) {
            List<Object> dtcs = new ArrayList<Object>();
            DtcDataParser.parse(showData, dtcs, null);
            for (Object o : dtcs) {
                Dtc d = (Dtc) o;
                // Each line holds the code, the description and the status, separated by two
                // spaces.
                sb.append(d.getFaultCode()).append("  ").append(d.getDescription()).append("  ").append(d.getStatus()).append('\n');
            }
            return sb.toString().trim();
        }
        for (String value : showData.getVectorValue()) {
            // Each vector value is deserialized to a ParamInfo, and its data is parsed as a
            // protocol response; a null or failed response is skipped.
            ProtocolData data = ProtocolDataUtil.parse(((com.yx.corelib.xml.model.ParamInfo)
                    com.yx.corelib.util.DataStreamValueUtil.deserialize(value)).getData());
            if (data == null || !data.isSucess()) {
                continue;
            }
            if ("DataStream".equals(showData.getLabel())) {
                ProtocolDataIDAndValue values = new ProtocolDataIDAndValue();
                ProtocolDataFiller.fill(data.getBody(), values);
                for (IDAndValue v : values.GetDatas()) {
                    // Stream ids are parsed as decimal integers to look up their DataStreamInfo,
                    // and an unknown id shows the raw id with no unit. For example, an id with
                    // caption "Speed" and unit "km/h" gives "Speed: ", then the formatted value,
                    // then " km/h".
                    DataStreamInfo ds = ConfigLoader.getDataStreamMap().get(Integer.valueOf(v.getStrID()));
                    sb.append(ds == null ? v.getStrID() : ds.getStrCaption()).append(": ")
                            .append(com.yx.corelib.util.DataStreamValueUtil.formatValue(v.getStrValue(), ConfigLoader.getValueFormat()))
                            .append(ds == null || ds.getStrUnit() == null ? "" : " " + ds.getStrUnit()).append('\n');
                }
            } else {
                // Any other label appends the body's payload, one per line.
                sb.append(ProtocolDataFiller.payload(data.getBody())).append('\n');
            }
        }
        // Trimming drops the final newline; when nothing is usable the result is empty.
        return sb.toString().trim();
    }
}
