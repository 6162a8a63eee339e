/*
 * Gives countries a sort letter and filters a country list against a search key. Keys that start
 * with a digit, "+" or "/" are matched against dialling codes and names. Any other key is matched,
 * ignoring case, against the name, the pinyin with spaces removed, and both search aliases.
 */
package com.garritia.lvdou.utils.countrysort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryIndexer {
    public CountryIndexer() {
        // PinyinUtil.init is called once for each new indexer, before it is used.
        PinyinUtil.init();

    }
    public String getSortLetter(String enCountryName) {
        // Null or blank input returns null, and the activity treats that as a sign to fall back to
        // the raw name.
        if (enCountryName == null || "".equals(enCountryName.trim())) {
            return null;
        }
        // 获取ENGLISH字符 并 转化大写
        String letter = enCountryName.trim().substring(0,1).toUpperCase(Locale.CHINESE);
        if (letter.matches("[A-Z]")) {
            return letter.toUpperCase(Locale.CHINESE);
        }
        // Anything other than a Latin letter, such as a digit or a Chinese character, falls into
        // the "#" group. Example: "zhong guo" gives "Z" and "1abc" gives "#".
        return "#";
    }


    public List<CountryItem> filterCountries(String key, List<CountryItem> countries) {
        List<CountryItem> filtered = new ArrayList<>();
        // A key starting with a digit, '+' or '/' counts as a number search.
        if (key.matches("^([0-9]|[/+]).*")) {
            // Hyphens and whitespace are removed the same way as normalizedNumber. For example,
            // "+86 10" becomes "+8610" and so matches a code stored as "+86-10".
            String number = key.replaceAll("\\-|\\s","");
            for (CountryItem country: countries) {
                String name = country.countryName;
                if (name != null) {
                    if (name != null && country.normalizedNumber.contains(number) || country.countryName.contains(key)) {
                        // Each item is added at most once, and the result keeps the input order.
                        if (!filtered.contains(country)) {
                            filtered.add(country);
                        }
                    }
                }

            }
        }
        else {
            for (CountryItem country : countries) {
                // Countries without a code are left out of text search results.
                if (country.countryNumber != null) {
                    String name = country.countryName;
                    // Example: the key "Guo" lowercases to "guo" and matches a pinyin of "zhong
                    // guo", because spaces are removed before comparing.
                    if (name != null && (name.toLowerCase(Locale.CHINESE).contains(key.toLowerCase(Locale.CHINESE)) || country.pinyin.toLowerCase(Locale.CHINESE).replace(" ", "").contains(key.toLowerCase(Locale.CHINESE)) || country.aliases.nameAlias.toLowerCase(Locale.CHINESE).contains(key.toLowerCase(Locale.CHINESE)) || country.aliases.shortName.toLowerCase(Locale.CHINESE).contains(key.toLowerCase(Locale.CHINESE)))) {
                        if (!filtered.contains(country)) {
                            filtered.add(country);
                        }
                    }
                }
            }
        }
        return filtered;
    }
}
