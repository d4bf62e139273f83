package com.cisco.idscommon.data.setup.questions;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Contains information about a choice token of a question page.
 */
public class ChoiceToken
{
    // XML attribute name constants
    final String XML_NAME_ATTR  = "name";
    final String XML_KEY_ATTR   = "key";
    final String XML_INFO_ATTR  = "info";
    
    // local book keeping
    String  name    = "";
    /**
     * All three values default to an empty string, so the getters never return null.
     */
    String  key     = "";
    String  info    = "";
    
    /**
     * Constructor
     */
    public ChoiceToken(Element choiceTokenElm)
    {
        // getAttribute(name) matches only attributes without a namespace.
        Attribute   attr;
        
        // get the name attribute
        attr = choiceTokenElm.getAttribute( XML_NAME_ATTR);
        // An absent attribute keeps the empty default, so no attribute is required.
        if ( attr != null)
        {
            name = attr.getValue();
        }
        
        // get the key attribute
        attr = choiceTokenElm.getAttribute( XML_KEY_ATTR);
        if ( attr != null)
        {
            key = attr.getValue();
        }
        
        // get the info attribute
        attr = choiceTokenElm.getAttribute( XML_INFO_ATTR);
        if ( attr != null)
        {
            info = attr.getValue();
        }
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
}
