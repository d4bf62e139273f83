/*
 * Meta-annotation that binds ChoiceSerializer and ChoiceDeserializer to the whole annotated value
 * through JacksonAnnotationsInside; kinds lists the several ObjectTypes the value may take.
 */
package com.cisco.pdm.rest.codec;

import com.cisco.pdm.rest.model.ChoiceDeserializer;
import com.cisco.pdm.rest.model.ChoiceSerializer;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(
    using = ChoiceSerializer.class
)
@JsonDeserialize(using = ChoiceDeserializer.class)
public @interface ListCodec {
    ObjectType[] kinds();
}
