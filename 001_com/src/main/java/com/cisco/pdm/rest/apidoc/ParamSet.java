/*
 * Runtime method annotation that groups several Param entries under value, so one method can
 * declare more than one.
 */
package com.cisco.pdm.rest.apidoc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamSet {
	public Param[] value();
}
