/*
 * Handles the option lines of an IP SLA echo probe by writing one integer into the KeyEntry held
 * by the echo context. All six keywords are registered on that context against this one object;
 * the tree tries the keywords in turn from state 0, each writes its own constant into int slot 1
 * and its range-checked value into slot 2, and execute switches on slot 1 to pick the setter.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.KeyEntry;
import com.cisco.pdm.support.DeviceContext;

/** Handles the SLA echo commands */
public class EchoProbeCommand extends StateMachine {
    /** Where to add the new command to */
    private IpSlaEchoCommand echoContext;

    // Local constants for referencing tokens in this command
    static final int frequencyKeyword          = 0;
    /**
     * Each keyword constant is both its state id and the value it writes into slot 1, which is why
     * execute can switch on these names; each value state sits right after its keyword.
     */
    static final int frequencyValue            = 1;
    static final int thresholdKeyword          = 2;
    static final int thresholdValue            = 3;
    static final int numPacketsKeyword         = 4;
    static final int numPacketsValue           = 5;
    static final int requestDataSizeKeyword    = 6;
    static final int requestDataSizeValue      = 7;
    static final int timeoutKeyword            = 8;
    static final int timeoutValue              = 9;
    static final int tosKeyword                = 10;
    static final int tosValue                  = 11;
    /**
     * echoRoot (12) is the end state every value state leads to and also the state count given to
     * resetToEmpty.
     */
    static final int echoRoot                  = 12;
    
    /**
     * Sets up the "echo" command
     * @param echoContext The state for the settings
     */
    public EchoProbeCommand(IpSlaEchoCommand echoContext) {
        this.echoContext = echoContext;
        buildTree();
        registerCommands();
    }
    
    private void registerCommands() {
        echoContext.addEntry("frequency", this);
        echoContext.addEntry("threshold", this);
        echoContext.addEntry("num-packets", this);
        echoContext.addEntry("request-data-size", this);
        echoContext.addEntry("timeout", this);
        echoContext.addEntry("tos", this);
    }

    /**
     * Executes a SLA command
     * @param args The arguments
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // The cast assumes the echo context holds a KeyEntry.
        KeyEntry entry = (KeyEntry)this.echoContext.getEntryValue();
        // Example: "num-packets 5" puts 4 in slot 1 and 5 in slot 2, so setNumPackets(5) runs.
        switch(args.getInt(1)) {
            case frequencyKeyword:
                entry.setFrequency(args.getInt(2));
                break;
            case thresholdKeyword:
                entry.setThreshold(args.getInt(2));
                break;
            case numPacketsKeyword:
                entry.setNumPackets(args.getInt(2));
                break;
            case requestDataSizeKeyword:
                entry.setDataSize(args.getInt(2));
                break;
            case timeoutKeyword:
                entry.setTimeout(args.getInt(2));
                break;
            case tosKeyword:
                entry.setTos(args.getInt(2));
                break;
            default:
                // Reached only if slot 1 holds a value no keyword state writes; the line is logged
                // and otherwise ignored.
                DeviceContext.logError("Invalid echo type option");
        }
        return null;
    }

    /** Builds the command parse tree */
    public void buildTree() {
        // Built from the end back; keywords chain as alternatives frequency, threshold,
        // num-packets, request-data-size, timeout, tos, then -1, and each value state checks its
        // range (for example num-packets 1 to 100, tos 0 to 255).
        resetToEmpty(echoRoot);
        addRange(tosValue, echoRoot, -1, 2, 0, 255, "tos");
        addLiteralRange(tosKeyword, tosValue, -1, 1, tosKeyword, "tos","tos");
        addRange(timeoutValue, echoRoot, -1, 2, 0, 604800000, "timeout val");
        addLiteralRange(timeoutKeyword, timeoutValue, tosKeyword, 1, timeoutKeyword, "timeout","timeout");
        addRange(requestDataSizeValue, echoRoot, -1, 2, 0, 16834, "request-data-size");
        addLiteralRange(requestDataSizeKeyword, requestDataSizeValue, timeoutKeyword, 1, requestDataSizeKeyword, "request-data-size","request-data-size");
        addRange(numPacketsValue,echoRoot, -1, 2, 1, 100, "Number of packets");
        addLiteralRange(numPacketsKeyword, numPacketsValue,requestDataSizeKeyword, 1, numPacketsKeyword, "num-packets","num-packets");
        addRange(thresholdValue, echoRoot, -1, 2, 0, Integer.MAX_VALUE, "threshold val");
        addLiteralRange(thresholdKeyword, thresholdValue, numPacketsKeyword, 1, thresholdKeyword, "threshold","threshold");
        addRange(frequencyValue, echoRoot, -1, 2, 1, 604800, "frequency val");
        addLiteralRange(frequencyKeyword, frequencyValue,thresholdKeyword, 1, frequencyKeyword, "frequency","Frequency");
    }
}
