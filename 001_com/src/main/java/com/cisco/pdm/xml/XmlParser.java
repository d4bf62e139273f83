package com.cisco.pdm.xml;

/**
 * Each instance parses one element and maps its tag to a class in com.cisco.pdm.xml. It attaches
 * that class to the parent, then starts new parsers for a child tag and for following siblings.
 */
public class XmlParser
{
    private static final String PACKAGE_NAME = "com.cisco.pdm.xml";
    // ///////////////////////////////////////////////////////////
    // Variables
    // ///////////////////////////////////////////////////////////
    private String head;

    private String data;

    private String tail;

    private String tagName;

    private boolean debug = false;

    private XmlElement parent;

    // ///////////////////////////////////////////////////////////
    // Constants
    // ///////////////////////////////////////////////////////////
    private static final String OPEN_TAG = "<";

    private static final String DECL_OPEN = "<!";

    private static final String PI_OPEN = "<?";

    private static final String TAG_CLOSE = ">";

    private static final String END_OPEN = "</";

    // ///////////////////////////////////////////////////////////
    // Constructors
    // ///////////////////////////////////////////////////////////

    public XmlParser( String xml, XmlElement parent )
            throws XmlException
    {
        // The tag name is taken from the first tag found in the data.
        this( xml, null, parent );
    }

    public XmlParser( String xml, String tagName, XmlElement parent )
            throws XmlException
    {
        // //////////////////////////////////////////////////////////////////////
        // Base case. If we get a null object, we can stop right now.
        // //////////////////////////////////////////////////////////////////////
        if ( xml == null )
        {
            // Null input leaves every field null and adds nothing to the parent.
            return;
        }

        // //////////////////////////////////////////////////////////////////////
        // Now save the XML document so that we can work with it.
        // //////////////////////////////////////////////////////////////////////
        this.data = xml;

        // //////////////////////////////////////////////////////////////////////
        // Strip all prologue out of the data.
        // //////////////////////////////////////////////////////////////////////
        stripPrologue();

        // //////////////////////////////////////////////////////////////////////
        // Save the supplied tag name. If no name is supplied, we'll figure it out.
        // //////////////////////////////////////////////////////////////////////
        this.tagName = tagName;
        // findTagName yields null when no tag is found, and parseElement then does nothing.
        if ( this.tagName == null )
        {
            this.tagName = findTagName();
        }
        this.parent = parent;

        // //////////////////////////////////////////////////////////////////////
        // Debugging message to help out.
        // //////////////////////////////////////////////////////////////////////
        if ( debug )
        {
            System.out.println( "new XMLParser for " + this.tagName );
        }

        // //////////////////////////////////////////////////////////////////////
        // Now parse the data looking for the tag name.
        // //////////////////////////////////////////////////////////////////////
        parseElement();

        // /////////////////////////////////////////////////////////////
        // Done with construction.
        // This class has a lengthy recursive method, but is 
        // done after the last element is parsed.
        // /////////////////////////////////////////////////////////////
    }

    // //////////////////////////////////////////////////////////////////////
    // ! Locate the next header tag and trim off the PI and
    // DECL characters.
    // //////////////////////////////////////////////////////////////////////
    private void stripPrologue()
    {
        // //////////////////////////////////////////////////////////////////////
        // Trim the minimum components of the data element.
        // This means removing leading and trailing whitespace, carriage returns
        // and line feeds from the data.
        // //////////////////////////////////////////////////////////////////////
        this.data = data.trim();

        // //////////////////////////////////////////////////////////////////////
        // We don't care about the Processing Instruction, so strip it out.
        // //////////////////////////////////////////////////////////////////////
        int curLoc = 0;
        // Only a leading processing instruction is dropped, up to its first '>'.
        // E.g. "<?xml version=\"1.0\"?><a>" becomes "<a>".
        if ( (curLoc = this.data.indexOf( PI_OPEN )) == 0 )
        {
            curLoc = this.data.indexOf( TAG_CLOSE );
            this.data = this.data.substring( (curLoc + 1), this.data.length() ).trim();
        }

        // /////////////////////////////////////////////////////////////////////
        // We don't care about the DTD either, so get rid of it.
        // /////////////////////////////////////////////////////////////////////
        if ( (curLoc = this.data.indexOf( DECL_OPEN )) == 0 )
        {
            // Runs after the PI step, so one leading '<!' declaration is likewise cut off at its
            // first '>'.
            curLoc = this.data.indexOf( TAG_CLOSE );
            this.data = this.data.substring( (curLoc + 1), this.data.length() );
        }
    }

    private void parseElement()
            throws XmlException
    {
        // //////////////////////////////////////////////////////////////////////
        // BASE CASE. If there is no tag name to look for, we're done.
        // //////////////////////////////////////////////////////////////////////
        if ( tagName == null )
        {
            return;
        }

        // openTag has no trailing delimiter, so it also matches a longer tag name that starts with
        // the same text.
        String openTag = OPEN_TAG + tagName;
        String closeTag = END_OPEN + tagName + TAG_CLOSE;
        int start = data.indexOf( openTag );
        // //////////////////////////////////////////////////////////////////////
        // BASE CASE: We didn't find the header tag, so we're done.
        // //////////////////////////////////////////////////////////////////////
        if ( start < 0 )
        {
            return;
        }

        // //////////////////////////////////////////////////////////////////////
        // We have found the open tag. Drop everything before it.
        // //////////////////////////////////////////////////////////////////////
        data = data.substring( start, data.length() );

        // //////////////////////////////////////////////////////////////////////
        // Now for the parameters....
        // //////////////////////////////////////////////////////////////////////
        int tagEnd = data.indexOf( TAG_CLOSE );
        // head is the whole start tag, e.g. <error_info id="3" type="error">, and is what
        // setAttributes scans.
        head = data.substring( 0, tagEnd + 1 );
        data = data.substring( tagEnd + 1, data.length() );

        // //////////////////////////////////////////////////////////////////////
        // Now search the data for the end tag. Since this feature does not
        // support namespacing, (XML Namespace), we can just use the tagname
        // for that search.
        // //////////////////////////////////////////////////////////////////////
        int tail = data.indexOf( closeTag );

        // //////////////////////////////////////////////////////////////////////
        // BASE CASE : We didn't find the end tag. Throw exception.
        // //////////////////////////////////////////////////////////////////////
        if ( tail < 0 )
        {
            // The first matching end tag is taken. An element nested inside another of the same
            // name therefore ends at the inner close.
            throw new XmlException(
                    XmlElement.NO_TAG_FOUND,
                    "End tag " + closeTag + " not found.",
                    "The XML document has a missing end tag " + closeTag + ".",
                    "" );
        }

        // //////////////////////////////////////////////////////////////////////
        // Split out the header footer.
        // //////////////////////////////////////////////////////////////////////
        this.tail = data.substring( tail, tail + closeTag.length() );

        // //////////////////////////////////////////////////////////////
        // Now seperate out any other sibling elements that may be stored.
        // //////////////////////////////////////////////////////////////
        String siblingData = data.substring(
                tail + closeTag.length(),
                data.length() );

        // data is cut down to the inner content. Text after the end tag survives only in
        // siblingData.
        data = data.substring( 0, tail );

        if ( debug )
        {
            System.out.println( this );
        }

        // //////////////////////////////////////////////////////////////////////
        // We have our tagname, so we need to create an element object, throw
        // the data and attributes into it, and then keep going.
        // //////////////////////////////////////////////////////////////////////
        XmlElement current = createElement( this.tagName );
        // The inner data is stored whole, including any child markup.
        current.setAttributes( head ); // Set our attributes.
        current.setData( data ); // Stuff in the inner data.

        // //////////////////////////////////////////////////////////////////////
        // Only add the new element when there is a parent to hold it.
        // //////////////////////////////////////////////////////////////////////
        if ( parent != null )
        {
            // Without a parent the new element is not stored anywhere.
            parent.addElement( current );
        }

        // //////////////////////////////////////////////////////////////////////
        // Now, do the same process we just finished with, for our child object
        // if we have one
        // //////////////////////////////////////////////////////////////////////
        String innerTagName = findTagName();
        XmlElement innerobj = null;
        if ( (parent != null) && (innerTagName != null) )
        {
            // The child holder is asked of parent, not of current. getChild may throw
            // UN_SUPPORTED_XML_ELEMENT for a name it does not hold.
            innerobj = parent.getChild( classNameFor( innerTagName ) );
        }

        if ( (innerTagName != null) && (innerobj != null) )
        {
            // Only the first tag in the inner data starts the recursion. Its siblings are handled
            // by that child parser's sibling step.
            new XmlParser( data, innerTagName, innerobj );
        }

        if ( siblingData != null )
        {
            siblingData = siblingData.trim();
            // Each sibling gets a new parser under the same parent, so a run of N siblings nests N
            // constructor calls.
            if ( siblingData.length() > 0 )
            {
                new XmlParser( siblingData, parent );
            }
        }
    }

    // ///////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////
    //
    // /////////////////////////////////////////////
    // classNameFor( String tagName )
    //
    // XML tags are translated into classes of the
    //
    // com.cisco.pdm.xml
    //
    // package. Dashes in the tag name are replaced by
    // underscores.
    //
    // The tag name is also converted to lower case.
    //
    // /////////////////////////////////////////////
    public static String classNameFor( String tagName )
    {
        // E.g. "error-info" becomes "com.cisco.pdm.xml.error_info", hence the lower-case class
        // names in this package.
        return PACKAGE_NAME + "." + tagName.replace( '-', '_' ).toLowerCase();
    }

    // /////////////////////////////////////////////
    // createElement( String tagName )
    // /////////////////////////////////////////////
    private XmlElement createElement( String tagName )
            throws XmlException
    {
        String className = classNameFor( tagName );

        try
        {
            // The class needs a public no-argument constructor and must implement XmlElement. Any
            // failure, including a failed cast, becomes UN_DEFINED_XML_ELEMENT_CLASS.
            XmlElement elementInstance = (XmlElement) Class.forName(
                    className ).newInstance();
            return elementInstance;
        }
        catch ( Exception e )
        {
            throw new XmlException(
                    XmlElement.UN_DEFINED_XML_ELEMENT_CLASS,
                    "Undefined Class " + className,
                    "The XML Parser has encountered an XML tag " + tagName
                            + "  and is trying to load a class with name"
                            + className + ".", e.toString() );
        }
    }

    // /////////////////////////////////////////////
    // toString()
    // /////////////////////////////////////////////
    public String toString()
    {
        StringBuffer s = new StringBuffer();

        s.append( "[ XMLParser " );
        s.append( "head=" + head + " " );
        s.append( "tail=" + tail + " " );
        s.append( "data=" + data + " " );
        s.append( "]" );

        return s.toString();
    }

    // //////////////////////////////////////////////////////////////////////
    // ! This method searches the current document looking for the
    // next tag. If one is found all is well, but if no tags are found
    // the method returns null.
    // //////////////////////////////////////////////////////////////////////
    private String findTagName()
    {
        final int OPEN = data.indexOf( "<" );
        final int SPC = data.indexOf( " " );
        final int CLOSE = data.indexOf( ">" );
        // The name ends at the nearer of the first space and first '>'. E.g. <a b="1"> gives OPEN
        // 0, SPC 2, CLOSE 8, end 2, name "a". An end tag, such as the parent's close after the
        // last sibling, names no element.
        int end = ((SPC < 0) || (SPC > CLOSE)) ? CLOSE : SPC;
        if ( (OPEN < 0) || (end < 0) || (end < OPEN) || data.startsWith( END_OPEN, OPEN ) )
        {
            return null;
        }
        return data.substring( OPEN + 1, end );
    }

    // /////////////////////////////////////////////
    // main( String[] )
    // /////////////////////////////////////////////
    public static void main( String[] args )
            throws XmlException
    {
        // A new config_failure has no items, so its toString is empty.
        config_failure cf = new config_failure();
        System.out.println( cf.toString() );
    }
}
