// Stand-in for the EasyHttp library: no network connection.
package com.hjq.http.exception;

public final class NetworkException extends HttpException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
