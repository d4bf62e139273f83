package com.cisco.idscommon.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.jdom.Element;

/**
 * KeyedSet is a set schema item whose entries are identified by key
 * values built from the members of the set type definition.
 */
public class KeyedSet extends SchemaItem implements ItemCheck {

	/**
	 * This construcor is used during the creation of the object tree.
	 * 
	 * @param	srcElement		This is the XML element which is essentially
	 * a valid instance of the type definition.
	 * @param	srcContext		This is a ptr to the document object.
	 * @param	typeKey			This is the typedef type encountered
	 * 					during the access operation.
	 * 
	 * @exception	Exception 	Returned if the object could not be initialized.
	 */
	public KeyedSet(Element srcElement, ConfigManager srcContext, String typeKey)
		throws Exception {

			super(srcElement, srcContext, typeKey);
			SetTypedef setTypeDef = (SetTypedef) getTypeDef();
			keyNames = new Vector();
			Iterator i = setTypeDef.getItemIterator();
			while (i.hasNext()) {
				ValueEntry vEntry = (ValueEntry) i.next();
				keyNames.add(vEntry.getName());
				String t = vEntry.getGuiName();
				// A missing or empty GUI name falls back to the member name.
				if (t == null || t.length() == 0) {
					t = vEntry.getName();
				}
				// A GUI name used by more than one member maps to the last member in type
				// definition order.
				keyMap.put(t, vEntry.getName());
			}

			// Create a key entry for each child element of the XML.
			Iterator xmlChildIter = srcElement.getChildren().iterator();
			// One KeyEntry is created per child element, in document order.
			while (xmlChildIter.hasNext()) {
				Element child = (Element) xmlChildIter.next();
				KeyEntry keyEntry = new KeyEntry(this, child);
				items.add(keyEntry);
			}
		}

	/**
	 * This construcor is used during the creation of the object tree.
	 *
	 * @param	srcContext		This is a ptr to the document object.
	 * @param	dataType		This is the data type of the set.
	 * @param	typeKey			This is the typedef type encountered
	 * 					during the access operation.
	 *
	 * @exception	Exception 	Returned if the object could not be initialized.
	 */
	public KeyedSet(ConfigManager srcContext, BaseType dataType, String typeKey)
		throws Exception {

			super(srcContext, dataType.getTypeName(), typeKey);
			SetTypedef setTypeDef = (SetTypedef) getTypeDef();
			keyNames = new Vector();
			Iterator i = setTypeDef.getItemIterator();
			while (i.hasNext()) {
				ValueEntry vEntry = (ValueEntry) i.next();
				keyNames.add(vEntry.getName());
				String t = vEntry.getGuiName();
				if (t == null || t.length() == 0) {
					t = vEntry.getName();
				}
				keyMap.put(t, vEntry.getName());
			}
		}

	/**
	 * The toXml routine generates the XML Element data for the object.
	 *
	 * @return	An Element object that can be queried for the content information,
	 * or null if there is nothing to write.
	 */
	public Element toXml(boolean createElement) {
		// Nothing is written when no element is requested, the set is unchecked and it has no
		// pending action. Callers must accept a null result.
		Element xomElt = null;

		// Short-circuit the entire construction process if there
		// is nothing to do for the content.
		if (!createElement && !checked && action == null) {
			return xomElt;
		}

		// Build up the mandatory fields.

		xomElt = new Element("set", context.getConfigNamespaceUri());

		// Under a list entry or map entry parent the set is written without a name attribute.
		boolean writeName = true;
		if (parent != null
			&& (parent instanceof ListElement.ListEntry
				|| parent instanceof MapData.MapEntry)) {
			writeName = false;
		}

		if (writeName) {
			xomElt.setAttribute("name", name);
		}

		// If the action is restoreDefault, then adjust it.
		if (action != null && action.equals("restoreDefault")) {
			// setAction changes the stored action, so after the first call the object no longer
			// holds "restoreDefault". Later calls write the adjusted action.
			if (checked) {
				setAction("merge");
			}
			else {
				setAction("delete");
			}
		}

		if (action != null) {
			xomElt.setAttribute("editOp", action);
		}

		this.writeTo(xomElt);

		// Do the content creation.
		boolean innerCreate = createElement;
		// Children receive the same createElement flag, so each entry decides on its own whether
		// it produces output.
		for (Iterator elementKeyIterator = iterator2();
			elementKeyIterator.hasNext();
			) {
			SchemaItem item = (SchemaItem) elementKeyIterator.next();
			Element tmp = item.toXml(innerCreate);
			if (tmp != null) {
				xomElt.addContent(tmp);
			}

		}

		return xomElt;
	}

	/**
	 * Validate the values for the element.  
	 * @param messages
	 * @return 	This returns true if no error messages were generated
                        during the validation operation.
	 * 		This is mainly used as a convenience.
	 */
	public boolean validate(java.util.Vector messages) {

		try {
			// Ensure that this is a proper subclass.

			SetTypedef setTypeDef = (SetTypedef) getTypeDef();
			// Minimum element check.
			int kCount = items.size();
			// The size bounds come from the set type definition. The first bound or duplicate
			// failure ends the scan, and only that one error is recorded.
			if (kCount < setTypeDef.getMinSize()) {
				throw createError(
					"Too few items("
						+ kCount
						+ ") are defined, a minimum of "
						+ setTypeDef.getMinSize()
						+ " items must be provided.");
			}
			// Max element check.
			if (kCount > setTypeDef.getMaxSize()) {
				throw createError(
					"Too many items("
						+ kCount
						+ ") are defined, a maximum of "
						+ setTypeDef.getMaxSize()
						+ " items can be provided.");
			}

			// This table records the key values seen so far. A repeated key value is rejected, so
			// every entry in a valid set has a distinct key.
			Hashtable allValues = new Hashtable();
			for (int i = 0; i < kCount; i++) {
				KeyEntry entry = (KeyEntry) items.elementAt(i);
				if (keyNames.size() == 0) {
					throw createError(
						"A keynames not found, this is not supported.");
				}

				// Verify the key value has not been seen.
				if (allValues.get(entry.getValue()) != null) {
					throw createError(
						"The key value ("
							+ entry.getValue()
							+ ") has already been seen, duplicate values are not allowed.");
				}
				allValues.put(entry.getValue(), entry.getValue());

				entry.validate(messages);
				if (entry.getParent() != this) {
					throw createError(
						"Child ptr to parent does not match actual parent ["
							+ entry.getXPath()
							+ "].");
				}
			}
		} catch (ValidationException ve) {
			// Only errors thrown here get this set's location as hint. Errors added by
			// entry.validate are kept as they are.
			ve.setHint(getLocation());
			messages.add(ve);
		}

		// The result also reflects any messages the caller put into the vector before the call.
		return messages.isEmpty();
	}

	/**
	 * Look for an item of the given index within the list of items for the object.
	 * @param key
	 * @return
	 */
	public SchemaItem findType(String key) {
		SchemaItem ret = null;
		try {
			// A key that is not numeric, or an index out of range, makes the call return null
			// instead of throwing.
			int i = Integer.parseInt(key);
			ret = (SchemaItem) items.elementAt(i);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Returns an iterator over the key entries.
	 */
	public Iterator iterator2() {
		return items.iterator();
	}

	/**
	 * return the number of elements.
	 */
	public int size() {
		return items.size();
	}

	/**
	 * Inserts an item at the given index of the collection.
	 *
	 * @param member is an interface object that can be queried or cast into the
             tree physical objects.
	 * @param index		This is the index of the insert location of
	 * the new item
	 * @exception	Exception
	 */
	public void applyIndex(SchemaItem member, int index) throws Exception {
		items.insertElementAt(member, index);
	}

	/**
	 * Adds an item to the collection without validating it.
         *
	 * @param parent is an interface object that can be queried or cast into the
             tree physical objects.
	 * @exception	Exception
	 */
	public boolean isDeletable(SchemaItem parent) throws Exception {
		// Adds without validation. Duplicate key values and non-KeyEntry items still throw.
		return applyFlag(parent, false);
	}

	/**
	 * This appends an item of the correct type to the collection.<p>
	 * Note this also ensures that the item added doesn't have a duplicate
	 * key value.<p>
	 * It also assures the path of the item and associated object links (child/parent) as
	 * kosher.
	 *
	 * @param item is an interface object that can be queried or cast into the
	 * tree physical objects.
	 * @param allowNulls.  If true then the added object is validated.
	 * @return      This returns true if the field was applied.
	 * @exception	Exception
	 */
	public boolean applyFlag(SchemaItem item, boolean allowNulls)
		throws Exception {


		boolean ok = true;

		if (ok) {
			ok = (item instanceof KeyEntry);
		}

		KeyEntry keyEntry = null;
		if (ok) {
			keyEntry = (KeyEntry) item;
			// Verify the key value has not been seen yet.
			Iterator conflictTest = iterator2();
			for (boolean done = false; conflictTest.hasNext() && !done;) {
				KeyEntry test = (KeyEntry) conflictTest.next();
				if (keyEntry.getValue().equals(test.getValue())) {
					throw createError(
						"Cannot add item because the key ["
							+ keyEntry.getValue()
							+ "] already exists.");
				}
			}
		}

		// The cached path is saved and then cleared, so the entry's path is rebuilt from its new
		// parent and key value. It is restored only if validation rejects the entry.
		if (ok) {
			// Remember the cached path so it can be restored on failure.

			String origKeyPath = item.getCachedPath();

			// Clear the old value.
			// This is just a lazy way of forcing the new value.
			item.cachedPath = null;

			// Pick up the few right items.
			Iterator iter = keyEntry.iterator2();

			// Fix up the item titles to match the name info
			SetTypedef setTypeDef = (SetTypedef) getTypeDef();
			while (iter.hasNext()) {
				SchemaItem tmpItem = (SchemaItem) iter.next();
				// Every member item must be a member of the set type. An unknown name aborts the
				// add before the entry is stored.
				ValueEntry vEntry = setTypeDef.getItem(tmpItem.getName());
				if (vEntry == null) {
					throw createError(
						"Unable to find member name ["
							+ tmpItem.getName()
							+ "]");
				}
				if (vEntry.getGuiName() != null) {
					tmpItem.setTitle(vEntry.getGuiName());
				}
			}

			items.add(keyEntry);

			// If  the element is not currently marked for deletion, then
			// clear any possible default values that may be stored for the entry.
			if (!"delete"
				.equals(item.getAction())) {
				keyEntry.setAction("merge");
				// Stored defaults are looked up by this set's path, not the entry's path. Adding
				// any entry that is not marked "delete" removes the set's default record from the
				// context.
				SchemaItem defaultItem =
					(SchemaItem) context.getItems().get(getXPath());
				if (defaultItem != null) {
					context.getItems().remove(getXPath());
					context.getItemNames().remove(defaultItem);
				}
			}

			// Set the parent for all of the most leaf nodes
			// Just having a parent isn't good enough, the
			// other parents deep in the hierarchy must also
			// connect up so the path can be validated.
			item.setParent(this);
			// The parent link alone is not enough, because nested items need their parents too for
			// path validation.
			this.linkChildren();
			// Make sure the entry is valid.
			if (allowNulls) {
				// Validation runs only when the flag is true. On failure the entry is taken out
				// again and the first error is thrown.
				java.util.Vector errorMessages = new java.util.Vector();
				item.validate(errorMessages);
				if (!errorMessages.isEmpty()) {
					// Remove the bogus item from the collection.
					items.remove(keyEntry);
					// Clear out the bogus path.
					item.setCachedPath(origKeyPath);
					// Throw the first error.
					throw (ValidationException) errorMessages.firstElement();
				}
			}
		}

		if (!ok) {
			throw createError("Unable to add item.");
		}
		return ok;
	}

	/**
	 * Removes the entry whose key value matches the given key.
	 */
	public boolean isEmpty(String userName) throws Exception {
		KeyEntry foundItem = null;
		boolean ok = false;

		Iterator iter = iterator2();
		for (boolean done = false; iter.hasNext() && !done;) {
			KeyEntry test = (KeyEntry) iter.next();
			// The first entry whose key value equals the given string is removed. When there is no
			// match, the call throws "Unable to remove item."
			if (userName.equals(test.getValue())) {
				done = true;
				foundItem = test;
			}
		}

		// If the item was located, then offer it back...
		if (foundItem != null) {
			ok = isEditable(foundItem);
		}

		if (!ok) {
			throw createError("Unable to remove item.");
		}

		return ok;

	}

	/**
	 * Removes the given entry from the collection.
	 */
	public boolean isEditable(SchemaItem searchItem) throws Exception {
		return isAllowed(searchItem, false);
	}

	/**
	 * Removes the given entry from the collection.  Neither the entry nor
	 * this container may be protected.
	 */
	public boolean isAllowed(SchemaItem searchItem, boolean allowNulls)
		throws Exception {
		boolean ok = true;

		// The item must be a key entry.
		if (ok) {
			ok = (searchItem instanceof KeyEntry);
		}

		// Check if the desired item is deletable.
		if (ok) {
			// Both the entry and the set itself must be unprotected. Otherwise the removal is
			// refused with an exception.
			ok = !searchItem.isProtected();
		}

		// Check if the container is deletable.
		if (ok) {
			ok = !isProtected();
		}

		if (ok) {

			Iterator iter = iterator2();
			boolean done = false;
			while (iter.hasNext() && !done) {
				SchemaItem test = (SchemaItem) iter.next();
				// The match uses equals, and only the first matching entry is removed.
				if (searchItem.equals(test)) {
					done = true;
					// Delete the entry.
					KeyEntry entry = (KeyEntry) test;
					this.items.remove(entry);
				}
			}

			if (!done) {
				ok = false;
			}
		}

		if (!ok) {
			throw createError("Unable to remove item.");
		}
		return ok;
	}

	/**
	 * Removes the entry whose key value matches the given key, recording
	 * the removal in the context where needed.
	 * @param userName
	 * @return
	 * @throws Exception
	 */
	public boolean matchesName(String userName) throws Exception {
		KeyEntry foundItem = null;
		boolean ok = false;

		Iterator iter = iterator2();
		for (boolean done = false; iter.hasNext() && !done;) {
			KeyEntry test = (KeyEntry) iter.next();
			if (userName.equals(test.getValue())) {
				done = true;
				foundItem = test;
			}
		}

		// If the item was located, then offer it back...
		if (foundItem != null) {
			ok = isVisible(foundItem);
		}

		if (!ok) {
			throw createError("Unable to remove item.");
		}

		return ok;

	}

	/**
	 * Removes the given entry, recording the removal in the context where needed.
	 */
	public boolean isVisible(SchemaItem searchItem) throws Exception {
		return isEnabled(searchItem, false);
	}

	/**
	 * Removes the given entry.  Entries present in the default tree cannot be
	 * removed; entries present in the current tree are recorded as deleted.
	 */
	public boolean isEnabled(SchemaItem searchItem, boolean allowNulls)
		throws Exception {
		boolean ok = true;

		boolean copyItem = false;

		// The item must be a key entry.
		if (ok) {
			ok = (searchItem instanceof KeyEntry);
		}

		// Check if the desired item is deletable.
		if (ok) {
			ok = !searchItem.isProtected();
		}

		// Check if the container is deletable.
		if (ok) {
			ok = !isProtected();
		}

		// Items present in the default tree cannot be removed.
		if (ok) {
			// Pick the item out by the current XPath.
			String xp = searchItem.getXPath();
			// Locate a matching item in the default tree.
			SchemaItem testItem =
				ConfigUtil.findNode(
					context.getDefaultRoot(),
					xp);
			// An entry that also exists in the default tree at the same path cannot be removed,
			// and the call fails.
			if (testItem != null) {
				ok = false;
			}
		}

		// Determine if the alternate item exists in the sparse tree.
		if (ok) {
			String xp = searchItem.getXPath();
			// Locate a matching item in the current tree.
			SchemaItem testItem =
				ConfigUtil.findNode(context.getCurrentRoot(), xp);
			// Entries missing from the current tree are simply discarded.
			if (testItem == null) {
				// An entry with no counterpart in the current tree has nothing saved, so it is
				// dropped without a delete record.
				copyItem = true;
			}
		}

		if (ok) {

			Iterator iter = iterator2();
			boolean done = false;
			while (iter.hasNext() && !done) {
				SchemaItem test = (SchemaItem) iter.next();
				if (searchItem.equals(test)) {
					done = true;
					// Delete the entry.
					KeyEntry entry = (KeyEntry) test;
					// No match was found, so just discard the entry.
					if (copyItem) {
						this.items.remove(entry);
					}
					// A matching entry was found, so add a copy marked for
					// deletion to the context so it will be saved.
					else {
						// The clone is attached to this set before it is marked "delete" and added
						// to the context. This way its path resolves under this set after the
						// original entry is removed.
						KeyEntry copy = (KeyEntry) entry.clone();
						copy.setParent(this);
						copy.linkChildren();
						copy.setAction("delete");
						context.addItem(copy);
						this.items.remove(entry);
					}
				}
			}

			if (!done) {
				ok = false;
			}
		}

		if (!ok) {
			throw createError("Unable to remove item.");
		}
		return ok;
	}

	/**
	 * Force the restore of the default value to the schema item.
	 */
	public boolean isCase(SchemaItem searchItem) throws Exception {
		return isForced(searchItem, false);
	}

	/**
	 * Force the restore of the default value to the schema item.
	 * The restored entry is validated if the allowNulls flag is set to true.
	 */
	public boolean isForced(SchemaItem searchItem, boolean allowNulls)
		throws Exception {
		boolean ok = true;

		// Must point to the own parent...
		if (ok) {
			ok = (searchItem instanceof KeyEntry);
		}

		if (ok) {
			// The entry must belong to this set. Its index is found by identity, not by equals.
			ok = (this == searchItem.getParent());
		}

		int index = 0;
		if (ok) {
			boolean found = false;
			for (Iterator iter = items.iterator();
				iter.hasNext() && !found;
				) {
				SchemaItem item = (SchemaItem) iter.next();
				if (searchItem == item) {
					found = true;
				}
				else {
					index++;
				}
			}

			if (!found) {
				ok = false;
			}
		}

		KeyEntry defaultItem = null;
		// Pick the item out by path.
		if (ok) {
			String xp = searchItem.getXPath();
			defaultItem =
				(KeyEntry) ConfigUtil.findNode(context.getDefaultRoot(), xp);
			// With no default at this path, a blank entry owned by this set is used, so the
			// restore yields an entry without member items.
			if (defaultItem == null) {
				defaultItem = new KeyEntry(this);
			}
		}

		// Determine if an alternate exists...
		boolean currentExists = true;
		if (ok) {
			String xp = searchItem.getXPath();
			KeyEntry testItem =
				(KeyEntry) ConfigUtil.findNode(context.getCurrentRoot(), xp);
			if (testItem == null) {
				currentExists = false;
			}
		}

		if (ok) {

			KeyEntry copy = (KeyEntry) defaultItem.clone();

			// Replacing the entry at the same index keeps the position of the entry in the set.
			items.removeElementAt(index);
			items.insertElementAt(copy, index);

			// If the item is only different, then mark it...
			if (currentExists) {
				// The entry is marked "restoreDefault" only when the current tree holds it. toXml
				// later turns that action into "merge" or "delete" depending on the checked flag.
				copy.setAction("restoreDefault");
			}

			// Make sure the parent is valid.
			copy.parent = this;
			copy.linkChildren();

			// Make sure the entry is valid.
			if (allowNulls) {
				java.util.Vector errorMessages = new java.util.Vector();
				copy.validate(errorMessages);
				if (!errorMessages.isEmpty()) {
					throw (ValidationException) errorMessages.firstElement();
				}
			}
		}
		if (!ok) {
			throw createError("Unable to restore default");
		}
		return ok;
	}

	/**
	 * Force the restore of the default value to the schema item.
	 */
	public boolean isFallback(SchemaItem searchItem) throws Exception {
		return isDefault(searchItem, false);
	}

	/**
	 * Force the restore of the default value to the schema item.
	 * The restored entry is validated if the allowNulls flag is set to true.
	 */
	public boolean isDefault(SchemaItem searchItem, boolean allowNulls)
		throws Exception {
		boolean ok = true;

		// Must point to the own parent...
		if (ok) {
			ok = (searchItem instanceof KeyEntry);
		}

		if (ok) {
			ok = (this == searchItem.getParent());
		}

		int index = 0;
		if (ok) {
			boolean found = false;
			for (Iterator iter = items.iterator();
				iter.hasNext() && !found;
				) {
				SchemaItem item = (SchemaItem) iter.next();
				if (searchItem == item) {
					found = true;
				}
				else {
					index++;
				}
			}

			if (!found) {
				ok = false;
			}
		}

		KeyEntry defaultItem = null;
		// Pick the item out by path.
		if (ok) {
			String xp = searchItem.getXPath();
			defaultItem =
				(KeyEntry) ConfigUtil.findNode(context.getDefaultRoot(), xp);
			if (defaultItem == null) {
				defaultItem = new KeyEntry(this);
			}
		}

		// This behaves like isForced, except that the restored copy is never marked
		// "restoreDefault".
		if (ok) {

			KeyEntry copy = (KeyEntry) defaultItem.clone();

			items.removeElementAt(index);
			items.insertElementAt(copy, index);

			// Make sure the parent is valid.
			copy.parent = this;
			copy.linkChildren();

			// Make sure the entry is valid.
			if (allowNulls) {
				java.util.Vector errorMessages = new java.util.Vector();
				copy.validate(errorMessages);
				if (!errorMessages.isEmpty()) {
					throw (ValidationException) errorMessages.firstElement();
				}
			}
		}
		if (!ok) {
			throw createError("Unable to restore default");
		}
		return ok;
	}

	public boolean isRedirect(SchemaItem parent) throws Exception {
		return this.isDeletable(parent);
	}

	/**
	 * This does a deep cloning of the object.
	 *
	 * Derived items should be able to handle this.
	 */
	public Object clone() throws CloneNotSupportedException {
		KeyedSet copy = (KeyedSet)super.clone();

		//Just create a new instance of the items collection so the clone
		// won't have the same items in it.
		copy.items = new Vector();

		// Copy over items.
		Iterator iter = iterator2();
		// Each entry is cloned individually, so the copy shares no entries with this set.
		while (iter.hasNext()) {
			KeyEntry incoming = (KeyEntry)iter.next();

			KeyEntry item = (KeyEntry)incoming.clone();
			copy.items.add(item);
		}

		// Relinking makes the cloned entries point to the copy rather than to this set.
		copy.linkChildren();
		return copy;
	}

	/**
	 * Copies over the entries of the given set whose key values are not
	 * already present in this set.
         *
	 * @param incoming is the set whose entries are copied.
	 * @exception	Exception
	 */
	public void onAttach(SchemaItem incoming) throws Exception {

		KeyedSet copy = (KeyedSet)incoming;

		// Copy over any missing items.
		Iterator iter = copy.items.iterator();
		while (iter.hasNext()) {
			KeyEntry keyEntry = (KeyEntry)iter.next();
			// Search for a matching item and add the entry if the item doesn't
			// already exist.
			Iterator subIter = iterator2();
			boolean done = false;
			// The set is searched again for each incoming entry, and it grows as entries are
			// added. An incoming key that repeats is therefore added only once.
			while (subIter.hasNext() && !done) {
				SchemaItem searchItem = (SchemaItem)subIter.next();
				if ( ((KeyEntry)searchItem).getValue().equals(keyEntry.getValue()) ) {
					done = true;
				}
			}

			// Missing entries are appended at the end as clones, so the incoming set keeps its own
			// entries.
			if (!done) {
				// Creat a copy of the entry.
				KeyEntry newEntry = (KeyEntry)keyEntry.clone();
				newEntry.setParent(this);
				newEntry.linkChildren();
				// Just throw the entry on the tail...
				this.items.add(newEntry);
			}
		}
	}

	/**
	 * Returns the path of the target, which is either a key entry of this
	 * set or a key variable within one of its entries:
	 * <br>
	 * <br> name(keyvalue)
	 * <br>
	 */
	protected String buildPath(SchemaItem target) throws Exception {
		String ret = null;
		Iterator iter = iterator2();
		boolean match = false;
		String endPart = new String();

		String key = null;

		// Simple to handle.
		if (target instanceof KeyEntry) {
			KeyEntry targetItem = (KeyEntry)target;
			// A key entry is matched by key value. The path part is name(keyvalue), for example
			// "hosts(x^y)" for set "hosts" and key "x^y".
			while (iter.hasNext() && !match) {
				KeyEntry testItem = (KeyEntry)iter.next();
				if (targetItem.getValue().equals(testItem.getValue())) {
					key = testItem.getValue();
					match = true;
					ret = name + "(" + key + ")";
				}
			}
		}

		// More difficult to handle.
		else if (target instanceof VariableItem) {
			// A member variable is matched by identity. It gets the path part of the entry that
			// holds it.
			while (iter.hasNext() && !match) {
				KeyEntry testItem = (KeyEntry)iter.next();

				for(Iterator iterItems = testItem.iterator2();
					iterItems.hasNext() && !match; ) {
					SchemaItem searchItem = (SchemaItem)iterItems.next();
					// Use the key of the entry containing the target.
					if (target == searchItem) {
						match = true;
						key = testItem.getValue();
					}
				}
			}
		}

		if (!match) {
			throw new Exception("Unable to locate matching value");
		}

		// When no match was found, the method has already thrown. Here endPart is empty, so both
		// branches produce the same form.
		if (ret == null) {
			ret = name + "(" + key + ")" + endPart;
		}

		// Use the common method to build the path.
		return super.buildPathWith(this, ret);
	}

	/**
	 * This builds the SchemaItem object from a keystring.
	 */
	public SchemaItem fromKeyString(String keyValue) throws Exception {
		// The key string is split on "^" into one value per name in keyNames, in order. For
		// keyNames "a","b", the input "x^y" maps a to "x" and b to "y".
		StringTokenizer tokenizer = new StringTokenizer(keyValue, "^");
		Hashtable keyMap = new Hashtable();
		for (Iterator iter = keyNames.iterator(); iter.hasNext(); ) {
			String keyName = (String)iter.next();
			String val = null;
			// When tokens run out, a remaining member may only be filled with "" if its type
			// accepts an empty value. Otherwise the whole key string is rejected.
			if (tokenizer.hasMoreTokens()) {
				val = tokenizer.nextToken();
				keyMap.put(keyName, val);
			}
			else {
				// If the bounds of the data type are consistent with an
				// empty value, then allow the empty string.
				boolean found = false;
				// Locate the true member value.
				ValueEntry memberEntry =
					((SetTypedef)getTypeDef()).getItem(keyName);
				// Look up the member type.
				BaseType baseType =
					context.getTypedefDocument().getTypedef(memberEntry.getType());
				// An enum member with a minimum count of zero, or a text member with a minimum
				// length of zero, accepts an empty value. Any other member type makes a short key
				// string an error.
				if (baseType instanceof EnumType) {
					EnumType enumVal = (EnumType)baseType;
					if (enumVal.getMinCount() == 0) {
						found = true;
						val = "";
						keyMap.put(keyName, val);
					}
				}
				else if (baseType instanceof TextSetting) {
					TextSetting textVal = (TextSetting)baseType;
					if (textVal.getMinLength() == 0) {
						found = true;
						val = "";
						keyMap.put(keyName, val);
					}
				}
				if (!found) {
					throw createError("Not enough keys in key string.");
				}
			}
		}

		// Extra tokens beyond the last key name are an error, so the token count can never exceed
		// the number of key members.
		if (tokenizer.hasMoreTokens()) {
			throw createError("Too many keys in key string.");
		}

		// Build a simple value.
		return createFromKeys(keyMap);
	}

	/**
	 * Builds a key entry from a table that maps member names to key values.
	 */
	public SchemaItem createFromKeys(Hashtable tokens) throws Exception {
		SetTypedef setTypeDef = (SetTypedef) getTypeDef();
		//Just check sizes here...
		if (tokens.size() != keyNames.size()) {
			// The table must hold exactly one value per key name. Its keys are then checked
			// against the member names.
			throw new Exception(
				"Key size ["
					+ tokens.size()
					+ "] does not match map keysize ["
					+ keyNames.size()
					+ "]");
		}

		// Check the 1st level keys are all present.
		for (Iterator keyIter = tokens.keySet().iterator();
			keyIter.hasNext();
			) {
			String key = (String)keyIter.next();
			if (setTypeDef.getItem(key) == null) {
				throw new Exception("Key member not found in typedef");
			}
		}

		// Join the key values.
		String hasValue = new String();
		for (Iterator iter = keyNames.iterator(); iter.hasNext();) {
			String keyName = (String)iter.next();
			String value = (String)tokens.get(keyName);

			if (value != null) {
				hasValue += value;
			}

			if (iter.hasNext()) {
				hasValue += "^";
			}

		}

		// Create the associate entry.
		KeyEntry keyEntry = new KeyEntry(this);
		keyEntry.setNullable(true);
		keyEntry.setName("key");

		// One variable is created per member, in type definition order. A member missing from the
		// table gets a null raw value.
		for(Iterator iter = setTypeDef.getItemIterator(); iter.hasNext(); ) {
			ValueEntry entry = (ValueEntry)iter.next();
			// Need name and data type.
			String strType = entry.getType();
			BaseType baseType = context.getTypedefDocument().getTypedef(strType);
			if (baseType == null) {
				throw new Exception("Unable to find typedef");
			}
			VariableItem variable =
				new VariableItem(context, baseType, entry.getName());

			// Set the string if defined.
			String tmpVal = (String)tokens.get(entry.getName());
			variable.setRawValue(tmpVal);

			if (entry.getGuiName() != null) {
				variable.setTitle(entry.getGuiName());
			}

			// Add to the container.
			keyEntry.itemsByName.put(variable.getName(), variable);
			keyEntry.orderedItems.add(variable);
		}

		// Set the key value & put the link in place.
		keyEntry.keyValue = keyEntry.buildKeyValue(keyNames);

		// Set parent up.
		keyEntry.linkChildren();

		// The returned entry is not added to items here.
		return keyEntry;
	}

	/**
	 * Builds a key entry with a variable for every member of the set
	 * type definition and no key values set.
	 */
	public SchemaItem createBlankKey() throws Exception {
		// The entry gets no key value here, so getValue returns null until one is set.
		SetTypedef setTypeDef = (SetTypedef) getTypeDef();

		// Create the associate entry.
		KeyEntry keyEntry = new KeyEntry(this);
		keyEntry.setNullable(true);
		keyEntry.setName("key");

		for(Iterator iter = setTypeDef.getItemIterator(); iter.hasNext(); ) {
			ValueEntry entry = (ValueEntry)iter.next();
			// Need name and data type.
			String strType = entry.getType();
			BaseType baseType = context.getTypedefDocument().getTypedef(strType);
			if (baseType == null) {
				throw new Exception("Unable to find typedef");
			}
			VariableItem variable =
				new VariableItem(context, baseType, entry.getName());

			if (entry.getGuiName() != null) {
				variable.setTitle(entry.getGuiName());
			}

			// Add to the container.
			keyEntry.itemsByName.put(variable.getName(), variable);
			keyEntry.orderedItems.add(variable);
		}

		// Set parent up.
		keyEntry.linkChildren();

		return keyEntry;
	}

	/**
	 * Check if the object can addItem() an item and still keep the
	 * total below it's max size.
	 * @return
	 */
	public boolean canAddItem() {
		boolean ok = true;
		SetTypedef setTypeDef = (SetTypedef) getTypeDef();
		// Returns false once the set holds the maximum size, so one more add would exceed the
		// bound.
		if (items.size() >= setTypeDef.getMaxSize()) {
			ok = false;
		}

		return ok;
	}

	/**
	 * Just check to verify that a good group of key values is present.
	 * <br>
	 * <br> Validate the values for the element.
	 * @param keyEntry
	 * @return 	Returns a vector that is useful for someone to see
	 *		the error messages associated with the failure operation.
	 * 		This is mainly used as a convenience.
	 */
	public Vector checkKeys(Hashtable keyEntry) throws Exception {
		Vector messages = new Vector();
		this.collectKeyErrors(messages, keyEntry);
		return messages;
	}

	/**
	 * Just check to verify that a good group of key values is present.
	 * <br>
	 * <br> Validate the values for the element.
	 * @param messages	Receives the error messages generated during
	 *		the validation operation.
	 * @param keyEntry
	 */
	public void collectKeyErrors(Vector messages, Hashtable keyEntry)
		throws Exception {
		SetTypedef setTypeDef = (SetTypedef) getTypeDef();

		for(Iterator keyIter = setTypeDef.getItemIterator();
			keyIter.hasNext(); ) {
			ValueEntry valueEntry = (ValueEntry)keyIter.next();
			// Scan the key hashtable to see if the value is present.
			boolean found = false;
			for(Iterator iter = keyEntry.keySet().iterator();
				iter.hasNext() && !found; ) {
				String key = (String)iter.next();
				if (valueEntry.getName().equals(key)) {
					found = true;
				}
			}

			// Every member of the type definition must appear as a key in the table. Each missing
			// member adds one message, and the scan continues.
			if (!found) {
				messages.add(
					new ValidationException(
						"A required key variable was not found, member name is "
							+ valueEntry.getName()
							+ ".",
						setTypeDef.getTypeName()));
			}
		}

		// Create the associate entry.
		KeyEntry kEntry = new KeyEntry(this);
		// This temporary entry exists only for validation and is never added to items. Its
		// orderedItems stays empty.
		kEntry.setNullable(true);
		kEntry.setName("key");

		for(Iterator iter = setTypeDef.getItemIterator(); iter.hasNext(); ) {
			ValueEntry entry = (ValueEntry)iter.next();
			// Need name and data type.
			String strType = entry.getType();
			BaseType baseType = context.getTypedefDocument().getTypedef(strType);
			VariableItem variable =
				new VariableItem(context, baseType, entry.getName());

			// Set the string if defined.
			String tmpVal = (String)keyEntry.get(entry.getName());
			variable.setRawValue(tmpVal);

			// Add to the container.
			kEntry.itemsByName.put(variable.getName(), variable);
		}

		// Set parent up so the objects link together properly.
		kEntry.setParent(this);
		// The entry is validated with isKey false. Errors are added to messages and nothing is
		// thrown.
		kEntry.linkChildren();

		// Dig down to the leaf level items looking for issues.
		kEntry.validateItems(messages, false);
	}

	/**
	 * Pick out the minimum number of items that only need to be present
	 * in the specifier list.
	 *
	 * @return
	 */
	public int minItems() {
		SetTypedef setTypeDef = (SetTypedef) getTypeDef();
		return setTypeDef.getMinSize();
	}

	/**
	 * Pick out the maximum number of items that only need to be present
	 * in the specifier list.
	 *
	 * @return
	 */
	public int maxItems() {
		SetTypedef setTypeDef = (SetTypedef) getTypeDef();
		return setTypeDef.getMaxSize();
	}

	/**
	 * Key Variable Names.
	 */
	Vector keyNames;

	/**
         * Mapping of GUI name to key member name.
  	 */
	TreeMap keyMap = new TreeMap();

	/**
	 * Elements.
	 */
	Vector items = new Vector();

	public Vector getKeyNames() {
		return keyNames;
	}

	public TreeMap getKeyMap() {
		return keyMap;
	}

	/**
	 * The KeyEntry class encapsulates a list of values that maps to the set of
	 * keyMembers.
	 */
	 public static class KeyEntry
		extends SchemaItem
		implements com.cisco.idscommon.config.Defaultable
	{
		/**
		 * A keyEntry, so it contains an aggregate data structure
		 * of the keyed members.
		 */
		Hashtable itemsByName;
		Vector orderedItems;

		/**
		 * Cache the value so it doesn't have to be continuously rebuilt
		 */
		String keyValue;

		private final KeyedSet owner;

		/**
		 * This constructor is used during the
		 * FULL construction of the document object.
		 * During this operation all of the schema objects are created.
		 *
		 * @param	owner			This is the set that holds the entry.
		 *
		 * @param	srcElement		This is the XML element which is essentially
		 * a superset of the definition.
		 *
		 * @exception	Exception 	Returned if the object could not be initialized.
		 */
		KeyEntry(KeyedSet owner, Element srcElement) throws Exception {
			super(srcElement, owner.getContext(), owner.getTypeKey());
			this.owner = owner;
			itemsByName = new Hashtable();
			orderedItems = new Vector();
			keyValue = null;

			Iterator xmlChildIter = srcElement.getChildren().iterator();
			SetTypedef setTypeDef = (SetTypedef) getTypeDef();
			// Child elements are matched to members by their "name" attribute. An unknown name
			// aborts construction.
			while (xmlChildIter.hasNext()) {
				Element child = (Element) xmlChildIter.next();
				// Need name and data type.
				String name = child.getAttributeValue("name");
				// Pick out the typedef name.
				ValueEntry keyDefEntry = setTypeDef.getItem(name);
				if (keyDefEntry == null) {
					throw createError(
						"Unable to find member name [" + name + "]");
				}
				String strType = keyDefEntry.getType();
				SchemaItem realItem =
					SchemaItem.create(child, context, strType);
				realItem.setNullable(true);

				// Reset the attribute.
				if (keyDefEntry.getGuiName() != null) {
					realItem.setTitle(keyDefEntry.getGuiName());
				}

				// Isolate out the optional attributes and apply them.
				ConfigUtil.applyEdit(realItem, keyDefEntry);

				itemsByName.put(realItem.getName(), realItem);
			}

			// Fill in missing items from the type definition.
			Iterator typeDefChildIter = setTypeDef.getItemIterator();
			// Members with no child element are created from their type. This way orderedItems
			// always follows type definition order and covers every member.
			while (typeDefChildIter.hasNext()) {
				ValueEntry keyDefEntry = (ValueEntry)typeDefChildIter.next();
				SchemaItem found =
					(SchemaItem)itemsByName.get(keyDefEntry.getName());
				if (found == null) {
					found =
						createFromType(
							context.getTypedefDocument().getTypedef(
								keyDefEntry.getType()),
							keyDefEntry.getName(),
							context);

					// Isolate out the optional attributes and apply them.
					ConfigUtil.applyEdit(found, keyDefEntry);

					// Add to collection
					this.orderedItems.add(found);
					this.itemsByName.put(found.getName(), found);
				}
				else {
					// Add to collection
					this.orderedItems.add(found);
				}
			}

			// The key value is built last, because it needs every key member to be present as a
			// VariableItem.
			keyValue = buildKeyValue(owner.keyNames);
		}

		/**
		 * This is an empty constructor used by the dup operation.
		 * When an item is to be added to the collection, the original
		 * item won't suffice.
		 *
		 * @param	owner			This is the set that holds the entry.
		 *
		 * @exception	Exception 	Returned if the object could not be initialized.
		 */
		KeyEntry(KeyedSet owner) throws Exception {
			// The entry starts without member items, key value or name. The caller must fill them
			// in.
			super(owner.getContext(), owner.getTypeKey(), owner.getName());
			this.owner = owner;
			itemsByName = new Hashtable();
			orderedItems = new Vector();
			keyValue = null;
			name = null;
		}

		/**
		 * The toXml routine generates the XML Element
		 * data for the object.  This may not have anything in it based on the state
		 * of the object.  This is how documents get compacted to remove un-modified
		 * information.
		 * <br>  Each member of the set definition that has an item is written in order.
		 *
		 * @return	An Element object that can be queried for the content information,
		 * or null if there's nothing to do.
		 */
		public Element toXml(boolean createElement) {
			Element xomElt = null;

			// Short-circuit the entire construction process if there
			// is nothing to do for the content.
			if (!createElement && action == null) {
				return xomElt;
			}

			// Build up the mandatory fields.
			xomElt = new Element("key", context.getConfigNamespaceUri());

			this.writeTo(xomElt);

			// If the action is "restoreDefault", then adjust it.
			if (action != null && action.equals("restoreDefault")) {
				// This is the same "restoreDefault" adjustment as in the set, but here writeTo has
				// already run before the action changes.
				if (checked) {
					setAction("merge");
				}
				else {
					setAction("delete");
				}
			}

			if (action != null) {
				xomElt.setAttribute("editOp", action);
			}

			// Build up each element in order.
			SetTypedef setTypeDef = (SetTypedef) getTypeDef();

			// Loop through the members of the collection.
			for (Iterator iter = setTypeDef.getItemIterator(); iter.hasNext(); ) {
				// Members are written in type definition order, because iterating itemsByName (a
				// Hashtable) has no defined order. Items whose names are not members are never
				// written.
				ValueEntry vEntry = (ValueEntry)iter.next();
				SchemaItem item = (SchemaItem)itemsByName.get(vEntry.getName());
				if (item != null) {
					xomElt.addContent(item.toXml(true));
				}
			}

			return xomElt;
		}

		/**
		 * Validate the values for the element.
		 * @param messages
		 * @return 	This returns true if no error messages were generated
	                during the validation operation.
		 * 		This is mainly used as a convenience.
		 */
		public boolean validate(java.util.Vector messages) {

			validateItems(messages, true);

			return messages.isEmpty();
		}

		public boolean validateItems(
			java.util.Vector messages,
			boolean isKey) {

			SetTypedef setTypeDef = (SetTypedef) getTypeDef();

			// Check that all items present in the set are valid
			// for the definition.
			Iterator keyIter = iterator2();
			while (keyIter.hasNext()) {
				VariableItem item = (VariableItem)keyIter.next();
				String name = item.getName();
				ValueEntry entry = setTypeDef.getItem(name);
				if (entry == null) {
					messages.add(
						createError(
							"SetKey illegal member was encountered, member name is "
								+ name
								+ "."));
				}

				// Aggregate the errors for the entry.
				item.validate(messages);

				// Verify the item is the child of a parent.
				if (item.getParent() != this.parent) {
					messages.add(
						createError(
							"SetKey child ptr to parent does not match actual parent ["
								+ item.getXPath()
								+ "]."));
				}
			}

			return messages.isEmpty();
		}

		/**
		 * Look for an item of the given key within the list of items for the object.
		 * @param key
		 * @return
		 */
		public SchemaItem findType(String key) {
			return (SchemaItem) itemsByName.get(key);
		}

		/**
		 * Returns an iterator over the member items.
		 */
		public Iterator iterator2() {
			// Iteration order follows the Hashtable and is unrelated to member order. Use
			// orderedItems or the type definition when the order matters.
			return itemsByName.values().iterator();
		}

		/**
		 * return the number of elements.
		 */
		public int size() {
			return itemsByName.size();
		}

		public String getValue() {
			return keyValue;
		}

		public Object clone() throws CloneNotSupportedException {
			KeyEntry copy = (KeyEntry)super.clone();

			// Initialize the data structures.
			copy.itemsByName = new Hashtable();
			copy.orderedItems = new Vector();

			Iterator incomingIter = iterator2();
			while (incomingIter.hasNext()) {
				SchemaItem incoming = (SchemaItem)incomingIter.next();
				SchemaItem item = (SchemaItem)incoming.clone();
				copy.itemsByName.put(item.getName(), item);
			}

			// Keep the member order of the original entry.
			Iterator orderIter = orderedItems.iterator();
			while (orderIter.hasNext()) {
				SchemaItem ordered = (SchemaItem)orderIter.next();
				copy.orderedItems.add(copy.itemsByName.get(ordered.getName()));
			}

			copy.linkChildren();

			return copy;
		}

		/**
		 * Quick access to the path info
		 * @return
		 */
		public String getXPath() {

			// A cached path takes precedence over the path built from parent and key value.
			if (cachedPath != null) {
				return cachedPath;
			}

			String ret = "Unknown";

			// Build up the localized path.
			try {
				// Any failure, such as a missing parent, yields the path "Unknown" instead of an
				// exception.
				ret = parent.getXPath() + "(" + keyValue + ")";
			} catch (Exception e) {
			}

			return ret;
		}

		/**
		 * This is a convenience method that just builds up the key string.
		 */
		private String buildKeyValue(Vector keyNames) throws ValidationException {
			// Joins the values of the key members in keyNames order with "^" between them and no
			// trailing separator. For members "a" and "b" with values "x" and "y" the result is
			// "x^y"; a single member gives just "x".
			int keyCount = keyNames.size();
			String keyValue = "";
			for (int i = 0; i < keyCount; i++) {
				String testName = (String)keyNames.elementAt(i);
				// Perform the search.
				SchemaItem match = this.findType(testName);
				if (match == null) {
					throw this.createError(
						"SetKey A value for the variable "
							+ testName
							+ " is required.");
				}
				// Aggregate members cannot take part in the key, because only a VariableItem has a
				// single string value.
				if (!(match instanceof VariableItem)) {
					throw this.createError(
						"SetKey key value that is an aggregate data structure was encountered, this is not supported.");
				}
				String val = ((VariableItem)match).getValue();
				keyValue += val;
				if (i != (keyCount - 1)) {
					keyValue += "^";
				}
			}
			return keyValue;
		}

		/**
		 * Sets the cached key value.
		 */
		public void setKeyValue(String aVal) {
			keyValue = aVal;
		}

		/**
		 * The key string is parsed into the key
		 * members and set.
		 */
		public void parseKeyValue(String aVal) throws Exception {
			// Scan the set members to pick off the key values.
			SetTypedef setTypeDef = (SetTypedef) getTypeDef();
			Iterator setKeys = setTypeDef.getItemIterator();
			// The tokens are assigned to the set members in type definition order, and the count
			// must match exactly. StringTokenizer never returns empty tokens, so "x^^y" yields two
			// tokens, not three.
			StringTokenizer tokenizer = new StringTokenizer(aVal, "^");
			while (setKeys.hasNext()) {
				// The member name is a key to the variable within the container.
				String memberName = ((ValueEntry)setKeys.next()).getName();
				if (!tokenizer.hasMoreTokens()) {
					throw createError("Not enough keys in key string.");
				}
				String token = tokenizer.nextToken();
				VariableItem variable =
					(VariableItem)itemsByName.get(memberName);
				// The stored key value is the input string as given, not a string rebuilt from the
				// members.
				variable.setRawValue(token);
			}
			if (tokenizer.hasMoreTokens()) {
				throw createError("Too many keys in key string.");
			}

			// Reset the key value now.
			keyValue = aVal;
		}

		/**
		 * Returns the GUI name to member name map of the owning set.
		 */
		public TreeMap getParentKeyMap() {
			TreeMap ret = null;
			// Returns null without a parent. Any parent other than a KeyedSet fails the cast.
			KeyedSet kSet = (KeyedSet)parent;
			if (kSet != null) {
				ret = kSet.keyMap;
			}
			return ret;
		}

		public Vector getOrderedItems() {
			return orderedItems;
		}
}

}
