/*
 * Asks the web service for one level of the ECU file tree and maps the answer for LoadingPager.
 * loadServicer posts a JSON request with SyncHttpClient, whose handler runs before post returns,
 * so result is filled in time for the return; the call blocks its thread. handleResultData turns
 * the folder into success, empty or error.
 */
package com.yx.uilib.ecuonlinedownload.engine;

import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.JsonUtils;
import com.yx.uilib.ecuonlinedownload.bean.ECUDIR;
import com.yx.uilib.ecuonlinedownload.customview.LoadingPager.LoadResult;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/** One level of the web service's ECU file tree (YX_SM_ECU_FILE_LIST), fetched synchronously. */
public class ECUDownLoadEngine {
    private ECUDIR result;

    /** The folder named by sysNumber (a system, or a folder of it), or null when the request fails. */
    public ECUDIR loadServicer(String sysNumber, String fileOrder, int number) {
        // Cleared first so an answer from an earlier call cannot leak into this one.
        result = null;
        JSONObject req = new JSONObject();
        try {
            req.put("REQUESTINFO", new JSONObject().put("SERVICE", "YX_SM_ECU_FILE_LIST"));
            req.put("ECUINFO", new JSONObject().put("SYSTEM", sysNumber).put("FILEORDER", fileOrder).put("NUMBER", number));
        } catch (JSONException e) {
            return null;
        }
        // The body is JSON= followed by the request text, with REQUESTINFO naming the service and
        // ECUINFO carrying SYSTEM, FILEORDER and NUMBER.
        new SyncHttpClient().post(AppContextHolder.getContext(), AppConfig.SERVER_URL,
                new StringEntity("JSON=" + req, "UTF-8"), "text/json", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            // Any RESULT other than YX_RP_OK, a failed request or unreadable JSON
                            // leaves result null.
                            if ("YX_RP_OK".equals(answer.optString("RESULT"))) {
                                result = JsonUtils.fromJson(answer.getJSONObject("ECUDIR").toString(), ECUDIR.class);
                            }
                        } catch (JSONException e) {
                            result = null;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                    }
                });
        return result;
    }

    public LoadResult handleResultData(ECUDIR dir) {
        if (dir == null) {
            return LoadResult.error;
        }
        // A folder with neither sub-folders nor files counts as empty.
        if (dir.getECUDIR().isEmpty() && dir.getECUFILE().isEmpty()) {
            return LoadResult.empty;
        }
        return LoadResult.success;
    }
}
