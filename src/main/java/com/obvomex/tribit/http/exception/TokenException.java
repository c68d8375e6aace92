/*
 * HttpException subtype; when RequestHandler.requestFail receives one, it shows a token-invalid
 * toast and returns it unchanged.
 */
package com.obvomex.tribit.http.exception;

import com.hjq.http.exception.HttpException;

public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }

    public TokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
