/*
 * Orders CountryItem objects by sortKey: "@" comes before every other key and "#" after every
 * other key, other keys follow plain string order, and equal keys compare as 0. Example: "@" < "A"
 * < "Z" < "#".
 */
package com.garritia.lvdou.utils.countrysort;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountryItem> {
    @Override
    public int compare(CountryItem lhs, CountryItem rhs) {
        if (lhs.sortKey.equals(rhs.sortKey)) {
            return 0;
        }
        else if (lhs.sortKey.equals("@") || rhs.sortKey.equals("#")) {
            return -1;
        }
        else if (lhs.sortKey.equals("#") || rhs.sortKey.equals("@")) {
            return 1;
        }
        else {
            return lhs.sortKey.compareTo(rhs.sortKey);
        }
    }
}
