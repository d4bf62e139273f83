/*
 * Holds text constraints read from an element's attributes and checks a string against length
 * bounds and a regular expression. Attributes missing from the element leave the field defaults:
 * length 1 to 2047 and a pattern accepting only characters 0x21 through 0x7E, so a space fails.
 */
package com.cisco.idscommon.config;

import java.util.regex.Pattern;

import org.jdom.Element;

public class TextSetting extends BaseType
{
    String  pattern = "^[\\x21-\\x7E]*$";
    int     minLength = 1;
    int     maxLength = 2047;
    boolean ignoreCase = false;
    boolean hidden = false;
    boolean allowAnything = false;
    String  defaultValue = null;
    boolean allowLinkedVariable = false;
    String additionalValidation = null;

    public TextSetting(Element element)
    {
        super(element);
        String value = element.getAttributeValue("pattern");
        if (value != null)
        {
            pattern = value;
        }
        value = element.getAttributeValue("min");
        if (value != null)
        {
            // Integer.parseInt throws NumberFormatException on a non-numeric min or max, and it
            // propagates out of the constructor.
            minLength = Integer.parseInt(value);

        }
        value = element.getAttributeValue("max");
        if (value != null)
        {
            maxLength = Integer.parseInt(value);
        }
        value = element.getAttributeValue("ignoreCase");
        if (value != null)
        {
            // Only the exact lowercase string true sets the flag, and any other present value,
            // including TRUE, clears it; hidden, allowAnything and allowLinkedVariable follow the
            // same rule.
            if (value.equals("true"))
                ignoreCase = true;
            else
                ignoreCase = false;
        }
        value = element.getAttributeValue("hidden");
        if (value != null)
        {
            if (value.equals("true"))
                hidden = true;
            else
                hidden = false;
        }
        value = element.getAttributeValue("allowAnything");
        if (value != null)
        {
            if (value.equals("true"))
                allowAnything = true;
            else
                allowAnything = false;
        }
        value = element.getAttributeValue("allowLinkedVariable");
        if (value != null)
        {
            if (value.equals("true"))
                allowLinkedVariable = true;
            else
                allowLinkedVariable = false;
        }
        defaultValue = element.getAttributeValue("default");
        additionalValidation = element.getAttributeValue("additionalValidation");
    }

    public void validate(String value) throws ValidationException
    {
        int len = 0;
        // A null value counts as length 0. The pattern check runs only when len > 0, so with min
        // set to 0 both null and the empty string pass.
        if (value != null)
            len = value.length();
        // check min length
        if (len < minLength)
            throw new ValidationException("Validation Error: Value is too short, must be at least " + minLength + " characters.", getTypeName());
        // check max length
        if (len > maxLength)
            throw new ValidationException("Validation Error: Value is too long, must be less than " + maxLength + " characters.", getTypeName());
        // check pattern
        if (len > 0 && pattern != null && !Pattern.matches(pattern, value))
            throw new ValidationException("Validation Error: Value is malformed, must match " + pattern + " pattern.", getTypeName());
    }

    public String getPattern()
    {
        return pattern;
    }

    public int getMinLength()
    {
        return minLength;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public boolean isIgnoreCase()
    {
        return ignoreCase;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public boolean isAllowAnything()
    {
        return allowAnything;
    }

    public String getDefaultValue7()
    {
        return defaultValue;
    }

    /**
     * Delegates to getDefaultValue7, which returns the raw default attribute or null.
     */
    public String getDefaultValue()
    {
        return getDefaultValue7();
    }

    public boolean isAllowLinkedVariable()
    {
        return allowLinkedVariable;
    }

}
