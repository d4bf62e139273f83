/*
 * Handles ftp-map and the two subcommands entered under it, sharing one FtpMap through the data of
 * the CommandNode returned by registry.snapshot(). One instance is registered as ftp-map on the
 * chain and as request-command and mask-syst-reply on that node, and execute tells them apart by
 * integer slot 1 (1, 2 or 3). An ftp-map line must come first: it finds or creates the named map,
 * stores it on the node and makes the node current, and the later subcommands read the map back
 * with getData.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.gtpmap.FtpMap;

/**
 * FtpMapCommand
 * 
 * <CODE>FtpMapCommand</CODE> handles the ftp-map command and its
 * request-command and mask-syst-reply subcommands.
 * 
 */
public class FtpMapCommand extends CommandTree {

    private HandlerChain registry;
    /**
     * Node whose data is the FtpMap being edited and which receives the two subcommand
     * registrations.
     */
    private CommandNode commandTree;

    static final int FTP_LEVEL_ZERO = 0;
    static final int FTP_LEVEL_ONE = 1;
    static final int FTP_LEVEL_TWO = 2;
    static final int FTP_LEVEL_THREE = 3;

    /**
     * Starting at 10 gives IDs 10 through 24, which stay apart from the plain node IDs 0 to 3 that
     * defineCommands also uses.
     */
    static int nextCode = 10;

    static int ID_FTP_MAP_VALUE = nextCode++;
    static int ID_APPE = nextCode++;
    static int ID_CDUP = nextCode++;
    static int ID_DELE = nextCode++;
    static int ID_GET = nextCode++;
    static int ID_HELP = nextCode++;
    static int ID_MKD = nextCode++;
    static int ID_PUT = nextCode++;
    static int ID_RMD = nextCode++;
    static int ID_RNFR = nextCode++;
    static int ID_RNTO = nextCode++;
    static int ID_SITE = nextCode++;
    static int ID_STOU = nextCode++;
    static int ID_DENY = nextCode++;
    static int ID_FTP_MAP_ROOT = nextCode++;

    static final int FTP_ARG_ONE = 1;
    static final int FTP_ARG_TWO = 2;
    static final int FTP_ARG_THREE = 3;

    static final int FTP_KEY_ONE = 1;
    static final int FTP_KEY_TWO = 2;
    static final int FTP_KEY_THREE = 3;
    static final int FTP_KEY_FOUR = 4;
    static final int FTP_KEY_FIVE = 5;
    static final int FTP_KEY_SIX = 6;
    static final int FTP_KEY_SEVEN = 7;
    static final int FTP_KEY_EIGHT = 8;
    static final int FTP_KEY_NINE = 9;
    static final int FTP_KEY_TEN = 10;
    static final int FTP_KEY_ELEVEN = 11;
    static final int FTP_KEY_TWELVE = 12;
    static final int FTP_KEY_THIRTEEN = 13;

    public FtpMapCommand(HandlerChain registry) {
        this.registry = registry;
        this.commandTree = registry.snapshot();
        defineCommands();
        registerKeywords();
    }

    private void registerKeywords() {
        registry.addHandler("ftp-map", this);
        commandTree.registerHandler("request-command", this);
        commandTree.registerHandler("mask-syst-reply", this);
    }

    public Object execute(TokenReader tk) {
        FtpMap ftpMap = null;
        // Integer slot 1 holds the operation code; any value other than 1, 2 or 3 returns null
        // without touching a map.
        int operation = tk.getInt(FTP_ARG_ONE);
        if (operation == FTP_ARG_ONE) {
            String mapname = tk.getString(0);
            HashCollection maps = tk.getConfig().getServiceConfig().getFtpMaps();
            // Reuses an existing map of the same name, so repeating ftp-map NAME reopens that map
            // instead of replacing it.
            if (!maps.containsKey(mapname)) {
                maps.add(new FtpMap(mapname));
            }
            ftpMap = (FtpMap) maps.get(mapname);
            // Later request-command and mask-syst-reply lines read the map stored here through
            // commandTree.getData().
            commandTree.setData(ftpMap);
            registry.setCurrent(commandTree);
        } else if (operation == FTP_ARG_TWO) {
            ftpMap = (FtpMap) commandTree.getData();
            // Scans slots 2 through 13 (FTP_KEY_TWO to FTP_KEY_THIRTEEN), and each nonzero slot
            // applies its option; request-command deny get sets slot 5, which calls
            // setAllowGet(true).
            for (int i = FTP_KEY_TWO; i < 14; i++) {
                if (tk.getInt(i) != 0) {
                    applyOption(i, ftpMap);
                }
            }
        } else if (operation == FTP_ARG_THREE) {
            ftpMap = (FtpMap) commandTree.getData();
            // Sets the flag to true only when integer slot 0 holds 1.
            ftpMap.setMaskSystReply(tk.getInt(0) == 1);
        }
        return null;
    }

    /**
     * Maps a slot number to the FtpMap setter for that command; numbers outside 2 to 13 do
     * nothing.
     */
    private void applyOption(int value, FtpMap ftp) {
        switch (value) {
        case FTP_KEY_TWO:
            ftp.setAllowAppend(true);
            break;
        case FTP_KEY_THREE:
            ftp.setAllowCdup(true);
            break;
        case FTP_KEY_FOUR:
            ftp.setAllowDelete(true);
            break;
        case FTP_KEY_FIVE:
            ftp.setAllowGet(true);
            break;
        case FTP_KEY_SIX:
            ftp.setAllowHelp(true);
            break;
        case FTP_KEY_SEVEN:
            ftp.setAllowMkd(true);
            break;
        case FTP_KEY_EIGHT:
            ftp.setAllowPut(true);
            break;
        case FTP_KEY_NINE:
            ftp.setAllowRmd(true);
            break;
        case FTP_KEY_TEN:
            ftp.setAllowRnfr(true);
            break;
        case FTP_KEY_ELEVEN:
            ftp.setAllowRnto(true);
            break;
        case FTP_KEY_TWELVE:
            ftp.setAllowSite(true);
            break;
        case FTP_KEY_THIRTEEN:
            ftp.setAllowStou(true);
            break;
        }
    }

    public void defineCommands() {

        initRootNode(FtpMapCommand.ID_FTP_MAP_ROOT);
        // Node 3 is mask-syst-reply and gives slot 1 the value 3; request-command below names it
        // as its third argument.
        addRangeHelpNode(FTP_KEY_THREE, ID_FTP_MAP_ROOT, -1, FTP_LEVEL_ONE,
                FTP_ARG_THREE, "mask-syst-reply", "mask-syst-reply");

        // Each command node from stou back to appe gives its own slot (13 down to 2) the value 1.
        // Through their third arguments they chain appe, cdup, dele and so on to stou, which ends
        // at -1.
        addRangeHelpNode(ID_STOU, ID_DENY, -1, FTP_KEY_THIRTEEN,
                FTP_LEVEL_ONE, "stou", "request-command deny stou");
        addRangeHelpNode(ID_SITE, ID_DENY, ID_STOU, FTP_KEY_TWELVE,
                FTP_LEVEL_ONE, "site", "request-command deny site");
        addRangeHelpNode(ID_RNTO, ID_DENY, ID_SITE, FTP_KEY_ELEVEN,
                FTP_LEVEL_ONE, "rnto", "request-command deny rnto");
        addRangeHelpNode(ID_RNFR, ID_DENY, ID_RNTO, FTP_KEY_TEN,
                FTP_LEVEL_ONE, "rnfr", "request-command deny rnfr");
        addRangeHelpNode(ID_RMD, ID_DENY, ID_RNFR, FTP_KEY_NINE, FTP_LEVEL_ONE,
                "rmd", "request-command deny rmd");
        addRangeHelpNode(ID_PUT, ID_DENY, ID_RMD, FTP_KEY_EIGHT, FTP_LEVEL_ONE,
                "put", "request-command deny put");
        addRangeHelpNode(ID_MKD, ID_DENY, ID_PUT, FTP_KEY_SEVEN, FTP_LEVEL_ONE,
                "mkd", "request-command deny mkd");
        addRangeHelpNode(ID_HELP, ID_DENY, ID_MKD, FTP_KEY_SIX, FTP_LEVEL_ONE,
                "help", "request-command deny help");
        addRangeHelpNode(ID_GET, ID_DENY, ID_HELP, FTP_KEY_FIVE, FTP_LEVEL_ONE,
                "get", "request-command deny get");
        addRangeHelpNode(ID_DELE, ID_DENY, ID_GET, FTP_KEY_FOUR, FTP_LEVEL_ONE,
                "dele", "request-command deny dele");
        addRangeHelpNode(ID_CDUP, ID_DENY, ID_DELE, FTP_KEY_THREE,
                FTP_LEVEL_ONE, "cdup", "request-command deny cdup");
        addRangeHelpNode(ID_APPE, ID_DENY, ID_CDUP, FTP_KEY_TWO, FTP_LEVEL_ONE,
                "appe", "request-command deny appe");
        addNullNode(ID_DENY, ID_FTP_MAP_ROOT, ID_APPE);
        addHelpNode(FTP_KEY_TWO, ID_APPE, -1, "deny", "request-command deny");
        // Node 1 is request-command: it gives slot 1 the value 2, leads to deny (node 2) and names
        // node 3 as its third argument.
        addRangeHelpNode(FTP_KEY_ONE, FTP_KEY_TWO, FTP_KEY_THREE,
                FTP_LEVEL_ONE, FTP_ARG_TWO, "request-command", "request-command");
        addElseNode(ID_FTP_MAP_VALUE, ID_FTP_MAP_ROOT, -1,
                FTP_LEVEL_ZERO, "ftp-map < >");
        // Node 0 is the ftp-map keyword: it gives slot 1 the value 1, its else node keeps the map
        // name in string slot 0, and node 1 follows as its third argument.
        addRangeHelpNode(0, ID_FTP_MAP_VALUE, FTP_KEY_ONE, FTP_LEVEL_ONE,
                FTP_ARG_ONE, "ftp-map", "ftp-map");

    }

}
