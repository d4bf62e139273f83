/*
 * Handles 'passwd'. The tree accepts a password, optionally followed by the encrypted keyword, and
 * execute stores the text from string slot 0 in the password settings of the FirewallConfig.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/**
 * Command handler for the 'passwd' command.
 */
public class PasswordCommand extends CommandTree {
    private HandlerChain registry;


    // Keyword Token/Value constants
    public static final int PASSWD_KEYWORD         = 0;
    public static final int PASSWORD_VALUE         = 1;
    public static final int ENCRYPTED_KEYWORD      = 2;
    public static final int ROOT_TOKEN             = 3;


    public PasswordCommand(HandlerChain registry) {
        this.registry = registry;
        defineCommands();
        registerCommand();


    }

    private void registerCommand()
    {
        registry.addHandler("passwd", this);
    }


    public Object execute(TokenReader args) {
    	   FirewallConfig fwc = args.getConfig();
// Store the password in the password settings of the FirewallConfig
	fwc.getReferences().getPasswordConfig().setPassword(args.getString (0));
        return null;
    }


    private void defineCommands()
    {
        initRootNode(ROOT_TOKEN);
        // PASSWORD_VALUE serves as both slot 1 and value 1 for the encrypted marker, and
        // PASSWD_KEYWORD as slot 0 for the password text. execute reads only string slot 0.
        addRangeHelpNode(ENCRYPTED_KEYWORD,ROOT_TOKEN,ROOT_TOKEN,PASSWORD_VALUE,PASSWORD_VALUE,"encrypted","password is encrypted");
        addElseNode(PASSWORD_VALUE,ENCRYPTED_KEYWORD,-1,PASSWD_KEYWORD,"the password");
        addHelpNode(PASSWD_KEYWORD,PASSWORD_VALUE,-1,"passwd","set password for telnet and console");
    }

}
