/*
 * H.323 inspect policy map that adds an H.245 tunnel action, four on/off settings, a call duration
 * limit and an alias list to the inherited RTP conformance settings. applyAction sets three preset
 * levels (0, 1, 2), and getDefaultAction recognises them again from the fields. lookupPolicyMap
 * hands out one shared instance per level. generateDeltaExtras compares this profile with an older
 * one, or with none, and appends commands for each setting; alias list commands are then generated
 * under this profile's mode command. The setters call setModified only when a value actually
 * changes.
 */
package com.cisco.pdm.pdmdata.k.c.h323;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.RtpConformanceRule;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Enumeration;
import java.util.Vector;

public class H323Profile extends RtpConformanceRule
{
    public static final String protocolId = "h323";

    public static final TimeoutDuration
    defaultRange = new TimeoutDuration(0, 0, 1),
    fixedPortRange = new TimeoutDuration(1193, 0, 0);

    /**
     * Action for tunnelled H.245. Blocked, unblocked and pending correspond to the
     * drop-connection, log and no-action states of this action.
     */
    private TypedAction h245Tunnel;

    private boolean callPartyNumbers, stateCheckingRas, stateCheckingH225, rasRcfPinholes;

    /**
     * The empty string is the unset value: levels 0 and 1 use it, and generateDeltaExtras compares
     * against it when there is no old profile.
     */
    private String  callDurationLimit   = "";

    private AliasList aliasList = null;

    @Override
    public Object clone()
    {
        H323Profile c = (H323Profile) super.clone();
        // The tunnel action and alias list are copied and re-owned by the copy, so the clone does
        // not share them with this profile. Both must be non-null at this point.
        c.h245Tunnel = (TypedAction) h245Tunnel.clone();
        c.h245Tunnel.setOwner(c);
        c.aliasList = (AliasList) aliasList.clone();
        c.aliasList.setOwner(c);
        return c;
    }

    @Override
    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof H323Profile))
            return false;

        H323Profile h323 = (H323Profile) object;
        // Profiles are equal only when the inherited state, tunnel action, all four flags,
        // duration limit and alias list all agree.
        return    super.equals(h323)
        && h245Tunnel.equals(h323.h245Tunnel)
        && callPartyNumbers == h323.callPartyNumbers
        && stateCheckingRas == h323.stateCheckingRas
        && stateCheckingH225== h323.stateCheckingH225
        && rasRcfPinholes == h323.rasRcfPinholes
        && callDurationLimit.equals(h323.callDurationLimit)
        && bothEqual(aliasList, h323.aliasList);
    }

    @Override
    public int hashCode()
    {
        // Combines only some of the fields that equals compares. That is still enough for equal
        // profiles to produce equal hashes.
        return super.hashCode() + h245Tunnel.hashCode() + aliasList.hashCode();
    }

    @Override
    public void generateDeltaExtras(ConfigObject that, Vector commands)
    {
        // Holds the old profile's mode command so it can be restored later. It stays empty when
        // there is no old profile.
        String modeCommand = new String();
        H323Profile thatProfile = (H323Profile) that;
        super.generateDeltaExtras(that, commands);

        // With no old profile, the tunnel action is always diffed, the flags are compared against
        // false, and the limit is compared against the empty string.
        if(that == null || !h245Tunnel.equals(thatProfile.h245Tunnel)) {
            h245Tunnel.generateDeltaCommands("h245-tunnel-block ", (thatProfile != null) ? thatProfile.h245Tunnel : null, commands);
        }

        addFlagDelta(commands, (thatProfile != null) ? thatProfile.callPartyNumbers : false, callPartyNumbers, "call-party-numbers");
        addFlagDelta(commands, (thatProfile != null) ? thatProfile.stateCheckingRas : false, stateCheckingRas, "state-checking ras ");
        addFlagDelta(commands, (thatProfile != null) ? thatProfile.stateCheckingH225 : false, stateCheckingH225, "state-checking h225 ");
        addFlagDelta(commands, (thatProfile != null) ? thatProfile.rasRcfPinholes : false, rasRcfPinholes, "ras-rcf-pinholes enable");
        // The command text carries this profile's new limit, e.g. "call-duration-limit 1:00:00".
        addStringDeltaSimple(commands, (thatProfile != null) ? thatProfile.callDurationLimit : "", callDurationLimit, "call-duration-limit " + callDurationLimit);

        // The old profile briefly takes this profile's mode command, which also passes to its
        // alias entries. This makes the alias list commands come out under this profile's mode.
        // The old mode is put back afterwards.
        if(thatProfile != null) {
            modeCommand = thatProfile.getModeCommand();
            thatProfile.setModeCommand(this.getModeCommand());
        }

        aliasList.generateDelta((thatProfile != null) ? thatProfile.aliasList : null, commands);

        if(thatProfile != null) {
            thatProfile.setModeCommand(modeCommand);     // restore
        }
    }

    @Override
    public int getDefaultAction()
    {
        // Returns the preset level the current settings match, or -1 when none matches. Level 2
        // accepts the limit written as "01:00:00" or "1:00:00", and level 0 does not look at
        // enforce-payload-type. Example: ras and h225 checking on, pinholes off, party numbers
        // off, conformance on, payload off and limit "" give 1.
        if(stateCheckingRas && stateCheckingH225 && !rasRcfPinholes &&
                callPartyNumbers && isRtpConformanceEnabled() && isEnforcePayloadType() &&
                (callDurationLimit.equals("01:00:00") || callDurationLimit.equals("1:00:00"))) {
            return 2;
        }

        if(stateCheckingRas && stateCheckingH225 && !rasRcfPinholes && !callPartyNumbers &&
                isRtpConformanceEnabled() && !isEnforcePayloadType() && callDurationLimit.equals("")) {
            return 1;
        }

        if(!stateCheckingRas && !stateCheckingH225 && !rasRcfPinholes && !callPartyNumbers &&
                !isRtpConformanceEnabled() && callDurationLimit.equals("")) {
            return 0;
        }

        return -1;
    }

    @Override
    public void applyAction(int actionCode)
    {
        if(actionCode == -2)             // -2 selects the default level
            actionCode = getDefaultActionCode();

        // Each level sets every flag and the limit, so the result matches exactly what
        // getDefaultAction recognises for that level. Any other code throws
        // IllegalArgumentException.
        switch(actionCode) {
        case 0:
            setStateCheckingRas(false);
            setStateCheckingH225(false);
            setRasRcfPinholes(false);
            setRtpConformanceEnabled(false);
            setEnforcePayloadType(false);
            setCallPartyNumbers(false);
            setCallDurationLimit("");
            break;
        case 1:
            setStateCheckingRas(true);
            setStateCheckingH225(true);
            setRasRcfPinholes(false);
            setRtpConformanceEnabled(true);
            setEnforcePayloadType(false);
            setCallPartyNumbers(false);
            setCallDurationLimit("");
            break;
        case 2:
            setCallPartyNumbers(true);
            setStateCheckingRas(true);
            setStateCheckingH225(true);
            setRasRcfPinholes(false);
            setRtpConformanceEnabled(true);
            setEnforcePayloadType(true);
            setCallDurationLimit("1:00:00");
            break;
        default:
            throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Returns the shared preset instance for a level, the same object on every call. -2 maps to
     * level 0, and any other code outside 0 to 2 throws IllegalArgumentException.
     */
    public static InspectPolicyMap lookupPolicyMap(int actionCode)
    {
        if(actionCode == -2)
            actionCode = getDefaultActionCode();

        switch(actionCode) {
        case 0:     return lowProfile;
        case 1:     return mediumProfile;
        case 2:     return highProfile;
        default:
            throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Each preset is built once, when the class loads, by applying its level to a fresh profile.
     * Its key is the level number as a string.
     */
    private static final H323Profile
    highProfile = new H323Profile(Integer.toString(2), 2),
    mediumProfile = new H323Profile(Integer.toString(1), 1),
    lowProfile = new H323Profile(Integer.toString(0), 0);

    /**
     * Level used whenever -2 is passed to applyAction or lookupPolicyMap.
     */
    public static int getDefaultActionCode()
    {
        return 0;
    }

    /**
     * Creates an unconfigured profile: all flags false, an empty limit, and a new tunnel action
     * and alias list owned by this profile.
     */
    public H323Profile(String key)
    {
        super(protocolId, key);
        h245Tunnel = new TypedAction(this);
        aliasList = new AliasList(this);
    }

    /**
     * Same as the key-only constructor, then applies the given level. An invalid level makes the
     * constructor throw.
     */
    public H323Profile(String key, int actionCode)
    {
        super(protocolId, key);
        h245Tunnel = new TypedAction(this);
        aliasList = new AliasList(this);
        this.applyAction(actionCode);
    }

    @Override
    public void setModeCommand(String modeCommand)
    {
        // The cache takes the value read back from the parent, not the argument. Propagation to
        // the alias entries is skipped while aliasList is null.
        super.setModeCommand(modeCommand);
        this.cachedModeCommand = getModeCommand();
        if(aliasList != null)
            this.propagateModeCommand(cachedModeCommand);
    }

    /**
     * Caches the mode and sets it as the parent mode of every alias entry. The alias list must be
     * non-null.
     */
    public void propagateModeCommand(String modeCommand)
    {
        this.cachedModeCommand = modeCommand;

        for(Enumeration it = aliasList.getValueEnumeration(); it.hasMoreElements();) {
            ((HsiGroup) it.nextElement()).setParentMode(modeCommand);
        }
    }

    private String cachedModeCommand;

    public AliasList getAliasList() { return aliasList; }
    /**
     * Replaces the list as given. It does not re-own the new list or push the mode command to its
     * entries.
     */
    public void setAliasList(AliasList list)
    {
        aliasList = list;
        setModified();
    }

    @Override
    public void resetModified()
    {
        // Clears the alias list's modified state together with this profile's.
        super.resetModified();
        aliasList.resetModified();
    }

    @Override
    public void updateReferences()
    {
        super.updateReferences();
        aliasList.updateReferences();
    }

    public void blockH245Tunnel()
    {
        // The action changes, and the profile is marked modified, only when the tunnel is not
        // already in the target state. The same holds for the log and no-action setters below.
        if(!h245Tunnel.isDropConnection()) {
            h245Tunnel.setDropConnection(false, false);
            setModified();
        }
    }

    public void unblockH245Tunnel()
    {
        if(!h245Tunnel.isLogAction()) {
            h245Tunnel.setLogAction();
            setModified();
        }
    }

    public boolean isH245TunnelBlocked()
    {
        return h245Tunnel.isDropConnection();
    }

    public boolean isH245TunnelUnblocked()
    {
        return h245Tunnel.isLogAction();
    }

    public void setH245TunnelPending()
    {
        if(!h245Tunnel.isNoAction()) {
            h245Tunnel.setNoAction();
            setModified();
        }
    }

    public boolean isH245TunnelPending()
    {
        return h245Tunnel.isNoAction();
    }

    /**
     * Each setter below marks the profile modified only on a real change, so repeating the same
     * value leaves the modified state untouched.
     */
    public void setCallPartyNumbers(boolean callPartyNumbers)
    {
        if(this.callPartyNumbers != callPartyNumbers) {
            this.callPartyNumbers = callPartyNumbers;
            setModified();
        }
    }

    public boolean isCallPartyNumbers()
    {
        return callPartyNumbers;
    }

    public void setStateCheckingRas(boolean stateCheckingRas)
    {
        if(this.stateCheckingRas != stateCheckingRas) {
            this.stateCheckingRas = stateCheckingRas;
            setModified();
        }
    }

    public boolean isStateCheckingRas()
    {
        return stateCheckingRas;
    }

    public void setStateCheckingH225(boolean stateCheckingH225)
    {
        if(this.stateCheckingH225 != stateCheckingH225) {
            this.stateCheckingH225 = stateCheckingH225;
            setModified();
        }
    }

    public boolean isStateCheckingH225()
    {
        return stateCheckingH225;
    }

    public void setRasRcfPinholes(boolean rasRcfPinholes)
    {
        if(this.rasRcfPinholes != rasRcfPinholes) {
            this.rasRcfPinholes = rasRcfPinholes;
            setModified();
        }
    }

    public boolean isRasRcfPinholes()
    {
        return rasRcfPinholes;
    }

    public void setCallDurationLimit(String callDurationLimit)
    {
        if(!bothEqual(this.callDurationLimit, callDurationLimit)) {
            this.callDurationLimit = callDurationLimit;
            setModified();
        }
    }

    public String getCallDurationLimit()
    {
        return callDurationLimit;
    }
}
