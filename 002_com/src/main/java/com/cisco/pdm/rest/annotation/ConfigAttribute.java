package com.cisco.pdm.rest.annotation;

import com.cisco.pdm.rest.support.ObjectKind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property that refers to config objects: the kinds it may refer to (groups expand into
 * their members). The schema writer turns them into the allowed kind values.
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigAttribute {
	ObjectKind[] kind();
}
