package com.cisco.schema;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.xpath.XPath;

/** Representation for a complex data element */

public class ComplexData extends ConfigNode {

    /**
     * Constructor for the ComplexData Object
     * @param parentNode parent node SchemaNode of the ConfigNode
     * @param schemaType type of the ComplexData node
     * @param schemaNode SchemaNode for the ComplexData node
     * @param elementNode  Element for the ComplexData node
     */
    public ComplexData(ConfigNode parentNode, SchemaNode schemaType, 
                       SchemaNode schemaNode, Element elementNode) {

        // Builds this node from XML and creates a child for each child element.
        super(parentNode, schemaType, elementNode);
        
        setName( element.getName());
        
        // A list schema node sets entry. That flag decides how children are built, validated and
        // added.
        if( schemaNode.isList() ) {
            entry = true;
        }
        
        // Build children
        buildChildren();
        
        // This must run after buildChildren, since only children that already exist get marked.
        if( entry ) {
            // Mark all children dirty too so 'real' values won't be considered
            for( ConfigNode node : children ) {
                node.markDirtyTree();
            }
        }
    }

    /**
     * Constructor for ComplexData Object
     * @param entryName name of the ComplexData object
     * @param parentNode parent node SchemaNode of the ConfigNode
     * @param schemaType type of the ComplexData node
     * @param schemaNode SchemaNode for the ComplexData node
     */
    public ComplexData(String entryName, ConfigNode parentNode, SchemaNode schemaType,
          SchemaNode schemaNode) {
        // Builds an empty node without XML. No children are built and nothing is marked dirty.
        super(parentNode, schemaType);
        setName(entryName);
        if( schemaNode.isList() ) 
            entry = true;
    }

    /**
     * Build the children nodes to this object
     * Elements are created based on schema
     */
    private void buildChildren() {
        // Any exception is printed and stops the build; children built before it stay. An
        // unmatched element is reported and skipped.
        try {
            XPath xp = ConfigDocument.createPath("*");
            List nl = xp.selectNodes(element);
            ConfigNode child = null;
            ElementNode elementNode = null;

            // If the type is not a ComplexType, this cast throws, and the catch leaves the node
            // with no children.
            ComplexType complexType = (ComplexType)type;
            Iterator iter = nl.iterator();
            Element e = null;
            while (iter.hasNext()) {
                e = (Element) iter.next();

                // the type holds either a sequence or a choice. For a list each
                // element is built from the sequence or choice itself; otherwise
                // the element must match one of its items by name. If neither is
                // set, no child is built.

                Sequence seq = complexType.getSequence();
                // When a sequence is set, it takes precedence over a choice.
                if (seq != null) {
                    // sequence list is set. Generate XML using this list as the path
                    if (entry) {
                        // List Element handling
                        child = ConfigNode.createNode( this, seq, e); 
                        // For a list, every XML child becomes one entry built from the whole
                        // sequence. Element names are not checked.
                        if( child != null ) 
                            children.add( child );
                    }
                    else {
                        // Non-List Object handling
                        String files = e.getName();
                        Iterator seqIter = seq.getItems().iterator();
                        boolean found = false;
                        // Finds the first item with the element's name. Because child is reset on
                        // each pass and the loop stops on a match, at most one child is added.
                        while (found == false && seqIter.hasNext()) {

                            child = null;
                            elementNode = (ElementNode) seqIter.next();
                            if (files.equals(elementNode.getName())) {
                                child = ConfigNode.createNode(this, elementNode, e);
                                found = true;
                            }
                            if( child != null) 
                                children.add( child );
                        }

                        if (!found) {
                            // An element with no matching item is reported and skipped; later
                            // elements are still built.
                            new Exception(
                                "Unable to find sequence item [" + 
                                e.getName() + "]").printStackTrace();
                        }
                    }
                } 
                else {
                    Choice2 choice = complexType.getChoice();
                    if (choice != null) {
                        if (entry) {
                            // List Element handling
                            child = ConfigNode.createNode( this, choice, e); 
                            // For a list, every XML child becomes one entry built from the whole
                            // choice, without any name check.
                            if( child != null ) 
                                children.add( child );
                        }
                        else {  
                            // Non-List Element handling
                            // choice list is set. Find the item in the list
                            // that corresponds to the instance's xml object
                            String files = e.getName();
                            Iterator ch = choice.getItems().iterator();
                            boolean found = false;
                            while (found == false && ch.hasNext()) {
                                child = null;
                                elementNode = (ElementNode) ch.next();
                                if (files.equals(elementNode.getName())) {
                                    // A null from createNode still sets found, so no exception is
                                    // thrown, but nothing is added.
                                    child = ConfigNode.createNode(this, elementNode, e);
                                    found = true;
                                }
                                if( child != null) 
                                    children.add( child );
                            }

                            if (!found) {
                                new Exception(
                                    "Unable to find choice item [" + 
                                    e.getName() + "]").printStackTrace();
                            }
                        }
                    }
                } 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Format the contents of the node
     * @param indent indentation level
     * @return String containing formatted node
     */
    @Override
    public String formatEntry(int indent) {
        StringBuffer retVal = new StringBuffer();

        // For a non-ComplexType type, only the children are printed, still one level deeper.
        if( type instanceof ComplexType ) {
            ComplexType myType = (ComplexType)type;
            
            String selection = null;
            
            // A type with neither a choice nor a sequence is labelled "sequence".
            if( myType.getChoice() != null ) {
                selection = "choice";
            }
            else {
                selection = "sequence";
            }
        
            String name = myType.getName();
            retVal.append(ConfigDocument.indent(indent) +
                "complexData name [" + getName() +
                "] type [" + name + "]" +
                " selection [" + selection + "]" );

            if( entry ) 
                retVal.append(" IsList\n");
            else 
                retVal.append("\n");
        }
        
        Iterator iter = children.iterator();
        ConfigNode node = null;
        while (iter.hasNext()) {
            node = (ConfigNode) iter.next();
            retVal.append(node.formatEntry(indent + 1));
        }
        return retVal.toString();
    }

    /**
     * Validate method associated with each ConfigNode copy
     * @param exceptions validation exceptions
     * @return boolean true if ComplexData is correct, false otherwise 
     */
    @Override
    public boolean validate(Vector<ValidationException> exceptions) {
        // Structure checks are gated on retVal, so they stop at the first failure. The child
        // validation at the end always runs.
        boolean retVal = true;
        ValidationException ve = null;

        if (text != null) {
            retVal = false;
            ve = new ValidationException(
                "Value is not allowed in complex type.",type.getTypeName()); 
            ve.setDetail( getPath());
            exceptions.add(ve);
        }
        
        if( retVal && ! (type instanceof ComplexType) ) {
            retVal = false;

            String error = 
                "Incorrect type [" + type.getTypeName() + "] for this element.";
            ve = new ValidationException( error, type.getTypeName() );
            ve.setDetail( getPath());
            exceptions.add(ve);                
        }
        
        // verify that either choice or sequence is set
        ComplexType c = (type instanceof ComplexType) ? (ComplexType) type : null;
        // This check runs only if the text and type checks passed.
        if (retVal && c.getChoice() == null && c.getSequence() == null) {
            // not possible.
            retVal = false;
            ve = new ValidationException(
                "Complex type must contain either a choice or a sequence.",type.getTypeName());
            ve.setDetail( getPath());
            exceptions.add(ve);
        }

        // validate each entry to the vector object
        if (retVal) {
            
            // Child name counts are gathered once and checked against each item's asserts.
            Hashtable hashtable = countChildNames(); 
            
            boolean ok = true;
            Vector items = null;
            if( c.getSequence() != null ) {
                items = c.getSequence().getItems();
            }
            else if( c.getChoice() != null ) {
                items = c.getChoice().getItems();
            }
            
            if( items != null ) {
                boolean seq = ( (ComplexType)type).getSequence() != null;

                ElementNode node = null;
                Iterator iter = items.iterator();
                while( iter.hasNext() ) {
                    node = (ElementNode)iter.next();
                    
                    // Choice is placed in children list so we don't check order
                    // enforcement...
                    if ( !seq && (children.isEmpty() ||
                        !(((ElementNode) items.get(0)).element).getName().equals(
                            children.get(0).getName())) ) {
                        continue;
                    }
                    
                    // Each item's asserts are checked against the count of children with the
                    // item's display name.
                    if (!validateSize(node.getDisplayName(), exceptions,
                        node.getAsserts(), hashtable)) {
                        ok = false;
                    }
                }
                
                if (retVal && !ok) {
                    retVal = false;
                }
            }
        }
        
        // Every child must match a choice or sequence item by its display name or its type name.
        if (retVal) {
            // each child must match an item of the choice or sequence by its
            // display name or type name.
            ConfigNode entry = null;
            SchemaNode model = null;
            Iterator iter = children.iterator();
            while (iter.hasNext()) {

                boolean found = false;
                String selection = null;

                entry = (ConfigNode) iter.next();
                
                if( this.entry ) {
                    String beginName = entry.getName();
                    // In a list, the first child named "<name>-entry" ends the member check with
                    // no error. Any child before it is reported as not a member.
                    if( (getName() + "-entry").equals( beginName )) {
                        // a matching list entry ends the member check
                        break;
                    }
                }
                else {
                    // For non-list nodes, the child type's display name and type name are compared
                    // with each item's type name.
                    SchemaNode cnode = entry.getType();
                    String name = cnode.getDisplayName();
                    String typeName = cnode.getTypeName();

                    // now do a check based on the set choice/sequence. If neither is set, this is an 
                    // invalid schema.

                    Choice2 choice = c.getChoice();
                    // The choice is checked first. The sequence is used only when no choice is
                    // set.
                    if (choice != null) {
                        selection = "choice";
                        for (Iterator chiter = choice.getItems().iterator(); chiter.hasNext();) {
                            model = (SchemaNode) chiter.next();
                            if ( matchesMember(entry, name, typeName, model) ) {
                                found = true;
                                break;
                            }
                        }
                    } 
                    else {
                        Sequence seq = c.getSequence();
                        if (seq != null) {
                            selection = "sequence";
                            for (Iterator seqiter = seq.getItems().iterator(); seqiter.hasNext();) {
                                model = (SchemaNode) seqiter.next();
                                if ( matchesMember(entry, name, typeName, model) ) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            
                // One exception is added per unmatched child. The message names this node's type,
                // not the child's.
                if (!found) {
                    retVal = false;
                    String error = "Type [" + type.getTypeName() + "] is not a valid " + selection +
                        " member.";
                    ve = new ValidationException(error, type.getTypeName());
                    ve.setDetail( getPath());
                    exceptions.add(ve);
                }
            }
        }
        
        // children list may contain anything. The type will be validated elsewhere.
        // this continues validation to the terminal node
        boolean ok = true;
        // This runs whatever the checks above found, so child errors are always collected.
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            ConfigNode child = (ConfigNode) iter.next();

            if (!(child.validate(exceptions))) {
                ok = false;
            }
        }
        
        if (retVal && !ok) {
            retVal = false;
        }

        return retVal;
    }
    
    /**
     * Checks to see if the ConfigNode is a correct member of the SchemaNode model
     * @param entry ConfigNode to be compared
     * @param name SchemaNode name
     * @param typeName name of its type
     * @param model SchemaNode to check
     * @return boolean true if ConfigNode matches Schema model, false otherwise
     */
    private boolean matchesMember(ConfigNode entry, String name, String typeName, SchemaNode model) {
        boolean retVal = false;
        // Simple data matches on either name. Complex data matches only on the type name. Other
        // node kinds never match.
        if (entry instanceof SimpleDataNode) {
            if (name.equals(model.getTypeName()) ||
                typeName.equals(model.getTypeName())) {
                retVal = true;
            }
        }
        if (entry instanceof EnumerationDataNode) {
            if (name.equals(model.getTypeName()) ) {
                retVal = true;
            }
        }
        else if (entry instanceof ComplexData) {
            if ( typeName.equals(model.getTypeName())) {
                retVal = true;
            }
        }
        return retVal;
    }


    /**
     * Creates a child node for the sequence or choice item with the given name
     * @param name name of the item
     * @return ConfigNode for the item, null if there is none
     */
    @Override
    public ConfigNode getChildByName(String name) {

        // Returns a new node for the first item with this name, without adding it to children.
        // Returns null if there is no such item, or if neither a sequence nor a choice is set.
        ConfigNode cnode = null;
        Iterator iter = null;
        
        // go through the dict to determine the proper items in this complex type
        ComplexType myType = (ComplexType)type;
        
        // either we can have a sequence or we can have a choice. If neither is set, that is
        // an error.
        Sequence seq = myType.getSequence();
        // The sequence takes precedence over the choice, the same as in buildChildren.
        if( seq != null ) {

            iter = seq.getItems().iterator();
        }
        else {
            Choice2 choice = myType.getChoice();
            if( choice != null ) {

                iter = choice.getItems().iterator();
            }
        }
        
        if( iter != null ) {
            ElementNode item = null;
            boolean found = false;
            while( !found && iter.hasNext() ) {
                item = (ElementNode)iter.next();
                
                if( name.equals( item.getName())) {
                    found = true;
                    cnode = ConfigNode.createNodeForType( name, this, item);
                }
            }
        }

        return cnode;
    }

    /**
     * Creates a new list entry for this node
     * @return ConfigNode entry, null if this node is not a list
     */
    @Override
    public ConfigNode getItem() {

        // Only list nodes produce entries. They are named "<name>-entry", which canAdd and
        // validate rely on to recognise them.
        ConfigNode cnode = null;
        
        // go through the dict to determine the proper items in this complex type
        if (entry) {
            ComplexType myType = (ComplexType)type;
            
            // either we can have a sequence or we can have a choice. If neither is set, that is
            // an error.
            Sequence seq = myType.getSequence();
            if( seq != null ) {
                // The entry is built from the whole sequence, so it holds one set of the
                // sequence's members.
                cnode = ConfigNode.createNodeForType( getName() + "-entry", this, seq);
            }
            else {
                Choice2 choice = myType.getChoice();
                if( choice != null ) {
                    cnode = ConfigNode.createNodeForType( getName() + "-entry", this, choice);
                }
            }
        }
        
        if( cnode != null ) {
            // list entries are named after the list with an "-entry" suffix
            cnode.setName(getName() + "-entry" );
        }
        
        return cnode;
    }
    
    /**
     * Verification to see if this current node can be added to the list
     * @param entry ConfigNode to be tested
     * @return boolean true if node can be added, false otherwise
     */
    @Override
    public boolean accepts(ConfigNode entry) {

        boolean retVal = false;
        Iterator iter = null;
        
        // go through the dict to determine the proper items in this complex type
        ComplexType myType = (ComplexType)type;
        
        // either we can have a sequence or we can have a choice. If neither is set, that is
        // an error.
        Choice2 choice = null;

        Sequence seq = myType.getSequence();
        if( seq != null ) {

            iter = seq.getItems().iterator();
        }
        else {
            choice = myType.getChoice();
            if( choice != null ) {

                iter = choice.getItems().iterator();
            }
        }
        
        if( iter != null ) {
            ElementNode item = null;
            boolean found = false;
            while( !found && iter.hasNext() ) {
                item = (ElementNode)iter.next();
                
                if( entry.getName().equals( item.getName())) {
                    found = true;
                    // Adding under a dirty node with no operation marks the parent for create, so
                    // the whole object is pushed.
                    if( dirty ) {
                        if( operation == Operation.NONE && parent != null ) {
                            parent.markCreate();
                        }
                        entry.markDirtyTree();
                    }
                    // A choice holds one member at a time. The new entry replaces every existing
                    // child and is not placed by order.
                    if (choice != null) {
                        // This one overwrites the old one.
                        children.removeAllElements();
                        children.add( entry );
                    } 
                    else {
                        // Insert node to parent to maintain ordering.
                        // The sequence items define the order of the children.
                        insertChildOrdered( seq.getItems(), entry );
                    }
					/** Mark this node for create since it is new **/
					entry.setOperation(Operation.CREATE);
                    // A match is marked CREATE, and the search stops at the first item with that
                    // name.
                    retVal = true;
                }
            }
        }
        
        return retVal;
    }

    
    /**
     * Verification to see if this current node can be added to the list
     * @param entry ConfigNode to be tested
     * @return boolean true if node can be added, false otherwise
     */
    @Override
    public boolean canAdd(ConfigNode entry) {
        boolean retVal = false;
        
        // Accepts only entries named "<name>-entry" on a list node, the name getItem gives. They
        // are appended at the end, not ordered.
        if( this.entry && 
            new String(getName()+ "-entry").equals(entry.getName())) {
            
            retVal = true;
            if( dirty ) {
                if( operation == Operation.NONE && parent != null ) {
                    parent.markCreate();
                }
                entry.markDirtyTree();
            }
            children.add( entry );
			/** Mark this node for create since it is new **/
			entry.setOperation(Operation.CREATE);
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
        if( children.contains(entry) ) {
            // Under a dirty node, the parent is recreated as a whole, so no separate delete is
            // recorded.
            if( dirty && operation == Operation.NONE && parent != null ) {
                parent.markCreate();
                retVal = children.remove( entry );
            }
            else {
                // Otherwise the removal is sent as a DELETE clone, registered under the parent's
                // path.
                retVal = children.remove( entry );
                
				if (retVal) {
                  /** Since the node is removed from the parent need
                   ** to add delete operation node as child to the original parent node
                   **/
                  ConfigNode newDelNode;
                  try {
                    // The DELETE operation is set on the clone, not on the removed entry.
                    newDelNode = (ConfigNode)entry.clone();
                    newDelNode.setOperation(Operation.DELETE);
                    config.addChange(entry.getParent().getPath(), newDelNode);
                  } catch (CloneNotSupportedException e) {
                    // If cloning fails, the entry stays removed, but no delete is recorded.
                    e.printStackTrace();
                  }
				}
            }
        }
        return retVal;
    }

    /**
     * Verification that node can be replaced in a list
     * @param entry ConfigNode to be tested
     * @return boolean true if node is allowed to be removed, false otherwise 
     */
    @Override
    public boolean canReplace(ConfigNode entry) {
        boolean retVal = false;
        // Only list entries can be replaced. This does only the removal, and the new entry is
        // added separately.
        if (this.entry) {
            retVal = canRemove( entry );
        }
        return retVal;
    }
}
