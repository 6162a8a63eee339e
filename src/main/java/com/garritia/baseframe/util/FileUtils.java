/*
 * Adds nothing to FileHelper; it offers FileHelper's members under this name.
 */
package com.garritia.baseframe.util;

public class FileUtils extends FileHelper {
}
