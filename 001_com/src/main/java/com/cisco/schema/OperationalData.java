/*
 * Reads an ei:operationalData element into one Attribute2 per ei:attribute child, in document
 * order, with this node as parent, and prints them one level below an "operationalData" line.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * The operational data (ei:operationalData) of a managed resource: the read-only attributes
 * (ei:attribute) the device reports.
 */
public class OperationalData extends SchemaNode {

    private Vector<Attribute2> attributes = new Vector<Attribute2>();

    public OperationalData(Element schemanode, SchemaNode parentNode) {
        super(schemanode, parentNode);
        try {
            List nl = ConfigDocument.createPath("ei:attribute").selectNodes(schemanode);
            if (nl != null) {
                for (Iterator it = nl.iterator(); it.hasNext();)
                    attributes.add(new Attribute2((Element) it.next(), this));
            }
        } catch (Exception e) {
            // An error is printed and the node is kept with whatever attributes were added before
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public String format(int indent) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigDocument.indent(indent) + "operationalData\n");
        for (Iterator<Attribute2> it = attributes.iterator(); it.hasNext();)
            buff.append(it.next().format(indent + 1));
        return buff.toString();
    }

    /**
     * Returns the field itself, so a caller that changes the vector changes what format prints.
     */
    public Vector<Attribute2> getAttributes() {
        return attributes;
    }

    @Override
    public String getDisplayName() {
        return "operationalData";
    }

    @Override
    public String getTypeName() {
        return "operationalData";
    }
}
