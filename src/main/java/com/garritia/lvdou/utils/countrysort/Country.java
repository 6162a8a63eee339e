/*
 * Holds a country's name, dialling code and pinyin, plus a copy of the code with hyphens and
 * whitespace removed for number search; for example, "+1 684" becomes "+1684".
 */
package com.garritia.lvdou.utils.countrysort;

public class Country {
    public String countryName;
    public String countryNumber;
    public String pinyin;
    public String normalizedNumber;
    public Country(String name, String number, String pinyin) {
        this.countryName = name;
        this.countryNumber = number;
        this.pinyin = pinyin;
        if (number != null) {
            this.normalizedNumber = this.countryNumber.replaceAll("\\-|\\s","");
        }
    }
}
