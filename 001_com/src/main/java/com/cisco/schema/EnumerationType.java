/*
 * Reads an ei:enumerationType element into its name and one EnumerationValue per ei:enumeration
 * child, in document order, with this type as each value's parent. format prints the type's line
 * and then each value one indent level deeper.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * An enumeration type definition (ei:enumerationType): a named list of allowed values
 * (ei:enumeration, each an EnumerationValue).
 */
public class EnumerationType extends SchemaNode {

    private String name;
    private Vector<EnumerationValue> enumerations = new Vector<EnumerationValue>();

    public EnumerationType(Element schemanode, SchemaNode parentNode) {
        super(schemanode, parentNode);
        // Null when the element has no name attribute; format then prints "null" in the brackets,
        // and all three name getters return null.
        name = schemanode.getAttributeValue("name");
        try {
            List nl = ConfigDocument.createPath("ei:enumeration").selectNodes(schemanode);
            if (nl != null) {
                for (Iterator it = nl.iterator(); it.hasNext();)
                    enumerations.add(new EnumerationValue((Element) it.next(), this));
            }
        } catch (Exception e) {
            // A failed query or value is only printed: values added before it stay, and the type
            // is still built.
            e.printStackTrace();
        }
    }

    @Override
    public String format(int indent) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigDocument.indent(indent) + "enumerationType name [" + name + "]\n");
        for (Iterator<EnumerationValue> it = enumerations.iterator(); it.hasNext();)
            buff.append(it.next().format(indent + 1));
        return buff.toString();
    }

    public Vector<EnumerationValue> getEnumerations() {
        return enumerations;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getTypeName() {
        return name;
    }
}
