package com.cisco.wizard;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * A series of pages that guide the user through a task step by step.
 * <p>
 * The wizard provides the following actions: BACK, NEXT, FINISH, CANCEL, HELP,
 * and ABOUT.
 */
public interface Wizard {

  /**
   * These labels are button texts. FINISH, CANCEL and HELP are also the command strings sent to
   * action listeners.
   */
  public static final String NEXT_LABEL   = "Next >";

  public static final String BACK_LABEL   = "< Back";

  public static final String FINISH_LABEL = "Finish";

  public static final String CANCEL_LABEL = "Cancel";

  public static final String HELP_LABEL   = "Help";

  public static final String ABOUT_LABEL  = "About...";

  public void addActionListener(ActionListener l);

  public void removeActionListener(ActionListener l);
  
  public void setPages(ArrayList<JComponent> p);
  
  public int indexOf(JComponent component);

  public void addPage(JComponent component);

  public void buildLayout(boolean addImage);

  public void showPage(int newIndex);

  public JComponent getPage(int idx);
  
  public int getCurrentIndex();
  
  public int getPageCount();
  
  public void updateButtons();

  /**
   * Action Methods
   */
  public void back();

  public void next();

  public void finish();

  public void cancel();

  public void help();

  public void about();

}
