package com.cisco.schema;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/** Representation of an ouput parameter */

public class OutputParameter extends SchemaNode {

    String name;
    String type;
    String multiplicity;
    String description;
    
    /**
     * Constructor
     * @param schemanode  Element of the SchemaNode
     * @param parentNode  parent node of the SchemaNode
     */
    public OutputParameter(Element schemanode, SchemaNode parentNode) {
        
        super( schemanode, parentNode );

        // A missing attribute leaves its field null, and format then prints "null" for it.
        name = schemanode.getAttributeValue("name");
        type = schemanode.getAttributeValue("type");
        multiplicity = schemanode.getAttributeValue("multiplicity");
        
        XPath xp = ConfigDocument.createPath( "ei:description" ); 
        
        // Only the description lookup can throw. A failure leaves description null but keeps name
        // and type.
        try {
            Object o = xp.selectSingleNode( schemanode );
            if( o != null ) {
                Element descElement = (Element)o;
                description = descElement.getText();
            }
        }
        catch( JDOMException e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Format the contents of the node
     * @param indent indentation level
     * @return String representation of object
     */
    @Override
    public String format(int indent) {
        
        StringBuffer retVal = new StringBuffer();

        retVal.append( ConfigDocument.indent( indent ) + 
                "output parameter name [" + name + "] type [" + type + "]\n");

        // A missing or empty description prints no line.
        if( description != null && description.length() > 0 ) {
            retVal.append( ConfigDocument.indent( indent + 1) + 
                "description: " + description + "\n");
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
     * which is name of the output parameter
     * @return String name
     */
    @Override
    public String getDisplayName() {
        // The display name is the name attribute, or null if that attribute is absent.
        return name;
    }
    
    /**
     * Retrieves the type of the output parameter
     * @return String type name
     */
    @Override
    public String getTypeName() {
        return type;
    }
}
