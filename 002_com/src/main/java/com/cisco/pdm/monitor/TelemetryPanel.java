/*
 * Shows telemetry history, sample or last-report output in a text area, with one fixed command per
 * button. Each button clears the text and calls doWork, which runs the command with a timeout and
 * keeps the result in telemetryText. performAction redisplays that text and selects the history
 * button, matching the default command getTarget returns.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;

import java.awt.event.ActionEvent;

public class TelemetryPanel extends AuthorizedCommand {
    private String telemetryText;
    private TelemetryPanel2 view;

    /**
     * This constructor leaves view null, so the button handling and text-area updates depend on
     * the no-argument constructor.
     */
    public TelemetryPanel(BaseDialog controller) {
        super(controller);
    }

    public TelemetryPanel() {
        super(new TelemetryPanel2());

        this.view = (TelemetryPanel2) super.getDialog();

        view.historyButton.addActionListener(this);
        view.sampleButton.addActionListener(this);
        view.lastReportButton.addActionListener(this);
    }


    @Override
    public void actionPerformed(ActionEvent ev) {
        final Object source = ev.getSource();

        if (source == view.historyButton) {
            try {
                view.textArea.setText("");
                String cmd = "show telemetry history";
                doWork(cmd);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (source == view.sampleButton) {
            try {
                view.textArea.setText("");
                String cmd = "show telemetry sample";
                doWork(cmd);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (source == view.lastReportButton) {
            try {
                view.textArea.setText("");
                String cmd = "show telemetry last-report";
                doWork(cmd);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            super.actionPerformed(ev);
        }
    }

    /**
     * Clears the area before the base class runs, so output from a previous command is gone first.
     */
    @Override
    protected synchronized void execute() {
        view.textArea.setText("");
        super.execute();
    }

    @Override
    public void doWork(Object value) throws Exception {
        final String cmd = (String) value;

        if (cmd != null) {
            CommandExecutor executor = MainFrameController.getConfigHelper();
            // Output that fails checkAuth becomes "", so nothing is written and the cleared area
            // stays empty.
            telemetryText = executor.handleWithTimeout((String) value);
            if (!checkAuth((String) value, telemetryText)) {
                telemetryText = "";
            }
        } else
            telemetryText = "";

        // Show the output if there is any
        if (telemetryText.length() > 0) {
            view.textArea.setText(telemetryText);
            view.textArea.setCaretPosition(0);
        }
    }

    @Override
    public void performAction() {
        // The history button is selected to match getTarget's default command.
        view.historyButton.setSelected(true);
        view.textArea.setText(telemetryText);
        view.textArea.setCaretPosition(0);
    }

    @Override
    public Object getTarget() {
        return "show telemetry history";
    }
}
