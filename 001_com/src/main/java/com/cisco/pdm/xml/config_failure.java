/*
 * Element class for config_failure tags, which XmlParser finds through the class name
 * com.cisco.pdm.xml.config_failure. An instance acts as a holder: addElement collects parsed
 * config_failure elements into items. getChild hands out one lazily created error_info holder,
 * which the parser fills with the error_info elements nested inside.
 */
package com.cisco.pdm.xml;

import java.util.Vector;

public class config_failure extends BaseXmlElement
{
    private Vector items;

    private error_info errorInfo;

    public config_failure()
    {
        // Declares error_info as the only child tag name this element reports through getChildren.
        setChildren(new String[] {"error_info"} );
    }
    
    /**
     * @throws XmlException
     * @see com.cisco.pdm.xml.BaseXmlElement#addElement(XmlElement)
     */
    public void addElement(XmlElement element)
            throws XmlException
    {
        if ( element == null )
        {
            return;
        }
        String childName = element.getClass().getName();
        logAddedChild( "configFailures", childName );

        // Only instances of this same class are stored, and XmlParser passes each parsed
        // config_failure here. Any other class makes checkChildAllowed throw an XmlException.
        if ( childName.equals( getClass().getName() ) )
        {
            if ( items == null )
            {
                items = new Vector();
            }
            items.addElement( element );
        }
        else
        {
            checkChildAllowed( UN_SUPPORTED_XML_ELEMENT,
                    "config_failure",
                    childName );
        }
    }

    /**
     * @see com.cisco.pdm.xml.BaseXmlElement#getElements(String)
     */
    public Vector getElements(String className)
            throws XmlException
    {
        if ( className == null )
        {
            return null;
        }
        else if ( XmlParser.classNameFor( className ).equals(
                getClass().getName() ) )
        {
            // Matches when the tag name maps to this class; for example, "config-failure" and
            // "CONFIG_FAILURE" both become com.cisco.pdm.xml.config_failure.
            return items;
        }
        else
        {
            checkChildAllowed( UN_SUPPORTED_XML_ELEMENT,
                    "config_failure",
                    className );
            return null;
        }
    }

    /**
     * @see com.cisco.pdm.xml.BaseXmlElement#getChild(String)
     */
    public XmlElement getChild(String className)
            throws XmlException
    {
        if ( className == null )
        {
            return null;
        }
        if ( errorInfo == null )
        {
            errorInfo = new error_info();
        }
        // Unlike getElements, this method needs the argument to be the full class name already, as
        // XmlParser supplies it through classNameFor.
        if ( className.equals( errorInfo.getClass().getName() ) )
        {
            return errorInfo;
        }
        else
        {
            checkChildAllowed( UN_SUPPORTED_XML_ELEMENT,
                    "config_failure",
                    className );
            return null;
        }
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        for ( int i = 0; items != null && i < items.size(); i++ )
        {
            config_failure c = (config_failure) items.elementAt( i );
            s.append( "(item " + i + ")" + getClass().getName() + "[" );
            s.append( " child=" + c.errorInfo );
            s.append( " ]" );
        }
        return s.toString();
    }
}
