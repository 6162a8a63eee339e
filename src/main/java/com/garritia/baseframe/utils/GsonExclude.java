/*
 * Runtime-retained marker for classes, readable by reflection, carrying a needExcude flag that
 * defaults to false.
 */
package com.garritia.baseframe.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface GsonExclude
{
    boolean needExcude() default false;
}
