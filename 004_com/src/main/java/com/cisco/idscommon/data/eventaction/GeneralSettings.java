package com.cisco.idscommon.data.eventaction;

import static com.cisco.idscommon.data.eventaction.EventActionConfig.GLOBAL_BLOCK_TIMEOUT;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.GLOBAL_DENY_TIMEOUT;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.GLOBAL_METAEVENT_STATUS;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.GLOBAL_SUMMARIZATION_STATUS;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.MAX_DENIED_ATTACKERS;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Vector;

/**
 * GeneralSettings contains the global settings.
 */
public class GeneralSettings extends IDSObject
{
    // Constants
    public static final String GENERAL_PREFIX = "general/";
    
    // Attributes
    private String globalSummarizationStatus;
    /**
     * Cached raw values. A field stays null when parse found no item or found one that is not a
     * VariableItem, and the getter then returns "".
     */
    private String globalMetaeventStatus;
    private String globalDenyTimeout;
    private String globalBlockTimeout;
    private String maxDeniedAttackers;
    /**
     * Set by fetchRules. Parse, update and validate all dereference it, so fetchRules (directly or
     * through parse) must run before update or validate.
     */
    private ConfigManager eventActionRules;

    /**
     * Default GeneralSettings constructor.
     */
    public GeneralSettings()
    {
    }
    
    /**
     * Basic GeneralSettings constructor.
     * 
     * @param baseObj instance to initialize from
     */
    public GeneralSettings(IDSObject baseObj)
    {
        super(baseObj);
    }
    
    /**
     * Retrieve the event action rules from the sensor.
     */
    public void fetchRules()
    {
        // The parent object must be a Sensor, or the cast throws ClassCastException. A sensor with
        // no eventActionRules component causes an IllegalArgumentException.
        eventActionRules =
            ((Sensor)getParent2()).getComponentIdconf("eventActionRules");
        if(eventActionRules == null)
            throw new IllegalArgumentException();
    }
    
    /**
     * Parses the configuration source for the GeneralSettings.
     * 
     * @exception Exception an exception occurred during parsing
     */
    public void parse() throws Exception
    {
        // The handle is fetched again on every parse, so later update and validate calls use the
        // configuration obtained by the most recent parse.
        fetchRules();
        
        SchemaItem item;
        
        // Gather general status attributes
        item = eventActionRules.getWorkingRoot().findItem(
                GENERAL_PREFIX + GLOBAL_SUMMARIZATION_STATUS);
        // The type is checked before the cast. An item of another type leaves the field unchanged
        // instead of throwing, which differs from FilterItem.load.
        if(item != null && item instanceof VariableItem)
            globalSummarizationStatus = ((VariableItem)item).getValue();
        item = eventActionRules.getWorkingRoot().findItem(
                GENERAL_PREFIX + GLOBAL_METAEVENT_STATUS);
        if(item != null && item instanceof VariableItem)
            globalMetaeventStatus = ((VariableItem)item).getValue();
        item = eventActionRules.getWorkingRoot().findItem(
                GENERAL_PREFIX + GLOBAL_DENY_TIMEOUT);
        if(item != null && item instanceof VariableItem)
            globalDenyTimeout = ((VariableItem)item).getValue();
        item = eventActionRules.getWorkingRoot().findItem(
                GENERAL_PREFIX + GLOBAL_BLOCK_TIMEOUT);
        if(item != null && item instanceof VariableItem)
            globalBlockTimeout = ((VariableItem)item).getValue();
        item = eventActionRules.getWorkingRoot().findItem(
                GENERAL_PREFIX + MAX_DENIED_ATTACKERS);
        if(item != null && item instanceof VariableItem)
            maxDeniedAttackers = ((VariableItem)item).getValue();
    }
    
    /**
     * Get the global summarization status
     *
     * @return status string
     */
    public String getGlobalSummarizationStatus()
    {
        if(globalSummarizationStatus == null)
            return "";
        return globalSummarizationStatus;
    }

    /**
     * Get the global metaevent status
     *
     * @return status string
     */
    public String getGlobalMetaeventStatus()
    {
        if(globalMetaeventStatus == null)
            return "";
        return globalMetaeventStatus;
    }

    /**
     * Get the global deny timeout
     *
     * @return timeout
     */
    public String getGlobalDenyTimeout()
    {
        if(globalDenyTimeout == null)
            return "";
        return globalDenyTimeout;
    }

    /**
     * Get the global block timeout
     *
     * @return timeout
     */
    public String getGlobalBlockTimeout()
    {
        if(globalBlockTimeout == null)
            return "";
        return globalBlockTimeout;
    }

    /**
     * Get the maximum denied attackers
     *
     * @return maximum
     */
    public String getMaxDeniedAttackers()
    {
        if(maxDeniedAttackers == null)
            return "";
        return maxDeniedAttackers;
    }
    
    /**
     * Update the GeneralSettings.
     * 
     * @param summStatus the summarization status
     * @param metaeventStatus the metaevent status
     * @param denyTimeout the deny timeout
     * @param blockTimeout the block timeout
     * @param maxDenied the max denied attackers
     * @exception Exception an exception has occurred
     */
    public void update(String summStatus, String metaeventStatus,
            String denyTimeout, String blockTimeout, String maxDenied)
        throws Exception
    {
        // Each setting is written to the working root only when it differs from the cached value.
        // The comparison is null-safe through objectsEqual, so passing the current values back
        // produces no writes and no modification mark.
        boolean updated = false;
        // The cast assumes the item exists and is a VariableItem. If it is missing, a
        // NullPointerException stops the update, and any settings before it in this method have
        // already been written and cached.
        if(!InputValidator.objectsEqual(globalSummarizationStatus, summStatus))
        {
            ((VariableItem)eventActionRules.getWorkingRoot().findItem(
                    GENERAL_PREFIX + GLOBAL_SUMMARIZATION_STATUS)).setValue(
                    summStatus);
            // The cache changes only after setValue returns, so a setValue that throws leaves the
            // cache matching the working root.
            globalSummarizationStatus = summStatus;
            updated = true;
        }
        if(!InputValidator.objectsEqual(globalMetaeventStatus,
                metaeventStatus))
        {
            ((VariableItem)eventActionRules.getWorkingRoot().findItem(
                    GENERAL_PREFIX + GLOBAL_METAEVENT_STATUS)).setValue(
                    metaeventStatus);
            globalMetaeventStatus = metaeventStatus;
            updated = true;
        }
        if(!InputValidator.objectsEqual(globalDenyTimeout, denyTimeout))
        {
            ((VariableItem)eventActionRules.getWorkingRoot().findItem(
                    GENERAL_PREFIX + GLOBAL_DENY_TIMEOUT)).setValue(
                    denyTimeout);
            globalDenyTimeout = denyTimeout;
            updated = true;
        }
        if(!InputValidator.objectsEqual(globalBlockTimeout, blockTimeout))
        {
            ((VariableItem)eventActionRules.getWorkingRoot().findItem(
                    GENERAL_PREFIX + GLOBAL_BLOCK_TIMEOUT)).setValue(
                    blockTimeout);
            globalBlockTimeout = blockTimeout;
            updated = true;
        }
        if(!InputValidator.objectsEqual(maxDeniedAttackers, maxDenied))
        {
            ((VariableItem)eventActionRules.getWorkingRoot().findItem(
                    GENERAL_PREFIX + MAX_DENIED_ATTACKERS)).setValue(
                    maxDenied);
            maxDeniedAttackers = maxDenied;
            updated = true;
        }
        
        // markModified runs at most once per call, however many settings changed.
        if(updated)
        {
            setModified();
        }
    }
    
    /**
     * Validate the given settings.
     * 
     * @param denyTimeout the deny timeout
     * @param blockTimeout the block timeout
     * @param maxDenied the max denied attackers
     * @param errors the buffer to place error
     * @return true if valid
     */
    public boolean validate(String denyTimeout, String blockTimeout,
            String maxDenied, StringBuffer errors)
    {
        // Only the two timeouts and the maximum are checked; the status settings are not validated
        // here. All three checks add to one list, so every problem is reported together.
        Vector errorList = new Vector();
        eventActionRules.getWorkingRoot().validateItem(
                GENERAL_PREFIX + GLOBAL_DENY_TIMEOUT, denyTimeout, errorList);
        eventActionRules.getWorkingRoot().validateItem(
                GENERAL_PREFIX + GLOBAL_BLOCK_TIMEOUT, blockTimeout, errorList);
        eventActionRules.getWorkingRoot().validateItem(
                GENERAL_PREFIX + MAX_DENIED_ATTACKERS, maxDenied, errorList);
        // Appends to the caller's buffer without clearing it. The result is true only when none of
        // the three checks added an error.
        errors.append(ConfigUtil.formatErrors(errorList));
        return errorList.size() == 0;
    }
    
    /**
     * Compare two GeneralSettings instances.
     *
     * It compares all elements in the class except for
     * the IDSObject base members.
     *
     * @param obj object to compare to
     * @return true if equal
     */
    public boolean equals(Object obj)
    {
        // Compares only the five cached strings. The rules handle and the IDSObject base members
        // are ignored.
        if(obj != null && obj instanceof GeneralSettings)
        {
            GeneralSettings generalSettings = (GeneralSettings)obj;
            return
                InputValidator.objectsEqual(globalSummarizationStatus,
                        generalSettings.globalSummarizationStatus) &&
                InputValidator.objectsEqual(globalMetaeventStatus,
                        generalSettings.globalMetaeventStatus) &&
                InputValidator.objectsEqual(globalDenyTimeout,
                        generalSettings.globalDenyTimeout) &&
                InputValidator.objectsEqual(globalBlockTimeout,
                        generalSettings.globalBlockTimeout) &&
                InputValidator.objectsEqual(maxDeniedAttackers,
                        generalSettings.maxDeniedAttackers);
        }
        else
            return false;
    }
    
    /**
     * No configuration source delta is generated to delete the settings.
     */
    public void generateDelete() throws Exception
    {
    }

    /**
     * No configuration source delta is generated for the settings.
     * 
     * @param afterObj IDSObject after status.
     */
    public void generateDelta(IDSObject afterObj) throws Exception
    {
    }
}
