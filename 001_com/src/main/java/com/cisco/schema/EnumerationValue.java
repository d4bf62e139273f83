package com.cisco.schema;

import org.jdom.Element;
import org.jdom.xpath.XPath;

/** Representation of a enumeration value */

public class EnumerationValue extends SchemaNode {

    String intValue;
    String value;
    String description;
    
    /**
     * Constructor
     * @param schemanode  Element of the SchemaNode
     * @param parentNode  parent node of the SchemaNode
     */
    public EnumerationValue(Element schemanode, SchemaNode parentNode) {
        
        super( schemanode, parentNode );
        
        try {
            // intValue is kept as the raw attribute string. Nothing here parses it, so a
            // non-numeric value is accepted.
            intValue = schemanode.getAttributeValue("intValue");
            value = schemanode.getAttributeValue("value");
            
            XPath xp = ConfigDocument.createPath( "ei:description" );
            
            Object o = xp.selectSingleNode( schemanode );
            if( o != null ) {
                Element descElement = (Element)o;
                description = descElement.getText();
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Format the contents of the node
     * @param indent indentation level
     * @return String of SchemaNode
     */
    @Override
    public String format(int indent) {
        
        StringBuffer retVal = new StringBuffer();

        retVal.append( ConfigDocument.indent( indent ) + 
                "enumerationValue intValue [" + intValue + "] value [" + value + "]\n");

        // A missing or empty description adds no line, so each value prints as one line.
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
     * which is the enumerated value
     * @return String name
     */
    @Override
    public String getDisplayName() {
        // The display name is the value attribute, or null when that attribute is absent.
        return value;
    }
    
    /**
     * Retrieve the type name the object uses
     * @return String name which is always "enumeration"
     */
    @Override
    public String getTypeName() {
        return "enumeration";
    }

    /**
     * Returns the description of the enumeration
     * @return String descrption
     */
    public String getDescription() {
      return description;
    }

    public String getIntValue() {
      return intValue;
    }

    public String getValue() {
      return value;
    }
}
