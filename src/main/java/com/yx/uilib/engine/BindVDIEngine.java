/*
 * Binds a device to a user on the server. bindVDI picks a service by client type and builds the
 * request from the company, device serial and hardware id. It sends the request asynchronously and
 * routes both the reply and a transport failure into handlerbindResult. On an OK result that
 * handler stores the first returned bind record and the user's new company in local databases,
 * sets the global bind flags, and calls the success callback. Other results reach the failure
 * callback with a message.
 */
package com.yx.uilib.engine;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.JsonUtils;
import com.yx.corelib.util.PadMacUtils;
import com.yx.corelib.db.UserInfoImpl;
import com.yx.corelib.db.VDIDaoImpl;
import com.yx.corelib.jsonbean.BindVDIInfo;
import com.yx.corelib.jsonbean.PadInfo;
import com.yx.corelib.jsonbean.RequestInfo;
import com.yx.corelib.jsonbean.UserInfo;
import com.yx.corelib.jsonbean.bindvdi.BindVDIJsonBean;
import com.yx.corelib.jsonbean.bindvdi.BindVdiResultBean;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnBindVDICallBack;
import com.yx.uilib.utils.AsyncHttpUtils;

import java.util.List;

/**
 * Description:修改设备绑定信息
 */
public class BindVDIEngine {
    /**
     * @param result 服务器返回的数据信息
     * @title 修改绑定信息
     * @description 处理修改绑定信息返回的结果
     */
    final void handlerbindResult(final String company, final UserInfo user, BindVdiResultBean result,
                                 OnBindVDICallBack bindVDICallBack) {
        // A null reply covers both transport failure and an unparsed response. Both become the
        // communication error message.
        if (result == null || result.getRESULT() == null) {
            if (bindVDICallBack != null) {
                bindVDICallBack
                        .onBindFailure(AppContextHolder.getContext()
                                .getResources().getString(R.string.Communication_error));
            }// end if
            return;
        }// end if

        if (result.getRESULT().equals("YX_RP_OK")) {// OK__绑定OK
            // All local writes and the global flags sit inside this check, so with a null callback
            // an OK reply changes nothing locally.
            if (bindVDICallBack != null) {
                List<BindVDIInfo> bindVDIInfos = result.getBINDVDIINFOS();
                // Only the first returned bind record is stored; an empty or null list stores
                // none, but the bind still counts as successful.
                if (bindVDIInfos != null && bindVDIInfos.size() > 0) {
                    VDIDaoImpl vdiImpl = new VDIDaoImpl(
                            AppContextHolder.getContext());
                    vdiImpl.insert(bindVDIInfos.get(0));
                    vdiImpl.closeDB();
                }// end if
                UserInfoImpl userInfoImpl = new UserInfoImpl(
                        AppContextHolder.getContext());

                user.setCOMPANY(company);// 当绑定信息更新是更改用户登录缓存
                userInfoImpl.update(user);
                userInfoImpl.closeDB();

                // Marks the device as bound for the rest of the app.
                AppConfig.vdiBindState = 1;
                AppConfig.vdiBound = true;
                bindVDICallBack.OnBindSuccess(result);
            }// end if
        } else {// NG__绑定失败
            if (bindVDICallBack != null) {
                // Any result code other than OK is mapped to a message by the shared service
                // exception handler.
                bindVDICallBack
                        .onBindFailure(CommServiceExceptionHandler
                                .handerServiceException(result.getRESULT()));

            }// end if
        } // end if

        return;
    }

    /**
     * @param company          公司
     * @param vdiSn            VDI编号
     * @param hardwareId       硬件ID
     * @param user             UserInfo
     * @param bindVDICallBack  回调接口
     * @Title: bindVDI
     * @Description: 绑定VDI
     */
    public void bindVDI(final String company, final String vdiSn,
                        String hardwareId, final UserInfo user,
                        final OnBindVDICallBack bindVDICallBack) {
        final BindVDIJsonBean bindVDIJsonBean = new BindVDIJsonBean();
        RequestInfo requestInfo = new RequestInfo();
        // 判断不同的服务
        if ("YDS-B80-Android".equals(AppConfig.clientType)) {
            // B80平板需要传MAC地址，设置服务
            requestInfo.setSERVICE("YX_SM_BIND_PAD_VDI_BIND");
            PadInfo padInfo = new PadInfo();
            padInfo.setPADMAC(PadMacUtils
                    .getPadMac(AppContextHolder.getContext()));
            bindVDIJsonBean.setPADINFO(padInfo);
        } else if ("D60-BAIC-Android".equals(AppConfig.clientType)
                || "D60-BAICEN-Android".equals(AppConfig.clientType)) {
            // 这两种D60客户端使用权限绑定服务
            requestInfo.setSERVICE("YX_SM_BIND_VDI_PERMISSION");
        } else {
            // 其他客户端使用VDI绑定服务
            requestInfo.setSERVICE("YX_SM_VDI_BIND");
        }
        bindVDIJsonBean.setREQUESTINFO(requestInfo);

        // A fresh user object carrying only USERID, so no other field of the caller's user goes
        // into the request.
        UserInfo userInfo = new UserInfo();
        // 设置用户信息
        userInfo.setUSERID(user.getUSERID());
        bindVDIJsonBean.setUSERINFO(userInfo);

        BindVDIInfo bindVDIInfo = new BindVDIInfo();
        bindVDIInfo.setCOMPANY(company);
        bindVDIInfo.setVDISN(vdiSn);
        bindVDIInfo.setHARDWAREID(hardwareId);
        bindVDIJsonBean.setBINDINFO(bindVDIInfo);

        // The request body is "JSON=" followed by the serialized bean.
        String url = "JSON=" + JsonUtils.toJson(bindVDIJsonBean);

        // 向服务器发送绑定请求信息
        AsyncHttpUtils.executeAsyncHttpClient(url, new AsyncHttpUtils.HttpResponseHandler<BindVdiResultBean>() {
            @Override
            public BindVdiResultBean instanceData(String response) {
                return JsonUtils.fromJson(response, BindVdiResultBean.class);
            }

            @Override
            public void onSuccess(BindVdiResultBean result) {
                handlerbindResult(company, user, result, bindVDICallBack);
            }

            @Override
            public void onFailure() {
                // A transport failure passes null, which the handler reports as a communication
                // error.
                handlerbindResult(company, user, null, bindVDICallBack);
            }
        });
    }
}
