package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JPanel;

/**
 * Form of AgentHeartbeatPage: the app-agent heartbeat interval and retry count. The page checks
 * the ranges (AppAgentCommand's minInterval..maxInterval, a multiple of 100, and
 * defaultRetryCount..maxRetryCount).
 */
public class AgentHeartbeatPanel extends JPanel {

    NumberField intervalField = new NumberField(4);
    NumberField retryField = new NumberField(2);

    public AgentHeartbeatPanel() {
        intervalField.setLabel("Interval");
        retryField.setLabel("Retry Count");
        FormBuilder layout = new FormBuilder("pref, filler", this, true);
        layout.appendLabeled("Interval:", intervalField);
        layout.appendLabeled("Retry Count:", retryField);
    }
}
