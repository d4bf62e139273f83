/*
 * Handles seq-past-window allow|drop inside a TCP map. The keyword writes 1 or 2 into int slot 1,
 * and execute maps that value to TcpMap.ALLOW or TcpMap.DROP on the TcpMapCommand's current map.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class SeqPastWindowCommand extends StateMachine {
    
    private TcpMapCommand registry;
    
    static int counter = 0;
    public static final int seqPastWindowId = counter++;
    public static final int allowId = counter++;
    public static final int dropId = counter++;
    public static final int rootId = counter++;

    public SeqPastWindowCommand(TcpMapCommand registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    private void registerListeners(){
        registry.registerSubcommand("seq-past-window", this);
    }
    
    /**
     * These are constant initializers, so both values already hold when the constructor calls
     * defineSyntax; execute compares against the same numbers 1 and 2.
     */
    final int allowValue = 1;
    final int dropValue = 2;
    
    @Override
    public java.lang.Object execute(CommandArgs args) {
        TcpMap tcpMap = registry.getTcpMap();
        
        // Any other value in slot 1 leaves the map unchanged.
        if (args.getInt(1) == 1){
            tcpMap.setSeqPastWindow(TcpMap.ALLOW);
        }
        if (args.getInt(1) == 2){
            tcpMap.setSeqPastWindow(TcpMap.DROP);
        }
        return null;
    }

    public void defineSyntax() {
        resetToEmpty(rootId);
        addLiteralRange(dropId, rootId, -1, 1, dropValue, "drop", "seq-past-window drop");
        addLiteralRange(allowId, rootId, dropId, 1, allowValue, "allow", "seq-past-window allow");
        addLiteral(seqPastWindowId, allowId, -1, "seq-past-window", "seq-past-window keyword");
    }
}
