/*
 * Locates the progress bar and error label inside an already open launcher window and lets other
 * code update them through static helpers. Both static fields are resolved when the class is
 * initialized. The lookup scans every open AWT frame whose title contains "ASDM Launcher" and
 * searches its component tree for a component with the given name. If no such window or component
 * exists, the fields stay null and setProgress and setErrorText do nothing. Calling getProgressBar
 * or getErrorLabel later retries the lookup while the field is still null.
 */
package com.cisco.pdm.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;

public class LauncherStatus
{
  /**
   * Set at class load, when the getter's null check still sees the default null, so one lookup
   * always runs.
   */
  public static JLabel errorLabel = getErrorLabel();
  public static JProgressBar progressBar = getProgressBar();
  public static final int PROGRESS_17 = 17;
  public static final int PROGRESS_28 = 28;
  public static final int PROGRESS_35 = 35;
  public static final int PROGRESS_52 = 52;
  public static final int PROGRESS_95 = 95;
  private static final String WINDOW_TITLE = "ASDM Launcher";
  private static final String PROGRESS_BAR_NAME = "progressBar";
  private static final String ERROR_LABEL_NAME = "errorLabel";
  
  /**
   * The search is depth-first but descends only into the first JRootPane or JPanel child it meets
   * and returns whatever that branch yields, even null; siblings after it are never checked. A
   * JRootPane is searched through its content pane.
   */
  public static Component findComponentByName(Container parent, String componentName)
  {
    Component[] children;
    // When the second child is a panel, the search continues only inside it
    if (parent.getComponents().length > 1) {
      if ((parent.getComponents()[1] instanceof JPanel)) {
        return findComponentByName((Container)parent.getComponents()[1], componentName);
      }
    }
    children = parent.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (componentName.equals(children[i].getName())) {
        return children[i];
      }
      if ((children[i] instanceof JRootPane)) {
        return findComponentByName(((JRootPane)children[i]).getContentPane(), componentName);
      }
      if ((children[i] instanceof JPanel)) {
        return findComponentByName((JPanel)children[i], componentName);
      }
    }
    
    
    return null;
  }
  
  public static void setErrorText(String errorText)
  {
    if (errorLabel != null) {
      errorLabel.setText(errorText);
    }
  }
  
  public static void setProgress(int percentage)
  {
    if (progressBar != null)
      progressBar.setValue(percentage);
  }
  
  public static JProgressBar getProgressBar()
  {
    if (progressBar != null) {
      return progressBar;
    }
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      // The loop does not stop at the first matching frame, so with several matches the result
      // from the last one is kept, even if it is null.
      if (frames[i].getTitle().indexOf("ASDM Launcher") != -1)
      {
        // The cast throws ClassCastException if the component with this name is not a
        // JProgressBar.
        progressBar = (JProgressBar)findComponentByName(frames[i], "progressBar");
        
        if (progressBar != null) {
          progressBar.setVisible(true);
        }
      }
    }
    
    return progressBar;
  }
  
  public static JLabel getErrorLabel()
  {
    if (errorLabel != null) {
      return errorLabel;
    }
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      if (frames[i].getTitle().indexOf("ASDM Launcher") != -1)
      {
        errorLabel = 
          ((JLabel)findComponentByName(frames[i], "errorLabel"));
      }
    }
    return errorLabel;
  }
}
