package com.cisco.pdm.rest.validator;

import com.cisco.pdm.rest.model.ErrorCodes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Restricts a string property to one of the listed values (case ignored); ListValidator checks it.
 * The message is the error code reported when the value is not in the list.
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Constraint(validatedBy = ListValidator.class)
public @interface InList {
    public String[] value();

    public String message() default ErrorCodes.INVALID_INPUT;

    public Class<?>[] groups() default {};

    public Class<? extends Payload>[] payload() default {};
}
