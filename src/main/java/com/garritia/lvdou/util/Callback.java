package com.garritia.lvdou.util;

/**
 * Callback with no arguments or result, run when a request has succeeded.
 */
public interface Callback {
    void execute();
}
