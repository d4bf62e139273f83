package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * CryptoEngineCommands
 *
 * This class builds CLI command tree for crypto engine commands under crypto command hierarchy.
 */
public class CryptoEngineCommands extends StateMachine {
	    
    /* Constants for commands */
    private static final int KIND_ONE = 1;
    private static final int KIND_TWO = 2;
    
    /* Action codes */
    private static final int ACTION_ZERO = 0;
    private static final int ACTION_ONE = 1;
    
    private static int nextCode = 0; // Counter used in assigning unique consecutive selection codes
    private static final int ENGINE = nextCode++;
    private static final int LARGE_MOD_ACCEL = nextCode++;
    private static final int ACCELERATOR_BIAS = nextCode++;
    private static final int ACCELERATOR_BIAS_ROOT = nextCode++;
    /**
     * ROOT is 4, one past the last id.
     */
    private static final int ROOT = nextCode;

    /**
     * Constructor
     */
    public CryptoEngineCommands(CryptoConfig registry) {
    	super();
    	
    	// Register the necessary handlers
        registry.register("engine", this);
        
        buildCommandTree();
    }     
               
    /**
     * Handles the accelerator-bias and large-mod-accel engine commands.
     */
    @Override
    public Object execute(CommandArgs args) {
        // Codes other than 0 and 1 are ignored.
        switch(args.getInt(1)) {
	        case ACTION_ZERO : {
	        	args.getConfig().getCommandRegistry().getCryptoEngine().getAcceleratorBiasSetting().setValue(args.getString(2));
	        	break;
	        }
	        case ACTION_ONE : {
	        	args.getConfig().getCommandRegistry().getCryptoEngine().getLargeModAccel().setValue(true);
	        	break;
        }
        } 
        return null;
    }
    
    /**
     * Builds the command tree for the crypto engine commands.
     */
    private void buildCommandTree() {
        resetToEmpty(ROOT);
        // The bias word lands in slot 2, which case ACTION_ZERO reads as a string.
        addWord(ACCELERATOR_BIAS_ROOT, ROOT, -1, KIND_TWO, null);
        // ACTION_ONE serves here as argument index 1 and ACTION_ZERO as the code stored there, so
        // case ACTION_ZERO handles accelerator-bias.
        addKeywordValue(ACCELERATOR_BIAS, ACCELERATOR_BIAS_ROOT, -1, ACTION_ONE, ACTION_ZERO, "accelerator-bias", null);
        addKeywordValue(LARGE_MOD_ACCEL, ROOT, ACCELERATOR_BIAS, KIND_ONE, ACTION_ONE, "large-mod-accel", null);
        addKeyword(ENGINE, LARGE_MOD_ACCEL, -1, "engine", "crypto engine");
    }
}
