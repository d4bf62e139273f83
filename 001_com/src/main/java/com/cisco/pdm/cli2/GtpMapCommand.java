package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.pdmdata.gateway.ManagedEntryMap;

public class GtpMapCommand extends StateMachine {
    /**
     * The object to notify when we have data to set.
     */
    private CommandStack registry;

    private CommandNode mapStore;

    static int nextIndex = 0;

    private static final int gtpMapKeyword = nextIndex++;

    private static final int gtpMapNameValue = nextIndex++;

    private static final int gtpMapRoot = nextIndex;

    /**
     * Instantiate gtp-map command parse object.
     */
    public GtpMapCommand(CommandStack reg) {
        registry = reg;
        // Sub-commands register into this node, so their keywords apply only after a gtp-map line
        // has restored it.
        mapStore = registry.snapshot();
        defineTree();
        registerKeyword();
        // These must run after mapStore is set, since each constructor calls registerMap.
        new MobileCountryCodeCommand(this);
        new InterfaceListView(this);
        new MessageLengthCommand(this);
        new DropCommand(this);
        new PermitCommand(this);
        new RequestQueueCommand(this);
        new TimeoutCommand(this);
        new TunnelLimitCommand(this);
    }

    /**
     * Register our keywords with the parser.
     */
    private void registerKeyword() {
        registry.register("gtp-map", this);
    }

    public void registerMap(String key, CommandCallback call) {
        mapStore.registerHandler(key, call);
    }

    public GtpMap currentMap() {
        return (GtpMap) mapStore.getValue();
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        ManagedEntryMap root = args.getConfig().getCapabilityConfig().getManagedEntries();
        GtpMap map = new GtpMap(args.getString(0));
        // Each gtp-map line creates a fresh GtpMap named from slot 0 and makes it the one
        // currentMap returns. Restoring mapStore then hands the following lines to the map
        // sub-commands.
        mapStore.setValue(map);
        registry.restore(mapStore);
        root.findEntry(map);
        return null;
    }

    public void defineTree() {
        resetToEmpty(gtpMapRoot);
        addNot(gtpMapNameValue, gtpMapRoot, -1, 0, "GTP Map name");
        addLiteral(gtpMapKeyword, gtpMapNameValue, -1, "gtp-map", "GTP Map");
    }
}
