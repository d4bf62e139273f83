/*
 * Builds a schema node for an error parameter from its element: the name, type and multiplicity
 * come from attributes, and the description comes from an ei:description child found by XPath.
 * format renders the name and type line at the given indent, and adds a description line only when
 * one exists. validate returns without checking or throwing for any data.
 */
package com.cisco.schema;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
 * This type describes an error parameter
 *
 */
public class ErrorParameter extends SchemaNode
{
    private String parameterName;
    private String parameterType;
    private String multiplicity;
    private String description;

    /**
     * @param e        the element representing this error parameter
     * @param parent   parent of this error parameter
     */
    public ErrorParameter(Element e, SchemaNode parent)
    {
        super(e, parent);
        parameterName = e.getAttributeValue("name");
        parameterType = e.getAttributeValue("type");
        multiplicity  = e.getAttributeValue("multiplicity");

        // createPath binds the ei prefix to the schema namespace, so only a description child in
        // that namespace matches; with no match, description stays null.
        XPath p = ConfigDocument.createPath("ei:description");
        try
        {
            Object selectNode = p.selectSingleNode(e);
            if(selectNode != null)
                description = ((Element) selectNode).getText();
        }
        catch (JDOMException x)
        {
            x.printStackTrace();
        }
    }

	@Override
	public String format(int indent)
    //--------------------------------------------------------------------------
    {
        StringBuffer out = new StringBuffer();

        out.append(ConfigDocument.indent(indent) + "error parameter name [" + parameterName + "] type [" + parameterType + "]\n");
        // A null or empty description adds no line. For example, indent 2 gives two leading spaces
        // on the first line and three on the description line.
        if (description != null && description.length() > 0)
        {
            out.append(ConfigDocument.indent(indent + 1) + "description: " + description + "\n");
        }
        return out.toString();
    }

	@Override
	public void validate(String data) throws ValidationException
    //--------------------------------------------------------------------------
    {
        // Do nothing for now...
        return;
    }

	@Override
	public String getDisplayName()
    //--------------------------------------------------------------------------
    {
        return parameterName;
    }

	@Override
	public String getTypeName()
    //--------------------------------------------------------------------------
    {
        return parameterType;
    }
}
