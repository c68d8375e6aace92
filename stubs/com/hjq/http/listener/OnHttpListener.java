// Stand-in for the EasyHttp library: the request callback; all methods run on the main thread.
package com.hjq.http.listener;

import com.hjq.http.request.HttpRequest;

/**
 * T is read from the implementing class's generic type and passed to the request handler, which
 * parses the response into it.
 */
public interface OnHttpListener<T> {

    default void onHttpStart(HttpRequest<?> request) {
    }

    void onHttpSuccess(T result);

    void onHttpFail(Throwable throwable);

    default void onHttpEnd(HttpRequest<?> request) {
    }
}
