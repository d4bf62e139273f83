package com.cisco.pdm.rest.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents one REST operation of a resource: the HTTP method (GET, GETALL, PUT, POST, DELETE ...),
 * the path below the resource and its parameters.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiOperation {
	String method();
	String path();
	ApiParam[] params() default {};
}
