/*
 * Handles verify reverse-path interface <name> under the IpCommand. The name lands in string slot
 * 0, and execute sets reverse-path verification on that interface: on when int slot 0 is non-zero,
 * off for 0.
 */
package com.cisco.pdm.cli2;

public class VerifyRpfCommand extends StateMachine{

    private IpCommand registry;
    
    public static final int verifyId = 0;
    public static final int reversePathId = verifyId + 1;
    public static final int interfaceId = reversePathId + 1;
    public static final int interfaceNameId = interfaceId + 1;
    public static final int rootId = interfaceNameId + 1;
    
    public VerifyRpfCommand(IpCommand registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    private void registerListeners(){
        registry.dispatch("verify", this);
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        // The named interface must exist, since the result of getInterface is dereferenced without
        // a check.
        args.getConfig().getInterface(args.getString(0)).setReversePathVerify(args.getInt(0) == 0 ? false : true);
        return null;
    }

    private void defineSyntax(){
        resetToEmpty(rootId);
        addNot(interfaceNameId, rootId, -1, 0, "interface name");
        addLiteral(interfaceId, interfaceNameId, -1, "interface", "");
        addLiteral(reversePathId, interfaceId, -1, "reverse-path", "");
        addLiteral(verifyId, reversePathId, -1, "verify", "unicast RPF");

    }
}
