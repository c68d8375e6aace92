// Stand-in for the EasyHttp library: turns responses into results and failures into exceptions.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /**
     * Called on a worker thread with the response of a request; returns the object handed to the
     * listener, whose generic type is {@code type}.
     */
    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Throwable;

    /** Called on a worker thread; the returned throwable is handed to the listener. */
    Throwable requestFail(HttpRequest<?> httpRequest, Throwable throwable);
}
