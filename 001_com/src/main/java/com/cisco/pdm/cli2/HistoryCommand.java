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

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public HistoryCommand(final AsdmCommandSet reg) {
		new CommandTree() {
		
		  private AsdmCommandSet registry;
		  
		  public static final int STATE_OFF = 0, STATE_ON = 1, STATE_CLEAR = 2;
		
		  private void registerHistory() {
		    registry.addCommand("history", this);
		  }
		
		  /**
		   * "asdm history enable" turns the history metrics on, its "no" form off: the reader's flag,
		   * as the newer half reads args.isFlag().
		   */
		  public Object execute(TokenReader tr) {
		    com.cisco.pdm.pdmdata.ConfigBase d = tr.getConfig();
		    if (d == null)
		      d = tr.getParser();
		    d.getReferences().setAsdmHistoryEnabled(tr.isFlag());
		    return null;
		  }
		
		  private void defineSyntax() {
		    initRootNode(2);
		    addHelpNode(1, 2, -1, "enable", "");
		    addHelpNode(0, 1, -1, "history", "");
		  }

			{
		    registry = reg;
		    defineSyntax();
		    registerHistory();
			}
		};
	}
}
