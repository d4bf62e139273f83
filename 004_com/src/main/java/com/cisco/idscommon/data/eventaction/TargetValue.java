package com.cisco.idscommon.data.eventaction;

import static com.cisco.idscommon.data.eventaction.EventActionConfig.TARGET_ADDRESS;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * TargetValue contains all the data associated with an event action target
 * value item.
 */
public class TargetValue extends IDSObject
{
    // Attributes
    private String targetValueSetting;
    /**
     * Both fields stay null until load or the setters run, and the getters return them without
     * substituting an empty string.
     */
    private String targetAddress;

    /**
     * Default TargetValue constructor.
     */
    public TargetValue()
    {
    }

    /**
     * Basic TargetValue constructor.
     *
     * @param baseObj instance to initialize from
     */
    public TargetValue(IDSObject baseObj)
    {
        // Passes the base object to IDSObject; the setting and address stay null.
        super(baseObj);
    }

    /**
     * Load this TargetValue based on the values within the given MapEntry.
     *
     * @param entry MapEntry instance to get values from
     */
    public void load(MapData.MapEntry entry)
    {
        // The map key is the setting, which doubles as the object key.
        SchemaItem item;
        // Risk rating target value
        targetValueSetting = entry.getValue();
        // Target address
        item = entry.findItem(TARGET_ADDRESS);
        // There is no null check. The entry must contain a target-address VariableItem, or this
        // line throws.
        targetAddress = ((VariableItem)item).getValue();
    }

    // Attribute query methods

    /**
     * Get the target value setting.
     *
     * @return setting string
     */
    public String getTargetValueSetting() {
        // Returns null unchanged when unset, unlike the FilterItem getters.
        return targetValueSetting;
    }

    /**
     * Get the target address.
     *
     * @return address string
     */
    public String getTargetAddress()
    {
        return targetAddress;
    }

    /**
     * Set the target value setting.
     *
     * @param targetValueSetting the target value setting to set
     */
    public void setTargetValueSetting(String targetValueSetting) {
        this.targetValueSetting = targetValueSetting;
    }

    /**
     * Set the target address.
     *
     * @param targetAddress the target address to set
     */
    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    // IDSObject methods

    /**
     * Get the TargetValue key as a String, which is the target value setting.
     *
     * @return TargetValue key string
     */
    public String getObjectKey()
    {
        // May be null before load or setTargetValueSetting. TargetValueList uses this key for
        // lookups and ordering.
        return targetValueSetting;
    }

    /**
     * Compare two TargetValue instances.
     *
     * It compares all elements in the class except for
     * the IDSObject base members.
     *
     * @param obj object to compare to
     * @return true if equal
     */
    @Override
    public boolean equals(Object obj)
    {
        // Compares both fields null-safely, so two unloaded instances are equal. IDSObject base
        // members are ignored.
        if(obj != null && obj instanceof TargetValue)
        {
            TargetValue targetValue = (TargetValue)obj;
            return
                InputValidator.objectsEqual(targetAddress,
                        targetValue.targetAddress) &&
                    InputValidator.objectsEqual(targetValueSetting,
                            targetValue.targetValueSetting);
        }
        else
            return false;
    }

    /**
     * No configuration source is generated to delete a TargetValue.
     */
    public void generateDelete()
    {
    }

    /**
     * No configuration source delta is generated for a TargetValue.
     *
     * @param other IDSObject to modify from
     */
    public void generateDelta(IDSObject other)
    {
    }
}
