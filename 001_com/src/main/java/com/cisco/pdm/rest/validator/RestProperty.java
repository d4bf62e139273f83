package com.cisco.pdm.rest.validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Restriction annotation providing the restricted value of the object.
 */
@Target( {ElementType.TYPE} )
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RestProperty {
    // Retained at runtime so it can be read by reflection. Applies to types only; defaults to an
    // empty string.
    public String value() default "";
}
