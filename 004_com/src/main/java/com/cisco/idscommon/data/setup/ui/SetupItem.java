package com.cisco.idscommon.data.setup.ui;

import org.jdom.Element;

/**
 *  This is the base class that the ui setup items extend
 */
public class SetupItem
{
    // XML attribute name constants
    final String XML_KEY_ATTR      = "key";
    final String XML_ACCESS_ATTR   = "access";
    final String XML_TITLE_ATTR    = "title";
    final String XML_PLATFORM_ATTR = "platform";
    
    // local bookkeeping
    String        key      = null;
    String        access   = null;
    String        title    = null;
    String        platform = null;
    
    
    /**
     * Constructor
     */
    public SetupItem(Element setupItemElm)
    {
        // Each field is null when its attribute is absent, because getAttributeValue returns null
        // then; only attributes without a namespace are matched.
        key      = setupItemElm.getAttributeValue(XML_KEY_ATTR);
        access   = setupItemElm.getAttributeValue(XML_ACCESS_ATTR);
        title    = setupItemElm.getAttributeValue(XML_TITLE_ATTR);
        platform = setupItemElm.getAttributeValue(XML_PLATFORM_ATTR);
    }
    
    /**
     * @return This item's key string
     */
    public String getKey()
    {
        // Null when the element had no key attribute; the list classes drop such items.
        return key;
    }
    
    /**
     * @return This item's access level string
     */
    public String getAccess()
    {
        return access;
    }
    
    /**
     * @return This item's title string
     */
    public String getTitle()
    {
        return title;
    }
 
    /**
     * @return This item's platform string
     */
    public String getPlatform()
    {
        return platform;
    }
}
