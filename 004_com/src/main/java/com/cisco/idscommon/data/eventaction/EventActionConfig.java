package com.cisco.idscommon.data.eventaction;

import com.cisco.idscommon.config.ChoiceSetting;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.RangedData;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.ValueEntry;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.signature.ChoiceItem;
import com.cisco.idscommon.data.signature.ConfigItem;
import com.cisco.idscommon.data.signature.EnumItem;
import com.cisco.idscommon.data.signature.RangeItem;

/**
 * EventActionConfig provides the base information about the allowable
 * value types and associated information needed to configure event action
 * filters, overrides, and settings of the sensor.
 */
public class EventActionConfig extends IDSObject
{
    // Constants
    public static final String SIG_EVENT_ACTION_GENERAL =
        "SigEventActionGeneral";
    /**
     * Item and typedef names as they appear in the event action rules schema. Changing a value
     * changes which schema node is read.
     */
    public static final String GLOBAL_FILTERS_STATUS = "global-filters-status";
    public static final String GLOBAL_OVERRIDES_STATUS =
        "global-overrides-status";
    public static final String SIG_EVENT_ACTION_FILTER_ITEM =
        "SigEventActionFilterItem";
    /**
     * Joined to an item name when reading a filter entry. For example, FILTER_ITEM_PREFIX +
     * SIGNATURE_ID_RANGE gives "filter-item/signature-id-range".
     */
    public static final String FILTER_ITEM_PREFIX = "filter-item/";
    public static final String SIGNATURE_ID_RANGE = "signature-id-range";
    public static final String SUBSIGNATURE_ID_RANGE = "subsignature-id-range";
    public static final String ATTACKER_ADDRESS_RANGE =
            "attacker-address-range";
    public static final String VICTIM_ADDRESS_RANGE = "victim-address-range";
    public static final String ATTACKER_PORT_RANGE = "attacker-port-range";
    public static final String VICTIM_PORT_RANGE = "victim-port-range";
    public static final String RISK_RATING_RANGE = "risk-rating-range";
    public static final String ACTIONS_TO_REMOVE = "actions-to-remove";
    public static final String FILTER_ITEM_STATUS = "filter-item-status";
    public static final String STOP_ON_MATCH = "stop-on-match";
    public static final String USER_COMMENT = "user-comment";
    public static final String DENY_ATTACKER_PERCENTAGE =
            "deny-attacker-percentage";
    public static final String SIG_EVENT_ACTION_OVERRIDE_LIST =
            "SigEventActionOverrideList";
    public static final String ACTION_TO_ADD = "action-to-add";
    public static final String SIG_EVENT_ACTION_OVERRIDE_ITEM =
            "SigEventActionOverrideItem";
    public static final String OVERRIDE_ITEM_PREFIX = "override-item/";
    public static final String OVERRIDE_ITEM_STATUS = "override-item-status";
    /**
     * Same string as RISK_RATING_RANGE. It is looked up in the override-item typedef instead of
     * the filter-item typedef.
     */
    public static final String OVERRIDE_RISK_RATING_RANGE =
            "risk-rating-range";
    public static final String RISK_RATING_TARGET_VALUE_SETTINGS =
            "RiskRatingTargetValueSettings";
    public static final String TARGET_VALUE_SETTING = "target-value-setting";
    public static final String ADDRESS_RANGE = "AddressRange";
    public static final String TARGET_ADDRESS = "target-address";
    
    public static final String VARIABLE = "Variable";
    
    // General Section constants
    public static final String GENERAL_SECTION = "SigEventActionGeneral";
    /**
     * These items are read from GENERAL_SECTION, which has the same value as
     * SIG_EVENT_ACTION_GENERAL. GeneralSettings reads their values under its own "general/"
     * prefix.
     */
    public static final String GLOBAL_SUMMARIZATION_STATUS =
            "global-summarization-status";
    public static final String GLOBAL_METAEVENT_STATUS =
            "global-metaevent-status";
    public static final String GLOBAL_DENY_TIMEOUT = "global-deny-timeout";
    public static final String GLOBAL_BLOCK_TIMEOUT = "global-block-timeout";
    public static final String MAX_DENIED_ATTACKERS = "max-denied-attackers";
    
    // Attributes
    private ChoiceItem globalFiltersStatus;
    /**
     * Each field describes the allowed type of one setting and is built from the typedef registry
     * by parse. All are null until parse runs.
     */
    private RangeItem signatureIdRange;
    private RangeItem subsignatureIdRange;
    private ConfigItem attackerAddressRange;
    private ConfigItem victimAddressRange;
    private RangeItem attackerPortRange;
    private RangeItem victimPortRange;
    private RangeItem riskRatingRange;
    private EnumItem actionsToRemove;
    private ChoiceItem filterItemStatus;
    private ChoiceItem stopOnMatch;
    private ConfigItem userComment;
    /**
     * The only field that may remain null after a successful parse, when the filter-item typedef
     * lacks this item.
     */
    private RangeItem denyAttackerPercentage;
    private ChoiceItem globalOverridesStatus;
    private ChoiceItem overrideItemStatus;
    private RangeItem overrideRiskRatingRange;
    private EnumItem actionToAdd;
    private ConfigItem targetAddress;
    private EnumItem targetValueSetting;
    private ChoiceItem globalSummarizationStatus;
    private ChoiceItem globalMetaeventStatus;
    private RangeItem globalDenyTimeout;
    private RangeItem globalBlockTimeout;
    private RangeItem maxDeniedAttackers;

    /**
     * Basic EventActionConfig constructor.
     * 
     * @param baseObj IDSObject instance to initialize from
     */
    public EventActionConfig(IDSObject baseObj)
    {
        super(baseObj);
    }
    
    /**
     * Parse the configuration source for this instance.
     * 
     * @exception Exception an exception has occurred
     */
    public void parse() throws Exception
    {
        // The parent must be a Sensor. A missing eventActionRules component causes an
        // IllegalArgumentException before any field is set.
        ConfigManager eventActionRules =
            ((Sensor)getParent2()).getComponentIdconf("eventActionRules");
        if(eventActionRules == null)
            throw new IllegalArgumentException();
        
        // Every typedef below comes from this one registry. A typedef that is missing or of an
        // unexpected kind makes the cast or the following getItem throw, leaving parse partly done
        // with the earlier fields already set.
        TypedefRegistry registry = eventActionRules.getTypedefDocument();

        // Gather globalFiltersStatus attribute
        ChoiceSetting section = (ChoiceSetting)registry.getTypedef(GENERAL_SECTION);
        ValueEntry entry = section.getItem(GLOBAL_FILTERS_STATUS);
        globalFiltersStatus = new ChoiceItem(registry, entry);

        // Gather globalOverridesStatus attribute
        entry = section.getItem(GLOBAL_OVERRIDES_STATUS);
        globalOverridesStatus = new ChoiceItem(registry, entry);
        
        // Gather filter item entries
        section = (ChoiceSetting)registry.getTypedef(SIG_EVENT_ACTION_FILTER_ITEM);

        // Signature ID range
        entry = section.getItem(SIGNATURE_ID_RANGE);
        // The item constructors receive whatever getItem returned, null included. Only the deny
        // attacker percentage is guarded against a missing item.
        signatureIdRange = new RangeItem(registry, entry);

        // Subsignature ID range
        entry = section.getItem(SUBSIGNATURE_ID_RANGE);
        subsignatureIdRange = new RangeItem(registry, entry);

        // Attacker address range
        entry = section.getItem(ATTACKER_ADDRESS_RANGE);
        attackerAddressRange = new ConfigItem(registry, entry);

        // Victim address range
        entry = section.getItem(VICTIM_ADDRESS_RANGE);
        victimAddressRange = new ConfigItem(registry, entry);

        // Attacker port range
        entry = section.getItem(ATTACKER_PORT_RANGE);
        attackerPortRange = new RangeItem(registry, entry);

        // Victim port range
        entry = section.getItem(VICTIM_PORT_RANGE);
        victimPortRange = new RangeItem(registry, entry);

        // Risk rating range
        entry = section.getItem(RISK_RATING_RANGE);
        riskRatingRange = new RangeItem(registry, entry);
        
        // Actions to remove
        entry = section.getItem(ACTIONS_TO_REMOVE);
        actionsToRemove = new EnumItem(registry, entry);
        
        // Stop on match
        entry = section.getItem(STOP_ON_MATCH);
        stopOnMatch = new ChoiceItem(registry, entry);
        
        // Deny attacker percentage
        entry = section.getItem(DENY_ATTACKER_PERCENTAGE);
        // Absent items give null here instead of a RangeItem. Callers check
        // hasDenyAttackerPercentage before using the getter's result.
        denyAttackerPercentage = (entry != null ?
                new RangeItem(registry, entry) : null);
        
        // Filter item status
        entry = section.getItem(FILTER_ITEM_STATUS);
        filterItemStatus = new ChoiceItem(registry, entry);
        
        // User comment
        entry = section.getItem(USER_COMMENT);
        userComment = new ConfigItem(registry, entry);
        
        // Gather override item entries and action to add
        RangedData rangedData =
                (RangedData)registry.getTypedef(SIG_EVENT_ACTION_OVERRIDE_LIST);
        
        // Action to add
        entry = rangedData.getItem(ACTION_TO_ADD);
        // This item lives in a RangedData typedef rather than a ChoiceSetting, so it uses a
        // separate variable.
        actionToAdd = new EnumItem(registry, entry);
        
        // Override item attributes
        section = (ChoiceSetting)registry.getTypedef(SIG_EVENT_ACTION_OVERRIDE_ITEM);
        
        // Override item status
        entry = section.getItem(OVERRIDE_ITEM_STATUS);
        overrideItemStatus = new ChoiceItem(registry, entry);
        
        // Override risk rating range
        entry = section.getItem(OVERRIDE_RISK_RATING_RANGE);
        overrideRiskRatingRange = new RangeItem(registry, entry);
        
        // RiskRatingTargetValueSettings
        RangedData numData =
                (RangedData)registry.getTypedef(RISK_RATING_TARGET_VALUE_SETTINGS);
        
        // Target value setting
        entry = numData.getItem(TARGET_VALUE_SETTING);
        // The setting is an item of the target value typedef. The address that follows is built by
        // name from the AddressRange type, using that typedef's value description instead of a
        // registry entry.
        targetValueSetting = new EnumItem(registry, entry);
        
        // Target address
        targetAddress = new ConfigItem(
                registry, ADDRESS_RANGE, TARGET_ADDRESS,
                numData.getValueDescription());
        
        // General settings
        section = (ChoiceSetting)registry.getTypedef(GENERAL_SECTION);
        
        // Global summarization status
        entry = section.getItem(GLOBAL_SUMMARIZATION_STATUS);
        // The general section is fetched again because section was reused for the filter-item and
        // override-item typedefs.
        globalSummarizationStatus = new ChoiceItem(registry, entry);
        
        // Global metaevent status
        entry = section.getItem(GLOBAL_METAEVENT_STATUS);
        globalMetaeventStatus = new ChoiceItem(registry, entry);
        
        // Global deny timeout
        entry = section.getItem(GLOBAL_DENY_TIMEOUT);
        globalDenyTimeout = new RangeItem(registry, entry);
        
        // Global block timeout
        entry = section.getItem(GLOBAL_BLOCK_TIMEOUT);
        globalBlockTimeout = new RangeItem(registry, entry);
        
        // Max denied attackers
        entry = section.getItem(MAX_DENIED_ATTACKERS);
        maxDeniedAttackers = new RangeItem(registry, entry);
    }
    
    // Attribute query methods

    /**
     * Get the signature ID range type.
     *
     * @return RangeItem instance
     */
    public RangeItem getSignatureIdRange()
    {
        return signatureIdRange;
    }

    /**
     * Get the subsignature ID range type.
     *
     * @return RangeItem instance
     */
    public RangeItem getSubsignatureIdRange()
    {
        return subsignatureIdRange;
    }

    /**
     * Get the attacker address range type.
     *
     * @return ConfigItem instance
     */
    public ConfigItem getAttackerAddressRange() {
        return attackerAddressRange;
    }

    /**
     * Get the victim address range type.
     *
     * @return ConfigItem instance
     */
    public ConfigItem getVictimAddressRange() {
        return victimAddressRange;
    }

    /**
     * Get the attacker port range type.
     *
     * @return RangeItem instance
     */
    public RangeItem getAttackerPortRange() {
        return attackerPortRange;
    }

    /**
     * Get the victim port range type.
     *
     * @return RangeItem instance
     */
    public RangeItem getVictimPortRange() {
        return victimPortRange;
    }

    /**
     * Get the risk rating range type.
     *
     * @return RangeItem instance
     */
    public RangeItem getRiskRatingRange() {
        return riskRatingRange;
    }

    /**
     * Get the actions to remove type.
     *
     * @return EnumItem instance
     */
    public EnumItem getActionsToRemove()
    {
        return actionsToRemove;
    }

    /**
     * Get the attacker percentage.
     * @return attacker percentage range type
     */
    public RangeItem getDenyAttackerPercentage()
    {
        // Null when the schema lacks the item; check hasDenyAttackerPercentage first.
        return denyAttackerPercentage;
    }
    
    /**
     * Determine if attacker percentage is set.
     * 
     * @return true if attacker percentage type set
     */
    public boolean hasDenyAttackerPercentage()
    {
        // True only if parse found the item in the filter-item typedef.
        return denyAttackerPercentage != null;
    }
    
    /**
     * Get the filter item status.
     *
     * @return ChoiceItem instance
     */
    public ChoiceItem getFilterItemStatus()
    {
        return filterItemStatus;
    }

    /**
     * Get the filter stop on match status.
     *
     * @return the stop on match type
     */
    public ChoiceItem getStopOnMatch()
    {
        return stopOnMatch;
    }

    /**
     * Get the filter item user comment.
     *
     * @return the user comment type
     */
    public ConfigItem getUserComment()
    {
        return userComment;
    }

    /**
     * Get the global filters status type.
     * 
     * @return ChoiceItem instance
     */
    public ChoiceItem getGlobalFiltersStatus()
    {
        return globalFiltersStatus;
    }
    
    /**
     * Get the override item status.
     * 
     * @return ChoiceItem instance
     */
    public ChoiceItem getOverrideItemStatus()
    {
        return overrideItemStatus;
    }
    
    /**
     * Get the override risk rating range type.
     * 
     * @return RangeItem instance
     */
    public RangeItem getOverrideRiskRatingRange()
    {
        return overrideRiskRatingRange;
    }
    
    /**
     * Get the global overrides list status type.
     * 
     * @return ChoiceItem instance
     */
    public ChoiceItem getGlobalOverridesStatus()
    {
        return globalOverridesStatus;
    }
    
    /**
     * Get the action to add type.
     * 
     * @return EnumItem instance
     */
    public EnumItem getActionToAdd()
    {
        return actionToAdd;
    }
    
    /**
     * Get the target address type.
     * 
     * @return ConfigItem instance
     */
    public ConfigItem getTargetAddress()
    {
        return targetAddress;
    }
    
    /**
     * Get the target value setting type.
     * 
     * @return EnumItem instance
     */
    public EnumItem getTargetValueSetting()
    {
        return targetValueSetting;
    }

    /**
     * Get the global summarization status.
     *
     * @return ChoiceItem instance
     */
    public ChoiceItem getGlobalSummarizationStatus()
    {
        return globalSummarizationStatus;
    }

    /**
     * Get the global metaevent status.
     *
     * @return ChoiceItem instance
     */
    public ChoiceItem getGlobalMetaeventStatus()
    {
        return globalMetaeventStatus;
    }

    /**
     * Get the global deny timeout.
     *
     * @return RangeItem instance
     */
    public RangeItem getGlobalDenyTimeout()
    {
        return globalDenyTimeout;
    }

    /**
     * Get the global block timeout.
     *
     * @return RangeItem instance
     */
    public RangeItem getGlobalBlockTimeout()
    {
        return globalBlockTimeout;
    }

    /**
     * Get the maximum denied attackers.
     *
     * @return RangeItem instance
     */
    public RangeItem getMaxDeniedAttackers()
    {
        return maxDeniedAttackers;
    }
    
    // IDSObject methods

    /**
     * No configuration source delta is generated to delete this instance.
     */
    public void generateDelete()
    {
    }
    
    /**
     * No configuration source delta is generated for this instance.
     * 
     * @param obj              IDSObject to modify from
     */
    public void generateDelta(IDSObject obj)
    {
    }
}
