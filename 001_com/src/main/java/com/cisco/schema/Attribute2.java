/*
 * Reads one schema attribute definition from its JDOM element: its name, its type parsed into a
 * TypeRef, its ei:description text and one AssertDef per ei:assert child, with this node as each
 * one's parent. format prints these as indented text, with the description and assertions one
 * level below the attribute line.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * An attribute (ei:attribute) of a config-data, key or operational-data definition: its name,
 * its type, its description and the assertions (ei:assert) constraining its value.
 */
public class Attribute2 extends SchemaNode {

    private String name;
    private TypeRef typeRef = new TypeRef();
    private String description;
    private Vector<AssertDef> asserts = new Vector<AssertDef>();

    public Attribute2(Element schemanode, SchemaNode parentNode) {
        super(schemanode, parentNode);
        name = schemanode.getAttributeValue("name");
        // The field's own TypeRef is handed in to be filled; its name is what format and
        // getTypeName report.
        TypeRef.parse(schemanode.getAttributeValue("type"), typeRef);
        // If reading fails partway, the error is printed and whatever was read before it stays,
        // such as the assertions already added.
        try {
            Object o = ConfigDocument.createPath("ei:description").selectSingleNode(schemanode);
            if (o != null)
                description = ((Element) o).getText();
            List nl = ConfigDocument.createPath("ei:assert").selectNodes(schemanode);
            if (nl != null) {
                for (Iterator it = nl.iterator(); it.hasNext();)
                    asserts.add(new AssertDef((Element) it.next(), this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String format(int indent) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigDocument.indent(indent) + "attribute name [" + name + "] type [" + typeRef.getName() + "]\n");
        // A null or empty description adds no line.
        if (description != null && description.length() > 0)
            buff.append(ConfigDocument.indent(indent + 1) + "description: " + description + "\n");
        for (Iterator<AssertDef> it = asserts.iterator(); it.hasNext();)
            buff.append(it.next().format(indent + 1));
        return buff.toString();
    }

    /**
     * This is the field itself, so a caller's changes alter this attribute's assertions.
     */
    public Vector<AssertDef> getAsserts() {
        return asserts;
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
        return typeRef.getName();
    }
}
