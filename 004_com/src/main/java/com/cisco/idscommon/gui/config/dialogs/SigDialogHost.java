package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.idscommon.data.setup.IDMSetup;

public interface SigDialogHost extends DialogHost {

  public static final int OPTION_FIRST  = 0;
  public static final int OPTION_SECOND = 1;
  
  /**
   * Show help for the passed-in context.
   * 
   * @param context ID of help topic to be shown.
   */
  public void showHelp(int context);
  
  /**
   * @return the setup object
   */
  public IDMSetup getSetup();

  /**
   * May throw. SigDetailsDialog passes the exception to showError and keeps the dialog open.
   */
  public void save() throws Exception;
  
  /**
   * SigActionsDialog calls this after applying changes, and also when applying fails.
   */
  public void finishEditing();
}
