package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.xpath.XPath;

/** Representation of a sequence */

public class Sequence extends SchemaNode {

    private Vector<ElementNode> elements = new Vector<ElementNode>();
    
    /**
     * Constructor for Sequence Object
     * @param schemanode  Element of the SchemaNode
     * @param parentNode  parent node of the SchemaNode
     */
    public Sequence(Element schemanode, SchemaNode parentNode) {
        
        // Items are built eagerly. Each ElementNode gets this sequence as its parent, so
        // findManagedResource walks up through it.
        super( schemanode, parentNode );
  
        try {
            // Selects the direct ei:element children of this node, in document order.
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
            // Any failure is printed and swallowed. The sequence keeps whatever items were added
            // before it, possibly none.
            e.printStackTrace();
        }
        
    }

    /**
	 * Format the contents of the node
     * @param indent indentation level
     * @return String representation of SchemaNode
     */
    @Override
    public String format(int indent) {
        
        StringBuffer retVal = new StringBuffer();
        retVal.append( ConfigDocument.indent( indent ) + "sequence " + "\n");
        
        // Items are printed one indent level deeper than the "sequence" header.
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
     * @throws ValidationException throws exception when value is incorrect
     */
    @Override
    public void validate(String value) throws ValidationException {
        
    }
    
    /**
     * Gets the vector containing the elements in this sequence
     * @return Vector<ElementNode> SchemaNode 
     */
    public Vector<ElementNode> getItems() {
        // Returns the live vector held by this sequence, so changes made through it change the
        // sequence.
        return elements;
    }
    
    /**
     * Retrieves the display name associated with this object
     * which is "sequence"
     * @return String name
     */
    @Override
    public String getDisplayName() {
        return "sequence";
    }
    
    /**
     * Retrieve the type name the object uses
     * @return String name
     */
    @Override
    public String getTypeName() {
        return "sequence";
    }
}
