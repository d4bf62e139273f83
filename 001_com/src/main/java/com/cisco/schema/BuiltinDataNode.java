package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A configuration node representing yang built-in data.
 */
public class BuiltinDataNode extends ConfigNode
{
    /**
     * uriType and uriTarget come from XML attributes. They are null when the attribute is absent
     * or when the node was built from the schema alone.
     */
    private String uriType;
    private String uriTarget;
    private String valueType;

    /**
     * Instantiate a BuiltinDataNode from an XML element.  Instantiates child elements
     * that are defined beneath the current element.
     * @param parentNode the parent ConfigNode
     * @param inSchema the schema node defining the data's type
     * @param inElement the child element containing the data
     */
    public BuiltinDataNode(ConfigNode parentNode, SchemaNode inSchema, Element inElement)
    {
        super(parentNode, inSchema, inElement);
        setName(element.getName());

        uriType = inElement.getAttributeValue("uriType");
        uriTarget = inElement.getAttributeValue("uriTarget");
        loadText();

        // valueType is resolved from the type set by the superclass constructor.
        resolveType();

        //--------------------------------------
        // Instantiate any children
        //--------------------------------------
        if (inSchema instanceof ElementNode)
        {
            // Only a list element becomes an entry and loads child elements. A non-list builtin
            // ignores any child elements in the XML.
            if (((ElementNode)inSchema).isList())
            {
                entry = true;
                loadChildren();
            }
        }
    }

    /**
     * Instantiate a BuiltinDataNode from a schema node.  Used
     * when there is no corresponding XML element.
     * @param inName the name for this data
     * @param inParent the parent ConfigNode
     * @param inSchema the schema node defining the data's type
     */
    public BuiltinDataNode(String inName, ConfigNode inParent, SchemaNode inSchema)
    {
        super(inParent, inSchema);
        setName(inName);

        resolveType();

        //--------------------------------------
        // Determine if this builtin is
        // an entry.
        //--------------------------------------
        if (inSchema instanceof ElementNode)
        {
            // A node built from the schema is marked as an entry, but it starts with no children.
            if (((ElementNode)inSchema).isList())
            {
                entry = true;
            }
        }
    }

    /**
     * Determine the type for this builtin.  It may be an attribute or an
     * element depending on what type this is an instance of.  Set the
     * value type accordingly.
     */
    private void resolveType()
    {
        //--------------------------------------
        // Determine the data type
        // from this element or attribute.
        //--------------------------------------
        if (type instanceof Attribute2)
        {
            //--------------------------------------
            // Get the base type
            //--------------------------------------
            Attribute2 attr = (Attribute2) type;
            valueType = attr.getTypeName();
        }
        else if (type instanceof ElementNode)
        {
            //--------------------------------------
            // Get the base type
            //--------------------------------------
            ElementNode elem = (ElementNode) type;
            valueType = elem.getTypeName();
        }
    }

    /**
     * A builtin may contain child elements.  Load any child elements defined here.
     */
    private void loadChildren()
    {
        try
        {
            //--------------------------------------
            // Get our element children and
            // construct configuration nodes for
            // them using this ElementNode type.
            //--------------------------------------
            List elements = ConfigDocument.createPath("*").selectNodes(element);

            // Every child is built with this node's own ElementNode type, so all items of the list
            // share the list's type.
            ElementNode elementNode = (ElementNode) type;
            Iterator ix = elements.iterator();
            while (ix.hasNext())
            {
                Element child = (Element)ix.next();
                // A null node is skipped, so children may be fewer than the XML child elements.
                ConfigNode node = createNode(this, elementNode, child);
                if (node != null)
                {
                    children.add(node);
                }
            }
        }
        catch (JDOMException e)
        {
            // A failed child query is printed. The node is left with the children loaded so far.
            e.printStackTrace();
        }
    }

    /**
     * Format the builtin and any children it may have.
     * @param indent the depth of the configuration node
     * in the tree
     * @return a formatted version of this node
     */
    @Override
    public String formatEntry(int indent)
    {
        StringBuffer buff = new StringBuffer();
        String value = new String();

        // The value shown is the element's trimmed text, not the text field. It is empty for a
        // node with no element.
        if (element != null)
        {
            value = element.getTextTrim();
        }

        //--------------------------------------
        // Determine the data type
        // from this element or attribute.
        //--------------------------------------
        if (type instanceof Attribute2)
        {
            //--------------------------------------
            // Format the attribute
            //--------------------------------------
            Attribute2 attr = (Attribute2) type;
            buff.append(ConfigDocument.indent(indent));
            buff.append("builtinData attribute name [" + getName() + "] type [" + attr.getTypeName() + "] value [" + value + "]\n");
        }
        else if (type instanceof ElementNode)
        {
            //--------------------------------------
            // Get the base type
            //--------------------------------------
            ElementNode elem = (ElementNode) type;


            //--------------------------------------
            // If this object contains children,
            // display it as a sequence.  Otherwise,
            // display it as simple data.
            //--------------------------------------
            if (children.size() > 0)
            {
                buff.append(ConfigDocument.indent(indent));
                buff.append("builtinData sequence, element name [" + getName() + "] type [" + elem.getTypeName() + "]\n");
                Iterator ix = children.iterator();

                //--------------------------------------
                // Format all children of this builtin
                //--------------------------------------
                while (ix.hasNext())
                {
                    ConfigNode child = (ConfigNode)ix.next();
                    buff.append(child.formatEntry(indent + 1));
                }
                return buff.toString();
            }

            //--------------------------------------
            // Format the element
            //--------------------------------------
            buff.append(ConfigDocument.indent(indent));
            buff.append("builtinData element name [" + getName() + "] type [" + elem.getTypeName() + "] value [" + value + "]\n");

        }

        return buff.toString();
    }

    /**
     * Validates this builtin data node against the yang schema.
     * @param errors the errors discovered here (if any)
     * @return true if this node is valid
     */
    @Override
    public boolean validate(Vector<ValidationException> errors)
    {
        boolean valid = true;

        //--------------------------------------
        // Only validate the value if it
        // exists!  If it doesn't exist,
        // no data has been entered.
        //--------------------------------------
        if (text != null && text.length() > 0)
        {
            //--------------------------------------
            // Validate the value according to
            // what type this is.
            //--------------------------------------
            valid = validateType(valueType);

            //--------------------------------------
            // Flag an error if the type
            // was invalid.
            //--------------------------------------
            if (!valid)
            {
                ValidationException ex = new ValidationException("Value does not match type.", valueType);
                ex.setDetail(getPath());
                errors.add(ex);
            }
            else
            {
                //--------------------------------------
                // Validate the pattern associated with
                // this element
                //--------------------------------------
                valid = validatePattern(errors, valueType);
            }
        }

        return valid;
    }

    public String getUriTarget()
    {
        return uriTarget;
    }

    public String getUriType()
    {
        return uriType;
    }

    public String getValueType()
    {
        return valueType;
    }
}
