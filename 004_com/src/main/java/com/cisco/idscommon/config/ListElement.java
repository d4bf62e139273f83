/*
 * Models a configuration list node read from and written back to JDOM XML. The node holds a Vector
 * of keyed entries, each wrapping one member value, and an optional ordering child that names
 * entries in display order. The constructor turns child elements into entries plus at most one
 * ordering, and toXml writes them back with editOp attributes for pending actions. The edit
 * methods add, remove, restore-to-default or rekey entries. They check the shared context's
 * default and current roots to decide whether a removal becomes a recorded "delete" clone or a
 * plain drop. The ordering is copied from the default tree on first read and replaced as a whole
 * by applyOrdering; after reparenting edits, linkChildren is called so parent pointers match.
 */
package com.cisco.idscommon.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Entries stay in insertion order. The member name and type come from the first item of the
 * ListType definition and are used whenever a fresh entry or member is built.
 */
public class ListElement extends SchemaItem implements ItemCheck {

	/**
	 * ListEntry objects in document order; positions here are the indexes that findType resolves.
	 */
	Vector entries;
	/**
	 * Null until parsed, adopted by getOrderingNames, restored or set by applyOrdering.
	 */
	ListOrdering ordering;
	/**
	 * Both stay null when the list type defines no items.
	 */
	String memberName;
	String memberType;
	
	public ListElement(Element e, ConfigManager cm, String typeKey) throws Exception {
		super(e,cm,typeKey);
		entries = new Vector();
		ordering = null;
		memberName = null;
		memberType = null;
		
		// Only the first item of the type definition is read; any later items have no effect here.
		Iterator iter = ((ListType)getTypeDef()).getItemIterator();
		if (iter.hasNext()) {
			ValueEntry ve = (ValueEntry)iter.next();
			memberName = ve.getName();
			memberType = ve.getType();
		}
		
		Element child;
		List children = e.getChildren();

		for (int idx=0; idx< children.size(); idx++) {
			child = (Element) children.get(idx);
			// A child named "ordering" becomes the ordering and a second one throws. Every other
			// child, whatever its element name, is parsed as a list entry.
			if ("ordering".equals(child.getName()) ) {
				if (ordering == null) {
					ordering = new ListOrdering(this, child );
				} else {
					throw new Exception ("Too many ordering elements");
				}
			} else {
				ListEntry le = new ListEntry (this, child );
				boolean found = false;
				// Linear scan over the entries parsed so far, so names are compared pairwise; a
				// repeated name aborts construction.
				Iterator le_iter = this.iterator2();
				while (le_iter.hasNext() && !found) {
					ListEntry temp = (ListEntry)le_iter.next();
					if (temp.getName().equals(le.getName())) {
						found = true;
					}
				}
				if (found) {
					throw new Exception ("Duplicate listentry name");
				}
				entries.add(le);
			}
		}

	}
	
	/**
	 * Builds an empty list straight from a type, with no entries and no ordering.
	 */
	public ListElement(ConfigManager cm, BaseType type, String name) throws Exception {
		super(cm, type.getTypeName(), name);
		entries = new Vector();
		ordering = null;
		memberName = null;
		memberType = null;
		
		Iterator iter = ((ListType)getTypeDef()).getItemIterator();
		if (iter.hasNext()) {
			ValueEntry ve = (ValueEntry)iter.next();
			memberName = ve.getName();
			memberType = ve.getType();
		}
	}
	
	public Element toXml(boolean includeAll) {
		Element e = null;
		// Nothing is emitted unless includeAll is set, the node is checked, or an action is
		// pending; the null result lets the caller skip it.
		if (includeAll || checked || action != null) {
			e = new Element("list", context.getConfigNamespaceUri());
			boolean needName = true;
			if (parent != null) {
				// Inside a list entry or map entry the enclosing element already carries the name,
				// so the attribute is left off.
				if (parent instanceof ListEntry || parent instanceof MapData.MapEntry) {
					needName = false;
				}
			}
			if (needName) {
				e.setAttribute("name", name);
			}
			// Children receive includeAll, not this list's checked flag, so each child appears
			// only when its own flags ask for it.
			boolean check = includeAll;
			// A pending restoreDefault is turned into merge when checked and delete otherwise, and
			// the field itself changes. A second serialization therefore writes merge or delete.
			if ("restoreDefault".equals(action)) {
				if (checked) {
					setAction("merge");
				} else {
					setAction("delete");
				}
			}
			if (action != null) {
				e.setAttribute("editOp", action);
			}
			writeTo(e);
			Iterator iter = iterator2();
			Element child;
			while (iter.hasNext()) {
				SchemaItem si = (SchemaItem)iter.next();
				child = si.toXml(check);
				if (child != null) {
					e.addContent(child);
				}
			}
			
			// The ordering is written after all entries.
			if (ordering != null) {
				child = ordering.toXml(check);
				if (child != null) {
					e.addContent(child);
				}
			}
		}
		return(e);
	}

	/**
	 * Ordering problems and child errors are appended. Count, duplicate-name and parent-pointer
	 * problems are thrown and caught at the end, so the first of those skips the remaining checks.
	 * The result is true only if the shared errors vector is empty, including errors added before
	 * this call.
	 */
	public boolean validate(Vector errors) {
		try {
			ListType lt = (ListType)getTypeDef();
			
			if (ordering != null) {
				ordering.validate(errors);
				if (ordering.getParent() != this) {
					errors.add( createError( "ListOrdering child ptr to parent does not match actual parent [" + ordering.getXPath() + "]"));
				}
			}
			
			int nchildren = entries.size();
			int minCount = lt.getMinCount();
			// Example: minCount 2 with one entry gives "Too few items(1) are defined, a minimum of
			// 2 ...".
			if (nchildren < minCount) {
				throw createError("Too few items(" + nchildren + ") are defined, a minimum of " + minCount + " items must be provided." );
			}

			int maxCount = lt.getMaxCount();
			if (nchildren > maxCount) {
				throw createError("Too many items(" + nchildren + ") are defined, a maximum of " + maxCount + " items can be provided." );
			}

			Iterator iter = entries.iterator();
			SchemaItem si;
			Hashtable names = new Hashtable();
			while (iter.hasNext()) {
				si = (ListEntry)iter.next();
				if (names.get(si.getName()) != null) {
					throw createError("ListEntry duplicate name found [" + si.getName() + "].");
				}
				String key = si.getName();
				// A name starting with an underscore is accepted only if a node exists at the same
				// path in the default tree.
				if (key.startsWith("_")) {
					String tempPath = si.getXPath();
					// si is reassigned to the default node here, but it is only tested for null.
					si = ConfigUtil.findNode( context.getDefaultRoot(), tempPath );
					if (null == si) {
						throw createError("ListEntry illegal name found - not in default config [" + key + "].");
					}
				}
				names.put(key,key);
			}
			
			// Each entry validates itself into the shared vector; a parent mismatch throws and
			// stops the loop.
			for (int i=0; i< nchildren; i++) {
				si = (SchemaItem)entries.elementAt(i);
				si.validate(errors);
				if (si.getParent() != this) {
					throw createError( "Child ptr to parent does not match actual parent [" + si.getXPath() + "]." );
				}
			}
			
		} catch (ValidationException vx) {
			vx.setHint(getLocation());
			errors.add(vx);
		}
		return (errors.isEmpty());
	}
	
	/**
	 * "ordering" returns the ordering or null. Any other key is parsed as a zero-based index into
	 * entries, so "1" yields the second entry; non-numeric or out-of-range keys give null through
	 * the caught exception.
	 */
	public SchemaItem findType(String key) {
		SchemaItem si = null;
		if ("ordering".equals(key)) {
			if (ordering != null) {
				si = ordering;
			}
		} else {
			try {
				int ii = Integer.parseInt(key);
				si = (SchemaItem)entries.elementAt(ii);
			} catch (Exception ex) {
				// ignore
			}
		}
		return (si);
	}
	
	public Iterator iterator2() {
		return (entries.iterator());
	}
	public int size() {
		return (entries.size());
	}

	/**
	 * Delegates to applyFlag with test false, which appends item as a new entry.
	 */
	public boolean isDeletable(SchemaItem item) throws Exception {
		return (applyFlag( item, false));
	}

	/**
	 * Vector.insertElementAt throws ArrayIndexOutOfBoundsException when index exceeds the current
	 * size.
	 */
	public void applyIndex(SchemaItem child, int index) throws Exception {
		entries.insertElementAt(child, index);
	}

	/**
	 * Appends child as a new entry. A protected list or a child that is not a ListEntry ends in
	 * "Unable to add item.", and an existing equal key throws its own error. Failure is always
	 * reported by exception, so any return value is true.
	 */
	public boolean applyFlag(SchemaItem child, boolean test) throws Exception {
		boolean rc = true;
		if (isProtected()) {
			rc = false;
		}
		ListEntry le = null;
		if (rc && !(child instanceof ListEntry)) {
			rc = false;
		}
		if (rc) {
			le = (ListEntry)child;
			Iterator iter = iterator2();
			boolean found = false;
			while (iter.hasNext() && !found) {
				ListEntry test_le = (ListEntry)iter.next();
				// Keys are compared with equals on the new entry's value against each existing
				// entry's value.
				if (le.getValue().equals(test_le.getValue())) {
					throw createError("Cannot add item because the key [" + le.getValue() + "] already exists.");
				}
			}
		}
		if (rc) {
			// The cached path is cleared so the entry's path is recomputed under this list; the
			// old one is kept to restore it if validation fails.
			String oldPath = child.getCachedPath();
			child.cachedPath = null;
			Iterator iter = le.iterator2();
			while (iter.hasNext()) {
				SchemaItem si2 = (SchemaItem)iter.next();
			}
			entries.add(le);
			// adjust the action
			if (!"delete".equals(child.getAction())) {
				le.setAction("merge");
				// When adding an item to a list, remove the default item
				// which may exist at this location
				SchemaItem temp = (SchemaItem)context.getItems().get( getXPath() );
				if (temp != null) {
					context.getItems().remove( getXPath() );
					context.getItemNames().remove(temp);
				}
			}
			// The parent is set only after the entry is in the Vector, then linkChildren refreshes
			// the child links.
			child.setParent(this);
			linkChildren();
			// On validation failure only list membership and the cached path are reverted before
			// the first error is thrown.
			if (test) {
				Vector errors = new Vector();
				child.validate(errors);
				if (!errors.isEmpty()) {
					entries.remove(le);
					child.setCachedPath(oldPath);
					throw ( (ValidationException)errors.firstElement() );
				}
			}
		}
		if (!rc) {
			throw createError("Unable to add item.");
		}
		return (rc);
	}
	
	/**
	 * Finds the entry whose key equals ident and passes it to isVisible, which removes it. No
	 * match throws "Unable to remove item.".
	 */
	public boolean matchesName(String ident) throws Exception {
		boolean rc = false;
		ListEntry le = null;
		Iterator iter = iterator2();
		boolean found = false;
		while (iter.hasNext() && !found) {
			le = (ListEntry)iter.next();
			if (ident.equals(le.getValue())) {
				found = true;
			}
		}
		if (found) {
			rc = isVisible(le);
		}
		
		if (!rc) {
			throw createError("Unable to remove item.");
		}
		return (rc);
	}
	
	/**
	 * Delegates to isEnabled with test false.
	 */
	public boolean isVisible(SchemaItem item) throws Exception {
		return isEnabled(item, false);
	}
	
	/**
	 * Removes item from the list. It is refused when the list or the item is protected, or when
	 * the item's path exists in the default tree. If the path is absent from the current tree, the
	 * entry is simply dropped. Otherwise a delete-marked clone is registered with the context and
	 * the key is taken out of the ordering.
	 */
	public boolean isEnabled(SchemaItem item, boolean test) throws Exception {
		boolean rc = true;
		boolean remove = false;
		if (isProtected()) {
			rc = false;
		}
		if (rc && item.isProtected()) {
			rc = false;
		}
		if (rc) {
			String itemPath = item.getXPath();
			SchemaItem defItem = ConfigUtil.findNode( context.getDefaultRoot(), itemPath );
			if ( null != defItem) {
				rc = false;
			}
		}
		if (rc) {
			String itemPath = item.getXPath();
			SchemaItem currItem = ConfigUtil.findNode( context.getCurrentRoot(), itemPath );
			if ( currItem == null) {
				remove = true;
			}
		}
		if (rc) {
			Iterator iter = iterator2();
			boolean found = false;
			while (iter.hasNext() && !found) {
				SchemaItem si = (SchemaItem)iter.next();
				if (item.equals(si)) {
					ListEntry le = (ListEntry)si;
					if (remove) {
						entries.remove(le);
					} else {
						// The clone carries the delete action so serialization records the
						// removal. Its member child is removed so the written entry has no body.
						ListEntry clone = (ListEntry)le.clone();
						clone.setParent(this);
						clone.linkChildren();
						
						clone.setAction( "delete" );
						Iterator mi = clone.iterator2();
						if (mi.hasNext()) {
							si = (SchemaItem) mi.next();
							clone.children.remove(si.getName());
						}
						context.addItem(clone);
	
						entries.remove(le);
						
						// remove from ordering list if it exists
						Vector listNames = getOrderingNames();
						if (listNames != null) {
							if (!listNames.isEmpty()) {
								String leVal = clone.getValue();
								boolean found2 = false;
								Iterator iter2 = listNames.iterator();
								while (iter2.hasNext() && !found2) {
									String name = (String)iter2.next();
									if (leVal.equals(name)) {
										listNames.remove(name);
										setOrderingNames( listNames );
										found2 = true;
									}
								}
							}
						}
					}
					found = true;
				}
			}
			// An item that is not in the list, compared by equals, ends in an exception rather
			// than false.
			if (!found) {
				rc = false;
			}
		}
		if (!rc) {
			throw createError("Unable to remove item.");
		}
		return (rc);
	}
	
	
	/**
	 * Finds the entry whose key equals ident and removes it through isEditable; no match throws.
	 */
	public boolean isEmpty(String ident) throws Exception {
		boolean rc = false;
		ListEntry le = null;
		Iterator iter = iterator2();
		boolean found = false;
		while (iter.hasNext() && !found) {
			le = (ListEntry)iter.next();
			if (ident.equals(le.getValue())) {
				found = true;
			}
		}
		if (found) {
			rc = isEditable(le);
		}
		
		if (!rc) {
			throw createError("Unable to remove item.");
		}
		return (rc);
	}
	
	public boolean isEditable(SchemaItem item) throws Exception {
		return isAllowed(item, false);
	}
	
	/**
	 * Plain removal: no delete record is created, no ordering change is made, and the default and
	 * current trees are not consulted.
	 */
	public boolean isAllowed(SchemaItem item, boolean test) throws Exception {
		boolean rc = true;
		if (isProtected()) {
			rc = false;
		}
		if (rc && item.isProtected()) {
			rc = false;
		}
		if (rc) {
			Iterator iter = iterator2();
			boolean found = false;
			while (iter.hasNext() && !found) {
				SchemaItem si = (SchemaItem)iter.next();
				if (item.equals(si)) {
					ListEntry le = (ListEntry)si;
					entries.remove(le);
					found = true;
				}
			}
			if (!found) {
				rc = false;
			}
		}
		if (!rc) {
			throw createError("Unable to remove item.");
		}
		return (rc);
	
	}
	
	
	/**
	 * Delegates to isForced with test false.
	 */
	public boolean isCase(SchemaItem item) throws Exception {
		return isForced(item, false);
	}
	
	/**
	 * Replaces item, in place, with a clone of the default entry at the same path, or with a fresh
	 * blank entry when the default tree has none. If the path also exists in the current tree, the
	 * replacement is marked restoreDefault, which toXml later turns into merge or delete.
	 */
	public boolean isForced(SchemaItem item, boolean test) throws Exception {
		boolean rc = true;
		
		if (item instanceof ListEntry) {
			// item is of the proper type,
		} else {
			rc = false;
		}
		
		if (rc && this != item.getParent()) {
			rc = false;
		}
		
		// loc counts entries before item by reference identity; for example, the third entry gives
		// loc 2.
		int loc = 0;
		if (rc) {
			boolean found = false;
			Iterator iter = entries.iterator();
			while (iter.hasNext() && !found) {
				if (item != (SchemaItem)iter.next()) {
					loc++;
				} else {
					found = true;
				}
			}
			if (!found) {
				rc = false;
			}
		}
		ListEntry defItem = null;
		if (rc) {
			String itemPath = item.getXPath();
			defItem = (ListEntry) ConfigUtil.findNode( context.getDefaultRoot(), itemPath );
			if ( null == defItem ) {
				defItem = new ListEntry(this);
			}
		}
		boolean alreadyExists = true;
		if (rc) {
			String itemPath = item.getXPath();
			ListEntry currItem = (ListEntry) ConfigUtil.findNode( context.getCurrentRoot(), itemPath );
			if (currItem == null) {
				alreadyExists = false;
			}
		}
		
		// replace entry in list
		if (rc) {
			ListEntry newItem = (ListEntry)defItem.clone();
			// Removing then inserting at loc keeps the position unchanged.
			entries.removeElementAt(loc);
			entries.insertElementAt( newItem, loc);
			if (alreadyExists) {
				newItem.setAction("restoreDefault");
			}
			newItem.parent = this;
			newItem.linkChildren();
			// When validation fails, the replacement stays in the list and the first error is
			// thrown.
			if (test) {
				Vector errors = new Vector();
				newItem.validate(errors);
				if (!errors.isEmpty()) {
					throw ( (ValidationException)errors.firstElement() );
				}
			}
		}
		if (!rc) {
			throw createError("Unable to restore default.");
		}
		
		return (rc);
	}
	
	public boolean isFallback(SchemaItem item) throws Exception {
		return isDefault(item, false);
	}

	/**
	 * Same replacement as isForced, but the current tree is not consulted and no restoreDefault
	 * action is set.
	 */
	public boolean isDefault(SchemaItem item, boolean test) throws Exception {
		boolean rc = true;

		if (item instanceof ListEntry) {
			// item is of the proper type,
		} else {
			rc = false;
		}
		
		if (rc && this != item.getParent()) {
			rc = false;
		}
		
		int loc = 0;
		if (rc) {
			boolean found = false;
			Iterator iter = entries.iterator();
			while (iter.hasNext() && !found) {
				if (item != (SchemaItem)iter.next()) {
					loc++;
				} else {
					found = true;
				}
			}
			if (!found) {
				rc = false;
			}
		}
		ListEntry defItem = null;
		if (rc) {
			String itemPath = item.getXPath();
			defItem = (ListEntry) ConfigUtil.findNode( context.getDefaultRoot(), itemPath );
			if ( null == defItem ) {
				defItem = new ListEntry(this);
			}
		}
		
		// replace entry in list
		if (rc) {
			ListEntry newItem = (ListEntry)defItem.clone();
			entries.removeElementAt(loc);
			entries.insertElementAt( newItem, loc);
			newItem.parent = this;
			newItem.linkChildren();
			if (test) {
				Vector errors = new Vector();
				newItem.validate(errors);
				if (!errors.isEmpty()) {
					throw ( (ValidationException)errors.firstElement() );
				}
			}
		}

		if (!rc) {
			throw createError("Unable to restore default.");
		}
		
		return (rc);
	}
	
	/**
	 * Rekeys an entry. An existing entry whose key equals item's key is removed and its index
	 * remembered, then item is appended through isDeletable. On failure the old entry is put back
	 * at its index and the exception rethrown. Example: entries A, B, C and an item keyed B end as
	 * A, C, item. A null or empty key, or a non-ListEntry, returns false without throwing.
	 */
	public boolean isRedirect(SchemaItem item) throws Exception {
		boolean rc = true;
		ListEntry le = null;
		if (item instanceof ListEntry) {
			le = (ListEntry) item;
			String oldKey = le.getValue();
			if (oldKey == null || "".equals(oldKey) ) {
				rc = false;
			} else {
				Iterator iter = entries.iterator();
				boolean found = false;
				SchemaItem removed = null;
				int loc = 0;
				while (iter.hasNext() && !found) {
					SchemaItem si = (SchemaItem)iter.next();
					if (oldKey.equals( ((ListEntry)si).getValue() )) {
						removed = si;
						entries.remove(si);
						found = true;
					} else {
						loc++;
					}
				}
				try {
					rc = isDeletable(item);
				} catch (Exception ex) {
					if (removed != null) {
						entries.insertElementAt(removed, loc);
					}
					throw ex;
				}
			}
		} else {
			rc = false;
		}
		return (rc);
	}
	
	/**
	 * Each entry and the ordering are cloned, so the copy shares no entry or ordering objects with
	 * this list; the copy's children are then relinked to it.
	 */
	public Object clone() throws CloneNotSupportedException {
		ListElement newLE = (ListElement)super.clone();
		newLE.entries = new Vector();
		Iterator iter = iterator2();
		while (iter.hasNext()) {
			ListEntry le = (ListEntry) iter.next();
			ListEntry newLE2 = (ListEntry) le.clone();
			newLE.entries.add(newLE2);
		}
		if (ordering != null) {
			newLE.ordering = (ListOrdering)ordering.clone();
		}
		newLE.linkChildren();
		return (newLE);
	}

	/**
	 * Merges another ListElement into this one. A present incoming ordering replaces this one as a
	 * clone. Incoming entries with a matching name merge their first member through onAttach, and
	 * others are cloned and appended. Entries missing from the incoming list are kept.
	 */
	public void onAttach(SchemaItem newItem) throws Exception {
		ListType lt = (ListType)getTypeDef();
		
		ListElement le2 = (ListElement)newItem;
		
		if (le2.ordering != null) {
			ordering = (ListOrdering) le2.ordering.clone();
		}
		
		ListEntry entry;
		Iterator iter;
		Iterator addIter = le2.entries.iterator();
		while (addIter.hasNext()) {
			ListEntry addEntry = (ListEntry)addIter.next();
			iter = entries.iterator();
			boolean found = false;
			while (iter.hasNext() && !found) {
				entry = (ListEntry)iter.next();
				if (entry.getName().equals(addEntry.getName())) {
					found = true;
					// Both entries must hold a member; next() throws NoSuchElementException on an
					// empty entry.
					SchemaItem cp = (SchemaItem)entry.iterator2().next();
					SchemaItem ap = (SchemaItem)addEntry.iterator2().next();
					cp.onAttach( ap );
				}
			}
			if (!found) {
				ListEntry le = (ListEntry)addEntry.clone();
				entries.add(le);
				le.setParent(this);
				le.onAttach(le);
			}
		}
	}
	

	/**
	 * One keyed list entry holding a single member in children, mapped by member name. The key is
	 * what duplicate, removal and ordering checks compare.
	 */
	public static class ListEntry extends SchemaItem implements Defaultable {
		
		Hashtable children;
		String key;
		private final ListElement owner;
		
		/**
		 * The key comes from the name attribute. The first child element is parsed as the member,
		 * typed by the list type's entry for valName. With no child element, a default member is
		 * built from the typedef, and extra child elements are ignored.
		 */
		ListEntry(final ListElement owner, Element element) throws Exception {
			super(element,owner.getContext(),owner.getTypeKey());
			this.owner = owner;
			children = new Hashtable();
			key = null;
			
			key = element.getAttributeValue("name");
			Iterator iter = element.getChildren().iterator();
			ListType lt = (ListType)getTypeDef();
			Element child;
			if (iter.hasNext()) {
				child = (org.jdom.Element)iter.next();
				ValueEntry entry = lt.getItem(lt.valName);
				if (entry == null) {
					throw createError("Unable to find member name [" + lt.valName + "]");
				}
				final String type = entry.getType();
				SchemaItem si = SchemaItem.create(child,context,type);
				si.setName(lt.valName);
				children.put(si.getName(), si);
			} else {
				BaseType bt = context.getTypedefDocument().getTypedef(lt.valType);
				ValueEntry entry = lt.getItem(lt.valName);
				if (entry == null) {
					throw createError("Unable to find member name [" + lt.valName + "]");
				}
				SchemaItem si = SchemaItem.createFromType(bt,entry.getType(),context);
				si.setName(lt.valName);
				children.put(si.getName(), si);
			}
		}

		/**
		 * Builds an entry with a default member named by the owner's memberName; the key stays
		 * null until setKey or createEntryNamed assigns it.
		 */
		ListEntry(ListElement owner) throws Exception {
			super(owner.getContext(), owner.getTypeKey(), owner.getName());
			this.owner = owner;
			children = new Hashtable();
			key = null;
			ListType lt = (ListType)getTypeDef();
			ValueEntry entry = lt.getItem(owner.memberName);
			if (entry == null) {
				throw createError("Unable to find member name [" + owner.memberName + "]");
			}
			SchemaItem si = SchemaItem.createFromType(lt,entry.getType(),context);
			si.setName(owner.memberName);
			children.put(si.getName(), si);
		}

		/**
		 * Written when includeAll is set, the entry has an action, or its member is checked or has
		 * an action.
		 */
		public Element toXml(boolean includeAll) {
			Element e = null;
			SchemaItem si;
			Element child;

			boolean check = includeAll;
			if (!check) {
				if ( action != null) {
					check = true;
				}
			}
			if (!check) {
				Iterator iter = iterator2();
				if (iter.hasNext()) {
					si = (SchemaItem)iter.next();
					if ( si.isChecked() || si.getAction() != null) {
						check = true;
					}
				}
			}

			if (check) {
							
				e = new Element("listEntry",context.getConfigNamespaceUri());
				e.setAttribute("name", this.name);
				writeTo(e);
				// The restoreDefault conversion happens after writeTo but before editOp is set, so
				// the attribute shows merge or delete.
				if ("restoreDefault".equals(action)) {
					if (checked) {
						setAction("merge");
					} else {
						setAction("delete");
					}
				}
				if (action != null) {
					e.setAttribute("editOp", action);
				}
				Iterator iter = iterator2();
				if (iter.hasNext()) {
					si = (SchemaItem)iter.next();
					child = si.toXml(includeAll);
					if (child != null) {
						e.addContent(child);
					}
				}
			}
			return(e);
		}
		
		/**
		 * Checks that the member's name exists in the list type and that its parent pointer is
		 * this entry. Problems are appended, never thrown.
		 */
		public boolean validate(Vector errors) {
			ListType lt = (ListType)getTypeDef();
			
			Iterator iter = iterator2();
			SchemaItem si;
			if (iter.hasNext()) {
				si = (SchemaItem)iter.next();
				String curName = si.getName();
				ValueEntry entry = lt.getItem(curName);
				if (null == entry) {
					errors.add( createError("ListEntry An illegal member of the list was encountered, member name is " + curName + ".") );
				}
				si.validate(errors);
				if (si.getParent() != this) {
					errors.add( createError( "ListEntry child ptr to parent does not match actual parent [" + si.getXPath() + "]") );
				}
			}
			return (errors.isEmpty());
		}
		/**
		 * Entries refuse all structural edits of their member.
		 */
		public boolean allowAddChild(SchemaItem item) throws Exception {
			return false;
		}
		public boolean allowReplaceChild(SchemaItem item, boolean test) throws Exception {
			return false;
		}
		public boolean allowRemoveChild(SchemaItem item) throws Exception {
			return false;
		}
		public boolean allowMoveChild(SchemaItem item, boolean test) throws Exception {
			return false;
		}
		/**
		 * Looks up the member by its name.
		 */
		public SchemaItem findType(String key) {
			SchemaItem item = (SchemaItem)children.get(key);
			return (item);
		}
		public Iterator iterator2() { return (children.values().iterator()); }
		public int size() { return(children.size()); }
		public String getValue() {
			return (key);
		}

		/**
		 * If the incoming entry has a member, it is merged into this entry's member, or cloned in
		 * when this entry has none. If the incoming entry is empty, a fresh default member is
		 * built from the owner's memberType and memberName.
		 */
		public void onAttach(SchemaItem newItem) throws Exception {
			ListEntry le2 = (ListEntry)newItem;
			
			SchemaItem newVal = null;
			Iterator iter = le2.children.values().iterator();
			if (iter.hasNext()) {
				newVal = (SchemaItem)iter.next();
				
				iter = children.values().iterator();
				if (iter.hasNext()) {
					SchemaItem curVal = (SchemaItem)iter.next();
					curVal.onAttach(newVal);
				} else {
					newVal = (SchemaItem)newVal.clone();
					children.put(newVal.getName(), newVal);
					newVal.onAttach(newVal);
				}
			} else {
				newVal = SchemaItem.createFromType(context.getTypedefDocument().getTypedef(owner.memberType), owner.memberType, context);
				newVal.setName(owner.memberName);
				children.put(newVal.getName(), newVal);
				newVal.onAttach(newVal);
			}

			
		}
		
		/**
		 * Copies the key and only the first member, so the clone keeps the one-member shape.
		 */
		public Object clone() throws CloneNotSupportedException {
			ListEntry newLE = (ListEntry)super.clone();
			newLE.children = new Hashtable();
			newLE.key = key;
			Iterator iter = iterator2();
			if (iter.hasNext()) {
				SchemaItem si = (SchemaItem) iter.next();
				SchemaItem newSI = (SchemaItem)si.clone();
				newLE.children.put(newSI.getName(), newSI);
			}
			newLE.linkChildren();
			return (newLE);
		}
		/**
		 * Returns the cached path, else the parent's XPath followed by "(name)": parent path P and
		 * name Q00003 give "P(Q00003)". Any exception leaves "Unknown".
		 */
		public String getXPath() {
			if (cachedPath != null) {
				return cachedPath;
			} else {
				String xpath = "Unknown";
				try {
					xpath = parent.getXPath();
					xpath += "(";
					xpath += name;
					xpath += ")";
				} catch (Exception e) {
					
				}
				return xpath;
			}
		}
		/**
		 * With no parent the path is "(name)". Under a parent named "_root_" it is the bare name.
		 * Otherwise the parent builds it; errors give "Unknown".
		 */
		protected String buildPath(SchemaItem caller) throws Exception {
			String path = null;
			if (cachedPath != null) {
				return cachedPath; 
			} else {
				try {
					if (parent == null) {
						path = "(";
						path += name;
						path += ")";
						return path;
					} else if ("_root_".equals(parent.getName())) {
						path = name;
						return path;
					} else {
						return parent.buildPath(this);
					}
				} catch (Exception x) {
					return "Unknown";
				}
			}
		}

		/**
		 * Key and name are kept identical because some checks compare names and others compare
		 * keys.
		 */
		public void setKey(String key) {
			this.key = key;
			name = key;
		}

		
	}
	
	/**
	 * Holds entry names in display order as plain strings. Every structural-edit hook refuses, so
	 * changes go through the owning list's ordering methods.
	 */
	public static class ListOrdering extends SchemaItem implements TypeContainer {

		// access checks for TypeContainer interface
		public boolean canAddChild(SchemaItem item) throws Exception { return (false); }
		public boolean allowAddChild( SchemaItem item, boolean test) throws Exception { return (false); }
		public boolean canRemoveChild(SchemaItem item) throws Exception { return (false); }
		public boolean allowRemoveChild( SchemaItem item, boolean test) throws Exception { return (false); }
		public boolean canMoveChild(SchemaItem item) throws Exception { return (false); }
		public boolean allowMoveChild( SchemaItem item, boolean test) throws Exception { return (false); }
		public boolean isNameAllowed(String name) throws Exception { return false; }
		public boolean canReplaceChild(SchemaItem item) throws Exception { return false; }
		public void insertChild(SchemaItem item, int loc) throws Exception { }
		public boolean allowReplaceChild(SchemaItem item, boolean test) throws Exception { return false; }
		
		/**
		 * The index selects from the owner's entries, not from orderNames.
		 */
		public SchemaItem findType(String key) {
			SchemaItem item = null;
			try {
				int ii = Integer.parseInt(key);
				item = (SchemaItem)owner.entries.elementAt(ii);
			} catch (Exception ex) {
				// ignore
			}
			return (item);
		}
		
		/**
		 * Expected to be entry names; validateOrdering reports duplicates and names with no
		 * matching entry.
		 */
		Vector orderNames;
		private final ListElement owner;
		
		/**
		 * Each child element's text is taken as one name and empty texts are skipped; the child
		 * element names are not checked.
		 */
		ListOrdering(final ListElement owner, Element element) throws Exception {
			super(element,owner.getContext(),owner.getTypeKey());
			this.owner = owner;
			orderNames = new Vector();
			
			List children = element.getChildren();
			ListType lt = (ListType)getTypeDef();

			for (int idx=0; idx < children.size(); idx++) {
				Element e = (Element) children.get(idx);
				String name = e.getText();
				if (!"".equals(name)) {
					orderNames.add(name);
				}
			}
		}

		ListOrdering(ListElement owner) throws Exception {
			super(owner.getContext(), owner.getTypeKey(), owner.getName());
			this.owner = owner;
			orderNames = new Vector();
		}

		public Iterator iterator2() {
			return (orderNames.iterator());
		}
		public int size() {
			return (orderNames.size());
		}
		/**
		 * Unlike entries, the checked flag alone does not cause output; only includeAll or a
		 * pending action does. Each name is written as its own name element.
		 */
		public Element toXml(boolean includeAll) {
			Element e = null;
			if (includeAll || action != null) {
				e = new Element("ordering",context.getConfigNamespaceUri());
				writeTo(e);
				if ("restoreDefault".equals(action)) {
					if (checked) {
						setAction("merge");
					} else {
						setAction("delete");
					}
				}
				if (action != null) {
					e.setAttribute("editOp", action);
				}
				Iterator iter = iterator2();
				Element child;
				String name;
				while (iter.hasNext()) {
					name = (String) iter.next();
					child = new Element("name",context.getConfigNamespaceUri());
					child.setText(name);
					e.addContent(child);
				}
			}
			return(e);
		}
		/**
		 * Checks the owner's current ordering through the parent list's validateOrdering, which
		 * skips lists outside the working tree.
		 */
		public boolean validate(Vector errors) {
			((ListElement)parent).validateOrdering(errors, owner.ordering);
			return (errors.isEmpty());
		}

		/**
		 * The names are copied into a new Vector so the copy can be edited independently.
		 */
		public Object clone() throws CloneNotSupportedException {
			ListOrdering lo2 = (ListOrdering)super.clone();
			lo2.orderNames = new Vector();
			Iterator iter = iterator2();
			while (iter.hasNext()) {
				String name = (String)iter.next();
				lo2.orderNames.add(name);
			}
			return (lo2);
		}
		/**
		 * The list's buildPath returns its plain name for an ordering caller, and "/ordering" is
		 * appended to that.
		 */
		public String getXPath() {
			if (cachedPath != null) {
				return cachedPath;
			} else {
				String xpath = "Unknown";
				try {
					xpath = parent.buildPath(this);
					xpath += "/";
					xpath += "ordering";
				} catch (Exception e) {
					
				}
				return xpath;
			}
		}
		
	}
	
	/**
	 * getOrderingNames - get a vector of names that represents the order in
	 * which entries are defined. Returns null when there is no ordering or
	 * its action is "delete".
	 */
	public Vector getOrderingNames() {
		// Creates the ordering on first call. It copies the default-tree list's ordering if there
		// is one; otherwise it builds an empty ordering seeded with the default list's entry keys
		// in order.
		Vector rc = null;
		if (ordering == null) {
			ListElement defOrder = null;
			if (context.getDefaultRoot() != null) {
				defOrder = (ListElement)context.getDefaultRoot().findItem( this.getXPath() ); 
			}
			if (defOrder != null && defOrder.ordering != null) {
				// This adopts a copy of the default tree's ordering, attached to this list.
				// applyOrdering later replaces the field with a new object instead of editing it.
				try {
					ordering = (ListOrdering)defOrder.ordering.clone();
					ordering.parent = this;
				} catch (CloneNotSupportedException ex) {
					ordering = null;
				}
			} else {
				try {
					ordering = new ListOrdering(this);
				} catch (Exception ex) {
					ordering = null;
				}
				if (ordering != null && defOrder != null) {
					ListEntry le;
					Iterator iter = defOrder.iterator2();
					while (iter.hasNext()) {
						le = (ListEntry) iter.next();
						ordering.orderNames.add( le.getValue() );
					}
				}
			}
		}
		
		// Returns a copy, so edits by the caller take effect only when passed to setOrderingNames.
		if (ordering != null && !"delete".equals(ordering.action)) {
			rc = new Vector();
			Iterator iter = ordering.iterator2();
			while (iter.hasNext()) {
				rc.add( (String)iter.next() );
			}
		}
		return (rc);
	}
	
	/**
	 * setOrderingNames - changes the ordering of the list based on the
	 * supplied Vector of names. A null value marks the ordering for
	 * deletion; the names are not validated.
	 */
	public boolean setOrderingNames(Vector order) throws Exception {
		return applyOrdering(order, false);
	}
	
	
	/**
	 * Replaces the ordering with a copy of the default one, or with one seeded from the default
	 * entries' keys. It is marked restoreDefault when this list also exists in the current tree,
	 * and the names are not validated.
	 */
	public void restoreOrdering() throws Exception {
		ListOrdering newItem = null;
		ListElement defaultListEl = (ListElement)context.getDefaultRoot().findItem( this.getXPath() );
		if (defaultListEl != null && defaultListEl.ordering != null) {
			newItem = (ListOrdering)defaultListEl.ordering.clone();
		} else {
			newItem = new ListOrdering(this);
			if (defaultListEl != null) {
				ListEntry defaultListEntry;
				Iterator iter = defaultListEl.iterator2();
				while (iter.hasNext()) {
					defaultListEntry = (ListEntry)iter.next();
					newItem.orderNames.add(defaultListEntry.getValue());
				}
			}
		}
		boolean alreadyExists = true;
		String itemPath = this.getXPath();
		ListElement currListEl = (ListElement)ConfigUtil.findNode(context.getCurrentRoot(), itemPath);
		if ( currListEl == null) {
			alreadyExists = false;
		}
		ordering = newItem;
		if (alreadyExists) {
			ordering.setAction("restoreDefault");
		}
		ordering.parent = this;
	}


	
	/**
	 * Refused with false, not an exception, when the current ordering is protected. Null gives an
	 * empty delete-marked ordering and an empty Vector gives an empty merge ordering. Otherwise
	 * the names are copied into a new merge ordering. Example: test true, entries a and b, order
	 * [b, a] installs [b, a]; [b, z] fails validation, leaves the ordering unchanged and returns
	 * false.
	 */
	public boolean applyOrdering(Vector order, boolean test ) throws Exception {
		boolean rc = true;
		if (ordering != null) {
			if ( ordering.isProtected() ) {
				rc = false;
			}
		}
		
		if (rc) {
			if (order == null) {
				ordering = new ListOrdering(this);
				ordering.parent = this;
				ordering.setAction("delete");
			} else if (order.isEmpty()) {
				ordering = new ListOrdering(this);
				ordering.parent = this;
				ordering.setAction("merge");
			} else {
				ListOrdering newOrder = new ListOrdering(this);
				Iterator iter = order.iterator();
				while (iter.hasNext()) {
					String name = (String) iter.next();
					newOrder.orderNames.add( name );
				}
				if ( test ) {
					Vector errors = new Vector();
					validateOrdering(errors, newOrder );
					if ( errors.isEmpty() ) {
						ordering = newOrder;
						ordering.setAction("merge");
						ordering.parent = this;
					} else {
						rc = false;
					}
				} else {
					ordering = newOrder;
					ordering.setAction("merge");
					ordering.parent = this;
				}	
			}
		}

		return (rc);
	}
	
	/**
	 * Only lists in the working tree are checked. Example: names [a, a, z] with entries a and b
	 * report a duplicate a and an unmatched z.
	 */
	public void validateOrdering(Vector errors, ListOrdering test_ordering) {
		
		ListType lt = (ListType)getTypeDef();

		// only lists in the working tree are checked
		if (context.getWorkingRoot() != getRoot()) {
			return;
		}
		
		Hashtable names = new Hashtable();
		Iterator iter = test_ordering.iterator2();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			if (names.get(name) != null ) {
				errors.add(createError("ListOrdering A duplicate ordering name was found [" + name + "]."));
			} else {
				names.put(name,name);
				boolean found = false;
				Iterator childIter = iterator2();
				while (childIter.hasNext() && !found) {
					ListEntry le = (ListEntry) childIter.next();
					if ( name.equals(le.getName()) ) {
						found = true;
					}
				}
				if (!found) {
					errors.add(createError("ListOrdering The ordering name [" + name + "] has no matching ListEntry."));
				}
			}
		}
		
	}
	
	/**
	 * getOrderingNames is called for its side effect of creating the ordering, so the result can
	 * be non-null even without an ordering element.
	 */
	public ListOrdering getOrdering() { 
		getOrderingNames();
		return (ordering); 
	}


	public int getMinItems() { return(((ListType)getTypeDef()).getMinCount()); }
	public int getMaxItems() { return(((ListType)getTypeDef()).getMaxCount()); }
	public boolean isFixedSize() { return(((ListType)getTypeDef()).isFixed()); }
	public boolean isVariableSize() { return(!((ListType)getTypeDef()).isFixed()); }
	public String getDisplayName2() { return(((ListType)getTypeDef()).valGuiName); }

	/**
	 * Only the maximum is checked: maxCount 3 with three entries gives false.
	 */
	public boolean canAddEntry() {
		boolean rc = true;
		ListType lt = (ListType)getTypeDef();
		int size = entries.size();
		if (size >= lt.getMaxCount()) {
			rc = false;
		}
		return (rc);
	}

	/**
	 * For the ordering the path part is the list's name. For an entry caller, or a member inside
	 * an entry, it becomes name(key); entry names are compared with ==, so the same String object.
	 * A caller that is not found throws. The part is then passed to buildPathWith.
	 */
	protected String buildPath(SchemaItem caller) throws Exception {
		String path = null;
		if (caller instanceof ListOrdering) {
			path = name;
		} else {
			if (cachedPath != null) {
				return cachedPath;
			} else {
				// search for caller
				boolean found = false;
				int index = 0;
				Iterator iter = iterator2();
				String name = null;
				while (iter.hasNext() && !found) {
					ListEntry le = (ListEntry) iter.next();
					if (caller instanceof ListEntry) {
						ListEntry cal = (ListEntry) caller;
						if (cal.getName() == le.getName()) {
							found = true;
							name = cal.getName();
						}
						if (!found) {
							index++;
						}
					} else {
						Iterator iter2 = le.iterator2();
						while (iter2.hasNext() && !found) {
							SchemaItem temp = (SchemaItem) iter2.next();
							if (caller == temp) {
								found = true;
								name = le.getValue();
							}
						}
						if (!found) {
							index++;
						}
					}
				}
				if (found) {
					path = this.name;
					path += "(";
					path += name;
					path += ")";
				} else {
					throw new Exception("Unable to locate matching value");
				}
			}
		}
		return (super.buildPathWith(this, path));
	}
	
	/**
	 * An empty key makes createEntryNamed generate a free one.
	 */
	public SchemaItem createEntry() throws Exception {
		return (createEntryNamed(""));
	}
	
	/**
	 * With an empty key, the first unused key of the form Q plus five digits is chosen: existing
	 * Q00000 and Q00001 give Q00002, and past Q99999 it throws. The entry is returned without
	 * being added, so the caller must insert it, for example through isDeletable.
	 */
	public SchemaItem createEntryNamed(String key) throws Exception {
	
		key = new String(key);
		if (key == null || key.length() == 0) {
			key = null;
			int ii = 0;
			boolean test = true;
			while (test) {
				String name = String.valueOf(ii);
				// Left-pads with zeros to five digits: 7 becomes 00007.
				while (name.length() < 5) {
					name = new String( "0" + name);
				}
				name = new String( "Q" + name);
				
				Iterator iter = entries.iterator();
				boolean found = false;
				while (iter.hasNext() && !found) {
					ListEntry le = (ListEntry)iter.next();
					if ( name.equals(le.getValue()) ) {
						found = true;
					}
				}
				if (found) {
					ii++;
					if (ii > 99999) {
						throw new Exception("Unable to determine a list entry name");
					}
				} else {
					test = false;
					key = name;
				}
			}
		}
		
		// The constructor already creates a member. The put below replaces it under the same
		// memberName key with one built from the memberType typedef.
		ListEntry le = new ListEntry(this);
		le.setName(key);
		le.key = key;
	
		ListType lt = (ListType)getTypeDef();
		ValueEntry entry = lt.getItem(this.memberName);
		if (entry == null) {
			throw createError("Unable to find member name [" + this.memberName + "]");
		}
		final String type = entry.getType();
		SchemaItem si = SchemaItem.createFromType(context.getTypedefDocument().getTypedef(this.memberType),type,context);
		si.setName(this.memberName);
		le.children.put(si.getName(), si);
		le.linkChildren();
		
		return(le);
	}


}
