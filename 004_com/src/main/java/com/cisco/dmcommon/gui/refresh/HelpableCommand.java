/*
 * Shows a command's output as text in a modal dialog built around a TextDialogPanel. showHelp
 * starts a run and then opens the dialog. Each run first clears the text area and helpLines;
 * doAction appends the collected lines, moves the caret to the start and empties the list. Button
 * presses are routed by source: refresh reruns the command, close cancels the task and disposes
 * the dialog, and help opens the help file.
 */
package com.cisco.dmcommon.gui.refresh;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;
import com.cisco.ui.widgets.BaseDialog;
import com.cisco.dmcommon.util.AppletEnvironment;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

//=====================================================================
public abstract class HelpableCommand extends AuthorizedCommand
//=====================================================================
{
  /**
   * Same object as the superclass view, cast to TextDialogPanel for its text area and buttons.
   */
  protected TextDialogPanel view;
  protected Vector helpLines = new Vector();
  protected BaseDialog helpWindow;

  protected String helpFile = null;

  public HelpableCommand(String title, String infoMsg, String helpFile)
  {
    super(new TextDialogPanel(title, infoMsg));

    // A null or empty help file is rejected only after the superclass has already hooked up the
    // refresh button.
    if( helpFile  == null || helpFile.length() == 0 )
      throw new IllegalArgumentException("Invalid help file: "+helpFile);

    view = (TextDialogPanel)super.view;
    view.validate();
    this.helpFile = helpFile;

    view.closeButton.addActionListener(this);
    view.helpButton.addActionListener(this);
  }

  public void showHelp(String winTitle)
  {
     runCommand();

     helpWindow = new BaseDialog(AppletEnvironment.getFrame(),
                                 winTitle, true);

    helpWindow.add(view);

    helpWindow.setSize(view.getSize().width+10, view.getSize().height + 35);

    helpWindow.requestFocus();
    helpWindow.toFront();
    helpWindow.setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    if(obj == view.getRefreshButton())
    {
      super.actionPerformed(e);
      return;
    }

    else if (obj == view.closeButton)
    {
      closeHelp();
    }
    else if (obj == view.helpButton)
    {
      openHelpFile();
    }
  }

  protected void openHelpFile()
  {
    DMCommonCtxHelp.doHelp(helpFile);
  }


  protected void closeHelp()
  {
    cancelTask();
    helpWindow.dispose();
  }

  protected synchronized void runCommand() {
    view.textArea2.setText("");
    helpLines.removeAllElements();
    super.runCommand();
  }

  public void doAction()
  {
    String line;
    for(Enumeration e = helpLines.elements(); e.hasMoreElements();) 
    {
      line= (String)e.nextElement();
      // Lines are appended as given, so any line breaks must already be in them.
      view.textArea2.append(line);
    }
    
    view.textArea2.setCaretPosition(0);
    helpLines.removeAllElements();
  }

}
