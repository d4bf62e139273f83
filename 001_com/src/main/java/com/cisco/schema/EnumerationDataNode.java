package com.cisco.schema;

import java.util.Iterator;
import java.util.Vector;

import org.jdom.Element;

/**
 * A configuration node representing yang enumeration data.
 */
public class EnumerationDataNode extends ConfigNode
{
    /**
     * Instantiate a EnumerationDataNode from an XML element.
     * @param parentNode the parent ConfigNode
     * @param inSchema the schema node defining the data's type
     * @param inElement the child element containing the data
     */
    public EnumerationDataNode(ConfigNode parentNode, SchemaNode inSchema, Element inElement)
    {
        super(parentNode, inSchema, inElement);
        setName(element.getName());

        //--------------------------------------
        // Extract text into internal type
        //--------------------------------------
        loadText();
    }

    /**
     * Instantiate an EnumerationDataNode from a schema node.  Used
     * when there is no corresponding XML element.
     * @param inName the name for this data
     * @param inParent the parent ConfigNode
     * @param inSchema the schema node defining the data's type
     */
    public EnumerationDataNode(String inName, ConfigNode inParent, SchemaNode inSchema)
    {
        // A node built from the schema has no text, so validate reports "Value is required" until
        // a value is set.
        super(inParent, inSchema);
        setName(inName);
    }

    /**
     * Format the enumeration and any children it may have.
     * @param indent the depth of the configuration node
     * in the tree
     * @return a formatted version of this node
     */
    @Override
    public String formatEntry(int indent)
    {
        StringBuffer buff = new StringBuffer();

        // Formatting fills a null text from the element's trimmed text. This changes the value
        // that validate later sees.
        if (text == null && element != null)
        {
            text = element.getTextTrim();
        }

        buff.append(ConfigDocument.indent(indent));
        buff.append("enumerationData name [" + getName() + "] type [enumeration] value [" + text + "]\n");

        Iterator ix = children.iterator();
        while (ix.hasNext())
        {
            ConfigNode node = (ConfigNode)ix.next();
            buff.append(node.formatEntry(indent + 1));
        }
        return buff.toString();
    }

    /**
     * Validates this enumeration data node against the yang schema.
     * @param errors the errors discovered here (if any)
     * @return true if this node is valid
     */
    @Override
    public boolean validate(Vector<ValidationException> errors)
    {
        boolean valid = true;

        //--------------------------------------
        // Enumerations MUST contain
        // values
        //--------------------------------------
        if (text == null || text.length() == 0)
        {
            valid = false;
            ValidationException ex = new ValidationException("Value is required.", type.getTypeName());
            ex.setDetail(getPath());
            errors.add(ex);
        }

        //--------------------------------------
        // Only validate the value of the enumeration if it
        // exists!  If it doesn't exist, the error
        // occurred above.
        //--------------------------------------
        if (valid)
        {
            boolean matched = false;

            //--------------------------------------
            // Validate that the text value of this
            // data is allowed by this enumeration.
            //--------------------------------------
            EnumerationType enumeration = (EnumerationType) type;
            Vector enums = enumeration.getEnumerations();
            Iterator ix = enums.iterator();

            while (ix.hasNext())
            {
                EnumerationValue enumValue = (EnumerationValue) ix.next();
                // The comparison is exact and case-sensitive, so surrounding spaces make the value
                // fail.
                if (text.equals(enumValue.getValue()))
                {
                    matched = true;
                    break;
                }
            }

            //--------------------------------------
            // Flag an error if this value
            // was invalid.
            //--------------------------------------
            if (!matched)
            {
                valid = false;
                String errorMesg = "Value [" + text + "] is invalid.";
                ValidationException ex = new ValidationException(errorMesg, type.getTypeName());
                ex.setDetail(getPath());
                errors.add(ex);
            }
        }

        return valid;
    }

}
