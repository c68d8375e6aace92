/*
 * Measures and empties a directory tree. getFileTotal sums file lengths recursively through
 * getFileSizes and renders the total with formetFileSize, while deleteFile walks the same tree
 * removing files. Failures are swallowed, yielding an empty string or a plain true instead of an
 * exception.
 */
package com.obvomex.tribit.utils;

import java.io.File;
import java.text.DecimalFormat;

/****
 * 功能: 文件操作
 *****/

public abstract class FileQuery {




    /**
     * 文件总大小
     */
    public static String getFileTotal(String filePath) {
        // If filePath is not a listable directory, listFiles returns null, the length access in
        // the loop throws, and the catch turns that into an empty string.
        try {
            long total = 0;
            File file = new File(filePath);
            File[] filelist = file.listFiles();
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i].isDirectory()) {
                    total += getFileSizes(filelist[i]);
                } else {
                    total += filelist[i].length();
                }
            }
            return formetFileSize(total);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 计算文件大小
     */
    public static long getFileSizes(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, so such an entry adds
        // zero instead of throwing.
        if (files == null) {
            return size;
        }
        for (int j = 0; j < files.length; j++) {
            if (files[j].isDirectory()) {
                size += getFileSizes(files[j]);
            } else {
                size = size + files[j].length();
            }
        }
        return size;
    }


    /**
     * 删除目录下的文件（不含子文件夹）
     */
    public static boolean deleteFile(String filePath) {
        // Removes the plain files inside the directory and its subdirectories (whose sizes
        // getFileTotal counts), keeping the folders; each file's delete result is ignored.
        try {
            File file = new File(filePath);
            File[] filelist = file.listFiles();
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i].isDirectory()) {
                    deleteFile(filelist[i].getPath());
                } else {
                    filelist[i].delete();
                }
            }
        } catch (Exception e) {
        }
        // Returns true whatever happened, including when the path is missing and the loop threw.
        return true;
    }


    /**
     * 转换文件大小
     */
    public static String formetFileSize(long fileS) {// 转换文件大小
        try {
            // Zero is special-cased to "0M", so an empty tree reads in megabytes while any other
            // size picks its own unit.
            if (fileS == 0) {
                return "0M";
            }
            DecimalFormat df = new DecimalFormat("#.00");
            String fileSizeString = "";
            // Each threshold is a power of 1024, and the "#.00" pattern keeps two decimals. For
            // example, 1536 bytes gives 1.5, shown as "1.50K", and 500 bytes gives "500.00B".
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "K";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "M";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "G";
            }
            return fileSizeString;
        } catch (Exception e) {
            return "";
        }
    }
}
