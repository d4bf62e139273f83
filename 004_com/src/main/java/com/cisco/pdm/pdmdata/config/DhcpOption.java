/*
 * Models one DHCP server option as a value in a configuration collection and renders it as "dhcpd
 * option" command text. The static create factory picks a subclass from a numeric type: 0 for
 * ASCII, 1 for hex and 2 for IP. Each subclass supplies its type number, its values through
 * getValue, and the value text that starts with its keyword. toCommand joins the option code with
 * that text; collectChanges emits it with a leading "no", and diffAgainst emits it in full
 * whatever the old option was. Subclass constructors report malformed values as
 * IllegalArgumentException.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Superclass for configuration of a DHCP option.
 *
 */
public abstract class DhcpOption extends ValidatorBase
{
   protected int optionCode = -1;

   /**
    * Returns null for any type other than 0, 1 or 2. strVal2 is used only by the IP variant, as
    * its optional gateway, and each constructor may throw IllegalArgumentException on bad values.
    */
   public static DhcpOption create ( int type, int code, String strVal1,
                         String strVal2 )
   {
      DhcpOption newOption = null;

      switch ( type )
      {
         case 2:
            newOption = new IpDhcpOption ( code, strVal1, strVal2 );
            break;
         case 0:
            newOption = new AsciiDhcpOption ( code, strVal1 );
            break;
         case 1:
            newOption = new HexDhcpOption ( code, strVal1 );            
            break;
         default:
            break;
      }

      return newOption;
   }
   
   /**
    * The key is built from the option code alone, so two options with the same code but different
    * types or values share one key.
    */
   public String getObjectKey(){
      return encodeInt( optionCode );
   }

   public int getCode()
   {
      return this.optionCode;
   }

   protected abstract String getValueText();

   public void collectChanges( Vector outputDest )
   {
      addMessage( outputDest, "no " + toCommand() );
   }

   public abstract int getType();

   /**
    * Return the xth value expected for this type even if its an empty string
    * Attribute numbers is expected to be 1 based. We don't store this value so
    * its passed as input.
    *
    * @param attribNumber The 'xth' attribute [1..n]
    * @return The value or null for error.
    */
   public abstract String getValue( int attribNumber );

   public void diffAgainst( ValidatorBase oldOption, Vector outputDest )
   {
      addMessage( outputDest, toCommand() );
   }

   public boolean equals( Object oToCompare )
   {
      boolean ret = false;

      if ( ( oToCompare != null ) && ( oToCompare instanceof DhcpOption ) )
      {
         if ( !super.equals( oToCompare ) )
         {
            return false;
         }

         DhcpOption dhcpDefaultGateway = ( DhcpOption ) oToCompare;
         // Beyond the superclass check, the code, the type and the first two values must match.
         // getValue(2) is null for hex and ASCII options and an empty string for an IP option with
         // no gateway, hence the null-safe comparison.
         ret = ( ( dhcpDefaultGateway.getCode() == getCode() ) &&
                 ( dhcpDefaultGateway.getType() == getType() ) &&
                 ( equalsNullSafe( dhcpDefaultGateway.getValue( 1 ), getValue( 1 ) ) ) &&
                 ( equalsNullSafe( dhcpDefaultGateway.getValue( 2 ), getValue( 2 ) ) ) );
      }
      return ret;
   }

   /**
    * Returns the command configuration text for this DHCP
    * option.
    * @return the fully formatted command configuration text
    */
   private String toCommand()
   {
      return ( "dhcpd option " + getCode() + " " + getValueText() );
   }

   /**
    * Implementation of IP address DHCP options.
    */
   public static class IpDhcpOption extends DhcpOption
   {
      IpAddress address = null;
      IpAddress gateway = null;

      private static final String KEYWORD_IP = "ip";

      public IpDhcpOption( int code, String address, String gateway )
      {
         try
         {
            // A NumberFormatException from parsing the address is rethrown as
            // IllegalArgumentException, the same failure type the other subclasses use.
            this.address = new IpAddress( address );
         }
         catch ( NumberFormatException e )
         {
            throw new IllegalArgumentException();
         }

         // A null or empty gateway leaves gateway null, so the command omits it and getValue(2)
         // reports an empty string.
         if ( gateway != null && !gateway.equals( "" ) )
         {
            try
            {
               this.gateway = new IpAddress( gateway );
            }
            catch ( NumberFormatException e )
            {
               throw new IllegalArgumentException();
            }
         }

         this.optionCode = code;
      }

      protected String getValueText()
      {
         String s = KEYWORD_IP + " " + getValue ( 1 );
         // only add the gateway if it is not null
         if ( gateway != null )
         {
            s += " " + getValue ( 2 );
         }

         return s;
      }

      public int getType()
      {
         return 2;
      }

      public String getValue ( int attribNumber )
      {
         if( 1 == attribNumber )
         {
            return address.toString();
         }
         else if ( 2 == attribNumber )
         {
            return ( null == gateway ) ? "" : gateway.toString();
         }

         // Any attribute number other than 1 or 2 yields null.
         return null;
      }
   }

   /**
    * Implementation of hex DHCP options.
    */
   public static class HexDhcpOption extends DhcpOption
   {
      long numericValue;
      String hexValue;

      private static final String KEYWORD_HEX = "hex";

      public HexDhcpOption( int code, String valueHex )
      {
         try
         {
            // Parses the text as base 16 only to check it. Non-hex characters or a value too large
            // for a long raise NumberFormatException, which is rethrown as
            // IllegalArgumentException.
            this.numericValue = numericValue = Long.parseLong( valueHex, 16 );
         }
         catch ( NumberFormatException e )
         {
            throw new IllegalArgumentException();
         }

         // The text is stored exactly as given; padding is applied only when it is read back.
         this.hexValue = valueHex;
         this.optionCode = code;
      }

      protected String getValueText()
      {
         return KEYWORD_HEX + " " + getValue ( 1 );
      }

      public int getType()
      {
         return 1;
      }

      public String getValue ( int attribNumber )
      {
         if( 1 == attribNumber )
         {
            // Make sure that there are an even number of digits.
            if( hexValue.length() % 2 != 0 )
            {
               return "0" + hexValue;
            }
            return hexValue;
         }

         return null;
      }
   }
   /**
    * Implementation of ASCII DHCP options.
    */
   public static class AsciiDhcpOption extends DhcpOption
   {
      String textValue = null;

      private static final String KEYWORD_ASCII = "ascii";

      public AsciiDhcpOption( int code, String textValue )
      {
         // A value containing a space is rejected, since it is written unquoted as the last token
         // of the command.
         if( textValue.indexOf ( " " ) != -1 )
         {
            throw new IllegalArgumentException();
         }

         this.optionCode = code;
         this.textValue = textValue;
      }

      protected String getValueText()
      {
         return KEYWORD_ASCII + " " + getValue ( 1 );
      }

      public int getType()
      {
         return 0;
      }

      public String getValue ( int attribNumber )
      {
         if( 1 == attribNumber )
         {
            return textValue;
         }

         return null;
      }
   }
}
