// Stand-in for the EasyHttp library: a GET request; the api object's fields become the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.Request;

public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    boolean paramsInQuery() {
        return true;
    }

    @Override
    void buildMethod(Request.Builder builder, Map<String, String> params) {
        builder.get();
    }
}
