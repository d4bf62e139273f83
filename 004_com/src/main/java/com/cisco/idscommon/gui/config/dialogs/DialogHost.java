/*
 * Defines what a ParamGrid needs from its host: warning and error messages, a parent Frame, an
 * action button and whether editing is allowed.
 */
package com.cisco.idscommon.gui.config.dialogs;

import java.awt.Button;
import java.awt.Frame;

/**
 * Host services used by a ParamGrid.
 */

public interface DialogHost{
    public void       showWarning(String info);
    public void       showError(String info);
    public void       showError(Exception e);
    public Frame      getFrame();
    public Button     getActionButton();
    public boolean    hasAccess();
};
