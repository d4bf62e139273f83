package com.cisco.pdm.tlsproxy.ui;

import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

/**
 * Last step of the TLS proxy wizard: the steps left to do outside the wizard (CtlInstructionsPanel).
 * It edits nothing, so it is always valid and saves nothing.
 */
class OtherStepsPage extends TlsProxyStep {
    private final CtlInstructionsPanel view = new CtlInstructionsPanel();

    OtherStepsPage(ManagerApplet owner) {
        super(owner);
        title = "Summary";
    }

    @Override
    public JComponent getComponent() {
        return view;
    }

    @Override
    public void reset() {
    }

    @Override
    public void save() {
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
