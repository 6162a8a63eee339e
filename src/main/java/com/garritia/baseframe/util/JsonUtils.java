package com.garritia.baseframe.util;

import com.garritia.baseframe.utils.GsonExclude;

import java.io.StringReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class JsonUtils {

	public static String emptyObject = "{}";
	public static String emptyArray = "[]";

	private static com.google.gson.GsonBuilder defaultBuilder = new com.google.gson.GsonBuilder();
	/**
	 * exposeGson is built in the static block below, after exposeBuilder.excludeFieldsWithoutExposeAnnotation(). Initialisers and
	 * that block run in textual order, so both instances exist before first use.
	 */
	private static com.google.gson.Gson defaultGson = defaultBuilder.create();

	private static com.google.gson.GsonBuilder exposeBuilder = new com.google.gson.GsonBuilder();
	private static com.google.gson.Gson exposeGson;

	private static com.google.gson.Gson getDefaultGson() {
		return defaultGson;
	}

	/**
	 * Only toJson consults the GsonExclude annotation; fromJson always uses the default instance.
	 */
	private static com.google.gson.Gson selectGson(Class<?> clazz) {
		if (clazz.getAnnotation(GsonExclude.class) != null) {
			return exposeGson;
		} else {
			return defaultGson;
		}
	}

	static {
		exposeBuilder.excludeFieldsWithoutExposeAnnotation();
		exposeGson = exposeBuilder.create();
	}

	/**
	 * Any parse failure, including a null json string, returns null.
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return getDefaultGson().fromJson(new StringReader(json), classOfT);
		} catch (Exception e) {
			AppLog.error("JSON ERROR!", e.getMessage());
		}
		return null;
	}

	/**
	 * Null gives "{}". On failure, collection-like and array values fall back to "[]" and
	 * everything else to "{}".
	 */
	public static String toJson(Object obj) {
		String json = emptyObject;
		try {
			if (obj != null) {
				json = selectGson(obj.getClass()).toJson(obj);
			}
		} catch (Exception e) {
			AppLog.error("JSON ERROR!", e.getMessage());
			if (obj instanceof Collection || obj instanceof Iterator
					|| obj instanceof Enumeration
					|| (obj != null && obj.getClass().isArray()))
				json = emptyArray;
		}
		return json;
	}
}
