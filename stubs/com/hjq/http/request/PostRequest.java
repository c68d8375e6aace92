// Stand-in for the EasyHttp library: a POST request, with the api object's fields as a form body unless body() gives one.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Without body(), the api object's fields are sent form-encoded: the callers send JSON only where
 * they pass a JsonRequestBody, and several of them also copy the same fields into the URL as
 * request parameters.
 */
public final class PostRequest extends HttpRequest<PostRequest> {

    private RequestBody mBody;

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    @Override
    boolean paramsInQuery() {
        return false;
    }

    @Override
    void buildMethod(Request.Builder builder, Map<String, String> params) {
        RequestBody body = mBody;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        builder.post(body);
    }
}
