/*
 * Decides which wizard buttons are enabled and which page Back or Next goes to, and writes a step
 * label into each page's title. Every can* query first checks its own override state (NONE,
 * STATE_ON or STATE_OFF) and otherwise uses a default taken from the page list or the history. A
 * target page comes from a component override, then an index override, then the default. The
 * history is a stack of pages entered by Next; recordStep pushes onto it and pops from it. The
 * setCan* methods refresh the buttons at once, while resetOverrides, which WizardPanel calls
 * before each move, clears every override without refreshing.
 */
package com.cisco.wizard;

import java.util.Vector;

import javax.swing.JComponent;

/*
 * Implements WizardControl, and provides methods for recording and computing the
 * step number based on registered actions.
 */
public class WizardNavigator implements WizardControl {

  /**
   * Step number of the last recorded step; formatStepLabel reads it, so recordStep must set it
   * before formatting.
   */
  private int stepCount = 1;

  protected Wizard wizard;

  /**
   * Pages entered by NEXT, in order; the last entry is the page now shown, which
   * getPreviousComponent relies on.
   */
  protected Vector history = new Vector();

  protected int previousIndex = -1;

  protected int nextIndex = -1;

  protected JComponent previousComponent;

  protected JComponent nextComponent;

  /**
   * Each can*State holds NONE, STATE_ON or STATE_OFF; NONE lets the default rule decide.
   */
  protected int canAboutState = NONE;

  protected int canGoBackState = NONE;

  protected int canCancelState = NONE;

  protected int canFinishState = NONE;

  protected int canGoNextState = NONE;

  protected int canHelpState = NONE;

  public WizardNavigator( Wizard wizard) {
    this.wizard = wizard;
  }
 
  /*
   * Records a step for a particular wizard Component and updates its title
   * with the step number. NEXT pushes the component onto the history, BACK
   * pops the last entry.
   */
  public void recordStep( JComponent Component, int action) {

    // The step comes from the history size before it changes: with two pages recorded, NEXT gives
    // step 3 and then pushes to size 3; BACK at size 3 gives step 2 and then pops to size 2.
    if ( action == NEXT) {
      stepCount = history.size() + 1;
    } else if ( action == BACK) {
      stepCount = history.size() - 1;
    }
    int count = computeTotalSteps( Component, stepCount);
    String base = getBaseTitle( Component);
    // Strips an old " (Step ...)" suffix plus the spaces before it. Example: "Intro  (Step 1 of 3)"
    // becomes "Intro". A match at index 0 or 1 is left alone.
    int endOfBase = base.indexOf( "(Step");
    if ( endOfBase > 1){
      base = base.substring( 0,endOfBase).replaceFirst( "\\s+$", "");
    }
    setTitleText( Component, base + "  " + formatStepLabel(count));

    if ( action == NEXT) {
      history.addElement( Component);
    } else if ( action == BACK) {
      if ( history.size() > 0) {
        history.removeElementAt( history.size() - 1);
      }
    }
  }

  /**
   * Returns 0 here, and a zero total makes formatStepLabel print "of ...)" in place of a count.
   */
  public int computeTotalSteps(JComponent Component, int stepNumber) {
	  return 0;
}

/**
 * Only StepTitlePanel pages get a title; any other component is left unchanged.
 */
public void setTitleText(JComponent Component, String title) {
	  if (Component instanceof StepTitlePanel) {
		  ((StepTitlePanel)Component).setTitle(title);
	  }
	  
}

/**
 * With an empty base, the title written is just the two spaces and the step label.
 */
public String getBaseTitle(JComponent Component) {
	return "";
}

/* Breaks out Step formatting logic. */
  private String formatStepLabel(int count) {
    // Reads the stepCount field, not a parameter: stepCount 2 with count 5 gives "(Step 2 of 5)",
    // and with count 0 gives "(Step 2 of ...)".
    if (count == 0) {
      return "(Step " + Integer.toString(stepCount) + " of " + "...)";
    } else {
      return "(Step " + Integer.toString(stepCount) + " of "
          + Integer.toString(count) + ")";
    }
  }

  public void clearHistory() {
    history.removeAllElements();
  }

  /**
   * Refills the history with pages 0 to startIndex-1 so the NEXT record that follows numbers the
   * start page correctly: startIndex 2 gives [p0, p1], then step 3, and Back leads to p1.
   */
  public void rebuildHistory( int startIndex) {
    clearHistory();
    for ( int i = 0; i < startIndex; i++) {
      history.addElement( wizard.getPage(i));
    }
  }

  /**
   * The two components are not consulted; the matching can* method decides, and any other action,
   * such as NONE, gives false.
   */
  public boolean isActionEnabled(JComponent oldComponent,
      JComponent newComponent, int action) {
    boolean flag = false;
    switch (action) {
    case BACK:
      flag = canGoBack();
      break;
    case NEXT:
      flag = canGoNext();
      break;
    case FINISH:
      flag = canFinish();
      break;
    case CANCEL:
      flag = canCancel();
      break;
    case HELP:
      flag = canHelp();
      break;
    case ABOUT:
      flag = canAbout();
      break;
    }
    return flag;
  }

  public void onFinish() {
    // do nothing
  }

  public void onCancel() {
    // do nothing
  }

  public void onHelp() {
    // do nothing
  }

  public void onAbout() {
    // do nothing
  }

  public boolean canGoBack() {
    if (canGoBackState == STATE_OFF) {
      return false;
    }
    if (canGoBackState == STATE_ON) {
      return true;
    }
    return getPreviousComponent() != null;
  }

  public boolean canGoNext() {
    if (canGoNextState == STATE_OFF) {
      return false;
    }
    if (canGoNextState == STATE_ON) {
      return true;
    }
    return getNextComponent() != null;
  }

  public boolean canFinish() {
    if (canFinishState == STATE_OFF) {
      return false;
    }
    if (canFinishState == STATE_ON) {
      return true;
    }

    // Unforced, Finish is allowed only on the last page: with 4 pages, index 3 gives true; with no
    // pages or index -1 it gives false.
    int index = wizard.getCurrentIndex();
    int size = wizard.getPageCount();
    if (size > 0 && index != -1) {
      return index == (size - 1);
    }
    return false;
  }

  /**
   * Cancel, Help and About are allowed unless forced off.
   */
  public boolean canCancel() {
    if (canCancelState == STATE_OFF) {
      return false;
    }
    if (canCancelState == STATE_ON) {
      return true;
    }
    return true;
  }

  public boolean canHelp() {
    if (canHelpState == STATE_OFF) {
      return false;
    }
    if (canHelpState == STATE_ON) {
      return true;
    }
    return true;
  }

  public boolean canAbout() {
    if (canAboutState == STATE_OFF) {
      return false;
    }
    if (canAboutState == STATE_ON) {
      return true;
    }
    return true;
  }

  public JComponent getPreviousComponent() {
    if (previousComponent != null) {
      return previousComponent;
    }
    if (previousIndex != NONE) {
      return wizard.getPage(previousIndex);
    }

    // The last history entry is the current page, so the one before it is where the user came
    // from. History [p0, p2, p3] goes back to p2, following a page skipped by Next.
    if (history.size() > 1) {
      return (JComponent) history.elementAt(history.size() - 2);
    }
    return null;
  }

  public JComponent getNextComponent() {
  
    int size = wizard.getPageCount();
    int index = wizard.getCurrentIndex();
    if (nextComponent != null) {
      return nextComponent;
    }
    if (nextIndex != -1) {
      return wizard.getPage(nextIndex);
    }

    // Without overrides, the next page is the one after the current index, and there is none on
    // the last page.
    if (size > 0) {
      if (index != size - 1) {
        return wizard.getPage(index + 1);
      }
    }
    return null;
  }
  public void setPreviousIndex(int idx) {
    previousIndex = idx;
  }  
  public void setNextIndex(int idx) {
    nextIndex = idx;
  }
  public void setPreviousComponent(JComponent previous) {
    previousComponent = previous;
  }

  public void setNextComponent(JComponent next) {
    nextComponent = next;
  }

  /**
   * Each setter forces its state and refreshes the buttons right away, so the change shows without
   * a page move.
   */
  public void setCanGoBack(boolean canBack) {
    canGoBackState = canBack ? STATE_ON : STATE_OFF;
    wizard.updateButtons();
  }

  public void setCanGoNext(boolean canNext) {
    canGoNextState = canNext ? STATE_ON : STATE_OFF;
    wizard.updateButtons();
  }

  public void setCanFinish(boolean canFinish) {
    canFinishState = canFinish ? STATE_ON : STATE_OFF;
    wizard.updateButtons();
  }

  public void setCanCancel(boolean canCancel) {
    canCancelState = canCancel ? STATE_ON : STATE_OFF;
    wizard.updateButtons();
  }

  public void setCanHelp(boolean canHelp) {
    canHelpState = canHelp ? STATE_ON : STATE_OFF;
    wizard.updateButtons();
  }

  public void setCanAbout(boolean canAbout) {
    canAboutState = canAbout ? STATE_ON : STATE_OFF;
    wizard.updateButtons();
  }

  /**
   * Does not refresh the buttons; WizardPanel calls updateButtons after moving.
   */
  public void resetOverrides() {
    previousComponent = null;
    nextComponent = null;
    previousIndex = NONE;
    nextIndex = NONE;
    canGoBackState = NONE;
    canGoNextState = NONE;
    canFinishState = NONE;
    canCancelState = NONE;
    canHelpState = NONE;
    canAboutState = NONE;
  }

}
