package com.cisco.pdm.rest.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One parameter of a REST operation: its name and where it is passed (path, query, body); a body
 * parameter names its type instead.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiParam {
	String name() default "";
	String location();
	Class<?> type() default Void.class;
}
