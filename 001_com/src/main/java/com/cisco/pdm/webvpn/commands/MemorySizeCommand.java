/*
 * Parses "memory-size kb|percent <value>" and stores the number and its unit in WebvpnConfig. The
 * unit keyword writes a unit code into int slot 2, and the range node that follows writes the
 * number into int slot 1. execute copies the number and then the unit name.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

public class MemorySizeCommand 
    extends StateMachine 
{
    private WebvpnCommand context;
    
    private static int idCounter = 0;
    
    
    // memory-size kb|percent <value>
    private static final int memorySizeNode = idCounter++;
    private static final int kbNode = idCounter++;
    private static final int kbValueNode = idCounter++;
    private static final int percentNode = idCounter++;
    private static final int percentValueNode = idCounter++;
    
    private static final int rootNode = idCounter++;
    
    /**
     * MODE_KB (1) and MODE_PERCENT (2) are slot indexes. UNIT_KB (3) and UNIT_PERCENT (4) are the
     * codes the unit keywords write into slot 2.
     */
    private static final int MODE_KB = 1;
    private static final int MODE_PERCENT = MODE_KB + 1;
    
    private static final int UNIT_KB = MODE_PERCENT + 1;
    private static final int UNIT_PERCENT = UNIT_KB + 1;
    
    
    /** Creates a new instance of MemorySizeCommand */
    public MemorySizeCommand( WebvpnCommand context ) 
    {
        this.context = context;
        buildCommandTree();
        registerHandler();
    }
  
    
    private void registerHandler() 
    {
        context.registerHandler( "memory-size", this );
    }
    
    
    @Override
    public Object execute(CommandArgs args) 
    {
        WebvpnConfig wv = context.getConfig();
        // Without a webvpn config nothing is stored and the command is silently accepted.
        if ( wv == null ) {
            return null;
        }
        // Tracing one input, "memory-size percent 50" leaves 50 in slot 1 and 4 in slot 2. That
        // stores size 50 with unit "percent".
        int size = args.getInt(1);
        wv.setMemorySize(size);
        int unit = args.getInt(2);
        if ( unit == UNIT_KB ) {
            wv.setMemorySizeUnit("kb");
        } else if ( unit == UNIT_PERCENT ) {
            wv.setMemorySizeUnit("percent");
        }
        return null;
    }
    
    
    public void buildCommandTree() 
    {

        resetToEmpty(rootNode);
        
        // The value bounds differ by unit: 0 to 100 after "percent", and 0 to 1048576 after "kb".
        // Both store into the same int slot 1.
        addRange(percentValueNode, rootNode, -1, MODE_KB, 0, 100, "webvpn memory value as percentage");
        addRange(kbValueNode, rootNode, -1, MODE_KB, 0, 1048576, "webvpn memory value in kilo bytes");
        //mem percentage
        addLiteralRange(percentNode, percentValueNode, -1, MODE_PERCENT, UNIT_PERCENT, "percent", "memory size as a percentage");
        // "kb" is tried first, with "percent" as its alternative; each one leads to its own range
        // node.
        addLiteralRange(kbNode, kbValueNode, percentNode, MODE_PERCENT, UNIT_KB, "kb", "memory size in kilo bytes");
        addLiteral(memorySizeNode, kbNode, -1, "memory-size", "keyword memory size");
    }
}
