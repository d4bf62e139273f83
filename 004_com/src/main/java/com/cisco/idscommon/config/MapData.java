package com.cisco.idscommon.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jdom.Element;

/**
 * The MapData class represents a collection of uniquely keyed records.
 * Each record holds a key and one data member.
 */
public class MapData extends SchemaItem implements ItemCheck
{
    /**
     * MapEntry objects in configuration order. findType, applyIndex and the default-restore swaps
     * all work by position.
     */
    Vector items;
    /**
     * Display name to member name, for each key member.
     */
    TreeMap memberMap;
    /**
     * Key member names in type order.
     */
    Vector keyNames;

    String mapName = null;
    String typeName2 = null;
    String title2 = null;
    String label = null;


    /**
     * Creates a map from its XML configuration.
     * @param parent
     * @param context
     * @param name
     */
    public MapData(Element parent, ConfigManager context, String name)
            throws Exception
    {
        super(parent, context, name);

        items = new Vector();

        // These maps will hold the type and key information.
        //
        memberMap = new TreeMap();
        keyNames = new Vector();

        // keyNames follows the order of the type's entries, and every key string is built and
        // split in that order.
        RangedData mapType = (RangedData)getTypeDef();
        Iterator iter = mapType.getEntryIterator();
        for ( ; iter.hasNext(); )
        {
            ValueEntry entry = (ValueEntry)iter.next();
            keyNames.add(entry.getName());
            String editType = entry.getGuiName();
            if ((editType == null) || (editType.length() == 0))
            {
                // We do not have a GUI name we can use so we will fall back
                //  and use the member name
                editType = entry.getName();
            }
            // Keyed by display name, so the TreeMap sorts by it. When two members share a display
            // name, only the later one is kept.
            memberMap.put(editType, entry.getName());
        }

        typeName2 = mapType.getValueType();
        mapName = mapType.getValueName();
        title2 = mapType.getValueDescription();
        label = mapType.getValueGuiName();

        List children = parent.getChildren();
        for ( Iterator iter2 = children.iterator(); iter2.hasNext(); )
        {
            Element child = (Element)iter2.next();
            // Let the MapEntry process the child.
            MapEntry mapEntry = new MapEntry(this, child);
            // The key string is fixed when the entry is read. Duplicate keys are not rejected here
            // but by validate.
            mapEntry.key = buildKeyString(mapEntry, keyNames);
            // Every entry of the map named "signatures" is flagged updated while the current
            // configuration is being parsed.
            if ((context.isParsingCurrent()) && ("signatures".equals(this.name)))
            {
                mapEntry.setUpdated(true);
            }
            items.add(mapEntry);

            if (context.isAllowEmpty())
            {
                StringBuffer sb = new StringBuffer();
                sb.append("\n");
                sb.append("Created type ["); sb.append(mapEntry.getTypeKey());
                sb.append("] item ["); sb.append(mapEntry.getName());
                sb.append("] key ["); sb.append(mapEntry.getValue());
                sb.append("]\n");
                System.out.println(sb.toString());
            }
        }
    }

    /**
     * Creates an empty map of the given type.
     * @param context
     * @param mapType The type of the map data
     * @param parentname
     */
    public MapData(ConfigManager context, BaseType mapType,
            String parentname) throws Exception
    {
        // Builds the same key tables as the XML constructor, but no entries.
        super(context, mapType.getTypeName(), parentname);

        items = new Vector();

        // These maps will hold the type and key information.
        //
        memberMap = new TreeMap();
        keyNames = new Vector();
        RangedData rangedMapType = (RangedData)getTypeDef();
        Iterator iter = rangedMapType.getEntryIterator();
        for ( ; iter.hasNext(); )
        {
            ValueEntry entry = (ValueEntry)iter.next();
            keyNames.add(entry.getName());
            String editType = entry.getGuiName();
            if ((editType == null) || (editType.length() == 0))
            {
                // We do not have a GUI name we can use so we will fall back
                //  and use the member name
                editType = entry.getName();
            }
            memberMap.put(editType, entry.getName());
        }

        typeName2 = rangedMapType.getValueType();
        mapName = rangedMapType.getValueName();
        title2 = rangedMapType.getValueDescription();
        label = rangedMapType.getValueGuiName();
    }

    /**
     * This method creates an XML element representing this object.
     *
     * @return An XML element representing this configuration item, or
     *         null if nothing needs to be written.
     */
    public Element toXml(boolean deepTest)
    {
        Element result = null;

        // Written for a deep dump, when checked, or when an edit action is pending. Otherwise null
        // is returned and no children are visited.
        boolean outputMe = deepTest || checked || (action != null);        
        if (outputMe)
        {
            // Create an xml element bearing our name, wrapping our contents.
            result = new Element("map",  context.getConfigNamespaceUri());
            
            // No name is needed for data structures within a mapEntry.  The
            // actual name of the containing mapEntry is enough to figure 
            // out who we are.
            boolean writeName = true;
            if (parent != null)
            {
                if ((parent instanceof ListElement.ListEntry) || (parent instanceof MapEntry))
                    writeName = false;
            }
            
            if (writeName == true)
                result.setAttribute("name", name);

            // Rewrites action on this object itself. A later call therefore writes merge or
            // delete, never restoreDefault.
            if ("restoreDefault".equals(action))
            {
            	if (checked)
                    setAction("merge");
            	else	// default is not enabled
                    setAction("delete");
            }

            if (action != null)
            	result.setAttribute("editOp", action);

            /* If deepTest is on, write out all data members, and once we start
               writing out data members, do them as deeptest members. */
            writeTo(result);
            boolean allMembers = deepTest;
            Iterator iter = iterator2();
            for (; iter.hasNext();)
            {
                SchemaItem item = (SchemaItem)iter.next();
                // Children get the same deepTest, so a deep dump stays deep all the way down.
                // Otherwise each child decides from its own state.
                Element itemResult = item.toXml(allMembers);

                if (itemResult != null)
                    result.addContent(itemResult);
            }
        }

        return result;
    }


    /**
     * Validates the collection of data members.
     *
     * The type of the collection is checked for proper size, and its
     * children members are each checked in turn, to the extent possible.
     *
     * @param errors list to fill with errors
     * @return true if no errors were generated, false if list is non-empty
     */
    public boolean validate(Vector errors)
    {
        try
        {
            RangedData mapType = (RangedData)getTypeDef();
            int listSize = items.size();
            // A count outside the range from minimum to maximum throws to the catch below, so no
            // entry is checked at all. For example, with a maximum of 5 and 6 entries, only the
            // "Too many" error is reported.
            if (listSize < mapType.getMinimum())
            {
                throw createError("Too few items(" + listSize + ") are defined, " +
                        "a minimum of " + mapType.getMinimum() +
                        " items must be provided.");
            }
            else if (listSize > mapType.getMaximum())
            {
                throw createError("Too many items(" + listSize + ") are defined, " +
                        "a maximum of " + mapType.getMaximum() +
                        " items can be provided.");
            }

            // Scan all the MapEntries, make sure keys are defined and
            // look for duplicate key values.
            //
            Hashtable keyVector = new Hashtable();

            MapEntry mapEntry = null;

            for (int i = 0; i < listSize; i++)
            {
                mapEntry = (MapEntry)items.elementAt(i);

                // With no key members, any non-empty map fails with the aggregate-key error. An
                // empty map skips the loop and passes.
                if (keyNames.size() == 0)
                {
                    String msg = "A key value that is an aggregate data " +
                            "structure was encountered, this is not supported.";
                    throw createError(msg);
                }

                // Keys are compared as whole strings, so "1^2" and "1^3" differ. Only the first
                // duplicate is reported, because throwing ends the scan.
                if (keyVector.get(mapEntry.getValue()) != null)
                {
                    String msg = "The key value (" + mapEntry.getValue() +
                            ") has already been seen, duplicate " +
                            "values are not allowed.";
                    throw createError(msg);
                }

                // The entry does not exist. Save it.
                keyVector.put(mapEntry.getValue(), mapEntry.getValue());

                // Validate the MapEntry
                mapEntry.validate(errors);
                if (mapEntry.getParent() != this)
                {
                    errors.add(createError("MapData child ptr to parent " +
                            "does not match actual parent [" +
                            mapEntry.getXPath() + "]"));
                }
            }
        }
        catch (ValidationException exc)
        {
            // Prepend our full name to any detected error.
            exc.setHint(getLocation());

            // Save the exception, and fall through to return.
            errors.add(exc);
        }

        // Reflects the whole list, so the result is false if errors already held entries when the
        // method was called.
        return errors.isEmpty();
    }

    /**
     * Looks up an entry by its index in the list.
     *
     * @param itemName A String containing the index of the desired entry.
     * @return A reference to that entry, or null if not found.
     */
    public SchemaItem findType(String itemName)
    {
        SchemaItem result = null;

        try
        {
            // itemName is a position, not a key: "0" is the first entry. A non-number or an
            // out-of-range index gives null, because every exception is swallowed.
            result = (SchemaItem)items.elementAt(Integer.parseInt(itemName));
        }
        catch (Exception exc)
        {
            // do nothing
        }

        return result;
    }


    /**
     * Returns an iterator over the dataMembers.
     *
     * @return An iterator over the dataMembers
     */
    public Iterator iterator2()
    {
        return items.iterator();
    }


    /**
     * Public method which returns the number of dataMembers in the
     * map
     *
     * @return The number of dataMembers.
     */
    public int size()
    {
        return items.size();
    }


    public boolean isDeletable(SchemaItem youth)
        throws Exception
    {
        return applyFlag(youth, false);
    }

    public void applyIndex(SchemaItem youth, int targetIndex)
        throws Exception
    {
        // Inserts without the duplicate-key, parent and path handling of applyFlag. targetIndex
        // must lie between 0 and size(), or Vector throws ArrayIndexOutOfBoundsException.
        items.insertElementAt(youth, targetIndex);
    }

    /**
     * Adds youth as a new entry of this map. Instead of returning false, it throws for a
     * non-MapEntry, a key string already present, a key member unknown to the type, or, with
     * itemTest, a validation failure.
     */
    public boolean applyFlag(SchemaItem youth, boolean itemTest)
        throws Exception
    {
        boolean bResult = true;
        if (!(youth instanceof MapEntry))
            bResult = false;

        // Check to make sure we are not attempting to add a duplicate
        // key.
        MapEntry mapEntry = null;
        if (bResult == true)
        {
            mapEntry = (MapEntry)youth;

            // go through and compare each key with our new item to make sure
            // we aren't trying to add a duplicate.
            Iterator iter = iterator2();
            boolean matchFound = false;
            while ((iter.hasNext()) && (matchFound == false))
            {
                MapEntry innerItem = (MapEntry)iter.next();

                // The first equal key throws, which also ends the loop.
                if (mapEntry.getValue().equals(innerItem.getValue()))
                {
                    throw createError("Cannot add item because the " +
                            "key [" + mapEntry.getValue() +
                            "] already exists.");
                }
            }
        }

        if (bResult == true)
        {
            // If we add a map entry to a new part of the tree we
            //  need to make sure to null out cached path so it gets
            //  rebuilt
            String oldPath = youth.getCachedPath();
            // Cleared so the path is rebuilt under this map. The old value is restored only on the
            // validation failure below.
            youth.cachedPath = null;

            // We must make sure that names on the key are set to their
            //  GUI name (if applicable)
            Iterator iter = mapEntry.getKeyData().iterator2();
            RangedData mapType = (RangedData)getTypeDef();
            while (iter.hasNext())
            {
                SchemaItem item = (SchemaItem)iter.next();
                // get the type and grab its GUI name if applicable
                ValueEntry valueEntry = mapType.getEntry(item.getName());
                // if the name was not found, this is bogus
                if (valueEntry == null)
                {
                    throw createError("Unable to find member name [" +
                                            item.getName() + "]");
                }

                if (valueEntry.getGuiName() != null)
                {
                    item.setTitle(valueEntry.getGuiName());
                }
            }

            // From here on the entry is in items; only the itemTest failure path takes it out
            // again.
            items.add(mapEntry);

            // Entries added for deletion keep their delete action; every other entry is marked
            // merge.
            if ("delete".equals(youth.getAction()) == false)
            {
                mapEntry.setAction("merge");
                // Unmark any server node registered at our path.
                SchemaItem serverEntry = (SchemaItem)context.getItems().get(getXPath());
                if (serverEntry != null)
                {
                    context.getItems().remove(getXPath());
                    context.getItemNames().remove(serverEntry);
                }
            }

            youth.setParent(this);

            linkChildren();

            // If we're supposed to, test each of the keys & values to make
            // sure there aren't any problems.
            if (itemTest == true)
            {
                // On failure the entry is removed and its old cached path restored before the
                // first error is thrown. The setParent and linkChildren calls are not undone.
                Vector mapErrors = new Vector();
                youth.validate(mapErrors);
                if (mapErrors.isEmpty() == false)
                {
                    items.remove(mapEntry);
                    youth.setCachedPath(oldPath);
                    throw (ValidationException)mapErrors.firstElement();
                }
            }
        }

        if (bResult == false)
        {
            throw createError("Unable to add item.");
        }

        return bResult;
    }

    /**
     * Removes the first entry whose key string equals itemName, by way of isVisible. Throws when
     * no entry matches; otherwise returns true or throws.
     */
    public boolean matchesName(String itemName)
        throws Exception
    {
        boolean bResult = false;
        MapEntry mapEntry = null;

        // Look for the entry with the given key.
        //
        boolean foundIt = false;
        Iterator iter = iterator2();
        while ((iter.hasNext() == true) && (foundIt == false))
        {
            mapEntry = (MapEntry)iter.next();

            if (itemName.equals(mapEntry.getValue()))
                foundIt = true;
        }

        if (foundIt == true)
            bResult = isVisible(mapEntry);

        if (bResult == false)
            throw createError("Unable to remove item.");

        return bResult;
    }
    
    public boolean isVisible(SchemaItem target)
        throws Exception
    {
        return isEnabled(target, false);
    }

    /**
     * Removes target from this map. Throws "Unable to remove item." unless target is a MapEntry
     * held in items by identity, neither it nor this map is protected, and its XPath is absent
     * from the default configuration.
     */
    public boolean isEnabled(SchemaItem target, boolean itemTest)
        throws Exception
    {
        boolean bResult = true;
        
        if ((bResult == true) && !(target instanceof MapEntry))
            bResult = false;
        
        if (bResult == true)
        {
	        // Don't remove protected items.
	        if (target.isProtected())
	            bResult = false;
        }
        
        if (bResult == true)
        {
            if (isProtected())
                bResult = false;
        }

        // Set when the item is not found in the current configuration.
        //
        boolean showState = false;
        
        // Items present in the default configuration cannot be removed.
        if (bResult == true)
        {
            String itemPath = target.getXPath();
            Object resultItem = ConfigUtil.findNode(context.getDefaultRoot(), itemPath);
            if (resultItem != null)
            {
                bResult = false;
            }
    	}
        
        if (bResult == true)
        {
            String itemPath = target.getXPath();
            Object resultItem = ConfigUtil.findNode(context.getCurrentRoot(), itemPath);
            if (resultItem != null)
                showState = false;
            else
                showState = true;
        }
        
        MapEntry mapEntry = null;
        Iterator iter = null;
        int iterIndex = 0;
        if (bResult == true)
        {
            mapEntry = (MapEntry)target;
            String itemName = mapEntry.getValue();
            
            // The item must be one of our entries.
            boolean foundit = false;
            iter = items.iterator();
            for (; ((iter.hasNext()) && (foundit == false)); )
            {
                MapEntry mapEntry2 = (MapEntry)iter.next();
                
                // Compared by identity, not by key, so an equal entry from elsewhere is refused.
                if (mapEntry == mapEntry2)
                {
                    foundit = true;
                }
            }

            if (foundit == false)
                bResult = false;
        }

        if (bResult == true)
        {
            // An entry found in the current configuration cannot simply vanish. A delete-marked
            // clone is registered with the context so that it still appears in the merge output.
            if (showState == true)
            {
                // The item is not in the current configuration, so it
                // is simply removed.
                items.remove(mapEntry);
            }
            else
            {
                // We will need to create a proxy node so it will show up
                // in the merge xml.
                MapEntry proxyItem = (MapEntry)mapEntry.clone();

                // Since we cloned the schema item, we need to get the parent
                // pointer linked back up.
                proxyItem.setParent(this);
                proxyItem.linkChildren();
                proxyItem.setAction("delete");

                // Look for the first child of the proxy that is not
                // Defaultable and remove it from the entry.
                Iterator iterxxx = proxyItem.iterator2();
                while (iterxxx.hasNext())
                {
                    Object item = iterxxx.next();
                    if (!(item instanceof Defaultable))
                    {
                        proxyItem.children.remove(((SchemaItem)item).getName());
                        break;
                    }
                }
                // The proxy lives only in the context; the original entry leaves items either way.
                context.addItem(proxyItem);
                
                // Remove the item from the list.  It is being proxied.
                items.remove(mapEntry);
            }
        }
        
        if (bResult == false)
        {
            throw createError("Unable to remove item.");
        }
        
        return bResult;
    }

    public boolean isEmpty(String itemName)
        throws Exception
    {
        boolean bResult = false;
        MapEntry mapEntry = null;

        // Look for the entry with the given key.
        //
        boolean foundIt = false;
        Iterator iter = iterator2();
        while ((iter.hasNext() == true) && (foundIt == false))
        {
            mapEntry = (MapEntry)iter.next();

            if (itemName.equals(mapEntry.getValue()))
                foundIt = true;
        }

        if (foundIt == true)
            bResult = isEditable(mapEntry);

        if (bResult == false)
            throw createError("Unable to remove item.");

        return bResult;
    }

  
    /**
     * Removes an item from the map without validation.
     */
    public boolean isEditable(SchemaItem item)
            throws Exception
    {
        return isAllowed(item, false);
    }
    
    /**
     * Removes an item from a map.
     *
     * The target must be an unprotected entry of this unprotected map.
     *
     * @param target The SchemaItem to be removed from our children
     * @param itemTest indicates whether to perform a test using validate()
     * @exception Exception a ValidationException if the item cannot be removed
     * @return <i>true</i> if the item was deleted. */
    public boolean isAllowed(SchemaItem target, boolean itemTest)
        throws Exception
    {
        boolean bResult = true;
        
        if ((bResult == true) && !(target instanceof MapEntry))
            bResult = false;

        if (bResult == true)
        {
	        // Don't remove protected items.
	        if (target.isProtected())
	            bResult = false;
        }
        
        if (bResult == true)
        {
            if (isProtected())
                bResult = false;
        }

        // The target must be one of our entries.
        //
        MapEntry mapEntry = null;
        String itemName = null;
        int iterIndex = 0;
        if (bResult == true)
        {
            mapEntry = (MapEntry)target;
            itemName = mapEntry.getValue();
            
            boolean foundit = false;
            Iterator iter = items.iterator();
            for (; ((iter.hasNext()) && (foundit == false)); )
            {
                MapEntry mapEntry2 = (MapEntry)iter.next();
                
                if (mapEntry == mapEntry2)
                    foundit = true;
            }

            if (foundit == false)
                bResult = false;
        }

        if (bResult == true)
        {
            // Unlike isEnabled, no default or current configuration check is made and no delete
            // proxy is registered.
            items.remove(mapEntry);
        }

        if (bResult == false)
            throw createError("Unable to remove item.");

        return bResult;
    }

    public boolean isCase(SchemaItem target)
        throws Exception
    {
        return isForced(target, false);
    }
    
    /**
     * Swaps target, found by identity, at the same index for a clone of the entry at the same
     * XPath in the default configuration, or for an empty MapEntry when the default has none. The
     * clone is marked restoreDefault only when the XPath exists in the current configuration.
     */
    public boolean isForced(SchemaItem target, boolean testWithThis)
        throws Exception
    {
        boolean bResult = true;
        
        if (!(target instanceof MapEntry))
            bResult = false;
        
        // Make sure the target is actually a decendant of this object
        // via immediate parent-child relationship.
        if (bResult == true)
        {
            if (this != target.getParent())
                bResult = false;
        }

        // Find the index of the target in our contained items.
        //
        int iterIndex = 0;
        if (bResult == true) 
        {
            boolean foundit = false;
            Iterator iter = items.iterator();
            while ((iter.hasNext()) && (foundit == false))
            {
                SchemaItem item2 = (SchemaItem)iter.next();
                if (target == item2)
                    foundit = true;
                else
                    iterIndex++;
            }
            if (foundit == false)
                bResult = false;
        }

        // Use the item from the default configuration, or a new empty
        // entry if there is none.
        MapEntry defaultItem = null;
        if (bResult == true)
        {
            String itemPath = target.getXPath();
            // Whatever sits at that path in the default configuration must be a MapEntry for this
            // cast.
            defaultItem = ((MapEntry)ConfigUtil.findNode(context.getDefaultRoot(), itemPath));

            if (defaultItem == null)
                defaultItem = new MapEntry(this);
        }
        
        // Only mark the entry as restored when it exists in the current
        // configuration.
        boolean restoreDefault = true;
        if (bResult == true)
        {
            String itemPath = target.getXPath();
            Object resultItem = ConfigUtil.findNode(context.getCurrentRoot(), itemPath);
            if (resultItem == null)
            {
                restoreDefault = false;
            }
        }
        
        
        
        if (bResult == true)
        {

            MapEntry newItem = (MapEntry)defaultItem.clone();
            // Removing and inserting at the same index keeps the entry's position, which findType
            // relies on.
            items.removeElementAt(iterIndex);
            items.insertElementAt(newItem, iterIndex);
            
            if (restoreDefault == true)
            {
            	newItem.setAction("restoreDefault");
            }
            
            newItem.parent = this;
            newItem.linkChildren();

            if (testWithThis == true)
            {
                Vector errorList = new Vector();
                newItem.validate(errorList);
                // When validation fails, the replacement stays in items and only the first error
                // is thrown.
                if (errorList.isEmpty() == false)
                {
                    throw (ValidationException)errorList.firstElement();
                }
            }
        }

        if (bResult == false)
            throw createError("Unable to restore default.");

        return bResult;
    }

    public boolean isFallback(SchemaItem target)
        throws Exception
    {
        return isDefault(target, false);
    }

    /**
     * The same swap as isForced, without marking the clone restoreDefault.
     */
    public boolean isDefault(SchemaItem target, boolean testWithThis)
        throws Exception
    {
        boolean bResult = true;
        
        if (!(target instanceof MapEntry))
            bResult = false;
        
        // Make sure the target is actually a decendant of this object
        // via immediate parent-child relationship.
        if (bResult == true)
        {
            if (this != target.getParent())
                bResult = false;
        }

        // Find the index of the target in our contained items.
        //
        int iterIndex = 0;
        if (bResult == true) 
        {
            boolean foundit = false;
            Iterator iter = items.iterator();
            while ((iter.hasNext()) && (foundit == false))
            {
                SchemaItem item2 = (SchemaItem)iter.next();
                if (target == item2)
                    foundit = true;
                else
                    iterIndex++;
            }
            if (foundit == false)
                bResult = false;
        }

        // Use the item from the default configuration, or a new empty
        // entry if there is none.
        MapEntry defaultItem = null;
        if (bResult == true)
        {
            String itemPath = target.getXPath();
            defaultItem = ((MapEntry)ConfigUtil.findNode(context.getDefaultRoot(), itemPath));

            if (defaultItem == null)
                defaultItem = new MapEntry(this);
        }
        
        if (bResult == true)
        {
            MapEntry newItem = (MapEntry)defaultItem.clone();
            items.removeElementAt(iterIndex);
            items.insertElementAt(newItem, iterIndex);
            
            newItem.parent = this;
            newItem.linkChildren();

            if (testWithThis == true)
            {
                Vector errorList = new Vector();
                newItem.validate(errorList);
                if (errorList.isEmpty() == false)
                {
                    throw (ValidationException)errorList.firstElement();
                }
            }
        }

        if (bResult == false)
            throw createError("Unable to restore default.");

        return bResult;
    }
    
    /**
     * Replaces an entry's data member without validation; false for anything but a MapEntry.
     */
    public boolean isRedirect(SchemaItem target)
        throws Exception
    {
        boolean bResult = true;
        
        if (target instanceof MapEntry)
        {
            bResult = this.replaceEntryChecked((MapEntry)target, false);
        }
        else
            bResult = false;
        
        return bResult;
    }
    
    /**
     * Makes a duplicate of this object. The items vector is copied
     * explicitly, so that each entry is cloned as well.
     *
     * @return A clone of this object.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        // The clone method always makes a shallow copy, so we
        // need to create a new items list, and deep clone
        // each member in the original list.
        //
        MapData mapData = (MapData)super.clone();
        mapData.items = new Vector();

        Iterator iter = iterator2();
        while (iter.hasNext())
        {
            MapEntry origEntry = (MapEntry)iter.next();
            MapEntry newEntry = (MapEntry)origEntry.clone();
            mapData.items.add(newEntry);
        }

        mapData.linkChildren();

        return mapData;
    }

    /**
     * Joins the entries of another MapData into this one.  Entries with
     * a matching key are merged, others are cloned and appended.
     */
    public void onAttach(SchemaItem values)
        throws Exception
    {
        // values must be a MapData. Entries are matched by whole key string, and only the data
        // member named by getMapName is merged; other members of a matching entry are left as they
        // are.
        boolean dupEntryFound = false;

        Iterator iter = ((MapData)values).items.iterator();
        Vector deferredItems = new Vector();
        while (iter.hasNext())
        {
            MapEntry newEntry = (MapEntry)iter.next();

            // search through for the correct entry
            dupEntryFound = false;
            // Only entries present before this call can be matched, because unmatched incoming
            // entries are deferred. Two incoming entries with the same key are therefore both
            // appended.
            Iterator iter2 = items.iterator();
            while ((iter2.hasNext()) && (dupEntryFound == false))
            {
                MapEntry replaceEntry = (MapEntry)iter2.next();
                if (replaceEntry.getValue().equals(newEntry.getValue()))
                {
                    // Merge the data member of the new entry into the
                    // matching entry.
                    //
                    SchemaItem replaceItem = replaceEntry.findType(mapName);
                    SchemaItem newItem = newEntry.findType(mapName);
                    if (newItem != null)
                    {
                        if (replaceItem != null)
                        {
                            replaceItem.onAttach(newItem);
                        }
                        else
                        {
                            SchemaItem swapItem = (SchemaItem)newItem.clone();
                            replaceEntry.children.put(swapItem.getName(), swapItem);
                        }
                    }
                    else
                    {
                    	// When neither side has the member, a default one of type typeName2 is
                    	// added, and only when context.isEnabled() is true.
                    	if (replaceItem == null  && context.isEnabled())
                        {
                            BaseType type = context.getTypedefDocument().getTypedef(this.typeName2);
                            SchemaItem item = SchemaItem.createFromType(type, typeName2, context);
                            item.setName(mapName);
                            replaceEntry.children.put(item.getName(), item);
                            item.onAttach(item);
                        }
                    }
                    // updated is only ever raised here, never cleared.
                    if(newEntry.updated)
                    {
                    	replaceEntry.setUpdated(true);
                    }
                    dupEntryFound = true;
                }
            }

            // we didn't find a match, defer this item to be added later..
            if (dupEntryFound == false)
            {
                // The clone kept here is cloned once more below before it goes into items.
                MapEntry cloneEntry = (MapEntry)newEntry.clone();
                deferredItems.add(cloneEntry);
                cloneEntry.onAttach(cloneEntry);
            }
        } // iter.hasNext()

        // Now add the deferred entries.
        if (deferredItems.isEmpty() == false)
        {
            iter = deferredItems.iterator();
            while (iter.hasNext())
            {
                MapEntry tempEntry = (MapEntry)iter.next();
                MapEntry newEntry = (MapEntry)tempEntry.clone();
                items.add(newEntry);

        		// An entry holds a single data member; create it if missing.
                if (context.isEnabled())
                {
	                // Each appended entry either has onAttach run on its one data member or,
	                // having none, gets a default member named by getMapName.
	                Iterator iter3 = newEntry.iterator2();
                    if (iter3.hasNext() == true)
                    {
            			SchemaItem item = (SchemaItem)iter3.next();
                        item.onAttach(item);
                    }
                	else
                    {
                        BaseType type = context.getTypedefDocument().getTypedef(this.typeName2);
                        SchemaItem item = SchemaItem.createFromType(type, typeName2, context);
                        item.setName(mapName);
                        newEntry.children.put(item.getName(), item);
                    }
                }
            }
        }
    }

    /**
     * Builds the path of one of our entries or of the data member of one
     * of our entries.
     */
    protected String buildPath(SchemaItem sender)
            throws Exception
    {
        String path = null;
        String suffix = new String();
        boolean foundIt = false;
        Iterator iter = iterator2();
        String keyValue = null;
        // A MapEntry sender is matched by equal key string, so the first entry with that key
        // supplies the path. Any other sender must be, by identity, a data member of one of the
        // entries.
        if (sender instanceof MapEntry)
        {
            MapEntry senderEntry = (MapEntry)sender;
            while ((iter.hasNext()) && (foundIt == false))
            {
                MapEntry entry = (MapEntry)iter.next();
                if (senderEntry.getValue().equals(entry.getValue()))
                {
                    keyValue = entry.getValue();
                    foundIt = true;
                }
            }
        }
        else
        {
            // The sender is the data member of one of our entries
            while ((iter.hasNext()) && (foundIt == false))
            {
                MapEntry entry = (MapEntry)iter.next();
                Iterator iter2 = entry.iterator2();
                while ((iter2.hasNext()) && (foundIt == false))
                {
                    if (sender == (SchemaItem)iter2.next())
                    {
                        foundIt = true;
                        keyValue = entry.getValue();
                    }
                }
            }
        }

        if (foundIt == false)
            throw new Exception("Unable to locate matching value");

        if (path == null)
            path = name + "(" + keyValue + ")" + suffix;

        // For example, name "m" and key "3^1" give "m(3^1)" before buildPathWith.
        return buildPathWith(this, path);
    }

    /**
     * Creates a new entry from a '^' separated key string.  Trailing keys
     * may be omitted for members that accept an empty value.
     */
    public SchemaItem createItem(String keyString)
        throws Exception
    {
        // StringTokenizer never yields empty tokens. "1^^2" gives two tokens, and a leading or
        // trailing '^' adds none. So only trailing members can be left empty, and only by omitting
        // them. For example, with key names a, b and c, the string "1^2" leaves c to the rule
        // below.
        StringTokenizer tokenizer = new StringTokenizer(keyString, "^");
        Hashtable keyValues = new Hashtable();
        Iterator iter = keyNames.iterator();
        while (iter.hasNext())
        {
            String memberName = (String)iter.next();
            if (tokenizer.hasMoreTokens())
            {
                keyValues.put(memberName, tokenizer.nextToken());
                continue;
            }

            // An omitted member gets "" only when its type is a string type with minimum length 0
            // or a list type with minimum entries 0. Any other omitted member fails the whole
            // call.
            boolean mayBeEmpty = false;
            ValueEntry valueEntry = ((RangedData)getTypeDef()).getEntry(memberName);
            BaseType memberType = context.getTypedefDocument().getTypedef(valueEntry.getType());
            if (memberType instanceof TextSetting)
            {
                if (((TextSetting)memberType).getMinLength() == 0)
                {
                    mayBeEmpty = true;
                    keyValues.put(memberName, "");
                }
            }
            else if ((memberType instanceof ListType) && (((ListType)memberType).getMinCount() == 0))
            {
                mayBeEmpty = true;
                keyValues.put(memberName, "");
            }

            if (mayBeEmpty == false)
                throw createError("Not enough keys in key string.");
        }

        if (tokenizer.hasMoreTokens())
            throw createError("Too many keys in key string.");

        return createItemFromKeys(keyValues);
    }

    /**
     * Creates a new entry from a table of key member names and values.
     */
    public SchemaItem createItemFromKeys(Hashtable keyValues)
        throws Exception
    {
        RangedData mapType = (RangedData)getTypeDef();
        // keyNames holds every entry of the type. Equal sizes, together with the name check below,
        // therefore mean each key member gets exactly one value.
        if (keyValues.size() != keyNames.size())
        {
            throw new Exception("Key size [" + keyValues.size() +
                    "] does not match map keysize [" + keyNames.size() + "]");
        }

        Set providedNames = keyValues.keySet();
        Iterator nameIter = providedNames.iterator();
        while (nameIter.hasNext())
        {
            String memberName = (String)nameIter.next();
            if (mapType.getEntry(memberName) == null)
                throw new Exception("Key member not found in typedef");
        }

        String keyString = new String();
        Iterator iter = keyNames.iterator();
        while (iter.hasNext())
        {
            String keyValue = (String)keyValues.get((String)iter.next());
            if (keyValue != null)
                keyString = keyString + keyValue;
            if (iter.hasNext())
                keyString = keyString + "^";
        }

        MapEntry mapEntry = new MapEntry(this);
        MapKey keyData = new MapKey(this);
        keyData.setNullable(true);
        keyData.setName("key");

        Iterator entryIter = mapType.getEntryIterator();
        while (entryIter.hasNext())
        {
            ValueEntry entry = (ValueEntry)entryIter.next();
            String typeString = entry.getType();
            BaseType keyType = context.getTypedefDocument().getTypedef(typeString);
            if (keyType == null)
                throw new Exception("Unable to find typedef");

            VariableItem keyItem = new VariableItem(context, keyType, entry.getName());
            keyItem.setRawValue((String)keyValues.get(entry.getName()));
            if (entry.getGuiName() != null)
            {
                keyItem.setTitle(entry.getGuiName());
            }
            keyData.entries.put(keyItem.getName(), keyItem);
            keyData.orderedEntries.add(keyItem);
        }

        mapEntry.setKeyData(keyData);
        // The entry's key string comes from the key members just built, in keyNames order. The
        // entry is returned without being added to items.
        mapEntry.key = buildKeyString(mapEntry, keyNames);

        SchemaItem member = SchemaItem.createFromType(
                context.getTypedefDocument().getTypedef(typeName2), typeName2, context);
        member.setName(mapName);
        mapEntry.children.put(member.getName(), member);
        mapEntry.linkChildren();

        return mapEntry;
    }

    /**
     * Creates a new entry with empty key values and a new data member.
     */
    public SchemaItem createDefaultItem()
        throws Exception
    {
        RangedData mapType = (RangedData)getTypeDef();
        MapEntry mapEntry = new MapEntry(this);
        MapKey keyData = new MapKey(this);
        keyData.setNullable(true);
        keyData.setName("key");

        Iterator entryIter = mapType.getEntryIterator();
        while (entryIter.hasNext())
        {
            ValueEntry entry = (ValueEntry)entryIter.next();
            String typeString = entry.getType();
            BaseType keyType = context.getTypedefDocument().getTypedef(typeString);
            if (keyType == null)
                throw new Exception("Unable to find typedef");

            VariableItem keyItem = new VariableItem(context, keyType, entry.getName());
            if (entry.getGuiName() != null)
            {
                keyItem.setTitle(entry.getGuiName());
            }
            keyData.entries.put(keyItem.getName(), keyItem);
            keyData.orderedEntries.add(keyItem);
        }

        // The key members have no values, and the key string stays null until setKey or
        // setKeyString is called.
        mapEntry.setKeyData(keyData);

        SchemaItem member = SchemaItem.createFromType(
                context.getTypedefDocument().getTypedef(typeName2), typeName2, context);
        member.setName(mapName);
        mapEntry.children.put(member.getName(), member);
        mapEntry.linkChildren();

        return mapEntry;
    }

    public boolean replaceEntry(MapEntry replacement)
        throws Exception
    {
        return replaceEntryChecked(replacement, false);
    }

    /**
     * Replaces the data member of the entry with the same key as the
     * given entry.
     */
    public boolean replaceEntryChecked(MapEntry replacement, boolean itemTest)
        throws Exception
    {
        boolean bResult = true;
        // The target entry is found by the path segment "(key)", for example "(3^1)".
        MapEntry target = (MapEntry)findItem(new String("(" + replacement.getValue() + ")"));
        if (target == null)
            throw createError("Unable to find item to be replaced");

        SchemaItem oldItem = null;
        Iterator iter = target.iterator2();
        if (iter.hasNext())
            oldItem = (SchemaItem)iter.next();

        // replacement must hold at least one member; on an empty iterator, next() throws
        // NoSuchElementException.
        SchemaItem newItem = (SchemaItem)replacement.iterator2().next();
        target.children.put(newItem.getName(), newItem);
        // An entry holds one data member. The put replaces the old member only when the new one
        // has the same name. Any other name leaves two members, for example "a" and "b", so the
        // new one is taken out again and the call fails. An entry that was empty simply takes the
        // new member.
        if (target.size() != 1)
        {
            target.children.remove(newItem.getName());
            throw createError("Could not replace item");
        }

        linkChildren();

        if (itemTest == true)
        {
            Vector errorList = new Vector();
            newItem.validate(errorList);
            if (errorList.isEmpty() == false)
            {
                // The old member shares the new one's name, by the check above, so putting it back
                // overwrites the new one. If the entry was empty, the new member stays.
                if (oldItem != null)
                    target.children.put(oldItem.getName(), oldItem);
                throw createError("Replacement item failed validation");
            }
        }

        // merge is set only after every check has passed.
        target.setAction("merge");
        return bResult;
    }

    /**
     * Tells whether another entry may be added without exceeding the
     * maximum number of items.
     */
    public boolean canAddItem()
    {
        boolean bResult = true;
        RangedData mapType = (RangedData)getTypeDef();
        // For example, with a maximum of 10 and 10 entries, the result is false.
        if (items.size() >= mapType.getMaximum())
            bResult = false;
        return bResult;
    }


    public Vector getKeyNames()
    {
        return keyNames;
    }

    public String getMapName()
    {
        return mapName;
    }


    public String getTypeName2()
    {
        return typeName2;
    }


    public String getTitle2()
    {
        return title2;
    }


    public String getLabel()
    {
        return label;
    }
    
    public int getMinItems()
    {
        RangedData rangedData = (RangedData)getTypeDef();
        return rangedData.getMinimum();
    }

    public int getMaxItems()
    {
        RangedData rangedData = (RangedData)getTypeDef();
        return rangedData.getMaximum();
    }


    public TreeMap getMemberMap()
    {
        return memberMap;
    }


    /**
     * null when memberName is not a key member of the type.
     */
    public BaseType getMemberType(String memberName)
    {
        BaseType entryType = null;

        RangedData ourTypeDef = (RangedData)getTypeDef();
        ValueEntry valueEntry = ourTypeDef.getEntry(memberName);
        if (valueEntry != null)
        {
            entryType = context.getTypedefDocument().getTypedef(valueEntry.getType());
        }

        return entryType;
    }


    /**
     * Exact whole-key match. The first match wins, and null is returned when nothing matches.
     */
    public MapEntry getItemByKey(String key)
    {
        MapEntry entry = null;
        Iterator iter = items.iterator();

        while (iter.hasNext() == true)
        {
            entry = (MapEntry)iter.next();

            if (entry.getValue().equals(key))
            {
                return entry;
            }
        }

        return null;
    }

    
    /**
     * Builds the entry's key string from the values of the key members, taken in keyNames order
     * and joined by '^' with no trailing separator. For example, members a and b with values "3"
     * and "1" give "3^1". Throws if the entry has no key data, if a member is missing, or if a
     * member is not a VariableItem.
     */
    private String buildKeyString(MapEntry item, Vector keyNames)
        throws ValidationException
    {
        int keyCount = keyNames.size();
        int keyIndex = 0;
        String memberName = null;
        TypeContainer keyList = null;
        
        // Construct the key from the key members of the item.
        String keyString = "";

        keyList = item.getKeyData();
        if (keyList != null)
        {
            for (keyIndex = 0; keyIndex < keyCount; keyIndex++)
            {
                TypeContainer memberList = keyList;
                memberName = (String)keyNames.elementAt(keyIndex);

                SchemaItem keyMember = memberList.findType(memberName);

                if (keyMember == null)
                {
                    throw createError("A value for the variable " + memberName +
                                      " is required.");
                }

                // Only simple variables can be used as keys.
                //
                if (!(keyMember instanceof VariableItem))
                {
                    String msg = "A key value that is an aggregate data structure was encountered, this is not supported.";
                    throw createError(msg);
                }
                String keyValue = ((VariableItem)keyMember).getValue();

                keyString += keyValue;

                // Separate the key values, without a trailing '^'.
                if (keyIndex != keyCount - 1)
                {
                    keyString += "^";
                }
            }

            // the key is all set, store it
            return keyString;
        }
        else
        {
            throw createError("Key not found.");
        }
    }

    /**
     * Checks a table of key member names and values against the key
     * definition of this map.
     *
     * @return the list of errors found
     */
    public Vector getKeyErrors(Hashtable keyValues)
        throws Exception
    {
        // Returns a new list each time.
        Vector errors = new Vector();
        checkKeyValues(errors, keyValues);
        return errors;
    }

    public void checkKeyValues(Vector errors, Hashtable keyValues)
        throws Exception
    {
        // Reports each type entry missing from keyValues. Names in keyValues that are not type
        // entries are ignored.
        RangedData mapType = (RangedData)getTypeDef();
        Iterator iter = mapType.getEntryIterator();
        while (iter.hasNext())
        {
            ValueEntry entry = (ValueEntry)iter.next();
            boolean foundIt = false;
            Iterator nameIter = keyValues.keySet().iterator();
            while ((nameIter.hasNext()) && (foundIt == false))
            {
                String memberName = (String)nameIter.next();
                if (entry.getName().equals(memberName))
                    foundIt = true;
            }

            if (foundIt == false)
            {
                errors.add(new ValidationException("A required key variable was not "
                        + "found, member name is " + entry.getName() + ".",
                        mapType.getTypeName()));
            }
        }

        // A temporary key built from the selected members only, holding their raw values. It is
        // validated with doChild false.
        MapKey keyData = new MapKey(this);
        keyData.setNullable(true);
        keyData.setName("key");
        Iterator entryIter = mapType.getEntryIterator();
        while (entryIter.hasNext())
        {
            ValueEntry entry = (ValueEntry)entryIter.next();
            if (entry.isSelected())
            {
                String typeString = entry.getType();
                BaseType keyType = context.getTypedefDocument().getTypedef(typeString);
                VariableItem keyItem = new VariableItem(context, keyType, entry.getName());
                keyItem.setRawValue((String)keyValues.get(entry.getName()));
                keyData.entries.put(keyItem.getName(), keyItem);
            }
        }

        // Links are set first, because validateKeys reports any member whose parent is not the
        // key.
        keyData.setParent(this);
        keyData.linkChildren();
        keyData.validateKeys(errors, false);
    }



    /**
     * One record of a MapData. keyData holds the key members, children holds one data member named
     * by the map's getMapName, and key holds the '^'-joined key string used for matching and
     * paths.
     */
    public static class MapEntry
        extends SchemaItem
        implements Defaultable
    {
        Hashtable children;
        String key;
        MapKey keyData;
        
        private final MapData mapData;

        /**
         * Raised for entries read into a "signatures" map from the current configuration, and
         * carried over by onAttach.
         */
        boolean updated;

        public MapEntry(MapData parent, Element xmlConfig)
            throws Exception
        {
            super(xmlConfig, parent.getContext(), parent.getTypeKey());
            this.mapData = parent;
            children = new Hashtable();
            keyData = null;

            key = null;
            updated = false;

            Iterator elemIter = xmlConfig.getChildren().iterator();

            RangedData mapType = (RangedData)getTypeDef();
            SchemaItem temporaryMember = null;
            while (elemIter.hasNext())
            {
                Element elemEntry = (Element)elemIter.next();
                String sectionName = elemEntry.getName();
                if ("key".equals(sectionName))
                {
                    keyData = new MapKey(parent, elemEntry);
                    keyData.setNullable(true);
                    keyData.setName("key");
                }
                else
                {
                    // Any other child is the data member of the entry.
                    String keyType = parent.getTypeName2();
                    temporaryMember = SchemaItem.create(elemEntry, context, keyType);
                    temporaryMember.setName(parent.getMapName());
                    // All non-key children share the name from getMapName, so only the last one is
                    // kept.
                    children.put(temporaryMember.getName(), temporaryMember);
                }
            }

            // We have to have a key in there
            if (keyData == null)
                throw new Exception("MapEntry could not find key");

            if (context.isEnabled() == false)
                return;

            if (temporaryMember == null)
            {
                BaseType type = context.getTypedefDocument().getTypedef(parent.typeName2);
                temporaryMember = SchemaItem.createFromType(type, parent.getTypeName2(), context);
                temporaryMember.setName(parent.getMapName());
                children.put(temporaryMember.getName(), temporaryMember);
            }
        }

        /**
         * The entry starts with no key data, no data member and a null name; callers fill these
         * in.
         */
        MapEntry(MapData owner)
            throws Exception
        {
            super(owner.getContext(), owner.getTypeKey(), owner.getName());
            this.mapData = owner;
            children = new Hashtable();
            key = null;
            keyData = null;
            updated = false;
            name = null;
        }

        /*
         * Generates the xml for the mapEntry, or null if nothing needs
         * to be written.
         */
        public Element toXml(boolean deepTest)
        {
            Element result = null;
            boolean outputMe = deepTest;

            if ((outputMe == false) && (action != null))
                outputMe = true;

            // An entry with no action of its own is still written when the map is checked and its
            // data member is checked or has an action.
            if (outputMe == false)
            {
                // If the parent has been checked, output the entry when
                // its data member is checked or edited.
                //
                if (parent.isChecked())
                {
                    Iterator iter = iterator2();
                    if (iter.hasNext())
                    {
                    	SchemaItem item = (SchemaItem)iter.next();
                    	if (item.isChecked() || (item.getAction() != null))
                    		outputMe = true;
                    }
                }
            }

    		if (outputMe == true)
    		{
	            result = new Element("mapEntry",  context.getConfigNamespaceUri());

	            writeTo(result);

	            // Same one-way rewrite of restoreDefault as in MapData.toXml: merge when checked,
	            // delete when not.
	            if ("restoreDefault".equals(action))
	            {
	            	if (checked)
	            	{
	                    setAction("merge");
	            	}
	            	else	// default is not enabled
	            	{
	                    setAction("delete");
	            	}
	            }

	            if (action != null)
	            	result.setAttribute("editOp", action);

	            // The key is always written in full so the entry can be identified; keyData must
	            // be set.
	            Element keyElem = keyData.toXml(true);
	            result.addContent(keyElem);

	            // A mapEntry should only contain one item.
	    		//
	            Iterator iter = iterator2();
	            // Only one data member is written, in line with the one-member rule.
	            boolean allMembers = deepTest;
	            if (iter.hasNext() == true)
	            {
	                SchemaItem item = (SchemaItem)iter.next();
	                Element itemResult = item.toXml(allMembers);
	                if (itemResult != null)
	                    result.addContent(itemResult);
	            }
    		}

            return result;
        }


        public boolean validate(Vector errors)
        {
            Iterator iter = iterator2();

            // A missing key and a missing data member are both reported; neither check stops the
            // other.
            if (keyData != null)
                keyData.validate(errors);
            else
                errors.add(createError("MapEntry does not contain a key"));

            // Only the first data member is checked.
            //
            if (iter.hasNext() == true)
            {
                SchemaItem item = (SchemaItem)iter.next();
                item.validate(errors);

                if (item.getParent() != this)
                {
                    errors.add(createError("MapEntry child ptr to parent " +
                                           "does not match actual parent [" +
                                           item.getXPath() + "]."));
                }
            }
            else
            {
                errors.add(createError("MapEntry does not contain a data member"));
            }

            return errors.isEmpty();
        }


        public SchemaItem findType(String itemName)
        {
            return (SchemaItem)children.get(itemName);
        }


        public Iterator iterator2()
        {
            // children is a Hashtable, so iteration order is unspecified. With a single member,
            // "first" is still well defined.
            return children.values().iterator();
        }


        public int size()
        {
            return children.size();
        }


        // The key string of the entry; key values are separated by '^'.
        public String getValue()
        {
            return key;
        }

        public void setKey(String key)
        {
            this.key = key;
        }

        /**
         * Writes a '^'-separated key string onto the key members. It needs exactly one non-empty
         * token per type entry, in type order. For example, "3^1" sets a to 3 and b to 1.
         */
        public void setKeyString(String keyString)
            throws Exception
        {
            RangedData mapType = (RangedData)getTypeDef();
            Iterator keyIter = mapType.getEntryIterator();

            StringTokenizer keyMate = new StringTokenizer(keyString, "^");

            // Update both the named and the ordered key members with the
            // values from the key string.
            //
            Iterator iter2 = keyData.orderedEntries.iterator();
            while (keyIter.hasNext() == true)
            {
                // Get the type of the current key from the schema file.
                //
                ValueEntry keyEntry = (ValueEntry)keyIter.next();
                String keyName1 = keyEntry.getName();

                if (keyMate.hasMoreTokens())
                {
                    String keyValue = keyMate.nextToken();

                    VariableItem key2 = (VariableItem)keyData.entries.get(keyName1);
                    key2.setRawValue(keyValue);
                    // orderedEntries is taken to be in type order, as every builder of a MapKey
                    // adds it.
                    key2 = (VariableItem)iter2.next();
                    key2.setRawValue(keyValue);
                }
                else
                {
                    throw createError("Not enough keys in key string.");
                }
            }

            if (keyMate.hasMoreTokens())
            {
                throw createError("Too many keys in key string.");
            }

            // key changes only once the token count has checked out. Members are written as the
            // tokens are read, though, so when either error is thrown the earlier members already
            // hold their new values.
            String oldKey = key;
            key = keyString;

            // Replace the old key in a previously calculated path.
            //
            if (cachedPath != null)
            {
                // The last occurrence is this entry's own segment. For example, "m(3^1)" with the
                // old key "3^1" and the new key "4^1" becomes "m(4^1)".
                int keyPos = cachedPath.lastIndexOf(oldKey);
                if (keyPos != -1)
                {
                    cachedPath = cachedPath.substring(0,keyPos) + key +
                            cachedPath.substring(keyPos + oldKey.length());
                }
            } // previously calculated
        }

        public TreeMap getMemberMap()
        {
            // parent must be a MapData; without a parent the result is null.
            MapData ourParent = (MapData)parent;
            TreeMap memberMap = null;

            if (ourParent != null)
            {
                memberMap = ourParent.memberMap;
            }

            return memberMap;
        }
        

        public Object clone()
        	throws CloneNotSupportedException
        {
            // We need to perform special handling for the 'children'
            // hashmap, which will not get cloned as part of the default
            // clone() mechanism.
            //
            MapEntry result = (MapEntry)super.clone();

            result.children = new Hashtable();
            Iterator iter = iterator2();
            while (iter.hasNext())
            {
                SchemaItem item = (SchemaItem)iter.next();
                SchemaItem result2 = (SchemaItem)item.clone();
                result.children.put(result2.getName(), result2);
            }

            // The clone() will not make a copy of keyData, so we
            // make it happen now.
            //
            if (keyData != null)
                result.keyData = (MapKey)keyData.clone();

            result.linkChildren();

            return result;
        }


        public MapKey getKeyData()
        {
        	return keyData;
        }


        public void setKeyData(MapKey keyData)
        {
        	this.keyData = keyData;
        }


        public boolean isSignatures()
        {
        	boolean result = false;
        	// The whole XPath must match: "signatures(", digits, '^', digits, ")". Either digit
        	// run may be empty, so both "signatures(12^4)" and "signatures(^)" match. Anything
        	// before "signatures" prevents a match.
        	if (Pattern.matches("signatures\\([0-9]*\\^[0-9]*\\)", getXPath()))
        		result = true;
        	return result;
        }
        

        public boolean isUpdated()
        {
            return updated;
        }
        
        public void setUpdated(boolean updated)
        {
            this.updated = updated;
        }


        // If the cached path has already been calculated, return that
        // result instead of generating it based on location.
        //
        public String getXPath()
        {
            // A built path is not stored here; only a cachedPath set elsewhere short-cuts the
            // build. Errors during the build give "Unknown".
            if (cachedPath != null)
                return cachedPath;

            String xpath = "Unknown";  // don't return null
            try
            {
                // no parent in hand
                //
                if (parent == null)
                {
                    String hardpathString = "(" + key + ")";
                    xpath = hardpathString;
                }
                // special case for the virtual root element
                //
                else
                {
                    if ("_root_".equals(parent.getName()))
                    {
                        xpath = name;
                    }
                    else
                    {
                        // For example, parent path "m" and key "3^1" give "m(3^1)".
                        String pathString = parent.getXPath();
                        StringBuffer sb = new StringBuffer();
                        sb.append(pathString);

                        sb.append("("); sb.append(key); sb.append(")");
                        xpath = sb.toString();
                    }
                }
            }
            catch (Exception exc)
            {
                // do nothing
            }

            return xpath;
        }
		
        // Returns the cached path if there is one, else asks the parent
        // to build it.
        //
        protected String buildPath(SchemaItem sender)
                throws Exception
        {
            if (cachedPath != null)
                return cachedPath;

            String xpath = "Unknown";  // don't return null
            try
            {
                // no parent in hand
                //
                if (parent == null)
                {
                    String hardpathString = "(" + key + ")";
                    xpath = hardpathString;
                }
                // special case for the virtual root element
                //
                else if ("_root_".equals(parent.getName()))
                {
                    xpath = name;
                }
                else
                {
                    // The parent map matches this entry by its key string.
                    xpath = parent.buildPath(this);
                }
            }
            catch (Exception exc)
            {
                // do nothing
            }

            return xpath;
        }
        
    }


    /**
     * The MapKey holds the key members of a map entry, both by name and
     * in the order defined by the schema.
     */
    public static class MapKey
        extends SchemaItem
        implements TypeContainer
    {
        Hashtable entries;
		Vector orderedEntries;
        /**
         * Never set by the constructors. Only setOwner fills it, and getOwnerMemberMap returns
         * null until then.
         */
        MapEntry owner;
		
        private final MapData mapData;

        MapKey(MapData owner,  Element xmlConfig)
                throws Exception
        {
            super(xmlConfig, owner.getContext(), owner.getTypeKey());
            this.mapData = owner;
            entries = new Hashtable();
			orderedEntries = new Vector();
            this.owner = null;

            Iterator iter = xmlConfig.getChildren().iterator();

            RangedData mapType = (RangedData)getTypeDef();
            while (iter.hasNext())
            {
                Element elem = (Element)iter.next();
                // Each child names its member in the "name" attribute, which must be a key member
                // of the type. A repeated name replaces the earlier member.
                String itemName = elem.getAttributeValue("name");

                ValueEntry valueEntry = mapType.getEntry(itemName);
                if (valueEntry == null)
                {
                    String msg = "Unable to find member name [" + itemName + "]";
                    throw createError(msg);
                }
                String typeString = valueEntry.getType();

                SchemaItem element = new VariableItem(elem, context, typeString);
                element.setNullable(true);
                if (valueEntry.getGuiName() != null)
                {
                    element.setTitle(valueEntry.getGuiName());
                }

                ConfigUtil.applyEdit(element, valueEntry);
                entries.put(element.getName(), element);
            }

            // Now fill in empty holes in the key that were not provided,
            // and keep the members in schema order.
            iter = mapType.getEntryIterator();
            while (iter.hasNext() == true)
            {
                ValueEntry elem = (ValueEntry)iter.next();
                SchemaItem item = (SchemaItem)entries.get(elem.getName());

                // Members absent from the XML get a typed default, so every type entry ends up
                // present. clone and setKeyString rely on that.
                if (item == null)
                {
                    BaseType type = context.getTypedefDocument().getTypedef(elem.getType());
                    item = SchemaItem.createFromType(type, elem.getName(), context);
                    ConfigUtil.applyEdit(item, elem);

                    orderedEntries.add(item);
                    entries.put(item.getName(), item);
                }
                else
                {
                    // Place the item into order
                    orderedEntries.add(item);
                }
            }
        }

        /**
         * Starts empty. Callers add each member to both entries and orderedEntries.
         */
        MapKey(MapData parent)
                throws Exception
        {
            super(parent.getContext(), parent.getTypeKey(), parent.getName());
            this.mapData = parent;
            entries = new Hashtable();
			orderedEntries = new Vector();
            owner = null;
        }


        /*
         * Generates the "key" element with the key members in schema order.
         */
        public Element toXml(boolean deepTest)
        {
            Element result = null;

            RangedData rangedData = (RangedData)getTypeDef();
            Iterator iter = rangedData.getEntryIterator();

            result = new Element("key",  context.getConfigNamespaceUri());

            // Written in type order rather than Hashtable order; members whose names are not in
            // the type are left out.
            while (iter.hasNext() == true)
            {
                ValueEntry memberSetting = (ValueEntry)iter.next();

                SchemaItem element = (SchemaItem)entries.get(memberSetting.getName());
                if (element != null)
                {
                    Element creator = element.toXml(true);
                    result.addContent(creator);
                }
            }

            return result;
        }


        public boolean validate(Vector errors)
        {
            validateKeys(errors, true);

            return errors.isEmpty();
        }


        /**
         * Checks the key members against the key definition of the
         * schema.
         */
        public boolean validateKeys(Vector errors, boolean doChild)
        {
            RangedData mapType = (RangedData)getTypeDef();
            Iterator iter = mapType.getEntryIterator();

            // Make sure that each of the listed selected keys has a
            // corresponding value.
            while (iter.hasNext() == true)
            {
                ValueEntry entry = (ValueEntry)iter.next();
                // Only selected type entries are required to be present.
                if (entry.isSelected())
                {
                    boolean isBorn = false;
                    String entryName = entry.getName();

                    // find this member in the key
                    Iterator iter2 = iterator2();
                    while ((iter2.hasNext() == true) && (isBorn == false))
                    {
                        VariableItem mapItem = (VariableItem)iter2.next();
                        String mapItemName = mapItem.getName();

                        if (entryName.equals(mapItemName))
                        {
                            isBorn = true;
                        }
                    }

                    // the key has not been provided.
                    //
                    if (isBorn == false)
                    {
                        String msg = "A required key variable was not "
                                + "found, member name is "
                                	+ entryName + ".";
                        errors.add(new ValidationException(msg, mapType.getTypeName()));
                    }
                }
            }

            // Verify that all keys that were present were defined as
            // keys in the schema file.
            //
            iter = iterator2();
            while (iter.hasNext() == true)
            {
                VariableItem key = (VariableItem)iter.next();
                String keyName = key.getName();

                // the member name is not a true key, but it was presented.
                //
                ValueEntry entry = mapType.getEntry(keyName);
                // An unknown member is reported but still validated below.
                if (entry == null)
                {
                    String msg = "An illegal member of the map was " +
                            "encountered, member name is " +
                            	keyName + ".";
                    errors.add(createError(msg));
                }

                // make sure it validates
                key.collectErrors(errors, doChild);

                if (key.getParent() != this)
                {
                    errors.add(createError("MapKey child ptr to parent " +
                            "does not match actual parent [" +
                                    key.getXPath() + "]."));
                }
            }

            return errors.isEmpty();
        }


        public SchemaItem findType(String itemName)
        {
            return (SchemaItem)entries.get(itemName);
        }


        public Iterator iterator2()
        {
            return entries.values().iterator();
        }


        public int size()
        {
            return entries.size();
        }


        public Object clone()
            throws CloneNotSupportedException
        {
            // We need to perform special handling for the 'entries'
            // hashmap, which will not get cloned as part of the default
            // clone() mechanism.
            //
            MapKey result = (MapKey)super.clone();
            result.entries = new Hashtable();
			result.orderedEntries = new Vector();

            RangedData rangedData = (RangedData)getTypeDef();
            Iterator iter = rangedData.getEntryIterator();
            while (iter.hasNext() == true)
            {
                ValueEntry entry = (ValueEntry)iter.next();
                // Walks the type entries, so every type entry must be present in entries. Members
                // not in the type are not carried into the clone.
                SchemaItem temp = (SchemaItem)entries.get(entry.getName());
                SchemaItem temp2 = (SchemaItem)temp.clone();
                result.entries.put(temp2.getName(), temp2);
				result.orderedEntries.add(temp2);
            }

            result.linkChildren();

            return result;
        }

        public String getXPath()
        {
            // A key's path is just its name, "key" as set by its builders.
            return name;
        }


        public MapEntry getOwner()
        {
            return owner;
        }

        public void setOwner(MapEntry owner)
        {
            this.owner = owner;
        }


		public Vector getOrderedEntries()
		{
			return orderedEntries;
		}


        public TreeMap getOwnerMemberMap()
        {
            TreeMap map = null;

            if (owner != null)
            {
                map = owner.getMemberMap();
            }

            return map;
        }
    }
}
