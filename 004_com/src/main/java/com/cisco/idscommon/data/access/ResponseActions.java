package com.cisco.idscommon.data.access;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.Parsable;
import com.cisco.idscommon.strings.TextUtils;

import java.util.TreeMap;

/** Response actions settings.
  * The response actions settings are
  * <ol>
  * <li>Enable block.
  * <li>Enable rate limit.
  * <li>Communication key.
  * <li>Profile.
  * </ol>
  * <p>
  * A new and empty response actions container may be configured with a
  * components root element and configuration xpath.
  */
public class ResponseActions implements Parsable
{
    // The key used to create a default entry when the list is empty.
    private static final String DEFAULT_KEY = "1.2.3.4";

    // The empty value.
    private static final String EMPTY_VALUE = "";

    // The response capability values.
    public static final String BLOCK = "block";
    public static final String RATE_LIMIT = "rate-limit";

    // The string used to separate in the GUI capabilities in a list.
    public static final String SEPARATOR = ", ";

// COMPLETE CONSTRUCTION

    /** Create a ResponsesActions to parse the config at the specified xpath.
      */
    public ResponseActions(ConfigManager conf, String xPath)
    {
        // Both values are required. Rejecting null here keeps parse from failing later on a
        // missing configuration or path.
        if (conf == null || xPath == null)
            throw new NullPointerException();
        component = conf;
        xpath = xPath;
    }

    /** Parse a ResponseActions.
      * The configuration and location retrieved by construction.
      *
      * @exception Exception If the config cannot be accessed.
      */
    public void parse() throws Exception
    {
        // parse must run before the other accessors. Until it does, responseMap and limits are
        // null and configured is false.
        MapData capabilitiesList = (MapData)component.getWorkingRoot().findItem(xpath);
        EnumType communication =
            (EnumType)capabilitiesList.getTypeDefFor(DeviceConfig.getCommunicationKey());
        // Maps GUI display names to config values. loadResponse falls back to its first entry.
        responseMap = communication.getValuesByGuiName();
        limits =
            (EnumType)capabilitiesList.getTypeDefFor(DeviceConfig.getResponseCapabilitiesKey());
        loadResponse();
    }

    // Load the response actions object.
    private void loadResponse() throws Exception
    {
        // Get the entry (creating a default one if not yet defined).
        MapData capabilitiesList = (MapData)component.getWorkingRoot().findItem(xpath);
        MapData.MapEntry capabilitiesEntry;
        // Only the first entry of the list is read. Any later entries are ignored.
        if (capabilitiesList.size() > 0)
            capabilitiesEntry = (MapData.MapEntry)capabilitiesList.iterator2().next();
        else {
            capabilitiesEntry =
                (MapData.MapEntry)capabilitiesList.createItem(DEFAULT_KEY);
        }

        // Get and parse the response capabilities (absent if not supported).
        VariableItem blockingCapabilitiesItem = (VariableItem)capabilitiesEntry.findItem(
            DeviceConfig.getResponseCapabilitiesKey());
        // A missing capabilities item marks the device as not configured. isBlockEnabled,
        // isRateLimitEnabled, describeSelection and validateOptionCount then throw
        // UnsupportedOperationException.
        if (blockingCapabilitiesItem != null) {
            String capabilities = blockingCapabilitiesItem.getDefaultValueText();
            if (capabilities != null) {
                // The value is a "|"-separated list as built by optionKey. For example,
                // "block|rate-limit" sets both flags and "block" sets only blockEnabled.
                blockEnabled = TextUtils.containsToken(capabilities, "|", BLOCK);
                rateLimitEnabled = TextUtils.containsToken(capabilities, "|", RATE_LIMIT);
            } else {
                blockEnabled = false;
                rateLimitEnabled = false;
            }
            configured = true;
        } else
            configured = false;

        // Get its communication protocol (defaulting to the first entry if not yet defined).
        VariableItem communicationItem = (VariableItem)capabilitiesEntry.findItem(
            DeviceConfig.getCommunicationKey());
        responseKey = communicationItem.getDefaultValueText();
        // The TreeMap's first key is the alphabetically smallest GUI name. Its mapped config
        // value, not the name, becomes responseKey. An empty map makes firstKey throw
        // NoSuchElementException.
        if (responseKey == null) {
            String firstKey = (String)responseMap.firstKey();
            responseKey = (String)responseMap.get(firstKey);
        }

        // Get its profile (defaulting to a blank).
        VariableItem profileItem = (VariableItem)capabilitiesEntry.findItem(
            DeviceConfig.getNatAddressKey());
        profile = profileItem.getDefaultValueText();
        // After loading, profile is never null.
        if (profile == null)
            profile = EMPTY_VALUE;
    }

// RESPONSE CAPABILITIES

    /** Is block enabled?
      */
    public boolean isBlockEnabled()
    {
        if (!configured)
            throw new UnsupportedOperationException();
        return blockEnabled;
    }

    /** Is rate limit enabled?
      */
    public boolean isRateLimitEnabled()
    {
        if (!configured)
            throw new UnsupportedOperationException();
        return rateLimitEnabled;
    }

    /** Does this device support response actions?
      */
    public boolean isConfigured() { return configured; }

    /** Describe a combination of response capability selections.
      * Pass the selection states of each response capability.
      */
    public String describeSelection(boolean block, boolean rateLimit)
    {
        if (!configured)
            throw new UnsupportedOperationException();
        String selectionDescription;
        // We find the display name corresponding to each selection in the config.
        TreeMap capabilitiesMap = limits.getValuesByGuiName();
        // Both selections are described as the two single-option display names joined by
        // SEPARATOR. The display names are looked up with the single-option keys, not with the
        // combined "block|rate-limit" key.
        if (block && rateLimit) {
            String key = optionKey(true, false);
            String value = (String)TextUtils.findKeyByValue(capabilitiesMap, key);
            key = optionKey(false, true);
            value += SEPARATOR + (String)TextUtils.findKeyByValue(capabilitiesMap, key);
            selectionDescription = value;
        } else if (block) {
            String key = optionKey(true, false);
            selectionDescription = (String)TextUtils.findKeyByValue(capabilitiesMap, key);
        } else if (rateLimit) {
            String key = optionKey(false, true);
            selectionDescription = (String)TextUtils.findKeyByValue(capabilitiesMap, key);
        } else
            selectionDescription = EMPTY_VALUE;
        return selectionDescription;
    }

    /** Get the config key for a set of enabled options.
      */
    public static String optionKey(boolean block, boolean rateLimit)
    {
        String capabilities;
        // Both options give "block|rate-limit" and neither gives the empty string. This is the
        // same token form loadResponse parses.
        if (block && rateLimit)
            capabilities = BLOCK + "|" + RATE_LIMIT;
        else if (block)
            capabilities = BLOCK;
        else if (rateLimit)
            capabilities = RATE_LIMIT;
        else
            capabilities = EMPTY_VALUE;
        return capabilities;
    }

// RESPONSE ACTIONS VALIDATION

    /** May a set of selected response actions be added without violation?
      * <p>
      * Return null if the add is valid.
      * Otherwise returns a message describing the problem.
      */
    public String validateOptionCount(boolean block, boolean rateLimit)
    {
        String msg = null;
        if (!configured)
            throw new UnsupportedOperationException();

        int minOptions = limits.getMinCount();
        int maxOptions = limits.getMaxCount();
        // The count ranges from 0 to 2. For example, with min 1 and max 1, selecting both returns
        // "Enable no more than 1 response capabilities option."
        int selectedOptions = (block ? 1 : 0) + (rateLimit ? 1 : 0);
        // The minimum is checked first, so only one message is ever returned.
        if (selectedOptions < minOptions)
            msg = "Enable at least " + minOptions + " response capabilities option" + (minOptions == 1 ? "." : "s.");
        else if (selectedOptions > maxOptions)
            msg = "Enable no more than " + maxOptions + " response capabilities option" + (maxOptions == 1 ? "." : "s.");
        return msg;
    }

// AVAILABLE DATA ACCESS

    /** Get the valid communication methods.
      * Maps valid communication methods to values.
      */
    public TreeMap getResponseMap() { return responseMap; }

    /** Get the selected response communication method.
      */
    public String getResponseKey() { return responseKey; }

    /** Get the profile.
      */
    public String getProfile() { return profile; }

// DATA MEMBERS

    // The configuration root and the location of the response actions data.
    private ConfigManager component;
    private String xpath;

    // The behavioral components of response actions.
    private TreeMap responseMap;
    private EnumType limits;
    private String responseKey;
    private String profile;

    // The data members of response actions.
    private boolean blockEnabled;
    private boolean rateLimitEnabled;

    /**
     * Set only by loadResponse. It is false until parse has run.
     */
    private boolean configured;
}
