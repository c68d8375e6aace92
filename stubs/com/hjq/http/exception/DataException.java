// Stand-in for the EasyHttp library: the response body could not be read or parsed.
package com.hjq.http.exception;

public final class DataException extends HttpException {

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
