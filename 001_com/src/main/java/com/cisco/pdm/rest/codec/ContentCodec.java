/*
 * Meta-annotation like Codec, but it binds through contentUsing, so ObjectReferenceSerializer and
 * GroupOrObjectDeserializer act on each element of a container value rather than on the container
 * itself; kind names the element ObjectType.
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
@JsonSerialize(contentUsing=ObjectReferenceSerializer.class)
@JsonDeserialize(contentUsing=GroupOrObjectDeserializer.class)
public @interface ContentCodec {
	ObjectType kind();
}
