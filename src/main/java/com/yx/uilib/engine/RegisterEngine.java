/*
 * Sends three kinds of registration request and a request for an SMS verification code, then turns
 * each server reply into a success or failure call on the caller's callback. Each public method
 * builds a request bean, either through one of the private ...ToJson builders or inline for the
 * code request. It serializes the bean with JsonUtils behind a "JSON=" prefix and hands it to
 * AsyncHttpUtils.executeAsyncHttpClient with an anonymous JsonHttpResponseHandler. On a reply, the
 * handler parses the JSON into a result bean and passes it to handlerRegiter or handlerMsgCode,
 * which compare its RESULT code. Transport failures, parse exceptions and missing results end in
 * the Communication_error string, and the class holds no fields, so calls share no state and can
 * come in any order.
 */
package com.yx.uilib.engine;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yx.corelib.common.DeviceInfoUtils;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.util.LogUtil;
import com.yx.corelib.jsonbean.PadInfo;
import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.msgcode.MsgCodeJsonBean;
import com.yx.corelib.jsonbean.msgcode.MsgCodeResultBean;
import com.yx.corelib.jsonbean.msgcode.SmsInfo;
import com.yx.corelib.jsonbean.register.AgentInfo;
import com.yx.corelib.jsonbean.register.RegisterInfo;
import com.yx.corelib.jsonbean.register.RegisterJsonBean;
import com.yx.corelib.jsonbean.register.RegisterResultBean;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnGetMsgCallBack;
import com.yx.uilib.callback.OnRegisterCallBack;
import com.yx.uilib.utils.AsyncHttpUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Each call builds its own request body and response handler, so one instance can be reused for
 * any number of calls.
 */
public class RegisterEngine {
/* 注册处理 */
	
	/**
	 * 提交注册信息（密码、手机号、验证码）
	 * 
	 * @param password
	 * @param telphone
	 * @param VerificationCode
	 * @param onRegisterCallback
	 */
	public void XinfenguserInforegister(String password, String telphone,String VerificationCode,final OnRegisterCallBack onRegisterCallback) {
		// The body uses service YX_SM_XINFENG_REGISTER and carries only password, phone and code;
		// email, VIN and agent data are left unset.
		String json = XinfengRegisterInfoToJson(password,telphone,VerificationCode);
		// The request runs asynchronously: this method returns at once, and the outcome reaches
		// the caller only through onRegisterCallback.
		AsyncHttpUtils.executeAsyncHttpClient(json,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if(json != null){
								// The JSONObject is turned back into text and parsed by JsonUtils
								// into RegisterResultBean; a parse error lands in the catch below,
								// and otherwise handlerRegiter decides between success and failure
								// from RESULT.
								RegisterResultBean registerResultBean = JsonUtils.fromJson(response.toString(),RegisterResultBean.class);
								handlerRegiter(registerResultBean, onRegisterCallback);
							}else{
								if(onRegisterCallback != null){
									onRegisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext().getString(R.string.Communication_error));
								}
							}
						} catch (Exception e) {
							// An exception thrown by the callback's own success method is also
							// caught here, so the callback can see a success followed by a
							// communication-error failure.
							if(onRegisterCallback != null){
								onRegisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext().getString(R.string.Communication_error));
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Network errors and non-2xx replies arrive here; the status code and
						// error body are ignored and the generic communication error is reported.
						if (onRegisterCallback != null) {
							onRegisterCallback
									.onRegisterFailure(AppContextHolder.getCurrentContext().getString(
											R.string.Communication_error));
						}
					}
				});
	}
	
	/**
	 * 带激活码和代理商编码的注册
	 * 
	 * @param activecode
	 * @param agentcode
	 * @param email
	 * @param password
	 * @param telphone
	 * @param VerificationCode
	 * @param vin
	 * @param onRegisterCallback
	 */
	public void hcxruserInforegister(String activecode, String agentcode,
			String email, String password, String telphone, String VerificationCode, 
			String vin, final OnRegisterCallBack onRegisterCallback) {
		// Same flow as the Xinfeng registration, but the body from HcxrRegisterInfoToJson also
		// carries the activation code, email, VIN and an AGENTINFO block.
		String json = HcxrRegisterInfoToJson(activecode, agentcode, email,
				password, telphone, VerificationCode, vin);
		AsyncHttpUtils.executeAsyncHttpClient(json,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if(json != null){
								RegisterResultBean registerResultBean = JsonUtils.fromJson(response.toString(),RegisterResultBean.class);
								handlerRegiter(registerResultBean, onRegisterCallback);
							}else{
								if(onRegisterCallback != null){
									onRegisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext().getString(R.string.Communication_error));
								}
							}
						} catch (Exception e) {
							if(onRegisterCallback != null){
								onRegisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext().getString(R.string.Communication_error));
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						if (onRegisterCallback != null) {
							onRegisterCallback
									.onRegisterFailure(AppContextHolder.getCurrentContext().getString(
											R.string.Communication_error));
						}
					}
				});
	}

	/**
	 * 普通注册
	 * 
	 * @param email
	 * @param password
	 * @param telphone
	 * @param VerificationCode
	 * @param vin
	 * @param onRegisterCallback
	 */
	public void userInforegister(String email,
			String password, String telphone, String VerificationCode, 
			String vin, final OnRegisterCallBack onRegisterCallback) {
		// Same flow again. Here the service name depends on AppConfig.clientType; see
		// RegisterInfoToJson.
		String json = RegisterInfoToJson(email,
				password, telphone, VerificationCode, vin);
		AsyncHttpUtils.executeAsyncHttpClient(json,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if(json != null){
								RegisterResultBean registerResultBean = JsonUtils.fromJson(response.toString(),RegisterResultBean.class);
								handlerRegiter(registerResultBean, onRegisterCallback);
							}else{
								if(onRegisterCallback != null){
									onRegisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext().getString(R.string.Communication_error));
								}
							}
						} catch (Exception e) {
							if(onRegisterCallback != null){
								onRegisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext().getString(R.string.Communication_error));
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						if (onRegisterCallback != null) {
							onRegisterCallback
							.onRegisterFailure(AppContextHolder.getCurrentContext().getString(
									R.string.Communication_error));
						}
					}
				});
	}

	/**
	 * 注册信息（密码、手机号、验证码）打包成json
	 * 
	 * @param password
	 * @param telphone
	 * @param VerificationCode
	 * @return
	 */
	private String XinfengRegisterInfoToJson(String password, String telphone,String VerificationCode) {
		// REQUESTINFO names the server service, PADINFO describes this device and REGINFO holds
		// the user's entries; the other two builders use the same three-part layout.
		RegisterJsonBean registerJsonBean = new RegisterJsonBean();
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.setSERVICE("YX_SM_XINFENG_REGISTER");
		registerJsonBean.setREQUESTINFO(requestInfo);

		// Device details are read fresh on each call from DeviceInfoUtils, with the context from
		// AppContextHolder.getContext() for the context-dependent ones; all three builders fill
		// the same nine fields.
		PadInfo padInfo = new PadInfo();
		padInfo.setPADUUID(DeviceInfoUtils.getPadUuid(AppContextHolder.getContext()));
		padInfo.setPADMAC(DeviceInfoUtils.getMacAddress(AppContextHolder.getContext()));
		padInfo.setMODEL(DeviceInfoUtils.getModel());
		padInfo.setRESOLUTION(DeviceInfoUtils.getResolution(AppContextHolder.getContext()));
		padInfo.setDPI(DeviceInfoUtils.getDpi(AppContextHolder.getContext()));
		padInfo.setANDROIDVERSION(DeviceInfoUtils.getAndroidVersion());
		padInfo.setKERNELVERSION(DeviceInfoUtils.getKernelVersion());
		padInfo.setBLUETOOTHVERSION(DeviceInfoUtils.getBluetoothVersion());
		padInfo.setPADVERSION(DeviceInfoUtils.getPadVersion());
		registerJsonBean.setPADINFO(padInfo);

		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setPASSWORD(password);
		registerInfo.setTELPHONE(telphone);
		registerInfo.setVERIFICATIONCODE(VerificationCode);
		registerJsonBean.setREGINFO(registerInfo);

		// The serialized bean is prefixed with "JSON=", the form every request string in these
		// engines takes before it goes to AsyncHttpUtils.
		return "JSON=" + JsonUtils.toJson(registerJsonBean);
	}
	
	/**
	 * 带激活码和代理商编码的注册信息打包成json
	 * 
	 * @param activecode
	 * @param agentcode
	 * @param email
	 * @param password
	 * @param telphone
	 * @param VerificationCode
	 * @param vin
	 * @return
	 */
	private String HcxrRegisterInfoToJson(String activecode, String agentcode,
			String email, String password, String telphone, String VerificationCode, 
			String vin) {
		RegisterJsonBean registerJsonBean = new RegisterJsonBean();
		RequestInfo requestInfo = new RequestInfo();
		// This is the only builder that sets ACTIVATIONCODE and attaches an AGENTINFO block.
		requestInfo.setSERVICE("YX_SM_REGISTER_FOR_HCXR");
		registerJsonBean.setREQUESTINFO(requestInfo);

		PadInfo padInfo = new PadInfo();
		padInfo.setPADUUID(DeviceInfoUtils.getPadUuid(AppContextHolder.getContext()));
		padInfo.setPADMAC(DeviceInfoUtils.getMacAddress(AppContextHolder.getContext()));
		padInfo.setMODEL(DeviceInfoUtils.getModel());
		padInfo.setRESOLUTION(DeviceInfoUtils.getResolution(AppContextHolder.getContext()));
		padInfo.setDPI(DeviceInfoUtils.getDpi(AppContextHolder.getContext()));
		padInfo.setANDROIDVERSION(DeviceInfoUtils.getAndroidVersion());
		padInfo.setKERNELVERSION(DeviceInfoUtils.getKernelVersion());
		padInfo.setBLUETOOTHVERSION(DeviceInfoUtils.getBluetoothVersion());
		padInfo.setPADVERSION(DeviceInfoUtils.getPadVersion());
		registerJsonBean.setPADINFO(padInfo);

		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setACTIVATIONCODE(activecode);
		registerInfo.setEMAIL(email);
		registerInfo.setPASSWORD(password);
		registerInfo.setTELPHONE(telphone);
		registerInfo.setVIN(vin);
		registerInfo.setVERIFICATIONCODE(VerificationCode);
		registerJsonBean.setREGINFO(registerInfo);

		// The agent block is attached on every call and holds whatever agentcode the caller
		// passed, empty or not.
		AgentInfo agentInfo = new AgentInfo();
		agentInfo.setAGENTCODE(agentcode);
		registerJsonBean.setAGENTINFO(agentInfo);

		return "JSON=" + JsonUtils.toJson(registerJsonBean);
	}

	/**
	 * 注册信息打包成json
	 * 
	 * @param email
	 * @param password
	 * @param telphone
	 * @param VerificationCode
	 * @param vin
	 * @return
	 */
	private String RegisterInfoToJson(String email,
			String password, String telphone, String VerificationCode,
			String vin) {
		RegisterJsonBean registerJsonBean = new RegisterJsonBean();
		RequestInfo requestInfo = new RequestInfo();
		// Exact, case-sensitive match on the product name. Any other value selects
		// YX_SM_SIMPLE_REGISTER. Because the constant comes first, a null clientType takes the
		// else branch instead of throwing.
		if("YDS-B80-Android".equals(AppConfig.clientType)){
			requestInfo.setSERVICE("YX_SM_BIND_PAD_REGISTER");
		}else {
			requestInfo.setSERVICE("YX_SM_SIMPLE_REGISTER");
		}
		registerJsonBean.setREQUESTINFO(requestInfo);

		PadInfo padInfo = new PadInfo();
		padInfo.setPADUUID(DeviceInfoUtils.getPadUuid(AppContextHolder.getContext()));
		padInfo.setPADMAC(DeviceInfoUtils.getMacAddress(AppContextHolder.getContext()));
		padInfo.setMODEL(DeviceInfoUtils.getModel());
		padInfo.setRESOLUTION(DeviceInfoUtils.getResolution(AppContextHolder.getContext()));
		padInfo.setDPI(DeviceInfoUtils.getDpi(AppContextHolder.getContext()));
		padInfo.setANDROIDVERSION(DeviceInfoUtils.getAndroidVersion());
		padInfo.setKERNELVERSION(DeviceInfoUtils.getKernelVersion());
		padInfo.setBLUETOOTHVERSION(DeviceInfoUtils.getBluetoothVersion());
		padInfo.setPADVERSION(DeviceInfoUtils.getPadVersion());
		registerJsonBean.setPADINFO(padInfo);

		// Unlike the Hcxr builder, this one sets no activation code and attaches no agent block.
		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setEMAIL(email);
		registerInfo.setPASSWORD(password);
		registerInfo.setTELPHONE(telphone);
		registerInfo.setVIN(vin);
		registerInfo.setVERIFICATIONCODE(VerificationCode);
		registerJsonBean.setREGINFO(registerInfo);

		return "JSON=" + JsonUtils.toJson(registerJsonBean);
	}

	/**
	 * 获取验证码
	 * 
	 * @param telphone
	 * @param onGetMsgCallback
	 */
	public void getMessageCode(String telphone,
			final OnGetMsgCallBack onGetMsgCallback) {
		// The code request needs only the phone number; service YX_SM_SMS_GET_VERIFICATION_CODE is
		// the registration variant, while ResetPDEngine sends its own reset service name.
		MsgCodeJsonBean msgCodeJsonBean = new MsgCodeJsonBean();
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.setSERVICE("YX_SM_SMS_GET_VERIFICATION_CODE");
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
						// The reply's text length is taken before the try, and replies of 20
						// characters or fewer are reported as a communication error without
						// parsing: {} has length 2 and is rejected, while {"RESULT":"YX_RP_OK"}
						// has length 21 and is parsed.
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
		// A missing bean or a missing RESULT is reported as a communication error rather than as a
		// server rejection.
		if (msgCodeResultBean != null
				&& msgCodeResultBean.getRESULT() != null) {
			// Only the exact, case-sensitive code YX_RP_OK counts as success; any other code goes
			// to CommServiceExceptionHandler.handerServiceException, and the text it returns is
			// passed on as the failure message.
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
	 * 注册结果
	 * 
	 * @param registerResultBean
	 */
	final void handlerRegiter(RegisterResultBean registerResultBean,
			OnRegisterCallBack onregisterCallback) {
		// The checks run in order: a null bean or RESULT gives a communication error, YX_RP_OK
		// gives success, three known codes get their own string resources, and any other code is
		// translated by CommServiceExceptionHandler.
		if (registerResultBean != null && registerResultBean.getRESULT() != null) {
			if (registerResultBean.getRESULT().equals("YX_RP_OK")) {
				if (onregisterCallback != null) {
					// The whole result bean is handed over, so the caller can read anything else
					// the server returned with the success.
					onregisterCallback.OnRegisterSuccess(registerResultBean);
				}
			} else if (registerResultBean.getRESULT().equals(
					"YX_RP_AGENT_INFO_ERROR")) {
				if (onregisterCallback != null) {
					onregisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext()
							.getString(R.string.agent_info_error));
				}
			} else if (registerResultBean.getRESULT().equals(
					"YX_RP_EMAIL_INFO_ERROR")) {
				if (onregisterCallback != null) {
					onregisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext()
							.getString(R.string.email_info_error));
				}
				// Only the email error is logged, and the log call runs even when the callback is
				// null.
				LogUtil.log("register", "注册返回数据" + registerResultBean.getRESULT());
			} else if (registerResultBean.getRESULT().equals(
					"YX_RP_CDKEY_CODE_NOT_EXIST")) {
				if (onregisterCallback != null) {
					onregisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext()
							.getString(R.string.activecode_info_error));
				}
			} else {
				if (onregisterCallback != null) {
					String result = CommServiceExceptionHandler
							.handerServiceException(registerResultBean
									.getRESULT());
					onregisterCallback.onRegisterFailure(result);
				}
			}
		} else {
			if (onregisterCallback != null) {
				onregisterCallback.onRegisterFailure(AppContextHolder.getCurrentContext().getString(
						R.string.Communication_error));
			}
		}

	}

}
