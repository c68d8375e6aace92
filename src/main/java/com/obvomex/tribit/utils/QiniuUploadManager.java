/*
 * Uploads files through the Qiniu Android SDK and reports each result to one shared listener.
 * init() reads the "tribit.server" system property and builds the static UploadManager; when the
 * property is set, uploads go to a fixed zone at that URI's host and port, with HTTPS chosen by
 * its scheme. uploadFile re-runs init only when the property differs from the value last read, so
 * init() must run before the first upload if the property is unset. Each outcome goes to the
 * static mOnUploadResult along with the caller's url, unchanged.
 */
package com.obvomex.tribit.utils;

import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.net.URI;
import java.util.Objects;

import org.json.JSONObject;

public class QiniuUploadManager {

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    public static QiniuUploadManager instance = new QiniuUploadManager();

    public static UploadManager uploadManager;

    /**
     * Static, so one listener serves every upload, and each setmOnUploadResult call replaces the
     * previous one.
     */
    public static OnUploadResult mOnUploadResult;

    /** The tribit.server setting init() saw: a server of our own that also stores the uploads. */
    private static String server;

    public static QiniuUploadManager getInstance() {
        return instance;
    }

    public static void init() {
        server = System.getProperty("tribit.server");
        Configuration.Builder builder = new Configuration.Builder()
                .connectTimeout(90)   // 链接超时
                .useHttps(true)       // 是否使用 https 上传域名
                // Concurrent resumable uploads (useConcurrentResumeUpload(true), concurrentTaskCount(3))
                // need Qiniu SDK 8, which is not served; 7.5.2 uploads large files one block at a time.
                .responseTimeout(90);  // 服务器响应超时
        if (server != null) {
            URI uri = URI.create(server);
            builder.zone(new FixedZone(new String[]{uri.getAuthority()})).useHttps("https".equals(uri.getScheme()));
        }

        uploadManager = new UploadManager(builder.build());
    }

    public static void uploadFile(final File uploadFile, String key, String token, final String url) {
        // Rebuilds the manager when the server setting changed since the last init, so later
        // uploads use the new target.
        if (!Objects.equals(server, System.getProperty("tribit.server"))) {
            init();
        }
        // The callback runs after the SDK finishes; passing null for options uses the SDK's
        // default upload options.
        uploadManager.put(uploadFile, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");
                    // With no listener set, the result is only logged.
                    if( mOnUploadResult != null ){
                        mOnUploadResult.uploadResult(true,url);
                    }
                } else {
                    if( mOnUploadResult != null ){
                        mOnUploadResult.uploadResult(false,url);
                    }
                    Log.i("qiniu", "Upload Fail");
                }
                // Logs the key, the response info and the JSON body for both success and failure.
                Log.i("qiniu",  key + ",\r\n "  + info + ",\r\n "  + response);

            }
        }, null);

    }

    public void setmOnUploadResult(OnUploadResult mOnUploadResult) {
        QiniuUploadManager.mOnUploadResult = mOnUploadResult;
    }

    public interface OnUploadResult {
        void uploadResult(boolean result, String url);
    }

}
