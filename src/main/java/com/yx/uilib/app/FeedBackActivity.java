/*
 * Collects a feedback message and a phone number, with a screenshot taken before this screen
 * opened if there is one, and sends them through FeedBackEngine. The screenshot is shown only when
 * the "capture" extra is true and the shared bitmap is set. On success the user is told and the
 * screen closes. On failure the engine's message is shown and the screen stays open with its
 * inputs, so the user can send again.
 */
package com.yx.uilib.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.uilib.R;
import com.yx.uilib.callback.OnFeedBackCallback;
import com.yx.uilib.engine.FeedBackEngine;

/** Feedback: the screenshot taken (extra "capture"), the problem and a phone number, sent to the web service. */
public class FeedBackActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.titlebar_feedback);
        if (getIntent().getBooleanExtra("capture", false) && screenbBitmap != null) {
            // taken out of the shared slot, which onStart recycles
            ((ImageView) findViewById(R.id.feedback_image)).setImageBitmap(screenbBitmap);
            screenbBitmap = null;
        }
        findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before sending, so input of only spaces goes out as an
                // empty string; each tap starts a new request.
                new FeedBackEngine().submitFeedBack(
                        ((EditText) findViewById(R.id.feedback_content)).getText().toString().trim(),
                        ((EditText) findViewById(R.id.feedback_phone)).getText().toString().trim(),
                        new OnFeedBackCallback() {
                            @Override
                            public void OnFeedBackSuccess() {
                                Toast.makeText(FeedBackActivity.this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onFeedBackFailure(String msg) {
                                Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
