/*
 * Helpers for sending an OTA image over BLE. One picks the byte count per progress step, which the
 * log treats as a CRC segment. Another computes a CRC32 over an image file, and a third picks a
 * single packet length from the MTU and protocol version.
 */
package com.obvomex.bluetoothlib.utils;

import android.util.Log;

import com.obvomex.tool.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class ProfileUtils{

    /**
     * isUsed256MTU and imageTotalLen do not affect the result. For example, imageSize 10000 gives
     * 100, then 156, and finally 4096 after the lower bound.
     */
    public static int calculateBLEOnePercentBytes(int imageSize, boolean isUsed256MTU, int imageTotalLen) {
        int onepercentBytes = imageSize / 100;

        if (imageSize < 256) {
            onepercentBytes = imageSize;
        } else if (onepercentBytes < 256) {
            onepercentBytes = 256 - onepercentBytes;
        } else {
            // Rounds up to a multiple of 256. For 1000, the remainder is 232, so adding 24 gives
            // 1024.
            int bytesRemainder = onepercentBytes % 256;
            int countLeft = 256 - bytesRemainder;

            if (bytesRemainder != 0)
                onepercentBytes += countLeft;
        }

        // Every result is at least 16 pages of 256 bytes. For imageSize 100000, the rounded 1024
        // therefore becomes 4096.
        if (onepercentBytes < (16 * 256)) {
            onepercentBytes = (16 * 256);
        }

        Log.e("BES", "imageSize = "+imageSize+" onepercentBytes = "+onepercentBytes+" crc total Count "+(imageSize+onepercentBytes-1)/onepercentBytes);

        return onepercentBytes;
    }

    /**
     * Returns 0 if the file cannot be opened or read. The CRC skips the last four bytes and,
     * through the rounding below, covers a whole number of pages.
     */
    public static long GetOtaFileImgCRC(String fileHanle)
    {
        long crcvalue = 0;

        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(fileHanle);

            LogUtils.d("daulApply==2", fileHanle);
            int fileLength = inputStream.available();
            fileLength -= 4;
            // round the length up to a whole number of 256-byte pages
            int pagedeviedelength = fileLength % 256;
            if (pagedeviedelength > 0) {
                fileLength = ((fileLength / 256 + 1) * 256);
            }
            // Bytes the read does not fill stay zero. A 1004-byte file gives 1000 data bytes,
            // rounded up to 1024, so 24 zero bytes are included in the CRC.
            byte[] fileData = new byte[fileLength];
            inputStream.read(fileData, 0, fileLength);

            crcvalue = ArrayUtil.crc32(fileData, 0, fileLength);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return crcvalue;
    }

    public static int calculateBLESinglePacketLen(int mPacketLen, int MTU, boolean isUsed256MTU, int mVersion) {
        // The nested ifs have no braces, so a nonzero requested length below MTU-1 is returned
        // unchanged. A zero or larger request falls through.
        if (mPacketLen != 0)
        if (mPacketLen < MTU-1)
        return mPacketLen;
        // The length is MTU-1 with a cap: 660 for version 1, 512 for other versions, and 508 in
        // 256-MTU mode. For example, MTU 600 at version 2 gives 512.
        if (!isUsed256MTU) {
            if (mVersion == 1) {
                if (MTU - 1> 660)
                    return 660;
                else
                    return MTU - 1;
            } else {
                if (MTU - 1> 512)
                    return 512;
                else
                    return MTU - 1;
            }
        } else {
            if (MTU > 509)
                return 508;
            else
                return MTU - 1;
        }
    }
}
