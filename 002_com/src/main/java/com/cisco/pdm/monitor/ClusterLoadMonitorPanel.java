/*
 * Runs the cluster load-monitor details command with a timeout and shows its text in the dialog's
 * text area. doWork stores the output, using an empty string when no command is given or checkAuth
 * rejects it, and fills the text area only when that output is non-empty. performAction redisplays
 * the last stored output, even an empty one, and scrolls to the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionListener;

public class ClusterLoadMonitorPanel extends AuthorizedCommand implements ActionListener
{
    private PanelModel panel;
    private String output;

    public ClusterLoadMonitorPanel() {
	super(new PanelModel());
	panel = (PanelModel) getDialog();
    }

    @Override
    public void doWork(Object object) throws Exception {
	String cmd = (String)object;
	if (cmd != null) {
	    output = MainFrameController.getConfigHelper().handleWithTimeout(cmd);
	    boolean ok = checkAuth(cmd, output);
	    if (!ok)
		output = "";
	} else
	    output = "";

	if (output.length() > 0) {
	    panel.textArea.setText(output);
	    panel.textArea.setCaretPosition(0);
	}
    }
  
    @Override
    public void performAction() {
	panel.textArea.setText(output);
	panel.textArea.setCaretPosition(0);
    }

    @Override
    public Object getTarget() {
	return "show cluster info load-monitor details";
    }
}
