// Stand-in for the EasyHttp library: the API description a request is built from.
package com.hjq.http.config;

/**
 * One server API. getApi gives the path after the server host; the implementing object's own
 * fields are the request parameters (query string for GET and DELETE, form body for POST).
 */
public interface IRequestApi {

    String getApi();
}
