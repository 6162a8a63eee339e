/*
 * Holds one animator resource identifier as a constant in a final class that cannot be
 * instantiated.
 */
package com.evrarex.androidcustomcamera;

public final class R$animator {
    public static final int design_appbar_state_list_animator = 2130837504;

    private R$animator() {
    }
}
