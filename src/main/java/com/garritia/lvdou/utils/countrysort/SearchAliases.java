/*
 * Extra search strings. Both start empty, so filtering can lowercase them.
 */
package com.garritia.lvdou.utils.countrysort;

public class SearchAliases {
    public  String nameAlias = "";
    public  String shortName = "";
}
