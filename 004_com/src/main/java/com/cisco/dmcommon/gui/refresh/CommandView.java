/*
 * Contract for a view backed by a panel and a GuiContext, with lifecycle hooks and state queries
 * that a host uses to decide on proceeding, finishing or going back.
 */
package com.cisco.dmcommon.gui.refresh;

import java.awt.Panel;

//=======================================================================================
public interface CommandView
//=======================================================================================
{
  public Panel getView();
  public GuiContext getContext();
  public void prepare();
  void onEnter();
  void onCancel();
  boolean isValid();
  boolean isBusy();
  boolean canFinish();
  boolean isDirty();
  boolean canGoBack();
  void reset();
}
