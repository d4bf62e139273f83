package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.DeviceConfig;

public class HistoryCommand extends StateMachine
{
	private AsdmCommand registry;

	static final public int HISTORY = 0;
	static final public int ENABLE = 1;
	static final public int STATE_COUNT = 2;

	public HistoryCommand( AsdmCommand registry )
    {
        this.registry = registry;
        this.defineCommands();
        this.register();
    }
    
    private void register() 
    {
		this.registry.addCommand( "history", this );
	}

	@Override
	public Object execute( CommandArgs args )
	{
		DeviceConfig sc = (com.cisco.pdm.pdmdata.DeviceConfig)args.getConfig();
				
		// When the args carry no config, the session's config receives the setting.
		if ( sc == null )
			sc = args.getSession();

		// The enabled state comes from the args flag; the two literals store nothing.
		boolean enabled = args.isFlag();
		sc.getExtraSettings().setAsdmHistoryEnabled( enabled );
		return null;
	}

	private void defineCommands()
	{
		resetToEmpty( STATE_COUNT );
		
		addLiteral( ENABLE, STATE_COUNT, -1, "enable", "" );
		addLiteral( HISTORY, ENABLE, -1, "history", "" );
	}
}
