/*
 * Checks that a URI string begins with a configured scheme prefix, comparing without regard to
 * case. The constructor reads the default value and an optional scheme attribute, and keeps http:
 * when none is given. A scheme of any turns the prefix check off and leaves only the empty-value
 * check.
 */
package com.cisco.idscommon.config;

import org.jdom.Element;

public class UriValidator extends BaseType
{
    String value = null;
    String scheme = "http:";
	
    public UriValidator( Element ownerElement )
    {
        super( ownerElement );

        // The default is stored in the field named value, which is hidden by the validate
        // parameter of the same name.
        value = ownerElement.getAttributeValue( "default" );

        String str = ownerElement.getAttributeValue( "scheme" );

        if( str != null )
        {
            scheme = str;
        }
    }
    
    public void validate( String value )
        throws ValidationException
    {
        if( value == null || value.length() == 0 )
        {
            throw new ValidationException
                ( "Validation Error: No value to validate.",
                  getTypeName() );
        }

        if( scheme.compareToIgnoreCase( "any" ) != 0 )
        {
            if( value.toLowerCase().startsWith( scheme.toLowerCase() ) == false )
            {
                throw new ValidationException
                    ( "Validation Error: The provided URI (" + value + ") is not of the proper scheme (" +
                      scheme+").",
                      getTypeName() );
            }
        }
    }

      public String getScheme()
      {
          return scheme;
}

	public String getValue() 
        {
            return this.value ;

	}
      
      public String getDefaultValue()
      {
          return getValue();
      }
      

}
