/*
 * Defines a menu action titled "Reset Layout" with mnemonic R; firing it asks the main frame
 * controller's shared instance to update the title, and does nothing more.
 */
package com.cisco.pdm.docking;

import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action class to reset the docking layout.
 */
class ResetLayoutAction extends AbstractAction
{
    public ResetLayoutAction()
    {
        super("Reset Layout");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
    }

    public void actionPerformed(ActionEvent e)
    {
        MainFrameController.getInstance2().updateTitle();
    }
}
