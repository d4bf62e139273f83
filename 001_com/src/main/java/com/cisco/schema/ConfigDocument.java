package com.cisco.schema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Processes the elements according to the provided
 * resource and data definition packages.  This is the
 * "wrapper" for those packages, allowing them to be
 * processed in a logically consistent manner.
 *
 */
public class ConfigDocument implements Cloneable
{
    /**
     * The node whose policies sortSecurityPolicies() reorders.
     */
    private static final String SECURITY_SERVICE_PATH = "/System/services/SecurityService";

	/**
	 * Parse a JDOM <code>Document</code> from the provided input stream of XML
	 * data.
	 *
	 * @param  input input stream containing XML data
	 * @return JDOM <code>Document</code> generated from the XML data
	 */
	public static Document parseDocument(InputStream input)
	{
        Document doc = null;
		try
		{
            // This builder does not validate. External entities are switched off, and the resolver
            // hands back empty content for any entity that is still resolved.
            SAXBuilder b = new SAXBuilder(false);
            b.setFeature("http://xml.org/sax/features/external-general-entities", false);
            b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            b.setEntityResolver(new EntityResolver()
            {
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });
            doc = b.build(input);
        }
		catch (Throwable t)
		{
            // Any failure, including malformed XML, gives null, so callers must check the result.
            doc = null;
        }
		return doc;
    }

	/**
	 * Create a JDOM <code>XPath</code> objects with the "ei" namespace
	 * prefix and its namespace.
	 *
	 * @param  path path of desired node set, in XPath form
	 * @return JDOM <code>XPath</code> object using the "ei" namespace
	 */
	public static XPath createPath(String path)
	{
		// Paths must use the "ei:" prefix to match elements in this namespace.
		return createPathWithNamespace(path, "ei", "http://www.cisco.com/gmi/ei2d");
	}

	/**
	 * Create a JDOM <code>XPath</code> object with a specified namespace
	 * prefix and namespace.
	 *
	 * @param  path path of desired node set, in XPath form
	 * @param  namespacePrefix namespace prefix or <code>null</code> to leave it
	 *                         unspecified
	 * @param  namespace namespace or <code>null</code> to leave it unspecified
	 * @return JDOM <code>XPath</code> object with a fully qualified namespace
	 * prefix and namespace strings
	 */
	public static XPath createPathWithNamespace(String path,
										 		String namespacePrefix,
										 		String namespace)
	{
        XPath xpath = null;
        try
		{
            xpath = XPath.newInstance(path);
        }
		catch (JDOMException e)
		{
            e.printStackTrace();
        }

        Namespace ns = null;
        // A prefix is bound only when both are given. A namespace alone becomes a default
        // namespace with no prefix, and neither means no namespace is added.
        if (namespacePrefix != null && namespace != null)
		{
            ns = Namespace.getNamespace(namespacePrefix, namespace);
        }
		else if (namespace != null)
		{
			ns = Namespace.getNamespace(namespace);
		}

		if (ns != null)
		{
			xpath.addNamespace (ns);
		}

		return xpath;
    }

    /**
     * Iterate through the validation errors to construct a "nice" string.
     */
    public static String formatErrors(Vector<ValidationException> errors)
    {
    	String out = "";
		for (Iterator i = errors.iterator(); i.hasNext();)
        {
            ValidationException e = (ValidationException) i.next();
            // One line per error. For example, detail "port" with message "bad" gives "[port]
            // bad\n". An empty vector gives "".
            out += "[" + e.getDetail() + "] " + e.getMessage();
			out += "\n";
        }
        return out;
    }

    /**
     * Create a string of a certain # of spaces for format indentions.
     */
    public static String indent(int level)
    {
        // indent(3) gives three spaces. Zero or a negative level gives "".
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < level; i++)
        {
            out.append(' ');
        }
        return out.toString();
    }

    /** the model loader model */
    private SchemaLoader configReader;
    /** the xml data according to the schema */
    private ConfigTree tree;

	/**  Correlates nodes with JDOM elements */
    private LinkedHashMap<Element, ConfigNode> elementNodes = new LinkedHashMap<Element, ConfigNode> ();
    /** Tracks all config changes, by path (Vector of ConfigNodes marked as Delete operation)  */
    private LinkedHashMap<String,Vector<ConfigNode>> changeMap = new LinkedHashMap<String,Vector<ConfigNode>> ();
    /** Tracks pending changes */
    private LinkedHashMap<String,Vector<ConfigNode>> pendingMap = new LinkedHashMap<String,Vector<ConfigNode>> ();

    /** Current auto-save mode */
    private boolean autoSave = true;

    /** Map of paths to ModelVisitors */
    private LinkedHashMap<String,Object> listeners = new LinkedHashMap<String,Object> ();

    /**
     * Holds the stream passed to load() before any model was read, so reload() can replay it. Only
     * the latest such stream is kept.
     */
    private InputStream sourceStream;

   /**
    * Initializes the object.
    */
    public ConfigDocument()
    {
        configReader = new SchemaLoader();
        tree = new ConfigTree(this);
    }

    @Override
    public Object clone()
    {
        ConfigDocument clone = null;
        try
        {
            // This is a shallow copy, so configReader, autoSave and sourceStream are shared with
            // the original.
            clone = (ConfigDocument) super.clone();
            // A new tree object keeps edits to the clone out of the original's tree. The cloned
            // root is then relinked to the clone.
            clone.tree = new ConfigTree(clone);
            //clone the tree
            clone.tree.setRoot((ManagedResourceNode) tree.getRoot().clone());
            //relink the ConfigDocument object
            clone.tree.getRoot().attachConfig(clone);
            //relink the node list
            clone.elementNodes = new LinkedHashMap<Element, ConfigNode> ();
            clone.collectElements(clone.getElementNodes(), clone.tree.getRoot());
            //clear other cloned data
            clone.changeMap = new LinkedHashMap<String,Vector<ConfigNode>> ();
            // The clone starts with no changes, no pending nodes and no handlers.
            clone.pendingMap = new LinkedHashMap<String,Vector<ConfigNode>> ();
            clone.listeners = new LinkedHashMap<String,Object> ();
        }
        catch(CloneNotSupportedException ce)
        {
            ce.printStackTrace();
        }

        // Returns null if cloning fails.
        return clone;
    }

    /**
     * Try to read the model file.
     */
    public void readStream(InputStream input)
    {
        try
        {
            // Errors are printed and swallowed, and the models keep their previous state.
            configReader.load(input);
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
    }

    /**
     * Load the reference-data tree, including default values.
     */
    public void load(InputStream input)
    {
		// Sometimes the caller has not loaded the model files yet,
        // so make sure we don't try to load data until the model
        // is ready.
		//
        if (configReader.getModels().size() == 0)
        {
            // Nothing is read until models exist. reload() loads this stream later.
            sourceStream = input;
        }
		else
        {
            try
			{
                tree.load(input);
				// Handlers are notified only after the tree loads without an exception.
				notifyHandlers();
            }
			catch (Exception e)
			{
                e.printStackTrace();
            }
        }
    }

    /**
     * Try loading an input stream again, if we kept it.  Used
     * when the model files arrive _after_ our data stream.
     */
    public void reload()
    {
        // Does nothing unless models exist and a stream was kept.
        if (configReader.getModels().size() > 0 && sourceStream != null)
        {
            try
            {
                tree.load(sourceStream);
                notifyHandlers();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retrieves a reference to the schema reader.
     */
    SchemaLoader getConfigReader()
    {
        return configReader;
    }

    /**
     * Creates a string representation of this node
     * and (recursively) its children.
     *
     * @return the string view of this node
     */
    public String toXmlString()
    {
        return tree.toString();
    }

    public String getReaderString()
    {
        return configReader.toString();
    }

    /**
     * Creates a root (<code>&lt;System&gt;</code>) element based on the contents of this
     * tree.  Useful when creating a document.
     *
     * @return the root node for a self-rolled document
     */
    public Element getRootElement()
    {
        return getTree().toElement(true);
    }

    /**
     * Create a complete DOM document representing the full data for this
     * configuration.
     */
    public Document buildDocument()
    {
    	// Clone the whole thing and put all applied user-changes
    	//  back into place.  This tells us what this thing is going to
    	//  look like when we're done.
    	//
    	Document doc = null;
    	ConfigNode clone = null;
    	ConfigNode root = null;


    	try
        {
        	// This is the first pass. User deletes are put into a clone, the clone is serialized
        	// and reread so modes are worked out afresh, and then the second pass below adds the
        	// read-replace and read-only operations.
        	clone = (ConfigNode) tree.getRoot().clone();

        	// Reinsert all the user changes in change map into the cloned tree.
        	//
        	LinkedHashMap<String, Vector<ConfigNode>> tempMap = copyChangeMap();
        	// Every reinserted node is set to DELETE and placed at index 0 of its parent. Parents
        	// that cannot be found are skipped.
        	reinsertChanges(clone, tempMap);
        	// explicitly re-link the destination parent
        	clone.relinkParents();
        	clone.markAncestors();

        	// Now get the string version of this and re-read it via
        	// the tree loader to determine mode definitions.
        	//
        	Element element = clone.toElement(false);
        	if (element != null)
        	{
                doc = new Document(element);

                XMLOutputter outputter =
                    new XMLOutputter(Format.getPrettyFormat());
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                // First, spit out the document as a string...
                //
                ConfigTree tempTree = new ConfigTree(this);
                try
                {
                    outputter.output(doc, outStream);

                    // Now, re-read this document into the temporary tree.
                    //
                    tempTree.load(new ByteArrayInputStream(outStream.toByteArray()));

                    // Now we have a FINAL version of the data that we want to get back.
                    //
                    tempMap.clear();
                    // tempMap is reused for the second-pass delete entries. The first-pass changes
                    // are already in the reread document.
                    root = tempTree.getRoot();
                    markReadReplace(root, tempMap);
                    // Pending nodes go in before the deletes, and the deletes go in at index 0, so
                    // in each parent the deletes come first.
                    applyPending(root);

                    // Now insert the "read_replace" changes.
                    //
                	reinsertChanges(root, tempMap);
                	// explicitly re-link the destination parent
                	root.relinkParents();
                	root.markAncestors();

                	element = root.toElement(false);
                	// If this element is null, or an exception is thrown in this block, the
                	// first-pass document is returned.
                	if(element != null)
                        doc = new Document(element);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        	}
        }
    	catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }

        return doc;
    } // buildDocument

    /**
     * Make a shallow copy of the change map.
     */
    private LinkedHashMap<String, Vector<ConfigNode>> copyChangeMap()
    {
    	// The map copy shares its Vector objects with changeMap. Reinserting sets the parents of
    	// the same nodes that changeMap holds.
    	LinkedHashMap<String, Vector<ConfigNode>> tempMap = (LinkedHashMap<String, Vector<ConfigNode>>) changeMap.clone();
        Vector<ConfigNode> v;
    	for (String temp : changeMap.keySet())
        {
            v = changeMap.get(temp);
            tempMap.put(temp, v);
        }
    	return tempMap;
    }

    /**
     * Insert all values from the pending map into the configuration.
     */
    private void applyPending(ConfigNode root)
    {
    	// Turn the current tree into a "topology map".
        //
        LinkedHashMap<Element, ConfigNode> tempMap = new LinkedHashMap<Element, ConfigNode> ();
        collectElements(tempMap, root);
        // Now, go through the pending map and just re-insert those children
        //
        ConfigNode parent;
        ConfigNode newChild;
        boolean match;
        for (String s : pendingMap.keySet())
        {
            // Entries whose parent path is not found in this tree are skipped.
            parent = root.selectFirstFrom(s, tempMap);

            for (Iterator<ConfigNode> i = pendingMap.get(s).iterator(); i.hasNext(); )
            {
                newChild = i.next();

                if (parent != null)
                {
                    // If this is already a child, replace it.
                    //
                	String childPath = newChild.getPath();
                	match = false;
                	ConfigNode match_node = null;

                    for (ConfigNode node : parent.getChildren())
                    {
                        // The first child with an equal path is replaced. If no child matches, the
                        // pending node is not added, and a replacement goes to index 0, not to the
                        // old position.
                        if (childPath.equals(node.getPath()))
                        {
                            match = true;
                            match_node = node;
                            break;
                        }
                    }
                    if (match)
                    {
                        parent.getChildren().remove(match_node);
                        // Children of "newChild" will be done later...
                        //
                        parent.getChildren().insertElementAt(newChild, 0);
                        // Re-link parent.
                        //
                        newChild.setParent(parent);
                    }
                }
            }
        }
    }

    /**
     * Marks the operations needed for nodes with the <code>read-replace</code>
     * or <code>read-only</code> mode, adding the matching delete entries to
     * <code>tempMap</code> and pending entries to the pending map.
     *
     * @param startNode starting node for this search
     * @param tempMap map receiving the delete entries
     */
	private void markReadReplace(ConfigNode startNode, LinkedHashMap<String, Vector<ConfigNode>> tempMap)
	{
        // Dig down another level, recursively.
        //
		boolean recurse = true;
        String lowestType = null;

        // A read-replace node that already has an operation is left as it is, and its subtree is
        // not visited.
        if ("read-replace".equals(startNode.getMode()))
        {
            // If the operation is already set, then we have already set the optype
            // for this guy...
        	//
        	if (startNode.getOperation() == ConfigNode.Operation.DELETE)
            {
				return;
            }

            if (startNode.getOperation() == ConfigNode.Operation.CREATE)
            {
                return;
            }

            if (startNode.getOperation() == ConfigNode.Operation.UPDATE)
            {
                return;
            }

        	// This node, marked read-replace, wasn't touched by the user.
			// Mark it as an "update" if an ancestor with a mode exists.
			//
			if (hasAncestorType(startNode))
            {
				startNode.setOperation(ConfigNode.Operation.UPDATE);
			}
			else
            {
				// No ancestor's type was set, so we have to make this read-replace act
                // either like a read-only or just an update, depending upon the deepest
                // mode setting.
				//
                lowestType = findDeepestType(startNode, null);

                if ("read-only".equals(lowestType))
                {
					// Mark a copy of the original for "create" and add
                    // the matching "delete" for it.
                    //
                    ConfigNode originalNode = find(startNode.getPath());
                    if (originalNode != null)
                    {
                        try
                        {
                            ConfigNode tempNode = (ConfigNode) originalNode.clone();
                            tempNode.setOperation(ConfigNode.Operation.CREATE);
                            addPending(originalNode.getParent().getPath(), tempNode);
                            addDeleteEntry(startNode, tempMap);
                            // The subtree is not visited, because the pending copy replaces it. If
                            // the original is not found, recursion goes on.
                            recurse = false;
                       }
                       catch (CloneNotSupportedException e)
                       {
                           e.printStackTrace();
                       }
                    }
				}
				else if ("read-replace".equals(lowestType))
				{
                    // Nothing to do here, so straight recurse on down.
					//
				}
                else
                {
                	// Reached when no descendant has a mode, or when it has one other than
                	// read-only and read-replace. An UPDATE copy of the original goes to pending,
                	// with no delete entry.
                	ConfigNode originalNode = find(startNode.getPath());
                    if (originalNode != null)
                    {
                        try
                        {
                            ConfigNode tempNode = (ConfigNode) originalNode.clone();
                            tempNode.setOperation(ConfigNode.Operation.UPDATE);
                            addPending(originalNode.getParent().getPath(), tempNode);
                            recurse = false;
                        }
                        catch (CloneNotSupportedException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
			}
		}
		else if ("read-only".equals(startNode.getMode()))
		{

			// First find out if an ancestor has a mode set or not.  If so,
			// then update it.  Otherwise mark the parent for create and
			// insert a delete entry for it.
			//
			if (!hasAncestorType(startNode))
			{
                // The parent is marked CREATE and also gets a delete entry, so it is deleted and
                // then recreated.
                startNode.getParent().setOperation(ConfigNode.Operation.CREATE);
                addDeleteEntry(startNode.getParent(), tempMap);
                recurse = false;
			}
            else
            {
                // Find the nearest ancestor with a mode set and
                // replace it with an original, update node.
                //
                ConfigNode topChange = findAncestorWithType(startNode);
                // originalNode is this document's own node, not a copy. Setting its operation and
                // moving it into the reread tree affects this document's tree as well. It takes
                // the ancestor's place among its parent's children.
                ConfigNode originalNode = find(topChange.getPath());
                originalNode.setOperation(ConfigNode.Operation.UPDATE);
                ConfigNode originalParent = topChange.parent;
                int topIndex = originalParent.children.indexOf(topChange);
                if (topIndex >= 0)
                {
                    originalParent.children.set(topIndex, originalNode);
                }
                // No need to recurse -- we've taken over the kids.
                //
                recurse = false;
            }
		}

		// Re-wind down the tree.
        //
        if (recurse)
        {
            // Only reached when no branch above has taken over the subtree.
            for (ConfigNode child : startNode.getChildren())
            {
                markReadReplace(child, tempMap);
            }
        }
	}

    /**
     * Add a single delete <code>&lt;ConfigNode&gt;</code> to the <code>changeMap</code>.
     * This node will have the parent and name of the new node plus the "delete" operator.
     *
     * @param node node to mark for delete
     */
    void markDelete(ConfigNode node)
    {
        addDeleteEntry(node, changeMap);
    }

    private void addDeleteEntry(ConfigNode node, LinkedHashMap<String, Vector<ConfigNode>> tempMap)
    {
		// The key is the parent's path, so the node must have a parent.
		String changeMapParent = node.getParent().getPath();
		ConfigNode newNode = null;
        try
        {
            newNode = (ConfigNode) node.clone();
            newNode.setOperation(ConfigNode.Operation.DELETE);
            if (node instanceof ManagedResourceNode)
            {
                // dump all non-policy kids
            	for (Iterator<?> i = newNode.getChildren().iterator(); i.hasNext();)
                {
            		ConfigNode kidNode = (ConfigNode) i.next();
                    // For a ManagedResourceNode, the delete copy keeps only its policyKey children.
                    if (!"policyKey".equals(kidNode.getName()))
                    {
                        i.remove();
                    }
                }
            }
            putChange(changeMapParent, newNode, tempMap);
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Add a change node to the change list.
     */
    public void addChange(String changeMapParent, ConfigNode newNode)
    {
        putChange(changeMapParent, newNode, changeMap);
    }

    /**
     * Put <code>newNode</code> into the provided <code>map</code>, setting
     * the key based on <code>changeMapParent</code>.
     *
     * @param changeMapParent key value to use for this change
     * @param newNode the change node
     * @param map the map, typically <code>changeMap</code>
     */
    private void putChange (String changeMapParent, ConfigNode newNode, LinkedHashMap<String, Vector<ConfigNode>> map)
    {
	    // One Vector is created per key on first use. The map keeps key insertion order, and
	    // duplicate nodes are allowed.
	    Vector<ConfigNode> changes = map.get(changeMapParent);
	    if (changes == null)
	    {
		    changes = new Vector<ConfigNode> ();
		    map.put(changeMapParent, changes);
	    }

	    changes.add(newNode);
    }

    /**
     * This method finds the deepest mode under the start node,
     * letting a <code>read-only</code> mode win over a
     * <code>read-replace</code> one.
     */
	String findDeepestType(ConfigNode startNode, String type) {

		for (Iterator<ConfigNode> kidIter = startNode.getChildren().iterator(); kidIter.hasNext();)
		{
			ConfigNode kid = kidIter.next();
			// A child's own mode is passed down, so a nearer mode stands unless it is read-replace
			// and a read-only mode turns up below it. For example, children A (no mode, with child
			// B read-replace) and C (read-only) give "read-only".
			String temp = findDeepestType(kid, kid.getMode());

            if (type == null && temp != null)
            {
                type = temp;
            }
            else if ("read-replace".equals(type) && temp != null && "read-only".equals(temp))
            {
            	type = temp;
            }
        }

        // Returns null when no descendant has a mode.
        return type;
    }

    /**
     * This method returns the first ancestor up the tree that has
     * a mode set.
     */
	ConfigNode findAncestorWithType(ConfigNode node) {
        ConfigNode temp = node.getParent();
        while (temp != null)
        {
            if (temp.getMode() != null)
            {
            	return temp;
            }

            temp = temp.getParent();
        }
        // Returns null when no ancestor has a mode.
        return temp;
    }

    /*
     * This method runs up the tree, checking whether any ancestor
     * has a mode set.
     */
    private boolean hasAncestorType(ConfigNode startNode)
    {
        boolean setIt = false;
        // The start node's own mode is not checked.
        ConfigNode node = startNode.getParent();

        while (!setIt && node != null)
        {
            if (node.getMode() != null)
            {
                setIt = true;
            }
            else
            {
            	node = node.getParent();
            }
        }

        return setIt;
    }


    /**
     * Re-insert all the entries from the supplied map into a fresh tree.
     */
    private void reinsertChanges(ConfigNode clone,
            LinkedHashMap<String, Vector<ConfigNode>> map)
    {
        // Turn the current tree into a "topology map".
        //
        LinkedHashMap<Element, ConfigNode> tempMap = new LinkedHashMap<Element, ConfigNode>();
        collectElements(tempMap, clone);
        ConfigNode parent;
        for (String s : map.keySet())
        {
            parent = clone.selectFirstFrom(s, tempMap);
        	for (Iterator<ConfigNode> i = map.get(s).iterator(); i.hasNext();)
            {
                ConfigNode n = i.next();
                if (parent != null)
                {
                    // Each entry is inserted at index 0 in turn, so the last node in a Vector ends
                    // up first.
                    parent.getChildren().insertElementAt(n, 0);
                    n.setOperation(ConfigNode.Operation.DELETE);
                    n.setParent(parent);
                }
            }
        }
    }

    /**
     * Associate every Element in this tree with the
     * ConfigNode that represents it.  Useful when you
     * are digging through a foreign tree and need to
     * get to this document's data structures.
     */
    void collectElements(LinkedHashMap<Element, ConfigNode> map, ConfigNode node)
    {
        Element element = node.getElement();
        if (element != null)
        {
            // Nodes without an element are left out of the map, but their children are still
            // visited.
            map.put(element, node);
        }

        for (ConfigNode child : node.getChildren())
        {
            collectElements(map, child);
        }
    }

    /**
     * Link a handler object to a particular entry in the
     * tree.  Used in places where a particular section of
     * the tree has a particular response to node usage.
     *
     * @param path        the path to the node to be observed
     * @param visitor     the handler object
     */
    public void addHandler(String path, ModelVisitor visitor)
    {
        // One visitor per path. A second call for the same path replaces the first.
        listeners.put(path, visitor);
    }

    /**
     * Notify all registered handlers of the target node.
     */
    private void notifyHandlers()
    {
        ModelVisitor visitor;
        ConfigNode node;
        for (String path : listeners.keySet())
        {
            visitor = (ModelVisitor) listeners.get(path);
            // Paths with no matching node are skipped without notice.
            node = tree.getRoot().selectFirst(path);
            if (node != null)
            {
                visitor.onDefinition(path, node);
            }
        }
    }

    public ManagedResourceNode getTree()
    {
        return tree.getRoot();
    }

    /**
     * Query tree using an XPath syntax query.
     *
     * @param path an XPATH logical specification
     * @return all matching nodes
     */
	@SuppressWarnings("unchecked")
	public List<ConfigNode> findAll(String path)
	{
	    ManagedResourceNode root = tree.getRoot();
	    // Returns null, not an empty list, when there is no root. The other finders behave the
	    // same way.
	    if(root != null)
	        return root.selectListWithKey(path, null, null);
	    else
	        return null;
	}

    /**
     * Query tree using an XPath syntax query.
     *
     * @param path an XPATH logical specification
     * @return first matching node
     */
	@SuppressWarnings("unchecked")
	public ConfigNode find(String path)
	{
	    ManagedResourceNode root = tree.getRoot();
	    if(root != null)
	        return root.selectFirstWithKey(path, null, null);
	    else
	        return null;
	}

    /**
     * Query tree using an XPath syntax query and namespace.
     *
     * @param path an XPATH logical specification
     * @param namespace name space to deal with
     * @return first matching node
     */
	@SuppressWarnings("unchecked")
    public ConfigNode findWithNamespace(String path,String namespacePrefix,String namespace)
    {
	    ManagedResourceNode root = tree.getRoot();
	    if(root != null)
	        return root.selectFirstWithKey(path, namespacePrefix,namespace);
	    else
	        return null;

    }

    /**
     * Query tree using an XPath syntax query and namespace.
     *
     * @param path an XPATH logical specification
     * @param namespace name space to deal with
     * @return list of matching nodes
     */
	@SuppressWarnings("unchecked")
	public List<ConfigNode> findAllWithNamespace(String path, String namespacePrefix, String namespace)
	{
	    ManagedResourceNode root = tree.getRoot();
	    if(root != null)
	        return root.selectListWithKey(path, namespacePrefix, namespace);
	    else
	        return null;
	}


    /**
     * Execute "inherit" on all componenets.
     */
    public void notifyAllGroups()
    {
        for (String time : configReader.getModels().keySet())
        {
        	for (String item : configReader.getModels().get(time).getResources().keySet())
            {
                // Make sure edit releationships are formed between
                //  parent-child ConfigNodes below this group.
                //
                configReader.getModels().get(time).getResources().get(
                        item).inheritFrom(this);
            }
        }
    }

    /**
     * Get this document's change map.
     */
    LinkedHashMap<String, Vector<ConfigNode>>  getChanges()
    {
    	return changeMap;
    }

    /**
     * Re-build a document from scratch based on the current topology.
     */
    public void rebuild()
    {
    	// All marks, changes and pending nodes are discarded before rebuilding.
    	getTree().clearMarks();
    	changeMap.clear();
        pendingMap.clear();

        // Methodically sort out the Security Service nodes to ensure that
        // they're in the proper ordering, according to insert-before and
        // insert-after links.
        //
        sortSecurityPolicies();

        // The policies are sorted before this element is built, so the serialized form keeps the
        // sorted order.
        Element root = getRootElement();
        Document doc = new Document(root);
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        // Create a temporary, fresh document, and re-load the current
        //  one into it.
        //
        tree = new ConfigTree(this);
        try
        {
            outputter.output(doc, outStream);
            ByteArrayInputStream inStream = new ByteArrayInputStream(outStream.toByteArray());
            // If no models are loaded yet, load() only keeps the stream, and the new tree stays
            // empty until reload().
            this.load(inStream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Find the "Security Service" node (if any) under the <code>System</code> root
     * and re-order its policies according to their "insert-before" and
     * "insert-after" entries.
     */
    private void sortSecurityPolicies() {
    	ManagedResourceNode securityNode = (ManagedResourceNode) find(SECURITY_SERVICE_PATH);
    	if (securityNode != null) {
            // Only ManagedResourceNode children are collected. After the assignment at the end, they are
            // the node's only children.
            Vector<ConfigNode> newKids = new Vector<ConfigNode> ();

            // First pass -- get set-up
            //
            for (Iterator<ConfigNode> i = securityNode.children.iterator(); i.hasNext();)
            {
                ConfigNode node = i.next();
                if (node instanceof ManagedResourceNode)
                {
                    newKids.add(node);
                }
            }

            // 2nd pass -- match up "insert-before" and "insert-after" value
            //  fields with policies.
            //
            String insertValue = null;
            String policyValue;
            String tempValue;
            boolean before;
            boolean foundIt;
        	String findPath;

            for (Iterator<ConfigNode> i = securityNode.children.iterator(); i.hasNext();)
            {
                ConfigNode node = i.next();
                if (node instanceof ManagedResourceNode)
                {
                    ManagedResourceNode root = (ManagedResourceNode) node;
                    before = false;
                    foundIt = false;

                    policyValue = null;
                    findPath = "policyKey";
                	ConfigNode temp = root.selectFirst(findPath);
                    if (temp != null) {
                        policyValue = temp.getText();
                    }

                    if (policyValue != null) {
                        // insert-before takes precedence over insert-after when both are set.
                        insertValue = root.getInsertBeforeKey();

                        if (insertValue != null) {
                            before = true;
                        } else {
                            insertValue = root.getInsertAfterKey();
                        }

                        if (insertValue != null)
                        {

                            int oldIndex = newKids.indexOf(root);
                            // Pull this guy out of the whole list so we get to him later.
                            for (Iterator<?> j = newKids.iterator(); j.hasNext();)
                            {
                            	ConfigNode tempNode = (ConfigNode) j.next();
                                if (tempNode == root)
                                {
                                    // The node is taken out first, so it is placed relative to the
                                    // remaining nodes.
                                    newKids.remove(tempNode);
                                    break;
                                }
                            }

                        	// OK, so we have a node that we can find by value in all our
                            //  children.  We need to get it's position in the vector
                            //  and stick "this" guy in there.
                            //
                            int counter = 0;

                            for (Iterator<?> j = newKids.iterator(); j.hasNext();)
                            {
                            	ConfigNode tempNode = (ConfigNode) j.next();
                                foundIt = false;
                                tempValue = null;
                                findPath = "policyKey";
                            	ConfigNode temp2 = tempNode.selectFirst(findPath);
                                if (temp2 != null)
                                	tempValue = temp2.getText();

                                if (tempValue != null)
                                {
                                    if (tempValue.equals(insertValue))
                                    {
                                        foundIt = true;
                                        if (before)
                                        {
                                            newKids.insertElementAt(root, counter);
                                        } else {
                                            // Placing after the last element appends. For example,
                                            // newKids [A, B] with anchor B gives [A, B, X].
                                            if (counter + 1 == newKids.size())
                                            {
                                                newKids.add(root);
                                            }
                                            else
                                            {
                                                newKids.insertElementAt(root, counter + 1);
                                            }
                                        }
                                    }
                                }
                                counter++;

                                // When we find it we can quit mucking around the vector.
                                //
                                if (foundIt) {
                                    break;
                                }
                            }
                            if (!foundIt && oldIndex >= 0)
                            {
                                newKids.insertElementAt(root, oldIndex);
                            }
                        }
                    }
                }
            }

            // Policies are placed in their original order, so a node moved later can shift one
            // placed earlier.
            securityNode.children = newKids;
        }
    }

    /**
     * Return the value of the autoSave status.
     *
     * @return current value of autoSave
     */
    public boolean isAutoSave() {
        return autoSave;
    }

    /**
     * Set the current state of auto save.
     * @param value the new value for autoSave
     */
    public void setAutoSave(boolean value) {
        autoSave = value;
    }

    /**
     * Return a particular ConfigGroup with the given name.
     */
    public ManagedResource getConfigGroup(String groupType) {
    	return configReader.findResourceByName(groupType);
    }

    /**
     * Return a particular ConfigGroup that uses a particular item name.
     */
    public ManagedResource getConfigHandler(String itemName) {
    	return configReader.findResourceByItem(itemName);
    }

	// Add a pending change under the given parent path.
    //
	public void addPending(String insert, ConfigNode child) {
		// Same per-key pattern as putChange(), keyed by parent path.
		Vector<ConfigNode> vector = pendingMap.get(insert);
	    if (vector == null) {
	        vector = new Vector<ConfigNode> ();
	        pendingMap.put(insert, vector);
	    }

	    vector.add(child);
	}

    public LinkedHashMap<Element, ConfigNode> getElementNodes() {
        return elementNodes;
    }

    public void setElementNodes(LinkedHashMap<Element, ConfigNode> elementNodes) {
        // The map is replaced, not copied.
        this.elementNodes = elementNodes;
    }
}
