/*
 * Element class for errorlist tags, at the top of the errorlist, config_failure, error_info chain.
 * A holder instance stores parsed errorlist elements in items. Through getChild it also keeps one
 * lazily created config_failure holder, into which XmlParser places the config_failure tags found
 * inside each errorlist.
 */
package com.cisco.pdm.xml;

import java.util.Vector;

public class errorlist extends BaseXmlElement
{
    // ///////////////////////////////////////////////////////////
    // Variables
    // ///////////////////////////////////////////////////////////
    private Vector items;

    /**
     * This child holder is shared: XmlParser always asks the same parent for it, so config_failure
     * elements from every sibling errorlist land in this single object.
     */
    private config_failure configFailure;

    // ///////////////////////////////////////////////////////////
    // Constructors
    // ///////////////////////////////////////////////////////////
    public errorlist()
    {
        setChildren( new String[] {"config_failure" } );
    }

    @Override
    public void addElement(XmlElement element)
            throws XmlException
    {
        if ( element == null )
        {
            return;
        }
        String childName = element.getClass().getName();
        logAddedChild( "errorlist", childName );
        // Only errorlist instances are kept; anything else triggers an XmlException from
        // checkChildAllowed.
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
            checkChildAllowed( UN_SUPPORTED_XML_ELEMENT, "errorlist", childName );
        }
    }

    @Override
    public XmlElement getChild(String className)
            throws XmlException
    {
        if ( className == null )
        {
            return null;
        }
        if ( configFailure == null )
        {
            configFailure = new config_failure();
        }
        // Expects a full class name such as com.cisco.pdm.xml.config_failure. A tag-style name
        // like "config_failure" fails this match and throws.
        if ( className.equals( configFailure.getClass().getName() ) )
        {
            return configFailure;
        }
        else
        {
            checkChildAllowed( UN_SUPPORTED_XML_ELEMENT, "errorlist", className );
            return null;
        }
    }

    @Override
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
            return items;
        }
        else
        {
            checkChildAllowed( UN_SUPPORTED_XML_ELEMENT, "errorlist", className );
            return null;
        }
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        // Lists each collected errorlist with that item's own configFailure field, which is the
        // item's child holder rather than this object's.
        for ( int i = 0; items != null && i < items.size(); i++ )
        {
            errorlist ec = (errorlist) items.elementAt( i );
            s.append( "(item " + i + ")" + getClass().getName() + "[" );
            s.append( " child=" + ec.configFailure );
            s.append( " ]" );
        }
        return s.toString();
    }
}
