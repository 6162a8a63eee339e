/*
 * Single-method callback that code invokes to signal that some work has finished.
 */
package com.garritia.lvdou.util;

public interface FinishListener {
    void onFinished();
}
