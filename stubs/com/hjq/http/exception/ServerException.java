// Stand-in for the EasyHttp library: the server could not be reached although the network is up.
package com.hjq.http.exception;

public final class ServerException extends HttpException {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
