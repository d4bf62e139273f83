package com.cisco.idscommon.data.eventaction;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;
import java.util.Vector;

/**
 * TargetValueList is a SortedObjectContainer implementation that manages
 * TargetValue instances and writes their changes to the event action
 * rules configuration.
 */
public class TargetValueList extends SortedObjectContainer
{
    // Constants
    public static final String TARGET_VALUE = "target-value";
    
    // Attributes
    private ConfigManager rules = null;
    
    /**
     * Basic TargetValueList constructor.
     * 
     * @param baseObj instance to initialize from
     */
    public TargetValueList(IDSObject baseObj)
    {
        // Entries appear only after parse. Add, update, remove and createItem dereference the
        // rules handle, so parse or fetchRules must run first.
        super(baseObj);
    }
    
    /**
     * Parse the configuration source and generate the TargetValuelist.
     * 
     * @exception Exception an exception occurred during parsing
     */
    public void parse() throws Exception
    {
        // The list is cleared before the rules are fetched. If fetchRules throws, the list is left
        // empty rather than holding entries from an earlier parse.
        clear();
        
        fetchRules();
        
        loadItems();
    }
    
    /**
     * Retrieve the event action rules from the sensor.
     */
    public void fetchRules()
    {
        // The parent must be a Sensor. A missing eventActionRules component causes an
        // IllegalArgumentException.
        rules = ((Sensor)getParent2()).getComponentIdconf("eventActionRules");
        if(rules == null)
            throw new IllegalArgumentException();
    }
    
    /**
     * Add a new TargetValue.
     * 
     * @param value the TargetValue to add
     * @exception Exception an exception occurred during adding
     */
    public void add(TargetValue value) throws Exception
    {
        if(value == null)
            throw new IllegalArgumentException();
        
        Vector errors = new Vector();
        
        // If the target-value map is missing or is of another type, nothing is validated or
        // written and no error is raised.
        SchemaItem item = rules.getWorkingRoot().findItem(TARGET_VALUE);
        if(item != null && item instanceof MapData)
        {
            MapData itemData = (MapData)item;

            // The key is looked up wrapped in parentheses; a key of abc is searched for as
            // "(abc)".
            MapData.MapEntry entry;

            // Look up the entry for the parenthesized key
            entry = (MapData.MapEntry)itemData.findItem(
                    "(" + value.getObjectKey() + ")");

            // Check fields to validate
            if(!validateSetting(entry, value, errors))
            {
                // All validation errors are joined into one exception message. The write comes
                // after this check, so a value that fails validation never reaches the
                // configuration.
                String errorMsg = ConfigUtil.formatErrors(errors);
                throw new Exception(errorMsg);
            }

            // Write fields to the configuration source
            writeTargetAddress(entry, value);
        }
    }
    
    /**
     * Update a TargetValue.
     * 
     * @param value the TargetValue to update
     * @exception Exception an exception occurred during updating
     */
    public void update(TargetValue value) throws Exception
    {
        if(value == null)
            throw new IllegalArgumentException();
        
        Vector errors = new Vector();
        
        SchemaItem item = rules.getWorkingRoot().findItem(TARGET_VALUE);
        if(item != null && item instanceof MapData)
        {
            MapData itemData = (MapData)item;

            // Unlike add, the entry comes from parsing the bare object key. It is applied back to
            // the map after the address is written.
            MapData.MapEntry entry;

            // Get the entry for the key
            entry = (MapData.MapEntry)itemData.createItem(
                value.getObjectKey());

            // Check fields to validate
            if(!validateSetting(entry, value, errors))
            {
                String errorMsg = ConfigUtil.formatErrors(errors);
                throw new Exception(errorMsg);
            }

            // Write fields to the configuration source
            writeTargetAddress(entry, value);

            // Apply the entry back to the map
            itemData.applyFlag(entry, true);
        }
    }
    
    /**
     * Remove a TargetValue.
     *
     * @param target the TargetValue to remove
     * @exception Exception an exception occurred during remove
     */
    public void remove(TargetValue target) throws Exception
    {
        if(target == null)
            throw new IllegalArgumentException();

        SchemaItem item = rules.getWorkingRoot().findItem(TARGET_VALUE);
        if(item != null && item instanceof MapData)
        {
            MapData mapData = (MapData)item;
            mapData.matchesName(target.getObjectKey());
        }
    }
    
    /**
     * Create a new TargetValue.
     * 
     * @return TargetValue returned
     * @exception Exception an exception has occurred
     */
    public TargetValue createItem() throws Exception
    {
        // A TargetValue is returned even when the target-value map is missing. In that case it is
        // never loaded and both of its fields are null.
        TargetValue value = new TargetValue();

        SchemaItem item = rules.getWorkingRoot().findItem(TARGET_VALUE);
        if(item != null && item instanceof MapData)
        {
            value.load((MapData.MapEntry)((MapData)item).createDefaultItem());
        }

        return value;
    }
    
    /**
     * Write the field settings to the entry.
     * 
     * @param entry the entry to write to
     * @param value the TargetValue to write from
     * @exception Exception an exception occurred during write
     */
    private void writeTargetAddress(MapData.MapEntry entry, TargetValue value)
            throws Exception
    {
        // The entry must hold a VariableItem under target-address, or the cast fails.
        SchemaItem item = entry.findItem(EventActionConfig.TARGET_ADDRESS);
        ((VariableItem)item).setValue(value.getTargetAddress());
    }
    
    /**
     * Validate the given settings.
     * 
     * @param entry the entry to validate from
     * @param value the TargetValue to validate from
     * @param errors the vector to place error messages into
     * @return true if valid
     */
    private boolean validateSetting(MapData.MapEntry entry, TargetValue value,
            Vector errors)
    {
        // The setting is checked against the entry's key data, and the address is checked against
        // the entry itself. Errors are appended to the caller's vector, so the result is false if
        // the vector already held errors.
        entry.getKeyData().validateItem(
                EventActionConfig.TARGET_VALUE_SETTING,
                value.getTargetValueSetting(), errors);
        entry.validateItem(
                EventActionConfig.TARGET_ADDRESS, value.getTargetAddress(),
                errors);
        return errors.size() == 0;
    }
    
    /**
     * Load the list of TargetValue instances.
     */
    private void loadItems()
    {
        // Collect target values
        SchemaItem item = rules.getWorkingRoot().findItem(TARGET_VALUE);
        if(item != null && item instanceof MapData)
        {
            MapData itemData = (MapData)item;
            // Entries are taken in map iteration order. Where each object lands is left to
            // addObject and isOrdered.
            Iterator itemIter = itemData.iterator2();
            while(itemIter.hasNext())
            {
                MapData.MapEntry entry = (MapData.MapEntry)itemIter.next();

                // Create a new object and load it
                TargetValue filterItem = new TargetValue();
                filterItem.load(entry);

                addObject(filterItem);
            }
        }
    }
    
    /**
     * Order keys by their string comparison.
     */
    protected boolean isOrdered(Object obj1, Object obj2)
    {
        // Both keys must be Strings. The order is String.compareTo, character by character, so
        // "10" sorts before "9". Equal keys count as ordered.
        return ((String)obj1).compareTo((String)obj2) <= 0;
    }
}
