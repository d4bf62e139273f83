/*
 * Drives the ping panel. It fills the panel's interface choice from the model, builds a ping
 * command line from the panel's fields, and submits it to a worker thread with itself as the
 * listener. The worker hands the command to onResult, which stores the command's output in
 * pingOutput. onStateChanged later appends that output to the owner's output area and restores the
 * button and cursor. runPing acts on the panel passed to it, while the callbacks use the owner
 * given at construction.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.Interface;

import java.awt.Cursor;

/**
 * Runs ping commands for the ping panel.
 */
public class PingController
	implements ResultListener, Labelled
{
	/**
	 * Carries output from onResult to onStateChanged. It is nulled after appending so each result
	 * is shown once.
	 */
	protected String pingOutput;
	protected WorkerThread pingTask = null;
	protected PingPanel owner;

	public PingController(PingPanel owner)
	{
		this.owner = owner;
	}

	public void populateInterfaces(PingPanel panel)
	{
		Interface[] ifObjs = panel.pingModel.copyInterfaces();
		panel.interfaceChoice.removeAll();
		// Index 0 is a placeholder that runPing treats as "no interface". Only interfaces that are
		// administratively up are listed after it.
		panel.interfaceChoice.addItem ("[none selected]");
		for (int i = 0; i < ifObjs.length; i++)
		{
			if (ifObjs[i].isAdminUp())
			{
				panel.interfaceChoice.addItem (ifObjs[i].getNameIf());
			}
		}
	}

	public void onActivate(PingPanel panel)
	{
	}

	public void onDeactivate(PingPanel panel)
	{
	}

	/**  Builds the ping command and submits it to a worker thread. */
	public void runPing(PingPanel panel)
	{
		// Run in background thread.......

		panel.pingButton.setEnabled(false);
		// The button and cursor stay this way until onStateChanged reports a state change that is
		// not a cancel.
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String addr = "";
		String interf = "";
		String cmdLine;
		if(panel.interfaceChoice.getSelectedIndex()==0)
			cmdLine = "ping " + panel.ipField.getText().trim();
		else
		{
                    cmdLine = "ping " + panel.interfaceChoice.getSelectedItem() + " " + panel.ipField.getText().trim();
		}
		Object obj=null;
		pingTask = WorkerThread.submit(this, cmdLine);
	}

	/**
	 *  Runs the given ping command and stores its output.
	 *
	 *@param  obj  the ping command line
	 */
	public void onResult(Object obj)
		throws Exception
	{
		pingOutput = owner.pingModel.executeCommand((String)obj);
	}

	public void onStateChanged(boolean busy, boolean cancelled)
	{
		if (pingOutput != null)
		{
			owner.outputArea.append(pingOutput);
			owner.outputArea.append("\n \n");
			pingOutput = null;
		}

		// On cancel the button stays disabled and the wait cursor stays in place.
		if (!cancelled)
		{
			owner.pingButton.setEnabled(true);
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}


	public boolean pdmValidate()
	{
		// Dispatches the most recently submitted task, if any. Validation itself always succeeds.
		if(pingTask!=null)
			pingTask.dispatchRun();
		return true;
	}

	public boolean pdmCancel()
	{
		return false;
	}

	public String pdmGetHelpURL()
	{
		return "ping";
	}
}
