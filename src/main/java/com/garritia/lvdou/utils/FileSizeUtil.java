/*
 * Measures a file or a whole folder tree in bytes and reports the total either as a text with a B,
 * KB, MB or GB suffix or as a number in a chosen unit. Both public methods follow the same path: a
 * directory is summed recursively through getFileSizes, anything else goes to getFileSize, and any
 * exception leaves the total at 0. A path that does not exist is treated as a file, and an empty
 * file is created there.
 */
package com.garritia.lvdou.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
    /**
     * Unit codes for getFileOrFilesSize; any other value makes it return 0.
     */
    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    /**
     * 调用此方法自动计算指定文件或指定文件夹的大小
     * @param filePath 文件路径
     * @return 计算好的带B、KB、MB、GB的字符串
     */
    public static String getAutoFileOrFilesSize(String filePath){
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()){
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小","获取失败!");
        }
        // A failed measurement still returns a text, "0B".
        return FormetFileSize(size);
    }

    /**
     * 获取指定文件夹大小
     */
    private static long getFileSizes(File f) throws Exception{
        long size = 0;
        // listFiles returns null for a folder that cannot be listed; the resulting exception
        // reaches the caller's catch and the whole total becomes 0.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++){
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 取得文件大小，文件不存在时创建空文件
     */
    private static long getFileSize(File f) throws Exception{
        long size = 0;
        // Opening a stream and closing it again before reading the length makes an unreadable file
        // throw here instead of reporting its length.
        if (f.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = f.length();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        } else {
            // A missing file is created empty as a side effect and counts as 0 bytes.
            f.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    private static String FormetFileSize(long fileSize){
        // Picks the largest unit the size reaches, using powers of 1024: 1536 bytes gives
        // "1.50KB", 512 gives "512.00B". The format uses the default locale, so the decimal
        // separator can differ.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize == 0) {
            fileSizeString = "0B";
        }else if (fileSize < 1024){
            fileSizeString = df.format((double) fileSize) + "B";
        }else if (fileSize < 1048576){
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        }else if (fileSize < 1073741824){
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        }else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 调用此方法自动计算指定文件或指定文件夹的大小
     * @param filePath 文件路径
     * @param sizeType：单位类型
     * @return 计算好的带B、KB、MB、GB的double值
     */
    public static double getFileOrFilesSize(String filePath, int sizeType){
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()){
                size = getFileSizes(file);
            }else{
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小","获取失败!");
        }
        return FormetFileSize(size,sizeType);
    }

    /**
     * 转换文件大小,指定转换的类型
     */
    private static double FormetFileSize(long fileSize,int sizeType){
        // Locale.US fixes the decimal point so Double.valueOf can parse the formatted text; the
        // value is rounded to two decimals, so 1536 bytes as KB gives 1.5.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double fileSizeLong = 0;
        switch(sizeType)
        {
            case SIZETYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileSize));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1024));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1048576));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1073741824));
                break;
        }
        return fileSizeLong;
    }
}
