/*
 * Shows certificate revocation lists (CRLs) per trustpoint and clears them on the device, using
 * two modes held in mode2. runCommand switches to the trustpoint-list mode and the panel's refresh
 * button switches to the CRL mode. buildRequest hands back the current mode's command, and
 * onResult runs the matching device command and stores trustpoints or CRL text in fields. doAction
 * then writes those fields into the choice box and the text area, while the clear button sends a
 * clear command for the selected trustpoint through the main instance.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.OutputFilter;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class CryptoCaPanel extends AuthorizedCommand 
{
    public static final String ALL_ITEM  = "-- All --";
    public static final String NONE_ITEM = "-- None --";
    private CrlPanel crlPanel;
    private String trustpointsCommand = "show crypto ca trustpoints";
    private String crlCommand = "show crypto ca crl ";
    private String clearCrlsCommand = "clear crypto ca crls ";
    /**
     * Starts in trustpoint mode; doAction and onResult compare against crlCommand, so any other
     * value means the trustpoint listing.
     */
    private String mode2 = trustpointsCommand;
    private Vector trustpoints = new Vector(); 
    private String crlText;

    public CryptoCaPanel() {
	super(new CrlPanel());
	crlPanel = (CrlPanel)view;
	crlPanel.clearButton.addActionListener(this);
    }

    public RefreshPanel getView () {
	return crlPanel;
    }

    public void actionPerformed(ActionEvent ev) {
	if(ev.getSource() == crlPanel.clearButton)
	    clearCrls();
	else if(ev.getSource() == view.getRefreshButton()) {
	    mode2 = crlCommand;
	    super.runCommand();
	}
    }

    public void runCommand() {
	crlPanel.trustpointChoice.removeAll();
	mode2 = trustpointsCommand;
	super.runCommand();
    }

    public String fetchCrl() throws Exception {
	String command = crlCommand;
	String trustpoint = crlPanel.trustpointChoice.getSelectedItem();
	// The trailing space in the command string separates the appended name; with ALL_ITEM selected
	// the bare command is sent.
	if (trustpoint != ALL_ITEM) {
	    command += trustpoint;
	}
	String result =  AppContext.getDevice().executeCommand(command);
	// A failed authorization check yields an empty string, which doAction then shows as an empty
	// CRL list.
	if(! checkAuthorization(command, result)) {
	    return "";
	}
	return result;
    }
    public void clearCrls() {
	String command = clearCrlsCommand;
	String trustpoint = crlPanel.trustpointChoice.getSelectedItem();
	if (trustpoint != ALL_ITEM) {
	    command += trustpoint;
	}
	
	Vector cmdTree = new Vector();
	CommandNode node = new CommandNode(command, OutputFilter.NEW_FILTER_NEW, null);
	cmdTree.addElement(node);
	// The text area is emptied only when applying the command reports success, so a failed clear
	// leaves the old CRL text visible.
	if (AppContext.getMainInstance().applyFirewallCommands(cmdTree, false)) {
	    crlPanel.crlInfoArea.setText("");
	}
    }
    public void doAction() {
	if(mode2.equals(crlCommand)) {
	    crlPanel.crlInfoArea.setText(crlText.trim().length() > 0
					 ? crlText : "CRL list is empty.");
	}
	else {
	    crlPanel.trustpointChoice.removeAll(); 
	    crlPanel.crlInfoArea.setText(""); 
	    if(trustpoints.size() == 0) {
		crlPanel.trustpointChoice.add(NONE_ITEM);
		return;
	    }
	    // Example: trustpoints A and B give the entries "-- All --", A, B; a single trustpoint is
	    // listed alone, with no all entry.
	    if(trustpoints.size() > 1) {
		crlPanel.trustpointChoice.add(ALL_ITEM);
	    }
	    for(int i=0; i < trustpoints.size(); i++) { 
		crlPanel.trustpointChoice.add((String)trustpoints.get(i));
	    }
	}
    }

    public synchronized void onStateChanged(boolean cancelling, boolean working) {
	super.onStateChanged(cancelling, working);
	// Refresh is disabled while the no-trustpoints entry is selected, since there is no trustpoint
	// to query.
	if (crlPanel.trustpointChoice.getSelectedItem() != NONE_ITEM) 
	    crlPanel.setRefreshEnabled(true);
	else
	    crlPanel.setRefreshEnabled(false);
    }
    
    public Object buildRequest() {
	return mode2;
    }
    public void onResult(Object r) throws Exception {
	String command = (String)r;
	if(r.equals(crlCommand)) { // crl state for a certain trustpoint
	    crlText = fetchCrl();
	}
	else {
	    String result = AppContext.getDevice()
		.executeCommand(trustpointsCommand);
	    if(! checkAuthorization(trustpointsCommand, result)) {
		return;
	    }
	    parseTrustpoints(result);
    	}
    }

    public void parseTrustpoints(String inputString)
    {
        int pos = 0;
	int startPos;
	String trustpoint;

	trustpoints.removeAllElements();

        if(inputString == null || inputString.length() <= 0) {
            return;
	}

	while (true) {
	    // Each match needs a space and then a colon after it, and the name is the text between
	    // them, so "Trustpoint vpn1:" gives "vpn1"; pos moves one past the match start so the same
	    // occurrence is not found again.
	    startPos = inputString.indexOf("Trustpoint", pos);
	    if (startPos == -1) 
		break;
	    trustpoint = inputString.substring( //get trustpoint
		inputString.indexOf(" ", startPos) + 1,
		inputString.indexOf(":", startPos));
	    trustpoints.add(trustpoint);
	    pos = startPos + 1;
	}
    }
}
