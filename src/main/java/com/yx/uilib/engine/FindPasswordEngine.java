/*
 * Starts a password recovery request. doFindPasswor treats the account as a phone number for two
 * listed client types and as an email for all others. It builds the matching request with a
 * different service name for each, and sends it asynchronously. handFindPassword maps the reply to
 * one success or failure callback.
 */
package com.yx.uilib.engine;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.findPs.FindPsJsonBean;
import com.yx.corelib.jsonbean.updateinfo.UpdataResultBean;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnFindPasswordCallBack;
import com.yx.uilib.utils.AsyncHttpUtils;

/**
 * @ClassName FindPasswordEngine
 * @Function 找回密码信息处理类
 */
public class FindPasswordEngine {

    /**
     * @param findPsNum 用户的手机号
     * @return String JSON格式找回密码请求信息
     * @title 根据用户的手机号找回密码
     * @description 根据当前用户提出找回密码请求
     */
    private String findPnumToJson(String findPsNum) {

        // Phone variant: the number goes into TELPHONE, and no email is set.
        FindPsJsonBean findPasswordJsonBean = new FindPsJsonBean();

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setSERVICE("YX_SM_USER_FORGOT_PASSWORD_BAIC");
        findPasswordJsonBean.setREQUESTINFO(requestInfo);

        UserInfo findPsNumInfo = new UserInfo();
        findPsNumInfo.setTELPHONE(findPsNum);

        findPasswordJsonBean.setUSERINFO(findPsNumInfo);

        return "JSON=" + JsonUtils.toJson(findPasswordJsonBean);
    }
    /**
     * @param findPs 用户邮箱
     * @return String 包含用户邮箱信息的JSON请求信息
     * @title 根据用户邮箱找回密码
     * @description 根据当前注册用户提出找回密码请求
     */
    private String findPsToJson(String findPs) {

        // Email variant: the address goes into EMAIL, and no phone is set.
        FindPsJsonBean findPasswordJsonBean = new FindPsJsonBean();

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setSERVICE("YX_SM_USER_FORGOT_PASSWORD");
        findPasswordJsonBean.setREQUESTINFO(requestInfo);

        UserInfo findPsInfo = new UserInfo();
        findPsInfo.setEMAIL(findPs);

        findPasswordJsonBean.setUSERINFO(findPsInfo);

        return "JSON=" + JsonUtils.toJson(findPasswordJsonBean);
    }

    /**
     * @param result 服务器返回的找回密码结果
     * @title 找回密码
     * @description 获取并根据服务器返回的结果找回密码
     */
    final void handFindPassword(UpdataResultBean result,
                                OnFindPasswordCallBack findPasswordCallBack) {
        // A null reply, from transport failure or parsing, gives the communication error text from
        // the app resources.
        if (result == null || result.getRESULT() == null) {
            if (findPasswordCallBack != null) {
                findPasswordCallBack
                        .onFindPasswordFailure(AppContextHolder.getResources()
                                .getString(R.string.Communication_error));
            }// end if
            return;
        }// end if
        if (result.getRESULT() != null
                && result.getRESULT().equals("YX_RP_OK")) {// 找回密码成功
            if (findPasswordCallBack != null) {
                findPasswordCallBack.OnFindPasswordSuccess();
            }
        } else {
            // Any result code other than OK is turned into a message by the shared service
            // exception handler.
            if (findPasswordCallBack != null) {
                findPasswordCallBack
                        .onFindPasswordFailure(CommServiceExceptionHandler
                                .handerServiceException(result.getRESULT()));
            }
        }
    }

    /**
     * @param findPsAccount        用户邮箱或手机号
     * @param findPasswordCallBack 回调接口
     * @title 找回密码
     * @description 请求服务器找回用户密码
     */

    public void doFindPasswor(String findPsAccount,
                              final OnFindPasswordCallBack findPasswordCallBack) {
        String url;
        // 判断客户端类型
        if ("D60-BAIC-Android".equals(AppConfig.clientType)
                || "D60-BAICEN-Android".equals(AppConfig.clientType)) {
            // 手机号找回密码
            url = findPnumToJson(findPsAccount);
        } else {
            // 邮箱找回密码
            url = findPsToJson(findPsAccount);
        }

        AsyncHttpUtils
                .executeAsyncHttpClient(url, new AsyncHttpUtils.HttpResponseHandler<UpdataResultBean>() {
                    @Override
                    public UpdataResultBean instanceData(String s) {
                        return JsonUtils.fromJson(s, UpdataResultBean.class);
                    }

                    @Override
                    public void onSuccess(UpdataResultBean result) {
                        handFindPassword(result, findPasswordCallBack);
                    }

                    @Override
                    public void onFailure() {
                        // Transport failure passes null so the handler reports the communication
                        // error.
                        handFindPassword(null, findPasswordCallBack);
                    }
                });
    }
}
