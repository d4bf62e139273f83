/*
 * Holds an MGCP inspection policy map made of a command-queue size and an owned MgcpMap created
 * with the same name. Equality, cloning, modified-flag reset and delta generation all cover both
 * parts. The delta writes the queue size only when it differs from the default, then hands the
 * nested map its own delta with the old map's counterpart.
 */
package com.cisco.pdm.pdmdata.mgcp;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import java.util.Vector;

public class MgcpMatch extends InspectPolicyMap {
    public static final String protocolName = "mgcp";
    public static final int defaultCommandQueueSize = 200;
    public static final int minCommandQueueSize = 1;
    /**
     * The setter does not check these limits; they are published for callers that validate input.
     */
    public static final int maxCommandQueueSize = Integer.MAX_VALUE;

    /**
     * Starts at the default so a new map produces no "command-queue" line until the size is
     * changed.
     */
    private int commandQueueSize = defaultCommandQueueSize;

    MgcpMap commandQueue;

    protected MgcpMatch(String mapName) {
        super(protocolName, mapName);
        commandQueue = new MgcpMap(mapName);
    }

    @Override
    public int getDefaultAction() {
        return -2;
    }

    @Override
    public void applyAction(int action) {
    }

    @Override
    public void resetModified() {
        super.resetModified();
        // The nested map keeps its own modified flag, so it has to be cleared here as well as the
        // inherited one.
        commandQueue.resetModified();
    }
    
    public static InspectPolicyMap lookupPolicyMap(int size) {
        // Returns the same shared empty-named instance on every call, whatever size is passed.
        return emptyInstance;
    }

    public static int getDefaultActionCode() {
        return -2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MgcpMatch) {
            MgcpMatch that = (MgcpMatch) obj;
            return super.equals(that)
                && (this.commandQueueSize == that.commandQueueSize)
                && this.commandQueue.equals(that.commandQueue);
        }
        return false;
    }

    @Override
    public Object clone() {
        MgcpMatch newMap = (MgcpMatch) super.clone();
        // The queue is cloned and re-owned so that edits to the copy's queue do not reach this
        // object and point back at the copy.
        newMap.commandQueue = (MgcpMap) this.commandQueue.clone();
        newMap.commandQueue.setOwner(newMap);
        return newMap;
    }

    @Override
    public void generateDeltaExtras(ConfigObject oldMatch, Vector result) {
        if (oldMatch != null && !(oldMatch instanceof MgcpMatch)) {
            throw new IllegalArgumentException();
        }
        MgcpMatch oldRule = (MgcpMatch) oldMatch;

        // A default size is sent as "", so changing 200 to 500 compares "" with "500", and going
        // back from 500 to 200 compares "500" with "".
        addStringDeltaPlain(result,
                oldRule != null && oldRule.commandQueueSize != defaultCommandQueueSize ? Integer.toString(oldRule.commandQueueSize) : "",
                commandQueueSize != defaultCommandQueueSize ? Integer.toString(commandQueueSize) : "",
                       "command-queue {0}", null);
        commandQueue.generateBaseDelta(oldRule != null ? oldRule.commandQueue : null, result);
    }

    public void setCommandQueue(MgcpMap c) {
        // A null argument or one equal to the current queue is ignored; otherwise the new map is
        // adopted and told this object owns it.
        if (c != null && !commandQueue.equals(c)) {
            commandQueue = c;
            c.setOwner(this);
            setModified();
        }
    }

    public MgcpMap getCommandQueue() {
        return commandQueue;
    }

    public void setCommandQueueSize(int c) {
        if (commandQueueSize != c) {
            commandQueueSize = c;
            setModified();
        }
        commandQueueSize = c;
    }

    public int getCommandQueueSize() {
        return commandQueueSize;
    }

    private static MgcpMatch emptyInstance = new MgcpMatch("");
}
