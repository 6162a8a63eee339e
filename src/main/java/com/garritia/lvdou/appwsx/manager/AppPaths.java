/*
 * Fixed file locations under a wsx folder of the storage root, built once when the class loads;
 * each camelCase constant holds the same string as its upper-case pair.
 */
package com.garritia.lvdou.appwsx.manager;

import com.garritia.baseframe.util.StorageUtils;

/**
 * 旧版拍照、裁剪用到的文件位置
 */
public class AppPaths {
    public static final String ROOT = StorageUtils.getRootPath() + "wsx/";
    /** 拍照时相机写入的照片 */
    public static final String CAMERA_PHOTO_PATH = ROOT + "camera_photo.jpg";
    public static final String photoPath = CAMERA_PHOTO_PATH;
    /** 裁剪结果所在目录，以 / 结尾 */
    public static final String CROP_DIR = ROOT + "crop/";
    public static final String cropDir = CROP_DIR;
}
