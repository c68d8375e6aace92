/*
 * Turns raw OkHttp responses into the type each request asks for, and maps failures onto the HTTP
 * library's exception types. requestSuccess tests the target type in a fixed order: Response, then
 * the status check, Headers, a missing body, InputStream, and finally String, JSONObject,
 * JSONArray or a Gson-parsed object. A parsed BaseData is then checked for three authentication
 * messages in resp_msg. On a match the shared Authorization header is removed, resp_msg is nulled,
 * and the handler either opens a login screen or posts a ReloginEvent. requestFail passes
 * HttpExceptions through and wraps timeout, unknown-host and connection errors.
 */
package com.obvomex.tribit.http.model;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.request.HttpRequest;
import com.obvomex.tool.utils.ActivityUtils;
import com.obvomex.tool.utils.LogUtils;
import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.tool.utils.SPUtils;
import com.obvomex.tool.utils.ToastUtils;
import com.obvomex.tribit.R;
import com.obvomex.tribit.bean.BaseData;
import com.obvomex.tribit.constant.SConfig;
import com.obvomex.tribit.database.datamanager.AccountTokenManager;
import com.obvomex.tribit.event.ReloginEvent;
import com.obvomex.tribit.http.exception.TokenException;
import com.obvomex.tribit.modulelogin.activity.LoginActivity;
import com.obvomex.tribit.modulelogin.activity.LoginNewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestHandler implements IRequestHandler {

    /**
     * Used to read string resources and to reach the connectivity service.
     */
    private final Application mApplication;
    /**
     * A single Gson instance is reused for every response; Gson is thread-safe, so concurrent
     * requests can share it.
     */
    private final Gson gson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }


    /**
     * Order matters: Response is returned before the status check, so a caller asking for Response
     * gets non-2xx replies too. Every later type requires a 2xx code.
     */
    @NonNull
    @SuppressWarnings({"rawtypes"})
    @Override
    public Object requestSuccess(@NonNull HttpRequest<?> httpRequest, @NonNull Response response, @NonNull Type type) throws Throwable {
        //如果是返回 Response 对象的话，直接返回即可
        if (Response.class.equals(type)) {
            return response;
        }

        // 判断 Http 响应是否成功，这里可以理解成 ResponseCode 是否为 2xx
        if (!response.isSuccessful()) {
            LogUtils.d("异常接口-- "+httpRequest.getRequestApi());
            // The message is the http_response_error string, then the status code (for example
            // 404) and the reason phrase. The Response itself is attached to the exception.
            throw new ResponseException(mApplication.getString(R.string.http_response_error) + "，responseCode：" + response.code() + "，message：" + response.message(), response);
        }

        //如果是返回 Headers 对象的话，则直接返回
        if (Headers.class.equals(type)) {
            // This check comes before the body check, so a 2xx reply with no body still yields its
            // headers.
            return response.headers();
        }

        // From here on a null body makes every remaining type return null, without parsing.
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        //如果是返回 InputStream 对象的话，则直接返回
        if (InputStream.class.equals(type)) {
            // The body is neither read nor closed here, so consuming and closing the stream is
            // left to the caller.
            return body.byteStream();
        }

        String text;
        // ResponseBody.string() reads the whole body and closes it, so this is the only read.
        // Every branch below works from this one text.
        try {
            // 获取字符串
            text = body.string();
        } catch (IOException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        // Logged before the type dispatch, so text that later fails to parse is still printed.
        EasyLog.printJson(httpRequest, text);

        //如果是返回 String 对象的话，则直接返回
        if (String.class.equals(type)) {
            return text;
        }

        // 如果是 JSONObject 对象的话，则直接转换并返回
        if (JSONObject.class.equals(type)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
            }
        }

        // 如果是 JSONArray 对象的话，则直接转换并返回
        if (JSONArray.class.equals(type)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
            }
        }

        Object result;
        try {
            // Gson returns null for empty text, so result can be null. A null result fails the
            // BaseData test and is returned as is.
            result = gson.fromJson(text, type);
        } catch (JsonSyntaxException e) {
            throw new DataException(mApplication.getString(R.string.http_data_explain_error), e);
        }

        // Read once per response and used only to choose the login screen: LoginNewActivity needs
        // both this flag and SConfig.IS_NEW_UI_SHOW, otherwise LoginActivity is used.
        boolean isNewUi = SPUtils.getInstance().getBoolean("is_new_ui", false);
        // The three resp_msg checks run in this order, and the first substring match decides what
        // happens.
        if (result instanceof BaseData) {
            BaseData data = (BaseData) result;

            // 账号在其他设备登录：清除登录信息并跳转到登录页面
            if (data.resp_msg.contains("Offsite access token")) {
                EasyConfig.getInstance().getHeaders().remove("Authorization");
                AccountTokenManager.getInstance().delAll();
                SPUtils.getInstance().put("other_login", true);
                // resp_msg is cleared so the caller gets the BaseData back as a normal result,
                // without the authentication text.
                data.resp_msg = null;
                // Navigation is skipped when either login screen is already on top, so none is
                // relaunched over itself. data is returned in both cases.
                if (!(ActivityUtils.getTopActivity() instanceof LoginActivity)
                        && !(ActivityUtils.getTopActivity() instanceof LoginNewActivity)) {
                    Intent intent;
                    if (isNewUi && SConfig.IS_NEW_UI_SHOW) {
                        intent = new Intent(ActivityUtils.getTopActivity(), LoginNewActivity.class);
                    } else {
                        intent = new Intent(ActivityUtils.getTopActivity(), LoginActivity.class);
                    }
                    // CLEAR_TASK takes effect only together with NEW_TASK. Together they start the
                    // login screen in a fresh task with the previous back stack removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityUtils.startActivity(intent);
                }
                return data;
            }

            // Token 失效：通知重新登录
            if (data.resp_msg.contains("Invalid access token")) {
                EasyConfig.getInstance().getHeaders().remove("Authorization");
                data.resp_msg = null;
                EventBus.getDefault().post(new ReloginEvent());
                return data;
            }

            // 需要完整认证：清除登录信息和游客 Token 并跳转到登录页面
            if (data.resp_msg.contains("Full authentication")) {
                EasyConfig.getInstance().getHeaders().remove("Authorization");
                AccountTokenManager.getInstance().delAll();
                SPUtils.getInstance().put("guest_token", "");
                data.resp_msg = null;
                if (!(ActivityUtils.getTopActivity() instanceof LoginActivity)
                        && !(ActivityUtils.getTopActivity() instanceof LoginNewActivity)) {
                    Intent intent;
                    if (isNewUi && SConfig.IS_NEW_UI_SHOW) {
                        intent = new Intent(ActivityUtils.getTopActivity(), LoginNewActivity.class);
                    } else {
                        intent = new Intent(ActivityUtils.getTopActivity(), LoginActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ActivityUtils.startActivity(intent);
                    return data;
                }
                LogUtils.d("当前页面是登录页面");
                return data;
            }
        }
        // Non-BaseData results, and BaseData whose resp_msg matches none of the three messages,
        // pass through unchanged.
        return result;
    }

    @NonNull
    @Override
    public Throwable requestFail(@NonNull HttpRequest<?> httpRequest, @NonNull Throwable throwable) {
        // Errors that are already mapped, including those thrown by requestSuccess, are returned
        // as they are.
        if (throwable instanceof HttpException) {
            if (throwable instanceof TokenException) {
                ToastUtils.show(ResourceUtils.getString(R.string.token_invalid));
            }
            return throwable;
        }

        // Socket 超时异常
        if (throwable instanceof SocketTimeoutException) {
            // The original timeout is kept as the cause, and the message comes from
            // http_server_out_time.
            return new TimeoutException(mApplication.getString(R.string.http_server_out_time), throwable);
        }

        // 未知主机异常
        if (throwable instanceof UnknownHostException) {
            // An unknown host on a connected network is treated as a server fault and shown as a
            // toast. With no network, or a disconnected one, it becomes a NetworkException without
            // a toast.
            NetworkInfo networkInfo = ((ConnectivityManager) mApplication.getSystemService(Application.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                ToastUtils.show(mApplication.getString(R.string.http_server_error));
                return new ServerException(mApplication.getString(R.string.http_server_error), throwable);
            } else {
                return new NetworkException(ResourceUtils.getString(R.string.network_connection_failed), throwable);
            }
        }

        // 连接异常
        if (throwable instanceof ConnectException) {
            // Connection refusals map to the same NetworkException message as the no-network case.
            return new NetworkException(ResourceUtils.getString(R.string.network_connection_failed), throwable);
        }

        // Fallback: for example, an IllegalStateException becomes an HttpException with the same
        // message and the original as its cause.
        return new HttpException(throwable.getMessage(), throwable);
    }

}
