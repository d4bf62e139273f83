/*
 * Fills a selector with server names from the device's logging object index, then shows the
 * command output for whichever server the user selects. Selecting a server stores its name and
 * runs the command. buildRequest builds the per-server command, onResult executes it and keeps the
 * text, and doAction writes that text into the view.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.webvpn.ObjectIndex;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class SsoServerPanel extends AuthorizedCommand implements ItemListener {
    private static final String SSO_COMMAND = "show webvpn sso-server";
    /**
     * Field initializers run after the superclass constructor, so super.view already holds the
     * SsoStatisticsPanel passed to it.
     */
    private SsoStatisticsPanel view = (SsoStatisticsPanel)super.view;
    private String selectedServer;
    private String serverInfo = "";

    public SsoServerPanel() {
        super(new SsoStatisticsPanel());
        this.view.targetCombo.addItemListener(this);
    }

    public void execute() {
    	FirewallConfig config = AppContext.getDevice();
    	ObjectIndex index = config.getLoggingConfig().getObjectIndex();
        this.view.targetCombo.removeAllItems();
		// At privilege level 3 no names are added, and the selector stays empty.
		if (CliContext.getPrivilegeLevel() != 3) {
	        Enumeration sso = index.keyEnumerator();
	        while (sso.hasMoreElements()) {
	        	SsoServer s = (SsoServer)index.get((String)sso.nextElement());
	        	String targetName = s.getSsoName();
	            this.view.targetCombo.addItem(targetName);
	        }
		}
        super.execute();
    }

    public void onResult(Object result) throws Exception {
        // A null request, which comes from having no selection, or a failed authorization check
        // leaves empty text.
        if ((String)result != null) {
            serverInfo = AppContext.getDevice().executeCommand((String)result);
            if (! checkAuthorization((String)result, serverInfo)) {
                serverInfo = "";
            }
        } else {
        	serverInfo = "";
        }
    }

    public void doAction() {
        this.view.statsText.setText(serverInfo);
        // Moves the caret to the start so the view opens at the top of the output.
        this.view.statsText.setCaretPosition(0);
    }

    public Object buildRequest() {
        if (selectedServer == null) {
            return null;
        }
        return new StringBuffer().append("show webvpn sso-server ").append(selectedServer).toString();
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == this.view.targetCombo) {
            this.selectedServer = (String)this.view.targetCombo.getSelectedItem();
            runCommand();
        }
    }
}
