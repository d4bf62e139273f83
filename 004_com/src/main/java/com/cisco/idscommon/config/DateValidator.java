/*
 * Checks that a string is a calendar date in yyyy-MM-dd form that lies inside an inclusive range.
 * The constructor reads the optional min, max and default attributes from the schema element and
 * keeps the built-in bounds when an attribute is absent. validate then parses the value strictly
 * and compares it with both bounds. It reports each failure as a ValidationException tagged with
 * the type name.
 */
package com.cisco.idscommon.config;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Element;

/**
   Date range validator, used to validate date ranges.
*/
public class DateValidator extends BaseType
{

      /**
       * The bounds are kept as text in the same yyyy-MM-dd form and are parsed again on every
       * validate call.
       */
      String minValue = "1970-01-01";
      String maxValue = "2100-12-31";

      String defaultValue = null;
	  
    public DateValidator( Element ownerElement )
    {
        super( ownerElement );
        defaultValue = ownerElement.getAttributeValue( "default" );

        String str = ownerElement.getAttributeValue( "min" );

        if( str != null )
        {
            minValue = str;
        }

        str = ownerElement.getAttributeValue( "max" );

        if( str != null )
        {
            maxValue = str;
        }
	  
    }
	  
    public void validate( String value )
        throws ValidationException
    {
      
        if( ( value == null ) || ( value.length() == 0 ) )
        {
            throw new ValidationException
                ( "Validation Error: No value to validate.",
                  getTypeName() );
        }
        else
        {
            // validate min and max

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // Strict parsing rejects out-of-range fields such as 2021-02-30 instead of rolling
            // them into the next month.
            df.setLenient( false );

	
            try
            {
                // Parsing with a ParsePosition stops at the first character it cannot use, so the
                // index check below rejects trailing text: for 2020-01-01x the index ends at 10,
                // not 11.
                ParsePosition pos = new ParsePosition( 0 );
                Date date = df.parse( value, pos );
                if( ( date == null ) || ( pos.getIndex() != value.length() ) )
                {
                    throw new ParseException( value, pos.getIndex() );
                }
                if (date != null) {

                    // Both comparisons include the bounds, so a date equal to min or max passes.
                    if( date.compareTo( df.parse( minValue ) ) < 0 )
                    {
                        throw new ValidationException
                            ( "Validation Error: The date supplied (" + value +") is improperly formed.",
                              getTypeName() );
                    }
                    else if( date.compareTo( df.parse( maxValue ) ) > 0 )
                    {
                        throw new ValidationException
                            ( "Validation Error: The date ("+value
                              +") is greate than the maximum ("+maxValue+").",
                              getTypeName() );
                    }
                }
            } 
            catch (NullPointerException npe) {
                throw new ValidationException
                    ( "Validation Error: The date supplied (" + value +") is improperly formed.",
                      getTypeName() );
            }                

            catch( ParseException pe )
            {
                // A bound attribute that is not itself in yyyy-MM-dd form also makes df.parse
                // throw, so that case is reported here as a malformed value.
                throw new ValidationException ( "Validation Error: The date supplied (" + value +") is improperly formed.",
                                                getTypeName() );
            }
        }
    }

      public String getDefaultValue()
      {
          return defaultValue;
      }

      
      public String getMinimum()
      {
          return minValue;

      }
      public String getMaximum()
      {
          return maxValue;

      }

      public String getDefaultValue2()
      {
          return getDefaultValue();
      }
	  
}
