/*
 * Stores a province, city, IP and coordinate for one location and defines equality on province
 * code, city code and coordinate, ignoring case.
 */
package com.garritia.lvdou.bean;

public class Mlocation {

	public String provinceCode; // 省标识码
	public String provinceName; // 省
	public String cityCode; // 市标识码
	public String cityName; // 市
	public String ip; // ip
	public String coordinate; // 经纬度

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof Mlocation)) {
			return false;
		}
		Mlocation other = (Mlocation) object;
		// Names and ip play no part in equality.
		return provinceCode.equalsIgnoreCase(other.provinceCode)
				&& cityCode.equalsIgnoreCase(other.cityCode)
				&& coordinate.equalsIgnoreCase(other.coordinate);
	}

	@Override
	public int hashCode() {
		int result = caseInsensitiveHash(provinceCode);
		result = 31 * result + caseInsensitiveHash(cityCode);
		result = 31 * result + caseInsensitiveHash(coordinate);
		return result;
	}

	private static int caseInsensitiveHash(String s) {
		if (s == null) {
			return 0;
		}
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			// Upper-then-lower casing each char matches how equalsIgnoreCase compares chars, so
			// "Ab" and "aB" hash alike just as they compare equal.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}
}
