/*
 * Validates a comma-separated list of integers and inclusive integer ranges, such as 1-5,8,
 * against configured bounds. The constructor reads the allowMultiple, min, max and default
 * attributes from the schema element. validate rejects badly placed commas, splits the list, and
 * may refuse more than one entry. It then splits each entry into a start and an optional end.
 * checkNumber parses each end and checks it against minValue and maxValue. Any failure surfaces as
 * a ValidationException carrying the type name.
 */
package com.cisco.idscommon.config;

import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

/** Range validator, used to validate values that are lists of
    numeric ranges. */
public class IntegerRangeValidator extends BaseType
{

      boolean allowMultiple = false;
   boolean required = true;

      String defaultValue = null;

   long minValue = 0;
   /**
    * Without a max attribute the upper bound is the largest int, which matches the int parsing in
    * checkNumber.
    */
   long maxValue = 2147483647;// max signed int value

   
      String mode = "none";

    public IntegerRangeValidator( Element ownerElement )
    {
        super( ownerElement );

        String string = ownerElement.getAttributeValue( "allowMultiple" );

        if( string != null )
        {
            // The match ignores case; any other value, including empty text, leaves multiple
            // entries disallowed.
            if( string.compareToIgnoreCase( "true" ) == 0 )
                allowMultiple = true;
            else
                allowMultiple = false;
        }

        String str = ownerElement.getAttributeValue( "min" );
        String str2 = ownerElement.getAttributeValue( "max" );

        defaultValue = ownerElement.getAttributeValue( "default" );

        if( str != null )
        {
            // Long.parseLong throws NumberFormatException out of the constructor when min or max
            // is not an integer.
            minValue = Long.parseLong(str);
        }

        if( str2 != null )
        {
            maxValue = Long.parseLong(str2);
	
            // A max of -1 means no explicit limit and is replaced by the largest int.
            if( maxValue == -1 )
            {
                maxValue = 2147483647; 
            }
        }
    }

    public void validate( String value )
        throws ValidationException
    {

        int found;
   
        if( value == null || value.length() == 0 )
        {
            throw new ValidationException
                ( "Validation Error: No value to validate.",
                  getTypeName() );
        }

        // check for leading and trailing commas
        found = value.indexOf( ',' );

        // The first comma is tested for a leading comma, and the last character for a
        // trailing comma.
        if( found == 0 )
        {
            throw new ValidationException
                ( "Validation Error: The range ("+value+") appears to be badly formed (leading comma).",
                  getTypeName() );
        }
        else if( value.endsWith( "," ) )
        {
            throw new ValidationException
                ( "Validation Error: The range ("+value+") appears to be badly formed (trailing comma).",
                  getTypeName() );
        }


        // check for consecutive commas
        if( value.indexOf( ",," ) != -1 )
        {
            throw new ValidationException
                ( "Validation Error: The range ("+value+") appears to be badly formed (too many commas).",
                  getTypeName() );
        }

        // The comma checks above must run before tokenizing, because StringTokenizer skips empty
        // tokens and would otherwise quietly accept 1,,2 or ,5.
        Vector<String> tokens = new Vector<String>();
        StringTokenizer st = new StringTokenizer( value, "," );

        while( st.hasMoreTokens() )
        {
            tokens.add( st.nextToken() );
        }

        // if multi-values not allowed and there are multiple values,...
        if( tokens.size() > 1 && allowMultiple == false )
        {
            // With allowMultiple false, 3,4 is refused here as two values even though each value
            // would pass alone.
            throw new ValidationException
                ( "Validation Error: Only a single value can be provided, the value provided ("+value+") has "+tokens.size()+".",
                  getTypeName() );
        }

        // validate each token
        for( String token : tokens )
        {
            String first = null;
            String last = null;

            // A hyphen at position 0 is a minus sign, so the search for the range separator
            // restarts at index 1: -5-10 splits into -5 and 10, while -5 alone has no separator
            // and is a single value.
            found = token.indexOf( '-' );
            if( found == 0 )
            {
                found = token.indexOf( '-', 1 );
            }

            if( found == -1 )
            {
                first = token;
            }
            else
            {
                first = token.substring( 0, found );
	
                // A token that ends in its separator, such as 4-, has no end value and is refused.
                if( found+1 == token.length() )
                {
                    throw new ValidationException
                        ( "Validation Error: The range ("+token+") appears to be badly formed (trailing range seperator).",
                          getTypeName() );
                }

                last = token.substring( found+1 );
            }

            // verify values are numeric

            int start = 0;
            int end = 0;

            if( first != null )
            {
                start = checkNumber( first );

                if( last != null )
                {
                    end = checkNumber( last );
		    
                    // A range must not run backwards: 7-3 fails, while 3-3 is accepted.
                    if( end < start )
                    {
                        throw new ValidationException
                            ( "Validation Error: The range ("+token+") is not ordered correctly.",
                              getTypeName() );
                    }
                }
            }
            else
            {
                throw new ValidationException
                    ( "Validation Error: The range ("+token+") appears to be badly formed (no range starting value).",
                      getTypeName() );
            }
        }
    }

   /**
    * Parses with Integer.parseInt, so text outside the int range or with non-digit characters
    * fails in the same way as an out-of-bounds number. Both bound checks include the bounds. The
    * parsed value is returned so that validate can compare the ends of a range.
    */
   public int checkNumber(String value)
      throws ValidationException
   {
      int num = 0;
      try 
      {
         num = Integer.parseInt( value );

         // Negative values are refused here only when the item is optional, and isOptional is the
         // inverse of required, which starts out true.
         if( num < 0 && isOptional() )
         {
            throw new ValidationException
               ( "Validation Error: The value "+value+" is invalid, it should be an unsigned value between "
                 +minValue+" and "+maxValue+".",
                 getTypeName() );
         }
	  
         // For example, with min 1 and max 100, the values 0 and 101 fail while 1 and 100 pass.
         if( num < minValue )
         {
            throw new ValidationException
               ( "Validation Error: The value "+value+" is invalid, it must be a numeric value between "+minValue+" and " +
                 maxValue+".",
                 getTypeName() );

         }
         if( num > maxValue )
         {
            throw new ValidationException
               ( "Validation Error: The value "+value+" is invalid, it must be a numeric value between "+minValue+" and "+maxValue+".",
                 getTypeName() );
         }
      }
      catch( NumberFormatException ne )
      {
         throw new ValidationException
            ( "Validation Error: The value "+value+" is invalid, it must be a numeric value between "
              +minValue+" and "+maxValue+".",
              getTypeName() );
      }
      
	  

      return num;
   }
      
      public long getMinimum()
      {
          return minValue;

}
      public long getMaximum()
      {
          return maxValue;

}
      public boolean isRequired()
      {
          return required;

        }
      public boolean isOptional()
      {
          return !required;

      }

      public String getDefault()
      {
          return defaultValue;
      }
      
      public String getDefaultValue()
      {
          
return getDefault();
      }
      
}
