/*
 * Holds a list of SystemConfig entries under the structuredConfigList name.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class StructuredConfigBase1 {

    private List<SystemConfig> structuredConfigList;

    public List<SystemConfig> getStructuredConfigList() {
        return structuredConfigList;
    }
}
