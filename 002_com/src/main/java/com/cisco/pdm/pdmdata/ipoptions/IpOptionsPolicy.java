/*
 * Models an ip-options inspect map as a list of IP options, each with an action of ALLOW, CLEAR or
 * DROP, and turns it into command lines. The constructor fills the list with DROP defaults, sized
 * by a device feature check and by REST mode. Outside REST mode the list itself is compared and
 * diffed. In REST mode parseJson must run first to fill parsedOptions, which validate, equals and
 * computeDelta then read in place of the list. computeDelta also writes the parsed actions back
 * into the working list.
 */
package com.cisco.pdm.pdmdata.ipoptions;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.rest.api.exception.ValidationException;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.filesystem.Log;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * IpOptionsPolicy model class
 */
@JsonAutoDetect(fieldVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE,
        getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class IpOptionsPolicy extends InspectMap {

    public static final String IP_OPTIONS_NAME = "ip-options";

    // IP Options names
    public static final String EOOL_NAME = "eool";
    public static final String NOP_NAME = "nop";
    public static final String ROUTER_ALERT_NAME = "router-alert";
    public static final String BASIC_SECURITY_NAME = "basic-security";
    public static final String TIMESTAMP_NAME = "timestamp";
    public static final String EXTENDED_SECURITY_NAME = "extended-security";
    public static final String COMMERCIAL_SECURITY_NAME = "commercial-security";
    public static final String RECORD_ROUTE_NAME = "record-route";
    public static final String EXP_MEASUREMENT_NAME = "exp-measurement";
    public static final String EXP_FLOW_CONTROL_NAME = "exp-flow-control";
    public static final String IMI_TRAFFIC_DESCRIPTOR_NAME = "imi-traffic-descriptor";
    public static final String QUICK_START_NAME = "quick-start";
    public static final String DEFAULT_NAME = "default";

    // Option Action
    public static final String ACTION_NAME = "action";
    public static final String ALLOW_NAME = "allow";
    public static final String CLEAR_NAME = "clear";

    // parameters specific to IP options
    // feature support
    private boolean featureEnabled = false;

    // list of all Known Option numbers of Ip Option
    public static final String[] KNOWN_OPTION_NUMBERS = { "0", "1", "130", "68", "133", "134", "7", "10", "205", "144",
            "148", "25", };
    /**
     * Thirteen symbolic names accepted by validate; the same thirteen names, in the same order,
     * are added by initOptions when the feature is on.
     */
    public static final String[] OPTION_NAMES = { EOOL_NAME, NOP_NAME, ROUTER_ALERT_NAME, BASIC_SECURITY_NAME,
            TIMESTAMP_NAME, EXTENDED_SECURITY_NAME, COMMERCIAL_SECURITY_NAME, RECORD_ROUTE_NAME, EXP_MEASUREMENT_NAME,
            EXP_FLOW_CONTROL_NAME, IMI_TRAFFIC_DESCRIPTOR_NAME, QUICK_START_NAME, DEFAULT_NAME, };

    /**
     * Filled only by parseJson; in REST mode it replaces options as the source for equals,
     * computeDelta and validate.
     */
    Vector<IpOption> parsedOptions;

    /**
     * Working option list, one IpOption per name, all DROP until changed; matched by name in
     * updateOption and indexOfOption.
     */
    private Vector<IpOption> options;
    /**
     * Per-instance copy of KNOWN_OPTION_NUMBERS, used to skip those numbers when building the list
     * and to accept them in validate.
     */
    private List<String> knownOptionNumbers = null;
    /**
     * Rebuilt from OPTION_NAMES on every validate call.
     */
    List<String> validOptionNames;

    /**
     * The class annotation turns off auto-detection, so within this class only this field and
     * getActiveOptions are serialized, under two differently cased keys.
     */
    @JsonProperty("ipOptionsList")
    private Vector<IpOption> ipOptionsList;

    List<String> pendingOptions = new ArrayList<String>();

    /**
     * knownOptionNumbers must be filled before initOptions, because the non-REST branch checks
     * each number from 0 to 255 against it.
     */
    protected IpOptionsPolicy(String name) {
        super(IP_OPTIONS_NAME, name);

        options = new Vector<IpOption>();

        knownOptionNumbers = new ArrayList<String>();
        knownOptionNumbers.addAll(Arrays.asList(KNOWN_OPTION_NUMBERS));

        initOptions();

    }

    /**
     * Without the feature the list holds only eool, nop and router-alert; with it, the thirteen
     * named options are followed by numeric ones.
     */
    private void initOptions() {
        // initialize all options with default action drop;
        // feature 294 enables the full option list
        featureEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureSupported(294);
        if (featureEnabled) {
            IpOption eoolOption = new IpOption(EOOL_NAME, "DROP");
            options.add(eoolOption);
            IpOption nopOption = new IpOption(NOP_NAME, "DROP");
            options.add(nopOption);
            IpOption routerAlertOption = new IpOption(ROUTER_ALERT_NAME, "DROP");
            options.add(routerAlertOption);
            IpOption basicSecurityOption = new IpOption(BASIC_SECURITY_NAME,
                    "DROP");
            options.add(basicSecurityOption);
            IpOption timestampOption = new IpOption(TIMESTAMP_NAME, "DROP");
            options.add(timestampOption);
            IpOption extendedSecurityOption = new IpOption(EXTENDED_SECURITY_NAME,
                    "DROP");
            options.add(extendedSecurityOption);
            IpOption commercialSecurityOption = new IpOption(COMMERCIAL_SECURITY_NAME,
                    "DROP");
            options.add(commercialSecurityOption);
            IpOption recordRouteOption = new IpOption(RECORD_ROUTE_NAME, "DROP");
            options.add(recordRouteOption);
            IpOption expMeasurementOption = new IpOption(EXP_MEASUREMENT_NAME,
                    "DROP");
            options.add(expMeasurementOption);
            IpOption expFlowControlOption = new IpOption(EXP_FLOW_CONTROL_NAME,
                    "DROP");
            options.add(expFlowControlOption);
            IpOption imiTrafficDescriptorOption = new IpOption(IMI_TRAFFIC_DESCRIPTOR_NAME,
                    "DROP");
            options.add(imiTrafficDescriptorOption);
            IpOption quickStartOption = new IpOption(QUICK_START_NAME, "DROP");
            options.add(quickStartOption);
            IpOption defaultOption = new IpOption(DEFAULT_NAME, "DROP");
            options.add(defaultOption);

            // Outside REST mode the numbers in KNOWN_OPTION_NUMBERS are left out, giving 13 named
            // plus 244 numeric entries, 257 in all.
            if (!Log.isRestMode()) {

                for (int i = 0; i <= 255; i++) {
                    if (!knownOptionNumbers.contains(String.valueOf(i))) {
                        IpOption option = new IpOption(String.valueOf(i), "DROP");
                        options.add(option);
                    }
                }
            } else {
                // In REST mode every number from 0 to 255 is added, so the list holds 13 + 256 =
                // 269 entries and a number such as "7" appears alongside its named entry.
                for (int i = 0; i <= 255; i++) {
                    IpOption option = new IpOption(String.valueOf(i), "DROP");
                    options.add(option);
                }
            }
        } else {
            // initialize all options with default action drop
            IpOption eoolOption = new IpOption(EOOL_NAME, "DROP");
            options.add(eoolOption);
            IpOption nopOption = new IpOption(NOP_NAME, "DROP");
            options.add(nopOption);
            IpOption routerAlertOption = new IpOption(ROUTER_ALERT_NAME, "DROP");
            options.add(routerAlertOption);
        }
    }

    /**
     * Replaces the list reference itself, so the caller's Vector becomes this policy's working
     * list.
     */
    public void setOptions(Vector<IpOption> newOptions) {
        options = newOptions;
        setModified();
    }

    /**
     * Every entry whose name matches exactly takes the given action; a name not in the list
     * changes nothing.
     */
    public void updateOption(IpOption option) {
        for (IpOption eachOption : options) {
            if (eachOption.getName().equals(option.getName())) {
                eachOption.setAction(option.getAction());
            }
        }
    }

    /**
     * Keeps the options whose action is anything but DROP, ignoring case; a freshly built policy
     * returns an empty list.
     */
    @JsonProperty("IPOptionsList")
    public List<IpOption> getActiveOptions() {
        List<IpOption> activeOptions = new ArrayList<IpOption>();
        for (IpOption option : options) {
            if (!option.getAction().equalsIgnoreCase("DROP")) {
                activeOptions.add(option);
            }
        }
        return activeOptions;
    }

    public Vector<IpOption> getOptions() {
        return options;
    }

    /**
     * Creates an empty ip-options policy; the type is not used.
     * 
     * @param type
     * @return InspectMap
     */
    public static InspectMap createInstance(int type) {
        // The empty name is passed to the constructor, so the option list is built just as for a
        // named policy.
        InspectMap im = new IpOptionsPolicy("");
        return im;
    }

    /**
     * In REST mode the other policy's options are compared with the options
     * parsed from JSON.
     */
    @Override
    public boolean equals(Object other) {

        // A null argument fails this instanceof test, so the check below it never returns.
        if (!(other instanceof IpOptionsPolicy)) {
            return false;
        }

        IpOptionsPolicy tmpOther = (IpOptionsPolicy) other;
        if (tmpOther == null || !(tmpOther instanceof IpOptionsPolicy)) {
            return false;
        }

        // Outside REST mode the two working lists are compared; in REST mode the other policy's
        // working list is compared with this policy's parsed options.
        if (!Log.isRestMode()) {
            return super.equals(tmpOther) && tmpOther.getOptions().equals(options);
        } else {
            return super.equals(tmpOther) && tmpOther.getOptions().equals(parsedOptions);
        }
    }

    @Override
    public int hashCode() {
        // In REST mode equality is measured against parsedOptions, so the working list is left out
        // of the hash there.
        if (Log.isRestMode()) {
            return super.hashCode();
        }
        return super.hashCode() + options.hashCode();
    }

    /**
     * Adds to {@code data} the command lines that turn the other policy into
     * this one. In REST mode the parsed actions are then copied into the
     * option list.
     * 
     * @param other
     *            - policy to compare with, or null
     * @param data
     *            - receives the command lines
     */
    @Override
    public void computeDelta(AbstractDMObject other, Vector data) {
        // A non-null argument of another type fails this cast with a ClassCastException.
        IpOptionsPolicy otherIpOptions = (IpOptionsPolicy) other;
        String action = "";
        List<IpOption> deltaOptions = new Vector<IpOption>();

        List<IpOption> optionArray;
        // Options come from the working list outside REST mode and from parsedOptions in REST
        // mode, which must already be filled by parseJson.
        if (!Log.isRestMode()) {
            optionArray = options;
        } else {
            optionArray = parsedOptions;
        }

        // With nothing to compare, a line is written only for ALLOW or CLEAR options; for example
        // "nop" with action "allow" gives "nop action allow", and DROP options give nothing.
        if (otherIpOptions == null) {
            for (IpOption option : optionArray) {
                if (option.getAction().equalsIgnoreCase("ALLOW")
                        || option.getAction().equalsIgnoreCase("CLEAR")) {
                    action = (option.getAction().equalsIgnoreCase("ALLOW")) ? ALLOW_NAME
                            : CLEAR_NAME;
                    String cmd = option.getName() + " " + ACTION_NAME + " " + action;
                    addLine(data, cmd);
                }
            }
        } else {
            // Outside REST mode, entries equal to any in the other policy's list are removed,
            // leaving only the changed ones; in REST mode every parsed option is examined.
            if (!Log.isRestMode()) {
                deltaOptions.addAll(options); // clone;
                deltaOptions.removeAll(otherIpOptions.getOptions());
            } else {
                deltaOptions.addAll(parsedOptions);
            }

            for (IpOption option : deltaOptions) {
                if (option.getAction().equalsIgnoreCase("ALLOW")
                        || option.getAction().equalsIgnoreCase("CLEAR")) {
                    action = (option.getAction().equalsIgnoreCase("ALLOW")) ? ALLOW_NAME
                            : CLEAR_NAME;
                    String cmd = option.getName() + " " + ACTION_NAME + " " + action;
                    addLine(data, cmd);
                } else if (option.getAction().equalsIgnoreCase("DROP")) {
                    for (IpOption otherOption : otherIpOptions.getOptions()) {
                        if (otherOption.getName().equalsIgnoreCase(option.getName())) {
                            action = (otherOption.getAction().equalsIgnoreCase("ALLOW")) ? ALLOW_NAME
                                    : CLEAR_NAME;
                            break;
                        }
                    }
                    // A "no" line is written only when the other policy's matching entry is not
                    // DROP; for example, this router-alert DROP against other router-alert CLEAR
                    // gives "no router-alert action clear".
                    for (IpOption otherOption : otherIpOptions.getOptions()) {
                        if (otherOption.getName().equalsIgnoreCase(option.getName())
                                && !otherOption.getAction().equalsIgnoreCase("DROP")
                                && option.getAction().equalsIgnoreCase("DROP")) {
                            String cmd = "no " + option.getName() + " " + ACTION_NAME + " " + action;
                            addLine(data, cmd);
                        }
                    }
                }
            }
        }
        // With a non-null other policy, this policy takes over the other's list object, so the
        // parsed actions written below also show in the other policy's list.
        if (Log.isRestMode()) {
            // In REST mode this policy adopts the other policy's list object itself, then writes
            // the parsed actions into it. Parsed names absent from that list are skipped.
            options = otherIpOptions == null ? options : otherIpOptions.options;
            for (IpOption option : parsedOptions) {
                // A parsed name must match a list entry exactly; names that do not match are
                // skipped without error.
                int index = indexOfOption(option.getName());
                if (index >= 0) {
                    options.get(index).setAction(option.getAction());
                }
            }
        }
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.INSPECT_MAP_FOR_IP_OPTIONS;
    }

    @Override
    public void parseJson(JsonNode node) throws ValidationException {

        // Expects an "IPOptionsList" array whose elements carry "parameterName" and "action"; each
        // becomes one IpOption in input order, and earlier parsed options are discarded.
        parsedOptions = new Vector<IpOption>();
        JsonNode jsonNodes = node.get("IPOptionsList");

        for (int i = 0; i < jsonNodes.size(); i++) {

            JsonNode element = jsonNodes.get(i);
            JsonNode dname = element.get("parameterName");
            JsonNode action = element.get("action");

            parsedOptions.add(new IpOption(dname.asText(), action.asText()));
        }
    }

    @Override
    public boolean validate(List<String> specChanges, ErrorResponse vErrors, String rpath,
            String beanriPathName) {

        Vector<IpOption> optionArray = new Vector<IpOption>();
        optionArray.addAll(parsedOptions);

        validOptionNames = new ArrayList<String>();
        validOptionNames.addAll(Arrays.asList(OPTION_NAMES));

        for (IpOption option : parsedOptions) {
            // The action check ignores case, so "allow", "Clear" and "DROP" all pass; any other
            // value adds an INVALID-ACTION error while the loop continues.
            if (!option.getAction().equalsIgnoreCase("ALLOW")
                    && !option.getAction().equalsIgnoreCase("CLEAR")
                    && !option.getAction().equalsIgnoreCase("DROP")) {
                vErrors.addMessage("Error", "INVALID-ACTION", "Invalid Action", null);
            }
            int optionNo;
            // A name that is not a number parses to -1, so only the name lists below can make it
            // valid.
            try {
                optionNo = Integer.parseInt(option.getName());
            } catch (Exception e) {
                optionNo = -1;
            }
            // A name passes as a number from 1 to 255, a listed name, or a known number; "0"
            // passes only through the known numbers, "nop" through the names, while "300" or "foo"
            // adds an error.
            if (!((optionNo > 0 && optionNo < 256) || validOptionNames.contains(option.getName()) || knownOptionNumbers
                    .contains(option.getName()))) {
                vErrors.addMessage("Error", "IP-OPTIONS-PARAMETER-NAME-INVALID",
                        "invalidparametername", null);
            }
        }

        // Errors collected above are only added to vErrors; the returned value comes from the
        // superclass check.
        return super.validate(specChanges, vErrors, rpath, beanriPathName);
    }

    /**
     * The index is raised before each element is read, so the first element is at 0; -1 means no
     * entry has that exact name.
     */
    private int indexOfOption(String optionNumber) {
        Iterator<IpOption> Iter = options.iterator();
        int index = -1;
        while (Iter.hasNext()) {
            ++index;
            IpOption option = (IpOption) Iter.next();
            if (optionNumber.equals(option.getName()))
                return index;
        }
        return -1;
    }

}
