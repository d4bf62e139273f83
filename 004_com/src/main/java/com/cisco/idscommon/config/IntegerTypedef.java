package com.cisco.idscommon.config;

import org.jdom.Element;

/**
* object which will handle the typedef and properties of a type declared as an
* integer
*/
public class IntegerTypedef extends BaseType
{
    boolean  signed = true;
    boolean  hasDefault = false;
    String   defaultValue = null;
    
    /**
     * Without min or max attributes the range is 0 to 4294967295 (0xFFFFFFFF).
     */
    long     min = 0;
    long     max = 0xFFFFFFFFL;
    
    String   units = "none";
    
    /**
     * construct the object and store the relevant properties such as the
     * units, min value, max value and default value.
     * 
     * @param typeElem
     *            the element which holds the data for this
     *            type
     */
    public IntegerTypedef(Element typeElem)
    {
        super(typeElem);
        
        String minStr = typeElem.getAttributeValue("min");
        String maxStr = typeElem.getAttributeValue("max");
        String defaultValue = typeElem.getAttributeValue("default");
        String units = typeElem.getAttributeValue("units");
        
        // Long.parseLong throws NumberFormatException on a non-numeric attribute. createTypedef
        // turns that into a null typedef, and the registry then fails to load.
        if(minStr != null)
        {
            this.min = Long.parseLong(minStr);
        }
        
        if(maxStr != null)
        {
            this.max = Long.parseLong(maxStr);
            
            // Only a max of exactly -1 is widened, to 9223372036854775807. Any other negative max
            // is kept as given.
            if(this.max == -1)
            {
                // means maximum value for a signed long value
                this.max = 0x7FFFFFFFFFFFFFFFL;
            }
        }
        
        if(defaultValue != null)
        {
            this.defaultValue = defaultValue;
            this.hasDefault = true;
        }
        
        if(units != null)
        {
            this.units = units;
        }
    }

    /**
     * validate the given value against the property of this object.  This will
     * check the value against any min and max values that were specified when
     * this object was constructed.  If the value fails to validate then an 
     * error is thrown.
     * 
     * @param value
     *            the value represented as a string so that any formatting
     *            specifier can be part of the value
     * @throws ValidationException
     *             will be throw if the value does not validate correctly
     */
    public void validate(String value) throws ValidationException
    {
        String cleanValue = VariableItem.cleanValue(value, this);
        
        if(cleanValue == null || cleanValue.length() == 0)
        {
            throw(new ValidationException("Validation Error: No value to validate.", getTypeName()));
        }
        
        // a leading '+' that cleans to a negative value is rejected
        if ( ( value.charAt(0) == '+') && (cleanValue.charAt(0) == '-') )
        {
        	// need to report this issue
        	throw(new ValidationException("Validation Error: The value " + value
        									+ " is invalid, it must be a numeric value between "
                                            + this.min
                                            + " and " 
                                            + this.max
                                            + ".", getTypeName()));
                        	
        }
        	
        try
        {
            // Long.parseLong takes plain decimal with one optional sign. Hex, spaces, or values
            // beyond the long range throw NumberFormatException and get the range message.
            long   realValue = Long.parseLong(cleanValue);
            
            // Negatives are rejected here only when signed is false. Otherwise they are judged by
            // the min check alone.
            if ((realValue < 0) && (this.isUnsigned() == true))
            {
                // need to report this issue
                throw(new ValidationException("Validation Error: The value " + value
                								+ " is invalid, it should be an unsigned value between "
                								+ this.min
                								+ " and "
                								+ this.max
                								+ ".", getTypeName()));
            }

            // Both bounds are inclusive: with min 1 and max 10, 10 passes and 11 fails.
            if(realValue < min)
            {
                // need to report this issue
                throw(new ValidationException("Validation Error: The value " + value
                								+ " is invalid, it must be a numeric value between "
                								+ this.min
                								+ " and " 
                								+ this.max
                								+ ".", getTypeName()));
            }
            
            if(realValue > max)
            {
                throw(new ValidationException("Validation Error: The value " + value
                								+ " is invalid, it must be a numeric value between "
                								+ this.min
                								+ " and " 
                								+ this.max
                								+ ".", getTypeName()));
            }
        }
        catch(NumberFormatException nfe)
        {
            // not a valid integer number
            throw(new ValidationException("Validation Error: The value " + value
            									+ " is invalid, it must be a numeric value between "
            									+ this.min
            									+ " and " 
            									+ this.max
            									+ ".", getTypeName()));
        }
    }
    
    /**
     * return the minimum allowed value for this integer type.
     * 
     * @return the minimum allowed value
     */
    public long     getMin()                { return (this.min); }
    
    /**
     * return the maximum allowed value for this integer type.
     * 
     * @return the maximum allowed value 
     */
    public long     getMax()                { return (this.max); }
    
    /**
     * is this a signed value or not
     * 
     * @return a boolean true if the value is signed and false if it is not
     */
    public boolean  isSigned()              { return (this.signed == true); }
    
    /**
     * is this a unsigned value or not
     * 
     * @return a boolean true if the value is unsigned and false if it is signed
     */
    public boolean  isUnsigned()            { return (this.signed == false); }
    
    /**
     * Returns the same string as getDefaultValue().
     */
    public String getDefaultValue5()
    {
        return (this.defaultValue);
    }
    
    public String getDefaultValue()
    {
	return (this.defaultValue);
    }
    
    public long getDefaultLong()
    {
    	// With no default attribute this is parseLong(null), which throws NumberFormatException,
    	// so check hasDefaultValue() first.
    	return (Long.parseLong(this.defaultValue));
    }
    
    public boolean hasDefaultValue()
    {
        return (this.hasDefault);
    }

}
