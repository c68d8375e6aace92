/*
 * Supplies firmware bytes for an OTA upgrade from one of three sources: a byte array in the
 * configuration, a file loaded whole into memory when it is no larger than
 * BluetoothOTAManager.FILE_CACHE_DATA_LIMIT, or a RandomAccessFile kept open for larger files.
 * init reports readiness through its callback, asynchronously for file sources, and readOtaData
 * only succeeds after that. File loading, opening and random-access reads all run on one
 * single-thread executor, so they execute in submission order. release shuts that executor down
 * and drops both sources.
 */
package com.jieli.jl_bt_ota.thread;

import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.OTAError;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.util.CommonUtil;
import com.jieli.jl_bt_ota.util.FileUtil;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * OTA升级文件缓存
 */
public class OtaDataCache {
    private final String tag = getClass().getSimpleName();
    /**
     * Created by readFile, and created again there after release; it is never created when the
     * firmware comes from the configuration array.
     */
    private ExecutorService workExecutor;//工作线程
    /**
     * Checked by readOtaData before randomAccessFile, so a cached image always takes priority.
     */
    private byte[] fileData;//升级文件
    private RandomAccessFile randomAccessFile; //升级文件

    /**
     * 初始化
     *
     * @param config  OTA配置项
     * @param callback 回调
     */
    public void init(BluetoothOTAConfigure config, IActionCallback<Boolean> callback) {
        if (null == config) {
            CommonUtil.callbackError(tag, "init", callback, OTAError.buildError(OTAError.ERR_INVALID_PARAMETER, "BluetoothOTAConfigure is null."));
            return;
        }
        String otaFilePtah = config.getFirmwareFilePath();
        JL_Log.d(tag, "init", "ota file path : " + otaFilePtah);

        // An existing file path wins over the configuration's byte array, which is only consulted
        // when the path does not name an existing file.
        if (FileUtil.checkFileExist(otaFilePtah)) {//从文件中获取
            readFile(otaFilePtah, callback);
            return;
        }

        byte[] data = config.getFirmwareFileData();
        if (data != null && data.length > 0) {//从数据中获取
            this.fileData = data;
            JL_Log.d(tag, "init", "ota data size : " + data.length);
            if (null != callback)
                callback.onSuccess(true);
            return;
        }

        // Reached when there is neither an existing file nor a non-empty array.
        CommonUtil.callbackError(tag, "init", callback, OTAError.buildError(OTAError.ERR_NO_DATA));
    }

    /**
     * 获取指定长度的缓冲数据
     *
     * @param offset   起始地址
     * @param readLen  取的数据比长
     * @param callback 回调
     */
    public void readOtaData(int offset, int readLen, IActionCallback<byte[]> callback) {
        // A negative offset or length falls through to ERR_INVALID_PARAMETER; a readLen of 0
        // within range yields an empty array.
        if (offset >= 0 && readLen >= 0) {
            if (fileData != null && fileData.length > 0) {
                byte[] buffer = new byte[readLen];
                // Out-of-range reads fail instead of returning a shorter chunk: with a 100-byte
                // image, offset 90 and readLen 10 succeed, but readLen 11 reports ERR_READ_DATA.
                if (offset + readLen <= fileData.length) {
                    System.arraycopy(fileData, offset, buffer, 0, readLen);
                    if (null != callback) callback.onSuccess(buffer);
                    return;
                }
                CommonUtil.callbackError(tag, "readOtaData", callback, OTAError.buildError(OTAError.ERR_READ_DATA,
                        CommonUtil.formatString("Can not read file data by Buffer. offset = %d, len = %d, file data length = %d.",
                                offset, readLen, fileData.length)));
                return;
            }
            // With no cached array the read is queued on the worker, so the callback fires on that
            // thread after any earlier queued work.
            if (randomAccessFile != null && workExecutor != null && !workExecutor.isShutdown()) {
                workExecutor.execute(() -> readOtaDataFromFile(readLen, offset, callback));
                return;
            }
        }
        // Also reached when neither source is ready, such as before an asynchronous init finishes
        // or after release.
        CommonUtil.callbackError(tag, "readOtaData", callback, OTAError.buildError(OTAError.ERR_INVALID_PARAMETER,
                CommonUtil.formatString("Can not read file data. offset = %d, len = %d.", offset, readLen)));
    }

    /**
     * 释放资源
     */
    public void release() {
        if (workExecutor != null && !workExecutor.isShutdown()) {
            // shutdownNow discards queued reads that have not started, so their callbacks are
            // never invoked.
            workExecutor.shutdownNow();
            workExecutor = null;
        }
        if (fileData != null) {
            fileData = null;
            System.gc();
        }
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally, so the file source is dropped even when close throws.
                randomAccessFile = null;
            }
        }
    }

    /**
     * 读取OTA升级文件
     *
     * @param filePath 升级文件路径
     * @param callback 回调
     */
    private void readFile(String filePath, IActionCallback<Boolean> callback) {
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            CommonUtil.callbackError(tag, "readFile", callback, OTAError.buildError(OTAError.ERR_FILE_NOT_FOUND));
            return;
        }
        if (workExecutor == null || workExecutor.isShutdown()) {
            workExecutor = Executors.newSingleThreadExecutor();
        }
        // Files up to the limit are read fully into fileData; larger ones stay on disk and are
        // read per request.
        if (file.length() <= BluetoothOTAManager.FILE_CACHE_DATA_LIMIT) {
            workExecutor.execute(new ReadFileThread(filePath, new IActionCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] message) {
                    // The loaded bytes replace any previous fileData before init's callback
                    // reports true.
                    fileData = message;
                    JL_Log.i(tag, "readFile", "onSuccess, length = " + (fileData == null ? 0 : fileData.length));
                    if (null != callback) callback.onSuccess(true);
                }
                @Override
                public void onError(BaseError error) {
                    CommonUtil.callbackError(tag, "readFile", callback, error);
                }
            }));
        } else {
            workExecutor.execute(() -> openRandomAccessFile(file, callback));
        }
    }

    private void openRandomAccessFile(File file, IActionCallback<Boolean> callback) {
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            if (null != callback) callback.onSuccess(true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open, not only a missing file, is reported as ERR_FILE_NOT_FOUND.
            CommonUtil.callbackError(tag, "readFile", callback, OTAError.buildError(OTAError.ERR_FILE_NOT_FOUND));
        }
    }

    /**
     * Takes readLen before offset, the reverse of readOtaData's order.
     */
    private void readOtaDataFromFile(int readLen, int offset, IActionCallback<byte[]> callback) {
        try {
            byte[] buffer = new byte[readLen];
            randomAccessFile.seek(offset);
            int r = randomAccessFile.read(buffer);
            // Any count other than readLen, including -1 at end of file or a short read near the
            // end, is reported as ERR_READ_DATA together with the file length. A successful result
            // therefore always holds exactly readLen bytes.
            if (r != readLen) {
                CommonUtil.callbackError(tag, "readOtaData", callback, OTAError.buildError(OTAError.ERR_READ_DATA,
                        CommonUtil.formatString("Can not read file data by RandomAccessFile. offset = %d, len = %d, read data size = %d, file data length = %d.",
                                offset, readLen, r, randomAccessFile.length())));
                return;
            }
            if (null != callback)
                callback.onSuccess(Arrays.copyOfRange(buffer, 0, r));
        } catch (IOException e) {
            CommonUtil.callbackError(tag, "readOtaData", callback, OTAError.buildError(OTAError.ERR_READ_FILE, "Failed to read data. " + e.getMessage()));
        }
    }

}
