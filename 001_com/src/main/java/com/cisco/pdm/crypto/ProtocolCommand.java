/*
 * Parses "protocol esp [encryption ...] [integrity ...]" inside an IPsec proposal session and
 * stores the captured algorithm text on the IKEv2 IPsec proposal that the session holds. The
 * constructor registers the handler on the session node and builds the grammar. execute picks the
 * encryption or integrity list from typeSlot and fills it from valueSlot.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.Ikev2IpsecProposal;

public class ProtocolCommand extends StateMachine
{

    private static final int protocolToken;
    private static final int espToken;
    private static final int encryptionToken;
    private static final int encryptionGroupToken;
    private static final int integrityToken;
    private static final int integrityGroupToken;
    private static final int protocolGroupToken;
    private static int tokenCounter = 0; //used to initialize all the tokens

    static {
        protocolToken = tokenCounter++;
        espToken = tokenCounter++;
        encryptionToken = tokenCounter++;
        encryptionGroupToken = tokenCounter++;
        integrityToken = tokenCounter++;
        integrityGroupToken = tokenCounter++;
        // The group id takes the counter's value without incrementing, making it the last id, 6,
        // and the grammar root.
        protocolGroupToken = tokenCounter;
    }

    /**
     * typeSlot receives encryptionType (1) or integrityType (2) from the optional groups, and
     * valueSlot holds the captured text.
     */
    private static final int typeSlot = 1;

    private static final int integrityType = 2;

    private static final int encryptionType = 1;

    private static final int valueSlot = 2;

    private CommandNode context;

    public ProtocolCommand(IpsecCommand command)
    {
        super();
        this.context = command.getSession();
        context.registerHandler("protocol", this);
        defineTokens();
    }

    @Override
    public Object execute(CommandArgs a)
    {
        // The session node's value is the proposal being edited, and it is cast to
        // Ikev2IpsecProposal.
        Ikev2IpsecProposal proposal = (Ikev2IpsecProposal) context.getValue();
        String token = a.getString(valueSlot);
        switch (a.getInt(typeSlot)) {
            case encryptionType:
                // The captured text is passed to setFromString with a space as separator.
                proposal.getEncryptionList().setFromString(token, " ");
                break;
            case integrityType:
                proposal.getIntegrityList().setFromString(token, " ");
                break;
            // Any other typeSlot value leaves the proposal unchanged.
            default:
                break;
        }
        return null;
    }

    private void defineTokens()
    {
        /*
        <protocol> ::= protocol esp [encryption <encryptionType>] [integrity <integrityType>]
        */
        resetToEmpty(protocolGroupToken);
        addOptional(integrityGroupToken, protocolGroupToken, typeSlot, integrityType);
        addCapture(integrityToken, integrityGroupToken, -1, "integrity", valueSlot, 500, null);
        // The encryption capture has integrity as its third argument, chaining the two keywords
        // after esp.
        addOptional(encryptionGroupToken, protocolGroupToken, typeSlot, encryptionType);
        addCapture(encryptionToken, encryptionGroupToken, integrityToken, "encryption", valueSlot, 500, null);
        addLiteral(espToken, encryptionToken, -1, "esp", null);
        addLiteral(protocolToken, espToken, -1, "protocol", null);
    }
}
