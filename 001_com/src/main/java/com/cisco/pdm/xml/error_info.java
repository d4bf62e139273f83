/*
 * Element class for error_info tags. Each parsed tag becomes an instance whose id and type
 * attributes are read through getID and getType, while the holder instance gathers those instances
 * in items. getChild always returns null, so XmlParser does not descend into an error_info's inner
 * data.
 */
package com.cisco.pdm.xml;

import java.util.Vector;

public class error_info extends BaseXmlElement
{
    public static final int ERROR = 1;

    public static final int INFO = 2;

    public static final int WARNING = 3;

    /**
     * Both getters return this when the attribute is absent, and getType also returns it for
     * unrecognised values.
     */
    public static final int UNDEFINED = -1;

    private Vector items;

    public error_info()
    {
    }

    public int getID()
    {
        if ( getAttribute( "id" ) == null )
        {
            return UNDEFINED;
        }
        else
        {
            // Attribute names are stored lower-cased, so ID="7" and id="7" both give 7. A
            // non-numeric value makes parseInt throw NumberFormatException.
            return Integer.parseInt( getAttribute( "id" ) );
        }
    }

    public int getType()
    {
        String t = getAttribute( "type" );
        // Values are compared case-sensitively, so type="Error" yields UNDEFINED while
        // type="error" yields ERROR (1).
        if ( t == null )
        {
            return UNDEFINED;
        }
        else if ( t.equals( "error" ) )
        {
            return ERROR;
        }
        else if ( t.equals( "info" ) )
        {
            return INFO;
        }
        else if ( t.equals( "warning" ) )
        {
            return WARNING;
        }
        else
        {
            return UNDEFINED;
        }
    }

    /**
     * @see com.cisco.pdm.xml.XmlElement#getChild(String)
     */
    public XmlElement getChild(String className)
            throws XmlException
    {
        // Returning null is what stops XmlParser from creating a nested parser for tags inside
        // this element.
        return null;
    }

    /**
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
        logAddedChild( "error_info", childName );

        // This follows the same-class rule as the other element classes: any other class causes
        // checkChildAllowed to throw.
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
                    "error_info",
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
            return items;
        }
        else
        {
            checkChildAllowed( UN_SUPPORTED_XML_ELEMENT,
                    "error_info",
                    className );
            return null;
        }
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        // For an item with id="12" type="warning", this appends " id=12 type=3 data=" followed by
        // that item's inner text.
        for ( int i = 0; items != null && i < items.size(); i++ )
        {
            error_info c = (error_info) items.elementAt( i );
            s.append( "(item " + i + ")" + getClass().getName() + "[" );
            s.append( " id=" + c.getID() );
            s.append( " type=" + c.getType() );
            s.append( " data=" + c.getData() );
            s.append( " ]" );
        }
        return s.toString();
    }
}
