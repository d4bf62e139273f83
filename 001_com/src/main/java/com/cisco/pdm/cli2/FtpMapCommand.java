/*
 * Handles ftp-map: the top-level "ftp-map NAME" line finds or creates the named map in the
 * configuration, stores it on a submode node snapshotted from the registry and restores that node
 * on the registry, and the "request-command deny ..." and "mask-syst-reply" lines, registered on
 * that node, then change the stored map. All three forms share one execute, which picks its branch
 * from the action value the first keyword wrote into int slot 1. The HandlerChain constructor
 * builds the same syntax on an anonymous CommandTree working on FtpMap objects from the service
 * configuration.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.gtpmap.FtpMap;

import com.cisco.pdm.pdmdata.gateway.UploadDialog;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Handles the command: <code>ftp-map</code>
 */
public class FtpMapCommand extends StateMachine 
{

    private CommandStack registry;
    /**
     * Snapshot of the registry taken at construction; the submode keywords are registered on it
     * and it carries the map being edited from one line to the next.
     */
    private CommandNode submodeState;

    /**
     * Small numbers used as slot indexes and, as literals in buildTree, as the state ids of the
     * ftp-map, request-command, deny and mask-syst-reply keywords (0 to 3).
     */
    static final int slotZero   = 0;
    static final int slotOne    = 1;
    static final int slotTwo    = 2;
    static final int slotThree  = 3;
    
    /**
     * Named states start at 10 so they never clash with states 0 to 3: ftpMapName 10, appeDeny 11
     * through stouDeny 22, requestCommandDeny 23, and tokenCount 24, which is also the end state.
     */
    static int tokenCounter     = 10;
    static int ftpMapName       = tokenCounter++;
    static int appeDeny         = tokenCounter++;
    static int cdupDeny         = tokenCounter++;
    static int deleDeny         = tokenCounter++;
    static int getDeny          = tokenCounter++;
    static int helpDeny         = tokenCounter++;
    static int mkdDeny          = tokenCounter++;
    static int putDeny          = tokenCounter++;
    static int rmdDeny          = tokenCounter++;
    static int rnfrDeny         = tokenCounter++;
    static int rntoDeny         = tokenCounter++;
    static int siteDeny         = tokenCounter++;
    static int stouDeny         = tokenCounter++;
    static int requestCommandDeny = tokenCounter++;
    static int tokenCount       = tokenCounter++;

    /**
     * Values written into int slot 1 by ftp-map, request-command and mask-syst-reply; execute
     * branches on them.
     */
    final static int actionSet     = 1;
    final static int actionApply   = 2;
    final static int actionDisable = 3;

    /**
     * Int slot indexes; each deny keyword writes actionSet (1) into its own slot, appe in slot 2
     * through stou in slot 13.
     */
    final static int argOne   = 1;
    final static int argTwo   = 2;
    final static int argThree = 3;
    final static int argFour  = 4;
    final static int argFive  = 5;
    final static int argSix   = 6;
    final static int argSeven = 7;
    final static int argEight = 8;
    final static int argNine  = 9;
    final static int argTen   = 10;
    final static int argEleven = 11;
    final static int argTwelve = 12;
    final static int argThirteen = 13;
    
    /**
     * Constructs a new FtpMapCommand entry
     * @param registry the current active registry of command classes
     */
    public FtpMapCommand(CommandStack registry)
    {
        this.registry = registry;
        // The snapshot must exist before registerCommands, which registers the submode keywords on
        // it.
        submodeState = registry.snapshot();
        buildTree();
        registerCommands();
    }

    private void registerCommands()
    {
      // Only ftp-map goes on the registry itself; the two submode keywords go on the snapshot.
      registry.register("ftp-map", this);
      submodeState.register("request-command", this);
      submodeState.register("mask-syst-reply", this);
    }

   /**
    * Command entry
    * @param args the current command being issued
    */
   @Override
   public Object execute(CommandArgs args) 
   {
     // Action 1 comes from the ftp-map keyword. Example: "ftp-map inbound" puts "inbound" in
     // string slot 0; a new map is added only if no map has that key, then the stored one is
     // fetched, so a repeated name reuses the existing map.
     if (args.getInt(slotOne) == actionSet) {
       String mapName = args.getString(slotZero);
       KeyedCollection ftpMaps = 
         args.getConfig().getFtpMaps();
       if (!ftpMaps.containsKey(mapName))
         ftpMaps.addItem(new UploadDialog(mapName));
       UploadDialog ftpMap = (UploadDialog)ftpMaps.getByKey(mapName);
       // The map is stored on the submode node before the node is restored, so later submode lines
       // find it through getValue.
       submodeState.setValue(ftpMap);
       registry.restore(submodeState);
     }
     else if (args.getInt(slotOne) == actionApply) {
       // Action 2 comes from request-command; the map is whatever the last ftp-map line stored, so
       // an ftp-map line must have run first.
       UploadDialog ftpMap = (UploadDialog)submodeState.getValue();
       // Slots 2 to 13 hold one flag per deny keyword and 14 is one past stou's slot. Example:
       // "request-command deny get put" sets slots 5 and 8, so setGet and setPut run; this branch
       // only sets flags to true.
       for (int i=slotTwo; i < 14; i++)
         if (args.getInt(i) != slotZero)
           applyDenyFlag(i, ftpMap);
     }
     else if (args.getInt(slotOne) == actionDisable) {
       UploadDialog ftpMap = (UploadDialog)submodeState.getValue();
       // Action 3 comes from mask-syst-reply; the setting becomes true only when int slot 0 holds
       // 1.
       ftpMap.setMaskSystReply(args.getInt(slotZero) == actionSet);
     }

     return null;
   }

   /**
    * Maps a slot index to its deny setter, matching the argTwo to argThirteen slots used in
    * buildTree; any other index does nothing.
    */
   private void applyDenyFlag(int i, UploadDialog ftpMap) {
     
     switch(i) {
       case 2: ftpMap.setAppe(true); break;
       case 3: ftpMap.setCdup(true); break;
       case 4: ftpMap.setDele(true); break;
       case 5: ftpMap.setGet(true); break;
       case 6: ftpMap.setHelp(true); break;
       case 7: ftpMap.setMkd(true); break;
       case 8: ftpMap.setPut(true); break;
       case 9: ftpMap.setRmd(true); break;
       case 10: ftpMap.setRnfr(true); break;
       case 11: ftpMap.setRnto(true); break;
       case 12: ftpMap.setSite(true); break;
       case 13: ftpMap.setStou(true); break;
       default: break;
     }
   }

  public void buildTree() {
    resetToEmpty(tokenCount);

    // Built from the leaves toward the root; the third argument is the state tried when this one
    // fails (-1 for none), and the fourth and fifth are the slot and the value written into it.
    addLiteralRange(3, tokenCount, -1, argOne, actionDisable,
      "mask-syst-reply","mask-syst-reply");

    // The twelve deny keywords are chained as alternatives from appe to stou, and each leads to
    // requestCommandDeny.
    addLiteralRange(stouDeny, requestCommandDeny, appeDeny,
      argThirteen, actionSet, "stou","request-command deny stou");

    addLiteralRange(siteDeny, requestCommandDeny, stouDeny,
      argTwelve, actionSet, "site","request-command deny site");

    addLiteralRange(rntoDeny, requestCommandDeny, siteDeny,
      argEleven, actionSet, "rnto","request-command deny rnto");

    addLiteralRange(rnfrDeny, requestCommandDeny, rntoDeny,
      argTen, actionSet, "rnfr","request-command deny rnfr");

    addLiteralRange(rmdDeny, requestCommandDeny, rnfrDeny,
      argNine, actionSet, "rmd","request-command deny rmd");

    addLiteralRange(putDeny, requestCommandDeny, rmdDeny,
      argEight, actionSet, "put","request-command deny put");
    
    addLiteralRange(mkdDeny, requestCommandDeny, putDeny,
      argSeven, actionSet, "mkd","request-command deny mkd");

    addLiteralRange(helpDeny, requestCommandDeny, mkdDeny,
      argSix, actionSet, "help","request-command deny help");

    addLiteralRange(getDeny, requestCommandDeny, helpDeny,
      argFive, actionSet, "get","request-command deny get");

    addLiteralRange(deleDeny, requestCommandDeny, getDeny,
      argFour, actionSet, "dele","request-command deny dele");

    addLiteralRange(cdupDeny, requestCommandDeny, deleDeny,
      argThree, actionSet, "cdup","request-command deny cdup");

    addLiteralRange(appeDeny, requestCommandDeny, cdupDeny,
      argTwo, actionSet, "appe","request-command deny appe");

    // Empty state reached after each keyword: it can end the line or go back to appeDeny, so
    // several keywords may follow one deny.
    addEmpty(requestCommandDeny, tokenCount, appeDeny);
    
    addLiteral(2, appeDeny, -1, 
                "deny",    "request-command deny");

    // request-command writes actionApply (2) into slot 1 and leads to deny at state 2; its
    // alternative is mask-syst-reply at state 3.
    addLiteralRange(argOne, argTwo, argThree, actionSet, actionApply, 
           "request-command",   "request-command");

    addNot(ftpMapName, tokenCount, -1, 0, 
            "ftp-map < >");
    
    // Root: ftp-map writes actionSet (1) into slot 1 and expects a name; if the word is not
    // ftp-map, state 1 (request-command) is tried.
    addLiteralRange(0, ftpMapName, 1, 
         actionSet, actionSet,  "ftp-map", "ftp-map");
  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public FtpMapCommand(final HandlerChain registry) {
		// The anonymous tree takes its own snapshot of the chain and registers itself on the chain
		// and the snapshot inside its initializer; the created object is not stored in any field.
		new CommandTree() {
			{
		        this.commandTree = registry.snapshot();
		        defineCommands();
		        registerKeywords();
			}
		
		
		    private CommandNode commandTree;
		
		    static final int FTP_LEVEL_ZERO = 0;
		    static final int FTP_LEVEL_ONE = 1;
		    static final int FTP_LEVEL_TWO = 2;
		    static final int FTP_LEVEL_THREE = 3;
		
		    // Numbered like the other constructor's tree: ID_FTP_MAP_VALUE 10, ID_APPE 11 to
		    // ID_STOU 22, ID_DENY 23, ID_FTP_MAP_ROOT 24.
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
		
		    private void registerKeywords() {
		        registry.addHandler("ftp-map", this);
		        commandTree.registerHandler("request-command", this);
		        commandTree.registerHandler("mask-syst-reply", this);
		    }
		
		    public Object execute(TokenReader tk) {
		        FtpMap ftpMap = null;
		        int operation = tk.getInt(FTP_ARG_ONE);
		        // FTP_ARG_ONE is compared here as an action value: 1 is the ftp-map line, 2
		        // request-command, 3 mask-syst-reply.
		        if (operation == FTP_ARG_ONE) {
		            String mapname = tk.getString(0);
		            HashCollection maps = tk.getConfig().getServiceConfig().getFtpMaps();
		            // Look up or create the map among the service configuration's ftp maps, then
		            // make the snapshot current with that map attached.
		            if (!maps.containsKey(mapname)) {
		                maps.add(new FtpMap(mapname));
		            }
		            ftpMap = (FtpMap) maps.get(mapname);
		            commandTree.setData(ftpMap);
		            registry.setCurrent(commandTree);
		        } else if (operation == FTP_ARG_TWO) {
		            ftpMap = (FtpMap) commandTree.getData();
		            // Same slot-per-keyword scheme as the other execute, slots 2 to 13, applied
		            // through the setAllow setters.
		            for (int i = FTP_KEY_TWO; i < 14; i++) {
		                if (tk.getInt(i) != 0) {
		                    applyOption(i, ftpMap);
		                }
		            }
		        } else if (operation == FTP_ARG_THREE) {
		            ftpMap = (FtpMap) commandTree.getData();
		            ftpMap.setMaskSystReply(tk.getInt(0) == 1);
		        }
		        return null;
		    }
		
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
		
		        // Matches buildTree except that ID_STOU has -1 as its alternative, so the keyword
		        // chain ends at stou.
		        initRootNode(ID_FTP_MAP_ROOT);
		        addRangeHelpNode(FTP_KEY_THREE, ID_FTP_MAP_ROOT, -1, FTP_LEVEL_ONE,
		                FTP_ARG_THREE, "mask-syst-reply", "mask-syst-reply");
		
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
		        // Null node after each keyword: it ends the line or loops back to ID_APPE for
		        // another keyword.
		        addNullNode(ID_DENY, ID_FTP_MAP_ROOT, ID_APPE);
		        addHelpNode(FTP_KEY_TWO, ID_APPE, -1, "deny", "request-command deny");
		        addRangeHelpNode(FTP_KEY_ONE, FTP_KEY_TWO, FTP_KEY_THREE,
		                FTP_LEVEL_ONE, FTP_ARG_TWO, "request-command", "request-command");
		        addElseNode(ID_FTP_MAP_VALUE, ID_FTP_MAP_ROOT, -1,
		                FTP_LEVEL_ZERO, "ftp-map < >");
		        addRangeHelpNode(0, ID_FTP_MAP_VALUE, FTP_KEY_ONE, FTP_LEVEL_ONE,
		                FTP_ARG_ONE, "ftp-map", "ftp-map");
		
		    }
		};
	}
}
