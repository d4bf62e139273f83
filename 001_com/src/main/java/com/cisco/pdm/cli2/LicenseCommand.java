/*
 * Handles "license smart". Execute turns smart licensing on in the log settings of the
 * configuration, or of the session when no configuration is attached. It then passes the node
 * snapshotted from registry at construction to registry.restore. Handlers added through
 * registerHandler are put on that snapshot, and nodes from createState hang off it.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseSettings;

public class LicenseCommand extends StateMachine {


    private CommandStack registry;
    private CommandNode registry2;

    private static int tokenCounter = 0;
    private static final int LICENSE_ID             = tokenCounter++;
    private static final int SMART_ID               = tokenCounter++;
    private static final int ROOT_ID                = tokenCounter;

    private static final int DEFAULT_MIN_ARGS     = 1;
    private static final int DEFAULT_MAX_ARGS     = 1;

    public LicenseCommand(CommandStack registry) {

        this.registry = registry;
        this.registry2 = registry.snapshot();
        buildSyntax();
        registerKeyword();
    }

    private void registerKeyword()
    {
        registry.register("license", this);
    }


    public CommandStack getHub() {
        return registry;
    }

    /**
     * The new node is a child of the snapshot, because the CommandNode constructor adds itself to
     * its parent.
     */
    public CommandNode createState() {
        return new CommandNode(registry2);
    }

    public void registerHandler(String tok, CommandCallback handler) {
        registry2.registerHandler(tok, handler);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {

        Firewall cfg = args.getConfig();
        LicenseSettings license;
        if (cfg == null) {
            license = args.getSession().getLogConfig();
            Firewall.getInstance();
        }
        else {
            license = cfg.getLogConfig();
        }
        license.setSmartLicensing(true);

        registry.restore(registry2);

        return null;
    }

    private void buildSyntax()
    {
       resetToEmpty(ROOT_ID);
       addLiteral  ( SMART_ID,     ROOT_ID, -1,      "smart",    "smart");
       // The literal range writes 1 to int slot 1, and execute does not read it.
       this.addLiteralRange( LICENSE_ID, SMART_ID,  -1, DEFAULT_MIN_ARGS, DEFAULT_MAX_ARGS,  "license", "keyword license");
    }
}
