package com.cisco.pdm.rest.validator;

import com.cisco.pdm.pdmdata.model.ValidatedString;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Accepts a String or ValidatedString equal to one of the InList values, ignoring case. null and
 * any other type are invalid.
 */
public class ListValidator implements ConstraintValidator<InList, Object> {

    private String[] allowedValues;

    @Override
    public void initialize(final InList propertyValue) {
        this.allowedValues = propertyValue.value();
    }

    @Override
    public boolean isValid(final Object obj, final ConstraintValidatorContext context) {
        // Rejecting null here makes every @InList property effectively required.
        if (obj == null) {
            return false;
        } else if (obj instanceof ValidatedString) {
            return isValidInput(((ValidatedString)obj).getValue(), allowedValues);
        } else if (obj instanceof String) {
            return isValidInput((String)obj, allowedValues);
        }
        return false;
    }

    /**
     * Validates whether the object value is allowed.
     *
     * @param val object to be validated
     * @param list array of allowed values to validate the value against
     * @return true if value is in the allowed list or false otherwise
     */
    public boolean isValidInput(final String val, final String[] list){
        if(val == null || list == null){
            return false;
        }
        for(int i = 0; i < list.length; i++){
            // No trimming is done. With allowed {"tcp","udp"}, "TCP" passes but "tcp " does not.
            if(val.equalsIgnoreCase(list[i])){
                return true;
            }
        }
        return false;
    }
}
