/*
 * Changes a user's password on the server. editPassword sends the user id with the old and new
 * passwords asynchronously. handlerChangePs turns the reply into exactly one success or failure
 * callback, unless the callback is null.
 */
package com.yx.uilib.engine;

import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.updatePw.UpdatePsJsonBean;
import com.yx.corelib.jsonbean.updateinfo.UpdataResultBean;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnEditPasswordCallBack;
import com.yx.uilib.utils.AsyncHttpUtils;

/**
 * @ClassName EditPasswordEngine
 * @Function 更改密码信息处理类
 */
public class EditPasswordEngine {

    /**
     * @param result 服务器返回的更改密码信息
     * @title 修改密码信息
     * @description 根据服务器返回修改密码情况做出相应的处理事件
     */
    final void handlerChangePs(UpdataResultBean result,
                               OnEditPasswordCallBack editPasswordCallBack) {
        // Null result means transport failure or no parseable reply; either way the user sees the
        // communication error text.
        if (result == null || result.getRESULT() == null) {
            if (editPasswordCallBack != null) {
                editPasswordCallBack
                        .onEidtPasswordFailure(AppContextHolder.getContext()
                                .getResources()
                                .getString(R.string.Communication_error));
            }// end if
            return;
        }// end if

        if (result.getRESULT() != null
                && result.getRESULT().equals("YX_RP_OK")) {// 修改密码成功
            if (editPasswordCallBack != null) {
                editPasswordCallBack.OnEidtPasswordSuccess();
            }// end if
        } else {// 修改密码失败
            // Non-OK codes are turned into a message by the shared service exception handler.
            if (editPasswordCallBack != null) {
                editPasswordCallBack
                        .onEidtPasswordFailure(CommServiceExceptionHandler
                                .handerServiceException(result.getRESULT()));
            }// end if
        }// end if
    }

    /**
     * @param userId             用户ID
     * @param oldPassword        旧密码
     * @param newPassword        新密码
     * @param editPasswordCallBack 回调接口
     * @Title: editPassword
     * @Description: 修改密码
     */
    public void editPassword(String userId, String oldPassword,
                             String newPassword, final OnEditPasswordCallBack editPasswordCallBack) {
        // 封装修改密码请求信息
            UpdatePsJsonBean updatePsJsonBean = new UpdatePsJsonBean();
            RequestInfo requestInfo = new RequestInfo();
            requestInfo
                    .setSERVICE("YX_SM_USER_MODIFY_PASSWORD_FOR_HCXR");
            updatePsJsonBean.setREQUESTINFO(requestInfo);
            // The request carries only the id and the two passwords; the service name is fixed.
            UserInfo userInfo = new UserInfo();
            userInfo.setUSERID(userId);
            userInfo.setOLDPASSWORD(oldPassword);
            userInfo.setNEWPASSWORD(newPassword);
            updatePsJsonBean.setUSERINFO(userInfo);
            // Body format is "JSON=" plus the serialized request bean.
            String url = "JSON=" + JsonUtils.toJson(updatePsJsonBean);

        AsyncHttpUtils.executeAsyncHttpClient(url, new AsyncHttpUtils.HttpResponseHandler<UpdataResultBean>() {
            @Override
            public UpdataResultBean instanceData(String response) {
                return JsonUtils.fromJson(response, UpdataResultBean.class);
            }

            @Override
            public void onSuccess(UpdataResultBean bean) {
                handlerChangePs(bean, editPasswordCallBack);
            }

            @Override
            public void onFailure() {
                // Transport failure reuses the handler with null, reaching the communication error
                // branch.
                handlerChangePs(null, editPasswordCallBack);
            }
        });

    }

}
