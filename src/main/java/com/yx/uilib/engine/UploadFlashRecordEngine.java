/*
 * Reports the outcome of a flash operation to the server without waiting for the reply or acting
 * on it. getJson builds a request for service HCXR_ECU_FLASH_FILE_LOG from the current user's ID,
 * AppConfig.vin, AppConfig.diagnosisNum and the given result, and uploadInfo logs it and sends it.
 */
package com.yx.uilib.engine;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.jsonbean.FlashInfo;
import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.updateinfo.UpdataInfoJsonBean;
import com.yx.uilib.utils.AsyncHttpUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadFlashRecordEngine {
 

	private String getJson(String result)
	{
		UpdataInfoJsonBean upDataInfoJson=new UpdataInfoJsonBean();
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.setSERVICE("HCXR_ECU_FLASH_FILE_LOG");
		upDataInfoJson.setREQUESTINFO(requestInfo);
		
		UserInfo userInfo=new UserInfo();
		// AppConfig.currentUser must already be set, because getUSERID is called on it directly.
		userInfo.setUSERID(AppConfig.currentUser.getUSERID());
		upDataInfoJson.setUSERINFO(userInfo);
		
		FlashInfo flashInfo=new FlashInfo();
		// VIN and diagnosis number are read from AppConfig at call time, so whatever values they
		// hold then are sent.
		flashInfo.setVIN(AppConfig.vin);
		flashInfo.setDIAGNOSISNUM(AppConfig.diagnosisNum);
		flashInfo.setRESULT(result);
		upDataInfoJson.setFLASHVALUE(flashInfo);
		return "JSON=" + JsonUtils.toJson(upDataInfoJson);
	}
	
	public void uploadInfo(String result)
	{
     
		String json = getJson(result);
		// The full request, including user ID and VIN, is written to the debug log under tag
		// flashlog_99.
		Log.d("flashlog_99", "json:" + json);
		AsyncHttpUtils.executeAsyncHttpClient(json,
				new JsonHttpResponseHandler() {
					// All three handlers are empty, so the caller gets no signal either way; the
					// String overload of onFailure catches error bodies that are not JSON.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
				
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						
					}
				});
	}
	

}
