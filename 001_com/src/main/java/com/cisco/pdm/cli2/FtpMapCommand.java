package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.UploadDialog;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Handles the command: <code>ftp-map</code>
 */
public class FtpMapCommand extends StateMachine 
{

    private CommandStack registry;
    private CommandNode submodeState;

    static final int slotZero   = 0;
    static final int slotOne    = 1;
    static final int slotTwo    = 2;
    static final int slotThree  = 3;
    
    /**
     * Token states start at 10 because states 0 to 3 are used directly in buildTree for ftp-map,
     * request-command, deny and mask-syst-reply. This gives ftpMapName = 10 through
     * requestCommandDeny = 23, and tokenCount = 24.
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

    final static int actionSet     = 1;
    final static int actionApply   = 2;
    final static int actionDisable = 3;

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
        // The snapshot is the submode stack. request-command and mask-syst-reply are registered
        // only there, so they are reachable only after "ftp-map NAME" has entered the submode.
        submodeState = registry.snapshot();
        buildTree();
        registerCommands();
    }

    private void registerCommands()
    {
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
     // Slot 1 holds 1 for "ftp-map", 2 for "request-command" and 3 for "mask-syst-reply".
     if (args.getInt(slotOne) == actionSet) {
       String mapName = args.getString(slotZero);
       KeyedCollection ftpMaps = 
         args.getConfig().getCapabilityConfig().getFtpMapTable();
       // The map is created on first use and reused afterwards, so repeating "ftp-map NAME"
       // re-enters the existing map.
       if (!ftpMaps.containsKey(mapName))
         ftpMaps.addItem(new UploadDialog(mapName));
       UploadDialog ftpMap = (UploadDialog)ftpMaps.getByKey(mapName);
       // The map is stored in the submode state so that later submode commands act on it. restore
       // makes that state the active one.
       submodeState.setValue(ftpMap);
       registry.restore(submodeState);
     }
     else if (args.getInt(slotOne) == actionApply) {
       UploadDialog ftpMap = (UploadDialog)submodeState.getValue();
       // Slots 2 to 13 correspond to the keywords appe through stou, and each is set to 1 when its
       // keyword is given. This path only ever sets deny flags to true.
       for (int i=slotTwo; i < 14; i++)
         if (args.getInt(i) != slotZero)
           applyDenyFlag(i, ftpMap);
     }
     else if (args.getInt(slotOne) == actionDisable) {
       UploadDialog ftpMap = (UploadDialog)submodeState.getValue();
       // The setting is enabled only when int slot 0 equals 1. Any other value disables it.
       ftpMap.setMaskSystReply(args.getInt(slotZero) == actionSet);
     }

     return null;
   }

   /**
    * The case numbers must match the arg slots given to each keyword in buildTree.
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

    addLiteralRange(3, tokenCount, -1, argOne, actionDisable,
      "mask-syst-reply","mask-syst-reply");

    // Each deny keyword's alternative is the next keyword, and stou's alternative wraps back to
    // appe. After a match the parser goes to requestCommandDeny.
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

    // This empty state either ends the command or returns to appeDeny, so several keywords may
    // follow one "deny".
    addEmpty(requestCommandDeny, tokenCount, appeDeny);
    
    addLiteral(2, appeDeny, -1, 
                "deny",    "request-command deny");

    addLiteralRange(argOne, argTwo, argThree, actionSet, actionApply, 
           "request-command",   "request-command");

    addNot(ftpMapName, tokenCount, -1, 0, 
            "ftp-map < >");
    
    // ftp-map's alternative is state 1 (request-command), whose own alternative is state 3
    // (mask-syst-reply).
    addLiteralRange(0, ftpMapName, 1, 
         actionSet, actionSet,  "ftp-map", "ftp-map");
  }
}
