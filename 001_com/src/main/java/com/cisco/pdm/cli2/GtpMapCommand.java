package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.pdmdata.gateway.ManagedEntryMap;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMapSet;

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
        new DescriptionCommand3(this);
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
        ManagedEntryMap root = args.getConfig().getGtpMaps();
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

    /*
     * The older generation's parser: "gtp-map <name>" creates a map and sends the following lines
     * to the sub-commands that register into gtpMap through putHandler.
     */
    // Set in both constructors: the node of the generation that did not build this command takes that
    // generation's child registrations (each child registers with both) and is never made current.
    private CommandNode gtpMap = new CommandNode(null);

    public GtpMapCommand(final HandlerChain registry) {
        mapStore = new CommandNode(null);
        // gtpMap must be set before the sub-command constructors below run, because they register
        // into it through putHandler.
        gtpMap = registry.snapshot();
        registry.addHandler("gtp-map", new CommandTree() {
            static int tokenCounter = 0;
            private static final int GTP_MAP = tokenCounter++;
            private static final int GTP_MAP_NAME = tokenCounter++;
            //add new tokens right above this line
            private static final int ROOT = tokenCounter;

            /**
             * Execute the command with the argument in gtp reader.
             * @param reader The argument from gtp tokenizer.
             * @return null. The command itself is configuration command.
             */
            public Object execute(TokenReader reader) throws CommandException {
                // The new map becomes the node's data and the node becomes the current scope, so the
                // sub-command lines that follow apply to this map.
                MgcpMapSet mgcpMapSet =
                    reader.getConfig().getServiceConfig().getGtpMapSet();
                com.cisco.pdm.pdmdata.gtpmap.GtpMap gmap = new com.cisco.pdm.pdmdata.gtpmap.GtpMap(reader.getString(0));
                gtpMap.setData(gmap);
                registry.setCurrent(gtpMap);
                mgcpMapSet.addEntry(gmap);

                return null;
            }

            {
                // GTP_MAP_NAME stores the map name in string slot 0, which execute reads.
                initRootNode( ROOT );
                addElseNode(GTP_MAP_NAME,
                    ROOT,
                    -1,
                    0,
                    "GTP Map name");
                addHelpNode( GTP_MAP,
                    GTP_MAP_NAME,
                    -1,
                    "gtp-map",
                    "GTP Map");
            }
        });

        // Each constructor registers its keyword under this map, as GtpTimeoutCommand does through
        // putHandler.
        new MccMncCommand(this);
        new DescriptionCommand(this);
        new MessageLengthCommand(this);
        new BodyKeys(this);
        new PermitCommand(this);
        new RequestQueueCommand(this);
        new GtpTimeoutCommand(this);
        new TunnelLimitCommand(this);
    }

    public void putHandler(String key, CommandHandler handler) {
        gtpMap.registerHandler(key, handler);
    }

    /**
     * Returns the map set by the most recent execute; sub-commands apply their settings to it.
     */
    public com.cisco.pdm.pdmdata.gtpmap.GtpMap getGtpMap() {
        return (com.cisco.pdm.pdmdata.gtpmap.GtpMap)gtpMap.getData();
    }
}
