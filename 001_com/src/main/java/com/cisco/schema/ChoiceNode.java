package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * A configuration node representing a yang choice element.
 */
public class ChoiceNode extends ConfigNode
{
    /**
     * Instantiate a ChoiceNode from an XML element.  A ChoiceNode
     * will also instantiate the children present in the XML element.
     * @param parentNode the parent ConfigNode
     * @param inSchemaNode the schema node representing the type of the data
     * @param inElement the XML element containing the data
     */
    public ChoiceNode(ConfigNode parentNode, SchemaNode inSchemaNode, Element inElement)
    {
        // The name always comes from the XML element, never from the schema node.
        super(parentNode, inSchemaNode, inElement);
        setName(inElement.getName());

        try
        {
            //--------------------------------------
            // If our type is Choice...
            // Get the corresponding schema children.
            // Get our element children.
            // Match them up by element name, and
            // construct configuration nodes of the
            // appropriate type.
            //--------------------------------------
            if (inSchemaNode instanceof Choice2)
            {
                // Each item of a Choice2 is cast to ElementNode below, so every item must be an
                // ElementNode.
                Vector choices = ((Choice2) inSchemaNode).getItems();

                // "*" selects every direct child element of this choice's element, in document
                // order.
                List elements = ConfigDocument.createPath("*").selectNodes(inElement);

                if (elements != null)
                {
                    Iterator ix = elements.iterator();
                    while (ix.hasNext())
                    {
                        Element child = (Element)ix.next();
                        String name = child.getName();
                        ConfigNode node = null;

                        Iterator schemaIx = choices.iterator();

                        // The search stops at the first schema item whose display name equals the
                        // element name and that yields a node. A null node lets the search go on
                        // to later items. An element that matches no item is skipped without
                        // error.
                        while (node == null && schemaIx.hasNext())
                        {
                            //--------------------------------------
                            // NOT A GREAT WAY TO FIND THE TYPE OF
                            // A CHOICE AFTER IT HAS BEEN ADDED !!
                            //--------------------------------------
                            ElementNode choice = (ElementNode) schemaIx.next();
                            if (name.equals(choice.getDisplayName()))
                            {
                                node = createNode(this, choice, child);
                                if (node != null)
                                {
                                    children.add(node);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while building children is printed, not thrown. The node keeps whatever
            // children were added before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Instantiate a ChoiceNode from a schema element, when there is no
     * corresponding XML element for the data.
     * @param inParent the parent configuration node
     * @param inSchemaNode a schema node corresponding to the type of
     * the data to be added
     */
    public ChoiceNode(ConfigNode inParent, SchemaNode inSchemaNode)
    {
        super(inParent, inSchemaNode);

        //--------------------------------------
        // The name for a new node is the same
        // as the parent node, with -entry appended
        //--------------------------------------
        setName(inParent.getName() + "-entry");
    }

    /**
     * Format this choice node into a string.
     * @param indent the depth of the configuration node in the
     * tree of configuration nodes.
     * @return a formatted version of this choice's data
     */
    @Override
    public String formatEntry(int indent)
    {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigDocument.indent(indent) + "choice name [" + getName() + "]\n");
        Iterator ix = children.iterator();

        //--------------------------------------
        // Format all children of this choice.
        //--------------------------------------
        while (ix.hasNext())
        {
            ConfigNode child = (ConfigNode)ix.next();
            // Children are indented one level deeper than this choice.
            buff.append(child.formatEntry(indent + 1));
        }
        return buff.toString();
    }

    @Override
    public boolean validate(Vector<ValidationException> exceptions)
    {
        boolean valid = true;

        // A choice holds no value of its own. Only null passes this check, so even an empty string
        // is reported.
        if (text != null)
        {
            valid = false;
            ValidationException ex = new ValidationException("Value is not allowed in choice data.", type.getTypeName());
            ex.setDetail(getPath());
            exceptions.add(ex);
        }

        // Only a choice that is an entry of a list must hold exactly one child; zero or two
        // children both fail. The parent must be non-null here.
        if (parent.isEntry())
        {
            if (children.size() != 1)
            {
                valid = false;
                ValidationException ex = new ValidationException("List choice entries must have one child element.", type.getTypeName());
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

        // The type must be a Choice2, or the cast throws.
        Choice2 parentType = (Choice2) type;
        Vector possibleTypes = parentType.getItems();

        boolean found = false;
        Iterator ix = possibleTypes.iterator();

        while (!found && ix.hasNext())
        {
            ElementNode candidateType = (ElementNode) ix.next();
            // Matches on getName; for ElementNode items this is the same name that the constructor
            // matches by display name.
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

        Choice2 parentType = (Choice2) type;
        Vector possibleTypes = parentType.getItems();

        boolean found = false;
        Iterator ix = possibleTypes.iterator();

        while (!found && ix.hasNext())
        {
            ElementNode candidateType = (ElementNode) ix.next();
            // Only a child whose name matches a schema item of this choice is accepted; otherwise
            // nothing changes and false is returned.
            if (inChild.getName().equals(candidateType.getName()))
            {
                found = true;

                //--------------------------------------
                // If this is an existing choice,
                // certain nodes need to be marked
                // dirty.
                //--------------------------------------
                if (dirty)
                {
                    //--------------------------------------
                    // If this choice has no operation set,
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
                children.add(inChild);
                // The child is marked CREATE after it is added, whether or not this choice was
                // dirty.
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
        // A node that is not a child of this choice is refused, and no parent is marked.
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
