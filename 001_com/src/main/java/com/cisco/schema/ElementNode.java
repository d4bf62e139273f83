/*
 * Models one schema element read from XML. The constructor takes the name, type and multiplicity
 * attributes, the first ei:description text and every ei:assert child as an AssertDef, then
 * derives occurrence ranges from those asserts. isList and isRequired answer cardinality questions
 * from multiplicity and those ranges. format renders the element with its description and asserts,
 * and the type name comes from the parsed TypeRef rather than the raw type attribute.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Class that represents an element in the schema.
 *
 */
public class ElementNode extends SchemaNode
{
    private String name;
    private String typeName;
    /**
     * Package-visible, unlike the other fields; holds the parsed type attribute, so getTypeName
     * returns only the part after the last colon or slash when the reference contains a slash.
     */
    TypeRef typeRef = new TypeRef();
    private String multiplicity;
    private Vector<AssertDef> asserts = new Vector<AssertDef>();
    private String description;
    private Vector<Range> occurrences;

    public ElementNode(Element inElement, SchemaNode inParent)
    {
        super(inElement, inParent);

        occurrences = new Vector();

        //--------------------------------------
        // Initialize this element from the
        // XML document.
        //--------------------------------------
        try
        {
            //--------------------------------------
            // Get the name and the type of the
            // element.
            //--------------------------------------
            name = inElement.getAttributeValue("name");
            typeName = inElement.getAttributeValue("type");
            // TypeRef.parse calls contains on the value, so an element without a type attribute
            // throws here; the catch below reports it, and multiplicity, description and the
            // asserts stay unset.
            TypeRef.parse(typeName, typeRef);
            multiplicity = inElement.getAttributeValue("multiplicity");

            //--------------------------------------
            // Get the description of this element
            //--------------------------------------
            Object nodeSelected = ConfigDocument.createPath("ei:description").selectSingleNode(inElement);
            if (nodeSelected != null)
            {
                description = ((Element)nodeSelected).getText();
            }
            
            //--------------------------------------
            // Get the assert elements which may
            // constrain this element
            //--------------------------------------
            List asserts2 = ConfigDocument.createPath("ei:assert").selectNodes(inElement);
            if (asserts2 != null)
            {
                for (Iterator ix = asserts2.iterator(); ix.hasNext(); )
                {
                    Element assertElement = (Element) ix.next();
                    AssertDef assertNode = new AssertDef(assertElement, this);
                    asserts.add(assertNode);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the try block, so ranges are collected even when reading stopped part way; it
        // replaces the empty vector set at the start of the constructor.
        occurrences = AssertDef.collectSizes(asserts);
    }

    @Override
    public String format(int indent)
    {
        StringBuffer buff = new StringBuffer();
        String indentString = ConfigDocument.indent(indent);

        buff.append(indentString + "element name [" + name + "] type [" + typeRef.getName() + "]\n");
        if (description != null && description.length() > 0)
        {
            buff.append(ConfigDocument.indent(indent+1) + "description: " + description + "\n");
        }

        Iterator ix = asserts.iterator();
        while (ix.hasNext())
        {
            SchemaNode assertNode = (SchemaNode) ix.next();
            buff.append(assertNode.format(indent + 1));
        }


        return buff.toString();
    }

    @Override
    public void validate(String value) throws ValidationException
    {
    }

    //--------------------------------------
    // Getters
    //--------------------------------------

    @Override
    public boolean isList()
    {
        boolean result = false;
        // A multiplicity of exactly many makes a list outright; otherwise any occurrence range
        // whose upper bound exceeds 1 does. For example a Range with upper 5 gives true, while
        // upper 1 or no ranges at all gives false.
        if (!"many".equals(multiplicity))
        {
            Iterator ix = occurrences.iterator();
            while (ix.hasNext())
            {
                Range range = (Range) ix.next();
                if (range.getUpper() > 1)
                {
                    result = true;
                    break;
                }

            }
        }
        else
        {
            result = true;
        }

        return result;
    }

    public boolean isRequired()
    {
        // Required when any occurrence range has a lower bound of 1 or more; multiplicity is not
        // consulted, so an element with no ranges is optional.
        boolean result = false;

        Iterator ix = occurrences.iterator();
        while (ix.hasNext())
        {
            Range range = (Range) ix.next();
            if (range.getLower() >= 1)
            {
                result = true;
                break;
            }

        }
        return result;
    }

    public Vector<AssertDef> getAsserts()
    {
        return asserts;
    }

    public String getDescription()
    {
        return description;
    }

    public String getMultiplicity()
    {
        return multiplicity;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDisplayName()
    {
        return name;
    }

    @Override
    public String getTypeName()
    {
        return typeRef.getName();
    }
}
