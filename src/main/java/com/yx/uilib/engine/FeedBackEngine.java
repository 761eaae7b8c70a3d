/*
 * Sends user feedback to the server. getJsonRequest builds the request by hand with JSONObject:
 * client type and service name, plus the user id, phone and content. submitFeedBack posts it
 * asynchronously and maps the reply to the success or failure callback.
 */
package com.yx.uilib.engine;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.JsonUtils;
import com.yx.uilib.R;
import com.yx.uilib.callback.OnFeedBackCallback;
import com.yx.uilib.utils.AsyncHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackEngine {
    /**
     * 获得生成Json请求串
     *
     * @param content   反馈内容
     * @param telephone 用户电话
     * @return 请求串
     */
    private String getJsonRequest(String content, String telephone) {
        JSONObject requestInfoJson = new JSONObject();
        // Each block has its own try, so a failed put is only logged and the request is still
        // built from whatever succeeded.
        try {
            requestInfoJson.put("CLIENT", AppConfig.clientType);
            requestInfoJson.put("SERVICE", "YX_SM_FEED_BACK");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject feedBackJson = new JSONObject();
        try {
            // Without a logged-in user, USERID is sent as an empty string.
            if (AppConfig.currentUser != null) {
                feedBackJson.put("USERID", AppConfig.currentUser.getUSERID());
            } else {
                feedBackJson.put("USERID", "");
            }

            feedBackJson.put("TELPHONE", telephone);
            feedBackJson.put("CONTENT", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resulting shape:
        // {"REQUESTINFO":{"CLIENT":…,"SERVICE":…},"FEEDBACKINFO":{"USERID":…,"TELPHONE":…,"CONTENT":…}}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUESTINFO", requestInfoJson);
            jsonObject.put("FEEDBACKINFO", feedBackJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Prefixed with "JSON=" like the other requests in this package.
        String url = "JSON=" + jsonObject.toString();
        return url;
    }

    /**
     * 提交反馈Json请求串
     *
     * @param content          反馈内容
     * @param telephone        用户电话
     * @param feedBackCallback 回调接口
     */
    public void submitFeedBack(final String content, final String telephone,
                               final OnFeedBackCallback feedBackCallback) {
        String url = getJsonRequest(content, telephone);
        AsyncHttpUtils
                .executeAsyncHttpClient(url, new AsyncHttpUtils.HttpResponseHandler<FeedBackResult>() {
                    @Override
                    public FeedBackResult instanceData(String response) {
                        return JsonUtils.fromJson(response, FeedBackResult.class);
                    }

                    @Override
                    public void onSuccess(FeedBackResult result) {
                        // Unlike the other engines, a missing result reports the feedback-failed
                        // text, not the communication error.
                        if (result == null || result.getRESULT() == null) {
                            if (feedBackCallback != null) {
                                feedBackCallback.onFeedBackFailure(AppContextHolder
                                        .getContext().getResources().getString(R.string.feedBack_failed));
                            }
                        } else if ("YX_RP_OK".equals(result
                                .getRESULT())) {// 成功
                            if (feedBackCallback != null) {
                                feedBackCallback.OnFeedBackSuccess();
                            }// end if
                        } else {// 失败
                            // Non-OK codes go through the shared service exception handler for a
                            // readable message.
                            if (feedBackCallback != null) {
                                feedBackCallback
                                        .onFeedBackFailure(CommServiceExceptionHandler
                                                .handerServiceException(result.getRESULT()));
                            }// end if
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Transport failure also reports the feedback-failed text.
                        if (feedBackCallback != null) {
                            feedBackCallback.onFeedBackFailure(
                                    AppContextHolder.getContext().getResources().getString(R.string.feedBack_failed));
                        }
                    }
                });
    }
}
