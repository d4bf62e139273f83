/*
 * Shows failover status output from the device and sends failover commands when one of four
 * buttons is pressed. buildRequest supplies "show failover"; onResult runs that string on the
 * system device in multi-context mode or on the current device otherwise, keeps the reply in
 * stateText and then reads "show failover state" into currentUnitState; doAction puts stateText
 * into the view. The button handler uses currentUnitState to word its confirmation dialog, so that
 * text depends on the last parse or switch.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action View controller for the failover status panel
 */
public class FailoverPanel3 extends AuthorizedCommand
    implements ActionListener {
  /**
   * Holds the same FailoverStatusDialog passed to the superclass, under its concrete type, so its
   * buttons and output area can be reached.
   */
  private FailoverStatusDialog view;
  private String stateText = "";
  /**
   * Chooses the device for every command: the system device when true, the current device when
   * false.
   */
  private boolean multiContext = false;
  /**
   * Holds "Active", "Standby" or the last text parsed from the state table; it stays empty until
   * one of those sets it.
   */
  private String currentUnitState = "";
  private final String showFailoverCmd = "show failover";
  private final String failoverActiveCmd = "failover active";
  private final String noFailoverActiveCmd = "no failover active";
  private final String failoverResetCmd = "failover reset";
  private final String failoverReloadStandbyCmd = "failover reload-standby";
  private final String showFailoverStateCmd = "show failover state";


  private final String activeLabel = "Active";
  private final String standbyLabel = "Standby";

  public FailoverPanel3(boolean multi) {
    super(new FailoverStatusDialog());
    // The cast depends on the superclass keeping the dialog created in the super call above.
    view = (FailoverStatusDialog) super.view;
    multiContext = multi;
    wireControls();
  }

  private void wireControls() {
    view.makeActiveButton.addActionListener(this);
    view.makeStandbyButton.addActionListener(this);
    view.resetButton.addActionListener(this);
    view.reloadStandbyButton.addActionListener(this);
    view.outputArea.setEditable(false);
    // In single-context mode, on a device whose isRunModeTwo returns true, all four action buttons
    // are hidden.
    if (AppContext.getDevice().isRunModeTwo() && !multiContext)
   	setButtonsVisible(false); 
  }

  /**
   * Returns the view that visualizes the settings for this panel.
   */
  public RefreshPanel getView() {
    return view;
  }

  /* clear the previous output */
  public void runCommand() {
     // Removes the previous run's output before the superclass runs the command.
     view.outputArea.setText("");
     super.runCommand();
  }

  /**
   * Stores the formatted response, then reads the current unit state.
   */
  public void onResult(Object value) throws Exception {
    // display the response
    if ((String) value != null ) {
       // Multi-context mode uses runCommand2 on the system device; single-context mode uses
       // executeCommand on the current device.
       if (multiContext)
           stateText = AppContext.getSystemDevice().runCommand2((String) value);
       else
           stateText = AppContext.getDevice().executeCommand((String) value);

       // If checkAuthorization returns false, the reply is dropped and the view will show empty
       // text.
       if (! checkAuthorization((String) value, stateText) )
   	   stateText = "";
    }
    else
       stateText = "";

    // Runs even after a null result, so currentUnitState is re-read after every result.
    parseFailoverState();
  }

  public Object buildRequest() {
    return showFailoverCmd;
  }

  /**
   * Shows the stored output in the view.
   */
  public void doAction() {
    view.outputArea.setText(stateText);
    view.outputArea.setCaretPosition(0);
  }

  // handle action button pressed
  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();
    String returnMsg;
    // Starts empty; only the four known buttons assign a command.
    String cmdString="";   

    if (source == view.makeActiveButton) {
        // Only a dialog result of 1 goes ahead; any other result returns without sending anything.
        if (confirmSwitch(activeLabel) != 1)
            return;
	cmdString = failoverActiveCmd;
        // Set before the command's reply is checked, so the next confirmation assumes this switch
        // took effect.
        currentUnitState = activeLabel;
    }
    else
    if (source == view.makeStandbyButton) {
        if (confirmSwitch(standbyLabel) != 1)
            return;
	cmdString = noFailoverActiveCmd;
        currentUnitState = standbyLabel;
    }
    else
    if (source == view.resetButton) {
	// Reset and reload-standby are sent without a confirmation dialog and leave currentUnitState
	// unchanged.
	cmdString = failoverResetCmd;
    }
    else
    if (source == view.reloadStandbyButton) {
       cmdString = failoverReloadStandbyCmd;
    }

    if (multiContext) 
	returnMsg = AppContext.getSystemDevice().runCommand(cmdString);
    else
	returnMsg = AppContext.getDevice().executeCommand(cmdString);

    // check the response
    checkAuthorization(cmdString, returnMsg);

    super.actionPerformed(evt);
  }


  /**
   * Builds the confirmation text and returns the dialog's result. The first matching case wins:
   * same state as requested, then failover check enabled, then a warning worded by whether the
   * unit is now "Active". Example: currentUnitState "Active", state "Standby", check off gives the
   * message about switching to the standby IP address.
   */
  private int confirmSwitch(String state) {
     String dialogMsg="";
     boolean failoverOn = false;

     if (multiContext)
        failoverOn = AppContext.getSystemDevice().getRootObject().isFailoverCheckEnabled();
     else
        failoverOn = AppContext.getDevice().getRootObject().isFailoverCheckEnabled();  
 
     // equalsIgnoreCase lets parsed text such as "active" match the "Active" label.
     if (currentUnitState.length() != 0 && currentUnitState.equalsIgnoreCase(state))    {
        dialogMsg = new StringBuffer().append("This unit is currently in ").append(state.toLowerCase())
	    .append(" state, do you still").append(" want to continue?").toString();
     }
     else
      if ( failoverOn )	{
        dialogMsg = new StringBuffer().append("Are you sure you want to make this system be the ")
	    .append(state.toLowerCase()).append(" unit of the failover pair?").toString();
      }
      else
         if ( currentUnitState.equals(activeLabel) ) {
             dialogMsg = new StringBuffer().append("The device will switch to the standby IP address for ASDM")
		 .append(" and will lose its connection on the active IP address of ASDM.")
		 .append(" If another device is already in (pseudo) standby mode while failover is off,")
		 .append(" then the IP addresses of both devices will conflict and all communication may be lost.\n\n")
	         .append("Are you sure you want to make this system be the ")
	         .append(state.toLowerCase()).append(" unit of the failover pair?")
		 .toString();
         }
	 else {
             dialogMsg = new StringBuffer().append("The device will switch to the active IP address for ASDM")
		 .append(" and will lose its connection on the standby IP address of ASDM.")
		 .append(" If another device is already in active mode while failover is off,")
		 .append(" then the IP addresses of both devices will conflict and all communication may be lost.\n\n")
	         .append("Are you sure you want to make this system be the ")
	         .append(state.toLowerCase()).append(" unit of the failover pair?")
		 .toString();
         }


      return FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Failover",
                        dialogMsg, 
                        1, "OK", "Cancel",
                        null, null, null);  
  }

  
  /**
   * Shows or hides all four action buttons together.
   */
  private void setButtonsVisible(boolean enable) {
     view.makeActiveButton.setVisible(enable);
     view.makeStandbyButton.setVisible(enable);
     view.reloadStandbyButton.setVisible(enable);
     view.resetButton.setVisible(enable);
  }


  // reads the state of this unit from the "show failover state" table
  private void parseFailoverState()    {
     // Keeps, for each line, the text between its first and last '|' less one padding character at
     // each end, and stops at the first line containing "Other". Example: "| Active |" gives
     // startIndex 0, last '|' at 9, substring(2, 8) = "Active".
     String retText="";
     if (multiContext)
       retText = AppContext.getSystemDevice().runCommand(showFailoverStateCmd);
     else
       retText = AppContext.getDevice().executeCommand(showFailoverStateCmd);
     // Empty output leaves currentUnitState as it was.
     if (retText.length() > 0)  {
       int am=0, pm=0, nm=0;
       int lineEnd = 0;
       int nextLineStart = 0;

       lineEnd = retText.indexOf('\n');
       // With no newline at all the loop is skipped; text after the last newline is never
       // examined.
       String aline = (lineEnd != -1) ? retText.substring(0, lineEnd) : "";

       while (lineEnd != -1)    {
          int startIndex = aline.indexOf("|");
          if (startIndex != -1)   {
             currentUnitState = aline.substring(startIndex + 2, aline.lastIndexOf("|") - 1);
          }
          // The check comes after the extraction, so a line with both pipes and "Other" still sets
          // currentUnitState before returning.
          if ( aline.indexOf("Other") != -1)    {
             return;
          }
          nextLineStart = lineEnd + 1;
          lineEnd = retText.indexOf('\n', nextLineStart);
          if (lineEnd != -1) {
             aline = retText.substring(nextLineStart, lineEnd);
          }
       }
     }
  }

}
