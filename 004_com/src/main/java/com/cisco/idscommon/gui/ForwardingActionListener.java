/*
 * Relays every action event it receives to the panel given at construction, passing the event
 * unchanged to that panel's onCommunityEntered handler.
 */
package com.cisco.idscommon.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener
{

    SnmpTrapEventsPanel target;

    ForwardingActionListener( SnmpTrapEventsPanel target )
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent e )
    {
        target.onCommunityEntered( e );
    }

}
