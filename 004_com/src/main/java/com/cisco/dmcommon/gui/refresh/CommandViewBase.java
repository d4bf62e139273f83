/*
 * Partial CommandView that keeps the GuiContext passed at construction and supplies defaults:
 * entering does nothing, the view is never dirty and may always go back. The three button getters
 * read the context's buttons.
 */
package com.cisco.dmcommon.gui.refresh;

import java.awt.Button;

public abstract class CommandViewBase implements CommandView
{
  private GuiContext context;

  public CommandViewBase(GuiContext context)
  {
    this.context = context;
  }

  @Override
  public GuiContext getContext()
  {
    return context;
  }

  @Override
  public void onEnter()
  { }

  @Override
  public boolean isDirty()
  { return false; }

  public boolean canGoBack()
  { return true; }

  public Button getPrimaryButton()
  { return getContext().getPrimaryButton(); }

  public Button getSecondaryButton()
  { return getContext().getSecondaryButton(); }

  public Button getTertiaryButton()
  { return getContext().getTertiaryButton(); }
}
