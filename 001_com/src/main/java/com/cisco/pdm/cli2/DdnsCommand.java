package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DdnsInterfaceSettings;

/** Handles the command: <code>ddns</code> */
public class DdnsCommand extends StateMachine {
    /** Where to add the new command to */
    private InterfaceCommand submodeContext;

    // Local constants for referencing tokens in this command
    static int counter = 0;
    /**
     * State ids also serve as the int and string slot indices used in execute and buildTree.
     * tokenCount is 6.
     */
    public final static int ddnsRoot          = counter++;
    public final static int ddnsUpdate        = counter++;
    public final static int hostnameKeyword   = counter++;
    public final static int hostnameArg       = counter++;
    public final static int methodArg         = counter++;
    public final static int reservedSlot      = counter++;

    /** The size of this command (the number of tokens) */
    public final static int tokenCount        = counter++;
    
    /**
     * Sets up the "ddns" command
     * @param submodeContext The interface for this ddns method
     */
    public DdnsCommand(InterfaceCommand submodeContext) {
        this.submodeContext = submodeContext;
        buildTree();
        registerCommand();
    }

    private void registerCommand() {
        submodeContext.addChildCommand("ddns", this);
    }

    /**
     * Runs the "ddns" command
     * @param args Command context for the command parameters
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        FirewallInterface intf = (FirewallInterface)submodeContext.getSystemConfig();
        // A returned string reports an error to the caller. Returning null means the command
        // succeeded.
        if (intf == null)
            return "Interface is not known in submode.";
        DdnsInterfaceSettings settings = args.getConfig().getExtraSettings().getDdnsGlobalSettings().getOrCreateRecord(intf);
        // The "hostname" keyword writes its own id into slot hostnameKeyword. Without it the bare
        // method-name form was parsed.
        if (args.getInt(hostnameKeyword) == hostnameKeyword)
            settings.setHostname(args.getString(hostnameArg));
        else settings.setMethodName(args.getString(methodArg));

        // Null means we handled it just fine
        return null;
    }

    /** Rebuilds the command parse tree; just use one state per token */
    public void buildTree() {
        resetToEmpty(tokenCount);
        addNot(methodArg, tokenCount, -1, methodArg, "Name of the method");
        addNot(hostnameArg, tokenCount, -1, hostnameArg, "Name of the host");
        // "hostname" leads to the host name. Its alternative is a bare method name, giving "ddns
        // update hostname NAME" or "ddns update METHOD".
        addLiteralRange(hostnameKeyword, hostnameArg, methodArg, hostnameKeyword, hostnameKeyword, "hostname", "hostname");
        addLiteral(ddnsUpdate, hostnameKeyword, -1, "update", "ddns update");
        addLiteral(ddnsRoot, ddnsUpdate, -1, "ddns", "ddns entry point");
    }
}
