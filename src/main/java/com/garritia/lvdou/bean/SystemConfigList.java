/*
 * Holds a list of SystemConfig entries.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class SystemConfigList {

    private List<SystemConfig> systemConfigList;

    public List<SystemConfig> getSystemConfigList() {
        return systemConfigList;
    }
}
