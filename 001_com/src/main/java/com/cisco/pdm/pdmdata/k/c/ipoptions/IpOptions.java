/*
 * Holds an IP options inspect map as a vector of name/action pairs, one per named option or option
 * number, each starting as DROP. The constructor fills that vector according to the current
 * device's features. A UI edits it through setOptions and updateOption. Headless input instead
 * arrives through readJson into a separate jsonOptions vector, is checked by validateInspectMap,
 * and is turned into config lines by generateDeltaExtras, which then copies the JSON actions into
 * the live vector. Non-drop entries are serialized under IPOptionsList, and the generated lines
 * read "<name> action allow|clear" or the same line with a leading "no".
 */
package com.cisco.pdm.pdmdata.k.c.ipoptions;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * This class contains the configuration of an inspect map for IP Options.
 *
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE)
public class IpOptions extends InspectPolicyMap {
    // The inspect map type keyword
    public static final String IP_OPTIONS_NAME = "ip-options";

    // Named option values
    public static final String EOOL = "eool";
    public static final String NOP = "nop";
    public static final String ROUTER_ALERT = "router-alert";
    public static final String BASIC_SECURITY = "basic-security";
    public static final String TIMESTAMP = "timestamp";
    public static final String EXTENDED_SECURITY = "extended-security";
    public static final String COMMERCIAL_SECURITY = "commercial-security";
    public static final String RECORD_ROUTE = "record-route";
    public static final String EXP_MEASUREMENT = "exp-measurement";
    public static final String EXP_FLOW_CONTROL = "exp-flow-control";
    public static final String IMI_TRAFFIC_DESCRIPTOR = "imi-traffic-descriptor";
    public static final String QUICK_START = "quick-start";
    public static final String DEFAULT_OPTION = "default";


    public static final String ACTION_KEY = "action";
    public static final String ALLOW_VALUE = "allow";
    public static final String CLEAR_VALUE = "clear";

    // Option numbers that are not added as separate numeric entries
    public static final String[] RESERVED_OPTION_NUMBERS = {"0", "1", "130", "68", "133", "134", "7", "10", "205", "144", "148", "25"};

    // Named options accepted during validation
    public static final String[] NAMED_OPTIONS = {
            EOOL,
            NOP,
            ROUTER_ALERT,
            BASIC_SECURITY,
            TIMESTAMP,
            EXTENDED_SECURITY,
            COMMERCIAL_SECURITY,
            RECORD_ROUTE,
            EXP_MEASUREMENT,
            EXP_FLOW_CONTROL,
            IMI_TRAFFIC_DESCRIPTOR,
            QUICK_START,
            DEFAULT_OPTION};

    /**
     * Set from device feature 294 when the options are populated; true selects the full named list
     * plus numeric entries, false the three basic names.
     */
    private boolean extendedOptionsEnabled = false;

    /**
     * Actions parsed by readJson, null until it runs; validateInspectMap reads it, as do equals
     * and generateDeltaExtras in headless mode.
     */
    Vector<ParameterAction> jsonOptions;
    /**
     * Live option list, one entry per option name; in headless mode generateDeltaExtras may
     * replace it with an older map's list.
     */
    private Vector<ParameterAction> options;
    @JsonProperty("ipOptionsList")
    private Vector<ParameterAction> ipOptionsList;

    List<String> validNames;
    /**
     * Seeded with RESERVED_OPTION_NUMBERS; the UI path leaves these numbers out of the numeric
     * entries, and validation accepts them as names even outside 1..255, such as "0".
     */
    private List<String> numericOptions = null;

    List<String> pendingNames = new ArrayList<String>();

    /**
     * Order matters: numericOptions must hold the reserved numbers before populateOptions reads it
     * to filter the numeric entries.
     */
    protected IpOptions(String mapName) {
        super(IP_OPTIONS_NAME, mapName);
        options = new Vector<ParameterAction>();
        numericOptions = new ArrayList<String>();
        numericOptions.addAll(Arrays.asList(RESERVED_OPTION_NUMBERS));
        populateOptions();
    }

    private void populateOptions() {
        // Reads the device currently selected in the main frame controller, so maps built while
        // different devices are active can get different option sets.
        extendedOptionsEnabled = MainFrameController.currentDevice().hasFeature(294);
        if (extendedOptionsEnabled) {
            // Extended set: all 13 named options, then numeric entries. With the 12 reserved
            // numbers, the UI path adds 256 - 12 = 244 numbers for 257 entries in all, and the
            // headless path adds all 256 for 269.
            ParameterAction action = new ParameterAction(EOOL, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(NOP, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(ROUTER_ALERT, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(BASIC_SECURITY, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(TIMESTAMP, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(EXTENDED_SECURITY, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(COMMERCIAL_SECURITY, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(RECORD_ROUTE, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(EXP_MEASUREMENT, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(EXP_FLOW_CONTROL, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(IMI_TRAFFIC_DESCRIPTOR, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(QUICK_START, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(DEFAULT_OPTION, ParameterAction.DROP_ACTION);
            options.add(action);


            if (!DeviceContext.isHeadless()) {

                for (int i = 0; i <= 255; i++) {
                    // Numbers are matched as decimal text, so "7" is skipped while an unlisted
                    // value such as "2" gets a DROP entry.
                    if (!numericOptions.contains(String.valueOf(i))) {
                        action = new ParameterAction(String.valueOf(i), ParameterAction.DROP_ACTION);
                        options.add(action);
                    }
                }
            } else {
                // Allow an action on all option numbers
                for (int i = 0; i <= 255; i++) {
                    action = new ParameterAction(String.valueOf(i), ParameterAction.DROP_ACTION);
                    options.add(action);
                }
            }


        } else {
            // Without the feature only eool, nop and router-alert are offered, and no numeric
            // entries exist.
            ParameterAction action = new ParameterAction(EOOL, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(NOP, ParameterAction.DROP_ACTION);
            options.add(action);
            action = new ParameterAction(ROUTER_ALERT, ParameterAction.DROP_ACTION);
            options.add(action);
        }
    }

    /**
     * Update the list of options in this class to the argument
     *
     * @param options The new set of inspect options
     */
    public void setOptions(Vector<ParameterAction> options) {
        // Adopts the caller's vector itself, so later changes the caller makes to it show in this
        // map.
        this.options = options;
        setModified();
    }

    /**
     * Copies the action onto every entry whose name matches exactly, case-sensitive. setAction
     * turns anything other than allow or clear, ignoring case, into DROP. An unknown name changes
     * nothing, and unlike setOptions this does not call setModified.
     */
    public void updateOption(ParameterAction opt) {
        for (ParameterAction option : options) {
            if (option.getParameterName().equals(opt.getParameterName()))
                option.setAction(opt.getAction());
        }
    }

    /**
     * Written as IPOptionsList, the key readJson parses, so only allow and clear entries go out;
     * DROP is every entry's starting value and is compared ignoring case.
     */
    @JsonProperty("IPOptionsList")
    public List<ParameterAction> getNonDropOptions() {
        List<ParameterAction> nonDropList = new ArrayList<ParameterAction>();
        for (ParameterAction option : options) {
            if (!option.getAction().equalsIgnoreCase(ParameterAction.DROP_ACTION))
                nonDropList.add(option);
        }
        return nonDropList;
    }


    public Vector<ParameterAction> getOptions() {
        // Returns the live vector itself; equals and generateDeltaExtras read another map's list
        // through this.
        return options;
    }


    /**
     * Creates an unnamed IP options map; the sequence number is not used.
     *
     * @return A derived instantiation of InspectPolicyMap
     */
    public static InspectPolicyMap lookupPolicyMap(int matchSequence) {
        return new IpOptions("");
    }


    /**
     * Compares this to the mate object to see if they are functionally identical.
     *
     * @param obj object with which to compare
     * @return true if this is functionally identical to the mate object; false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IpOptions))
            return false;
        if (obj != null && obj instanceof IpOptions) {
            // In headless mode the other map's live options are compared with this map's parsed
            // jsonOptions. Vector equality is element by element in order, and ParameterAction
            // equality needs both name and action to match.
            if (!DeviceContext.isHeadless()) {
                return super.equals(obj) &&
                        ((IpOptions) obj).getOptions().equals(options);
            } else {
                return super.equals(obj) &&
                        ((IpOptions) obj).getOptions().equals(jsonOptions);
            }
        }
        return false;
    }

    /**
     * Computes the hash code associated with delegating to the super class hash code - plus the options
     * associated with the Map
     *
     * @return the integer hash code.
     */
    @Override
    public int hashCode() {
        return super.hashCode() + options.hashCode();
    }

    /**
     * Generate any "extra" delta statements associated with the derived IpOptions implementation.
     *
     * @param older The older (left existing) item we might need to issue "no" (negate) config statements for
     * @param lines collections of delta statements caller uses to build the delta; append to.
     */
    @Override
    public void generateDeltaExtras(ConfigObject older, Vector lines) {
        IpOptions oldOpts = (IpOptions) older;
        String action = "";
        List<ParameterAction> conflicts = new Vector<>();
        // Headless runs read the parsed JSON actions; UI runs read the edited live list.
        List<ParameterAction> delta = DeviceContext.isHeadless() ? jsonOptions : options;

        // A null older means a new map, so every allow or clear entry is written and drop entries
        // produce nothing.
        if (older == null) {
            for (ParameterAction param : delta) {
                if (param.getAction().equalsIgnoreCase(ParameterAction.ALLOW_ACTION) ||
                        param.getAction().equalsIgnoreCase(ParameterAction.CLEAR_ACTION)) {
                    // For example ("record-route", "ALLOW") yields "record-route action allow";
                    // the case-insensitive tests also accept lowercase actions that readJson
                    // stored unnormalized.
                    String checkAction = param.getAction().equalsIgnoreCase(ParameterAction.ALLOW_ACTION) ? "allow" : "clear";

                    String line = param.getParameterName() + " " + ACTION_KEY + " " + checkAction;
                    appendLine(lines, line);
                }

            }
        } else {
            // Otherwise older is cast to IpOptions and the lines describe the change from it.
            List<ParameterAction> non_drop_opts = new Vector<>();
            if (DeviceContext.isHeadless()) {
                non_drop_opts.addAll(jsonOptions);
            } else {
                non_drop_opts.addAll(options);
                // removeAll uses ParameterAction.equals, so only entries whose name and action
                // pair is absent from the older map remain: a name set to allow in both is
                // removed, and one moved from clear to allow stays. In headless mode no such
                // filter runs, so every JSON entry is processed.
                non_drop_opts.removeAll(oldOpts.getOptions());
            }

            for (ParameterAction actionParam : non_drop_opts) {
                if (actionParam.getAction().equalsIgnoreCase(ParameterAction.ALLOW_ACTION) ||
                        actionParam.getAction().equalsIgnoreCase(ParameterAction.CLEAR_ACTION)) {
                    action = actionParam.getAction().equalsIgnoreCase(ParameterAction.ALLOW_ACTION) ? "allow" : "clear";
                    String line = actionParam.getParameterName() + " " + ACTION_KEY + " " + action;
                    appendLine(lines, line);
                } else if (actionParam.getAction().equalsIgnoreCase(ParameterAction.DROP_ACTION)) { // Now drop: negate an older non-drop action.
                    // Looks up the older action for this name to choose the keyword; any older
                    // action other than ALLOW gives "clear".
                    for (ParameterAction a : oldOpts.getOptions()) {
                        if (a.getParameterName().equalsIgnoreCase(actionParam.getParameterName())) {
                            action = a.getAction().equalsIgnoreCase(ParameterAction.ALLOW_ACTION) ? "allow" : "clear";
                            break;
                        }
                    }
                    // Emits the negation only when the older entry for that name was not a drop.
                    // Example: older timestamp ALLOW and new DROP gives "no timestamp action
                    // allow"; older DROP and new DROP gives nothing.
                    for (ParameterAction ca : oldOpts.getOptions()) { // If the option changed from allow/clear to drop.
                        if (ca.getParameterName().equalsIgnoreCase(actionParam.getParameterName()) &&
                                (!ca.getAction().equalsIgnoreCase(ParameterAction.DROP_ACTION) && actionParam.getAction().equalsIgnoreCase(ParameterAction.DROP_ACTION)))
                            appendLine(lines, "no " + actionParam.getParameterName() + " " + ACTION_KEY + " " + action);
                    }
                }

            }
        }
        // Load the JSON delta into our options object.
        if (DeviceContext.isHeadless()) {
            // The older map's vector is adopted by reference, so applying the JSON actions also
            // changes the older map's entries. A name not in the list gives index -1 and is
            // skipped.
            options = older == null ? options : oldOpts.options;

            for (ParameterAction p : jsonOptions) {
                int matchIndex = indexOfOption(p.getParameterName());
                if (matchIndex >= 0) {
                    options.get(matchIndex).setAction(p.getAction());
                }
            }
        }
    }

    /**
     * Returns the type for IP Options.
     *
     * @return INSPECT_MAP_FOR_IP_OPTIONS
     */
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_FOR_IP_OPTIONS;
    }

    @Override
    public void readJson(JsonNode node) throws InspectMapException {
        // Builds jsonOptions afresh from the IPOptionsList array, reading parameterName and action
        // as text from each element. The constructor stores the action as given, without
        // setAction's normalization, so later checks compare it ignoring case.
        jsonOptions = new Vector<>();
        JsonNode options = node.get("IPOptionsList");
        for (int i = 0; i < options.size(); i++) {
            JsonNode option = options.get(i);
            ParameterAction pa = new ParameterAction(option.get("parameterName").asText(), option.get("action").asText());
            jsonOptions.add(pa);
        }

    }

    @Override
    public boolean validateInspectMap(List<String> httpList, ErrorResponse response, String user, String pass) {
        // Checks the parsed JSON entries; each bad action and each bad name adds its own error
        // message, so several entries can add several messages.
        List<ParameterAction> options = new Vector<>();
        options.addAll(jsonOptions);
        validNames = new ArrayList<>();
        validNames.addAll(Arrays.asList(NAMED_OPTIONS));

        for (ParameterAction p : options) {
            if (!(p.getAction().equalsIgnoreCase(ALLOW_VALUE) ||
                    p.getAction().equalsIgnoreCase(CLEAR_VALUE) ||
                    p.getAction().equalsIgnoreCase(ParameterAction.DROP_ACTION))) {
                response.addMessage("Error", "INVALID-ACTION", "Invalid Action", null);
            }

            // Stays -1 for a non-numeric name, which the range test rejects, leaving that name to
            // be found in the named or reserved lists.
            int val = -1;
            try {
                val = Integer.parseInt(p.getParameterName());
            } catch (Exception e) {
                //likely a named parameter
            }

            // A name is accepted if it is a number from 1 to 255, one of NAMED_OPTIONS
            // (case-sensitive), or a reserved number string such as "0". For example "42" and
            // "timestamp" pass, while "256" and "Timestamp" fail.
            if ((val > 0 && val < 256) || validNames.contains(p.getParameterName()) || numericOptions.contains(p.getParameterName())) {
            } else
                response.addMessage("Error", "IP-OPTIONS-PARAMETER-NAME-INVALID", "invalidparametername", null);


        }
        // Returns whatever the superclass validation returns; the messages added above are only
        // recorded in the response here.
        return super.validateInspectMap(httpList, response, user, pass);

    }


    /**
     * Gives the position of the first entry whose name matches exactly, case-sensitive, or -1 if
     * none does.
     */
    private int indexOfOption(String parameterName) {
        int i = -1;

        for (ParameterAction p : options) {
            // Incremented before the test, so the first entry is index 0.
            i++;
            if (parameterName.equals(p.getParameterName())) {
                return i;
            }
        }
        return -1;
    }
}
