package com.cisco.pdm.rest.annotation;

import com.cisco.pdm.rest.support.ObjectKind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property holding a Choice: the kinds of value it may take.
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ChoiceField {
	ObjectKind[] kinds();
}
