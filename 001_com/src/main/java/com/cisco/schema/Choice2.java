package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.xpath.XPath;

/** Representation of a choice */

public class Choice2 extends SchemaNode {

    private Vector<ElementNode> elements = new Vector<ElementNode>();
    
    /**
     * Constructor
     * @param schemanode  Element of the SchemaNode
     * @param parentNode  parent node of the SchemaNode
     */
    public Choice2(Element schemanode, SchemaNode parentNode) {
        
        // Items are built eagerly, with this choice as their parent, so findManagedResource walks
        // up through it.
        super( schemanode, parentNode );
  
        try {
            // Selects the direct ei:element children in document order. Each one is a possible
            // alternative.
            XPath xp = ConfigDocument.createPath("ei:element");
            List nl = xp.selectNodes(schemanode);
            if( nl != null ) {
                Element e = null;
                Iterator iter = nl.iterator();
                while( iter.hasNext() ) {
                    e = (Element)iter.next();
                    ElementNode entry = new ElementNode(e, this );
                    elements.add(entry);
                }
            }
        }
        catch( Exception e ) {
            // A failure is printed and swallowed. The choice keeps the items added before it,
            // possibly none.
            e.printStackTrace();
        }
        
    }

    /**
     * Format the contents of the node
     * @param indent indentation level
     * @return String containing formatted node
     */
    @Override
    public String format(int indent) {
        
        StringBuffer retVal = new StringBuffer();
        retVal.append( ConfigDocument.indent( indent ) + 
            "choice " + "\n");

        // Alternatives are printed one level under the "choice" header.
        Iterator iter = elements.iterator();
        SchemaNode entry = null;
        while( iter.hasNext() ) {
            entry = (SchemaNode)iter.next();
            retVal.append( entry.format( indent + 1 ));
        }
        
        return retVal.toString();
    }
    
    /**
     * Validates the SchemaNode values
     * @param value to be checked
     * @throws ValidationException thrown when value is incorrect
     */
    @Override
    public void validate(String value) throws ValidationException {
        
    }

    /**
     * Retrieves the elements inside the choice object
     * @return Vector<ElementNode> containing all the element nodes contained in the choice object
     */
    public Vector<ElementNode> getItems() {
        // Returns the live vector held by this choice, so changes made through it change the
        // choice.
        return elements;
    }
    
    /**
     * Retrieves the display name associated with this object
     * which is always "choice"
     * @return String with the value "choice"
     */
    @Override
    public String getDisplayName() {
        return "choice";
    }
    
    /**
     * Retrieve the type name the object uses
     * @return String
     */
    @Override
    public String getTypeName() {
        return "choice";
    }
}
