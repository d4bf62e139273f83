/*
 * Builds a panel with a row of session buttons above a scrollable table, letting the user clear,
 * delete, unlock, commit or revert the configuration session currently picked through
 * SessionSelectionListener. Each action asks for confirmation through confirm, then replaces the
 * shared commands vector with one or two ConfigSetting lines naming that session and passes it to
 * MainFrameController's applyAndRefresh with true. Two-line actions send the line that enters the
 * session first and the sub-command second. Buttons are created from the action fields, so the
 * actions must be declared before the buttons.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class SessionToolBar extends JPanel {

    /**
     * Only placed in the scroll pane here; nothing in this class fills it.
     */
    com.cisco.dnd.EnhancedTable list = new com.cisco.dnd.EnhancedTable();

    /**
     * Replaced by a fresh Vector on every confirmed action, so this class never adds to a list it
     * has already handed to applyAndRefresh.
     */
    Vector commands;

    /**
     * The Add button is shown but its action does nothing.
     */
    AbstractAction addAction = new AbstractAction("Add", new ImageIcon(ImageResources.newImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {             }
    };

    AbstractAction clearAction = new AbstractAction("Clear", new ImageIcon(ImageResources.clearHitcountImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Nothing is sent unless the user answers Yes in the confirm dialog.
            if (SessionToolBar.confirm("All configuration changes within this session will be cleared. \nDo you want to proceed?")) {
                commands=new Vector();
                // Sent as one line with the session name inside the clear command, unlike the
                // two-line actions below.
                commands.addElement(new ConfigSetting("clear session " + SessionSelectionListener.getSelectedSessionName() + " configuration", ResponseParser.mtuParser, null));
                MainFrameController.getInstance2().applyAndRefresh(commands,true); 
            }
        }
    };

    AbstractAction deleteAction = new AbstractAction("Delete", new ImageIcon(ImageResources.deleteImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (SessionToolBar.confirm("This configuration session will be deleted. \nDo you want to proceed?")) {
                commands=new Vector();
                String deleteSession ="configure session " + " " + SessionSelectionListener.getSelectedSessionName();
                String deleteSessionSub = " abort";
                // Entering the session comes first; the abort line is sent after it as a separate
                // setting.
                commands.addElement(new ConfigSetting(deleteSession, ResponseParser.mtuParser, null));
                commands.addElement(new ConfigSetting(deleteSessionSub, ResponseParser.mtuParser, null));
                MainFrameController.getInstance2().applyAndRefresh(commands,true);
            }
        }
    };

    AbstractAction unlockAction = new AbstractAction("Unlock", new ImageIcon(ImageResources.aaaImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (SessionToolBar.confirm("Unlocking the session might result in parallel access to it. \nDo you want to proceed?")) {
                commands=new Vector();
                // Same shape as the Clear action, but ending in access instead of configuration.
                commands.addElement(new ConfigSetting("clear session " + SessionSelectionListener.getSelectedSessionName() + " access", ResponseParser.mtuParser, null));
                MainFrameController.getInstance2().applyAndRefresh(commands,true);
            }
        }
    };

    AbstractAction commitSaveAction = new AbstractAction("Commit and Save", new ImageIcon(ImageResources.saveImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (SessionToolBar.confirm("You are about to commit the configuration changes to the running configuration. " +
                            "The configuration session will be saved, so that " +
                            "you could revert the changes in the future. \nDo you want to proceed?")) {
                String ConfigEnterSession ="configure session " + " " + SessionSelectionListener.getSelectedSessionName();
                // The revert-save suffix is what sets this apart from Commit and Discard below,
                // which sends the same commit without it.
                String commitSession = " commit noconfirm revert-save";
                commands=new Vector();
                commands.addElement(new ConfigSetting(ConfigEnterSession, ResponseParser.mtuParser, null));
                commands.addElement(new ConfigSetting(commitSession, ResponseParser.mtuParser, null));
                MainFrameController.getInstance2().applyAndRefresh(commands,true);
            }
        }
    };

    AbstractAction commitDiscardAction = new AbstractAction("Commit and Discard", new ImageIcon(ImageResources.undoImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (SessionToolBar.confirm("You are about to commit the configuration changes to the running configuration without saving the configuration session. " +
                            "You will not be able to revert this change. " +
                            "\nDo you want to proceed?")) {
                String ConfigEnterSession ="configure session " + " " + SessionSelectionListener.getSelectedSessionName();
                String commitSession = " commit noconfirm";
                commands=new Vector();
                commands.addElement(new ConfigSetting(ConfigEnterSession, ResponseParser.mtuParser, null));
                commands.addElement(new ConfigSetting(commitSession, ResponseParser.mtuParser, null));
                MainFrameController.getInstance2().applyAndRefresh(commands,true);
            }
        }
    };


    AbstractAction revertAction = new AbstractAction("Revert", new ImageIcon(ImageResources.saveAndDeployImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            String msg = "The configuration will be reverted and applied to running configuration. \nAre you sure you want to proceed?";
            // The selected session is looked up in the current device's session table; one that is
            // not enabled gets a warning message and no confirmation or command.
            if (!MainFrameController.currentDevice().getSessionTable().getObject(SessionSelectionListener.getSelectedSessionName()).isEnabled())
                StandardDialog2.showMessage(this, "Uncommitted session can not be reverted", 2);
            else if (SessionToolBar.confirm(msg)) {
                commands = new Vector();
                String revertSession = "configure session " + " " + SessionSelectionListener.getSelectedSessionName();
                String revertSessionSub = " revert";
                commands.addElement(new ConfigSetting(revertSession, ResponseParser.mtuParser, null));
                commands.addElement(new ConfigSetting(revertSessionSub, ResponseParser.mtuParser, null));
                MainFrameController.getInstance2().applyAndRefresh(commands, true);
            }
        }
    };


    /**
     * Field initializers run in source order, so each action above already exists when its button
     * is built here.
     */
    JideButton addButton = new JideButton(addAction);
    JideButton clearButton = new JideButton(clearAction);
    JideButton deleteButton = new JideButton(deleteAction);
    JideButton unlockButton = new JideButton(unlockAction);
    JideButton commitSaveButton = new JideButton(commitSaveAction);
    JideButton commitDiscardButton = new JideButton(commitDiscardAction);
    JideButton revertButton = new JideButton(revertAction);

    public SessionToolBar() {
        // Any exception from buildUi is printed and swallowed, leaving the panel however far
        // construction got.
        try {
            buildUi();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        commitSaveButton.setToolTipText("Commit the configuration changes to the running configuration and save the configuration session, so that the changes could be reverted later.");
        commitDiscardButton.setToolTipText("Commit the configuration changes to the running configuration and discard the configuration session.  You will not be able to revert the changes.");
        // The form builder lays its contents out into this panel.
        ExtendedFormBuilder newDialogContents = new ExtendedFormBuilder("filler", this);
        JScrollPane pane = new JScrollPane(list);
        // The preferred size keeps the table area small, 100 by 150 pixels.
        pane.setPreferredSize(new Dimension(100, 150));
        // The toolbar line is added before the pane, so the buttons sit above the table.
        newDialogContents.appendLine(new ButtonToolBar(addButton, clearButton, deleteButton, unlockButton, commitSaveButton, commitDiscardButton, revertButton));
        newDialogContents.append(pane);
    }

    private static boolean confirm(String msg) {
        // The dialog is parented on DeviceContext.sessionLabel() and offers Yes and No.
        int option = FrameDialog.showOptionDialog(DeviceContext.sessionLabel(),
                "Warning", msg, 1, "Yes", "No", null, null, null);
        // Only RESULT_OK counts as consent; any other result returns false.
        if (option == FrameDialog.RESULT_OK)
            return true;
        else
            return false;
    }
}
