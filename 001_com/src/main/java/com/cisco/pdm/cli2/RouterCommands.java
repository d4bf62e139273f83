/*
 * Recognizes "router ospf N", "router rip", "router eigrp N" and "router isis", and registers with
 * a RouterCommand under eigrp, ospf and rip. Matching writes a protocol code from 0 to 3 into slot
 * 1 and the process or AS number into slot 2. execute puts the chosen protocol's configuration
 * object into one of four CommandNode snapshots taken from the command stack and restores a node
 * on that stack. Sub-commands registered on those nodes through the listener methods read the
 * object back with the getters.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.ProcessManager;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.rip.RipConfig;

/**
 * The router commands: ospf, rip, eigrp and isis.
 */
public class RouterCommands extends StateMachine {
	static private int counter = 0;

	// All the keywords that can be matched
	static final private int ospfKeyword = counter++;

	static final private int ospfProcessKeyword = counter++;

	static final private int ripKeyword = counter++;

	static final private int eigrpKeyword = counter++;

	static final private int eigrpAsKeyword = counter++;

	static final private int isisKeyword = counter++;

	/**
	 * The ids run from ospf at 0 to this root at 6.
	 */
	static final private int routerRootId = counter++;

	static final private int codeZero = 0;

	static final private int codeOne = 1;

	static final private int codeTwo = 2;

	static final private int codeThree = 3;

	

	private final CommandStack config;

	/**
	 * Both the OSPF and EIGRP paths store their process here, and getPrimary and getPrimaryObject
	 * cast this same value. A caller must use the getter that matches the last router command, or
	 * the cast throws ClassCastException.
	 */
	private final CommandNode primaryStore;

	private final CommandNode secondaryStore;
	
	private final CommandNode tertiaryStore;
	
	private final CommandNode quaternaryStore;

	public RouterCommands(RouterCommand router) {
		this.config = router.getRegistry();
		this.primaryStore = this.config.snapshot();
		this.secondaryStore = this.config.snapshot();
		this.tertiaryStore = this.config.snapshot();
		this.quaternaryStore = this.config.snapshot();
		this.defineKeywords();
		router.registerHandler("eigrp", this);
		router.registerHandler("ospf", this);
		router.registerHandler("rip", this);
		// "router isis" is registered by the isis package's RouterIsisCommand, which holds the IS-IS
		// process mode and its keywords; a second registration of the keyword would throw.
	}

	public void addPrimaryListener(String label, CommandCallback handler) {
		this.primaryStore.registerHandler(label, handler);
	}

	public void addSecondaryListener(String label, CommandCallback handler) {
		this.secondaryStore.registerHandler(label, handler);
	}
	public void addTertiaryListener(String label, CommandCallback handler) {
		this.tertiaryStore.registerHandler(label, handler);
	}
	
	public void addQuaternaryListener(String label, CommandCallback handler) {
		this.quaternaryStore.registerHandler(label, handler);
	}

	public OspfProcess getPrimary() {
		return (OspfProcess) this.primaryStore.getValue();
	}

	public RipConfig getSecondary() {
		return (RipConfig) this.secondaryStore.getValue();
	}
	
	public EigrpProcess getPrimaryObject() {
		return (EigrpProcess) this.primaryStore.getValue();
	}
	
	public RouterIsis getQuaternary() {
		return (RouterIsis) this.quaternaryStore.getValue();
	}

	@Override
	public Object execute(CommandArgs args) {
		switch (args.getInt(1)) {
		case 0: {
			// For "router ospf 5", slot 2 holds 5. The node then keeps the table's lookup for 5
			// after addProcess, not the local object.
			int procId = args.getInt(2);
			OspfProcessTable table = args.getConfig().getExtraSettings()
					.getOspfProcessTable();
			OspfProcess process = new OspfProcess(procId);
			table.addProcess(process);
			this.primaryStore.setValue(table.getProcess(procId));
			// for future commands
			this.config.restore(this.primaryStore);
			break;
		}
		case 1: {
			// RIP reads no number; the configuration's RipConfig is stored, restored and switched
			// on.
			RipConfig rc = args.getConfig().getRipConfig();
			this.secondaryStore.setValue(rc);
			this.config.restore(this.secondaryStore);
			rc.setEnabled(true);
			break;
		}
		case 2: {
			int procId = args.getInt(2);
			com.cisco.pdm.pdmdata.routing.EigrpManager manager = args.getConfig().getEigrpManager();
			EigrpProcess process = new EigrpProcess(procId);
			manager.addIfAbsent(process);
			this.primaryStore.setValue(manager.getByProcessId(procId));
			// for future commands
			this.config.restore(tertiaryStore);
			break;
		}
		case 3: {
			// IS-IS also reads no number and is handled the same way as RIP.
			RouterIsis isis = args.getConfig().getRouterIsis();
			this.quaternaryStore.setValue(isis);
			this.config.restore(this.quaternaryStore);
			isis.setEnabled(true);
			break;
		}
		}
		return null;
	}

	/** Define all keywords associated with the router command */
	public void defineKeywords() {
		// isis is defined first, and each later keyword names the previous one as its alternative.
		// This gives the choice order ospf, rip, eigrp, isis.
		this.resetToEmpty(routerRootId);
		this.addLiteralRange(isisKeyword, routerRootId, -1, 1, codeThree, "isis",
				"isis keyword");
		this.addRange(eigrpAsKeyword, routerRootId, -1, 2, 1, Integer.MAX_VALUE, "EIGRP AS");
		this.addLiteralRange(eigrpKeyword, eigrpAsKeyword, isisKeyword, 1, 2, "eigrp", "eigrp keyword");
		this.addLiteralRange(ripKeyword, routerRootId, eigrpKeyword, 1, codeOne, "rip",
				"rip keyword");
		// The range node rejects process numbers below 1.
		this.addRange(ospfProcessKeyword, routerRootId, -1, 2, 1, Integer.MAX_VALUE, "OSPF Process ID");
		this.addLiteralRange(ospfKeyword, ospfProcessKeyword, ripKeyword, 1, codeZero, "ospf", "ospf keyword");
		
	}

}
