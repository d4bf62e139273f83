/*
 * Sets up the ARP table page: a four-column table of interface, IP, MAC and proxy ARP (the last
 * centered), a note label, and a Clear button that getClearButton hands to other code in the
 * package for wiring.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.pdm.gui.widgets.MessageBox;

import java.awt.Label;

public final class ArpTablePanel extends TablePanel 
{
		protected MessageBox clearButton = new MessageBox("Clear");
	  private final Label noteLabel = new Label("Clear the ARP table dynamic entries.");
	
		public ArpTablePanel() 
		{
			super("ARP Table","Each row represents one ARP table entry.");
			setTableRows(new String[]{"Interface","IP Address","MAC Address","Proxy Arp"} , new String[]{ "Left" , "Left" , "Left", "Center"});
			add(noteLabel);
			noteLabel.setBounds(357, 356, 370, 28);
			clearButton.setSize(clearButton.getPreferredSize());
			// Right-aligns the button at x=557, so a 60-pixel preferred width puts its left edge
			// at 497.
			clearButton.setLocation(557 - clearButton.getBounds().width,388);
			add(clearButton);
		}

    MessageBox getClearButton()
    {
        return this.clearButton;
    }
    
    
   

}
