package com.cisco.schema;

import org.jdom.Element;

/**
 * Representation of a schema node
 * 
 */
public abstract class SchemaNode {

    /**
     * Reference to the parent of this node
     */
    SchemaNode parent;
    
    /**
     * Reference to the XML element that this was built from
     */
    Element element;

    /**
     * Either argument may be null. A node with a null element must override getName, which reads
     * the element.
     */
    public SchemaNode(Element schemanode, SchemaNode parentNode) {
        element = schemanode;
        parent = parentNode;
    }
    
    /**
     * Common method used to find the Managedresource node by walking backwards
     * looking for the first SchemaNode of class ManagedResource type
     * 
     * @return the enclosing ManagedResource, or null if there is none
     */
    public SchemaNode findManagedResource() {

        // The walk starts at the parent, so the node itself is never returned. A ManagedResource
        // whose parent is a ManagedResource yields that parent. A root node yields null.
        if (parent != null) {

            if (parent instanceof ManagedResource) {
                return parent;
            } 
        
            return parent.findManagedResource();
        }
        
        return null;
    }
    
    /**
     * Abstract method for formatting the content of a SchemaNode object
     * @param indent indentation level
     * @return String representation of the object
     */
    public abstract String format(int indent);
    
    /**
     * Validates a value against this SchemaNode; does nothing by default
     * @param value value of SchemaNode
     * @throws ValidationException throws a ValidationException when value is incorrect
     */
    public void validate(String value) throws ValidationException {

    }
    
    /**
     * Returns XML Element associated with SchemaNode.  The element contains the
     * XML document node that was used to create the SchemaNode
     * @return Element
     */
    public Element getElement() {
        return element;
    }
    
    /**
     * Returns the XML name of the SchemaNode
     * @return String name
     */
    public String getName() {
        // This dereferences element, so ManagedResource overrides it for the case where it is
        // built without one.
        return element.getName();
    }
    
    /**
     * Returns the display name of the SchemaNode
     * @return String value
     */
    public abstract String getDisplayName();
    
    /**
     * Tells whether this SchemaNode describes a list of entries
     * @return false by default
     */
    public boolean isList() {
        return false;
    }
    
    /**
     * Returns the type name of the SchemaNode
     * @return String name
     */
    public abstract String getTypeName();
 
}
