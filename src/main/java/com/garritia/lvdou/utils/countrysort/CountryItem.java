/*
 * Adds the sort letter, set by the loader after construction, and search aliases that start empty.
 */
package com.garritia.lvdou.utils.countrysort;

public  class CountryItem extends Country{
    public CountryItem(String name, String number, String pinyin){
        super(name, number, pinyin);
    }
    public String sortKey;
    public SearchAliases aliases = new SearchAliases();
}
