/*
 * Meta-annotation that bundles Jackson bindings: because of JacksonAnnotationsInside, a member
 * marked with it is written by ObjectReferenceSerializer and read by GroupOrObjectDeserializer as
 * a whole value, and kind names the expected ObjectType.
 */
package com.cisco.pdm.rest.codec;

import com.cisco.pdm.rest.model.ObjectReferenceSerializer;
import com.cisco.pdm.rest.model.GroupOrObjectDeserializer;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using=ObjectReferenceSerializer.class)
@JsonDeserialize(using=GroupOrObjectDeserializer.class)
public @interface Codec {
    ObjectType kind();
}
