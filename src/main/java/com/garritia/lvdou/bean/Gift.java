package com.garritia.lvdou.bean;

/**
 * The same gift as model.Gift, under the name the live screens import.
 */
public class Gift extends com.garritia.lvdou.model.Gift {
}
