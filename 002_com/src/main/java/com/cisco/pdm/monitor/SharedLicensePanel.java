/*
 * Shows the output of "show shared license detail" in a text area. For privilege level 15 on a
 * writable model it also offers a button that runs "clear shared license all". loadData stores the
 * command output, or an empty string when no command is given or checkOutput rejects it.
 * refreshView copies that output into the text area and scrolls to the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.common.panels.CommandPanel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SharedLicensePanel extends CommandPanel implements ActionListener
{
    private SharedLicenseView view;
    private String output;
    private static final String SHARED_LICENSE_CMD = "show shared license detail";

    public SharedLicensePanel() {
	super(new SharedLicenseView());
	view = (SharedLicenseView) super.getView();
	output = "";

	// Other users get the button hidden and no listener registered.
	if (AsdmMainWindow.privilegeLevel == 15 &&
	    !AsdmMainWindow.getMainWindow().getModel().isReadOnly())
	    view.clearButton.addActionListener(this);
	else
	    view.clearButton.setVisible(false);
    }

    @Override
    public void loadData(Object object) throws Exception {
	String cmd = (String)object;
	if (cmd != null) {
	    output = AsdmMainWindow.getCliRunner().execute(cmd);
	    boolean ok = checkOutput(cmd, output);
	    if (!ok)
		output = "";
	} else
	    output = "";
    }
    
    @Override
    public void refreshView() {
	view.textArea.setText(output);
	view.textArea.setCaretPosition(0);
    }
    
    @Override
    public Object getCommand() {
	return SHARED_LICENSE_CMD;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() == view.clearButton) {
	    String cmd = "clear shared license all";
	    CommandExecutor  executor = AsdmMainWindow.getCliRunner();
	    // This local output hides the field, so the clear command's text is checked but never
	    // displayed; the reload below fetches fresh detail instead.
	    String output = executor.executeUnchecked(cmd);
	    checkOutput(cmd, output);
	}
	// The reload runs for every action event this panel receives, not only for the clear button.
	reload();
	super.actionPerformed(evt);
    }
}
