/*
 * Lists the files in the diagnosis log folder and uploads the one tapped. Each upload reads the
 * whole file into a JSON request together with its name and the current user's ID, and posts it. A
 * short toast then tells whether the service answered with YX_RP_OK. Nothing is removed or marked
 * after an upload, so a file can be sent again.
 */
package com.yx.uilib.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.corelib.jsonbean.updateinfo.UpdataResultBean;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.FileUtils;
import com.yx.corelib.util.JsonUtils;
import com.yx.uilib.R;
import com.yx.uilib.utils.AsyncHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The diagnosis log files; choosing one uploads it to the web service (YX_SM_UPLOAD_DIAGNOSIS_LOG). */
public class UploadLogActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.upload_log);
        File[] files = DiagnosisLogger.getLogDir().listFiles();
        // listFiles returns null when the folder is missing or cannot be read; that case becomes
        // an empty list, the same as an empty folder. The order is whatever listFiles gives.
        final List<File> logs = files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
        List<String> names = new ArrayList<String>();
        for (File f : logs) {
            names.add(f.getName());
        }
        if (logs.isEmpty()) {
            ((TextView) findViewById(R.id.content)).setText(R.string.no_log);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // logs and names are built in the same order, so the tapped position picks the
                // matching file.
                upload(logs.get(position));
            }
        });
    }

    private void upload(File log) {
        JSONObject req = new JSONObject();
        try {
            req.put("REQUESTINFO", new JSONObject().put("SERVICE", "YX_SM_UPLOAD_DIAGNOSIS_LOG"));
            // With no user signed in, the ID is sent as an empty string.
            req.put("USERINFO", new JSONObject().put("USERID", AppConfig.currentUser == null ? "" : AppConfig.currentUser.getUSERID()));
            // The file's content is sent inline as one string, so its whole size goes into this
            // single request.
            req.put("LOGINFO", new JSONObject().put("FILENAME", log.getName()).put("CONTENT", FileUtils.readFile(log.getPath())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpUtils.executeAsyncHttpClient("JSON=" + req, new AsyncHttpUtils.HttpResponseHandler<UpdataResultBean>() {
            @Override
            public UpdataResultBean instanceData(String response) {
                return JsonUtils.fromJson(response, UpdataResultBean.class);
            }

            @Override
            public void onSuccess(UpdataResultBean result) {
                // A reply that parsed to null counts as a failure, just like a code other than OK.
                boolean ok = result != null && "YX_RP_OK".equals(result.getRESULT());
                Toast.makeText(UploadLogActivity.this, ok ? R.string.upload_success : R.string.upload_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(UploadLogActivity.this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
