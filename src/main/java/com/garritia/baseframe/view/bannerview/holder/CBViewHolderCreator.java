/*
 * Factory the banner calls once for every page it instantiates.
 */
package com.garritia.baseframe.view.bannerview.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
