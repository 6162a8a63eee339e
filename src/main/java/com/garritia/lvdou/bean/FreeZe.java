/*
 * Empty class that carries no data.
 */
package com.garritia.lvdou.bean;

public class FreeZe {

}
