/*
 * Runtime annotation that records an ObjectType kind; unlike Codec, it carries no Jackson
 * serializer binding.
 */
package com.cisco.pdm.rest.codec;

import com.cisco.pdm.rest.model.ObjectType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TypeRef {
	ObjectType kind();
}
