/*
 * Wraps a string-keyed map in a Serializable class; the map is stored and returned by reference.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

    private Map<String,Object> map;

    public Map<String,Object> getMap() {
        return map;
    }

    public void setMap(Map<String,Object> map) {
        this.map = map;
    }
}
