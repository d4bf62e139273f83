/*
 * Defines the abstract node of a configuration tree whose concrete kinds (VariableItem,
 * StructData, UnionData, MapData, ListElement, KeyedSet and their entry and key types) are built
 * either from jdom elements or from typedefs held by a ConfigManager. Most tree-wide operations
 * are written here once and branch on the concrete subclass with instanceof: linking parent
 * pointers, building slash-separated paths, tracking per-node edit actions, merging an update tree
 * into this one, comparing two trees and creating nodes. Parent pointers set by linkChildren feed
 * getXPath, and getXPath feeds every lookup against the context's current and default roots, so a
 * tree must be linked before paths, merges or restore-default collection are used. The action and
 * checked fields are the shared state that the change, merge and restore passes read and write.
 */
package com.cisco.idscommon.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

import com.cisco.idscommon.config.KeyedSet.KeyEntry;
import com.cisco.idscommon.config.ListElement.ListEntry;
import com.cisco.idscommon.config.MapData.MapEntry;
import com.cisco.idscommon.config.MapData.MapKey;

/**
 * Subclass-specific behaviour is mostly chosen here by instanceof chains rather than by
 * overriding, so adding a new concrete kind means extending the chains in linkChildren, mergeFrom,
 * isSameAs, clearChildren, create and createFromType.
 */
public abstract class SchemaItem implements Cloneable
{
    /**
     * When non-null this path is returned by getXPath and buildPath without walking the parents;
     * it is set by cloneWithPath or setCachedPath and cleared only when linkChildren reaches this
     * node.
     */
    String cachedPath = null;
    String typeName = null;
    /**
     * Seeded from the typedef's getReqPlatformCaps value in both constructors.
     */
    String defaultValue = null;
    String title = null;
    String name = null;
    /**
     * Null means the node is unchanged; this file sets and tests the values "merge", "delete" and
     * "restoreDefault", and any non-null value counts as a change in hasChanges and
     * propagateMerge.
     */
    String action = null;
    /**
     * Starts from the typedef and can be overridden by a "protected" attribute on the source
     * element; writeTo emits it only in verbose mode.
     */
    boolean protectedFlag = false;
    /**
     * Supplies the typedef document, the strict, verbose and allow-empty flags, and the current
     * and default roots that needsMerge and existsInDefault search.
     */
    ConfigManager context = null;
    String typeKey = null;
    /**
     * Null marks a tree root; it is normally assigned by linkChildren, and getXPath, getRoot and
     * propagateMerge all walk it upwards.
     */
    SchemaItem parent = null;
    boolean nullable = false;
    /**
     * Set on ancestors of changed nodes by propagateMerge and cleared by restoreDefaults.
     */
    boolean checked = false;
    /**
     * Seeded from the typedef's isDeprecated value; setEnabled later replaces it.
     */
    boolean enabled = false;
    /**
     * Created lazily, so it stays null when the element carries only name and protected
     * attributes; writeTo copies each held Attribute back out.
     */
    Vector attributes = null;
    /**
     * Extra namespace declarations from the source element, replayed onto output elements by
     * writeTo.
     */
    Vector namespaces = null;

    public SchemaItem(Element root, ConfigManager context, String typeKey) throws Exception
    {
        // context and typeKey must be assigned before getTypeDef runs, because the lookup reads
        // both fields.
        this.context = context;
        this.typeKey = typeKey;
        BaseType type = getTypeDef();
        // Failing here aborts construction with a ValidationException whose message carries the
        // unresolved type key.
        if (type == null)
            throw createError("Unable to find a typedef for type [" + typeKey + "].");
        this.typeName = type.getDescr();
        this.defaultValue = type.getReqPlatformCaps();
        this.enabled = type.isDeprecated();
        this.protectedFlag = type.isProtected();

        Namespace ns = null;
        // Without a name attribute the name stays null; getXPath then returns only the parent's
        // part for non-top-level items.
        if (root.getAttributeValue("name") != null)
            name = root.getAttributeValue("name");

        String temp = root.getAttributeValue("protected");
        if (temp != null)
        {
            // Only the exact string "true" turns the flag on; any other value, such as "TRUE" or
            // "yes", forces it off even if the typedef marked the type protected.
            if (temp.equals("true"))
                this.protectedFlag = true;
            else
                this.protectedFlag = false;
        }

        // Every other attribute is kept in element order so writeTo can reproduce it; name and
        // protected are skipped because they are held in their own fields.
        Iterator iter = root.getAttributes().iterator();
        while (iter.hasNext())
        {
            Attribute attr = (Attribute)iter.next();
            String key = attr.getName();
            if ("name".equals(key) || "protected".equals(key))
                continue;
            if (attributes == null)
                attributes = new Vector();
            attributes.add(attr);
        }

        // Only the element's additional namespace declarations are copied; its own namespace is
        // not stored.
        iter = root.getAdditionalNamespaces().iterator();
        while (iter.hasNext())
        {
            ns = (Namespace)iter.next();
            Namespace found = Namespace.getNamespace(ns.getPrefix(), ns.getURI());
            if (namespaces == null)
                namespaces = new Vector();
            namespaces.add(found);
        }
    }

    /**
     * Builds a node from a typedef alone, so no attributes or namespaces are captured and writeTo
     * can add only the protected flag.
     */
    public SchemaItem(ConfigManager context, String typeKey, String name) throws Exception
    {
        this.name = name;
        this.context = context;
        this.typeKey = typeKey;
        BaseType type = getTypeDef();
        if (type == null)
            throw createError("Unable to find a typedef for type [" + typeKey + "].");
        this.typeName = type.getDescr();
        this.defaultValue = type.getReqPlatformCaps();
        this.enabled = type.isDeprecated();
        this.protectedFlag = type.isProtected();
    }

    /**
     * Each subclass renders itself and its children as a jdom element; the flag is passed through
     * unchanged.
     */
    public abstract Element toXml(boolean flatten);

    /**
     * Implementations are expected to append error objects to the vector and report success with
     * the boolean.
     */
    public abstract boolean validate(Vector errors);

    /**
     * The returned error is not thrown here; callers either throw it or add it to an error vector.
     * For example createError("bad") yields the message "Validation Error: bad" with this item's
     * type key and its location as the hint.
     */
    protected ValidationException createError(String message)
    {
        String msg = "Validation Error: " + message;
        ValidationException err = new ValidationException(msg, getTypeKey());
        err.setHint(getLocation());
        return err;
    }

    /**
     * Strict mode reports the full xpath, otherwise the friendlier display name, so the hint in
     * createError changes with the context setting.
     */
    public String getLocation()
    {
        String key = null;
        if (context.isStrict())
            key = getXPath();
        else
            key = getDisplayName();
        return key;
    }

    /**
     * Round-trip check: resolving this node's own xpath from the tree root must return this exact
     * instance, compared by identity, or an error naming the given title is added.
     */
    public void checkXPath(Vector errors, String title)
    {
        String path = getXPath();
        SchemaItem temp = ConfigUtil.findNode(getRoot(), path);
        if (temp != this)
            errors.add(createError(title + " xpath and findItem are not consistent"));
    }

    /**
     * True when this node or any descendant has an action, or when a ListElement's ordering has
     * one. The child loop stops at the first child that reports changes, and the ordering check
     * runs whether or not a container had children.
     */
    public boolean hasChanges()
    {
        boolean result = false;
        if (action != null)
            result = true;
        else if (this instanceof TypeContainer)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (result == false && iter.hasNext())
            {
                SchemaItem temp = (SchemaItem)iter.next();
                result = temp.hasChanges();
            }
        }
        if (!result && this instanceof ListElement)
        {
            ListElement ele = (ListElement)this;
            if (ele.ordering != null && ele.ordering.getAction() != null)
                result = true;
        }
        return result;
    }

    /**
     * Ignores this node's own action and asks each child whether it needs a merge; because
     * needsMerge calls hasMerge for containers, the two methods recurse into each other down the
     * tree.
     */
    public boolean hasMerge()
    {
        boolean result = false;
        if (this instanceof TypeContainer)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (result == false && iter.hasNext())
            {
                SchemaItem temp = (SchemaItem)iter.next();
                result = temp.needsMerge();
            }
        }
        if (!result && this instanceof ListElement)
        {
            ListElement ele = (ListElement)this;
            if (ele.ordering != null && ele.ordering.getAction() != null)
                result = true;
        }
        return result;
    }

    /**
     * Tests, in turn, this node's action, each child's hasChanges and the ordering action,
     * stopping at the first hit; collectRestoreDefaults uses it to decide whether a restoreDefault
     * container still holds edits.
     */
    public boolean hasEffectiveChanges()
    {
        boolean result = false;
        if (action != null)
            result = true;

        if (result == false)
        {
            if (this instanceof TypeContainer)
            {
                Iterator iter = ((TypeContainer)this).iterator2();
                while (result == false && iter.hasNext())
                {
                    SchemaItem temp = (SchemaItem)iter.next();
                    result = temp.hasChanges();
                }
            }
        }

        if (result == false)
        {
            if (this instanceof ListElement)
            {
                ListElement ele = (ListElement)this;
                if (ele.ordering != null && ele.ordering.getAction() != null)
                    result = true;
            }
        }
        return result;
    }

    /**
     * Package-private pass that adds the xpaths of items marked restoreDefault to results and also
     * mutates the tree by dropping list orderings marked restoreDefault.
     */
    void collectRestoreDefaults(Vector results)
    {
        if (this instanceof TypeContainer)
        {
            TypeContainer lst = (TypeContainer)this;
            Iterator iter = lst.iterator2();
            while (iter.hasNext())
            {
                SchemaItem temp = (SchemaItem)iter.next();
                // Only direct children are tested here; deeper items are reached by the recursive
                // loop below.
                if ("restoreDefault".equals(temp.action))
                {
                    // A restoreDefault container is listed as a whole only when none of its
                    // children has effective changes; if any child was edited, its path is left
                    // out and only marked descendants can be listed later.
                    if (temp instanceof TypeContainer)
                    {
                        Iterator iter2 = ((TypeContainer)temp).iterator2();
                        boolean effective = false;
                        while (!effective && iter2.hasNext())
                        {
                            SchemaItem t2 = (SchemaItem)iter2.next();
                            if (t2.hasEffectiveChanges())
                                effective = true;
                        }
                        if (!effective)
                            results.add(temp.getXPath());
                    }
                    else
                        results.add(temp.getXPath());
                }
            }
            // Second pass over the same children so every descendant is visited, including the
            // children of a container that was just listed.
            iter = lst.iterator2();
            while (iter.hasNext())
            {
                SchemaItem temp = (SchemaItem)iter.next();
                temp.collectRestoreDefaults(results);
            }
        }
        if (this instanceof ListElement)
        {
            ListElement ele = (ListElement)this;
            // Dropping the ordering means a later merge or write no longer sees a custom order for
            // this list.
            if (ele.ordering != null && "restoreDefault".equals(ele.ordering.getAction()))
                ele.ordering = null;
        }
    }

    /**
     * Clears action and checked on this whole subtree, including a list ordering that carries an
     * action, without changing any values.
     */
    public void restoreDefaults()
    {
        setChecked(false);
        setAction(null);
        if (this instanceof TypeContainer)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                SchemaItem temp = (SchemaItem)iter.next();
                temp.restoreDefaults();
            }
        }
        if (this instanceof ListElement)
        {
            ListElement ele = (ListElement)this;
            if (ele.ordering != null && ele.ordering.action != null)
            {
                ele.ordering.setChecked(false);
                ele.ordering.setAction(null);
            }
        }
    }

    /**
     * Moves the whole subtree to another manager; the list ordering and a MapEntry's key data are
     * not reached through iterator2, so they are updated explicitly below.
     */
    public void setContext(ConfigManager newContext)
    {
        this.context = newContext;
        if (this instanceof TypeContainer)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                SchemaItem temp = (SchemaItem)iter.next();
                temp.setContext(newContext);
            }
        }
        if (this instanceof ListElement)
        {
            ListElement ele = (ListElement)this;
            if (ele.ordering != null)
                ele.ordering.context = newContext;
        }
        else if (this instanceof MapData.MapEntry)
        {
            MapEntry map = (MapEntry)this;
            MapKey key = map.getKeyData();
            Iterator i2 = key.iterator2();
            while (i2.hasNext())
            {
                // Each key item is cast to VariableItem, so key data is expected to hold only
                // variables.
                VariableItem tmp = (VariableItem)i2.next();
                tmp.setContext(newContext);
            }
        }
    }

    /**
     * Marks as checked every ancestor of a node that has an action; this node itself is not marked
     * for that reason. A list without its own action but with an ordering action marks itself and
     * its ancestors.
     */
    public void propagateMerge()
    {
        if (action != null)
        {
            SchemaItem tmp = parent;
            while (tmp != null)
            {
                tmp.setChecked(true);
                tmp = tmp.parent;
            }
        }
        else
        {
            if (this instanceof ListElement)
            {
                ListElement ele = (ListElement)this;
                if (ele.ordering != null && ele.ordering.action != null)
                {
                    setChecked(true);
                    SchemaItem tmp = parent;
                    while (tmp != null)
                    {
                        tmp.setChecked(true);
                        tmp = tmp.parent;
                    }
                }
            }
        }

        // Children are propagated first, so their checked flags are final before they are read
        // here.
        boolean children = false;
        if (this instanceof TypeContainer)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                SchemaItem tmp = (SchemaItem)iter.next();
                tmp.propagateMerge();
                if (tmp.isChecked())
                    children = true;
            }
        }
        // A MapEntry or ListEntry that has its own action and at least one checked child is also
        // marked checked; other kinds are not.
        if (action != null && children)
        {
            if (this instanceof MapData.MapEntry)
                setChecked(true);
            else if (this instanceof ListElement.ListEntry)
                setChecked(true);
        }
    }

    /**
     * Replays the namespaces and attributes captured at parse time onto the output element; name
     * is not written here, and protected only in verbose mode.
     */
    public void writeTo(Element root)
    {
        if (namespaces != null)
        {
            Iterator iter = namespaces.iterator();
            while (iter.hasNext())
            {
                Namespace ns = (Namespace)iter.next();
                root.addNamespaceDeclaration(ns);
            }
        }

        if (attributes != null)
        {
            Attribute temp = null;
            Iterator iter = attributes.iterator();
            while (iter.hasNext())
            {
                temp = (Attribute)iter.next();
                // Attributes without a namespace use the two-argument setter, the others keep
                // their namespace on the output element.
                if (temp.getNamespace() == Namespace.NO_NAMESPACE)
                    root.setAttribute(temp.getName(), temp.getValue());
                else
                    root.setAttribute(temp.getName(), temp.getValue(), temp.getNamespace());
            }
        }
        if (protectedFlag && context.isVerbose())
            root.setAttribute("protected", "true");
    }

    /**
     * Items with no parent, with a parent named "_root_", or whose parent is itself a root, use
     * their bare name; any deeper item lets its parent build its segment. Example: root R holds
     * struct "sig" holding variable "x"; "sig" returns "sig", and "x" gets "sig" from the parent's
     * buildPath and appends "/x", giving "sig/x".
     */
    public String getXPath()
    {
        if (cachedPath != null)
        {
            return cachedPath;
        }
        String result = "Unknown";
        try
        {
            if (parent == null)
                result = name;
            else if ("_root_".equals(parent.getName()))
                result = name;
            else if (parent.parent == null)
                result = name;
            else
            {
                // An unnamed item contributes nothing of its own, so its path is exactly what the
                // parent's buildPath returns for it.
                if (name == null)
                    result = parent.buildPath(this);
                else
                    result = parent.buildPath(this) + "/" + name;
            }
        }
        catch (Exception exc)
        {
        }
        return result;
    }

    /**
     * The base version ignores source and returns this node's own path under the same rules as
     * getXPath, always appending "/" and the name below the top level.
     */
    protected String buildPath(SchemaItem source) throws Exception
    {
        if (cachedPath != null)
            return cachedPath;
        String result = "Unknown";
        try
        {
            if (parent == null)
                result = name;
            else if ("_root_".equals(parent.getName()))
                result = name;
            else if (parent.parent == null)
                result = name;
            else
                result = parent.buildPath(this) + "/" + name;
        }
        catch (Exception exc)
        { // Unknown
        }
        return result;
    }

    /**
     * Same rules as buildPath, but the given key replaces this item's name as the last segment.
     */
    protected String buildPathWith(SchemaItem source, String key)
    {
        String result = "Unknown";
        try
        {
            if (parent == null)
                result = key;
            else if ("_root_".equals(parent.getName()))
                result = key;
            else if (parent.parent == null)
                result = key;
            else
                result = parent.buildPath(this) + "/" + key;
        }
        catch (Exception exc)
        { // Unknown
        }
        return result;
    }

    /**
     * Rebuilds parent pointers below this node and drops cached paths on every node it recurses
     * into; call it after children are added or replaced, since getXPath depends on these
     * pointers.
     */
    public void linkChildren()
    {
        SchemaItem temp = null;
        if (cachedPath != null)
            cachedPath = null;
        if (this instanceof MapData)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                temp = (SchemaItem)iter.next();
                temp.parent = this;
                temp.linkChildren();
            }
        }
        else if (this instanceof MapData.MapEntry)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                temp = (SchemaItem)iter.next();
                temp.parent = this;
                temp.linkChildren();
            }
            // Key data is owned by its entry and its items point at the key data, but the key
            // items are not recursed into.
            MapEntry entry = (MapEntry)this;
            MapKey keyData = entry.getKeyData();
            if (keyData != null)
            {
                keyData.setOwner(entry);
                iter = keyData.iterator2();
                while (iter.hasNext())
                {
                    temp = (SchemaItem)iter.next();
                    temp.parent = keyData;
                }
            }
        }
        else if (this instanceof MapData.MapKey)
        {
            // A MapKey only repoints its own items and does not recurse.
            MapKey tmpKey = (MapKey)this;
            if (tmpKey != null)
            {
                Iterator iter = tmpKey.iterator2();
                while (iter.hasNext())
                {
                    SchemaItem tmp = (SchemaItem)iter.next();
                    tmp.parent = tmpKey;
                }
            }
        }
        else if (this instanceof StructData)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                temp = (SchemaItem)iter.next();
                temp.parent = this;
                temp.linkChildren();
            }
        }
        else if (this instanceof UnionData)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                temp = (SchemaItem)iter.next();
                temp.parent = this;
                temp.linkChildren();
            }
        }
        else if (this instanceof KeyedSet)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                temp = (SchemaItem)iter.next();
                temp.parent = this;
                temp.linkChildren();
            }
        }
        else if (this instanceof KeyedSet.KeyEntry)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                temp = (SchemaItem)iter.next();
                // Entry children are attached to the set that holds the entry, not to the entry
                // itself, and are not recursed into, so their paths skip the entry level.
                temp.parent = parent;
            }
        }
        else if (this instanceof ListElement)
        {
            ListElement ele = (ListElement)this;
            if (ele.ordering != null)
            {
                // The ordering is not returned by iterator2, so its parent must be set here or its
                // path would be wrong.
                ele.ordering.parent = this;
            }
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                temp = (SchemaItem)iter.next();
                temp.parent = this;
                temp.linkChildren();
            }
        }
        else if (this instanceof ListElement.ListEntry)
        {
            Iterator iter = ((TypeContainer)this).iterator2();
            while (iter.hasNext())
            {
                temp = (SchemaItem)iter.next();
                temp.parent = this;
                temp.linkChildren();
            }
        }
    }

    /**
     * Only the exact string "true" enables; null or any other value disables.
     */
    public void setEnabled(String enabled)
    {
        if ("true".equals(enabled))
            this.enabled = true;
        else
            this.enabled = false;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public ConfigManager getContext()
    {
        return context;
    }

    /**
     * Recursive walk to the node with no parent; a detached node is its own root.
     */
    public SchemaItem getRoot()
    {
        if (parent == null)
            return this;
        else
            return parent.getRoot();
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onAttach(SchemaItem logicalParent) throws Exception
    {
    }

    /**
     * At this level super.clone copies field references, so parent, context and the attribute and
     * namespace vectors are shared with the original.
     */
    public Object clone() throws CloneNotSupportedException
    {
        SchemaItem item = (SchemaItem)super.clone();
        return item;
    }

    /**
     * Freezes the original's current xpath into the copy, so the copy keeps reporting that path
     * after it is detached or moved, until linkChildren clears it.
     */
    public Object cloneWithPath() throws CloneNotSupportedException
    {
        SchemaItem item = (SchemaItem)clone();
        item.cachedPath = getXPath();
        return item;
    }

    public String getCachedPath()
    {
        return cachedPath;
    }

    public void setCachedPath(String cachedPath)
    {
        this.cachedPath = cachedPath;
    }

    public boolean isChecked()
    {
        return checked;
    }

    void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getAction()
    {
        return action;
    }

    public boolean hasAction()
    {
        boolean result = true;
        if (action == null)
            result = false;
        return (result);
    }

    public SchemaItem getParent()
    {
        return (parent);
    }

    public void setNullable(boolean nullable)
    {
        this.nullable = nullable;
    }

    public boolean isNullable()
    {
        return (nullable);
    }

    public void setParent(SchemaItem parent)
    {
        this.parent = parent;
    }

    /**
     * The typedef is looked up afresh on every call through the context, so a changed context
     * changes the result.
     */
    public BaseType getTypeDef()
    {
        BaseType item = context.getTypedefDocument().getTypedef(typeKey);
        return item;
    }

    public String getName()
    {
        return (name);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTypeKey()
    {
        return (typeKey);
    }

    public boolean isProtected()
    {
        return protectedFlag;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * An empty title falls back to the name, just as a null title does.
     */
    public String getDisplayName()
    {
        String key = null;
        if (title != null && title.length() > 0)
            key = title;
        else
            key = name;
        return (key);
    }

    /**
     * The query is resolved by ConfigUtil starting from this node, not from the root.
     */
    public SchemaItem findItem(String query)
    {
        return (ConfigUtil.findNode(this, query));
    }

    public Iterator findItems(String query)
    {
        return (ConfigUtil.selectNodes(this, query));
    }

    /**
     * Decides whether this node should be carried over during a merge, comparing it with the nodes
     * at the same xpath in the context's current and default roots.
     */
    public boolean needsMerge()
    {
        boolean result = false;

        if ("merge".equals(action))
            result = true;
        else if (this instanceof TypeContainer)
        {
            result = hasMerge();

            if (!result)
            {
                // Otherwise, if a node exists at the same path in the current root and no node
                // from here up to the root is marked restoreDefault, the existsInDefault lookup,
                // which also searches the current root, succeeds, so the container needs a merge.
                SchemaItem cur = context.getCurrentRoot().findItem(this.getXPath());
                if (cur != null)
                {
                    SchemaItem its = this;
                    boolean foundAction = false;
                    while (foundAction == false && its != null)
                    {
                        if (its.action != null && "restoreDefault".equals(its.action))
                            foundAction = true;
                        else
                            its = its.parent;
                    }
                    if (!foundAction && existsInDefault())
                        result = true;
                }
            }
        }
        else if (action == null)
        {
            // Any item that is not an TypeContainer and has no action is treated as a VariableItem
            // here. Another type would fail this cast.
            VariableItem target = (VariableItem)this;
            VariableItem def = (VariableItem)context.getDefaultRoot().findItem(this.getXPath());
            VariableItem cur = (VariableItem)context.getCurrentRoot().findItem(this.getXPath());
            if (def != null && cur != null)
            {
                // With both counterparts present: target equal to default and current gives true,
                // for example "5", "5", "5"; so does target equal to current but differing from
                // default, for example "5", "5", "3". Target "5" with current "7" gives false.
                if (target.rawValue != null && target.rawValue.equals(def.rawValue) && target.rawValue.equals(cur.rawValue))
                    result = true;
                // All three null gives false, but a null target with a null current value and a
                // non-null default gives true.
                if ((target.rawValue == null && cur.rawValue == null && def.rawValue != null) ||
                    (target.rawValue != null && target.rawValue.equals(cur.rawValue) && !target.rawValue.equals(def.rawValue)))
                    result = true;
            }
            else if (cur != null && def == null && target.rawValue != null)
            {
                result = true;
            }
            else if (target.rawValue == null && cur != null && def == null && existsInDefault())
            {
                result = true;
            }
        }
        return (result);
    }

    /**
     * Merges an update tree into this one in place, marking what changed with actions; only
     * matching pairs of kinds are handled, and any other pairing leaves this node untouched.
     */
    public void mergeFrom(SchemaItem update) throws Exception
    {
        if (this instanceof VariableItem && update instanceof VariableItem)
        {
            VariableItem my = (VariableItem)this;
            VariableItem link = (VariableItem)update;
            // A null update value never overwrites a null value, but a null update over a non-null
            // value clears it, because equals(null) is false.
            if (my.rawValue == null)
            {
                if (link.rawValue != null)
                {
                    my.rawValue = link.rawValue;
                    my.action = "merge";
                }
            }
            else if (!my.rawValue.equals(link.rawValue))
            {
                my.rawValue = link.rawValue;
                my.action = "merge";
            }
        }
        else if (this instanceof MapData && update instanceof MapData)
        {
            MapData my = (MapData)this;
            MapData link = (MapData)update;
            Iterator iter = my.iterator2();
            while (iter.hasNext())
            {
                MapEntry tmp = (MapData.MapEntry)iter.next();
                // Entries are matched by a query built from the entry value, for example value
                // "1000" gives "(1000)".
                StringBuffer key = new StringBuffer();
                key.append("(");
                key.append(tmp.getValue());
                key.append(")");
                SchemaItem link2 = link.findItem(key.toString());
                if (link2 == null)
                {
                    // Entries missing from the update stay in the map, marked "delete" with their
                    // children emptied, so the deletion can be written out.
                    tmp.action = "delete";
                    tmp.children.clear();
                }
                else
                    tmp.mergeFrom(link2);
            }
            // Runs after the first loop, so entries handed over here are not merged again; each
            // copy is marked for merge and passed to isDeletable on this map.
            iter = link.iterator2();
            while (iter.hasNext())
            {
                MapEntry tmp = (MapEntry)iter.next();
                StringBuffer key = new StringBuffer();
                key.append("(");
                key.append(tmp.getValue());
                key.append(")");
                SchemaItem link2 = my.findItem(key.toString());
                if (link2 == null)
                {
                    MapEntry copy = (MapEntry)tmp.clone();
                    copy.markMerge();
                    my.isDeletable(copy);
                }
            }
        }
        else if (this instanceof MapData.MapEntry && update instanceof MapData.MapEntry)
        {
            MapData.MapEntry my = (MapData.MapEntry)this;
            MapData.MapEntry link = (MapData.MapEntry)update;
            Iterator iter = my.iterator2();
            Iterator iter2 = link.iterator2();
            SchemaItem tmp = null;
            SchemaItem t2 = null;
            // Only the first child on each side is compared; both empty means nothing to do.
            if (iter.hasNext())
                tmp = (SchemaItem)iter.next();
            if (iter2.hasNext())
                t2 = (SchemaItem)iter2.next();
            if (tmp == null && t2 == null)
                return;
            if (tmp != null && t2 == null)
            {
                tmp.action = "delete";
                tmp.clearChildren();
            }
            else if (tmp == null && t2 != null)
            {
                SchemaItem t3 = (SchemaItem)t2.clone();
                t3.markMerge();
                // children is keyed by name, so the copy takes the slot named after the update's
                // child.
                my.children.put(t3.getName(), t3);
            }
            else
                tmp.mergeFrom(t2);
        }
        else if (this instanceof ListElement && update instanceof ListElement)
        {
            ListElement my = (ListElement)this;
            ListElement link = (ListElement)update;
            Iterator iter = my.iterator2();
            while (iter.hasNext())
            {
                ListEntry tmp = (ListElement.ListEntry)iter.next();
                StringBuffer key = new StringBuffer();
                key.append("(");
                key.append(tmp.getValue());
                key.append(")");
                SchemaItem link2 = link.findItem(key.toString());
                if (link2 == null)
                {
                    tmp.action = "delete";
                    tmp.children.clear();
                }
                else
                    tmp.mergeFrom(link2);
            }
            iter = link.iterator2();
            while (iter.hasNext())
            {
                ListEntry tmp = (ListElement.ListEntry)iter.next();
                StringBuffer key = new StringBuffer();
                key.append("(");
                key.append(tmp.getValue());
                key.append(")");
                SchemaItem link2 = my.findItem(key.toString());
                if (link2 == null)
                {
                    ListEntry copy = (ListEntry)tmp.clone();
                    copy.markMerge();
                    my.isDeletable(copy);
                }
            }
            // Orderings are compared name by name in sequence. Example: [a, b] against [a, b, c]
            // matches through the loop, but the update still has a name left, so same becomes
            // false and this list takes the update's ordering. Two empty orderings skip the check.
            Vector my2 = my.getOrderingNames();
            Vector link2 = link.getOrderingNames();
            if (!my2.isEmpty() || !link2.isEmpty())
            {
                boolean same = true;
                Iterator i2 = my2.iterator();
                Iterator i3 = link2.iterator();
                while (i2.hasNext() && same)
                {
                    if (i3.hasNext() == false)
                        same = false;
                    else
                    {
                        String tk1 = (String)i2.next();
                        String tk2 = (String)i3.next();
                        if (!tk1.equals(tk2))
                            same = false;
                    }
                }
                if (same && i3.hasNext())
                    same = false;
                if (same == false)
                    my.setOrderingNames(link.getOrderingNames());
            }
        }
        else if (this instanceof ListElement.ListEntry && update instanceof ListElement.ListEntry)
        {
            ListElement.ListEntry my = (ListElement.ListEntry)this;
            ListElement.ListEntry link = (ListElement.ListEntry)update;
            Iterator iter = my.iterator2();
            Iterator iter2 = link.iterator2();
            SchemaItem tmp = null;
            SchemaItem t2 = null;
            if (iter.hasNext())
                tmp = (SchemaItem)iter.next();
            if (iter2.hasNext())
                t2 = (SchemaItem)iter2.next();
            if (tmp == null && t2 == null)
                return;
            if (tmp != null && t2 == null)
            {
                tmp.action = "delete";
                tmp.clearChildren();
            }
            else if (tmp == null && t2 != null)
            {
                SchemaItem t3 = (SchemaItem)t2.clone();
                t3.markMerge();
                my.children.put(t3.getName(), t3);
            }
            else
                tmp.mergeFrom(t2);
        }
        else if (this instanceof KeyedSet && update instanceof KeyedSet)
        {
            KeyedSet my = (KeyedSet)this;
            KeyedSet link = (KeyedSet)update;
            Iterator iter = my.iterator2();
            while (iter.hasNext())
            {
                KeyEntry tmp = (KeyedSet.KeyEntry)iter.next();
                StringBuffer key = new StringBuffer();
                key.append("(");
                key.append(tmp.getValue());
                key.append(")");
                SchemaItem link2 = link.findItem(key.toString());
                // Unlike maps and lists, a missing set entry is marked "delete" without clearing
                // its children.
                if (link2 == null)
                    tmp.action = "delete";
                else
                    tmp.mergeFrom(link2);
            }
            iter = link.iterator2();
            while (iter.hasNext())
            {
                KeyEntry tmp = (KeyedSet.KeyEntry)iter.next();
                StringBuffer key = new StringBuffer();
                key.append("(");
                key.append(tmp.getValue());
                key.append(")");
                SchemaItem link2 = my.findItem(key.toString());
                if (link2 == null)
                {
                    KeyEntry copy = (KeyEntry)tmp.clone();
                    copy.markMerge();
                    my.isDeletable(copy);
                }
            }
        }
        else if (this instanceof StructData && update instanceof StructData)
        {
            StructData my = (StructData)this;
            StructData link = (StructData)update;
            Vector results = new Vector();
            // The struct's typedef must be a ChoiceSetting; its item order decides the order of
            // the rebuilt members.
            ChoiceSetting def = (ChoiceSetting)my.getTypeDef();
            Hashtable myChoices = new Hashtable();
            Hashtable linkChoices = new Hashtable();
            Iterator iter = my.iterator2();
            while (iter.hasNext())
            {
                SchemaItem tmp = (SchemaItem)iter.next();
                // Members are indexed by name, so with duplicate names only the last one is kept.
                myChoices.put(tmp.getName(), tmp);
            }
            iter = link.iterator2();
            while (iter.hasNext())
            {
                SchemaItem tmp = (SchemaItem)iter.next();
                linkChoices.put(tmp.getName(), tmp);
            }
            iter = def.getItemIterator();
            while (iter.hasNext())
            {
                ValueEntry entry = (ValueEntry)iter.next();
                SchemaItem tmp = (SchemaItem)myChoices.get(entry.getName());
                SchemaItem t2 = (SchemaItem)linkChoices.get(entry.getName());
                // Members whose name is not listed in the typedef are not copied into results and
                // so are dropped when the members are rebuilt.
                if (tmp == null && t2 == null)
                    continue;
                if (tmp == null && t2 != null)
                {
                    SchemaItem t3 = (SchemaItem)t2.clone();
                    t3.markMerge();
                    results.add(t3);
                }
                else if (tmp != null && t2 == null)
                {
                        tmp.action = "delete";
                        tmp.clearChildren();
                        results.add(tmp);
                }
                else
                {
                        tmp.mergeFrom(t2);
                        results.add(tmp);
                }
            }

            // The member list is replaced by results in typedef order and relinked so the new and
            // copied members get this struct as parent; linkChildren is called once per added
            // member.
            my.members.clear();
            iter = results.iterator();
            while (iter.hasNext())
            {
                SchemaItem tmp = (SchemaItem)iter.next();
                my.members.add(tmp);
                my.linkChildren();
            }
        }
        else if (this instanceof UnionData && update instanceof UnionData)
        {
            UnionData my = (UnionData)this;
            UnionData link = (UnionData)update;
            Iterator iter = my.iterator2();
            Iterator iter2 = link.iterator2();
            // Only the first item on each side is considered.
            if (!iter.hasNext() && !iter2.hasNext())
                return;
            if (iter.hasNext() && !iter2.hasNext())
            {
                SchemaItem tmp = (SchemaItem)iter.next();
                tmp.action = "delete";
                tmp.clearChildren();
            }
            else if (!iter.hasNext() && iter2.hasNext())
            {
                SchemaItem t2 = (SchemaItem)iter2.next();
                SchemaItem t3 = (SchemaItem)t2.clone();
                t3.markMerge();
                my.isDeletable(t3);
            }
            else if (iter.hasNext() && iter2.hasNext())
            {
                SchemaItem tmp = (SchemaItem)iter.next();
                SchemaItem t2 = (SchemaItem)iter2.next();
                // Same selection name merges recursively; a different selection hands a
                // merge-marked copy of the update's item to isDeletable, and this side's item is
                // not marked.
                if (tmp.getName().equals(t2.getName()))
                    tmp.mergeFrom(t2);
                else
                {
                    SchemaItem t3 = (SchemaItem)t2.clone();
                    t3.markMerge();
                    my.isDeletable(t3);
                }
            }
        }
    }

    /**
     * Empties the child collection of the container kinds listed here; a VariableItem, and any
     * node matching none of the checks, is left unchanged.
     */
    void clearChildren()
    {
        if (this instanceof VariableItem)
            return;
        if (this instanceof MapData)
            ((MapData)this).items.clear();
        else if (this instanceof ListElement)
            ((ListElement)this).entries.clear();
        else if (this instanceof KeyedSet)
            ((KeyedSet)this).items.clear();
        else if (this instanceof StructData)
            ((StructData)this).members.clear();
        else if (this instanceof UnionData)
            ((UnionData)this).items.clear();
    }

    /**
     * Pushes a "merge" action down to the leaves: a container with children marks each child
     * instead of itself, and an empty container marks itself. Example: a struct holding two
     * variables leaves its own action unchanged and sets "merge" on both variables.
     */
    public void markMerge()
    {
        // KeyEntry and MapKey are marked directly and their contents are not visited.
        if (this instanceof KeyedSet.KeyEntry)
            action = "merge";
        else if (this instanceof MapData.MapKey)
            action = "merge";
        else if (this instanceof TypeContainer)
        {
            if (this instanceof ListElement)
            {
                ListElement tmp = (ListElement)this;
                // A list ordering is marked as well, so a copied list also carries its order into
                // the merge.
                if (tmp.ordering != null)
                    tmp.ordering.action = "merge";
            }
            boolean children = false;
            Iterator iter = ((TypeContainer)this).iterator2();
            if (iter.hasNext())
                children = true;
            if (children)
            {
                while (iter.hasNext())
                {
                    SchemaItem tmp = (SchemaItem)iter.next();
                    tmp.markMerge();
                }
            }
            else
                action = "merge";
        }
        else
            action = "merge";
    }

    /**
     * Structural comparison; nodes of different kinds compare as not the same, and children are
     * compared positionally in iteration order.
     */
    public boolean isSameAs(SchemaItem link)
    {
        boolean result = false;
        if (this instanceof VariableItem && link instanceof VariableItem)
        {
            VariableItem my = (VariableItem)this;
            VariableItem tmp = (VariableItem)link;
            // Two null values count as equal.
            if (my.rawValue == null)
            {
                if (tmp.rawValue == null)
                    result = true;
            }
            else if (my.rawValue.equals(tmp.rawValue))
                result = true;
        }
        else if (this instanceof MapData && link instanceof MapData)
        {
            MapData my = (MapData)this;
            MapData tmp = (MapData)link;
            if (my.items.size() == tmp.items.size())
            {
                Iterator iter = my.iterator2();
                Iterator iter2 = tmp.iterator2();
                result = true;
                while (result && iter.hasNext() && iter2.hasNext())
                {
                    MapEntry ove = (MapEntry)iter.next();
                    MapEntry lve = (MapEntry)iter2.next();
                    String key1 = ove.getValue();
                    String key2 = lve.getValue();
                    // Maps must list the same keys in the same order; a key mismatch at any
                    // position ends the comparison.
                    if (key1.equals(key2))
                        result = ove.isSameAs(lve);
                    else
                        result = false;
                }
            }
        }
        else if (this instanceof MapData.MapEntry && link instanceof MapData.MapEntry)
        {
            MapData.MapEntry my = (MapData.MapEntry)this;
            MapData.MapEntry tmp = (MapData.MapEntry)link;
            Iterator iter = my.iterator2();
            Iterator iter2 = tmp.iterator2();
            SchemaItem tmp1 = null;
            SchemaItem tmp2 = null;
            // Only the first children are compared; two empty entries stay unequal because result
            // is never set to true.
            if (iter.hasNext())
            {
                tmp1 = (SchemaItem)iter.next();
                if (iter2.hasNext())
                {
                    tmp2 = (SchemaItem)iter2.next();
                    result = tmp1.isSameAs(tmp2);
                }
            }
        }
        else if (this instanceof ListElement && link instanceof ListElement)
        {
            ListElement my = (ListElement)this;
            ListElement tmp = (ListElement)link;
            // Lists must have the same number of entries, and orderings of different lengths make
            // the lists differ.
            if (my.entries.size() == tmp.entries.size())
            {
                Iterator iter = my.iterator2();
                Iterator iter2 = tmp.iterator2();
                result = true;
                while (result && iter.hasNext() && iter2.hasNext())
                {
                    ListEntry ove = (ListEntry)iter.next();
                    ListEntry lve = (ListEntry)iter2.next();
                    result = ove.isSameAs(lve);
                }
            }
            if (result)
            {
                Vector my2 = my.getOrderingNames();
                Vector link2 = tmp.getOrderingNames();
                if (my2.size() == link2.size())
                {
                    Iterator iter = my2.iterator();
                    Iterator iter2 = link2.iterator();
                    while (result && iter.hasNext() && iter2.hasNext())
                    {
                        String key1 = (String)iter.next();
                        String key2 = (String)iter2.next();
                        if (!key1.equals(key2))
                            result = false;
                    }
                }
                else
                    result = false;
            }
        }
        else if (this instanceof ListElement.ListEntry && link instanceof ListElement.ListEntry)
        {
            ListElement.ListEntry my = (ListElement.ListEntry)this;
            ListElement.ListEntry tmp = (ListElement.ListEntry)link;
            Iterator iter = my.iterator2();
            Iterator iter2 = tmp.iterator2();
            SchemaItem tmp1 = null;
            SchemaItem tmp2 = null;
            if (iter.hasNext())
            {
                tmp1 = (SchemaItem)iter.next();
                if (iter2.hasNext())
                {
                    tmp2 = (SchemaItem)iter2.next();
                    result = tmp1.isSameAs(tmp2);
                }
            }
        }
        else if (this instanceof KeyedSet && link instanceof KeyedSet)
        {
            KeyedSet my = (KeyedSet)this;
            KeyedSet tmp = (KeyedSet)link;
            // Sets are compared by entry keys only; entry contents are not examined.
            if (my.items.size() == tmp.items.size())
            {
                result = true;
                Iterator iter = my.iterator2();
                Iterator iter2 = tmp.iterator2();
                while (result && iter.hasNext() && iter2.hasNext())
                {
                    KeyEntry ove = (KeyedSet.KeyEntry)iter.next();
                    KeyEntry lve = (KeyedSet.KeyEntry)iter2.next();
                    String key1 = ove.getValue();
                    String key2 = lve.getValue();
                    if (!key1.equals(key2))
                        result = false;
                }
            }
        }
        else if (this instanceof StructData && link instanceof StructData)
        {
            StructData my = (StructData)this;
            StructData tmp = (StructData)link;
            Vector results = new Vector();
            if (my.members.size() == tmp.members.size())
            {
                result = true;
                Iterator iter = my.iterator2();
                Iterator iter2 = tmp.iterator2();
                while (result && iter.hasNext() && iter2.hasNext())
                {
                    SchemaItem ove = (SchemaItem)iter.next();
                    SchemaItem lve = (SchemaItem)iter2.next();
                    result = ove.isSameAs(lve);
                }
            }
        }
        else if (this instanceof UnionData && link instanceof UnionData)
        {
            UnionData my = (UnionData)this;
            UnionData tmp = (UnionData)link;
            // Unions with equal item counts compare their first items; two empty unions count as
            // the same.
            if (my.items.size() == tmp.items.size())
            {
                result = true;
                Iterator iter = my.iterator2();
                Iterator iter2 = tmp.iterator2();
                if (iter.hasNext() && iter2.hasNext())
                {
                    SchemaItem ove = (SchemaItem)iter.next();
                    SchemaItem lve = (SchemaItem)iter2.next();
                    result = ove.isSameAs(lve);
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds a minimal chain of fresh containers from this node up to a new "_root_" node,
     * holding only this node's ancestors, and returns that new root; a node without a parent is
     * returned as it is.
     */
    public SchemaItem resolveTarget() throws Exception
    {
        if (parent == null)
            return this;
        else if (parent.parent == null)
        {
            // When the parent is the root, a new root of the same typedef is created, this node is
            // linked into it, and linkChildren sets every parent pointer in the new chain.
            SchemaItem root = createFromType(getRoot().getTypeDef(), "_root_", context);
            linkTo(root);
            root.linkChildren();
            return root;
        }

        SchemaItem grandfather = parent.parent;
        // The grandparent's typedef must be a ChoiceSetting that lists the parent's name; its
        // entry gives the name of the new copy of the parent.
        ChoiceSetting setting = (ChoiceSetting)parent.parent.getTypeDef();
        ValueEntry entry = setting.getItem(parent.getName());
        SchemaItem item = createFromType(parent.getTypeDef(), entry.getName(), context);
        item.protectedFlag = parent.protectedFlag;

        // Union selection and variable default are copied so the new parent keeps the same choice
        // and default as the original.
        if (item instanceof UnionData)
            ((UnionData)item).selectedName = ((UnionData)parent).selectedName;
        else if (item instanceof VariableItem)
            ((VariableItem)item).defaultValue = ((VariableItem)parent).defaultValue;

        linkTo(item);
        // Pointing the copy at the original grandparent lets the recursion keep climbing the
        // original tree one level per call.
        item.parent = grandfather;
        return item.resolveTarget();
    }

    /**
     * A StructData target receives this item through addMember; any other target must be an
     * ItemCheck and gets it through isDeletable. The parent pointer is not set here; linkChildren
     * does that.
     */
    public void linkTo(SchemaItem target) throws Exception
    {
        if (target instanceof StructData)
        {
            StructData temp = (StructData)target;
            temp.addMember(this);
        }
        else
        {
            ItemCheck temp = (ItemCheck)target;
            temp.isDeletable(this);
        }
    }

    public boolean validateItem(String path, String key, Vector errors)
    {
        // Validity is measured by whether validateInto added errors. Example: 2 errors before and
        // 3 after gives false. The path must resolve to a VariableItem.
        int count1 = errors.size();
        VariableItem item = (VariableItem)findItem(path);
        item.validateInto(errors, key);
        int count2 = errors.size();
        return (count2 - count1 == 0);
    }

    /**
     * Delegates to the parent's isCase or restoreMemberDefault depending on the parent's kind; a
     * missing parent or any other parent kind throws a ValidationException.
     */
    public boolean validateWithParent() throws Exception
    {
        boolean good = true;
        if (getParent() != null)
        {
            if (getParent() instanceof ItemCheck)
                good = ((ItemCheck)getParent()).isCase(this);
            else if (getParent() instanceof StructData)
                good = ((StructData)getParent()).restoreMemberDefault(this);
            else
                throw createError("Parent is an unsupported type");
        }
        else 
            throw createError("Parent was not found");           

        return good;
    }

    public boolean isSignature()
    {
        boolean result = false;
        // Decided only by the path prefix "signatures(".
        if (getXPath().startsWith("signatures("))
            result = true;
        return (result);
    }

    public MapData.MapEntry getSignatureItem()
    {
        SchemaItem tmp = this;
        MapData.MapEntry result = null;
        boolean done = false;
        // Climbs until it finds the node whose parent's path is "signatures" and returns it as a
        // MapEntry; reaching the root first gives null.
        while (tmp != null && done == false)
        {
            if (tmp.parent == null)
                done = true;
            else if ("signatures".equals(tmp.parent.getXPath()))
            {
                result = (MapData.MapEntry)tmp;
                done = true;
            }
            else 
                tmp = tmp.parent;
        }
        return (result);
    }

    /**
     * The lookup is made in the context's current root; false when there is no current root or no
     * node at this path.
     */
    public boolean existsInDefault()
    {
        boolean result = false;
        SchemaItem current = context.getCurrentRoot();
        if (current != null)
        {
            SchemaItem tmp = current.findItem(getXPath());
            if (tmp != null)
                result = true;
        }
        return (result);
    }

    /**
     * Picks the node kind from the element name; "name" and "key" elements also become
     * VariableItems, and an unknown element name returns null.
     */
    public static SchemaItem create(Element root, ConfigManager context, String typeKey) throws Exception
    {
        SchemaItem result = null;
        if (root.getName().equals("struct"))
            result = new StructData(root, context, typeKey);
        else if (root.getName().equals("var"))
            result = new VariableItem(root, context, typeKey);
        else if (root.getName().equals("map"))
            result = new MapData(root, context, typeKey);
        else if (root.getName().equals("set"))
            result = new KeyedSet(root, context, typeKey);
        else if (root.getName().equals("list"))
            result = new ListElement(root, context, typeKey);
        else if (root.getName().equals("union"))
            result = new UnionData(root, context, typeKey);
        else if (root.getName().equals("name"))
            result = new VariableItem(root, context, typeKey);
        else if (root.getName().equals("key"))
            result = new VariableItem(root, context, typeKey);
        // When the context's allow-empty flag is on, each created node is reported on standard
        // output, variables with their value.
        if (context.isAllowEmpty() && result != null)
        {
            String report = null;
            if (result instanceof VariableItem)
            {
                VariableItem t3 = (VariableItem)result;
                report = "Created type [" + typeKey + "] item [" + result.getName() + "] value [" + t3.getValue() + "]";
            }
            else
                report = "Created type [" + typeKey + "] item [" + result.getName() + "]";
            System.out.println(report);
        }
        return result;
    }

    /**
     * The typedef checks run in this order, so a typedef matching more than one goes to the first
     * match; anything unmatched becomes a VariableItem.
     */
    public static SchemaItem createFromType(BaseType root, String name, ConfigManager context)
    {
        SchemaItem result = null;
        try
        {
            if (root instanceof SetTypedef)
                result = new KeyedSet(context, root, name);
            else if (root instanceof RangedData)
                result = new MapData(context, root, name);
            else if (root instanceof ListType)
                result = new ListElement(context, root, name);
            else if (root instanceof DefaultChoiceSetting)
                result = new UnionData(context, root, name);
            else if (root instanceof ChoiceSetting)
                result = new StructData(context, root, name);
            else
                result = new VariableItem(context, root, name);
            if (context.isAllowEmpty())
            {
                String report = null;
                if (result instanceof VariableItem)
                {
                    VariableItem t3 = (VariableItem)result;
                    report = "Created type [" + root + "] item [" + result.getName() + "] value [" + t3.getValue() + "]";
                }
                else
                    report = "Created type [" + root + "] item [" + result.getName() + "]";
                System.out.println(report);
            }
        }
        catch (Exception exc)
        {
        }
        return result;
    }

    /**
     * Resolves a name relative to this node's own typedef through ConfigUtil.
     */
    public BaseType getTypeDefFor(String name)
    {
        return(ConfigUtil.resolvePath(context, getTypeDef(), name));
    }

    /**
     * Names listed in the context's excluded attributes always give false.
     */
    boolean hasNewElement()
    {
        if (context.excludedAttributes.containsKey(name))
            return false;
        // Any node with a parent, not named "signature-definition" or "engine", and whose parent
        // is not named "engine", counts as new at once.
        if (!name.equals("signature-definition") && !name.equals("engine") && parent != null && !parent.name.equals("engine"))
        {
            return true;
        }
        else
        {
            // Roots, "engine" and "signature-definition" nodes and direct children of "engine"
            // count only if some descendant does. Example: a child "x" under "engine" is not new
            // itself, so its children are searched.
            if (this instanceof TypeContainer)
            {
                Iterator iter = ((TypeContainer)this).iterator2();
                while (iter.hasNext())
                {
                    SchemaItem tmp = (SchemaItem)iter.next();
                    if (tmp.hasNewElement())
                        return true;
                }
                return false;
            }
            else
                return false;
        }
    }
}
