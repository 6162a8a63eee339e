/*
 * Static helpers for phone and email checks, Base64 Java serialization, number and price
 * formatting, key building, truncation and a two-line styled span. formatPrice builds on
 * formatNumber. The short-named methods at the end only forward to these helpers.
 */
package com.garritia.baseframe.util;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class StringUtils{

	/**
	 * <p>
	 * 根据号码对字符串判断是否是手机号
	 * </p>
	 * 
	 * @param mobiles 手机号
	 * @return true 是号码；false 不是号码
	 */
	public static boolean isPhoneNumber(String mobiles) {
		// Every "+86" is removed, and the rest must be 11 digits starting with 1 and then 3–9:
		// "+8613812345678" becomes "13812345678" and matches. A null argument throws from replace.
		return RegexMatcher.matches("^[1][3456789][0-9]{9}$", mobiles.replace("+86", ""));
	}
	/**
	 * 序列化对象（Base64格式）.
	 */
	public static String serialize(Object object) {
		if (object==null) {
			return null;
		}
		// When writing fails, for example on a non-Serializable object, the result is this empty
		// string, while a null object gives null.
		String serStr = "";
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream;
		try {
			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(object);
			// Base64.DEFAULT wraps the encoded text with line breaks; deserialize decodes with the
			// same flag, which accepts them.
			serStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));

			byteArrayOutputStream.close();
			objectOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return serStr;
	}

	/**
	 * 反序列化对象.
	 */
	@SuppressWarnings("resource")
	public static Object deserialize(final String serStr) {
		// Null or empty input gives null. Stream and class-lookup errors are printed and also give
		// null.
		if (TextUtils.isEmpty(serStr)) {
			return null;
		}
		ObjectInputStream objectInputStream = null;
		byte[] stringToBytes = Base64.decode(serStr.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(stringToBytes);
		Object obj = null;
		try {
			objectInputStream = new ObjectInputStream(byteArrayInputStream);
			obj = objectInputStream.readObject();
			byteArrayInputStream.close();
			objectInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} 
		return obj;
	}
	/**
	 * Uses the default locale, no grouping and at most two fraction digits, rounded toward
	 * negative infinity: 1234.567 gives "1234.56", -1.234 gives "-1.24", and 2.50 gives "2.5".
	 */
	public static String formatNumber(double number) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		nf.setGroupingUsed(false);
		nf.setRoundingMode(RoundingMode.FLOOR);
		return nf.format(number);
	}
	/** 获取key格式 */
	public static String buildKey(long uId) {
		// For example, uId 42 gives "3678_42_prod".
		return "3678_" + uId + "_prod";
	}

	/**
	 * 省略一定数量的字符.
	 */
	public static String ellipsize(String text, String postfix, int limit) {
		// Only the length of postfix is used, and "..." is always appended: "abcdefgh" with
		// postfix ".." and limit 6 exceeds 6 - 2 = 4, so the result is "abcd...".
		return text.length() <= limit - postfix.length() ? text : text.substring(0, limit - postfix.length())
				+ "...";
	}

	public static SpannableStringBuilder buildTwoLineSpan(String content1, String content2, int color) {
		final ColorStateList color1 = ColorStateList.valueOf(color);
		SpannableStringBuilder builder = new SpannableStringBuilder(content1 + "\n" + content2);
		// Only the first line gets bold text at size 45 in the given color; the second line keeps
		// the default look.
		builder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, 45, color1, null), 0, content1.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}

	/**
	 * 格式化价格
	 * 
	 * @param sum
	 */
	public static String formatPrice(double sum) {
		// Zero or negative sums are returned as "0".
		String price = 0 + "";
		if (sum > 0) {
			price = formatNumber(sum);
		}
		if (!TextUtils.isEmpty(price)) {
			// Runs only when the formatted text contains a '.' separator.
			if (price.contains(".")) {
				String[] s = price.split("\\.");
				// Trims the fraction to two digits and drops one trailing zero: 12.345 formats to
				// "12.34", and the fraction "34" is kept.
				if (s[1].length() > 2) {
					s[1] = s[1].substring(0, 2);
					if (s[1].length() == 2 && s[1].substring(s[1].length() - 1).equals("0")) {
						s[1] = s[1].substring(0, 1);
					}
				} else if (s[1].length() == 2) {
					if (s[1].substring(s[1].length() - 1).equals("0")) {
						s[1] = s[1].substring(0, 1);
					}
				}
				// A zero fraction drops the point: "5.0" becomes "5".
				if ((double) Double.valueOf(s[1]) == 0) {
					price = s[0];
				}else{
					price = s[0] + "." + s[1];
				}
			}
		}
		return price;
	}
	
	/**
	 * 判断是不是一个合法的电子邮件地址
	 */
	public static boolean isEmail(String email) {
		// Surrounding whitespace is allowed. "a.b@x-y.com" matches as "a", ".b", "@x", "-y" and
		// ".com".
		return Pattern
				.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")
				.matcher(email).matches();
	}

	/**
	 * 字符串是否为空白
	 * 
	 * @return 如果为null或字符串长度为0或字符串全是空白字符则返回true，否则false
	 */
	public static boolean isBlank(String input) {
		return (input == null || input.trim().length() == 0);
	}

	/**
	 * 字符串是否为空
	 */
	public static boolean isEmpty(String input) {
		// Trims first, so a whitespace-only string counts as empty, as in isBlank.
		if (input != null)
			input = input.trim();
		return TextUtils.isEmpty(input);
	}

	/**
	 * 字符串是否不为空
	 */
	public static boolean isNotEmpty(String input) {
		return !isEmpty(input);
	}

	/**
	 * These methods pass their arguments unchanged to the helpers above.
	 */
	public static String num(double number) {
		return formatNumber(number);
	}

	public static String getTenectUid(long uId) {
		return buildKey(uId);
	}

	public static String valueOf(long uId) {
		return buildKey(uId);
	}

	public static String TextStyle(String text, String postfix, int limit) {
		return ellipsize(text, postfix, limit);
	}

	public static String formatName(String text, String postfix, int limit) {
		return ellipsize(text, postfix, limit);
	}

	public static SpannableStringBuilder replacearry(String content1, String content2, int color) {
		return buildTwoLineSpan(content1, content2, color);
	}

	public static String put(Object object) {
		return serialize(object);
	}

	public static Object get(String serStr) {
		return deserialize(serStr);
	}
}
