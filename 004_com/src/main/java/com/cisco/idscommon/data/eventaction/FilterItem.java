package com.cisco.idscommon.data.eventaction;

import static com.cisco.idscommon.data.eventaction.EventActionConfig.ACTIONS_TO_REMOVE;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.ATTACKER_ADDRESS_RANGE;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.ATTACKER_PORT_RANGE;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.DENY_ATTACKER_PERCENTAGE;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.FILTER_ITEM_PREFIX;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.FILTER_ITEM_STATUS;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.RISK_RATING_RANGE;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.SIGNATURE_ID_RANGE;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.STOP_ON_MATCH;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.SUBSIGNATURE_ID_RANGE;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.USER_COMMENT;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.VICTIM_ADDRESS_RANGE;
import static com.cisco.idscommon.data.eventaction.EventActionConfig.VICTIM_PORT_RANGE;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ListElement;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * FilterItem contains all the data associated with an event action filter item.
 */
public class FilterItem extends IDSObject
{
    // Attributes
    private String name; // filter item name
    /**
     * Every string field holds the raw value read from the configuration entry. A null field means
     * load found no item for it and no setter ran; the getters report it as an empty string.
     */
    private boolean enabled; // enabled status
    private String signatureIdRange; // signature ID range
    private String subsignatureIdRange; // sub signature ID range
    private String attackerAddressRange;
    private String victimAddressRange;
    private String attackerPortRange;
    private String victimPortRange;
    private String riskRatingRange;
    private String actionsToRemove; // actions to remove
    private String denyAttackerPercentage; // attacker percentage
    private String filterItemStatus; // filter item status
    private String stopOnMatch; // stop on match
    private String userComment; // user comment

    /**
     * Default FilterItem constructor.
     */
    public FilterItem()
    {
    }

    /**
     * Basic FilterItem constructor.
     *
     * @param object IDSObject instance to initialize from
     */
    public FilterItem(IDSObject object)
    {
        // Passes the base object to IDSObject. The filter fields stay null until load or the
        // setters fill them, so every range getter returns "" at first.
        super(object);
    }

    /**
     * Load this FilterItem based on the values within the given ListElement.
     *
     * @param listEntry ListEntry instance to get values from
     */
    public void load(ListElement.ListEntry listEntry)
    {
        // The list entry key becomes the name. The name is also the object key and is part of
        // equals. Load does not read enabled, so enabled keeps whatever value it already had.
        name = listEntry.getValue();
        SchemaItem item;
        // Signature range item
        item = listEntry.findItem(FILTER_ITEM_PREFIX + SIGNATURE_ID_RANGE);
        // A missing item leaves the field as it was instead of resetting it to null. Loading into
        // an already filled instance can therefore mix old and new values. The cast assumes that
        // any item found under the filter-item prefix is a VariableItem; any other type throws
        // ClassCastException.
        if(item != null)
            signatureIdRange = ((VariableItem)item).getValue();
        // Subsignature range item
        item = listEntry.findItem(FILTER_ITEM_PREFIX + SUBSIGNATURE_ID_RANGE);
        if(item != null)
            subsignatureIdRange = ((VariableItem)item).getValue();
        // Attacker address item
        item = listEntry.findItem(FILTER_ITEM_PREFIX + ATTACKER_ADDRESS_RANGE);
        if(item != null)
            attackerAddressRange = ((VariableItem)item).getValue();
        // Victim address item
        item = listEntry.findItem(FILTER_ITEM_PREFIX + VICTIM_ADDRESS_RANGE);
        if(item != null)
            victimAddressRange = ((VariableItem)item).getValue();
        // Attacker port item
        item = listEntry.findItem(FILTER_ITEM_PREFIX + ATTACKER_PORT_RANGE);
        if(item != null)
            attackerPortRange = ((VariableItem)item).getValue();
        // Victim port item
        item = listEntry.findItem(FILTER_ITEM_PREFIX + VICTIM_PORT_RANGE);
        if(item != null)
            victimPortRange = ((VariableItem)item).getValue();
        // Risk rating item
        item = listEntry.findItem(FILTER_ITEM_PREFIX + RISK_RATING_RANGE);
        if(item != null)
            riskRatingRange = ((VariableItem)item).getValue();
        // Actions to remove item
        item = listEntry.findItem(FILTER_ITEM_PREFIX + ACTIONS_TO_REMOVE);
        if(item != null)
            actionsToRemove = ((VariableItem)item).getValue();
        // Deny attacker percentage item
        item = listEntry.findItem(FILTER_ITEM_PREFIX +
                DENY_ATTACKER_PERCENTAGE);
        // The deny attacker percentage is the one filter setting that EventActionConfig treats as
        // optional in the schema. A null here is an expected result and reads back as "".
        if(item != null)
            denyAttackerPercentage = ((VariableItem)item).getValue();
        // Filter item status
        item = listEntry.findItem(FILTER_ITEM_PREFIX + FILTER_ITEM_STATUS);
        if(item != null)
            filterItemStatus = ((VariableItem)item).getValue();
        // Stop on match
        item = listEntry.findItem(FILTER_ITEM_PREFIX + STOP_ON_MATCH);
        if(item != null)
            stopOnMatch = ((VariableItem)item).getValue();
        // User comment
        item = listEntry.findItem(FILTER_ITEM_PREFIX + USER_COMMENT);
        if(item != null)
            userComment = ((VariableItem)item).getValue();
    }

    // Attribute query methods

    /**
     * Get the filter item name.
     *
     * @return name string
     */
    public String getName()
    {
        // May be null if neither load nor setName has run. Unlike the other string getters, this
        // one does not replace null with an empty string.
        return name;
    }

    /**
     * Set the filter item name.
     *
     * @param name string to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Get the filter item enabled status.
     *
     * @return status boolean
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Set the filter item enabled status.
     *
     * @param enabled status boolean
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Get the filter item signature ID range.
     *
     * @return range string
     */
    public String getSignatureIdRange()
    {
        // Null is turned into an empty string so callers can use the value without a null check.
        // Every string getter below follows the same rule.
        if(signatureIdRange == null)
            return "";
        return signatureIdRange;
    }

    /**
     * Set the filter item signature ID range.
     *
     * @param signatureIdRange range string to set
     */
    public void setSignatureIdRange(String signatureIdRange)
    {
        // Stores the value as given, null included. A null reads back as "" through the getter,
        // but equals still treats it as different from an explicit empty string.
        this.signatureIdRange = signatureIdRange;
    }

    /**
     * Get the filter item subsignature ID range.
     *
     * @return range string
     */
    public String getSubsignatureIdRange()
    {
        if(subsignatureIdRange == null)
            return "";
        return subsignatureIdRange;
    }

    /**
     * Set the filter item subsignature ID range.
     *
     * @param subsignatureIdRange range string to set
     */
    public void setSubsignatureIdRange(String subsignatureIdRange)
    {
        this.subsignatureIdRange = subsignatureIdRange;
    }

    /**
     * Get the filter item attacker address range.
     *
     * @return range string
     */
    public String getAttackerAddressRange() {
        if(attackerAddressRange == null)
            return "";
        return attackerAddressRange;
    }

    /**
     * Set the filter item attacker address range.
     *
     * @param attackerAddressRange range string to set
     */
    public void setAttackerAddressRange(String attackerAddressRange) {
        this.attackerAddressRange = attackerAddressRange;
    }

    /**
     * Get the filter item attacker port range.
     *
     * @return range string
     */
    public String getAttackerPortRange() {
        if(attackerPortRange == null)
            return "";
        return attackerPortRange;
    }

    /**
     * Set the filter item attacker port range.
     *
     * @param attackerPortRange range string to set
     */
    public void setAttackerPortRange(String attackerPortRange) {
        this.attackerPortRange = attackerPortRange;
    }

    /**
     * Get the filter item victim address range.
     *
     * @return range string
     */
    public String getVictimAddressRange() {
        if(victimAddressRange == null)
            return "";
        return victimAddressRange;
    }

    /**
     * Set the filter item victim address range.
     *
     * @param victimAddressRange range string to set
     */
    public void setVictimAddressRange(String victimAddressRange) {
        this.victimAddressRange = victimAddressRange;
    }

    /**
     * Get the filter item victim port range.
     *
     * @return range string
     */
    public String getVictimPortRange() {
        if(victimPortRange == null)
            return "";
        return victimPortRange;
    }

    /**
     * Set the filter item victim port range.
     *
     * @param victimPortRange range string to set
     */
    public void setVictimPortRange(String victimPortRange) {
        this.victimPortRange = victimPortRange;
    }

    /**
     * Get the filter item risk rating range.
     *
     * @return range string
     */
    public String getRiskRatingRange() {
        if(riskRatingRange == null)
            return "";
        return riskRatingRange;
    }

    /**
     * Set the filter item risk rating range.
     *
     * @param riskRatingRange range string to set
     */
    public void setRiskRatingRange(String riskRatingRange) {
        this.riskRatingRange = riskRatingRange;
    }

    /**
     * Get the filter item actions to remove.
     *
     * @return actions string
     */
    public String getActionsToRemove()
    {
        if(actionsToRemove == null)
            return "";
        return actionsToRemove;
    }

    /**
     * Set the filter item actions to remove.
     *
     * @param actionsToRemove actions string to set
     */
    public void setActionsToRemove(String actionsToRemove)
    {
        this.actionsToRemove = actionsToRemove;
    }

    /**
     * Get the filter item deny attacker percentage.
     *
     * @return percentage string
     */
    public String getDenyAttackerPercentage()
    {
        if(denyAttackerPercentage == null)
            return "";
        return denyAttackerPercentage;
    }

    /**
     * Set the filter item deny attacker percentage.
     *
     * @param denyAttackerPercentage percentage string to set
     */
    public void setDenyAttackerPercentage(String denyAttackerPercentage)
    {
        this.denyAttackerPercentage = denyAttackerPercentage;
    }

    /**
     * Get the filter item status.
     *
     * @return status string
     */
    public String getFilterItemStatus()
    {
        if(filterItemStatus == null)
            return "";
        return filterItemStatus;
    }

    /**
     * Set the filter item status.
     *
     * @param filterItemStatus status string to set
     */
    public void setFilterItemStatus(String filterItemStatus)
    {
        this.filterItemStatus = filterItemStatus;
    }

    /**
     * Get the filter stop on match status.
     *
     * @return status string
     */
    public String getStopOnMatch()
    {
        if(stopOnMatch == null)
            return "";
        return stopOnMatch;
    }

    /**
     * Set the filter stop on match status.
     *
     * @param stopOnMatch the stop on match status to set
     */
    public void setStopOnMatch(String stopOnMatch)
    {
        this.stopOnMatch = stopOnMatch;
    }

    /**
     * Get the filter item user comment.
     *
     * @return comment string
     */
    public String getUserComment()
    {
        if(userComment == null)
            return "";
        return userComment;
    }

    /**
     * Set the filter item user comment.
     *
     * @param userComment comment string to set
     */
    public void setUserComment(String userComment)
    {
        this.userComment = userComment;
    }

    // IDSObject methods

    /**
     * Get the FilterItem key as a String, which is the name.
     *
     * @return FilterItem key string
     */
    public String getObjectKey()
    {
        // The name is the key. It can be null before load or setName, and any container that sorts
        // or looks up by key needs it set first.
        return name;
    }

    /**
     * Compare two FilterItem instances.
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
        // Compares the raw fields rather than the getter results, so a null field and an
        // empty-string field are unequal even though both getters return "". IDSObject base
        // members play no part.
        if(obj != null && obj instanceof FilterItem)
        {
            FilterItem item = (FilterItem)obj;
            // A field added to the class must also be added to this chain. Otherwise two items
            // that differ only in that field compare equal.
            return
                InputValidator.objectsEqual(name, item.name) &&
                    enabled == item.enabled &&
                    InputValidator.objectsEqual(signatureIdRange,
                            item.signatureIdRange) &&
                    InputValidator.objectsEqual(subsignatureIdRange,
                            item.subsignatureIdRange) &&
                    InputValidator.objectsEqual(attackerAddressRange,
                            item.attackerAddressRange) &&
                    InputValidator.objectsEqual(victimAddressRange,
                            item.victimAddressRange) &&
                    InputValidator.objectsEqual(attackerPortRange,
                            item.attackerPortRange) &&
                    InputValidator.objectsEqual(victimPortRange,
                            item.victimPortRange) &&
                    InputValidator.objectsEqual(riskRatingRange,
                            item.riskRatingRange) &&
                    InputValidator.objectsEqual(actionsToRemove,
                            item.actionsToRemove) &&
                    InputValidator.objectsEqual(denyAttackerPercentage,
                            item.denyAttackerPercentage) &&
                    InputValidator.objectsEqual(filterItemStatus,
                            item.filterItemStatus) &&
                    InputValidator.objectsEqual(stopOnMatch, item.stopOnMatch) &&
                    InputValidator.objectsEqual(userComment, item.userComment);
        }
        else
            return false;
    }

    /**
     * No configuration source is generated to delete a FilterItem.
     */
    public void generateDelete()
    {
    }

    /**
     * No configuration source delta is generated for a FilterItem.
     *
     * @param other IDSObject to modify from
     */
    public void generateDelta(IDSObject other)
    {
    }
}
