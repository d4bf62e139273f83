/*
 * Handles limit-resource inside a class block and adds a ResourceLimit to the ResourceClass that
 * ClassCommand currently holds. The limit type is either read as a free word or, for the vpn
 * forms, assembled from the burst flag and the anyconnect, other or ikev1 in-negotiation keywords.
 * The rate keyword marks the limit as a rate. An IllegalArgumentException raised while building or
 * setting the limit is returned as its message instead of being thrown.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class LimitResourceCommand extends StateMachine {

    ClassCommand classCommand;

    public LimitResourceCommand( ClassCommand classCommand ){
        this.classCommand = classCommand;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand(){
        classCommand.register( "limit-resource", this );
    }

    @Override
    public Object execute( CommandArgs context ){
        ResourceClass resourceClass = classCommand.getResourceClass();
        // Slot 2 holds the free-form type; when it is null, execute builds the vpn form.
        String value = context.getString( limitTypeToken );
        if ( value == null ){
            value = "vpn";
            // The burst keyword stores ONE_TYPE (1) in slot 4; any nonzero value appends " burst".
            if ( context.getInt( 4 ) != 0 ){
                value += " burst";
            }
            // Slot 3 holds ANYCONNECT (1), OTHER (2) or THREE_TYPE (3, equal to INNEGOTIATION).
            // For example, burst with other gives "vpn burst other". In-negotiation replaces the
            // whole string, including any " burst", with the enum constant's text. Any other value
            // leaves "vpn" or "vpn burst" as built.
            switch ( context.getInt(  limitValueToken) ) {
                case ANYCONNECT -> value += " anyconnect";
                case OTHER -> value += " other";
                case INNEGOTIATION -> value = ResourceLimit.ResourceType.VPN_IKEV1_MAX_IN_NEGOTIATION_SA.toString();
            }
        }
        try {
            // Slot 1 read as an int is RATE (1) when rate was given; read as a string, the same
            // index supplies the limit value below.
            ResourceLimit resourceLimit = new ResourceLimit( value, context.getInt( 1 ) == RATE );
            resourceClass.addLimit( resourceLimit );
            resourceLimit.setValue(context.getString( 1 ) );
        } catch ( IllegalArgumentException iae ){
            return iae.getMessage();
        }
        return null;
    }


    private static final int FOUR = 4;

    // Values stored by the literal-range states in slots 1 and 3, compared against in execute.
    private static final int RATE = 1;
    private static final int ANYCONNECT = 1;
    private static final int OTHER = 2;
    private static final int INNEGOTIATION = 3;

    private static final int ONE_TYPE = 1;
    private static final int TWO_TYPE = 2;
    private static final int THREE_TYPE = 3;

    static int tokenCounter = 0;
    private static final int limitResourceToken = tokenCounter++;
    private static final int rateToken = tokenCounter++;
    private static final int limitTypeToken = tokenCounter++;
    private static final int limitValueToken = tokenCounter++;
    private static final int vpnToken = tokenCounter++;
    private static final int burstToken = tokenCounter++;
    private static final int otherToken = tokenCounter++;
    private static final int anyconnectToken = tokenCounter++;
    private static final int ikev1Token = tokenCounter++;
    private static final int inNegotiationToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    // Declared from rootToken back to the keyword. rateToken falls back to vpnToken, and the ikev1
    // and vpn literals fall back to the free limitTypeToken word.
    public void defineSyntax() {
        setFinalState(rootToken);
        addNot(     limitValueToken, rootToken, -1, 1, "resource limit value");
        addNot(     limitTypeToken, limitValueToken, -1, 2, "resource limit type");
        addLiteralRange( inNegotiationToken, limitValueToken, -1, 3, THREE_TYPE, "in-negotiation", null);
        addLiteral( ikev1Token, inNegotiationToken, limitTypeToken, "ikev1", null);
        addLiteralRange(    anyconnectToken, limitValueToken, ikev1Token, 3, ANYCONNECT, "anyconnect", null);
        addLiteralRange(    otherToken, limitValueToken, anyconnectToken, 3, OTHER, "other", null);
        addLiteralRange(    burstToken, otherToken, otherToken, 4, ONE_TYPE, "burst", null);
        addLiteral(   vpnToken, burstToken, limitTypeToken, "vpn", null);
        addLiteralRange(    rateToken, limitTypeToken, vpnToken, 1, RATE, "rate", "rate keyword");
        addLiteral(limitResourceToken, rateToken, -1, "limit-resource", "limit-resource keyword");
    }
}
