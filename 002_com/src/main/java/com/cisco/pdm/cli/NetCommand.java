/*
 * Registers under "net" and parses "net local pool <name> <start> <end>". execute builds an
 * IpLocalPool from the three strings and creates it in the firewall's IP local pool collection.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Class to handle 'net' CLI command
 * 
 */
public class NetCommand extends StateMachine {
    private CommandStack registry;        
    /*
     * CLI syntax for NetCommand has the following structure
     * 
     *     - net
     *       local
     *         pool
     *           POOL name   :
     *             starting address :
     *               ending address:
     *       
     * 
     */
    static final int NET_TOKEN = 0;
    static final int LOCAL_TOKEN = 1;
    static final int POOL_KEYWORD_TOKEN = 2;
    static final int POOL_NAME_TOKEN = 3;
    static final int START_VALUE_TOKEN  = 4;
    static final int END_VALUE_TOKEN  = 5;
    static final int NET_ROOT_TOKEN = 6;

    
    /*
     * argument indices follow the fixed token ids
     */
    static int tokenCounter = 7;
    /**
     * Argument indices continue after the fixed ids: poolNameToken is 7, startValueToken is 8 and
     * endValueToken is 9, which makes nextTokenId 10.
     */
    static int poolNameToken = tokenCounter++;
    static int startValueToken = tokenCounter++;
    static int endValueToken = tokenCounter++;
    /* root token, one past the last argument index */
    static int nextTokenId = tokenCounter;


    public NetCommand(CommandStack registry) {
        this.registry = registry;
        defineSyntax();
        registerKeyword();
    }
    
    private void registerKeyword() {
        registry.register("net", this);
    }
    
    @Override
    public Object execute(CommandArgs args) {
        Firewall fwData = args.getConfig();
        // Each string is read back from the index its addNot state stored it under; for example,
        // the pool name comes from index 7. The fourth constructor argument is null.
        fwData.getIpLocalPools().create
            (new IpLocalPool(args.getString(poolNameToken),
                    args.getString(startValueToken),
                    args.getString(endValueToken), null));
        return null;
    }

    public void defineSyntax() {
        
        
        resetToEmpty(nextTokenId);

        
        // The syntax is built from the end back to the start. NET_ROOT_TOKEN, the end-address
        // state, leads to nextTokenId and stores its value under endValueToken (9). The start
        // address is stored under 8 and the pool name under 7, and these are preceded by the
        // keywords pool, local and net.
        addNot(NET_ROOT_TOKEN, nextTokenId, 
                nextTokenId, endValueToken, 
        		"end value <xx.xxxx.xxxx.xxxx.xxxx.xx>");
        addNot(START_VALUE_TOKEN, NET_ROOT_TOKEN, 
        		-1, startValueToken, "start value <xx.xxxx.xxxx.xxxx.xxxx.xx>");
        addNot(POOL_NAME_TOKEN, START_VALUE_TOKEN,
        		-1, poolNameToken, "net local pool <pool_name>");
        addKeyword(POOL_KEYWORD_TOKEN, POOL_NAME_TOKEN, 
        		-1, "pool", "net local pool");
        addKeyword(LOCAL_TOKEN, POOL_KEYWORD_TOKEN, 
        		-1, "local", "local keyword");
        addKeyword(NET_TOKEN, LOCAL_TOKEN, 
        		-1, "net", "net keyword");    
    }
}
