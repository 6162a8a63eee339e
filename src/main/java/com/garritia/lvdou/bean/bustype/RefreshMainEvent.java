/*
 * Empty class with no fields, so an instance carries only its type.
 */
package com.garritia.lvdou.bean.bustype;

public class RefreshMainEvent {
}
