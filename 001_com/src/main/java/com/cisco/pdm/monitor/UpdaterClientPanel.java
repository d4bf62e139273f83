/*
 * Shows the text output of the dynamic-filter updater-client show command in a read-only message
 * area. doWork runs the command and keeps its output in updaterOutput, emptying it when
 * authorisation fails. performAction copies that text into the area and scrolls to the top, and
 * execute clears the area first. start either shows the content at once or runs doWork first and
 * hides the content when the output reports the updater client disabled.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UpdaterClientPanel extends AuthorizedCommand implements ActionListener
   
{

  private BotnetUpdaterPanel updaterView;
  private String updaterOutput = "";
  private final String updaterCommand = "show dynamic-filter updater-client";
  
  public UpdaterClientPanel()
  {
    super(new BotnetUpdaterPanel());
    updaterView = (BotnetUpdaterPanel)super.getDialog();
    configureEditor();
  }
  
  private void configureEditor()
  {
    updaterView.messageArea.setEditable(false);
  }
  
  @Override
  public void start()
  {
    // When pollIntervalSeconds is 3, content is always shown and performAction runs right after
    // super.start with whatever output is already held.
    if (MainFrameController.pollIntervalSeconds == 3)
    {
      updaterView.setShowContent(true);
      super.start();
      performAction();
      return;
    }

    boolean show = false;

    // doWork runs synchronously here so the disabled check below sees fresh output; an exception
    // is logged and the check sees the previous or empty output.
    try {
      doWork(updaterCommand);
    } catch (Exception ex) {
      DeviceContext.logError(ex.getMessage());
    }

    // The test is case-insensitive and ignores leading whitespace; empty output (for example after
    // an authorisation failure) also shows the content.
    if (!updaterOutput.trim().toLowerCase().startsWith("dynamic filter updater client is disabled")) {
      show = true;
    }
    updaterView.setShowContent(show);

    super.start();
}

  
  @Override
  public BaseDialog getDialog() 
  {
    return updaterView;
  }
  
  @Override
  public void execute()
  {
    updaterView.messageArea.setText("");
    super.execute();
  }
  
  @Override
  public void doWork(Object currentTarget) throws Exception
  {
    // A null target empties the output instead of sending a command.
    if (currentTarget != null)
    {
      updaterOutput = MainFrameController.getConfigHelper().handleWithTimeout(((String)currentTarget));
      
      if (!checkAuth((String)currentTarget, updaterOutput))
        updaterOutput = "";
    }
    else
      updaterOutput = "";
  }
  
  @Override
  public Object getTarget()
  {
    return updaterCommand;
  }
  
  @Override
  public void performAction()
  {
    updaterView.messageArea.setText(updaterOutput);
    // Moving the caret to 0 keeps the view at the start of long output instead of scrolling to its
    // end.
    updaterView.messageArea.setCaretPosition(0);
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    super.actionPerformed(e);
    
  }


}
