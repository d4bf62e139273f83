package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A configuration node representing yang elements that hold a simple value.
 */
public class SimpleDataNode extends ConfigNode
{
    private String uriType;
    private String uriTarget;
    private String valueType;

    /**
     * Instantiate a SimpleDataNode from an XML element.
     * @param parentNode the parent ConfigNode
     * @param inSchema the schema node defining this data's type
     * @param inElement the child element containing the data
     */
    SimpleDataNode(ConfigNode parentNode, SchemaNode inSchema, Element inElement)
    {
        super(parentNode, inSchema, inElement);
        setName(element.getName());

        //--------------------------------------
        // Extract text into internal type
        //--------------------------------------
        loadText();

        uriType = inElement.getAttributeValue("uriType");
        uriTarget = inElement.getAttributeValue("uriTarget");

        // valueType is the type's own name. For an ElementNode this is the parsed local name.
        valueType = type.getTypeName();

        //--------------------------------------
        // Instantiate any children
        //--------------------------------------
        if (inSchema instanceof ElementNode)
        {
            // Only a list element becomes an entry and loads child elements. Other elements ignore
            // child elements in the XML.
            if (((ElementNode)inSchema).isList())
            {
                entry = true;
                loadChildren();
            }
        }
    }

    /**
     * Instantiate a SimpleDataNode from a schema node.  Used
     * when there is no corresponding XML element.
     * @param inName the name for this data
     * @param inParent the parent ConfigNode
     * @param inSchema the schema node defining the data's type
     */
    SimpleDataNode(String inName, ConfigNode inParent, SchemaNode inSchema)
    {
        super(inParent, inSchema);
        setName(inName);

        valueType = type.getTypeName();

        if (inSchema instanceof ElementNode)
        {
            if (((ElementNode)inSchema).isList())
            {
                // A node built from the schema is marked as an entry, but it starts with no
                // children.
                entry = true;
            }
        }
    }

    /**
     * A SimpleDataNode may contain child elements.  Load any child elements defined here.
     */
    private void loadChildren()
    {
        try
        {
            List elements = ConfigDocument.createPath("*").selectNodes(element);
            Iterator ix = elements.iterator();
            while (ix.hasNext())
            {
                Element child = (Element)ix.next();
                // Every child is built with this node's own type, so all items of the list share
                // it.
                ConfigNode node = createNode(this, type, child);
                if (node != null)
                {
                    children.add(node);
                }
            }
        }
        catch (JDOMException e)
        {
            // A failed child query is printed. The node keeps the children loaded so far.
            e.printStackTrace();
        }
    }

    /**
     * Format the simple data and any children it may have.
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

        //--------------------------------------
        // If this is an element ...
        //--------------------------------------
        if (type instanceof ElementNode)
        {
            buff.append(ConfigDocument.indent(indent));
            buff.append("simpleData name [" + getName() + "] type [" + type.getTypeName() + "] value [" + text + "]\n");
        }
        else if (type instanceof Attribute2)
        {
            buff.append(ConfigDocument.indent(indent));
            buff.append("simpleData name [" + getName() + "] type [" + type.getTypeName() + "] value [" + text + "]\n");
        }
        //--------------------------------------
        // If this is a simple type ...
        //--------------------------------------
        else if (type instanceof SimpleType)
        {
            // A simple type is shown with its base instead of a type name.
            SimpleType simple = (SimpleType) type;

            buff.append(ConfigDocument.indent(indent));
            buff.append("simpleData name [" + getName() + "] base [" + simple.getBase() + "] value [" + text + "]\n");
        }
        else
        {
            // Any other kind of type is still formatted, marked UNKNOWN.
            buff.append(ConfigDocument.indent(indent));
            buff.append("simpleData name [" + getName() + "] type [UNKNOWN] value [" + text + "]\n");
        }

        //--------------------------------------
        // Format all children of this node
        //--------------------------------------
        Iterator ix = children.iterator();
        while (ix.hasNext())
        {
            ConfigNode child = (ConfigNode)ix.next();
            // Children are indented one level deeper, after this node's own line.
            buff.append(child.formatEntry(indent + 1));
        }

        return buff.toString();
    }

    /**
     * Validates this simple data node against the yang schema.
     * @param errors the errors discovered here (if any)
     * @return true if the value matches its type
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
                validatePattern(errors, valueType);
            }
        }

        return valid;
    }

    //--------------------------------------
    // Getters
    //--------------------------------------
    public String getValueType()
    {
        return valueType;
    }

    public String getUriTarget()
    {
        return uriTarget;
    }

    public String getUriType()
    {
        return uriType;
    }
}
