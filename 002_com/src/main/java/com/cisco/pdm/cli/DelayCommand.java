package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.delay.DelayEntry;
import com.cisco.pdm.pdmdata.delay.DelayTable;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

/*
* Interface delay command
*
*/
public class DelayCommand extends StateMachine {
	
	private InterfaceCommand configService;

	/** 
	 *
	 * @param configService Interface to the interface configuration parent mode
	 */
	public DelayCommand(InterfaceCommand configService) 
	{
		this.configService = configService;
		registerTree();
                registerName();
	}

    private void registerName() {
        configService.registerCommand("delay", this);
    }

	/**
	 *
	 * Executes the delay command for the current interface
	 *
	 * @return null
	 */
    @Override
    public Object execute(CommandArgs args) {
        // The current interface name is the key into the delay table.
        String intfName = configService.getDeviceConfig().getName();

        int seconds = args.getInt(SECONDS);
        DelayTable dt = args.getConfig().getSettings().getDelayTable();
        DelayEntry de = (DelayEntry) dt.findEntry(intfName);

        // A missing entry is created with 0 and looked up again. An existing entry is updated in
        // place.
        if (de == null) {
            dt.createEntry(0, intfName);
            de = (DelayEntry) dt.findEntry(intfName);
        }

        // The tree limits seconds to 1 through Integer.MAX_VALUE.
        de.setDelay(seconds);

        return null;
    }

	/**
	 * Sets up the keyword hierarchy of the delay command
	 *
	 */
	private void registerTree() 
	{
		// Set the root as the current node
		resetToEmpty(ROOT);
		
		// number of seconds
		addRange(SECONDS, ROOT, -1, 1, 1, Integer.MAX_VALUE, "seconds");
		
		// delay keyword
		addKeyword(DELAY, SECONDS, -1, "delay", "delay keyword");
		
	}
	
	// *** Constants for configuration mode node identification ***
	static int nextId = 0;

    private final static int DELAY = nextId++;
    private final static int SECONDS = nextId++;
    /**
     * ROOT is one past the last node id, so it equals 2.
     */
    private final static int ROOT = nextId;
}
