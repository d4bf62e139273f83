/*
 * Builds the schema model of a config-data definition from an XML element. The constructor copies
 * the element's attributes into fields and parses the optional ref attribute into a TypeRef. It
 * also reads the first ei:description child and each ei:attribute child, the latter as Attribute2
 * nodes owned by this node. format renders the name line followed by each attribute one level
 * deeper. The getters expose the stored values, with the type name and ref prefix taken from the
 * parsed TypeRef.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Schema definition of a config-data element: its status, name, extends,
 * maxAccess, persistent and ref attributes, its description and its
 * child attributes.
 */
public class ConfigDataNode extends SchemaNode
{
    private String status;
    private String name;
    private String extendsName;
    private String maxAccess;
    private String persistent;
    private String description;
    /**
     * Starts empty so that getRefName, getRefPrefix and getTypeName return null rather than fail
     * when no ref attribute is present.
     */
    private TypeRef ref = new TypeRef();
    private Vector<Attribute2> attributes = new Vector<Attribute2>();

    public ConfigDataNode(Element inElement, SchemaNode inParent)
    {
        super(inElement, inParent);
        status = inElement.getAttributeValue("status");
        name = inElement.getAttributeValue("name");
        extendsName = inElement.getAttributeValue("extends");
        maxAccess = inElement.getAttributeValue("maxAccess");
        persistent = inElement.getAttributeValue("persistent");

        String refRef = inElement.getAttributeValue("ref");
        // The ref attribute is optional, and TypeRef.parse calls contains on its input, so it is
        // only called with a value. For example a ref of a:b/c gives prefix a, namespace b and
        // name c, while a ref without a slash becomes the name as a whole.
        if (refRef != null)
        {
            TypeRef.parse(refRef, ref);
        }

        // A JDOMException from either XPath query is printed and swallowed, so the node is still
        // built, with a null description or fewer attributes.
        try
        {
            //--------------------------------------
            // Get the description for this config-data
            //--------------------------------------
            Object nodeSelected = ConfigDocument.createPath("ei:description").selectSingleNode(inElement);
            if (nodeSelected != null)
            {
                description = ((Element)nodeSelected).getText();
            }

            //--------------------------------------
            // Get any child attributes for this config-data
            //--------------------------------------
            List configAttributes = ConfigDocument.createPath("ei:attribute").selectNodes(inElement);
            if (configAttributes != null)
            {
                for (Iterator ix = configAttributes.iterator(); ix.hasNext(); )
                {
                    Element attributeElement = (Element) ix.next();
                    Attribute2 attributeNode = new Attribute2(attributeElement, this);
                    // Each Attribute2 gets this node as its parent, and the vector keeps document
                    // order, which format follows.
                    attributes.add(attributeNode);
                }
            }
        }
        catch (JDOMException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public String format(int indent)
    {
        StringBuffer buff = new StringBuffer();
        String indentString = ConfigDocument.indent(indent);

        buff.append(indentString + "configData name [" + name + "] \n");

        Iterator ix = attributes.iterator();
        while (ix.hasNext())
        {
            SchemaNode attributeNode = (SchemaNode) ix.next();
            buff.append(attributeNode.format(indent + 1));
        }

        return buff.toString();
    }

    //--------------------------------------
    // Getters
    //--------------------------------------
    public Vector<Attribute2> getAttributes()
    {
        return attributes;
    }

    public String getDescription()
    {
        return description;
    }

    public String getExtends()
    {
        return extendsName;
    }

    public String getMaxAccess()
    {
        return maxAccess;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public String getPersistent()
    {
        return persistent;
    }

    public String getRefName()
    {
        return ref.getName();
    }

    public String getStatus()
    {
        return status;
    }

    public String getRefPrefix()
    {
        return ref.getPrefix();
    }

    @Override
    public String getDisplayName()
    {
        return name;
    }

    @Override
    public String getTypeName()
    {
        return ref.getName();
    }

    @Override
    public void validate(String value) throws ValidationException
    {
    }
}
