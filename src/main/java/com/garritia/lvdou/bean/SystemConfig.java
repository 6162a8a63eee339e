/*
 * Read-only pair of program and programValue strings.
 */
package com.garritia.lvdou.bean;

public class SystemConfig {

    private String program;
    private String programValue;

    public String getProgram() {
        return program;
    }

    public String getProgramValue() {
        return programValue;
    }
}
