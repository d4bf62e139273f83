/*
 * Runs a stored command and shows its text output in a view built from an agent name. execute
 * clears the output area before the inherited run. doWork does nothing outside the monitoring
 * view; otherwise it stores the output, or blank text when the command is null or checkAuth
 * rejects it. performAction writes the output back with the caret at the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.filesystem.Log;

public class VmAttributeAgentsMonitor extends AuthorizedCommand
{
	String output;
	private VmAttributeView view = null;
	private String command;

	VmAttributeAgentsMonitor(String command, String agentName)
	{
		super( new VmAttributeView(agentName) );
		view = (VmAttributeView) super.getDialog();
		this.command=command;
	}
    
	@Override
	protected synchronized void execute() 
	{
		view.outputArea.setText("");
		super.execute();
	}

	@Override
	public void doWork(Object command) throws Exception
	{
		if (!MainFrameController.getInstance2().isMonitoringView())
		{
			Log.debug(
				"VMAttributeAgentsMonitoringCtrl:doWork:!view");
			// Returning early leaves output at its previous value.
			return;
		}
		if (command!=null)
		{
			// In multiple-context mode the command runs with a "changeto system" prefix through
			// executeWithPrefix instead of being sent directly.
			if (MainFrameController.currentDevice().isMultipleContextMode()) {
				output = MainFrameController.getConfigHelper().executeWithPrefix("changeto system", (String) command, true, null, null);
			} else {
				output = MainFrameController.getConfigHelper().handleWithTimeout((String) command);
			}
			if (checkAuth((String) command, output)==false)
				output="";
		}
		else
			output = "";
	}

	@Override
	public void performAction()
	{
		view.outputArea.setText(output);
		view.outputArea.setCaretPosition(0);
	}

	@Override
	public Object getTarget()
	{
		return command;
	}
}
