package com.cisco.idscommon.gui;

import com.cisco.pdm.ui.ProgressDialog;

/**
 * Sends the request on its own thread and hides the wait dialog once
 * the request has completed.
 */
class SensorLoadThread extends Thread
{
	private String sensorName;
	private boolean reload;
	private StatusHolder result;
	private ProgressDialog waitDialog;

    /** Don't allow external instantiation. */
    private SensorLoadThread() {}
	public SensorLoadThread(String sensorName, boolean reload, ProgressDialog waitDialog)
	{
		// Both values are required. Rejecting null here avoids a failure later inside run.
		if (sensorName == null || waitDialog == null)
		{
		    throw new NullPointerException();
		}

		this.sensorName = sensorName;
		this.reload = reload;
		this.waitDialog = waitDialog;
	}
	
	public void run()
	{
		this.result = LicenseUpdatePanel.sendLicenseRequest(
			this.sensorName, this.reload);
		// The dialog is hidden only after the result is stored, so the result is available once
		// the dialog disappears.
		this.waitDialog.setVisible(false);
	}

	public StatusHolder getResult()
	{
		// This is null until run has finished.
		return this.result;
	}
}
