package com.cisco.dmcommon.data.model;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.data.SubnetMask;

// Class to verify manual or changed data entry
//

public class InputValidator
{
    // Values to return from check code.
	public static final int VALID              =0;      // completely valid
    public static final int OUT_OF_RANGE       =1;      // value out of range
    public static final int EMPTY              =2;      // string value blank
    public static final int NOT_A_NUMBER       =3;      // not a valid integer
    public static final int BAD_LENGTH         =4;      // not a valid address length
    public static final int REQUIRED_EMPTY     =5;      // value is empty & not permitted to be so
    public static final int ZERO_ADDRESS       =6;      // invalid zero address
    public static final int INVALID_ADDRESS    =7;      // entered address not valid for domain
    public static final int INVALID_FORMAT     =8;      // some other sort of invalid format
    public static final int REQUIRED_EMPTY_IPV6     =9;   // IPv6 address is empty & not permitted to be so
    public static final int ZERO_ADDRESS_IPV6       =10;  // invalid zero address
    public static final int INVALID_ADDRESS_IPV6    =11;   // entered IPv6 address not valid 
    public static final int EMPTY_IPV6              =12;   // IPv6 address value blank
    public static final int UNUSED_CODE             =13;   // not returned by this class
    public static final int INVALID_PRIMARY         =14;   // Invalid primary address
    public static final int INVALID_SECONDARY       =15;   // Invalid secondary address
    public static final int ADDRESS_MISMATCH        =16;   // Address range is invalid
    
    public static final int RESERVED			=17;	

private InputValidator() {
   // to prevent instantiation of this static-like class
}

/****************************************************************************************
* @return boolean true if both non-null and equal    OR if both values null pointer
*/
public static boolean objectsEqual(Object o1, Object o2) {
    
    // Two nulls count as equal, and a single null is unequal. equals() is called only when both
    // are non-null.
    if (o1 == null && o2 == null) return true;
    
    return (o1 != null && o2 != null && o1.equals(o2));
    }

/****************************************************************************************
* Checks if string entered is empty (only blanks).
* @return int -- integer value flagging nature of invalidation
*/
public static int checkEmpty (String entry)
  {
   // The entry must be non-null. A string of only whitespace counts as EMPTY.
   if(entry.trim().trim().equals("") )
      return(EMPTY);
   return(VALID);

  } // end checkEmpty() method


/****************************************************************************************
* Checks if entry string Ok (non-blank integer) and within range
* @return int -- integer value flagging nature of invalidation
*/
public static int checkIntRange (String entry, int minVal, int maxVal)
{
   
   // Trimming first keeps surrounding blanks from giving NOT_A_NUMBER. A null entry throws
   // NullPointerException.
   entry = entry.trim();
   int enteredValue = -1;
   
   try
   {
      // Blank text, decimals and values beyond int range all fail parsing. So "3000000000" gives
      // NOT_A_NUMBER, not OUT_OF_RANGE, whatever the bounds.
      enteredValue = Integer.parseInt( entry );
   } catch (NumberFormatException e)
   {
      return(NOT_A_NUMBER);// Empty string or not numbers
   }

   // Both bounds are inclusive: with 1 and 10, "10" is VALID and "11" is OUT_OF_RANGE.
   if( enteredValue <minVal  || enteredValue >maxVal)
   // Check if in range
      return(OUT_OF_RANGE);

   return( VALID );
} // end checkIntRange() method

/****************************************************************************************
* Checks if entry string Ok (non-blank integer) and within range
* @return int -- integer value flagging nature of invalidation
*/
public static int checkLongRange (String entry, long minVal, long maxVal)
{
   
   entry = entry.trim();
   long enteredValue = -1;
   
   try
   {
      // Same rules as checkIntRange, over the long range.
      enteredValue = Long.parseLong( entry );
   } catch (NumberFormatException e)
   {
      return(NOT_A_NUMBER);// Empty string or not numbers
   }

   if( enteredValue <minVal  || enteredValue >maxVal)
   // Check if in range
      return(OUT_OF_RANGE);

   return( VALID );
} // end checkLongRange() method

/****************************************************************************************
* Checks if entry is ok as IP address, with flags for required and zero values
* @return int -- integer value flagging nature of invalidation
* param entry -- String with the value entered
* param valueRequired -- true if value may not be empty
* param zeroAllowed -- true if value may have IP address of 0.0.0.0
*/
public static int checkIpAddressFull (String entry, boolean valueRequired, boolean zeroAllowed)
{
   
   entry = entry.trim();
   
   // Check empty
      
   if( entry.equals("") )
   {
        // Blank input fails only when a value is required.
        if( valueRequired )
      	return(REQUIRED_EMPTY);
      return(VALID);
   }
   
   // Check range
      
   if(!DMCommonIPAddressType.isValidAddress (entry))
      return(INVALID_ADDRESS);	// not a valid address string
    
   // Check for zero
   
   if( !zeroAllowed && entry.equals("0.0.0.0") )
      return(ZERO_ADDRESS);

   return( VALID );
} // end checkIpAddressFull() method


/****************************************************************************************
* Checks if entry is ok as IP address, with flag requiring a non-empty value
* @return int -- integer value flagging nature of invalidation
*/
public static int checkIpAddressRequired(String entry, boolean valueRequired) {
    
    // The zero address is always rejected here; emptiness depends on valueRequired.
    int plainValidation = checkIpAddressFull(entry, valueRequired, false);
    
    return plainValidation;
    }

/****************************************************************************************
* Checks if entry is ok as IP address; empty is accepted, zero address is rejected
* @return int -- integer value flagging nature of invalidation
*/
public static int checkIpAddress(String entry) {
    
    int plainValidation = checkIpAddressFull(entry, false, false);
    
    return plainValidation;
    }

// subnet mask and prefix code
    
/****************************************************************************************
* Checks if entry is ok as IP IPv6 address, with flags for required and zero values
* @return int -- integer value flagging nature of invalidation
* param entry -- String with the value entered
* param valueRequired -- true if value may not be empty
* param zeroAllowed -- true if value may have IP address of 0.0.0.0
*/
public static int checkIpv6AddressFull (String entry, boolean valueRequired, boolean zeroAllowed)
{
   
   // Same order as checkIpAddressFull: empty, then format, then literal zero text.
   entry = entry.trim();
   
   // Check empty
      
   if( entry.equals("") )
   {
        if( valueRequired )
      	return(REQUIRED_EMPTY_IPV6);
      return(VALID);
   }
   
   // Check range
         
   if(!SubnetMask.isValidMaskText (entry))
      return(INVALID_ADDRESS_IPV6);	//  not a valid address string
   // Check for zero
   
   if( !zeroAllowed && entry.equals("0.0.0.0") )
      return(ZERO_ADDRESS_IPV6);

   return( VALID );
} // end checkIpv6AddressFull() method


/****************************************************************************************
* Checks if entry is ok as IP IPv6 address, with flag requiring a non-empty value
* @return int -- integer value flagging nature of invalidation
*/
public static int checkIpv6Address(String entry, boolean valueRequired) {
    
    // The zero address is always rejected here; emptiness depends on valueRequired.
    int plainValidation = checkIpv6AddressFull(entry, valueRequired, false);
    
    return plainValidation;
    }

/****************************************************************************************
* Checks if entry is ok as IP IPv6 address; empty is accepted, zero address is rejected
* @return int -- integer value flagging nature of invalidation
*/
public static int checkIpv6AddressOnly(String entry) {
    
    // Blank is VALID; only the format and zero tests can fail.
    int plainValidation = checkIpv6AddressFull(entry, false, false);
    
    return plainValidation;
    }

/****************************************************************************************
* Checks that a pair of addresses forms a valid range (secondary not less than primary)
* @return int -- integer value flagging nature of invalidation
* @param primaryAddressValue String the primary address entered
* @param secondaryAddressValue String the secondary address entered
*/
public static int checkAddressPair(String primaryAddressValue, String secondaryAddressValue) {
    
    DMCommonIPAddressType primaryAddress = null;
    DMCommonIPAddressType secondaryAddress = null;
    
   // Both arguments must be non-null. Each is trimmed before its emptiness test.
   primaryAddressValue = primaryAddressValue.trim();

   // Check empty
      
   if( primaryAddressValue.equals("") )
   	return(EMPTY_IPV6);

   // get address object and check range

   try
   {
   	// The primary is parsed before the secondary is read, so when both are bad INVALID_PRIMARY is
   	// returned.
   	primaryAddress = new DMCommonIPAddressType(primaryAddressValue);
   } catch (NumberFormatException e)   // invalid address in string
   {
   	return(INVALID_PRIMARY);
   }

   secondaryAddressValue = secondaryAddressValue.trim();
   
   // if secondary not given, use primary value
   try
   {
       // A blank secondary reuses the primary object, so the range covers a single address.
       if(secondaryAddressValue.equals(""))
           secondaryAddress = primaryAddress;
       else
           secondaryAddress = new DMCommonIPAddressType(secondaryAddressValue);
   } catch (NumberFormatException e)
   {
       return(INVALID_SECONDARY);
   }
   
   // Only a secondary ordered below the primary is a mismatch; the range runs from primary to
   // secondary.
   if(secondaryAddress.isLessThan(primaryAddress))
       return(ADDRESS_MISMATCH);

   return( VALID );
}




} // end InputValidator class
