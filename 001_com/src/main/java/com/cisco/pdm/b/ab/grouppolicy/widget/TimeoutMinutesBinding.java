package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Binds the Idle Timeout of a policy (vpn-idle-timeout, in minutes): a number, or None. With a
 * default field (the one IdleTimeoutPanel shows while None is checked), None also shows and edits
 * the global default idle timeout (webvpn default-idle-timeout, kept in seconds), in minutes.
 */
public class TimeoutMinutesBinding extends CheckedFieldEditor {
    private final JTextField defaultField;

    public TimeoutMinutesBinding(JCheckBox inherit, JCheckBox none, JTextField field, JLabel label,
            ManagerApplet context) {
        this(inherit, none, field, label, null, context);
    }

    public TimeoutMinutesBinding(JCheckBox inherit, JCheckBox none, JTextField field, JLabel label,
            JTextField defaultField, ManagerApplet context) {
        super(inherit, none, field, label, context);
        this.defaultField = defaultField;
    }

    @Override
    protected Setting selectState(Object policy) {
        return getPolicyOf(policy).getIdleTimeout();
    }

    private static WebvpnConfig getGlobalConfig() {
        return MainFrameController.currentDevice().getWebvpnConfig();
    }

    @Override
    protected void loadState(Setting setting) {
        super.loadState(setting);
        if (defaultField != null) {
            defaultField.setText("" + getGlobalConfig().getIdleTimeout() / 60);
        }
    }

    @Override
    protected void saveState(Setting setting) {
        super.saveState(setting);
        if (usesDefault()) {
            try {
                getGlobalConfig().setIdleTimeout(Integer.parseInt(defaultField.getText().trim()) * 60);
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    protected boolean validateState(Setting setting) {
        if (!super.validateState(setting)) {
            return false;
        }
        if (!usesDefault()) {
            return true;
        }
        // The device takes 60 to 86400 seconds: 1 to 1440 minutes.
        try {
            if (WebvpnConfig.isValidIdleTimeout(Integer.parseInt(defaultField.getText().trim()) * 60)) {
                return true;
            }
        } catch (NumberFormatException e) {
        }
        defaultField.requestFocus();
        defaultField.selectAll();
        showMessage(defaultField.getName() + " must be between 1 and 1440 minutes.");
        return false;
    }

    /**
     * The default field is in use: there is one and None is checked (not inheriting).
     */
    private boolean usesDefault() {
        return defaultField != null && !inheritBox.isSelected() && checkBox.isSelected();
    }
}
