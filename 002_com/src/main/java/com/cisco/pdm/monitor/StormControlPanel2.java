/*
 * Shows storm-control output in a text area, either for all interfaces or for one chosen
 * switch-port interface. The no-argument constructor fills the combo box with a placeholder
 * followed by the current device's switch ports. Pressing the filter button picks a command and
 * calls doWork, which runs it and shows the text. performAction shows the last text again and
 * resets the combo to the placeholder.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;

import java.awt.event.ActionEvent;

public class StormControlPanel2 extends AuthorizedCommand {
    private String stormControlText;
    private StormControlPanel view;

    /**
     * This constructor leaves view null. The combo, the listener and all text-area handling depend
     * on the no-argument constructor.
     */
    public StormControlPanel2(BaseDialog controller) {
        super(controller);
    }

    public StormControlPanel2() {
        super(new StormControlPanel());

        this.view = (StormControlPanel) super.getDialog();

        view.filterButton.addActionListener(this);

        // Index 0 is the placeholder: actionPerformed treats it as "all interfaces", and
        // performAction returns to it.
        view.interfaceCombo.addItem("Select Interface");
        for (FirewallInterface i : MainFrameController.currentDevice().getInterfaces()) {
            if (i.isSwitchPort()) {
                view.interfaceCombo.addItem(i);
            }
        }

    }


    @Override
    public void actionPerformed(ActionEvent ev) {
        final Object source = ev.getSource();

        if (source == view.filterButton) {
            try {
                view.textArea.setText("");
                // With the placeholder selected, getTarget's all-interface command is used.
                // Otherwise the selected interface's toString is placed into the per-interface
                // command.
                String cmd = view.interfaceCombo.getSelectedItem().toString();
                if (("Select Interface").equalsIgnoreCase(cmd)) {
                    cmd = (String) getTarget();
                } else
                    cmd = "show interface " + view.interfaceCombo.getSelectedItem() + " storm-control";

                doWork(cmd);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            super.actionPerformed(ev);
        }
    }

    @Override
    public void doWork(Object value) throws Exception {
        final String cmd = (String) value;

        if (cmd != null) {
            CommandExecutor executor = MainFrameController.getConfigHelper();
            // Output that fails checkAuth is replaced by "", so nothing is written and the area
            // stays as actionPerformed cleared it.
            stormControlText = executor.handleWithTimeout((String) value);
            if (!checkAuth((String) value, stormControlText)) {
                stormControlText = "";
            }
        } else
            stormControlText = "";

        // Show the output if there is any
        if (stormControlText.length() > 0) {
            view.textArea.setText(stormControlText);
            view.textArea.setCaretPosition(0);
        }
    }

    @Override
    public void performAction() {
        view.textArea.setText(stormControlText);
        view.textArea.setCaretPosition(0);
        view.interfaceCombo.setSelectedIndex(0);
    }

    @Override
    public Object getTarget() {
        return "show interface storm-control";
    }
}
