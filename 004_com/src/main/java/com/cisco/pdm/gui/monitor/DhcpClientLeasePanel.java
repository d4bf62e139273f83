/*
 * Lays out the DHCP client lease page: a two-column attribute/value table, plus either an
 * interface chooser with its caption or a notice that no DHCP client interface exists. The
 * constructor only sets texts and bounds. setInterfaceSelectorVisible decides which of the two
 * widget groups is actually added to the panel.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

import java.awt.Choice;
import java.awt.Label;
import java.awt.TextArea;

public class DhcpClientLeasePanel extends TablePanel 
{
		public static final String TITLE = "DHCP Client Lease Information";
	
		TextArea leaseArea = new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
	
		Label noLeaseLabel = new Label();
	
		Choice interfaceChoice = new Choice();
		Label interfaceLabel = new Label();
	
		public DhcpClientLeasePanel() 
		{
			super(TITLE, "");
			setTableRows(new String[]{"Attribute", "Value"} , new String[]{ "Left" , "Left"});
			noLeaseLabel.setText("DHCP is not configured on any interface or no interface is having the DHCP client ip address.");
			noLeaseLabel.setBounds(32, 40, 510, 28);
			interfaceLabel.setText("Select a DHCP interface:");
			table.setBounds(87, 80, 400, 300);
			interfaceLabel.setBounds(87, 40, 150, 28);
			interfaceChoice.setBounds(237, 40, 175, 28);
		}

        /**
         * Swaps the two groups. False adds the notice and removes the chooser and its caption, and
         * true does the reverse, so after any call exactly one group is shown.
         */
        public void setInterfaceSelectorVisible(boolean visible)
        {
            if (!visible)
            {
                add(noLeaseLabel);
                remove(interfaceChoice);
                remove(interfaceLabel);
            }
            else
            {
                remove(noLeaseLabel);
                add(interfaceChoice);
                add(interfaceLabel);
            }
        }
}
