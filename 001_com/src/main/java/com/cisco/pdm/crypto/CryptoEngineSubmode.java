/*
 * Turns the "engine" crypto subcommand into a small parse graph and writes the parsed choice into
 * the configuration's crypto-engine settings. The constructor registers this instance under
 * "engine" and then builds the graph. execute switches on the code found at keywordArgIndex, which
 * is the code each keyword literal is given in defineCommands.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.VpnSystemOption;

public class CryptoEngineSubmode extends StateMachine {

    private static final int keywordArgIndex = 1, valueArgIndex = 2, acceleratorBiasCode = 0, largeModAccelCode = 1;
    
    private static int nextCode = 0;
    /**
     * nextCode is declared above these fields, so their initialisers run after it and take 0 to 3;
     * rootGroup reuses the next value, 4, without incrementing.
     */
    private static final int
      engineKeyword = nextCode++,
      largeModAccelNode = nextCode++,
      acceleratorBiasNode = nextCode++,
      engineGroup = nextCode++,
      rootGroup = nextCode;
    
    public CryptoEngineSubmode(CryptoSubmodeRegistry registry) {
        registry.registerCommand("engine", this);
        defineCommands();
    }

    @Override
    public Object execute(CommandArgs args) {

        switch (args.getInt(keywordArgIndex)) {
        // The bias setting is the text captured at valueArgIndex by engineGroup, which
        // accelerator-bias leads into.
        case acceleratorBiasCode:
        	 VpnSystemOption op = args.getConfig().getVpnSystemOption();
             op.getCryptoEngine().getAcceleratorBiasSetting().setValue (args.getString(valueArgIndex));
            break;
            
        case largeModAccelCode:
            op = args.getConfig().getVpnSystemOption();
            op.getCryptoEngine().getLargeModAccel().setValue (true);
            break;
            }

        return null;
    }
     
    private void defineCommands() 
    {
        resetToEmpty(rootGroup);
        addNot(engineGroup, rootGroup, -1, valueArgIndex,null);
        addLiteralRange(acceleratorBiasNode, engineGroup, -1, keywordArgIndex, acceleratorBiasCode,
			"accelerator-bias",null);
        addLiteralRange(largeModAccelNode, rootGroup, acceleratorBiasNode, keywordArgIndex, largeModAccelCode,
			"large-mod-accel",null);
        addLiteral(engineKeyword, largeModAccelNode, -1, "engine", "crypto engine");
    }
}
