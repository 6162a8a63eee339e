/*
 * An empty subclass of RegexMatcher; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.RegexMatcher;

public class FormValidation extends RegexMatcher {
}
