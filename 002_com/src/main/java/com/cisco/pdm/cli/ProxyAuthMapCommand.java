/*
 * Handles "proxy-auth_map sdi <name> <rest>" and stores the rest of the line under the name in the
 * settings of the current AAA host. registerCommand here builds the token chain, and the
 * constructor then hands the command to the registry with putHostSetting.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.RadiusServer;
import com.cisco.pdm.pdmdata.aaa.RadiusServerHost;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

public class ProxyAuthMapCommand extends StateMachine {

    private AaaServerCommand registry;
    
    /**
     * Tokens: TOKEN_PROXY_AUTH_MAP 0, TOKEN_SDI 1, TOKEN_SDI_NAME 2, TOKEN_PROXY_ARG 3, TOKEN_ROOT
     * 4.
     */
    private static int tokenCounter = 0;
    
    private static final int TOKEN_PROXY_AUTH_MAP = tokenCounter++;
    private static final int TOKEN_SDI = tokenCounter++;
    private static final int TOKEN_SDI_NAME = tokenCounter++;
    private static final int TOKEN_PROXY_ARG = tokenCounter++;
    private static final int TOKEN_ROOT = tokenCounter++;
    
    
    private static final int INDEX_0 = 0;
    private static final int INDEX_1 = 1;

    public ProxyAuthMapCommand(AaaServerCommand registry) {
        this.registry = registry;
        registerCommand();
        registry.putHostSetting("proxy-auth_map", this);
    }
    
    @Override
    public Object execute(CommandArgs args) {
        AaaServerHost aaaHostSetting = registry.getHostSettings();
        // The name comes from string slot 0 and the remaining text from slot 1, as the addNot and
        // restArg nodes assign them.
        String key = args.getString(INDEX_0);
        String value = args.getString(INDEX_1);
        // RadiusServerHost is tested before RadiusServer; a host of any other type, or null, is
        // left unchanged.
        if(aaaHostSetting instanceof RadiusServerHost){
            ((RadiusServerHost)aaaHostSetting).getCommandSettings().put(key, value);
        }else if(aaaHostSetting instanceof RadiusServer){
            ((RadiusServer)aaaHostSetting).getSubConfig().put(key, value);
        }
        return null;
    }
    
    private void registerCommand() {
        resetToEmpty(TOKEN_ROOT);
        // The chain is declared from its tail: first the rest argument, then the name, then the
        // two literals that lead into them.
        restArg(TOKEN_PROXY_ARG, TOKEN_ROOT, -1, INDEX_1, "");
        addNot(TOKEN_SDI_NAME, TOKEN_PROXY_ARG, -1, INDEX_0, "");
        addLiteral(TOKEN_SDI, TOKEN_SDI_NAME, -1, "sdi", "");
        addLiteral(TOKEN_PROXY_AUTH_MAP, TOKEN_SDI, -1, "proxy-auth_map", "");
    }
    
}
