/*
 * A background worker that runs a command through the config helper in doWork and keeps the text
 * it returns. onComplete passes that text and the command to TcpInterceptStats.parseStatistics,
 * then hides the dialog. It does nothing when complete is true or the result is null or empty. The
 * constructor rejects a null dialog.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;

class StatusDialogWorker implements WorkerCallback
{
	private String targetName;
	private StatusDialog statusDialog;
	private String result;

	public StatusDialogWorker(StatusDialog dialog, String cmd)
	{
		if (dialog == null)
			throw new IllegalArgumentException("Status dialog cannot be null");

		statusDialog = dialog;
		targetName = cmd;
	}

	@Override
	public void doWork(Object callbackData) throws Exception
	{
		result = MainFrameController.getConfigHelper().handle(targetName);
	}

	@Override
	public void onComplete(boolean complete, boolean success)
	{
		if (complete || result == null || result.length() == 0)
			return;

		TcpInterceptStats.parseStatistics(result, targetName);
		statusDialog.setVisible(false);
	}
}
