package com.cisco.pdm.monitor;

import com.cisco.common.util.AppPaths;
import com.cisco.common.swing.HelpViewer;
import com.cisco.common.swing.panels.CommandPanel;
import com.cisco.common.swing.widgets.ModalDialog;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

/**
 * Displays the details of one NAC session and offers the EOU revalidate
 * and initialize actions for its address and tunnel group.
 */


public class NacSessionDetailsPanel extends CommandPanel
    implements ActionListener {

    //  Constants
    private static final String DETAIL_COMMAND = "show vpn-sessiondb detail index {0}";
    private static final String REVALIDATE_IP_COMMAND_PREFIX = "eou revalidate ip";
    private static final String INITIALIZE_IP_COMMAND_PREFIX = "eou initialize ip";
    private static final String REVALIDATE_GROUP_COMMAND_PREFIX = "eou revalidate group";
    private static final String INITIALIZE_GROUP_COMMAND_PREFIX = "eou initialize group";

    //  Member variables
    private NacDetailsPanel view;
    private String output;		//  Output of the detail command
    private String sessionIndex;	//  Index used in the detail command
    private String remoteAddress;
    private String tunnelGroup;
    private String helpTopic;
    private ModalDialog dialog;

    /**
     *	Constructs a new NacSessionDetailsPanel for the given session.
     *
     *	@param sessionIndex	Index of the session to show.
     *	@param remoteAddress	Remote address of the session.
     *	@param tunnelGroup	Tunnel group of the session.
     *	@param helpTopic	Help topic opened by the Help button.
     */
    public NacSessionDetailsPanel(String sessionIndex, String remoteAddress,
	    String tunnelGroup, String helpTopic) {
        // The header text includes the address and group exactly as passed in.
        super(new NacDetailsPanel("Details for the NAC session matching remote address " +
		remoteAddress + " and tunnel group " + tunnelGroup + " identities:"));
        this.view = (NacDetailsPanel) super.getView();
        this.sessionIndex = sessionIndex;
	this.remoteAddress = remoteAddress;
	this.tunnelGroup = tunnelGroup;
	this.helpTopic = helpTopic;

        // Starts empty, so showing the view before a load gives a blank details area.
        output = "";

	view.revalidateSessionButton.addActionListener(this);
	view.revalidateGroupButton.addActionListener(this);
	view.initializeSessionButton.addActionListener(this);
	view.initializeGroupButton.addActionListener(this);
	view.closeButton.addActionListener(this);
	view.helpButton.addActionListener(this);
    }

    /**
     * A new dialog is created on each call and replaces the previous one in the field.
     */
    public void showDialog(String title) {
	//  Reset the data before showing the dialog.
	resetData();
	dialog = new ModalDialog(AppPaths.getMainFrame(),
			title, true);
	dialog.getContentPane().add(view);

	// The dialog is 10 pixels wider and 35 taller than the view.
	dialog.setSize(view.getSize().width + 10, view.getSize().height + 35);
	dialog.requestFocus();
	dialog.toFront();
	dialog.setVisible(true);
    }

    /**
     *	Executes the request string and keeps the output from the first
     *	line containing "NAC:".
     *
     *	@param request	The command to run.
     */
    @Override
    public void loadData(Object request)
	    throws Exception {
	// A null request or a failed check leaves the output empty.
	if ((String) request != null) {
	    output = AsdmMainWindow.getCliRunner().execute((String) request);

	    if (!checkResult((String) request, output)) {
		output = "";
	    }
	} else {
	    output = "";
	}

	//  Trim any lines before the first one containing "NAC:"
	if (output.length() > 0) {
	    // Everything before the first "NAC:" is dropped, including text on the same line. If
	    // "NAC:" is absent, the whole output is kept.
	    int index = output.indexOf("NAC:");
	    if (index != -1) {
		output = output.substring(index);
	    }
	}
    }

    /**
     *	Sets the output text area and then resets the cursor back to the
     *	beginning of the document.
     */
    @Override
    public void updateView() {
	view.detailsArea.setText(output);
	// Moves the caret to the start so the area opens at the top instead of at the end of the new
	// text.
	view.detailsArea.setCaretPosition(0);
    }

    @Override
    public Object getRequest() {
	// With sessionIndex "5" this gives "show vpn-sessiondb detail index 5"; the index is a String,
	// so it is inserted unchanged.
	return MessageFormat.format(DETAIL_COMMAND, new Object[] {
	    sessionIndex
	});
    }

    /**
     * 	Handles the revalidate and initialize buttons, the refresh button,
     *	the Close button and the Help button.
     *
     *	@param ae	ActionEvent containing the source of the registered
     *			event.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

	Object source = ae.getSource();

	if (source == view.revalidateSessionButton) {
	    revalidateIp();
	}
	else if (source == view.initializeSessionButton) {
	    initializeIp();
	}
	else if (source == view.revalidateGroupButton) {
	    revalidateGroup();
	}
	else if (source == view.initializeGroupButton) {
	    initializeGroup();
	}
	else if (source == view.getRefreshButton()) {
	    super.actionPerformed(ae);
	}
	else if (source == view.closeButton) {
	    closeDialog();
	    return;
	}
	else if (source == view.helpButton) {
	    showHelp();
	}

	// Runs after every action except Close, including Help.
	resetData();
    }

    private void revalidateIp() {
	String command = REVALIDATE_IP_COMMAND_PREFIX + " " + remoteAddress;
	// This local output hides the field, so the result of an eou command never replaces the shown
	// details.
	String output = AsdmMainWindow.getCliRunner().executeUnchecked(command);
	checkResult(command, output);
    }

    private void initializeIp() {
	String command = INITIALIZE_IP_COMMAND_PREFIX + " " + remoteAddress;
	String output = AsdmMainWindow.getCliRunner().executeUnchecked(command);
	checkResult(command, output);
    }

    private void revalidateGroup() {
	String command = REVALIDATE_GROUP_COMMAND_PREFIX + " " + tunnelGroup;
	String output = AsdmMainWindow.getCliRunner().executeUnchecked(command);
	checkResult(command, output);
    }

    private void initializeGroup() {
	String command = INITIALIZE_GROUP_COMMAND_PREFIX + " " + tunnelGroup;
	String output = AsdmMainWindow.getCliRunner().executeUnchecked(command);
	checkResult(command, output);
    }
    /**
     *	Opens the help page.
     */
    protected void showHelp() {
        HelpViewer.showHelp(helpTopic);
    }

    /** 
     *	Disposes the dialog.
     */
    protected void closeDialog() {
	// Needs showDialog to have run first, because dialog is only set there.
	cleanup();
	dialog.dispose();
    }
}
