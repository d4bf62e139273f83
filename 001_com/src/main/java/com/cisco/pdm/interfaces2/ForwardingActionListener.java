/*
 * Forwards each action event it receives, unchanged, to onAction of the InterfaceIpPage passed at
 * construction.
 */
package com.cisco.pdm.interfaces2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    private InterfaceIpPage owner;
    
    ForwardingActionListener(InterfaceIpPage owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onAction(e);
    }
}
