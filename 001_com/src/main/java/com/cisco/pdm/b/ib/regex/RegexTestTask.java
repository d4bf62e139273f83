/*
 * Runs one device command on a worker and stores the reply in result, then hides the status dialog
 * when the work ends, whether it failed, was cancelled or succeeded.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;

class RegexTestTask implements WorkerCallback
{
  private StatusDialog statusDialog;

  private String regexCommand;

  String result;

  public RegexTestTask(StatusDialog statusDialog, String regexCommand)
  {
    // A null dialog is rejected up front because onComplete hides the dialog unconditionally.
    if (statusDialog == null)
      throw new IllegalArgumentException("Status dialog cannot be null");

    this.statusDialog = statusDialog;
    this.regexCommand = regexCommand;
  }

  @Override
  public void doWork(Object o) throws Exception
  {
    result = MainFrameController.getConfigHelper().handle(regexCommand);
  }

  @Override
  public void onComplete(boolean isError, boolean isCancelled)
  {
    statusDialog.setVisible(false);
  }
}
