package com.cisco.pdm.xml;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds attributes and inner text for every element. Subclasses decide which children they accept.
 */
public abstract class BaseXmlElement implements XmlElement
{
    // //////////////////////////////////////
    // Instance variables
    // //////////////////////////////////////
    private Hashtable attributes;

    private String data;

    // //////////////////////////////////////
    // Abstract methods
    // //////////////////////////////////////
    public abstract void addElement(XmlElement element)
            throws XmlException;

    public abstract Vector getElements(String className)
            throws XmlException;

    public abstract XmlElement getChild(String className)
            throws XmlException;

    /**
     * Tag names of children this element can hold, set by subclass constructors. Null when none
     * are set.
     */
    private String[] children;
    
    protected void setChildren (String[] children)
    {
        this.children = children;
    }

    public String[] getChildren ()
    {
        return children;
    }
    
    // //////////////////////////////////////
    // Methods
    // //////////////////////////////////////

    // Parsing state used by setAttributes.

    private byte[] rawBytes;

    /**
     * Scanner state lives in fields, so inName, inValue and inQuotes carry over between
     * setAttributes calls on the same element.
     */
    private StringBuffer attrNameBuf;

    private StringBuffer attrValueBuf;

    private boolean inName;

    private boolean inValue;

    private boolean inQuotes;

    private boolean verbose = false;

    // //////////////////////////////////////
    // setAttributes
    // //////////////////////////////////////
    public void setAttributes(String attributes)
    {
        // Null or blank input leaves existing attributes unchanged.
        if ( attributes == null || attributes.trim().length() == 0 )
        {
            return;
        }

        // ////////////////////////////////////////////////////////////////
        // Get the raw byte information.
        // All attributes are assumed to be plain ASCII text.
        // ////////////////////////////////////////////////////////////////
        rawBytes = attributes.getBytes();
        attrNameBuf = new StringBuffer();
        attrValueBuf = new StringBuffer();
        int i;
        // ////////////////////////////////////////////////////////////////
        // Scan through the array of bytes we got in from the XML doc.
        // Look for something equivalent to a space or close char
        // outside of quotes after we have parsed some data.
        // If we find that, it means that we have potentially an attribute.
        // Do some checking to make sure that we have a name/value pair
        // and then add it to the hashtable that holds attributes.
        // ////////////////////////////////////////////////////////////////
        for ( i = 0; i < rawBytes.length; i++ )
        {
            // A space or '>' outside quotes ends a pair. E.g. <error_info id="3" type="error">
            // stores id=3 and type=error. Text before the first space is not collected, and quotes
            // are dropped.
            if ( !inQuotes && ((rawBytes[i] == ' ') || (rawBytes[i] == '>')) )
            {
                // //////////////////////////////////////////////////////////////////////
                // We are now collecting a name. Move the previous name/value
                // pair to the hash.
                // //////////////////////////////////////////////////////////////////////
                inName = true;
                inValue = false;
                // Pairs with an empty name or empty value are skipped, e.g. a=""
                if ( (attrNameBuf.length() > 0) && (attrValueBuf.length() > 0) )
                {
                    setAttribute(
                            attrNameBuf.toString(),
                            attrValueBuf.toString() );
                }
                // //////////////////////////////////////////////////////////////////////
                // Start a new name/value pair.
                // //////////////////////////////////////////////////////////////////////
                attrNameBuf = new StringBuffer();
                attrValueBuf = new StringBuffer();
            }
            else if ( !inQuotes && rawBytes[i] == '=' )
            {
                // //////////////////////////////////////////////////////////////////////
                // We can assume that we are done with name and are now on 
                // collecting a value.
                // //////////////////////////////////////////////////////////////////////
                inName = false;
                inValue = true;
                continue;
            }
            else if ( rawBytes[i] == '\"' )
            {
                // Toggle the quoted state.
                inQuotes = !inQuotes;
                continue;
            }
            if ( inName == true )
            {
                attrNameBuf.append( (char) rawBytes[i] );
            }
            else if ( inValue == true )
            {
                attrValueBuf.append( (char) rawBytes[i] );
            }
        }
    }

    // //////////////////////////////////////
    // setAttribute( String, String )
    // //////////////////////////////////////
    public void setAttribute(String name, String value)
    {
        if ( name == null || value == null )
        {
            return;
        }
        // //////////////////////////////////////////////////////////////////////
        // Create the attribute table on first use.
        // //////////////////////////////////////////////////////////////////////
        if ( attributes == null )
        {
            attributes = new Hashtable();
        }
        // Names are trimmed and lower-cased, values only trimmed. A repeated name keeps the last
        // value.
        attributes.put( name.trim().toLowerCase(), value.trim() );
    }

    // //////////////////////////////////////
    // setData( String )
    // //////////////////////////////////////
    public void setData(String s)
    {
        data = s;
    }

    // //////////////////////////////////////
    // getAttribute( String )
    // //////////////////////////////////////
    public String getAttribute(String name)
    {
        if ( attributes == null )
        {
            return null;
        }
        else
        {
            // The name is lower-cased before lookup, so lookups ignore case. A null name throws
            // NullPointerException.
            return (String) attributes.get( name.toLowerCase() );
        }
    }

    // //////////////////////////////////////
    // checkChildAllowed( int code, String parent, String child )
    // throws XmlException
    // //////////////////////////////////////
    protected void checkChildAllowed(int code, String parent, String child)
            throws XmlException
    {
        // Only UN_SUPPORTED_XML_ELEMENT throws. Every other code returns normally and the caller
        // carries on.
        switch ( code )
        {
        case UN_SUPPORTED_XML_ELEMENT :
            throw new XmlException(
                    code,
                    "Un Supported XML Element",
                    parent + " does not hold objects of " + child + ".",
                    "" );
        default :
            // /////////////////////////////////////////////////////////////
            // The exception is created here but not thrown.
            // /////////////////////////////////////////////////////////////
            new XmlException(
                    code,
                    "Unknown Exception",
                    "Error Number=" + code + " Parent=" + parent + " Child="
                            + child,
                    "" );
        }
    }

    // //////////////////////////////////////
    // logAddedChild( String, String )
    // //////////////////////////////////////
    protected void logAddedChild(String parent, String child)
    {
        // verbose starts false and nothing in this class sets it.
        if ( verbose == true )
        {
            System.out.println( "Added child " + child + " to parent "
                    + parent );
        }
    }

    // //////////////////////////////////////
    // getData()
    // //////////////////////////////////////

    public String getData()
    {
        return data;
    }
}
