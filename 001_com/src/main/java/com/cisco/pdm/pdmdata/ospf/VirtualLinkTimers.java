/*
 * Holds the timers of one OSPF virtual link and writes every changed value as options on a single
 * line after the owning virtual link's command. The owner must be a VirtualLink, as the
 * constructor, refreshModeCommand and generateDelta cast it. A new object is compared with a
 * default one, so only non-default values appear.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class VirtualLinkTimers extends OspfTimers
{
    public VirtualLinkTimers()
    {
    }

    public VirtualLinkTimers(ConfigObject owner) {
        super(owner);
        setModeCommand(OspfProcess.buildRouterCommand(((VirtualLink)(this.getOwner())).getAreaId()));
    }                  
    
    /**
     * Recomputes the mode command from the owner's current area ID; call it after the owning link
     * changes area.
     */
    public void refreshModeCommand() {
        setModeCommand(OspfProcess.buildRouterCommand(((VirtualLink)(this.getOwner())).getAreaId()));
    }
    
    @Override
    public void generateDelete(Vector section) {}
    
    @Override
    public void generateDelta(ConfigObject po, Vector section)
    {
        if (po != null && !(po instanceof VirtualLinkTimers))
            throw new IllegalArgumentException();

        VirtualLinkTimers old = (VirtualLinkTimers) po;
        VirtualLink owner = (VirtualLink)(this.getOwner());

        String command = "";
        
        if (old == null)
            old = new VirtualLinkTimers();
        
        // equals ignores the hello multiplier, so a change there alone writes nothing.
        if (!equals(old))
        {
            if (this.retransmitInterval != old.retransmitInterval) {
                command = command + " retransmit-interval " + retransmitInterval;
            }
            
            if (this.transmitDelay != old.transmitDelay) {
                command = command + " transmit-delay " + transmitDelay;
            }
            
            if (this.deadInterval != old.deadInterval) {
                command = command + " dead-interval " + deadInterval;
            }
            
            if (this.helloInterval != old.helloInterval) {
                command = command + " hello-interval " + helloInterval;
            }
            
            // Options keep the order retransmit, transmit-delay, dead, hello; e.g. hello 5 against
            // defaults gives "<link command> dead-interval 20 hello-interval 5".
            if (command.length() > 0) {
                appendLine(section, owner.getVirtualLinkCommand() + command);
            }
        }
    }
}
