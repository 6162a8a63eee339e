/*
 * An empty subclass of EditTextUtils; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.EditTextUtils;

public class WidgetUtils extends EditTextUtils {
}
