/*
 * Registers under "jumbo-frame" with the syntax "jumbo-frame reservation". Once that syntax is
 * matched, execute turns on the firewall's jumbo-frame reservation without reading any argument.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;

public class JumboFrameCommand extends CliCommandHandler {

    private CommandRegistry registry;
    
    /**
     * The counter runs in declaration order: JUMBO_FRAME_TOKEN is 0 and RESERVATION_TOKEN is 1,
     * and ROOT_TOKEN takes 2 without incrementing.
     */
    public static int tokenCounter = 0;
    
    /**
     * jumbo frame bean token
     */
    public static final int JUMBO_FRAME_TOKEN = tokenCounter++;
    /**
     * reservation token
     */
    public static final int RESERVATION_TOKEN = tokenCounter++;
    /**
     * jumbo frame root token
     */
    public static final int ROOT_TOKEN = tokenCounter;
    
    private void registerKeyword() {
        registry.register("jumbo-frame", this);
    }
    
    /**
     * Creates a new instance of JumboFrameCommand 
     */
    public JumboFrameCommand(CommandRegistry registry) {
        this.registry = registry;
        defineSyntax();
        registerKeyword();
    }
    
    @Override
    public Object execute(CommandArgs args) throws CodedException {
        Firewall fwData = args.getFirewall();
        fwData.setJumboFrameReservation(true);
        return null;
    }
    
    private void defineSyntax() {
        initSyntax(ROOT_TOKEN);
        // States are defined from the last keyword back to the first: reservation leads to the
        // root, and jumbo-frame leads to reservation.
        addKeyword(RESERVATION_TOKEN, ROOT_TOKEN, 
                -1, "reservation", "Reserves memory space in the device");
        addKeyword(JUMBO_FRAME_TOKEN, RESERVATION_TOKEN, 
                -1, "jumbo-frame", "jumbo frame cli");
        
    }
}
