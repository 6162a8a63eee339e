/*
 * Callback with one method, called when verification passes.
 */
package com.garritia.lvdou.utils;

public interface VerifiedListener {
    void verifiedPassed();
}
