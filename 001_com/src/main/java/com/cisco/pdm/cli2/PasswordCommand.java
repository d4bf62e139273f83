/*
 * Handles password commands for two parser generations. The CommandStack constructor registers
 * "password encryption aes" and sets the AES flag of the DNS config from args.isFlag, on the
 * Firewall or, when there is none, on the session. The HandlerChain constructor registers a
 * "passwd" tree that stores string slot 0 in the FirewallConfig's encrypted-password setting, with
 * an optional "encrypted" keyword.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.DeviceConfig;

public class PasswordCommand extends StateMachine
{
    private CommandStack stack;

    public static final int PASSWORD_KEYWORD_ID = 0;
    public static final int ENCRYPTION_KEYWORD_ID = 1;
    public static final int AES_KEYWORD_ID = 2;

    public static final int ROOT_ID = 3;

    public PasswordCommand( CommandStack stack)
    {
        this.stack = stack;
        defineSyntax();
        registerSelf();
    }
    private void registerSelf()
    {
        stack.register("password", this);
    }
    
    @Override
    public Object execute( CommandArgs args)
    {
    	// Falls back to the session when there is no Firewall.
    	DeviceConfig config = args.getConfig();
    	if (config == null) {
    		config = args.getSession();
    	}
    	// config is null here only if both getConfig and getSession return null, which gives a
    	// NullPointerException.
    	config.getDnsConfig().setAesEnabled(args.isFlag());
        return null;
    }
    
    public void defineSyntax()
    {
        // The chain is built in reverse from root: aes leads to root, encryption to aes, and
        // password to encryption. All three have -1 as third argument and empty help text.
        resetToEmpty( ROOT_ID);

        addLiteral( AES_KEYWORD_ID, ROOT_ID, -1, "aes", "");

        addLiteral( ENCRYPTION_KEYWORD_ID, AES_KEYWORD_ID, -1, "encryption",
            "");
        
        addLiteral( PASSWORD_KEYWORD_ID, ENCRYPTION_KEYWORD_ID, -1, "password",
            "");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public PasswordCommand(final HandlerChain registry) {
		// The tree is not stored in a field; it is reachable only through what registry.addHandler
		// keeps.
		new CommandTree() {
			{
		        // The token constants the initializer uses are compile-time constants and are
		        // inlined. If they were plain instance fields they would still be 0 here, since
		        // field initializers below this block run after it.
		        defineCommands();
		        registerCommand();
			}
		
		
		
		    // Keyword Token/Value constants
		    public static final int PASSWD_KEYWORD         = 0;
		    public static final int PASSWORD_VALUE         = 1;
		    public static final int ENCRYPTED_KEYWORD      = 2;
		    public static final int ROOT_TOKEN             = 3;
		
		    private void registerCommand()
		    {
		        registry.addHandler("passwd", this);
		    }
		
		
		    public Object execute(TokenReader args) {
		    	   // There is no null check or session fallback, so the older handler needs a
		    	   // FirewallConfig in the reader.
		    	   FirewallConfig fwc = args.getConfig();
		// Store the password in the password settings of the FirewallConfig
			fwc.getReferences().getEncryptedPassword().setValue(args.getString (0));
		        return null;
		    }
		
		
		    private void defineCommands()
		    {
		        initRootNode(ROOT_TOKEN);
		        // The numeric arguments reuse the token constants: PASSWORD_VALUE, 1, twice in the
		        // encrypted node, and PASSWD_KEYWORD, 0, as the value node's slot, which execute
		        // reads with getString(0).
		        addRangeHelpNode(ENCRYPTED_KEYWORD,ROOT_TOKEN,ROOT_TOKEN,PASSWORD_VALUE,PASSWORD_VALUE,"encrypted","password is encrypted");
		        addElseNode(PASSWORD_VALUE,ENCRYPTED_KEYWORD,-1,PASSWD_KEYWORD,"the password");
		        addHelpNode(PASSWD_KEYWORD,PASSWORD_VALUE,-1,"passwd","set password for telnet and console");
		    }
		};
	}
}
