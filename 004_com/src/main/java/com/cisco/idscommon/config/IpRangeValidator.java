/*
 * Validates a comma-separated list of IPv4 addresses or first-last address ranges against a
 * configurable minimum and maximum address. The constructor reads min, max, default and
 * allowMultiple from the schema element. validate checks where the commas fall, splits the list
 * into entries and refuses more than one entry unless that is allowed. It hands the entries to
 * checkRangeSyntax, which checks the shape of each address and the order of each range. Then
 * checkMinimum and checkMaximum normalize each entry with normalizeRange and compare both ends
 * with the bounds through IpAddressData. Each failure is a ValidationException carrying the type
 * name.
 */
package com.cisco.idscommon.config;

import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

public class IpRangeValidator extends BaseType
{
      boolean allowMultiple = false;
      String defaultValue = null;
   /**
    * The bounds stay as text and are passed through IpAddressData.expandAddress each time they are
    * compared.
    */
   String minValue = "0.0.0.0";
    String maxValue = "255.255.255.255";
    
    public IpRangeValidator( Element ownerElement )
    {
        super( ownerElement );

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

        defaultValue = ownerElement.getAttributeValue( "default" );

        str = ownerElement.getAttributeValue("allowMultiple");
        // Only the exact lowercase text true turns on multiple entries; True or TRUE leave it off.
        if (str != null && str.equals("true") ) 
        {
            allowMultiple = true;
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
        // Comma placement is checked on the raw string because StringTokenizer drops empty tokens,
        // so ,a or a,,b would otherwise pass as shorter lists. A trailing comma shows up as the
        // last comma sitting at the final index.
        if( found == 0 )
        {
            throw new ValidationException
                ( "Validation Error: The range ("+value+") appears to be badly formed (leading comma).",
                  getTypeName() );
        }
        else if( value.lastIndexOf( ',' )+1 == value.length() )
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


        Vector elements = new Vector();
        StringTokenizer st = new StringTokenizer( value, "," );

        while( st.hasMoreTokens() )
        {
            elements.add( st.nextToken() );
        }

        int count =  elements.size();
        if(allowMultiple == false && count > 1)
        {
            throw new ValidationException
                ( "Validation Error: There is more than one IP address range specified, the value " + value +
                  " is illegal.",
                  getTypeName() );
        }

        // checkRangeSyntax must run first. It refuses entries with a leading or trailing hyphen
        // and partial entries, which keeps the two nextToken calls in normalizeRange and in the
        // bound checks from throwing NoSuchElementException.
        checkRangeSyntax(elements);

        if(minValue != null)
        {
            checkMinimum(elements);
        }
        if(maxValue != null)
        {
            checkMaximum(elements);
        }
    }          

      /**
       * Checks the shape of each entry in turn and stops at the first bad one. An entry may hold
       * at most one hyphen, and never at its start or end. A slash anywhere marks the entry as
       * partial, and such an entry is refused.
       */
      void checkRangeSyntax(Vector elements)
          throws ValidationException
      {
          int count = elements.size();
	
          for(int j = 0; j < count; j++)
          {
              boolean partial = false;
              String range = (String)elements.elementAt(j);

              int found = range.indexOf('-');
              if( found == 0 )
              {
                  throw new ValidationException
                      ( "Validation Error: The range ("+range+") appears to be badly formed (leading range separator).",
                        getTypeName() );
              }
			  
              if( found != range.lastIndexOf('-'))
              {
                  throw new ValidationException
                      ( "Validation Error: The range ("+range+") appears to be badly formed (multiple range separators).",
                        getTypeName() );
              }

		
			  
              // Entries that contain a slash skip the address checks entirely and fall through to
              // the partial error below.
              if( range.indexOf("/") != -1)
              {
                  partial = true;
              }
              else
              {
                  String first = null;
                  String last = null;
                  
				  
                  if(range.indexOf("-") != -1) 
                  {
                      if(range.indexOf("-")+1 == range.length())
                      {
                          throw new ValidationException
                              ( "Validation Error: The range ("+range+") appears to be badly formed (trailing range seperator).",
                                getTypeName() );
                      }

                      StringTokenizer tokenizer = new StringTokenizer(range, "-");
                      first = tokenizer.nextToken();
                      last = tokenizer.nextToken();
                  }
                  else
                  {
                      // A single address is treated as a one-address range whose two ends are the
                      // same string object.
                      first = range;
                      last = range;
                  }
                  
                  // validate each element
                  IpAddressData data = new IpAddressData();

                  data.validate(first);
                  data.validate(last);

                  Vector octets = IpAddressData.splitOctets(first);
                  Vector octets2 = IpAddressData.splitOctets(last);
                  
                  checkOctets(octets,range);
                  if(first != last)
                  {
                      checkOctets(octets2,range);
                  }
                  
                  // Only a result of 1 is refused, and the message reads it as the first address
                  // being above the second.
                  int error = IpAddressData.compareAddresses(first, last);
                  if( error == 1 )
                  {
                      throw new ValidationException
                          ( "Validation Error: The range ("+range+") appears to be badly formed (first IP is greater than second IP).",
                            getTypeName() );
                  }
              }		

              if(partial)
              {
                  throw new ValidationException("Validation Error: The IP address range (" + range +
                                                ") is partially defined, it must be fully defined.",
                                                getTypeName() );
              }
          }
      }

      /**
       * Requires exactly four parts, each of which must parse as an int from 0 to 255. octetNames
       * supplies the position name for the message, for example when the third part is 256. Both
       * errors name the whole range rather than the single address.
       */
      void checkOctets(Vector octets, String range)
          throws ValidationException
      {
          int count = octets.size();
		
          if(count != 4)
          {
              throw new ValidationException("Validation Error: The IP address range (" + range + ") is partially defined, it must be fully defined.",
                                            getTypeName() );
          }
			
          for(int i = 0; i < count; i++)
          {
              String octet = (String)octets.elementAt(i);
              int num = 0;
              try
              {
                  num = Integer.parseInt(octet);
              }
              catch(Exception ee)
              {
                  throw new ValidationException( "Validation Error: The " + IpAddressData.octetNames[i] + " octet in the IP address range (" + 
                                                 range + ") is illegal.",
                                                 getTypeName() );
              }
			  
              if(num < 0 || num > 255)
              {
                  throw new ValidationException("Validation Error: The " + IpAddressData.octetNames[i] + " octet in the IP address range (" + 
                                                range + ") is illegal.",
                                                getTypeName() );
              }
          }
      }

      /**
       * Compares both ends of every normalized entry with the expanded minimum and fails on the
       * first end that sorts below it; an end equal to the minimum passes. The message shows the
       * entry as it was written, not its normalized form.
       */
      void checkMinimum(Vector elements)
          throws ValidationException
      {
          String min = IpAddressData.expandAddress(minValue);
          int count = elements.size();
		
          for(int i = 0; i < count; i++)
          {
              String range = (String)elements.elementAt(i);

              range = normalizeRange(range);

              StringTokenizer tokenizer = new StringTokenizer(range, "-");

              String from = tokenizer.nextToken();
              String to = tokenizer.nextToken();
			  
              int result = IpAddressData.compareAddresses(from,min);
              if(result < 0)
              {
                  throw new ValidationException("Validation Error: The range(" + elements.elementAt(i) + ") is less than the minimum(" + minValue
                                                + ") and is illegal.", getTypeName() );

              }
              result = IpAddressData.compareAddresses(to,min);
              if(result < 0)
              {
                  throw new ValidationException("Validation Error: The range(" + elements.elementAt(i) + ") is less than the minimum(" + minValue
                                                + ") and is illegal.", getTypeName() );

              }
          }
      }

      /**
       * Works like checkMinimum but for the upper bound: any end that compares above the expanded
       * maximum fails, and an end equal to it passes.
       */
      void checkMaximum(Vector elements)
          throws ValidationException
      {
          String max = IpAddressData.expandAddress(maxValue);
          int count = elements.size();

          for(int i = 0; i < count; i++)
          {
              String range = (String)elements.elementAt(i);

              range = normalizeRange(range);
			  
              StringTokenizer tokenizer = new StringTokenizer(range, "-");

              String from = tokenizer.nextToken();
              String to = tokenizer.nextToken();

              int result = IpAddressData.compareAddresses(from,max);

              if(result > 0)
              {
                  throw new ValidationException("Validation Error: The range(" + elements.elementAt(i) + ") is greater than the maximum(" + maxValue
                                                + ") and is illegal.", getTypeName() );
              }
              result = IpAddressData.compareAddresses(to,max);

              if(result > 0)
              {
                  throw new ValidationException("Validation Error: The range(" +  elements.elementAt(i) + ") is greater than the maximum(" + maxValue
                                                + ") and is illegal.", getTypeName() );
              }
          }
      }

      /**
       * Rewrites an entry as from-to text: the start goes through expandAddress and the end
       * through toMaxAddress, and a single address supplies both ends. Joining with a hyphen lets
       * callers split the result into two tokens.
       */
      public static String normalizeRange(String range)
      {
          String finalFrom;
          String finalTo;
	  
          if(range.indexOf("-") != -1) 
          {
              StringTokenizer tokenizer = new StringTokenizer(range, "-");
              String from = tokenizer.nextToken();
              String to = tokenizer.nextToken();
              finalFrom = IpAddressData.expandAddress(from);
              finalTo = IpAddressData.toMaxAddress(to);
          }
          else
          {
              finalFrom = IpAddressData.expandAddress(range);
              finalTo = IpAddressData.toMaxAddress(range);
          }

          return finalFrom + "-" + finalTo;
      }
      
      public String getMinimum()
      {
          return minValue;

      }

      public String getMaximum()
      {
          return maxValue;

      }

      public boolean isAllowMultiple()
      {
          return allowMultiple;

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
