/*
 * Read-only holder for a version string, a file path and a description.
 */
package com.garritia.lvdou.bean;

public class AppInfo {

    private String version;
    private String filePath;
    private String description;

    public String getVersion() {
        return version;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDescription() {
        return description;
    }
}
