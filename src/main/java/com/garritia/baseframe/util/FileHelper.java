/*
 * File-system helpers for creating directories and files, deleting trees, and mapping a source
 * path to a cache file named by its MD5 digest written in base 36. createFile builds missing
 * parents through getParentPath and createDirectory. resolveCachePath keeps paths that exist or
 * are content URIs and sends the rest through getCachePathFor and hashToBase36.
 */
package com.garritia.baseframe.util;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHelper {
	/**
	 * Maps a magnitude index from 0 to 3 to a size-unit label.
	 */
	private static SparseArray<String> sizeUnits; 
	
	static {
		sizeUnits = new SparseArray<String>();
		sizeUnits.put(0, "B");
		sizeUnits.put(1, "KB");
		sizeUnits.put(2, "M");
		sizeUnits.put(3, "G");
		
	}
	
	public static void createDirectory(String path) {
		File dir = new File(path);
		if (fileExists(dir)) {
			return;
		}
		dir.mkdirs();
	}

	public static boolean fileExists(File file) {
		boolean result = file.exists();
		return result;
	}
	
	/**
     * digest算法
     *
     * @param bytes
     *            要加密过的字节数组
     * @return byte[] 被加密过的字节数组
     *
     */
    private static byte[] md5Digest(byte[] bytes) {
        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return algorithm.digest();
    }

    public static File createFile(String path) {
        File file = new File(path);
        if (fileExists(file)) {
            return file;
        }
        // Expects the path to have a parent component, because getParentPath builds a File from
        // File.getParent.
        String parent = getParentPath(path);
        createDirectory(parent);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            // null signals that creation failed; an existing file returns earlier without reaching
            // this step.
            return null;
        }
        return new File(path);
    }

    public static boolean deleteRecursive(String filepath) {
        // Blank or nonexistent paths count as already deleted and return true.
        if (StringUtils.isBlank(filepath)) {
            return true;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        } else if (file.isDirectory()) {
            // Children are removed first because File.delete fails on a non-empty directory. Their
            // results are ignored, so a leftover child shows up only as false from the final
            // delete.
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursive(child.getAbsolutePath());
                }
            }
        } else {
            return false;
        }
        return file.delete();
    }

    public static String hashToBase36(final String s) {
        // 对加密之后的字符串转换成base36
        byte[] bytes = FileHelper.md5Digest(s.getBytes());
        BigInteger bigInt = new BigInteger(bytes);
        // BigInteger reads the 16 digest bytes as signed, so abs keeps a minus sign out of the
        // name; the base-36 text has at most 25 digits.
        bigInt = bigInt.abs();
        String result = bigInt.toString(36);
        return result;
    }

    public static String resolveCachePath(String originPath) {
        return (isExistingPath(originPath) || isContentUri(originPath)) ? originPath
                : getCachePathFor(originPath);
    }

    public static String getParentPath(String path) {
        File file = new File(path);
        String parent = file.getParent();
        file = new File(parent);
        return file.getPath();
    }

    public static String getFileName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        String sp = File.separator;
        // "/a/b/c.jpg" yields "c.jpg"; a path without the separator is returned as is, and so is a
        // null or empty one.
        int pos = filePath.lastIndexOf(sp);
        if (pos != -1) {
            filePath = filePath.substring(pos + 1);
        }
        return filePath;
    }

    private static boolean isContentUri(String path) {
        return path.startsWith("content:");
    }

    private static boolean isExistingPath(String path) {
        File file = new File(path);
        return file.exists();

    }

    public static String getCachePathFor(String pathStr) {
        return AppUtils.getCachePath() + File.separator
                + FileHelper.hashToBase36(pathStr);
    }

    public static boolean deleteFile(String filepath) {
        return deleteRecursive(filepath);
    }

    public static File getFile(String path) {
        // Unlike a plain File constructor, this creates the file and its missing parent
        // directories on disk, and it returns null when creation fails.
        return createFile(path);
    }

    public static String getPath(Context context, Uri uri) {
        return UriUtils.getPath(context, uri);
    }

    /**
     * Closes the stream if it is not null; an IOException from close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
