/*
 * Holds one check method, which throws a NullPointerException when called.
 */
package com.garritia.lvdou.view.dialog;

public class PendingCheck {
    public boolean check(){
        throw null;
    }
}
