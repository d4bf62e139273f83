package com.cisco.schema;

import org.jdom.Element;

/**
 * A complex type definition (ei:complexType): a named structure holding either a sequence
 * (ei:sequence) or a choice (ei:choice) of elements.
 */
public class ComplexType extends SchemaNode {

    private String name;
    private String description;
    private Sequence sequence;
    private Choice2 choice;

    public ComplexType(Element schemanode, SchemaNode parentNode) {
        super(schemanode, parentNode);
        name = schemanode.getAttributeValue("name");
        try {
            Object o = ConfigDocument.createPath("ei:description").selectSingleNode(schemanode);
            if (o != null)
                description = ((Element) o).getText();
            o = ConfigDocument.createPath("ei:sequence").selectSingleNode(schemanode);
            if (o != null)
                sequence = new Sequence((Element) o, this);
            o = ConfigDocument.createPath("ei:choice").selectSingleNode(schemanode);
            if (o != null)
                choice = new Choice2((Element) o, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String format(int indent) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigDocument.indent(indent) + "complexType name [" + name + "]\n");
        if (description != null && description.length() > 0)
            buff.append(ConfigDocument.indent(indent + 1) + "description: " + description + "\n");
        if (sequence != null)
            buff.append(sequence.format(indent + 1));
        if (choice != null)
            buff.append(choice.format(indent + 1));
        return buff.toString();
    }

    /** The sequence of this type, or null when it holds a choice. */
    public Sequence getSequence() {
        return sequence;
    }

    /** The choice of this type, or null when it holds a sequence. */
    public Choice2 getChoice() {
        return choice;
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
