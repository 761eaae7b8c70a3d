/*
 * Screen for requesting an invoice. It reuses the login layout: the phone field becomes the
 * invoice title, the password field becomes the tax id and the action button becomes submit. On
 * submit it builds a JSON request naming the YX_SM_ISSUE_INVOICE service, the current user's
 * USERID (empty when no user is logged in) and the two trimmed fields. It posts the request as
 * "JSON=" plus the object through AsyncHttpUtils and parses the reply into UpdataResultBean. A
 * YX_RP_OK result shows a success toast and closes the screen. Any other result shows the message
 * CommServiceExceptionHandler gives for it, and a transport failure shows the communication error.
 */
package com.yx.uilib.systemsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.corelib.jsonbean.updateinfo.UpdataResultBean;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.JsonUtils;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;
import com.yx.uilib.engine.CommServiceExceptionHandler;
import com.yx.uilib.utils.AsyncHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Invoice request: title and tax id, sent to the web service (YX_SM_ISSUE_INVOICE) for the current user. */
public class IssueInvoiceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login layout is borrowed, so the ids below keep their login names while the hints
        // and texts are replaced.
        setContentView(R.layout.login);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.issue_invoice);
        final EditText title = (EditText) findViewById(R.id.login_phone);
        final EditText taxId = (EditText) findViewById(R.id.login_password);
        title.setHint(R.string.invoice_company);
        // Setting the input type to plain text replaces whatever the login fields used, so both
        // show typed text as it is.
        title.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        taxId.setHint(R.string.invoice_tax_id);
        taxId.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        TextView send = (TextView) findViewById(R.id.action);
        send.setText(R.string.submit);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example body:
                // {"REQUESTINFO":{"SERVICE":"YX_SM_ISSUE_INVOICE"},"USERINFO":{"USERID":"u1"},"INVOICEINFO":{"TITLE":"ACME","TAXID":"123"}}.
                // Blank fields are sent as empty strings.
                JSONObject req = new JSONObject();
                try {
                    req.put("REQUESTINFO", new JSONObject().put("SERVICE", "YX_SM_ISSUE_INVOICE"));
                    req.put("USERINFO", new JSONObject().put("USERID", AppConfig.currentUser == null ? "" : AppConfig.currentUser.getUSERID()));
                    req.put("INVOICEINFO", new JSONObject().put("TITLE", title.getText().toString().trim())
                            .put("TAXID", taxId.getText().toString().trim()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request goes out as a form-style string, "JSON=" followed by the object's
                // toString.
                AsyncHttpUtils.executeAsyncHttpClient("JSON=" + req, new AsyncHttpUtils.HttpResponseHandler<UpdataResultBean>() {
                    @Override
                    public UpdataResultBean instanceData(String response) {
                        return JsonUtils.fromJson(response, UpdataResultBean.class);
                    }

                    @Override
                    public void onSuccess(UpdataResultBean result) {
                        // Success needs a parsed reply whose RESULT is exactly YX_RP_OK. A null
                        // reply counts as failure and passes null to the exception handler.
                        boolean ok = result != null && "YX_RP_OK".equals(result.getRESULT());
                        Toast.makeText(IssueInvoiceActivity.this, ok ? getString(R.string.invoice_sent)
                                : CommServiceExceptionHandler.handerServiceException(result == null ? null : result.getRESULT()),
                                Toast.LENGTH_SHORT).show();
                        // The screen closes only on success, so after an error the entered values
                        // stay and can be submitted again.
                        if (ok) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A transport failure keeps the screen open with its input unchanged.
                        Toast.makeText(IssueInvoiceActivity.this, R.string.Communication_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
