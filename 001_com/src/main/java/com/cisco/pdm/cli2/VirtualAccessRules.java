/*
 * Parses the virtual command and stores its telnet, http or ssh address in the config's
 * VirtualAccess settings. The constructor keeps the command stack, builds the parse rows and
 * registers the instance under virtual. execute then reads the keyword value from int slot 2 and
 * the address from string slot 0, and http can also take an optional host name and warning flag.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.VirtualAccess;

public class VirtualAccessRules extends StateMachine {
	/**
	 * Stored before register runs, because register uses it.
	 */
	private CommandStack registry;
	
	/**
	 * Row ids for the parse table; ROW_ROOT, 10, sizes the table in resetToEmpty and is also used
	 * as a target.
	 */
	public static final int ROW_VIRTUAL = 0;
	public static final int ROW_TELNET = 1;
	public static final int ROW_TELNET_HOST = 2;
	public static final int ROW_HTTP = 3;
	public static final int ROW_HTTP_HOST = 4;
	public static final int ROW_WARNING = 5;
	public static final int ROW_HOST = 6;
	public static final int ROW_HOSTNAME = 7;
	public static final int ROW_SSH = 8;
	public static final int ROW_SSH_HOST = 9;
	public static final int ROW_ROOT = 10;
	
	/**
	 * Values written by the literals: telnet, http and ssh write 0, 1 and 2 into int slot 2, host
	 * writes 4 into slot 3 and warning writes 3 into slot 4.
	 */
	public static final int SETTING_OFF = 0;
	public static final int SETTING_ON = 1;
	public static final int SETTING_LEVEL_2 = 2;
	public static final int SETTING_LEVEL_3 = 3;
	public static final int SETTING_LEVEL_4 = 4;
	
	public VirtualAccessRules(CommandStack registry) {
		this.registry = registry;
		
		defineRows();
		register();
	}
	
	private void register() {
		registry.register("virtual", this);
	}

	@Override
	public Object execute(CommandArgs cm1) {
		VirtualAccess virtualAccess = cm1.getConfig().getExtraSettings().getVirtualAccess();
		
		int type = cm1.getInt(2);
		String address = cm1.getString(0);
		
		// Only http applies the warning and host options; any type other than 0, 1 or 2 changes
		// nothing.
		switch (type) {
			case SETTING_OFF: virtualAccess.setTelnet(address); break;
			case SETTING_ON: 
				virtualAccess.setHttp(address); 
				if (cm1.getInt(4) == SETTING_LEVEL_3) virtualAccess.setWarning(true);
				if (cm1.getInt(3) == SETTING_LEVEL_4) virtualAccess.setHttpHost(cm1.getString(1));
				break;
			case SETTING_LEVEL_2: virtualAccess.setSsh(address); break;
			default: break;
		}
		return null;
	}
	
	private void defineRows() {
		resetToEmpty(ROW_ROOT);
		
		addNot(ROW_SSH_HOST, ROW_ROOT, -1, 0, "ip address of a host which can access PIX via ssh");
		addLiteralRange(ROW_SSH, ROW_SSH_HOST, ROW_ROOT, 2, 2, "ssh", "");
		
		addLiteralRange(ROW_WARNING, ROW_ROOT, ROW_ROOT, 4, 3, "warning", "");
		
		addNot(ROW_HOSTNAME, ROW_WARNING, -1, 1, "hostname");
		addLiteralRange(ROW_HOST, ROW_HOSTNAME, ROW_WARNING, 3, 4, "host", "");
		
		addNot(ROW_HTTP_HOST, ROW_HOST, -1, 0, "ip address of a host which can access PIX via http");
		addLiteralRange(ROW_HTTP, ROW_HTTP_HOST, ROW_SSH, 2, 1, "http", "");
		
		addNot(ROW_TELNET_HOST, ROW_ROOT, -1, 0, "ip address of a host which can access PIX via telnet");
		addLiteralRange(ROW_TELNET, ROW_TELNET_HOST, ROW_HTTP, 2, 0, "telnet", "");
		
		addLiteral(ROW_VIRTUAL, ROW_TELNET, -1, "virtual", "virtual ");
	}

}
