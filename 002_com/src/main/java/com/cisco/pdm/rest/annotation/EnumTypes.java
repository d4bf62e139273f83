package com.cisco.pdm.rest.annotation;

import com.cisco.pdm.rest.support.ObjectKind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property whose value is one of the named kinds, written inline.
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumTypes {
	ObjectKind[] kinds();
}
