/*
 * Holds the DCERPC inspection settings: a pinhole timeout, a flag that enforces the
 * endpoint-mapper service, and a flag that enables EPM service lookup with its own timeout. Three
 * preset levels (0, 1, 2) stand for fixed combinations of these settings. applyAction writes a
 * level's settings, getDefaultAction maps settings back to a level, and lookupPolicyMap returns
 * shared preset instances. Settings arrive either through setters, which call setModified only on
 * a real change, or through readJson, which writes the fields directly. generateDeltaExtras
 * compares against an earlier instance to emit command lines, and validateInspectMap range-checks
 * both timeouts.
 */
package com.cisco.pdm.pdmdata.dcerpc;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Vector;

public class DcerpcInspectParams extends InspectPolicyMap {
    /**
     * Arguments are hours, minutes and seconds, in the order readJson passes them, so this is 1
     * minute: the pinhole timeout of levels 1 and 2.
     */
    private static final TimeoutDuration DEFAULT_TIMEOUT = new TimeoutDuration(0, 1, 0);
    /**
     * 2 minutes: the level 0 pinhole timeout, and the starting value of pinholeTimeout.
     */
    private static final TimeoutDuration EPM_TIMEOUT = new TimeoutDuration(0, 2, 0);
    /**
     * 5 minutes: the lookup timeout that level 0 sets and that getDefaultAction requires for level
     * 0.
     */
    private static final TimeoutDuration LOOKUP_TIMEOUT = new TimeoutDuration(0, 5, 0);

    public static final String PROTOCOL_NAME = DcerpcInspectMap.PROTOCOL_NAME;

    // Preset instances handed out by lookupPolicyMap
    private static DcerpcInspectParams LEVEL_2 = new DcerpcInspectParams(Integer.toString(2), 2);
    /**
     * Each preset is named after its level and built through applyAction; lookupPolicyMap returns
     * these same objects on every call, not new ones.
     */
    private static DcerpcInspectParams LEVEL_1 = new DcerpcInspectParams(Integer.toString(1), 1);
    private static DcerpcInspectParams LEVEL_0 = new DcerpcInspectParams(Integer.toString(0), 0);


    /**
     * 1 second: the lowest value validateInspectMap accepts for either timeout.
     */
    public static final TimeoutDuration MIN_TIMEOUT = new TimeoutDuration(0, 0, 1);
    /**
     * 1193 hours: the highest accepted value. Both bounds are inclusive because only compareTo
     * results below or above zero are flagged.
     */
    public static final TimeoutDuration MAX_TIMEOUT = new TimeoutDuration(1193, 0, 0);

    /**
     * Right after the one-argument constructor, this 2 minute value together with both flags false
     * matches no preset, so getDefaultAction returns -1.
     */
    @JsonProperty("pinholeTimeout")
    private TimeoutDuration pinholeTimeout = EPM_TIMEOUT;

    @JsonProperty("enforceEpmService")
    private boolean enforceEpmService = false;

    @JsonProperty("enableEpmServiceLookup")
    private boolean enableEpmServiceLookup = false;

    /**
     * Null means no lookup timeout. applyAction sets it to null for every level except 0, and a
     * null value is skipped by validation and left out of the endpoint-mapper line.
     */
    @JsonProperty("epmServiceLookupTimeout")
    private TimeoutDuration epmServiceLookupTimeout = null;

    public DcerpcInspectParams(String name) {
        super(PROTOCOL_NAME, name);
    }

    /**
     * After -2 is resolved, any value other than 0 or 2 ends in the level 1 settings, because
     * applyAction tests only for those two codes.
     */
    public DcerpcInspectParams(String name, int level) {
        this(name);
        applyAction(level);
    }

    // Returns the preset level matching the current settings, or -1 if none matches
    @Override
    public int getDefaultAction() {
        // Levels 1 and 2 do not check epmServiceLookupTimeout, so a 1 minute pinhole with both
        // flags off reads as level 1 whatever that timeout holds.
        if (pinholeTimeout.sameAs(EPM_TIMEOUT) &&
                !enforceEpmService &&
                enableEpmServiceLookup &&
                bothEqual(epmServiceLookupTimeout, LOOKUP_TIMEOUT)) {
            return 0;
        } else if (pinholeTimeout.sameAs(DEFAULT_TIMEOUT) &&
                !enforceEpmService &&
                !enableEpmServiceLookup) {
            return 1;
        } else if (pinholeTimeout.sameAs(DEFAULT_TIMEOUT) &&
                enforceEpmService &&
                !enableEpmServiceLookup) {
            return 2;
        }
        // Example: a 3 minute pinhole fails all three branches and gives -1.
        return -1;
    }

    // -2 selects the default level
    @Override
    public void applyAction(int actionCode) {
        if (actionCode == -2) {
            actionCode = getDefaultActionCode();
        }
        // Code 1, or any unknown code, yields a 1 minute pinhole, no enforcement, no lookup and a
        // null lookup timeout. Because the setters skip unchanged values, reapplying the current
        // level does not mark the object modified.
        setPinholeTimeout((actionCode == 0)? EPM_TIMEOUT : DEFAULT_TIMEOUT);
        setEnforceEpmService(actionCode == 2);
        setEnableEpmServiceLookup(actionCode == 0);
        setEpmServiceLookupTimeout((actionCode == 0)? LOOKUP_TIMEOUT : null);
    }

    /**
     * Unlike applyAction, any level outside 0–2 (after -2 is resolved) raises
     * IllegalArgumentException.
     */
    public static InspectPolicyMap lookupPolicyMap(int level) {
        if (level == -2) {
            level = getDefaultActionCode();
        }
        switch (level) {
            case 2:
                return LEVEL_2;
            case 1:
                return LEVEL_1;
            case 0:
                return LEVEL_0;
            default: throw new IllegalArgumentException("Invalid level.");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DcerpcInspectParams)) {
            return false;
        }
        DcerpcInspectParams other = (DcerpcInspectParams) obj;
        // A difference in lookup timeout counts only when lookup is enabled; matchesLookupSettings
        // applies that rule.
        return super.equals(other) && bothEqual(pinholeTimeout, other.pinholeTimeout) && matchesLookupSettings(other);
    }

    /**
     * Example: two objects with lookup off and lookup timeouts of 5 minutes and null still match,
     * since the timeouts are compared only when both sides have lookup on.
     */
    protected boolean matchesLookupSettings(DcerpcInspectParams other) {
        if (enforceEpmService != other.enforceEpmService
            || enableEpmServiceLookup != other.enableEpmServiceLookup) {
            return false;
        } else if (!enableEpmServiceLookup) {
            return true;
        }
        return bothEqual(epmServiceLookupTimeout, other.epmServiceLookupTimeout);
    }

    @Override
    public void generateDeltaExtras(ConfigObject other, Vector cmds) {
        // A null other means there is no earlier state: the pinhole is compared against an empty
        // string, and appendEpmDescription always writes a line.
        if (other != null && !(other instanceof DcerpcInspectParams)) {
            throw new IllegalArgumentException();
        }
        DcerpcInspectParams o = (DcerpcInspectParams) other;
        addStringDeltaPlain(cmds, (o != null)? o.pinholeTimeout.toString() : "",
                pinholeTimeout.toString(), "timeout pinhole {0}", null);
        appendEpmDescription(o, cmds);
    }


    protected void appendEpmDescription(DcerpcInspectParams other, Vector cmds) {
        // An unchanged endpoint-mapper state writes nothing. Any change rewrites the whole current
        // state as one command line.
        if (other != null && matchesLookupSettings(other)) {
            return;
        }
        String epmDescription = "endpoint-mapper";
        if (!(enforceEpmService || enableEpmServiceLookup)) {
            addLine(cmds, "no " + epmDescription);
            return;
        }
        // Example: enforcement on, lookup on and a 5 minute lookup timeout give "endpoint-mapper
        // epm-service-only lookup-operation timeout " followed by the timeout's toString.
        if (enforceEpmService) {
            epmDescription += " epm-service-only";
        }
        if (enableEpmServiceLookup) {
            epmDescription += " lookup-operation";
            // A null or zero lookup timeout is left off the command.
            if (epmServiceLookupTimeout != null && !epmServiceLookupTimeout.sameAs(TimeoutDuration.ZERO)) {
                epmDescription += " timeout " + epmServiceLookupTimeout;
            }
        }
        addLine(cmds, epmDescription);
    }

    public void setPinholeTimeout(TimeoutDuration pinholeTimeout) {
        if (!this.pinholeTimeout.sameAs(pinholeTimeout)) {
            this.pinholeTimeout = pinholeTimeout;
            setModified();
        }
    }

    public TimeoutDuration getPinholeTimeout() {
        return pinholeTimeout;
    }

    public void setEnforceEpmService(boolean enforceEpmService) {
        if (this.enforceEpmService != enforceEpmService) {
            this.enforceEpmService = enforceEpmService;
            setModified();
        }
    }

    public boolean isEnforceEpmService() {
        return enforceEpmService;
    }

    public void setEnableEpmServiceLookup(boolean enableEpmServiceLookup) {
        if (this.enableEpmServiceLookup != enableEpmServiceLookup)  {
            this.enableEpmServiceLookup = enableEpmServiceLookup;
            setModified();
        }
    }

    public boolean isEnableEpmServiceLookup() {
        return enableEpmServiceLookup;
    }

    public void setEpmServiceLookupTimeout(TimeoutDuration epmServiceLookupTimeout) {
        // The stored value can be null after levels 1 and 2, so the comparison goes through
        // bothEqual.
        if (!bothEqual(this.epmServiceLookupTimeout, epmServiceLookupTimeout) ) {
            this.epmServiceLookupTimeout = epmServiceLookupTimeout;
            setModified();
        }
    }

    public TimeoutDuration getEpmServiceLookupTimeout() {
        return epmServiceLookupTimeout;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_MAP_FOR_DCERPC;
    }


    @Override
    public void readJson(JsonNode node) throws InspectMapException {
        // Each key is optional, and a missing key keeps the current value. Values are assigned to
        // the fields without going through the setters, so setModified is not called here.
        JsonNode field = node.get("pinholeTimeout");
        if (field != null) {
            // Each part must be present and non-null, or an InspectMapException names the field.
            // Range checks are left to validateInspectMap.
            if (!field.hasNonNull("hours") || !field.hasNonNull("minutes") || !field.hasNonNull("seconds")) {
                throw new InspectMapException("Invalid timeout specified: pinholeTimeout", "pinholeTimeout");
            }

            pinholeTimeout = new TimeoutDuration(field.get("hours").asInt(), field.get("minutes").asInt(), field.get("seconds").asInt());
        }
        field = node.get("enforceEpmService");
        if (field != null) {
            // Jackson's asBoolean returns false for values it cannot read as a boolean, so a
            // malformed flag turns the setting off instead of failing.
            enforceEpmService = field.asBoolean();
        }

        field = node.get("enableEpmServiceLookup");
        if (field != null) {
            enableEpmServiceLookup = field.asBoolean();
        }

        // Fields read before a failing timeout keep their new values; nothing is rolled back.
        field = node.get("epmServiceLookupTimeout");
        if (field != null) {
            if (!field.hasNonNull("hours") || !field.hasNonNull("minutes") || !field.hasNonNull("seconds")) {
                throw new InspectMapException("Invalid timeout specified: epmServiceLookupTimeout",
                        "epmServiceLookupTimeout");
            }
            epmServiceLookupTimeout = new TimeoutDuration(field.get("hours").asInt(), field.get("minutes").asInt(), field.get("seconds").asInt());
        }
    }

    @Override
    public boolean validateInspectMap(List<String> overlapCheckedCmds, ErrorResponse errors, String operation, String policyMapName) {
        // The superclass check receives this object's own policy name. All messages collect in the
        // shared errors object.
        super.validateInspectMap(overlapCheckedCmds, errors, operation, getPolicyName());

        if (!pinholeTimeout.isValid()) {
            errors.addMessage("Error", "DCERPC-INVALID-TIMEOUT", "pinholeTimeout", null);
        }

        // Example: 0:0:0 falls below MIN_TIMEOUT and 1194:0:0 above MAX_TIMEOUT, so both are
        // flagged, while 1193:0:0 passes. An invalid timeout that is also out of range adds the
        // same message twice.
        if (pinholeTimeout.compareTo(MIN_TIMEOUT) < 0 || pinholeTimeout.compareTo(MAX_TIMEOUT) > 0) {
            errors.addMessage("Error", "DCERPC-INVALID-TIMEOUT", "pinholeTimeout", null);
        }

        if (epmServiceLookupTimeout != null) {
            // A lookup timeout is reported when lookup is off. applyAction never produces this,
            // because it nulls the timeout for levels 1 and 2.
            if (!enableEpmServiceLookup) {
                errors.addMessage("Error", "DCERPC-SERIVCE-LOOKOUT-TIMEOUT-UNSUPPORTED", "epmServiceLookupTimeout", null);
            }
            if (epmServiceLookupTimeout.compareTo(MIN_TIMEOUT) < 0 || epmServiceLookupTimeout.compareTo(MAX_TIMEOUT) > 0) {
                errors.addMessage("Error", "DCERPC-INVALID-TIMEOUT", "epmServiceLookupTimeout", null);
            }

            if (!epmServiceLookupTimeout.isValid()) {
                errors.addMessage("Error", "DCERPC-INVALID-TIMEOUT", "epmServiceLookupTimeout", null);
            }
        }


        // The result reflects every message in errors, including any added before this call.
        return errors.isValid();
    }
}
