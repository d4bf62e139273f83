/*
 * Runtime annotation for types that attaches parameter descriptors and tags; by default each array
 * holds one entry with empty strings.
 */
package com.cisco.pdm.rest.apidoc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Api {
	Param[] params() default {@Param(location="")};
	String[] tags() default {""};
}
