package com.cisco.pdm.rest.doc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents a REST resource: the JSON schema files that describe its payload and the parameters
 * of its path.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiResource {
	String[] schema() default {};
	ApiParam[] params() default {};
}
