package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/** Representation of error parameter */

public class ErrorParameter2 extends SchemaNode {
	
	/** Parameter name */
	private String paramName;
	private String paramType;
	private String multiplicity;
    private String description;
    private Vector<AssertDef> asserts = new Vector<AssertDef>();

    public ErrorParameter2(Element schemanode, SchemaNode parentNode) {
        
        super( schemanode, parentNode );

        // A missing attribute leaves its field null. getDisplayName and getTypeName then return
        // null, and format prints "null".
        paramName = schemanode.getAttributeValue("name");
        paramType = schemanode.getAttributeValue("type");
        multiplicity = schemanode.getAttributeValue("multiplicity");
        
        XPath xp = ConfigDocument.createPath( "def:description" ); 
        
        // The description and asserts share one try block. If the description lookup throws, no
        // asserts are read.
        try {
            Object o = xp.selectSingleNode( schemanode );
            if( o != null ) {
                Element descElement = (Element)o;
                description = descElement.getText();
            }

            xp = ConfigDocument.createPath("ei:assert");
            List nl = xp.selectNodes(schemanode);
            if( nl != null ) {
                Element e = null;
                Iterator iter = nl.iterator();
                while( iter.hasNext() ) {
                    e = (Element)iter.next();
                    // Each assert gets this parameter as its parent, so it can walk up to the
                    // enclosing resource.
                    AssertDef entry = new AssertDef(e, this );
                    asserts.add(entry);
                }
            }
        }
        catch( JDOMException e ) {
            e.printStackTrace();
        }
    }
    
    /**
	 * Format the contents of the node
     * @param indent indentation level
     * @return String representation of node
     */
    @Override
    public String format(int indent) {
        
        StringBuffer retVal = new StringBuffer();

        retVal.append( ConfigDocument.indent( indent ) + 
                "error parameter name [" + paramName + "] type [" + paramType + "]\n");

        // A missing or empty description prints no description line.
        if( description != null && description.length() > 0 ) {
            retVal.append( ConfigDocument.indent( indent + 1) + 
                "description: " + description + "\n");
        }

        // Asserts are printed after the description, one level deeper.
        Iterator iter = asserts.iterator();
        SchemaNode entry = null;
        while( iter.hasNext() ) {
            entry = (SchemaNode)iter.next();
            retVal.append( entry.format( indent + 1 ));
        }
        
        return retVal.toString();
    }

    /**
     * Validates the SchemaNode values
     * @throws ValidationException throws exception when value is incorrect
     */
    @Override
    public void validate(String value) throws ValidationException {

    }

    /**
     * Retrieves the display name associated with this object
     * which is parameter name
     * @return String name
     */
    @Override
    public String getDisplayName() {
        return paramName;
    }
    
    /**
     * Retrieve the type name the object uses
     * @return String name
     */
    @Override
    public String getTypeName() {
        return paramType;
    }
}
