/*
 * A NetBIOS inspect map that owns exactly one TypedAction, which it creates in the constructor,
 * swaps in through the setter and deep-copies in clone. Each action it holds gets this map as
 * owner. Equality, hashing and delta generation all include that action, so it is emitted only
 * when it differs from the previous map's.
 */
package com.cisco.pdm.pdmdata.netbios;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * NetBIOS inspect policy map: its one parameter is the action taken on a protocol violation
 * ("protocol-violation action drop [log]" or "protocol-violation action log").
 */
public class NetbiosMatch extends InspectPolicyMap {

    public static final String TYPE = "netbios";

    private TypedAction protocolViolationAction;

    public NetbiosMatch(String name) {
        super(TYPE, name);
        protocolViolationAction = new TypedAction(this);
    }

    public TypedAction getProtocolViolationAction() {
        return protocolViolationAction;
    }

    public void setProtocolViolationAction(TypedAction action) {
        // An equal action is not stored, so the map is not marked modified.
        if (!protocolViolationAction.equals(action)) {
            protocolViolationAction = action;
            action.setOwner(this);
            setModified();
        }
    }

    /**
     * Clears the protocol-violation action back to no action.
     */
    public void resetViolationAction() {
        protocolViolationAction.reset();
    }

    @Override
    public Object clone() {
        NetbiosMatch copy = (NetbiosMatch) super.clone();
        // Without this copy the clone would share the action object, and editing one map's action
        // would change both.
        copy.protocolViolationAction = (TypedAction) protocolViolationAction.clone();
        copy.protocolViolationAction.setOwner(copy);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NetbiosMatch)) return false;
        return protocolViolationAction.equals(((NetbiosMatch) obj).protocolViolationAction) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode() + protocolViolationAction.hashCode();
    }

    @Override
    public void generateDeltaExtras(ConfigObject po, Vector v) {
        NetbiosMatch prev = (NetbiosMatch) po;
        // A null previous map means the map is new, so the action is compared against null.
        if (prev == null || !protocolViolationAction.equals(prev.protocolViolationAction))
            protocolViolationAction.generateDeltaCommands("protocol-violation",
                    prev != null ? prev.protocolViolationAction : null, v);
    }
}
