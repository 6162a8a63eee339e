// Stand-in for GrowingIO's SDK (not served): the marker its build plugin puts on instrumented
// classes and methods.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
