/*
 * Hosts the case upload web page loaded from AppConfig.CASE_UPLOAD_URL and connects it to the app
 * in both directions. When loading reaches 100 percent, the page's getUserID script function is
 * given the current user id. The page can call Client.callAndroid to close the screen. Image picks
 * requested by the page go out through a system chooser. The page's callback waits in
 * mUploadMessageForAndroid5 until onActivityResult hands the chosen Uri back through it.
 */
package com.yx.uilib.systemsetting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.LogUtil;
import com.yx.uilib.R;
import com.yx.uilib.app.BaseActivity;

public class CaseUploadActivity extends BaseActivity {
	WebView wb_caseupload;
	private String urlStr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_case);
		urlStr = AppConfig.CASE_UPLOAD_URL;
		initTitleView();
		initView(urlStr);
	}
	
	private void initTitleView(){
		initTitleBarLeftButton();
		TextView titleTextView = (TextView)findViewById(R.id.title_text);
		titleTextView.setText("案例上传");
		LinearLayout layout_title = (LinearLayout)findViewById(R.id.layout_title);
		layout_title.setVisibility(View.INVISIBLE);
		this.tipScreenRecorder();
	}
	
	private void initView(String url) {
		wb_caseupload = (WebView) findViewById(R.id.wb_caseupload);
		wb_caseupload.loadUrl(url);
		JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);  
		final WebSettings ws = wb_caseupload.getSettings();
		// Exposed to page scripts as Client; only methods marked @JavascriptInterface can be
		// called from the page.
		wb_caseupload.addJavascriptInterface(javaScriptInterface, "Client");
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);  
        ws.setLoadWithOverviewMode(true); 	
        ws.setAllowFileAccess(true);  
		wb_caseupload.setWebChromeClient( new WebChromeClient(){
			// 页面加载完成后把当前用户ID传给网页
			public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress can report 100 more than once, so getUserID may run repeatedly. For user id
			// u42 the script run is javascript:getUserID('u42'). AppConfig.currentUser must be set
			// before this screen opens.
			if(newProgress == 100){
				String url = "javascript:getUserID('" + AppConfig.currentUser.getUSERID() + "')";
				wb_caseupload.loadUrl(url);
			}
			return;
			}
			//Android 5.0+
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			openFileChooserImplForAndroid5(filePathCallback);
			// Returning true tells the WebView that the app will answer filePathCallback itself,
			// here in onActivityResult.
			return true;
			}
		});
	}
	
	  public class JavaScriptInterface {    
		  
	        Context mContext;    
		  
	        /** Instantiate the interface and set the context */    
	        JavaScriptInterface(Context c) {    
	            mContext = c;    
	        }    
	          
	        /** Called by the web page: logs the ids and closes the page */    
	        @JavascriptInterface    
	        public void callAndroid(String id, String caseid) {  
	        	// Runs on a WebView background thread rather than the main thread; finish only
	        	// ends this activity.
	        	LogUtil.debug("CaseUpload", id + " ** " + caseid);
	        	finish();  
	        }    
	    }  
	  
	  
	//For Android 5.0+  
public ValueCallback<Uri[]> mUploadMessageForAndroid5;  
public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;  
final void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {    
  
	mUploadMessageForAndroid5 = uploadMsg;    
	Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);    
	contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);    
	contentSelectionIntent.setType("image/*");    
	Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);    
	chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);    
	chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");    
	startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);    
}    
	  
@Override  
protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	if  (requestCode==FILECHOOSER_RESULTCODE_FOR_ANDROID_5)   
	{     
		if (null == mUploadMessageForAndroid5)  
		return;     
		// A cancelled pick or missing data yields an empty array rather than null, so the page's
		// file request is still answered.
		Uri result=(data == null || resultCode != RESULT_OK) ? null : data.getData();     
		if  (result != null)   
		{    
		mUploadMessageForAndroid5.onReceiveValue( new Uri[]{result});    
		}  
		else   
		{    
		mUploadMessageForAndroid5.onReceiveValue( new Uri[]{});    
		};  
		// Cleared so that a late or repeated result with this request code is dropped by the null
		// check above.
		mUploadMessageForAndroid5 = null;  
		} 
} 

}
