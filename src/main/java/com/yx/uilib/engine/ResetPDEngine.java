/*
 * Drives a password reset over two requests: getMessageCode asks the server to send an SMS code to
 * a phone number, and getResetPd submits that code with the new password. Both build a request
 * bean, serialize it behind a "JSON=" prefix and send it through
 * AsyncHttpUtils.executeAsyncHttpClient. Each reply is turned into a callback call by
 * handlerMsgCode or handlerResetPD. The class keeps no state, so the caller must carry the SMS
 * code from the first call into the second.
 */
package com.yx.uilib.engine;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.ResetPassword.ResetPD;
import com.yx.corelib.jsonbean.ResetPassword.ResetPDResultBean;
import com.yx.corelib.jsonbean.ResetPassword.ResetPDjsonBean;
import com.yx.corelib.jsonbean.msgcode.MsgCodeJsonBean;
import com.yx.corelib.jsonbean.msgcode.MsgCodeResultBean;
import com.yx.corelib.jsonbean.msgcode.SmsInfo;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnGetMsgCallBack;
import com.yx.uilib.callback.OnResetPdCallBack;
import com.yx.uilib.utils.AsyncHttpUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class ResetPDEngine {

	/**
	 * 获取验证码
	 * 
	 * @param telphone
	 * @param onGetMsgCallback
	 */
	public void getMessageCode(String telphone,
			final OnGetMsgCallBack onGetMsgCallback) {
		MsgCodeJsonBean msgCodeJsonBean = new MsgCodeJsonBean();
		RequestInfo requestInfo = new RequestInfo();
		// Uses the reset-specific service name, unlike the registration code request in
		// RegisterEngine.
		requestInfo.setSERVICE("YX_SM_RESET_PD_GET_VERIFICATION_CODE");
		msgCodeJsonBean.setREQUESTINFO(requestInfo);
		SmsInfo smsInfo = new SmsInfo();
		smsInfo.setTELPHONE(telphone);
		msgCodeJsonBean.setSMSINFO(smsInfo);

		String json = "JSON=" + JsonUtils.toJson(msgCodeJsonBean);
		AsyncHttpUtils.executeAsyncHttpClient(json,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Replies of 20 characters or fewer are reported as a communication error
						// before any parsing, so an empty object {} (2 characters) never reaches
						// JsonUtils.
						int resLen = response.toString().length();
						try {
							if (resLen > 20) {
								MsgCodeResultBean msgCodeResultBean = JsonUtils
										.fromJson(response.toString(),
												MsgCodeResultBean.class);
								handlerMsgCode(msgCodeResultBean,
										onGetMsgCallback);
							} else {
								if (onGetMsgCallback != null) {
									onGetMsgCallback
											.onGetMsgFailure(AppContextHolder.getCurrentContext()
													.getString(
															R.string.Communication_error));
								}
							}
						} catch (Exception e) {
							if (onGetMsgCallback != null) {
								onGetMsgCallback.onGetMsgFailure(AppContextHolder.getCurrentContext()
										.getString(R.string.Communication_error));
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						if (onGetMsgCallback != null) {
							onGetMsgCallback.onGetMsgFailure(AppContextHolder.getCurrentContext()
									.getString(R.string.Communication_error));
						}

					}
				});
	}

	/**
	 * 获取验证码的结果
	 * 
	 * @param msgCodeResultBean
	 */
	final void handlerMsgCode(MsgCodeResultBean msgCodeResultBean,
			OnGetMsgCallBack onGetMsgCallBack) {
		if (msgCodeResultBean != null
				&& msgCodeResultBean.getRESULT() != null) {
			// Exact match on YX_RP_OK; any other code is turned into a message by
			// CommServiceExceptionHandler.
			if (msgCodeResultBean.getRESULT().equals("YX_RP_OK")) {
				if (onGetMsgCallBack != null) {
					onGetMsgCallBack.OnGetMsgSuccess();
				}
			} else {
				if (onGetMsgCallBack != null) {
					String result = CommServiceExceptionHandler
							.handerServiceException(msgCodeResultBean
									.getRESULT());
					onGetMsgCallBack.onGetMsgFailure(result);
				}
			}
		} else {
			if (onGetMsgCallBack != null) {
				onGetMsgCallBack.onGetMsgFailure(AppContextHolder.getCurrentContext().getString(
						R.string.Communication_error));
			}

		}

	}

	/**
	 * 重置密码请求
	 * 
	 * @param smsCode
	 * @param password
	 * @param tel
	 */
	public void getResetPd(String smsCode, String password, String tel,
			final OnResetPdCallBack onResetPdCallBack) {
		ResetPDjsonBean resetPDjsonBean = new ResetPDjsonBean();
		RequestInfo requestInfo = new RequestInfo();
		// The SMS code, new password and phone go into one RESETPD block under service
		// YX_SM_RESET_PD_FOR_HCXR; unlike registration, no device info is attached.
		requestInfo.setSERVICE("YX_SM_RESET_PD_FOR_HCXR");
		resetPDjsonBean.setREQUESTINFO(requestInfo);
		ResetPD resetPD = new ResetPD();
		resetPD.setPASSWORD(password);
		resetPD.setSMS(smsCode);
		resetPD.setTEL(tel);
		resetPDjsonBean.setRESETPD(resetPD);

		String json = "JSON=" + JsonUtils.toJson(resetPDjsonBean);
		AsyncHttpUtils.executeAsyncHttpClient(json,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Same 20-character gate as the code request; a longer reply is parsed
						// into ResetPDResultBean and judged by handlerResetPD.
						int resLen = response.toString().length();
						try {
							if (resLen > 20) {
								ResetPDResultBean resultBean = JsonUtils
										.fromJson(response.toString(),
												ResetPDResultBean.class);
								handlerResetPD(resultBean, onResetPdCallBack);
							} else {
								if (onResetPdCallBack != null) {
									onResetPdCallBack
											.onResetPdFailure(AppContextHolder.getCurrentContext()
													.getString(
															R.string.Communication_error));
								}
							}
						} catch (Exception e) {
							if (onResetPdCallBack != null) {
								onResetPdCallBack.onResetPdFailure(AppContextHolder
										.getCurrentContext().getString(R.string.Communication_error));
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Transport failures and non-2xx replies ignore the status and body and
						// report the generic communication error.
						if (onResetPdCallBack != null) {
							onResetPdCallBack.onResetPdFailure(AppContextHolder.getCurrentContext()
									.getString(R.string.Communication_error));
						}

					}
				});

	}

	/**
	 * 重置密码结果
	 * 
	 * @param resetPDResultBean
	 */
	final void handlerResetPD(ResetPDResultBean resetPDResultBean,
			OnResetPdCallBack onResetPdCallback) {
		// A null bean or RESULT counts as a communication error; YX_RP_OK is success, and any
		// other code is translated by CommServiceExceptionHandler.
		if (resetPDResultBean != null
				&& resetPDResultBean.getRESULT() != null) {
			if (resetPDResultBean.getRESULT().equals("YX_RP_OK")) {
				if (onResetPdCallback != null) {
					onResetPdCallback.onResetPdSuccess();
				}
			} else {
				if (onResetPdCallback != null) {
					String result = CommServiceExceptionHandler
							.handerServiceException(resetPDResultBean
									.getRESULT());
					onResetPdCallback.onResetPdFailure(result);
				}
			}
		} else {
			if (onResetPdCallback != null) {
				onResetPdCallback.onResetPdFailure(AppContextHolder.getCurrentContext().getString(
						R.string.Communication_error));
			}
		}
	}
}
