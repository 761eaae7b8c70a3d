/*
 * Signs the user in: the phone and password typed are posted as a JSON request, and the parsed
 * reply decides the outcome. A good reply replaces every stored user with the returned one and
 * records its temporary permissions. It also records any bound VDIs not yet stored, makes the user
 * AppConfig.currentUser and closes the screen. Any other reply, or no reply, leaves storage
 * untouched and shows an error.
 */
package com.yx.uilib.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.db.VDIDaoImpl;
import com.yx.corelib.jsonbean.BindVDIInfo;
import com.yx.corelib.jsonbean.login.LoginResultBean;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.JsonUtils;
import com.yx.uilib.R;
import com.yx.uilib.engine.CommServiceExceptionHandler;
import com.yx.uilib.utils.AsyncHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in against the web service (YX_SM_USER_LOGIN with phone and password). The reply's user is
 * stored in mds.db with its temporary permissions and bound VDIs, and becomes the current user.
 */
public class LoginActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.login);
        findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is trimmed; the password goes as typed, spaces included.
                login(((EditText) findViewById(R.id.login_phone)).getText().toString().trim(),
                        ((EditText) findViewById(R.id.login_password)).getText().toString());
            }
        });
    }

    private void login(String phone, String password) {
        JSONObject req = new JSONObject();
        try {
            // Request shape:
            // {"REQUESTINFO":{"SERVICE":"YX_SM_USER_LOGIN","CLIENT":clientType},"USERINFO":{"TELPHONE":phone,"PASSWORD":password}},
            // sent as the text "JSON=" followed by it.
            req.put("REQUESTINFO", new JSONObject().put("SERVICE", "YX_SM_USER_LOGIN").put("CLIENT", AppConfig.clientType));
            req.put("USERINFO", new JSONObject().put("TELPHONE", phone).put("PASSWORD", password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpUtils.executeAsyncHttpClient("JSON=" + req, new AsyncHttpUtils.HttpResponseHandler<LoginResultBean>() {
            @Override
            public LoginResultBean instanceData(String response) {
                return JsonUtils.fromJson(response, LoginResultBean.class);
            }

            @Override
            public void onSuccess(LoginResultBean result) {
                // A null bean shows the communication error; otherwise the RESULT code is turned
                // into a message by the handler, which also covers an OK code that came with no
                // user.
                if (result == null || !"YX_RP_OK".equals(result.getRESULT()) || result.getUSERINFO() == null) {
                    Toast.makeText(LoginActivity.this, result == null ? getString(R.string.Communication_error)
                            : CommServiceExceptionHandler.handerServiceException(result.getRESULT()), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserInfoImpl users = new UserInfoImpl(LoginActivity.this);
                // Clearing first leaves this user as the only stored one, which is the user
                // YxApplication loads as current at the next start; permissions are written after
                // the insert and keyed by the user's USERID.
                users.deleteAllInfo();
                users.insert(result.getUSERINFO());
                users.updateTempPermission(result.getUSERINFO().getUSERID(), result.getTMPERMISSIONINFOS());
                users.closeDB();
                AppConfig.currentUser = result.getUSERINFO();
                if (result.getBINDVDIINFOS() != null) {
                    VDIDaoImpl vdis = new VDIDaoImpl(LoginActivity.this);
                    for (BindVDIInfo info : result.getBINDVDIINFOS()) {
                        // A VDI already recorded for this serial and hardware ID (any result other
                        // than 0) is skipped, so signing in again adds no duplicates; VDIs stored
                        // earlier but missing from the reply are kept.
                        if (vdis.searchVdiIsBind(info.getVDISN(), info.getHARDWAREID()) == 0) {
                            vdis.insert(info);
                        }
                    }
                    vdis.closeDB();
                }
                Toast.makeText(LoginActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure() {
                Toast.makeText(LoginActivity.this, R.string.Communication_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
