/*
 * Parses the ttl-evasion-protection word inside a TCP map and updates the map held by the parent
 * TcpMapCommand. The constructor registers this state machine and also builds an anonymous
 * CommandTree with the same one-word grammar on the same parent.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

/**
 * portion of the TCP map command.
 */
public class TtlEvasionCommand extends StateMachine {
	private TcpMapCommand registry;

	static int counter = 0;

	/**
	 * One state, so STATE_COUNT is 1, the next state after the keyword.
	 */
	static final public int TTL_EVASION_PROTECTION = counter++, STATE_COUNT = counter;

	final int enableValue = 1;

	public TtlEvasionCommand(TcpMapCommand registry) {
		this.registry = registry;
		this.defineCommands();
		this.register();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		
		
		    static int codeCounter = 0;
		
		    public static final int ttlEvasionCode = codeCounter++;
		    public static final int ttlEvasionRootCode = codeCounter;
		
		    final int oneValue = 1;
		
		    private void registerCommand() {
		        registry.addEntry("ttl-evasion-protection", this);
		    }
		
		    // Applies the same rule as the outer execute, to the map returned by getTcpMapStore.
		    public Object execute(TokenReader p) {
		        p.getConfig();
		        final com.cisco.pdm.pdmdata.gtpmap.TcpMap store = registry.getTcpMapStore();
		        final int ttlEvasionProtection = p.getInt(oneValue);
		
		        if (oneValue == ttlEvasionProtection)
		            store.setTtlEvasionProtection(false);
		
		        return null;
		    }
		
		    public void buildGrammar(){
		        initRootNode(ttlEvasionRootCode);
		
		        addRangeHelpNode(ttlEvasionCode, ttlEvasionRootCode, -1, 1, 1, "ttl-evasion-protection", "ttl-evasion-protection keyword ");
		    }

			{
		        buildGrammar();
		        registerCommand();
			}
		};
	}

	private void register() {
		this.registry.registerSubcommand("ttl-evasion-protection", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		TcpMap map = registry.getTcpMap();
		// The keyword stores 1 in slot 1, so a matched line turns TTL evasion protection off.
		if (args.getInt(1) == enableValue ) {
			map.setTtlEvasionProtection(false);
		}
		return null;
	}

	public void defineCommands() {
		resetToEmpty(STATE_COUNT);
		addLiteralRange(TTL_EVASION_PROTECTION, STATE_COUNT, -1, 1, 1,
				"ttl-evasion-protection", "ttl-evasion-protection keyword ");

	}
}
