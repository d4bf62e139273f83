package com.cisco.pdm.pdmdata.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Marks fields of data model objects; retained at runtime.

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldTag {
   // Optional. When it is omitted, the name is the default empty string.
   public String name() default "";
}
