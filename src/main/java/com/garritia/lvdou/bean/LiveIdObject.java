/*
 * Wraps a single long live id.
 */
package com.garritia.lvdou.bean;

public class LiveIdObject {

    private long liveId;

    public long getLiveId() {
        return liveId;
    }
}
