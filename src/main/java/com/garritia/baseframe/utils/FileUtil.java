/*
 * An empty subclass of FileHelper; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.FileHelper;

public class FileUtil extends FileHelper {
}
