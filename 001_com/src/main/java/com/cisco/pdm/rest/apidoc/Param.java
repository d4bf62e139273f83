/*
 * Runtime method annotation that describes one request parameter; location is the only required
 * element and type falls back to Void.class. Param is also nested inside Api, Operation and
 * ParamSet.
 */
package com.cisco.pdm.rest.apidoc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Param {
	String name() default "";
	String alias() default "";
	String defaultValue() default "";
	boolean required() default false;
	boolean multiple() default false;
	String description() default "";
	Class<?> type() default Void.class;
	String location(); // path, form, body, query
}
