/*
 * Holds the OSPF timers of one interface and turns them into "ospf ..." interface commands.
 * generateDelta writes every non-default value for a new interface and only changed values for an
 * existing one. The hello-multiplier command is written only when the current device reports
 * support for feature 248, a check repeated on each call. generateDelete removes only the hello
 * multiplier and also resets the field.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 *  Class which holds/encapsulating the OSPF specific definitions/timers for an interface. 
 */
public class InterfaceSettings extends OspfTimers
{
    public InterfaceSettings(ConfigObject owner) {
        super(owner);
    }

    protected void applyCommand(String command)
    {
        // Stores the given command as the mode command under which later lines are issued.
        setModeCommand(command);
    }

    @Override
    public void generateDelete(Vector section)
    {
        boolean minimalHelloSupported  =  MainFrameController.currentDevice().supportsFeature(248);

        // Deletion writes a line only when the feature is supported, minimal dead interval is off
        // and the multiplier differs from the default -1.
        if (minimalHelloSupported && !isMinimalDeadInterval())
        {
            if (helloMultiplier != DEFAULT_HELLO_MULTIPLIER)
            {
                addLine(section, "no ospf dead-interval minimal hello-multiplier " + String.valueOf(helloMultiplier));
                // Resetting the field makes a second delete call write nothing.
                helloMultiplier = DEFAULT_HELLO_MULTIPLIER;
            }
        }
    }
    
    @Override
    public void generateDelta(ConfigObject po, Vector section)
    {
        if (po != null && !(po instanceof InterfaceSettings))
            throw new IllegalArgumentException();

        boolean minimalHelloSupported  =  MainFrameController.currentDevice().supportsFeature(248);
        InterfaceSettings old = (InterfaceSettings) po;

        // A new interface is compared with the defaults, e.g. hello interval 5 gives "ospf
        // hello-interval 5".
        if (old == null) 
        {
            if (retransmitInterval != DEFAULT_RETRANSMIT_INTERVAL) {
                appendLine(section, "ospf retransmit-interval " + retransmitInterval);
            }
        
            if (transmitDelay != DEFAULT_TRANSMIT_DELAY) {
                appendLine(section, "ospf transmit-delay " + transmitDelay);
            }
            
            if (deadInterval != DEFAULT_DEAD_INTERVAL) {
                appendLine(section, "ospf dead-interval " + deadInterval);
            }
            
            if (helloInterval != DEFAULT_HELLO_INTERVAL) {
                appendLine(section, "ospf hello-interval " + helloInterval);
            }
            
            if (minimalHelloSupported)
            {
                if (helloMultiplier != DEFAULT_HELLO_MULTIPLIER)
                    appendLine(section, "ospf dead-interval minimal hello-multiplier " + helloMultiplier);
            }
        }
        else // not a new one
        {
            // With minimal dead interval on, a dead-interval change is not written.
            if (!isMinimalDeadInterval())
            {
                addStringDeltaSimple(section, String.valueOf((old).deadInterval), String.valueOf(deadInterval), "ospf dead-interval {0}");
            }

            addStringDeltaSimple(section, String.valueOf((old).helloInterval), String.valueOf(helloInterval), "ospf hello-interval {0}");

            addStringDeltaSimple(section, String.valueOf((old).retransmitInterval), String.valueOf(retransmitInterval), 
                                 "ospf retransmit-interval  {0}");
            
            addStringDeltaSimple(section, String.valueOf((old).transmitDelay), String.valueOf(transmitDelay), "ospf transmit-delay  {0}");

            if (minimalHelloSupported)
            {
                // Only a non-default current multiplier is compared, so going back to -1 writes
                // nothing here.
                if (helloMultiplier != DEFAULT_HELLO_MULTIPLIER)
                    addStringDeltaSimple(section, String.valueOf((old).helloMultiplier), String.valueOf(helloMultiplier), 
                                         "ospf dead-interval minimal hello-multiplier {0}");
            }
        }
    }
}
