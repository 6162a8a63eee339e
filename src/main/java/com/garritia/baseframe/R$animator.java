/*
 * Holds a single animator resource identifier as a compile-time constant.
 */
package com.garritia.baseframe;

public final class R$animator
{
    public static final int design_appbar_state_list_animator = 2130837504;
    
    private R$animator() {}
}
