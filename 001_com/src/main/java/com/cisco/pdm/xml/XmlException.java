/*
 * Checked exception carrying a numeric message id (see the codes in XmlElement) plus a title, a
 * description and a fix hint. The constructor folds all four into the Throwable message, while
 * toString prints them on one line.
 */
package com.cisco.pdm.xml;

// /////////////////////////////////////////////////////////
// Class XMLException
// This class is an exception used by the XML element classes
// to route exception information to callers.
// //////////////////////////////////////////////////////////
public class XmlException extends Exception
{
    // /////////////////////////////////////////////////////
    // Instance variables
    // /////////////////////////////////////////////////////
    int messageId;

    String title;

    String description;

    String howToFix;

    // /////////////////////////////////////////////////////
    // XMLException( number, title, description, howToFix )
    // /////////////////////////////////////////////////////
    public XmlException(int messageId, String title,
                        String description, String howToFix)
    {
        // getMessage returns these four parts separated by newlines, so id 5003 gives a message
        // that starts with "Message ID=5003".
        super( "Message ID=" + messageId + "\n" +
                " Title=" + title + "\n" +
                " Description=" + description + "\n" +
                "How to fix=" + howToFix );
        this.messageId = messageId;
        this.title = title;
        this.description = description;
        this.howToFix = howToFix;
    }

    // /////////////////////////////////////////////////////
    // toString()
    // /////////////////////////////////////////////////////
    public String toString()
    {
        // Replaces Throwable's class-name-plus-message form, so printing the exception shows the
        // four fields in brackets rather than the multi-line message.
        StringBuffer s = new StringBuffer( "XMLException [" );
        s.append( " Message ID=" + messageId );
        s.append( " Title=" + title );
        s.append( " Description=" + description );
        s.append( " How to fix=" + howToFix );
        s.append( "]" );
        return s.toString();
    }
}
