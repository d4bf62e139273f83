package com.cisco.idscommon.config;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Element;

/**
 * Description: Extension for BaseType to handle jdom attributes for a
 * timeParameter node.
 *
 * @see BaseType
 */

public class TimeParameter extends BaseType
{
    // Configured minimum value required for the time parameter (hh:mm:ss)
    String minValue = "00:00:00";

    // Configured maximum value required for the time parameter (hh:mm:ss)
    String maxValue = "23:59:59";

    // Configured defaultValue for the time parameter (hh:mm:ss)
    String defaultValue = null;

    /**
     * Constructor for this clas, extends the baseType constructor to add the
     * min/max and default values for the time parameters.
     *
     * @param element
     *            jdom element representing a specific timeParameter instance.
     * @see BaseType#BaseType
     */
    public TimeParameter(Element element)
    {
        // The element must be non-null because its attributes are read straight after this call.
        super(element);

        // With no "default" attribute this stays null, and getDefaultValue then returns null.
        this.defaultValue = element.getAttributeValue("default");

        // Without a "min" attribute the lower bound stays "00:00:00". Values are not checked here;
        // validate parses them later.
        String min = element.getAttributeValue("min");
        if (min != null)
            minValue = min;

        // Without a "max" attribute the upper bound stays "23:59:59".
        String max = element.getAttributeValue("max");
        if(max != null)
            maxValue = max;
    }

    /**
     * Validates proposed string against the configured specs for a specific
     * timParameter.
     *
     * @param val
     *            A string representation of a Time in the format HH:mm:ss.
     *
     * @exception ValidationException
     *                Thrown upon validation failure.
     */
    public void validate(String val) throws ValidationException
    {
        //------------------------------------------------------------
        //  Ensure the proposed value has some length
        //------------------------------------------------------------

        if ((val == null) || (val.length() == 0))
            throw new ValidationException("Validation Error: No value to validate.", getTypeName());

        //------------------------------------------------------------
        // Validate that the time is in the expected format
        //------------------------------------------------------------

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        if(format == null)
        {
            throw new ValidationException("Validation Error: The time provided (" + val +
                    ") is not in the required format [HH:mm:ss]", getTypeName());
        }
        else
        {
            Date newTime = null;
            try
            {
                // SimpleDateFormat is lenient by default and parses only a leading prefix, so
                // "12:75:00" or "12:00:00xyz" can get past this step. The split and range checks
                // below still reject them.
                newTime = format.parse(val);
                if(minValue != null)
                {
                    Date min = format.parse(minValue);
                    // Both times are parsed by the same format onto the same base date, so this
                    // compares time of day only: "08:30:00" against a min of "09:00:00" gives less
                    // than 0.
                    if(newTime.compareTo(min) < 0)
                        throw new ValidationException("Validation Error: The time provided (" + val +
                                ") is less than the required minimum(" + minValue + ").", getTypeName());
                }
                if(maxValue != null)
                {
                    Date max = format.parse(maxValue);
                    if(newTime.compareTo(max) > 0)
                        throw new ValidationException("Validation Error: The time provided (" + val +
                                ") is greater than the maximum(" + maxValue + ").", getTypeName());
                }
            }
            catch(ValidationException ve)
            {
                throw ve;
            }
            catch(Exception e)
            {
                newTime = null;
            }

            // A parse failure, including one on a configured min or max, leaves newTime null.
            if(newTime == null)
            {
                throw new ValidationException("Validation Error: The time supplied (" + val +
                       ") is improperly formed.", getTypeName());
            }
        }

        // String.split drops trailing empty strings, so "12:00:00:" would still split into 3
        // parts. That is why this explicit end check is needed.
        if(val.endsWith(":") || val.startsWith(":"))
        {
            throw new ValidationException("Validation Error: The time provided (" + val +
                    ") isn't in the required format [HH:mm:ss]", getTypeName());
        }

        String vals[] = val.split(":");
        // The value must have exactly hours, minutes and seconds: "12:00" and "1:2:3:4" both fail.
        if(vals.length != 3)
        {
            throw new ValidationException("Validation Error: The time provided (" + val +
                    ") does not have 3 ':' delimited values", getTypeName());
        }

        try
        {
            // Hours must be 0-23, and minutes and seconds 0-59.
            int val1 = Integer.parseInt(vals[0]);
            if((val1 < 0) || (val1 > 23))
                throw new ValidationException("Validation Error: The time provided (" + val +
                    ") contains out of range hours value", getTypeName());
            val1 = Integer.parseInt(vals[1]);
            if((val1 < 0) || (val1 > 59))
                throw new ValidationException("Validation Error: The time provided (" + val +
                    ") contains out of range minutes value", getTypeName());
            val1 = Integer.parseInt(vals[2]);
            if((val1 < 0) || (val1 > 59))
                throw new ValidationException("Validation Error: The time provided (" + val +
                    ") contains out of range seconds value", getTypeName());
        }
        catch(NumberFormatException ee)
        {
            // Only parse errors land here; the range exceptions above are not caught by this
            // handler.
            throw new ValidationException("Validation Error: The time provided (" + val +
                    ") hours, minutes or seconds contain some nonnumeric values", getTypeName());
        }
    }

    /**
     * Returns the configured minimum value for the parameter.
     *
     * @return String
     */
    public String getMinValue()
    {
        return minValue;
    }

    /**
     * Returns the configured maximum value for the parameter.
     *
     * @return String
     *
     */
    public String getMaxValue()
    {
        return maxValue;
    }

    /**
     * Returns the configured default value for the parameter.
     *
     * @return String
     *
     */
   public String getDefaultValue()
   {
       // Both getters return the raw "default" attribute, which may be null.
       return getDefaultTime();
   }

   public String getDefaultTime()
   {
       return defaultValue;
   }
}
