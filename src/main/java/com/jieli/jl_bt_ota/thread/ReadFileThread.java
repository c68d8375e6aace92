/*
 * Reads a whole file on its own thread and hands the bytes to a callback. The file is streamed in
 * 4096-byte chunks into an in-memory buffer, and the full array goes to onSuccess once the stream
 * ends. Any IOException instead sends an OTAError built with ERR_READ_FILE to onError. With a null
 * callback the result is dropped.
 */
package com.jieli.jl_bt_ota.thread;

import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.model.OTAError;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取整个文件
 */
public class ReadFileThread extends Thread {
    private final String filePath;
    private final IActionCallback<byte[]> callback;

    public ReadFileThread(String filePath, IActionCallback<byte[]> callback) {
        super("ReadFileThread");
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 only at end of file; a short read writes just len bytes, so the last
            // partial chunk is not padded.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            if (callback != null) callback.onSuccess(out.toByteArray());
        } catch (IOException e) {
            if (callback != null)
                callback.onError(OTAError.buildError(OTAError.ERR_READ_FILE, "Failed to read file. " + e.getMessage()));
        }
    }
}
