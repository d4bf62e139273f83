/*
 * Shows the output of the dynamic-filter data command in a read-only text area. At privilege level
 * 3, start marks the database active without running the command. Otherwise it runs the command
 * once and marks the database inactive only when the output starts with "dynamic filter is not
 * using dynamic database", ignoring case and surrounding spaces. doWork stores the output,
 * blanking it for a null command or a failed checkAuth, and performAction copies it into the text
 * area.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.filesystem.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DynamicFilterCtrl extends AuthorizedCommand implements ActionListener {
    private DynamicDatabasePanel view;

    private String output = "";

    private final String DYNAMIC_FILTER_CMD = "show dynamic-filter data";

    public DynamicFilterCtrl() {
        super(new DynamicDatabasePanel());
        view = (DynamicDatabasePanel) super.getDialog();
        makeReadOnly();
    }

    private void makeReadOnly() {
        view.textArea.setEditable(false);
    }

    @Override
    public void start() {
        boolean active = false;
        if (com.cisco.pdm.ui.MainFrameController.privilegeLevel == 3) {
            // This branch calls updateView right after activation and skips the database check.
            view.setDatabaseActive(true);
            super.activate();
            updateView();
            return;
        }
        try {
            doWork(DYNAMIC_FILTER_CMD);
        } catch (Exception e) {
            Log.i(e.getMessage());
        }
        if (!output.trim().toLowerCase().startsWith("dynamic filter is not using dynamic database"))
            active = true;
        view.setDatabaseActive(active);
        super.activate();
    }

    @Override
    public BaseDialog getDialog() {
        return view;
    }

    @Override
    public void execute() {
        // Clears the old text before the base refresh runs the command again.
        view.textArea.setText("");
        super.refresh();
    }

    @Override
    public void doWork(Object result) throws Exception {
        if (result != null) {
            output = com.cisco.pdm.ui.MainFrameController.getConfigHelper().handleWithTimeout((String) result);
            if (!checkAuth((String) result, output))
                output = "";
        } else {
            output = "";
        }
    }

    @Override
    public Object getTarget() {
        return DYNAMIC_FILTER_CMD;
    }

    @Override
    public void performAction() {
        view.textArea.setText(output);
        // Scrolls back to the start of the new text.
        view.textArea.setCaretPosition(0);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }

}
