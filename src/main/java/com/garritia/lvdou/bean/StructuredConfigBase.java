/*
 * Holds a list of StructuredConfig entries.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class StructuredConfigBase {

    private List<StructuredConfig> structuredConfigList;

    public List<StructuredConfig> getStructuredConfigList() {
        return structuredConfigList;
    }
}
