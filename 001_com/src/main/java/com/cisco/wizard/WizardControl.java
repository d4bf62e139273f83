package com.cisco.wizard;

import javax.swing.JComponent;

/**
 * Allows the control of a wizard's state.
 * 
 * Once a WizardControl is registered with the WizardPanel, it decides which
 * actions are allowed and which page comes before or after the current one.
 * Each state can be forced on or off by the user until the overrides are reset.
 * 
 */
public interface WizardControl {
  public final static int BACK   = 0;

  public final static int NEXT   = 1;

  public final static int FINISH = 2;

  public final static int CANCEL = 3;

  public final static int HELP   = 4;

  public final static int ABOUT  = 5;

  public final static int NONE   = -1;

  public final static int STATE_ON = 1;
  public final static int STATE_OFF = 0;

  /**
   * Clears the recorded step history.
   */
  public void clearHistory();

  /**
   * Records a step in the wizard history.
   */
  public void recordStep(JComponent Component, int action);

  /* Tells whether the given action may be performed. */
  public boolean isActionEnabled(JComponent oldComponent,
      JComponent newComponent, int action);

  public void onFinish();

  public void onCancel();

  public void onHelp();

  public void onAbout();

  public boolean canGoBack();

  public boolean canGoNext();

  public boolean canFinish();

  public boolean canCancel();

  public boolean canHelp();

  public boolean canAbout();

  public JComponent getPreviousComponent();

  public JComponent getNextComponent();
  
  public void setPreviousIndex( int idx);
  
  public void setNextIndex( int idx);
  /**
   * Supports setting next and previous for unusual cases.
   */
  public void setPreviousComponent( JComponent previous);

  public void setNextComponent( JComponent next);

  public void setCanGoBack(boolean canBack);

  public void setCanGoNext(boolean canNext);

  public void setCanFinish(boolean canFinish);

  public void setCanCancel(boolean canCancel);

  public void setCanHelp(boolean canHelp);

  public void setCanAbout(boolean canAbout);

  /**
   * Clears the user overrides for the target pages and the action states.
   */
  public void resetOverrides();

}
