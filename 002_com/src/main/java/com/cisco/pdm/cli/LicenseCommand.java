/*
 * Defines the "license" command: the constructor builds its keyword nodes and registers the
 * command with the registry under "license". execute takes the license settings from the live
 * firewall, or from the parsed configuration when there is none. It sets one flag, chosen by
 * whether the command line contains "license smart reservation", then passes this command's config
 * to registry.applyConfig.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseConfig;

public class LicenseCommand extends CliCommand
{
	private CommandRegistry registry;

    private CommandConfig config;

    private static int idCounter = 0;
    
    /**
     * Static initializers run in textual order, so the keys are license 0, smart 1 and reservation
     * 2; rootKey reads the counter without incrementing and gets 3.
     */
    private static final int licenseKey = idCounter++;
    private static final int smartKey = idCounter++;
    private static final int reservationKey = idCounter++;
    private static final int rootKey = idCounter;
    
    private static final int enabledValue = 1;
    private static final int disabledValue = 2;

    private static int valueCounter = 1;

    /**
     * valueCounter starts at 1, so smartMode is 1 and reservationMode is 2.
     */
    public static final int smartMode = valueCounter++;
    public static final int reservationMode = valueCounter++;

    public LicenseCommand(CommandRegistry registry)
    {
    	this.registry = registry;
        this.config = registry.getConfig();

        // The node tree is complete before the registry receives this instance.
        defineLicenseNodes();
        registerCommand();
    }

    private void registerCommand()
    {
        registry.register("license", this);
    }

    public CommandRegistry getHub()
    {
        return registry;
    }

    public CommandConfig createState()
    {
        return new CommandConfig(config);
    }

    public void registerHandler(String keyword, CommandAction handler)
    {
        config.addHandler(keyword, handler);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
    	Firewall f = args.getFirewall();
    	LicenseConfig licenseConfig;
    	
    	if (f == null) {
    		licenseConfig = args.getConfiguration().getLicenseConfig();
    		f = Firewall.getInstance();
    	} else 
    		licenseConfig = f.getLicenseConfig();
    	
    	String command = args.commandLine.toString();
    	// This is a plain substring test, so the phrase can appear anywhere in the line.
    	if (command.contains("license smart reservation")) {
            // reservationMode (2) equals disabledValue (2), so this passes true.
            licenseConfig.setPermanentLicense(reservationMode == disabledValue);
    	} else {
            // smartMode (1) equals enabledValue (1), so this passes true.
            licenseConfig.setLicenseEnabled(smartMode == enabledValue);
    	}
    	
        registry.applyConfig(config);

        return null;
    }

    private void defineLicenseNodes()
    {
        setRoot(rootKey);

        // Nodes are added from the end of the phrase back to "license", so each one names keys
        // that already exist.
        addValueKeyword(reservationKey, rootKey, rootKey, reservationMode, 2, "reservation", "reservation");
        addValueKeyword(smartKey, reservationKey, -1, smartMode, 1, "smart", "smart");
        
        addKeyword(licenseKey, smartKey, -1, "license", "license");
    }
}
