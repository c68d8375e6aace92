// Stand-in for the EasyHttp library: a DELETE request; the api object's fields become the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.Request;

public final class DeleteRequest extends HttpRequest<DeleteRequest> {

    public DeleteRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    boolean paramsInQuery() {
        return true;
    }

    @Override
    void buildMethod(Request.Builder builder, Map<String, String> params) {
        builder.delete();
    }
}
