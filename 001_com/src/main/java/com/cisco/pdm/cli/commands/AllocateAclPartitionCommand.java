/*
 * Handles allocate-acl-partition inside a context block. The syntax takes one number, and execute
 * writes it to whichever context ContextCommand currently holds. The command registers on the
 * context's command node, not on the top-level stack.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.iface.ContextConfig;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class AllocateAclPartitionCommand extends StateMachine {
    private ContextCommand contextCommand;

    public AllocateAclPartitionCommand( ContextCommand contextCommand ){
        this.contextCommand = contextCommand;
        defineSyntax();
        registerCommand();
    }

    @Override
    public Object execute( CommandArgs context ) throws ConfigException {
        ContextConfig currentContext = contextCommand.getContext();
        // If either the arguments or the current context is null, nothing is written and the
        // result is still null.
        if (null != context && null != currentContext){
            currentContext.setAllocateAclPartition( context.getInt( 0 ) );
        }
        return null;
    }

    public void registerCommand(){
        contextCommand.registerCommand("allocate-acl-partition", this);
    }

    // Each constant takes the counter's next value during class initialisation, in declaration
    // order, so keywordToken, numberToken and rootToken are 0, 1 and 2.
    static int tokenCounter = 0;
    private static final int keywordToken = tokenCounter++;
    private static final int numberToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    public void defineSyntax(){
        setFinalState(rootToken);
        // The 0 and 12 bound the partition number kept in slot 0, which execute reads with
        // getInt(0).
        addRange(numberToken, rootToken, -1, 0, 0, 12, "Acl Partition number");
        addLiteral(keywordToken, numberToken, -1, "allocate-acl-partition", "allocate-acl-partition keyword");
    }
}
