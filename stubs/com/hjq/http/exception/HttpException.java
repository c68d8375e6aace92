// Stand-in for the EasyHttp library: base of the exceptions given to OnHttpListener.onHttpFail.
package com.hjq.http.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
