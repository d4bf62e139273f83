package com.cisco.pdm.cli2;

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
    	// The keywords store nothing; only the command flag decides the setting.
    	config.getDnsConfig().setAesEnabled(args.isFlag());
        return null;
    }
    
    public void defineSyntax()
    {
        // Matches exactly "password encryption aes", built last to first.
        resetToEmpty( ROOT_ID);

        addLiteral( AES_KEYWORD_ID, ROOT_ID, -1, "aes", "");

        addLiteral( ENCRYPTION_KEYWORD_ID, AES_KEYWORD_ID, -1, "encryption",
            "");
        
        addLiteral( PASSWORD_KEYWORD_ID, ENCRYPTION_KEYWORD_ID, -1, "password",
            "");
    }
}
