/*
 * Opens a tcp-map submode. execute builds a TcpMap named by the parsed string, makes it the
 * session's data, enters that session's config mode, and adds the map to the firewall's gateway
 * limits. Handlers added through addHandler live on the same session, and getTcpMapConfig returns
 * that session's data cast to TcpMap.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.GatewayLimits;
import com.cisco.pdm.pdmdata.policy.gateway.TcpMap;

public class TcpMapCommand extends CliCommand {
	private CommandRegistry registry;
	private CommandConfig session;

	/**
	 * Register the command hierarchy associated with the tcp-map
	 * keyword.
	 */
	
	public TcpMapCommand(CommandRegistry registry) {
		this.registry = registry;
        session = registry.getConfig();
        registerTree();
        registerName();
    }

    private void registerName() {
        registry.register("tcp-map", this);
    }

    public void addHandler(String kwd, CommandAction action) {
        session.putHandler(kwd, action);
    }

    public TcpMap getTcpMapConfig() {
        // Throws ClassCastException if the session holds data of another type.
        return (TcpMap) session.getData();
    }

    @Override
    public Object execute(CommandArgs args) {
         Firewall fw = args.getFirewall();
         GatewayLimits gwl = fw.getPolicySettings().getGatewayLimits();
         TcpMap tmi;

         // A new TcpMap is built on every call, named from string slot 0.
         tmi = new TcpMap(args.getString(0), fw.getProperty(153));

         session.setData(tmi);
         registry.enterConfig(session);

            gwl.addTcpMap(tmi);

         return null;
    }


    public void registerTree() {
    	// Set the root as the current node
    	setRoot(ROOT);
        addString(TCP_MAP_NAME, ROOT, -1, 0, "tcp map name");
		addKeyword(TCP_MAP, TCP_MAP_NAME, -1, "tcp-map", "tcp-map");
	}

	static int nextId = 0;
    public final static int TCP_MAP = nextId++;
    public final static int TCP_MAP_NAME = nextId++;

	public final static int ROOT = nextId;

}
