package com.cisco.idscommon.data.setup.questions;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Holds one SigParameter element. Every attribute defaults to an empty string, so the getters
 * return null only if setText stored null.
 */
public class SigParameter
{
    // XML attribute name constants
    final String XML_NAME_ATTR   = "name";
    final String XML_KEY_ATTR    = "key";
    final String XML_INFO_ATTR   = "info";
    final String XML_TOKEN_ATTR  = "token";
    
    // local bookkeeping
    String  name    = "";
    String  key     = "";
    String  info    = "";
    String  text    = "";
    String  token   = "";
    
    /**
     * Constructor
     */
    public SigParameter(Element sigParameterElm)
    {
        Attribute   attr;
        
        // get the name attribute
        attr = sigParameterElm.getAttribute( XML_NAME_ATTR);
        // An absent attribute leaves the default; a present but empty one yields an empty string.
        if ( attr != null)
        {
            name = attr.getValue();
        }
        
        // get the key attribute
        attr = sigParameterElm.getAttribute( XML_KEY_ATTR);
        if ( attr != null)
        {
            key = attr.getValue();
        }
        
        // get the info attribute
        attr = sigParameterElm.getAttribute( XML_INFO_ATTR);
        if ( attr != null)
        {
            info = attr.getValue();
        }
        
        // get the token attribute
        attr = sigParameterElm.getAttribute( XML_TOKEN_ATTR);
        if ( attr != null)
        {
            token = attr.getValue();
        }
        
        // get the text
        text = sigParameterElm.getText().trim();
    }
    
    /**
     * @return Name attribute or an empty string if no attribute set
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * @return Key attribute or an empty string if no attribute set
     */
    public String getKey()
    {
        return key;
    }
    
    /**
     * @return Info attribute or an empty string if no attribute set
     */
    public String getInfo()
    {
        return info;
    }
    
    /**
     * @return Token attribute or an empty string if no attribute set
     */
    public String getToken()
    {
        return token;
    }
    
    /**
     * @return Text string
     */
    public String getText()
    {
        // Trimmed element text unless replaced by setText; text inside nested elements is not
        // included.
        return text;
    }
    
    /** 
     * @param newText value to set text to 
     */
    public void setText( String newText)
    {
        // Stored as given, without the trimming applied to the element text; null is accepted.
        text = newText;
    }
}
