package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * A configuration node representing a yang sequence element.
 */
public class SequenceNode extends ConfigNode
{
    /**
     * Instantiate a SequenceNode from an XML element.  A SequenceNode
     * will also instantiate the children present in the XML element.
     * @param parentNode the parent ConfigNode
     * @param inSchemaNode the schema node representing the type of the data
     * @param inElement the XML element containing the data
     */
    public SequenceNode(ConfigNode parentNode, SchemaNode inSchemaNode, Element inElement)
    {
        super(parentNode, inSchemaNode, inElement);
        setName(inElement.getName());

        try
        {
            //--------------------------------------
            // If our type is Sequence...
            // Get the corresponding schema children.
            // Get our element children.
            // Match them up by element name, and
            // construct configuration nodes of the
            // appropriate type.
            //--------------------------------------
            if (inSchemaNode instanceof Sequence)
            {
                // Each item of a Sequence is cast to ElementNode below, so every item must be an
                // ElementNode.
                Vector sequences = ((Sequence) inSchemaNode).getItems();

                // "*" selects every direct child element of this sequence's element, in document
                // order.
                List elements = ConfigDocument.createPath("*").selectNodes(inElement);

                if (elements != null)
                {
                    Iterator ix = elements.iterator();
                    while (ix.hasNext())
                    {
                        Element child = (Element)ix.next();
                        String name = child.getName();
                        boolean found = false;
                        ConfigNode node = null;

                        Iterator schemaIx = sequences.iterator();

                        // Matches on the schema item name, and the first match wins even if
                        // createNode returns null.
                        while (!found && schemaIx.hasNext())
                        {
                            ElementNode sequence = (ElementNode) schemaIx.next();
                            if (name.equals(sequence.getName()))
                            {
                                found = true;
                                node = createNode(this, sequence, child);
                                if (node != null)
                                {
                                    children.add(node);
                                }
                            }
                        }
                        if (!found)
                        {
                            // An unknown element is reported and skipped; the elements after it
                            // are still loaded.
                            new Exception("Unable to find sequence item [" + child.getName() + "]").printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is printed, not thrown. Children added before it are kept.
            e.printStackTrace();
        }
    }

    /**
     * Instantiate a SequenceNode from a schema element, when there is no
     * corresponding XML element for the data.
     * @param inParent the parent configuration node
     * @param inSchemaNode a schema node corresponding to the type of
     * the data to be added
     */
    public SequenceNode(ConfigNode inParent, SchemaNode inSchemaNode)
    {
        super(inParent, inSchemaNode);

        //--------------------------------------
        // The name for a new node is the same
        // as the parent node, with -entry appended
        //--------------------------------------
        setName(inParent.getName() + "-entry");
    }

    /**
     * Format this sequence node into a string.
     * @param indent the depth of the configuration node in the
     * tree of configuration nodes.
     * @return a formatted version of this sequence's data
     */
    @Override
    public String formatEntry(int indent)
    {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigDocument.indent(indent) + "sequence name [" + getName() + "]\n");
        Iterator ix = children.iterator();
        while (ix.hasNext())
        {
            ConfigNode node = (ConfigNode)ix.next();
            // Children are indented one level deeper than this sequence.
            buff.append(node.formatEntry(indent + 1));
        }
        return buff.toString();
    }

    @Override
    public boolean validate(Vector<ValidationException> exceptions)
    {
        boolean valid = true;

        // A sequence holds no value of its own. Only null passes this check, so even an empty
        // string is reported.
        if (text != null)
        {
            valid = false;
            ValidationException ex = new ValidationException("Value is not allowed in sequence data.", type.getTypeName());
            ex.setDetail(getPath());
            exceptions.add(ex);
        }

        // A sequence that is a list entry needs at least one child; there is no upper limit. The
        // parent must be non-null here.
        if (parent.isEntry())
        {
            if (children.size() == 0)
            {
                valid = false;
                ValidationException ex = new ValidationException("List entries must have at least one child element.", type.getTypeName());
                ex.setDetail(getPath());
                exceptions.add(ex);
            }
        }

        return valid;
    }

    @Override
    public ConfigNode getChildByName(String inName)
    {
        ConfigNode result = null;

        // The type must be a Sequence, or the cast throws.
        Sequence parentType = (Sequence) type;
        Vector possibleTypes = parentType.getItems();

        boolean found = false;
        Iterator ix = possibleTypes.iterator();

        while (!found && ix.hasNext())
        {
            ElementNode candidateType = (ElementNode) ix.next();
            if (inName.equals(candidateType.getName()))
            {
                found = true;
                // The new node is returned to the caller and is not added to children here.
                result = createNodeForType(inName, this, candidateType);
            }
        }
        return result;
    }

    @Override
    public boolean accepts(ConfigNode inChild)
    {
        boolean result = false;

        Sequence parentType = (Sequence) type;
        Vector possibleTypes = parentType.getItems();

        boolean found = false;
        Iterator ix = possibleTypes.iterator();

        while (!found && ix.hasNext())
        {
            ElementNode candidateType = (ElementNode) ix.next();
            // Only a child whose name matches a schema item of this sequence is accepted;
            // otherwise nothing changes and false is returned.
            if (inChild.getName().equals(candidateType.getName()))
            {
                found = true;

                //--------------------------------------
                // If this is an existing sequence,
                // certain nodes need to be marked
                // dirty.
                //--------------------------------------
                if (dirty)
                {
                    //--------------------------------------
                    // If this sequence has no operation set,
                    // tell the parent that it must be created.
                    //--------------------------------------
                    if (operation == Operation.NONE)
                    {
                        if (parent != null)
                        {
                            parent.markCreate();
                        }
                    }

                    //--------------------------------------
                    // Mark the entire tree starting with
                    // this child dirty.
                    //--------------------------------------
                    inChild.markDirtyTree();
                }

                //--------------------------------------
                // Add the new child.
                //--------------------------------------
                insertChildOrdered(parentType.getItems(), inChild);

                // The child is marked CREATE after it is inserted, whether or not this sequence
                // was dirty.
                inChild.setOperation(Operation.CREATE);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean canRemove(ConfigNode inChild)
    {
        boolean result = false;
        // A node that is not a child of this sequence is refused, and no parent is marked.
        if (children.contains(inChild))
        {
            if (dirty && operation == Operation.NONE)
            {
                if (parent != null)
                {
                    parent.markCreate();
                }
            }

            //--------------------------------------
            // Remove the desired child.
            //--------------------------------------
            result = children.remove(inChild);

            if (result)
            {
                //--------------------------------------
                // Add a deleted copy of this item to
                // the list of deleted items.
                //--------------------------------------
                try
                {
                    // The deleted copy is filed under the path of the removed child's parent. If
                    // cloning is not supported, the child is still removed but no delete change is
                    // recorded.
                    ConfigNode clone = (ConfigNode) inChild.clone();
                    clone.setOperation(Operation.DELETE);
                    config.addChange(inChild.getParent().getPath(), clone);
                }
                catch (CloneNotSupportedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
