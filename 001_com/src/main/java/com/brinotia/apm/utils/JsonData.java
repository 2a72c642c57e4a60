/*
 * Runtime-retained marker for types, so reflection can detect it; ThreadInfo carries it.
 */
package com.brinotia.apm.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonData {
}
