/*
 * Runs one command through the shared config helper and shows its text output in the view's info
 * area. doWork stores the output, blanking it when no command is given or checkAuth rejects it,
 * and fills the area only when the output is non-empty. performAction writes whatever output
 * holds, with the caret at the top, and getTarget returns the cluster load-monitor show command.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionListener;

/**
 * controller for displaying and updating a cluster's load-monitor results.
 */
public class ClusterLoadMonitor extends AuthorizedCommand
	implements	ActionListener
{
	private LoadMonitorPanel view = null;
	private String output;

	public ClusterLoadMonitor()
	{
		super( new LoadMonitorPanel() );

		view = (LoadMonitorPanel) super.getDialog();
	}

    @Override
    public void doWork( Object arg )
	    	throws Exception
    {
    	if( (String) arg != null )
		{
		    output = MainFrameController.getConfigHelper().
		    	handleWithTimeout( (String) arg );
		    
		    if( checkAuth(
		            (String) arg, output ) == false )
		       output = "";
		}
		else
		   output = "";

		if( output.length() > 0 )
		{
			view.infoArea.setText( output );
			view.infoArea.setCaretPosition(0);
		}
    }

	@Override
	public void performAction()
	{
		view.infoArea.setText( output );
		view.infoArea.setCaretPosition(0);
	}

	@Override
	public Object getTarget()
	{
		return "show cluster info load-monitor";
	}
}
