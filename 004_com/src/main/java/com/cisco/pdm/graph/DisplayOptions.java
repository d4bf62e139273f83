/*
 * Declares visibility, selection and collapse state, plus a title and second label, for
 * implementers.
 */
package com.cisco.pdm.graph;

public interface DisplayOptions {
  public boolean isVisible();

  public void setVisible(boolean vis);

  public boolean isSelected();

  public boolean isCollapsed();

  public void setCollapsed(boolean newc);

  public String getTitle();

  public String getLabel2();
}
