package com.cisco.schema;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.xpath.XPath;

/** Representation of a ConfigData */

public class ConfigData extends ConfigNode {

    /**
     * Constructor for ConfigData Object
     * @param parentNode parent node of the ConfigNode
     * @param schemaType SchemaNode of the ConfigNode
     * @param elementNode Element of the ConfigNode
     */
    public ConfigData(ConfigNode parentNode, SchemaNode schemaType,
            Element elementNode) {

        super(parentNode, schemaType, elementNode);

        // The node takes the name of its XML element, not a name from the schema.
        setName(elementNode.getName());

        try {
            XPath xp = ConfigDocument.createPath("*");
            List nl = xp.selectNodes(elementNode);

            // configData contains a list of Attribute definitions where each
            // definition applies to one element in the xml.

            ConfigDataNode type = (ConfigDataNode)this.type;
            // The cast above throws if the schema type is not a ConfigDataNode. The catch below
            // then leaves this node with no children.
            Vector defs = type.getAttributes();
            Element valueElement = null;

            Iterator iter = nl.iterator();
            while (iter.hasNext()) {
                valueElement = (Element) iter.next();
                String valueElementName = valueElement.getName();

                // now verify that the attribute list in the schema contains an
                // attribute with that name
                Iterator defsIter = defs.iterator();
                boolean found = false;
                // Each XML child is matched by name against the attribute definitions, and the
                // first definition with that name wins.
                while (!found && defsIter.hasNext()) {

                    Attribute2 entry = (Attribute2) defsIter.next();
                    if (valueElementName.equals(entry.getName())) {
                        found = true;

                        // Create the child node for this value element
                        ConfigNode cnode = ConfigNode.createNode( this, entry, valueElement);
                        
                        // When createNode returns null, the element still counts as found, but no
                        // child is added.
                        if( cnode != null ) {
                            // Insert node to parent to maintain ordering.
                            // ConfigDataNode defs and order will match the order of 
                            // the Configdata nodes.
                            insertChildOrdered( 
                                type.getAttributes(), 
                                cnode ); 
                        }
                    }
                }
                
                if (!found) {
                    // An unknown element is reported and skipped. Children built from
                    // earlier elements stay, and later elements are still read.
                    new Exception("Unable to find a type for element with name [" + valueElementName + "]").printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor for ConfigData Object
     * @param entry name of the ConfigNode
     * @param parentNode parent node of the ConfigNode
     * @param schemaType SchemaNode of the ConfigNode
     */
    public ConfigData(String entry, ConfigNode parentNode, SchemaNode schemaType) {
        // Builds an empty node with no XML behind it, so no children are created.
        super(parentNode, schemaType);
        setName(entry);
    }

    /**
     * Format the contents of the node
     * @param indent indentation level
     * @return String representation of ConfigNode
     */
    @Override
    public String formatEntry(int indent) {
        StringBuffer retVal = new StringBuffer();

        ConfigDataNode type = (ConfigDataNode) this.type;
        retVal.append( ConfigDocument.indent( indent) +
                "configData name ["+ getName() + "] type [" +
                type.getName() + "]\n");

        // Children are printed one level deeper, in their stored order.
        Iterator iter = children.iterator();
        ConfigNode node = null;
        while (iter.hasNext()) {
            node = (ConfigNode) iter.next();
            retVal.append(node.formatEntry(indent + 1));
        }
        return retVal.toString();
    }

    /**
     * Validates the ConfigData values
     * @param exceptions collects a ValidationException for each problem found
     * @return boolean a boolean value
     */
    @Override
    public boolean validate(Vector<ValidationException> exceptions) {
        // retVal only goes from true to false. Every check still runs and adds its exceptions, so
        // all problems are reported together.
        boolean retVal = true;
        boolean ok = true;
        ValidationException ve = null;

        ConfigNode child = null;

        // getText should return null. If not, this is not a ConfigData node.
        if (text != null) {
            retVal = false;
            ve = new ValidationException("Value is not allowed in complex type.",
                    type.getTypeName() );
            ve.setDetail( getPath() );
            exceptions.add(ve);
        }
        
        // validate each attribute in the list
        ConfigDataNode node = (ConfigDataNode) type;
        // Child name counts are taken once and then checked against each attribute's asserts.
        Hashtable hashtable = countChildNames();
        Vector attributes = node.getAttributes();

        Attribute2 entry = null;
        Iterator iter = attributes.iterator();
        while (iter.hasNext()) {
            entry = (Attribute2) iter.next();
            
            // Every attribute is checked, even after an earlier one has failed.
            if (!validateSize(entry.getDisplayName(), exceptions, entry.getAsserts(), hashtable)) {
                ok = false;
            }
        }

        if (retVal && !ok) {
            retVal = false;
        }

        // validate each child
        iter = children.iterator();
        // Children are validated even when this node failed, so their exceptions are collected as
        // well.
        while (iter.hasNext()) {

            child = (ConfigNode) iter.next();
            
            ok = true;
            if (!(child.validate(exceptions))) {
                ok = false;
            }
        
            if (retVal && !ok) {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * Retrieves the child ConfigDataNode based on a "name" provided
     * @param name name of the configDataNode requested
     * @return ConfigNode that may contain requested name, null otherwise
     */
    @Override
    public ConfigNode getChildByName(String name) {

        ConfigNode cnode = null;
        ConfigDataNode type = (ConfigDataNode)this.type;

        // if this node refers to another then we need to look down that chain
        // for the desired attribute
        String refName = type.getRefName();
        // Only one level of reference is followed. If the referenced definition is not found, this
        // node's own definition is used.
        if( refName != null ) {
            ConfigDataNode refEntry = config.getConfigReader().findConfigData( refName );
            if( refEntry != null ) {
                type = refEntry;
            }
        }
        
        Vector attributes = type.getAttributes();
        
        Iterator iter = attributes.iterator();
        // The first attribute with a matching name wins. The node built for it is not added to
        // children, and an unknown name returns null.
        while( cnode == null && iter.hasNext() ) {
            Attribute2 entry = (Attribute2)iter.next();
            if( name.equals( entry.getName() )) {
                cnode = createNodeForType( name, this, entry );
            }
        }
        return cnode;
    }

    /**
     * Verification method to determine if current ConfigNode can accept this new
     * ConfigNode.  
     * @param entry ConfigNode to be verifed
     * @return boolean true if entry can be added to list, false otherwise.
     */
    @Override
    public boolean accepts( ConfigNode entry ) {

        boolean retVal = false;

        ConfigDataNode type = (ConfigDataNode)this.type;
        
        // if this node refers to another then we need to look down that chain
        // for the desired attribute
        String refName = type.getRefName();
        if( refName != null ) {
            ConfigDataNode refEntry = config.getConfigReader().findConfigData( refName );
            if( refEntry != null ) {
                type = refEntry;
            }
        }
        
        // go through the attribute list and see if one exists with the correct name
        Vector attributes = type.getAttributes();
        Attribute2 attribute = null;
        
        Iterator iter = attributes.iterator();
        while( iter.hasNext() ) {
            attribute = (Attribute2)iter.next();
            
            if( entry.getName().equals( attribute.getName() )) {
                // A new entry under an already dirty node marks the parent for create, so the
                // whole object is pushed. The entry's subtree is marked dirty as well.
                if( dirty ) {
                    if( operation == Operation.NONE && parent != null ) {
                        parent.markCreate();
                    }
                    entry.markDirtyTree();
                }
                // Insert node to parent to maintain ordering.
                // ConfigDataNode defs and order will match the order of 
                // the Configdata nodes.
                insertChildOrdered( 
                    type.getAttributes(), 
                    entry ); 
                retVal = true;
            }
        }
        
        return retVal;
    }

    /**
     * Verification that node can be removed from list
     * @param entry ConfigNode to be tested
     * @return boolean true if node is allowed to be removed, false otherwise 
     */
    @Override
    public boolean canRemove(ConfigNode entry) {
        boolean retVal = false;
        // An entry that is not a child returns false and leaves the parent untouched.
        if( children.contains(entry) ) {
            // If this tree is dirty, the parent is marked for create so the
            // entire object is pushed.
            if( dirty && operation == Operation.NONE && parent != null ) {
                parent.markCreate();
            }            
            // The parent is marked before the entry is removed, and no delete node is recorded
            // here.
            retVal = children.remove( entry );
        }
        return retVal;
    }
}
