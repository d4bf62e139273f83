package com.cisco.schema;

import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
 * Abstract class having schema model and config instance data.
 */
public abstract class ConfigNode implements Cloneable {

  /**
   * MERGE is never read from the XML operation attribute; only setText sets it.
   */
  public static enum Operation { NONE, CREATE, DELETE, MERGE, UPDATE }

  protected ConfigNode parent;			// pointer to parent node
  protected Vector<ConfigNode> children = new Vector<ConfigNode>();	// list of zero or more children nodes
  protected String text = null;				// scalar value that is contained in this XML node, if any
  protected SchemaNode type;			// schema definition of this node
  protected org.jdom.Element element = null;	// XML DOM element from configuration file being parsed
  protected ConfigDocument config;		// reference to ConfigDocument instance that this node lives within
  private String name;			// name of node, kept in sync with the JDOM element
  protected Operation operation = Operation.NONE;	// operation summary for this node as resolved at runtime
  protected boolean entry = false;		// if true indicates this is a list of entries, not an entry itself
  protected boolean locked = false;		// locked lists do not index their entries in paths
  protected boolean dirty = false;		// indicates whether add edits to this subtree should add a CREATE to config document
  protected boolean marked = false;		// indicates that this node is marked as a branch of the tree that should be serialized
  protected String mode;				// could be "read-replace" or "read-only", affected by assert model attribute	

  private static final String POLICY_KEY_ATTR = "policyKey";
  private static final String LEFT_BRACKET = "[";
  private static final String EQUALS = "=";
  private static final String RIGHT_BRACKET = "]";
  private static final String SLASH = "/";
  private static final String MERGE_OP = "merge";
  private static final String DELETE_OP = "delete";
  private static final String CREATE_OP = "create";
  private static final String UPDATE_OP = "update";
  private static final String OPERATION_ATTR = "operation";
  static final String READ_REPLACE = "read-replace";
  static final String READ_ONLY = "read-only";
  private static final String ROOT_NAME = "System";

  private static String[] XSD_TYPES = { "string", "normalizedString", "token", "base64Binary", "hexBinary",
          "integer", "positiveInteger", "negativeInteger", "nonPositiveInteger", "nonNegativeInteger", "long",
          "unsignedLong", "int", "unsignedInt", "short", "unsignedShort", "byte", "unsignedByte", "decimal",
          "float", "double", "boolean", "duration", "dateTime", "date", "time", "gYear", "gYearMonth", "gMonth",
          "gMonthDay", "gDay", "Name", "QName", "NCName", "anyURI", "language", "ID", "IDREF", "IDREFS", "ENTITY",
          "ENTITIES", "NOTATION", "NMTOKEN", "NMTOKENS" };

  /**
   * Exact, case-sensitive match on the bare name; a prefixed name such as "xs:string" does not
   * match.
   */
  private static boolean isBuiltinType(String type) {
    boolean isBuiltin = false;
    for (int i = 0; !isBuiltin && i < XSD_TYPES.length; i++)
      if (XSD_TYPES[i].equals(type))
        isBuiltin = true;
    return isBuiltin;
  }

  /**
   * Registers the element-to-node mapping in the document's map only when a parent exists; a
   * parentless node gets no config here. The element must be non-null. Only the delete, create and
   * update attribute values change the operation; "merge" or any other value leaves NONE.
   */
  protected ConfigNode(ConfigNode parent, SchemaNode type, Element element) {
    this.element = element;
    this.parent = parent;
    this.type = type;
    if (parent != null) {
      this.config = parent.getConfig();
      this.config.getElementNodes().put(this.element, this);
    }
    applyMode(type);		
    String op = element.getAttributeValue(OPERATION_ATTR);
    if (op != null && op.length() > 0) {
      if (DELETE_OP.equals(op))
        operation = Operation.DELETE;
      else if (CREATE_OP.equals(op))
        operation = Operation.CREATE;
      else if (UPDATE_OP.equals(op))
        operation = Operation.UPDATE;
    }
  }

  protected ConfigNode(ConfigNode parent, SchemaNode type) {
    this.parent = parent;
    this.type = type;
    // Placeholder element, renamed later by setName. It is appended to the parent's element so
    // that XPath queries from ancestors can reach it.
    this.element = new Element("UNKNOWN");
    if (parent != null) {
      this.config = parent.getConfig();
      this.config.getElementNodes().put(this.element, this);
      parent.getElement().addContent(this.element);
    }
    applyMode(type);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone is shallow, so the copy shares element, type, config and parent with this node.
    // Children are cloned recursively, but each cloned child's parent still points at the
    // original; relinkParents repoints them.
    ConfigNode clone = (ConfigNode) super.clone();
    clone.children = new Vector<ConfigNode>();
    for (ConfigNode next : children) {
      clone.children.add((ConfigNode) next.clone());
    }
    return clone;
  }

  /**
   * Always ends at the topmost ancestor, the node whose parent is null; both branches stop there.
   */
  private ConfigNode root() {
    ConfigNode root = this;
    boolean found = false;
    while(!found) {
      if (!ROOT_NAME.equals(root.getName())||root.parent!=null)
        if (root.parent==null)
          found=true;
        else
          root = root.parent;
      else
        found=true;
    }
    return root;
  }

  /**
   * Checks this node and each ancestor for CREATE. The walk stops on reaching the node with a null
   * parent before reading its operation, so the topmost node is never checked.
   */
  public boolean hasCreateAncestor() {
    ConfigNode root = this;
    boolean found = false;
    boolean finished = false;
    while(!finished) {
      if (!ROOT_NAME.equals(root.getName())||root.parent!=null) {
        if (root.parent==null)
          finished=true;
        else if (root.operation.name().equals(Operation.CREATE.name())) {
          found=true;
          finished=true;
        } else
          root = root.parent;
      } else
        finished=true;
    }
    return found;
  }

  /**
   * 
   * @param XPath
   *          string to execute
   * @return set of ConfigNode instances
   */
  public List<ConfigNode> selectList(String XPath) {
    return selectListFrom(XPath, config.getElementNodes());
  }

  /**
   * 
   * @param XPath
   *          string to execute
   * @param elements
   *          map to look up ConfigNode instances for element
   * @return set of ConfigNode instances
   */
  public List<ConfigNode> selectListFrom(String XPath, LinkedHashMap<Element, ConfigNode> elements) {
    return this.selectListWithKeyFrom(XPath, null, null, elements);
  }

  /**
   * 
   * @param XPath
   *          string to execute
   * @return single ConfigNode or null
   */
  public ConfigNode selectFirst(String XPath) {
    return selectFirstFrom(XPath, config.getElementNodes());
  }

  /**
   * 
   * @param XPath
   *          string to execute
   * @param elements
   *          map to look up ConfigNode instances for element
   * @return single ConfigNode or null
   */
  public ConfigNode selectFirstFrom(String XPath, LinkedHashMap<Element, ConfigNode> elements) {
    return this.selectFirstWithKeyFrom(XPath, null, null, elements);
  }

  /**
   * 
   * @param XPath
   *          string to execute
   * @param nameSpace
   *          optional string value of namespace; null if not used
   * @param key
   *          optional string value of key; null if not used
   * @return single ConfigNode or null
   */
  public ConfigNode selectFirstWithKey(String XPath, String nameSpace, String key) {
    return this.selectFirstWithKeyFrom(XPath, nameSpace, key, config.getElementNodes());
  }

  /**
   * 
   * @param XPath
   *          string to execute
   * @param nameSpace
   *          optional string value of namespace; null if not used
   * @param key
   *          optional string value of key; null if not used
   * @param elements
   *          map to look up ConfigNode instances for element
   * @return single ConfigNode or null
   */
  @SuppressWarnings("unchecked")
  public ConfigNode selectFirstWithKeyFrom(String XPath, String nameSpace, String key,
          LinkedHashMap<Element, ConfigNode> elements) {
    ConfigNode results = null;
    if (XPath != null && XPath.length() > 0) {
      List<ConfigNode> nl = this.selectListWithKeyFrom(XPath, nameSpace, key, elements);
      if (nl != null && nl.size() > 0)
        results = nl.get(0);
    }
    return results;
  }

  /**
   * 
   * @param XPath
   *          string to execute
   * @param nameSpace
   *          optional string value of namespace; null if not used
   * @param key
   *          optional string value of key; null if not used
   * @return List instance or null
   */
  public List<ConfigNode> selectListWithKey(String XPath, String nameSpace, String key) {
    return selectListWithKeyFrom(XPath, nameSpace, key, config.getElementNodes());
  }

  /**
   * 
   * @param XPath
   *          string to execute
   * @param nameSpace
   *          optional string value of namespace; null if not used
   * @param key
   *          optional string value of key; null if not used
   * @param elements
   *          map to look up ConfigNode instances for element
   * @return List instance or null
   */
  @SuppressWarnings("unchecked")
  public List<ConfigNode> selectListWithKeyFrom(String XPath, String nameSpace, String key,
          LinkedHashMap<Element, ConfigNode> elements) {
    // Returns null rather than an empty list when nothing matches. The path is evaluated relative
    // to this node's element, and matched elements with no entry in the map are skipped. On a
    // JDOMException the trace is printed and null is returned.
    List<ConfigNode> outputNodes = null;
    List<Element> elementNodes = null;
    if (XPath != null && XPath.length() > 0) {
      XPath xPath = ConfigDocument.createPathWithNamespace(XPath, nameSpace, key);
      try {
        elementNodes = xPath.selectNodes(this.element);
        if (elementNodes != null) {
          ConfigNode cn;
          for (Object o : elementNodes) {
            Element elem = (Element) o;
            if ((cn = elements.get(elem)) != null) {
              if (outputNodes == null)
                outputNodes = new Vector<ConfigNode>();
              outputNodes.add(cn);
            }
          }
        }
      } catch (JDOMException ex) {
        ex.printStackTrace();
      }
    }
    return outputNodes;
  }

  /**
   * create ConfigNode subclass of correct class per XSD model for item at config
   * instance hierarchical position representable as XML element
   * 
   * @param parent
   *          parent node for context of XML hierarchy
   * @param type
   *          xsd data type definition
   * @param n
   *          instance data
   * @return reference to generated node
   */
  static ConfigNode createNode(ConfigNode parent, SchemaNode type, Element n) {
    // Non-builtin type names are looked up in each package model in map iteration order, and the
    // first model that defines the name wins. Within a model, an enumeration is preferred to a
    // simple type, and a simple type to a complex type. When nothing matches, a stack trace is
    // printed and null is returned.
    ConfigNode snm = null;

    if (type instanceof ElementNode || type instanceof Attribute2) {

      if (!isBuiltinType(type.getTypeName())) {

        ConfigNode cn = parent.root();

        for (String key : cn.getConfig().getConfigReader().getPackageModels().keySet()) {
          TypeDefinitions td = cn.getConfig().getConfigReader().getPackageModels().get(key).getTypeDef();
          EnumerationType et = td.getEnumerationTypes().get(type.getTypeName());
          if (et != null) {
            snm = new EnumerationDataNode(parent, et, n);
            // The constructor applied the mode of the resolved type. Reapplying with the declaring
            // element or attribute lets its max-access assert take over when it has one, since
            // applyMode otherwise leaves the mode unchanged.
            snm.applyMode(type);
          } else {
            SimpleType st = td.getSimpleTypes().get(type.getTypeName());
            if (st != null) {
              snm = new SimpleDataNode(parent, st, n);
              snm.applyMode(type);
            } else {
              ComplexType ct = td.getComplexTypes().get(type.getTypeName());
              if (ct != null) {
                snm = new ComplexData(parent, ct, type, n);
                snm.applyMode(type);
              }
            }
          }
          if (snm != null)
            break;
        }
      } else {
        snm = new SimpleDataNode(parent, type, n);
      }

    } else if (type instanceof ConfigDataNode) {
      snm = new ConfigData(parent, type, n);
    } else if (type instanceof Sequence) {
      snm = new SequenceNode(parent, type, n);
    } else if (type instanceof Choice2) {
      snm = new ChoiceNode(parent, type, n);
    } else if (type instanceof ManagedResource) {
      snm = new ManagedResourceNode(parent, type, n);
    }

    if (snm == null) {
      try {
        throw new Exception("ConfigData.produce() unable to create element [" + n.getName() + "]");
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return snm;
  }

  /**
   * create ConfigNode subclass of correct class for a schema type.
   * 
   * @param n
   *          name of the new node
   * @param parent
   *          parent node
   * @param type
   *          schema type definition
   * @return generated node or null
   */
  static ConfigNode createNodeForType(String n, ConfigNode parent, SchemaNode type) {
    // Uses the same lookup order as createNode. KeyDef types always become SimpleDataNode.
    // ManagedResource and ConfigDataNode nodes take their name from the schema, not from n.
    ConfigNode snm = null;

    if (type instanceof ManagedResource) {
      ManagedResource mr = (ManagedResource) type;
      snm = new ManagedResourceNode(mr.getName(), parent, type);
    } else if (type instanceof ConfigDataNode) {
      ConfigDataNode c = (ConfigDataNode) type;
      snm = new ConfigData(c.getName(), parent, type);
    } else if (type instanceof KeyDef) {
      snm = new SimpleDataNode(n, parent, type);
    } else if (type instanceof Attribute2) {
      if (!isBuiltinType(type.getTypeName())) {

        ConfigNode cn = parent.root();

        for (String key : cn.getConfig().getConfigReader().getPackageModels().keySet()) {
          TypeDefinitions td = cn.getConfig().getConfigReader().getPackageModels().get(key).getTypeDef();
          EnumerationType et = td.getEnumerationTypes().get(type.getTypeName());
          if (et != null) {
            snm = new EnumerationDataNode(n, parent, et);
            snm.applyMode(type);
          } else {
            SimpleType st = td.getSimpleTypes().get(type.getTypeName());
            if (st != null) {
              snm = new SimpleDataNode(n, parent, st);
              snm.applyMode(type);
            } else {
              ComplexType ct = td.getComplexTypes().get(type.getTypeName());
              if (ct != null) {
                snm = new ComplexData(n, parent, ct, type);
                snm.applyMode(type);
              }
            }
          }
          if (snm != null)
            break;
        }
      } else {
        snm = new SimpleDataNode(n, parent, type);
      }
    } else if (type instanceof ElementNode) {
      ElementNode en = (ElementNode) type;

      if (isBuiltinType(en.getTypeName()))
        snm = new SimpleDataNode(n, parent, en);

      if (snm == null) {
        ConfigNode cn = parent.root();

        for (String key : cn.getConfig().getConfigReader().getPackageModels().keySet()) {
          TypeDefinitions td = cn.getConfig().getConfigReader().getPackageModels().get(key).getTypeDef();

          EnumerationType et = td.getEnumerationTypes().get(en.getTypeName());
          if (et != null) {
            snm = new EnumerationDataNode(n, parent, et);
            snm.applyMode(type);
          } else {
            SimpleType st = td.getSimpleTypes().get(en.getTypeName());
            if (st != null) {
              snm = new SimpleDataNode(n, parent, st);
              snm.applyMode(type);
            } else {
              ComplexType ct = td.getComplexTypes().get(en.getTypeName());
              if (ct != null) {
                snm = new ComplexData(n, parent, ct, en);
                snm.applyMode(type);
              }
            }
          }
          if (snm != null)
            break;
        }
      }
    } else if (type instanceof Sequence) {
      snm = new SequenceNode(parent, type);
    } else if (type instanceof Choice2) {
      snm = new ChoiceNode(parent, type);
    }

    if (snm == null) {
      try {
        throw new Exception("ConfigData.produce() unable to create type [" + type.toString() + "]");
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return snm;
  }

  public abstract String formatEntry(int level);

  /**
   * validate contents of this node and all children, collect whole set of identifiable errors
   * and assign back to caller by reference on errors.
   * @param errors list of validation errors.
   * @return true if no errors.
   */
  public abstract boolean validate(Vector<ValidationException> errors);

  /**
   * With includeAll true, every node is written without operation attributes. With false, only
   * changed nodes and their marked ancestors are written. An unchanged, unmarked node returns null
   * and its parent skips it, so markAncestors must run first.
   */
  protected Element toElement(boolean includeAll) {
    Element tree = null;
    if (includeAll) {			// write all nodes
      tree = new org.jdom.Element(name);
      if ((this instanceof EnumerationDataNode || this instanceof SimpleDataNode) && children.isEmpty()) {
        String t = getText();
        if (t != null)
          tree.setText(t);
        else if (element != null)
          tree.setText(element.getTextTrim());
      } else if (!children.isEmpty())
        for (ConfigNode next : children) {
          Element e = next.toElement(includeAll);
          if (e != null)
            tree.addContent(e);
        }
    } else {
      if (operation == Operation.CREATE) {			// mark create, serialize all children
        tree = new org.jdom.Element(name);
        tree.setAttribute("operation", "create");
        if ((this instanceof EnumerationDataNode || this instanceof SimpleDataNode) && children.isEmpty()) {
          String t = getText();
          if (t != null)
            tree.setText(t);
          else if (element != null)
            tree.setText(element.getTextTrim());
        } else if (!children.isEmpty())
          for (ConfigNode next : children) {
            // Children of a created, deleted or updated node are written in full, without
            // operation attributes of their own.
            Element e = next.toElement(true);
            if (e != null)
              tree.addContent(e);
          }
      } else if (operation == Operation.DELETE) {	// mark delete, serialize all children
        tree = new org.jdom.Element(name);
        tree.setAttribute("operation", "delete");
        if (!children.isEmpty())
          for (ConfigNode next : children) {
            Element e = next.toElement(true);
            if (e != null)
              tree.addContent(e);
          }
      } else if (operation == Operation.UPDATE) {	// mark update, serialize all children
        tree = new org.jdom.Element(name);
        tree.setAttribute("operation", "update");
        if (!children.isEmpty())
          for (ConfigNode next : children) {
            Element e = next.toElement(true);
            if (e != null)
              tree.addContent(e);
          }
      } else if (operation == Operation.MERGE) {	
        // A MERGE on a node that is not a childless leaf returns null, which drops its subtree.
        if ((this instanceof EnumerationDataNode || this instanceof SimpleDataNode) && children.isEmpty()) {
          tree = new org.jdom.Element(name);
          tree.setAttribute("operation", "merge");
          String t = getText();
          if (t != null)
            tree.setText(t);
          else if (element != null)
            tree.setText(element.getTextTrim());
        }
      } else if (marked) {		// ancestor of a changed node, serialize
        tree = new org.jdom.Element(name);
        for (ConfigNode next : children) {
          // Recurses with includeAll false, so only changed descendants are kept.
          Element e = next.toElement(includeAll);
          if (e != null)
            tree.addContent(e);
        }
      }
    }
    return tree;
  }

  /**
   * marks the ancestors of changed nodes so that they are serialized.
   */
  protected void markAncestors() {
    // Parents are marked upward until the first one that was already marked; that one is marked
    // again and ends the walk.
    if (this.operation != Operation.NONE) {
      ConfigNode nextNode = this.parent;
      boolean allDone = false;
      while (!allDone && nextNode != null) {
        if (nextNode.marked)
          allDone = true;
        nextNode.setMarked(true);
        nextNode = nextNode.parent;
      }
    }
    if (this.children.size() > 0) {
      // Children that are already marked are not descended into.
      for (ConfigNode next : this.children) {
        if (!next.isMarked())
          next.markAncestors();
      }
    }
  }

  /**
   * recursively clears operations and marks.
   */
  void clearMarks() {
    // Clears the whole subtree, so the next serialization starts with no changes recorded.
    if (this.operation != Operation.NONE)
      this.operation = Operation.NONE;
    if (this.marked)
      this.marked = false;
    if (this.children.size() > 0) {
      for (ConfigNode next : this.children)
        next.clearMarks();
    }
  }

  /**
   * walk an instance tree node to the root and serialize to XPath
   * 
   * @return simple XPath string to this node with keys/index in [] format.
   */
  public String getPath() {
    // Builds the path from this node upward, and the stack reverses it so the root comes first.
    // Example: a ManagedResourceNode R whose policyKey child has text k, directly under System,
    // gives "/System/R[policyKey=k]". The second child X of an unlocked entry list L ends in
    // ".../L/X[2]".
    Stack<String> stack = new Stack<String>();
    String s = null;
    ConfigNode next = this;
    do {
      if (next instanceof ManagedResourceNode) {
        String key = null;
        for (Iterator<ConfigNode> it = next.children.iterator(); key == null && it.hasNext();) {
          ConfigNode child = it.next();
          if (POLICY_KEY_ATTR.equals(child.getName()))
            key = child.getText();
        }
        if (key != null)
          s = next.getName() + LEFT_BRACKET + POLICY_KEY_ATTR + EQUALS + key + RIGHT_BRACKET;
        else
          s = next.getName();
      } else if (next.getParent() != null && next.getParent().isEntry() && !next.getParent().isLocked()) {
        ConfigNode nn = next.getParent();
        // The ordinal is 1-based and counts every sibling in the list, not only those with the
        // same name.
        int ordinal = 1;
        boolean found = false;
        for (Iterator<?> it = nn.children.iterator(); !found && it.hasNext();)
          if (next == (ConfigNode) it.next())
            found = true;
          else
            ordinal++;
        s = next.getName() + LEFT_BRACKET + ordinal + RIGHT_BRACKET;
      } else
        s = next.getName();
      stack.push(s);
      next = next.parent;
    } while (next != null);
    StringBuffer path = new StringBuffer();
    try {
      while (stack.size() > 0) {
        s = stack.pop();
        path.append(SLASH + s);
      }
    } catch (EmptyStackException ese) {
      ese.printStackTrace();
    }

    return path.toString();
  }

  public void relinkParents() {
    for (ConfigNode next : children) {
      next.setParent(this);
      next.relinkParents();
    }
  }

  /**
   * Also resets each child's parent, so it can be used on a clone as well.
   */
  public void attachConfig(ConfigDocument config) {
    this.config = config;
    for (ConfigNode next : children) {
      next.setParent(this);
      next.attachConfig(config);
    }
  }

  void markDirtyTree() {
    this.setDirty(true);
    for (ConfigNode next : children)
      next.markDirtyTree();
  }

  /*
   * unsupported unless overridden by a subclass.
   */
  public ConfigNode getChildByName(String name) {
    throw new IllegalArgumentException();
  }

  public ConfigNode getItem() {
    throw new IllegalArgumentException();
  }

  public boolean accepts(ConfigNode request) {
    throw new IllegalArgumentException();
  }

  public boolean canAdd(ConfigNode request) {
    throw new IllegalArgumentException();
  }

  public boolean canRemove(ConfigNode request) {
    throw new IllegalArgumentException();
  }

  public boolean canReplace(ConfigNode request) {
    throw new IllegalArgumentException();
  }

  /**
   * Edits inside a list entry become a delete of the old entry plus a create of the new one. The
   * walk climbs until it reaches a node whose parent is an entry list, so some ancestor must have
   * such a parent; climbing past the topmost node would dereference its null parent.
   */
  void markCreate() {
    if (!this.parent.isEntry()) {
      this.parent.markCreate();
    } else if (this.operation == Operation.NONE) {
      try {
        // hand a copy of the original to the document, then mark this node as created.
        ConfigNode n = (ConfigNode) this.clone();
        this.config.markDelete(n);
        // Set only after cloning, so the copy handed to markDelete still carries the prior
        // operation and the old values.
        this.setOperation(Operation.CREATE);
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Example: children named a, b, a give {a=2, b=1}.
   */
  protected Hashtable<String, Integer> countChildNames() {
    Hashtable<String, Integer> names = new Hashtable<String, Integer>();
    for (ConfigNode next : children) {
      String name = next.getName();
      int count = 1;
      if (names.get(name) != null)
        count = names.get(name) + 1;
      names.put(name, count);
    }
    return names;
  }

  /**
   * For an entry list, the count is looked up under the list's name plus "-entry". Only the first
   * assert that has sizes is used. A fixed size must equal the count, or be 0 when no child has
   * the name. A range needs lower <= count <= upper, or only count >= lower when the range flag is
   * set. Example: a range of 1 to 4 fails for a count of 5 unless flagged. With no size assert,
   * the name is required at least once.
   */
  protected boolean validateSize(String n, Vector<ValidationException> errors, Vector<AssertDef> a,
          Hashtable<String, Integer> names) {
    boolean valid = true;

    boolean gotName = false;
    int index = -1;
    String childName = n;
    if (entry) {			
      childName = getName()+"-entry";
      gotName = names.get(childName) != null;
      if (gotName)
        index = names.get(childName);
    } else {
      gotName = names.get(childName) != null;
      if (gotName)
        index = names.get(childName);
    }

    boolean foundSize = false;
    for (AssertDef ad : a) {
      if (ad.getSizes().size() > 0) {
        valid = false;
        foundSize = true;
        for (Iterator<?> i2 = ad.getSizes().iterator(); !valid && i2.hasNext();) {
          Range r = (Range) i2.next();
          if (r.getValue() != null) {
            int v = 0;
            try {
              v = Integer.parseInt(r.getValue());
              if (gotName) {
                if (v == index)
                  valid = true;
              } else {
                if (v == 0)
                  valid = true;
              }
            } catch (NumberFormatException nfe) {
              // A size value that is not a number is logged and treated as no match.
              nfe.printStackTrace();
            }
          } else {
            if (gotName) {
              if (index >= r.getLower()) {
                if (index <= r.getUpper())
                  valid = true;
                else if (r.isFlag())
                  valid = true;
              }
            } else if (r.getLower() == 0) {
              valid = true;
            }
          }
        }
        break;
      }
      if (foundSize)
        break;

    }
    if (!foundSize && !gotName) {
      valid = false;
      ValidationException ve = new ValidationException("No item found but required size is 1.", n);
      ve.setDetail(this.getPath());
      errors.add(ve);
    } else if (!valid) {
      valid = false;
      ValidationException ve = new ValidationException("Failed size constraint check.", n);
      ve.setDetail(this.getPath());
      errors.add(ve);
    }
    return valid;
  }

  /**
   * Returns false both when nothing matches and when no assert supplies a regex or value list. A
   * regex match returns at once. A value entry matches either a literal string or an integer
   * within lower..upper; non-numeric text skips the integer check. this.text must be non-null
   * whenever a regex, value or length is checked. String lengths are consulted after a value has
   * matched, or alone when the assert has no regex or values.
   */
  protected boolean validatePattern(Vector<ValidationException> errors, String name) {

    Vector<?> a = null;
    if (this.type instanceof Attribute2)
      a = ((Attribute2) this.type).getAsserts();
    else if (this.type instanceof ElementNode)
      a = ((ElementNode) this.type).getAsserts();

    boolean gotPattern = false, valid = false;

    if (a != null)
      for (Iterator<?> i = a.iterator(); i.hasNext();) {
        AssertDef ad = (AssertDef) i.next();
        if (ad.getRegex() != null) {
          gotPattern = true;
          if (Pattern.matches(ad.getRegex(), this.text))
            return true;
        }
        if (ad.getValues().size() > 0) {
          gotPattern = true;
          for (Iterator<?> i2 = ad.getValues().iterator(); i2.hasNext();) {
            Range r = (Range) i2.next();
            if (r.getValue() != null) {
              if (r.getValue().equals(this.text)) {
                valid = true;
                break;
              }
            } else
              try {
                int v = Integer.valueOf(this.text);
                if (v >= r.getLower() && v <= r.getUpper()) {
                  valid = true;
                  break;
                }
              } catch (NumberFormatException nfe) {
              }
          }
        }
        if ((valid || (ad.getValues().size() == 0 && ad.getRegex() == null)) && ad.getStrlen().size() > 0) {
          valid = false;
          for (Iterator<?> i2 = ad.getStrlen().iterator(); i2.hasNext();) {
            gotPattern = true;
            Range r = (Range) i2.next();
            if (r.getValue() != null) {
              try {
                if (Integer.parseInt(r.getValue()) == this.text.length()) {
                  valid = true;
                  break;
                }
              } catch (NumberFormatException nfe) {
              }
            } else
              try {
                int v = this.text.length();
                if (v >= r.getLower() && v <= r.getUpper()) {
                  valid = true;
                  break;
                }
              } catch (NumberFormatException nfe) {
              }
          }
        }
        if (gotPattern && valid)
          break;
      }
    return valid;
  }

  /**
   * validates the text of this node against the named XSD built-in type.
   * @return true if the text is acceptable for the type
   */
  protected boolean validateType(String leaf) {
    // Null or empty text is always valid, as is any type not checked below. Integer kinds are
    // bounded by the Java type used to parse them: "integer" accepts -2147483648 to 2147483647,
    // "unsignedInt" 0 to 9223372036854775807, "unsignedShort" 0 to 65535 and "unsignedByte" 0 to 255.
    // "decimal" accepts an optional sign followed by digits and dots.
    boolean valid = true;

    if (this.text != null && this.text.length() > 0) {
      if ("string".equals(leaf))
        // any string is acceptable.
        return true;

      if ("normalizedString".equals(leaf)) { 
        // must not contain line feeds, carriage returns or tabs
        if (this.text.indexOf('\n') >= 0 || this.text.indexOf('\r') >= 0 || this.text.indexOf('\t') >= 0) 
          valid = false;
      } else if ("token".equals(leaf)) {
        // tokens are not checked
      } else if ("base64Binary".equals(leaf)) {
        // Base64 binary data
        if (!Pattern.matches("[0-9a-zA-Z+/=]+", this.text))
          valid = false;
      } else if ("hexBinary".equals(leaf)) {
        // hexadecimal binary data
        if (!Pattern.matches("[0-9a-fA-F]+", this.text))
          valid = false;
      } // decimal-related family ...
      else if ("integer".equals(leaf) || "int".equals(leaf)) {
        // signed decimal value
        try {
          Integer.parseInt(this.text);
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("positiveInteger".equals(leaf)) {
        // signed decimal value, > 0.
        try {
          if (Long.parseLong(this.text) < 1L)
            valid = false;
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("negativeInteger".equals(leaf)) {
        // signed decimal value, <0.
        try {
          if (Integer.parseInt(this.text) >= 0)
            valid = false;
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("nonPositiveInteger".equals(leaf)) {
        // signed decimal value, <=0.
        try {
          if (Integer.parseInt(this.text) > 0)
            valid = false;
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("nonNegativeInteger".equals(leaf) || "unsignedInt".equals(leaf)) { 
        // signed decimal value, >= 0.
        try {
          if (Long.parseLong(this.text) < 0L)
            valid = false;
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("long".equals(leaf)) {
        try {
          Long.parseLong(this.text);
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("unsignedLong".equals(leaf)) {
        try {
          if (Long.parseLong(this.text) < 0L)
            valid = false;
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("short".equals(leaf)) {
        try {
          Short.parseShort(this.text);
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("unsignedShort".equals(leaf)) {
        try {
          int us = Integer.parseInt(this.text);
          if (us < 0 || us > 65535)
            valid = false;
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("byte".equals(leaf)) {
        try {
          Byte.parseByte(this.text);
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("unsignedByte".equals(leaf)) {
        try {
          int ub = Integer.parseInt(this.text);
          if (ub < 0 || ub > 255)
            valid = false;
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("decimal".equals(leaf)) {
        if (!Pattern.matches("[+-]?[0-9.]+", this.text))
          valid = false;
      } else if ("float".equals(leaf)) {
        try {
          Float.parseFloat(this.text);
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("double".equals(leaf)) {
        try {
          Double.parseDouble(this.text);
        } catch (NumberFormatException nfe) {
          valid = false;
        }
      } else if ("boolean".equals(leaf)) {
        if (!("true".equals(this.text) || "false".equals(this.text)))
          valid = false;
      } else if ("duration".equals(leaf) || "dateTime".equals(leaf) || "date".equals(leaf)
              || "time".equals(leaf) || "gYear".equals(leaf) || "gYearMonth".equals(leaf)
              || "gMonth".equals(leaf) || "gMonthDay".equals(leaf) || "gDay".equals(leaf)
              || "Name".equals(leaf) || "QName".equals(leaf) /* qualified xml name */ || "anyURI".equals(leaf)
              || "language".equals(leaf) || "ID".equals(leaf) || "IDREF".equals(leaf)
              || "IDREFS".equals(leaf) || "ENTITY".equals(leaf) || "ENTITIES".equals(leaf)
              || "NOTATION".equals(leaf) || "NMTOKEN".equals(leaf) || "NMTOKENS".equals(leaf)) {
      }
    }
    return valid;
  }

  /**
   * Whitespace-only or empty element text leaves text unchanged, possibly null.
   */
  void loadText() {
    if (this.element != null) {
      String s = this.element.getTextTrim();
      if (s != null && s.length() > 0)
        this.text = s;
    }
  }

  public void setParent(ConfigNode parent) {
    this.parent = parent;
  }

  public org.jdom.Element getElement() {
    return this.element;
  }

  public ConfigNode getParent() {
    return this.parent;
  }

  public SchemaNode getType() {
    return this.type;
  }

  public ConfigDocument getConfig() {
    return this.config;
  }

  public boolean isDirty() {
    return this.dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public boolean isLocked() {
    return this.locked;
  }

  public boolean isEntry() {
    return this.entry;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Also renames the JDOM element so the two names stay equal; name must be non-null.
   */
  public void setName(String name) {
    this.name = name;
    if (this.element != null && !name.equals(this.element.getName()))
      this.element.setName(name);
  }

  public Vector<ConfigNode> getChildren() {
    return this.children;
  }

  public Operation getOperation() {
    return this.operation;
  }

  public void setOperation(Operation operation) {
    this.operation = operation;
  }

  public boolean isMarked() {
    return this.marked;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }

  public String getText() {
    return this.text;
  }

  public void setText(String text) {
    String t = this.text != null ? this.text : this.element.getTextTrim();
    // The comparison is against this.text, or the JDOM element's trimmed text when it is null. Null
    // input and text equal to the current value are ignored. The element must be non-null.
    if (text != null && !text.equals(t)) {
      // Runs before the text is replaced, so that markCreate clones the entry while it still holds
      // the old value.
      if (this.dirty && this.operation == Operation.NONE && this.parent != null)
        parent.markCreate();
      this.text = text;
      // An explicit CREATE, DELETE or UPDATE is kept; only a node with no operation becomes MERGE.
      if (this.operation == Operation.NONE)
        this.setOperation(Operation.MERGE);
    }
  }

  /**
   * when an element is added, the schema indicates what children are valid, and some may be contained in an order
   * sequence. This method assists in placing a ConfigNode instance in children at index needed to match schema where
   * possible.
   * 
   * @param all schema nodes in schema order
   * @param cn node to insert
   */
  void insertChildOrdered(Vector<? extends SchemaNode> all, ConfigNode cn) {
    // Walks the schema order, advancing past every existing child named after each schema node; a leading
    // policyKey child is skipped. Example: with schema a, b, c and children [a, c], inserting b
    // passes a (index 1) and is placed at index 1, giving [a, b, c].
    int childIndex = 0;
    if (this.children.size() > 0 && POLICY_KEY_ATTR.equals(this.children.get(0).getName()))
      childIndex++;

    boolean found = false;
    for (Iterator<?> i = all.iterator(); i.hasNext();) {
      SchemaNode sn = (SchemaNode) i.next();
      if (cn.getName().equals(sn.getDisplayName())) {
        if (childIndex == this.children.size()) 
          this.children.add(cn);
        else
          this.children.insertElementAt(cn, childIndex);
        found = true;
        break;
      } else while (childIndex < this.children.size() && this.children.get(childIndex).getName().equals(sn.getDisplayName())) 
        childIndex++;
    }
    if (!found)
      this.children.add(cn); // cannot locate ordered slot, so add to end.
  }

  /**
   * The first assert with a max-access of read-replace or read-only sets the mode. Other values
   * are ignored, and with none of these the existing mode is kept.
   */
  void applyMode(SchemaNode n) {
    Vector<?> a = null;
    if (n instanceof ElementNode)
      a = ((ElementNode) n).getAsserts();
    else if (n instanceof Attribute2)
      a = ((Attribute2) n).getAsserts();
    else if (n instanceof SimpleType)
      a = ((SimpleType) n).getAsserts();

    if (a != null)
      for (Iterator<?> it = a.iterator(); it.hasNext();) {
        AssertDef ad = (AssertDef) it.next();
        String s = ad.getMaxAccess();
        if (s != null) {
          if (READ_REPLACE.equals(s)) {
            this.mode = READ_REPLACE;
            return;
          } else if (READ_ONLY.equals(s)) {
            this.mode = READ_ONLY;
            return;
          }
        }
      }

  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }
}
