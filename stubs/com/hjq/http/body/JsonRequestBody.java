// Stand-in for the EasyHttp library: a request body sent as JSON text.
package com.hjq.http.body;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class JsonRequestBody extends RequestBody {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final byte[] mBytes;

    /** The text is sent unchanged; a null text is sent as an empty body. */
    public JsonRequestBody(String json) {
        mBytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return mBytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(mBytes);
    }
}
