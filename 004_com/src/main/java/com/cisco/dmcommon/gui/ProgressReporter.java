/*
 * Drives one shared status label and progress bar through the refresh steps: clear, contact,
 * parse, done. Each step maps to a starting percent, the next step's percent and a message. Every
 * public method reposts itself to the event thread when called from another thread;
 * advanceProgress and showError instead drop the call if that thread is interrupted. Status text
 * shows only while visibleOwner is set.
 */
package com.cisco.dmcommon.gui;

import com.cisco.dmcommon.gui.widgets.ProgressBar;

import java.awt.Label;
import java.awt.Panel;

import javax.swing.SwingUtilities;

//=========================================================================
public abstract class ProgressReporter extends Panel
//=========================================================================
{
  /**
   * While this is null, setStatusMessage discards every message.
   */
  protected static ProgressReporter visibleOwner;

  public static final int STEP_CLEAR          = 1;  // 10 => 40
  public static final int STEP_CONTACT        = 2;  // 40 => 75
  public static final int STEP_PARSE          = 3;  // 75 => 100
  public static final int STEP_DONE           = 4;  // 100

  /**
   * Indexed by step number; index 0 is never read, because the lookups require at least
   * STEP_CLEAR.
   */
  protected static final int [] PROGRESS_PERCENTS =   { 0,10, 40, 75, 100};

  /**
   * Indexed by step number; index 0 is the empty message used for step 0.
   */
  protected static final String [] STEP_MESSAGES = {
     "",
     "Clearing existing data...",
     "Contacting the device for latest monitoring data...",
     "Parsing and displaying the latest monitoring data...",
     "Data Refreshed Successfully."
  };

  protected static Label messageLabel = new Label();
  protected static ProgressBar progressBar = new ProgressBar(true, 100, 0, false,150);

  public static final void setStatusMessage(final String msg) {
    if( !SwingUtilities.isEventDispatchThread()) 
    {
      SwingUtilities.invokeLater(new Runnable(){public void run() {
	setStatusMessage(msg);
      }});
      return;
    }

    if( visibleOwner == null || msg == null ) {
      return;
    }

    if( messageLabel.getText().equals(msg)) {
      return;
    }
    messageLabel.setEnabled(false);
    messageLabel.setText(msg);
    messageLabel.setEnabled(true);
    messageLabel.validate();
  }

  //------------------------------------------------------------------------------------------
  public static final boolean advanceProgress(final int step)
  //------------------------------------------------------------------------------------------
  {
    if( !SwingUtilities.isEventDispatchThread()) 
    {
      if( !Thread.currentThread().isInterrupted()) {
	SwingUtilities.invokeLater(new Runnable(){public void run() {
	  advanceProgress(step);
	}});
      }
      // Off the event thread the work is queued and false is returned, so true means the bar was
      // updated at once.
      return false;
    }

    if( step == STEP_CLEAR ) 
    {
      progressBar.startAnimation();
      progressBar.setVisible(true);
    }

    // Example: step 2 animates from 40 toward 75 with the message about contacting the device;
    // STEP_DONE gives 100 and 0 and then hides the bar. Steps outside 1 to 4 give 0 and 0 and an
    // empty message.
    int newVal =  percentForStep(step);
    int next =  percentForNextStep(step);

    progressBar.setValueAnimated( newVal, next );

    setStatusMessage(messageForStep(step));

    if( step == STEP_DONE ) {
      progressBar.setVisible(false);
      progressBar.stopAnimation();
    }


    return true;
  }

  //------------------------------------------------------------------------------------------
  public static void showDataError()
  //------------------------------------------------------------------------------------------
  {
    showError("Error in getting/parsing the monitoring data.");
  }

  //------------------------------------------------------------------------------------------
  public static void showError(final String msg)
  //------------------------------------------------------------------------------------------
  {
    if( !SwingUtilities.isEventDispatchThread()) 
    {
      if( !Thread.currentThread().isInterrupted()) {
	SwingUtilities.invokeLater(new Runnable(){public void run() {
	  showError(msg);
	}});
      }
      return;
    }

    // Fills and hides the bar so an error ends any running animation before the message is shown.
    progressBar.setValueAnimated(100, 0);
    progressBar.setVisible(false);
    progressBar.stopAnimation();

    setStatusMessage(msg);
  }

  //------------------------------------------------------------------------------------------
  private static int  percentForStep( int step)
  //------------------------------------------------------------------------------------------
  {
    int rv = 0;
    if( step >= STEP_CLEAR && step <= STEP_DONE ) {
     rv = PROGRESS_PERCENTS[step];
    }

    return rv;
  }

  //------------------------------------------------------------------------------------------
  private static int  percentForNextStep( int step )
  //------------------------------------------------------------------------------------------
  {
    int rv = 0;
    // STEP_DONE has no next step, so it yields 0.
    if( step >= STEP_CLEAR && step < STEP_DONE ) {
      try {
	rv = PROGRESS_PERCENTS[step+1];

      }
      catch(Exception ex){}
    }

    return rv;
  }

  //------------------------------------------------------------------------------------------
  private static String messageForStep(int step)
  //------------------------------------------------------------------------------------------
  {
    String rv = "";
    // Unlike the percent lookups, step 0 is accepted here and gives an empty message.
    if( step >= 0 && step <= STEP_DONE ) 
      rv = STEP_MESSAGES[step];

    return rv;
  }

}
