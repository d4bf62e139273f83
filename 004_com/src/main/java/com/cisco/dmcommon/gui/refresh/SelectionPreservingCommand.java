/*
 * Keeps the user's selected table row across refreshes. Each button press records the selected row
 * index and its first-column text, and each run clears the table. After results arrive, that row
 * is reselected if the same index still holds the same text; otherwise the first row is selected
 * if none is.
 */
package com.cisco.dmcommon.gui.refresh;

import java.awt.event.ActionEvent;

//=================================================================
public abstract class SelectionPreservingCommand extends AuthorizedCommand
//=================================================================
{
  protected TablePanel view;
  SelectionState savedSelection;

  public SelectionPreservingCommand(TablePanel view_)
  {
    super((RefreshPanel)view_);
    view = (TablePanel)super.view;
  }

  public void actionPerformed(ActionEvent e)
  {
    // savedSelection exists only after execute has run, so presses before that save nothing.
    if (savedSelection != null) {
      savedSelection.index = view.getTable().getSelectedRow();
      savedSelection.savedPath = view.getTable().getCellText(savedSelection.index, 0);
    }

    super.actionPerformed(e);
  }

  public synchronized void execute()
  {
    savedSelection = new SelectionState();
    super.execute();
  }

  protected synchronized void runCommand()
  {
    view.getTable().clear();
    super.runCommand();
  }

  public synchronized void onStateChanged(boolean errorCondition, boolean cancelled)
  {
    super.onStateChanged(errorCondition, cancelled);

    // A denied state found on entry was already reset by handleFailure in the superclass, so this
    // returns only if the state became denied during that call.
    if (this.isInProgress()) {
      return;
    }

    if( errorCondition && !cancelled ) {
      // The notice goes into row cnt, one past the last existing row, in the first column.
      int cnt = view.getTable().rowCount();
       if( view.getTable().getColumnCount() > 0 )
         view.setCellValue (cnt, 0, "-- Please refresh...");
    }

    // Index 0 is never restored by this branch; it falls through to selectFirstIfNone.
    if (savedSelection != null
        && savedSelection.index > 0
        && savedSelection.index < view.getTable().rowCount()
        && savedSelection.savedPath.equals(view.getTable().getCellText(savedSelection.index, 0))) {

      view.getTable().addRowToSelection(savedSelection.index);
    }
    else {
       view.getTable().selectFirstIfNone();
    }
  }

  //------------------
  class SelectionState
  //------------------
  {
    public int index = -1;
    public String savedPath = null;
  };

}
