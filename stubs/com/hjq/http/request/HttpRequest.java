// Stand-in for the EasyHttp library: a request on OkHttp whose result is parsed by the configured handler.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Built by EasyHttp.get/post/delete. request() runs the call on a worker thread, retrying a call
 * that got no response as often as EasyConfig says, hands the response to the configured
 * IRequestHandler and posts the listener callbacks to the main thread. Nothing is sent for a
 * LifecycleOwner already destroyed, and callbacks are dropped once it is destroyed.
 */
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Adds the method and body to a builder that already has the URL and headers. */
    abstract void buildMethod(Request.Builder builder, Map<String, String> params);

    /** Whether the api object's fields go into the query string (else the method puts them). */
    abstract boolean paramsInQuery();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener<?> listener) {
        if (isDestroyed()) {
            return;
        }
        final OnHttpListener callback = listener;
        final Type type = resultType(listener.getClass());
        final EasyConfig config = EasyConfig.getInstance();
        final IRequestHandler handler = config.getHandler();
        post(() -> callback.onHttpStart(this));
        EXECUTOR.execute(() -> {
            Object result;
            try {
                Response response = execute(config);
                try {
                    result = handler.requestSuccess(this, response, type);
                } finally {
                    // The handler returns the Response or its byte stream as the result itself,
                    // and then the caller closes it.
                    if (type != Response.class && type != InputStream.class) {
                        response.close();
                    }
                }
            } catch (Throwable t) {
                Throwable error = handler.requestFail(this, t);
                post(() -> {
                    callback.onHttpFail(error);
                    callback.onHttpEnd(this);
                });
                return;
            }
            post(() -> {
                callback.onHttpSuccess(result);
                callback.onHttpEnd(this);
            });
        });
    }

    private Response execute(EasyConfig config) throws IOException, InterruptedException {
        if (mRequestApi == null) {
            throw new IllegalArgumentException("No api given for the request");
        }
        Map<String, String> params = fieldParams(mRequestApi);
        HttpUrl url = HttpUrl.get(config.getServer().getHost() + mRequestApi.getApi());
        if (paramsInQuery()) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            url = urlBuilder.build();
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        buildMethod(builder, params);
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", request.method() + " " + request.url());
        }
        int tries = 0;
        while (true) {
            try {
                return config.getClient().newCall(request).execute();
            } catch (IOException e) {
                if (tries >= config.getRetryCount() || isDestroyed()) {
                    throw e;
                }
                tries++;
                Thread.sleep(config.getRetryTime());
            }
        }
    }

    /**
     * The api object's instance fields, down to Object, by field name; null values are left out,
     * strings, numbers and booleans are sent as text and anything else as its JSON.
     */
    private static Map<String, String> fieldParams(IRequestApi api) {
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (value == null) {
                    continue;
                }
                params.put(field.getName(), value instanceof CharSequence || value instanceof Number
                        || value instanceof Boolean || value instanceof Character ? String.valueOf(value) : GSON.toJson(value));
            }
        }
        return params;
    }

    /** The type argument the listener's class gives OnHttpListener; Object when none is found. */
    private static Type resultType(Class<?> listenerClass) {
        for (Class<?> c = listenerClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    return argument instanceof Class || argument instanceof ParameterizedType
                            || argument instanceof java.lang.reflect.GenericArrayType ? argument : Object.class;
                }
            }
        }
        return Object.class;
    }

    private boolean isDestroyed() {
        return mLifecycleOwner != null
                && mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    private void post(Runnable runnable) {
        MAIN_HANDLER.post(() -> {
            if (!isDestroyed()) {
                runnable.run();
            }
        });
    }
}
