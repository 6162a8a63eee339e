/*
 * Single-method callback signalling that a piece of work has completed.
 */
package com.garritia.lvdou.util;

public interface Callback2 {
    void onComplete();
}
