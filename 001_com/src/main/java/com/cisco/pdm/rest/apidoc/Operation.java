/*
 * Runtime method annotation that describes one REST operation; only operationId and path are
 * required, returnType falls back to Void.class, and params defaults to one placeholder Param with
 * an empty location.
 */
package com.cisco.pdm.rest.apidoc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Operation {
	String summary() default "";
	String tag() default "";
	String group() default "";
	String operationId();
	String path();
	Class<?> returnType() default Void.class;
	boolean deprecated() default false;
	Param[] params() default {@Param(location="")};
}
