// Stand-in for the EasyHttp library: the server every API path is resolved against.
package com.hjq.http.config;

public interface IRequestServer {

    /** Base URL; the API path is appended to it as is. */
    String getHost();
}
