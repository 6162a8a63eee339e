/*
 * An empty subclass of JsonUtils; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.JsonUtils;

public class RequestUtil extends JsonUtils {
}
