/*
 * Shows the device's IPv6 neighbor cache in a table and, where allowed, offers a button that sends
 * the clear command. doWork runs the show command and parses each five-token line into a
 * NamedValueHolder of name, IP and MAC, kept in neighbors. performAction copies that list into the
 * table model.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class Ipv6NeighborTableCtrl extends TableCommand {
	private final Ipv6NeighborCachePanel view;
	private final List<NamedValueHolder> neighbors = new ArrayList<>();
	private final InterfaceAddressTableModel neighborTableModel;
	
    public Ipv6NeighborTableCtrl(ManagerApplet applet) {
        super(new Ipv6NeighborCachePanel());
        view = (Ipv6NeighborCachePanel) getDialog();
        neighborTableModel = new InterfaceAddressTableModel();

		// Only offer the clear button when the applet and the configuration allow it.
		var appletOk = applet.getPollInterval() == 15;
		// The button is usable only when both the applet's poll interval and the config model
		// allow it; otherwise it is hidden, and this controller never listens to it.
		var canUpdate = appletOk && MainFrameController.getInstance2().getConfigModel().canModify();

		if (canUpdate) {
			view.getClearButton().addActionListener(this);
		} else {
			view.getClearButton().setVisible(false);
		}
		
		view.table.setModel(neighborTableModel);
    }
    
    // Handle the clear button click.
    @Override
	public void actionPerformed(ActionEvent event) {
		// Only the clear button sends the clear command; every event, including that one, is still
		// passed on to the superclass.
		if (event.getSource() == view.getClearButton()) {
			String clearCommand = "clear ipv6 neighbors";
			
			String configPacket = MainFrameController.getConfigHelper().handle(clearCommand);
			// The authorization result is not acted on here beyond the check itself.
			checkAuth(clearCommand, configPacket);
		}	
		super.actionPerformed(event);
	}

    @Override
    public Object getTarget() {
        return "show ipv6 neighbor";
    }

    @Override
    public void performAction() {
    	var rows = new Vector<Object>(neighbors);
    	neighborTableModel.setRows(rows);
    }

    @Override
    public void doWork(Object target) throws Exception {
        if (!MainFrameController.getInstance2().isMonitoringView()) {
            DeviceContext.logInfo("IPv6NeighborTableCtrl:doWork:!view");
            return;
        }
        
        String command = (String)target;
        String configPacket = MainFrameController.getConfigHelper().handleWithTimeout(command);
        if (!checkAuth(command, configPacket)) {
            return;
        }
        
        StatusBar.updateProgress(3);
        // The list is cleared only after authorization passes, so a failed query keeps the
        // previous neighbors.
        neighbors.clear();
        NatPolicy natPolicy = MainFrameController.currentDevice().getNatPolicy();
        
        for(String line : configPacket.split("\n")) {
        	// Splitting on whitespace gives an empty first token for an indented line, so such a
        	// line has one extra token and fails the count of five.
        	String[] tokens = line.split("\\s+");
        	if (tokens.length != 5) continue;
        	IpAddress ip;
        	try {
        		ip = new IpAddress(tokens[0]);
        	} catch (NumberFormatException e) {
        		// By name.
        		ip = natPolicy.getAddressByName(tokens[0]);
        		if (ip == null) continue;
        	}
        	MacAddress mac;
        	try {
        		mac = new MacAddress(tokens[2]);
        	} catch (NumberFormatException e) {
        		continue; // Not MAC address.
        	}
        	// Tokens 1 and 3 are not used; token 4 becomes the holder's name.
        	neighbors.add(new NamedValueHolder(tokens[4], ip, mac));
        }
    }
}
