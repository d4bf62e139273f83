/*
 * Lays out a fixed-size panel with an instruction label, a two-column interface list (interface
 * and whether proxy ARP is enabled) and Enable and Disable buttons beside it. The class only
 * builds and positions these components; no data or listeners are attached in it.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;

public class ProxyArpPanel extends Panel
{
    Label proxyArpLabel = new Label();
    SimpleWidget interfaceList = new SimpleWidget();
    Button enableButton = new Button();
    Button disableButton = new Button();

    public ProxyArpPanel()
    {
	super();

        // Layout errors are printed instead of thrown, so construction always completes.
        try {
	   layoutComponents();
	}
	catch (Exception ex) {
	   ex.printStackTrace();
	}
    }

    void layoutComponents() throws Exception
    {
	setLayout(null);

	setSize(580, 404);

	proxyArpLabel.setText("Select the interfaces on which Proxy ARPs are " +
		              "to be enabled or disabled.");
	add(proxyArpLabel);
	proxyArpLabel.setBounds(70, 20, 510, 30);

        add(interfaceList);
	interfaceList.setBounds(140, 60, 300, 245);
        interfaceList.setHeaders(new String[] {"Interface", 
					    "Proxy ARP Enabled" });
        // Interface names are left-aligned and the enabled column is centred.
        interfaceList.setColumnAlignments(new String[] { "Left", "Center" });

	enableButton.setLabel("Enable");
	add(enableButton);
	enableButton.setBounds(450, 60, 70, 25);

	disableButton.setLabel("Disable");
	add(disableButton);
	disableButton.setBounds(450, 96, 70, 25);
    }
}
