/*
 * Builds an in-memory configuration tree for one managed resource from JDOM elements, giving each
 * child a type from the ManagedResource schema. While the node is built, each direct child element
 * is matched first to a config group. Failing that, it is matched to the resource's config data,
 * key, operational data or wildcard attributes, and each nested node is made through
 * ConfigNode.createNode. Later edits go through accepts, insertPolicyChild and canRemove, which
 * change the children and record CREATE or DELETE operations or queued changes on the shared
 * ConfigDocument. toElement turns the node back into XML with insertBefore/insertAfter ordering
 * hints and, for locked entries, a leading policy key element.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

public class ManagedResourceNode extends ConfigNode {

	  /**
	   * Prefix written before an ordering key in the insertBefore and insertAfter attributes on
	   * output; the constructor keeps only the text after the colon, so the two forms round-trip.
	   */
	  private static final String POLICY_KEY_PREFIX = "policyKey:";
	  private static final String ATTR_INSERT_AFTER = "insertAfter";
	  private static final String ATTR_INSERT_BEFORE = "insertBefore";

    /**
     * Name of the child element whose text identifies a policy entry among its siblings; the
     * ordering check, pruned delete changes and toElement all find children by this name.
     */
    static final String POLICY_KEY = "policyKey";

    // policy keys taken from the insertBefore / insertAfter attributes
    private String insertBeforeKey = null;
    /**
     * toElement writes at most one of the two keys, and only for a CREATE node; insertBeforeKey
     * wins when both are set.
     */
    private String insertAfterKey = null;
    
    /**
     * Chooses which ordering key insertPolicyChild records on the inserted node.
     */
    public enum InsertPosition {
    	INSERT_BEFORE,
    	INSERT_AFTER
    }
    
    /**
     * Used while reading a document: registers this node in the document's element-to-node map
     * under its source element. config is assigned before addChildren, which looks up config
     * groups through it.
     */
    ManagedResourceNode(ConfigNode parent, SchemaNode schemaType, 
                         Element element, ConfigDocument config) {
    	super(parent, schemaType, element);
    	setName(this.element.getName());
    	this.config = config;
    	config.getElementNodes().put(element, this);
    	addChildren(element);
    }
    
    public ManagedResourceNode(ConfigNode parent,  SchemaNode schemaType, 
    						   Element element) {
    	super(parent, schemaType, element);
		setName(element.getName());
		readMultiplicity();
		addChildren(element);
    	
        String attrValue = this.element.getAttributeValue(ATTR_INSERT_BEFORE);
        if (attrValue != null && attrValue.length() > 0) {
            // A value like "policyKey:10" splits into two parts and keeps "10"; a value with no
            // colon or with more than one colon gives another part count and leaves the key null.
            // The text before the colon is not compared.
            String keyName[] = attrValue.split(":");
            if (keyName.length == 2) {
            	this.insertBeforeKey = keyName[1];
            }
        }
        
		attrValue = this.element.getAttributeValue(ATTR_INSERT_AFTER);
        if (attrValue != null && attrValue.length() > 0) {
            String keyName[] = attrValue.split(":");
            if (keyName.length == 2) {
            	this.insertAfterKey = keyName[1];
            }
        }
    }

    /**
     * Matches each direct child element (XPath "*") to a node. A config group name gives a typed
     * node via createNode; otherwise addUntypedChild searches this resource's own schema. A null
     * result from createNode drops the child.
     */
    private void addChildren(Element element) {
        @SuppressWarnings("unchecked")
		List<Element> childElements;
    	Element child;
        
        try {
					childElements = ConfigDocument.createPath("*").selectNodes(element);
					if(childElements != null) {
					    for(Iterator<Element> it = childElements.iterator(); it.hasNext();) {
					        child = it.next();
					        ManagedResource mr = config.getConfigGroup(child.getName());
					        if(mr != null) {
					            ConfigNode mrNode = createNode(this, mr, child);
					            if(mrNode != null) {
					                children.add(mrNode);
					            }
					        } else {
					            addUntypedChild(child);
					        }
					    }
					}
        } catch (Exception ex) {
        	    ex.printStackTrace();
        }
    }

    /**
     * Creates an empty node with no source element; no children are read, only the multiplicity
     * flags.
     */
    public ManagedResourceNode(String name, ConfigNode parent, SchemaNode schemaType) {
        super(parent, schemaType);
        setName(name);
        readMultiplicity();
    }

    /**
     * The type is looked up in this order: config data by element name, then key attributes, then
     * operational data attributes (only when a key exists), then the attributes of the wildcard
     * config data stored under "". An unmatched element is dropped, and reported when a wildcard
     * exists and none of its attributes match.
     */
    private void addUntypedChild(Element child) throws Exception {
        // type must be a ManagedResource here, or the cast throws.
        ManagedResource mr = (ManagedResource) type;
        ConfigDataNode configData = 
                  mr.getConfigData().get(child.getName());
        OperationalData od = mr.getOperationalData();
        KeyDef key = mr.getKey();

        if(configData != null) {
          addConfigDataChild(configData, child);
        } else {
            Attribute2 type = null;
            // look the name up among the key attributes, then the operational data attributes
            if(key != null) {
              type = findTypeByName(child.getName(), key.getAttributes());
              if(type == null && od != null) {
                type = findTypeByName(child.getName(), od.getAttributes());
              }
            }
            if(type != null) {
              ConfigNode attrNode = ConfigNode.createNode(this, type, child);
              if(attrNode != null) {
                children.add(attrNode);
              }
            } else {
                ConfigDataNode wildcard = 
                mr.getConfigData().get("");
                if (wildcard != null) {

                  String elemName = null;
                  boolean notFound = true;

                  // The loop stops at the first attribute whose getName equals the element name,
                  // whereas accepts and getChildByName match wildcard attributes by display name.
                  // The wildcard's attribute list is passed to insertChildOrdered instead of
                  // appending to children directly.
                  for(Iterator<Attribute2> it = wildcard.getAttributes().iterator(); notFound && it.hasNext();) {
                    Attribute2 at = it.next();
                    elemName = child.getName();
                    if(elemName.equals(at.getName())) {
                      notFound = false;
                      ConfigNode node = ConfigNode.createNode(this, at, child);
                      if(node != null) {
                        insertChildOrdered(wildcard.getAttributes(), node);
                      }
                    }
                  }
                  if(notFound) {
                    new Exception("Unable to find a type for element with name ["+child.getName()+"]").printStackTrace();
                  }
                }
            }
        }
    }

    /**
     * When the config data is a reference (refName set), the referenced definition is found
     * through the config reader and used as the type, while the element stays the same. A failed
     * lookup throws with the reference prefix in the message, which ends addChildren's loop.
     */
    private void addConfigDataChild(ConfigDataNode cdt, Element child) throws Exception {
    	
        if (cdt.getRefName() != null) {
           ConfigDataNode configData = config.getConfigReader().findConfigData(cdt.getRefName());
			  if (configData == null) {
				    throw new Exception("unable to find the lib ["+cdt.getRefPrefix()+"]");
			  }
			  ConfigNode cnd = ConfigNode.createNode(this, configData, child);
                                
            if (cnd != null) {
            	children.add(cnd);
            }
        } else {
            ConfigNode cnd = ConfigNode.createNode(this, cdt, child);
            if (cnd != null) {
            	children.add(cnd);
            }
        }
    }

	/**
	 * Finds the ManagedResource that handles this node's name and, inside it, the reference
	 * definition with the same name. Multiplicity "many" marks the node as an entry and locked,
	 * which later makes toElement put the policy key first. A maxAccess of "read-replace" on an
	 * assertion sets mode.
	 */
	private void readMultiplicity() {
		ManagedResource mr = config.getConfigHandler(getName());
		if (mr != null) {
			Iterator<ReferenceDefinition> it = mr.getReferences().iterator();
			boolean found = false;
			while(!found && it.hasNext()) {
				ReferenceDefinition ref = it.next();
				if(ref.getName().equals(getName())) {
					found = true;
					String multiplicity = ref.getMultiplicity();
					if ("many".equals(multiplicity)) {
						entry = true;
						locked = true;
					}
					Iterator<AssertDef> assertIt = ref.getAssertions().iterator();
					boolean orderFound = false;
					// The scan stops after the first "ordered_by(user)" assertion, so later
					// assertions are not checked for maxAccess; the maxAccess of that assertion
					// itself is still read.
					while(!orderFound && assertIt.hasNext()) {
						AssertDef assertDef = assertIt.next();
						if("ordered_by(user)".equals(assertDef.getConstraint())) {
							orderFound = true;
						}
						String acl = assertDef.getMaxAccess();
						if(acl != null) {
							if("read-replace".equals(acl)) {
								mode = "read-replace";
							} 
						}
							  
					}
				}
			}
		}
	}

  /**
   * Returns the first attribute whose getName equals name, or null for a null list or no match.
   */
  private Attribute2 findTypeByName(String name, Vector<Attribute2> attrs) {
    Attribute2 type = null;
    
    if(attrs != null) {
      for(Iterator<Attribute2> it = attrs.iterator(); type == null && it.hasNext();) {
        Attribute2 at = it.next();
        String key_name = name;
        if(key_name.equals(at.getName())) {
          type = at;
        }
      }
    }
    return type;
  }

  @Override
  public String formatEntry(int indent) {
    StringBuffer sb = new StringBuffer();
    Iterator<ConfigNode> it;

    if(type instanceof ManagedResource) {
      ManagedResource mr = (ManagedResource) type;
      sb.append(ConfigDocument.indent(indent) +"managedResource name ["+getName()+
        "] type ["+mr.getName()+"]\n");
    } else if(type instanceof ConfigDataNode) {
      ConfigDataNode cdn = (ConfigDataNode) type;
      sb.append(ConfigDocument.indent(indent) +"configData name ["+getName()+
        "] type ["+cdn.getName()+"]\n");
    } else {
      sb.append(ConfigDocument.indent(indent) +"Don't know how to format ["+
        getName()+"]");
    }
      
    for(it = children.iterator(); it.hasNext();) {
      ConfigNode child = it.next();
      
      sb.append(child.formatEntry(indent+1));
    }
    return sb.toString();
  }

  @Override
  public boolean validate(Vector<ValidationException> exceptions) {
    boolean okay = true;
    Iterator<ConfigNode> it;

    if(text != null) {
      okay = false;
      ValidationException ex = new ValidationException("Value is not allowed in managed resource element.",
                                                       type.getTypeName());
      ex.setDetail(getPath());
      exceptions.add(ex);
    }
    for(it = children.iterator(); it.hasNext();) {
      ConfigNode child = it.next();
      
      // child.validate runs before the okay test, so it is not skipped once okay is false.
      if(!child.validate(exceptions) && okay) {
        okay = false;
      }
    }
    return okay;
  }
  
  /*
   * Creates a child node for the given name, looking for its type among
   * the config data, the config groups, the key and finally the
   * attributes of the wildcard config data.
   */
  @Override
  public ConfigNode getChildByName(String childName) {
    // Returns null when no source matches; a found type is turned into a node named childName
    // through createNodeForType. type must be a ManagedResource.
    ConfigNode child = null;
    LinkedHashMap<String, ConfigDataNode> configTypes = ((ManagedResource) type).getConfigData();
    
    if(configTypes != null) {
      ConfigDataNode cdn = configTypes.get(childName);
      
      if(cdn != null) {
        if(child == null) {
          child = createNodeForType(childName, this, (SchemaNode) cdn);
        }
      }
    }
    
    if(child == null) {
      // try a group
      ManagedResource group = config.getConfigGroup(childName);
      
      if(group != null) {
        child = createNodeForType(childName, this, (SchemaNode) group);
      }
    }
    
    if(child == null) {
      // Only the key's display name is compared, not its name.
      if(((ManagedResource) type).getKey() != null
          && childName.equals(((ManagedResource) type).getKey().getDisplayName())) {
        child = createNodeForType(childName, this, (SchemaNode) ((ManagedResource) type).getKey());
      }
    }
    
    if(child == null) {
      if(configTypes != null) {
        ConfigDataNode wildcard = 
          configTypes.get("");
        if (wildcard != null) { 
          for(Iterator<Attribute2> it = wildcard.getAttributes().iterator(); it.hasNext();) {
            Attribute2 at = it.next();
            if(childName.equals(at.getDisplayName())) {
              child = createNodeForType(childName, this, at);
              break;
            }
          }
        }
      }
    }
    return child;
  }
  
  @Override
  public boolean accepts(ConfigNode n) {
    String name = n.getName();
    boolean accepted = false;
    LinkedHashMap<String, ConfigDataNode> configTypes = ((ManagedResource) type).getConfigData();
    
    if(configTypes != null) {
      // try a configData
      ConfigDataNode cdn = configTypes.get(name);
    
      if(cdn != null) {
        accepted = true;
        insertChildOrdered(cdn.getAttributes(), n);
      }
    }
      
      // If not, try a group
    if(!accepted) {
      // Any ManagedResourceNode is accepted here, appended at the end and marked CREATE.
      if(n instanceof ManagedResourceNode) {
        children.add(n);
        n.setOperation(Operation.CREATE);
        accepted = true;
      }
    }
	  
	if(!accepted) {
	  if(n.getType() instanceof KeyDef) {
	    children.add(n);
	    accepted = true;
	  }
	}
	
	if(!accepted) {
	  if(configTypes != null) {
        ConfigDataNode wildcard = configTypes.get("");
        if (wildcard != null) {
		  for(Iterator<Attribute2> it = wildcard.getAttributes().iterator(); it.hasNext();) {
			Attribute2 at = it.next();
			if(n.getName().equals(at.getDisplayName())) {
              // if this node is dirty and its operation is none,
              // mark it create, then mark the new child's tree dirty
              if (dirty) {
            	  if(operation == Operation.NONE) {
                      // A node with no parent is not marked create.
                      if(parent != null) {
                    	  markCreate();
                      }
            	  }
            	  n.markDirtyTree();
              }
              accepted = true;
              insertChildOrdered(wildcard.getAttributes(), n);
              break;
  		    }
  		  }
        }
	  }
	}
    return accepted;
  }

  /**
   * Appends n to the end of children, marks it CREATE and records keyName as its insertBefore or
   * insertAfter key so that toElement sends the wanted position. Returns false and leaves children
   * unchanged when n is not a ManagedResourceNode, has no policyKey child, or isOrderValid rejects
   * the pair.
   */
  public boolean insertPolicyChild(ConfigNode n, String keyName, 
                      InsertPosition pos) {
    boolean exists = false;

    if(!(n instanceof ManagedResourceNode)) {
    	return false;
    }
    ManagedResourceNode mrNode = (ManagedResourceNode) n; 

    ConfigNode policyKeyNode = mrNode.selectFirst(POLICY_KEY);
    if(policyKeyNode == null) {
    	return false;
    }
            
    String policyKey = policyKeyNode.getText();
    
    if(isOrderValid(policyKey, keyName)) {
        exists = true;
        children.add(n);
    	n.setOperation(Operation.CREATE);
        if(InsertPosition.INSERT_BEFORE == pos) {
        	mrNode.setInsertBeforeKey(keyName);
        } else if(InsertPosition.INSERT_AFTER == pos) {
        	mrNode.setInsertAfterKey(keyName);
        }
    }
    return exists;
  }
  /*
   * The order is valid when some child has the policy key
   * policyKeyToCompare and every child that already has the policy key
   * policyKey is marked create.
   */ 
  private boolean isOrderValid(String policyKey, String policyKeyToCompare) {
    boolean  foundMatch = false;
    boolean  operationValid = true;
    
    // Empty or null keys, and a key compared with itself, give false. Example: children with keys
    // 10 (NONE) and 20 (CREATE). policyKey 20 against 10 gives true; policyKey 10 against 20 gives
    // false because the sibling with key 10 is not CREATE. A key that no child has yet leaves
    // operationValid true.
    if(policyKey != null && policyKey.length() > 0 &&
       policyKeyToCompare != null && policyKeyToCompare.length() > 0) {
      if(!policyKey.equals(policyKeyToCompare)) {
        Iterator<ConfigNode>  it = children.iterator();
        while(it != null && it.hasNext() && (!foundMatch || operationValid)) {
           ConfigNode cn = it.next();
          // Children that are not ManagedResourceNodes, or that have no policy key child, are
          // skipped.
          if(!(cn instanceof ManagedResourceNode)) {
          	continue;
          }
          
          ManagedResourceNode siblingNode = (ManagedResourceNode) cn;
          ConfigNode siblingPolicyKey = siblingNode.selectFirst(POLICY_KEY);
          if(siblingPolicyKey != null) {
            String siblingName = siblingPolicyKey.getText();
            if((!foundMatch) && policyKeyToCompare.equals(siblingName)) {
    		      foundMatch = true;
    	    }
          
            if(operationValid && policyKey.equals(siblingName)) {
              if(siblingNode.getOperation() != Operation.CREATE) {
                operationValid = false;
              }
            }
            if(foundMatch && !operationValid) {
              break;
            }
          }
        }
      }
    }
    return (foundMatch && operationValid);
  }
    
  // if this node isnt' new and we are trying to remove a child which was already committed, then performing
  // the removal client side only is not enough and we must send a Delete node to server. 
  @Override
  public boolean canRemove(ConfigNode node) {
    boolean removed = false;
    if (children.contains(node)) {
    	if(dirty) {
    		// if this node is newly added i.e. dirty then mark me
    		// create and remove child directly
    		markCreate();
    		removed = children.remove(node);
    	} else if(node instanceof ManagedResourceNode) {
    		// remove the child client side and also queue a delete
    		// change that keeps only the policy key
    		ConfigNode pruned = null;
    		// The change is queued under this node's path, and it is queued before node is taken
    		// out of children.
    		try {
    			pruned = (ConfigNode) node.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			pruned.setOperation(Operation.DELETE);
			Iterator<ConfigNode> it =  pruned.getChildren().iterator();
			while(it.hasNext()) {
				ConfigNode cn = it.next();
				if(!POLICY_KEY.equals(cn.getName())) {
					it.remove();
				}
			}
			config.addChange(getPath(), pruned);
			removed = children.remove(node);
    	} else {
    		// Other children are removed first, and a DELETE clone is queued only when the removal
    		// succeeded.
    		removed = children.remove(node);
    		if(removed) {
    			try {
    				ConfigNode pruned = (ConfigNode) node.clone();
        			pruned.setOperation(Operation.DELETE);
        			config.addChange(getPath(), pruned);
    			} catch(CloneNotSupportedException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }
    return removed;
  }
   
  @Override
  protected Element toElement(boolean literal) {
	  Element e = super.toElement(literal);
      if (e != null) {
          String value = getElement().getAttributeValue("mr");
          if (value != null && value.length() > 0) {
              e.setAttribute("mr", value);
          }

          if (getOperation() == Operation.CREATE) {
              // Example: key "10" is written as insertBefore="policyKey:10".
              if (insertBeforeKey != null) {
                  e.setAttribute(ATTR_INSERT_BEFORE, 
                          POLICY_KEY_PREFIX + insertBeforeKey);
              } else if (insertAfterKey != null) {
                  e.setAttribute(ATTR_INSERT_AFTER, 
                          POLICY_KEY_PREFIX + insertAfterKey);
              }
          }
          if (locked && !literal) {
              XPath p = ConfigDocument.createPath(POLICY_KEY);

              Object o = null;
              try {
                  o = p.selectSingleNode(e);
              } catch (JDOMException ex) {
                  ex.printStackTrace();
              }

              // the policy key element is missing: put it first
              if(o == null) {
                  ConfigNode policyNode = selectFirst(POLICY_KEY);
                  // Only a policyKey node with operation NONE is added. It is serialized
                  // literally, and the former content is re-added after it, so the key element
                  // comes first.
                  if(policyNode != null && 
                          policyNode.getOperation() == Operation.NONE) {
                      Element pke = policyNode.toElement(true);
                      if(pke != null) {
                          List l = e.removeContent();
                          e.addContent(pke);
                          if(l != null && l.size() > 0) {
                              e.addContent(l);
                          }
                      }
                  }
              }
          }
      }
      return e;
  }
  
  public String getInsertBeforeKey() {
	return insertBeforeKey;
  }

  /**
   * Set by insertPolicyChild; toElement writes it only while the node's operation is CREATE.
   */
  public void setInsertBeforeKey(String insertBeforeKey) {
	this.insertBeforeKey = insertBeforeKey;
  }
	  
  public String getInsertAfterKey() {
	return insertAfterKey;
  }

  public void setInsertAfterKey(String insertAfterKey) {
	this.insertAfterKey = insertAfterKey;
  }
}
