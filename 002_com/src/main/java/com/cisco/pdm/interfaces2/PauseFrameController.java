/*
 * Connects a pause-frame settings panel to an interface's configuration and to an InterfaceData
 * record. The constructor first copies config values into the panel, then registers checkbox
 * listeners. The listeners keep the "use defaults" box and the dependent fields consistent.
 * validateValues checks the panel's entries and copies accepted values into the InterfaceData
 * fields. On series-B firewalls, the dependent controls are hidden, no listeners are attached, and
 * validation only records the enable checkbox.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.interfaces.InterfaceData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.InterfaceConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PauseFrameController
        implements OrderableListListener, ActionListener {
    PauseFrameFlowControlPanel panel;
    InterfaceConfig config;
    ManagerApplet context;
    InterfaceData data = null;

    PauseFrameController(PauseFrameFlowControlPanel panel, InterfaceConfig config, ManagerApplet context, InterfaceData data) {
        this.panel = panel;
        this.config = config;
        this.context = context;
        this.data = data;

        loadState();
        registerListeners();
    }

    // Fill ui with values from config
    private void loadState() {
        if (this.config == null) {
            return;
        }
        if (Firewall.getInstance().isFirewallSeriesB()) {
            this.panel.setDependentsVisible(false);
            // Hides the dependent controls and shrinks the group to 350x100 inside a 400x120
            // panel. The preferred size is pinned to that size so that layouts keep it.
            this.panel.flowControlGroup.setSize(new Dimension(350, 100));
            this.panel.setSize(new Dimension(400, 120));
            this.panel.setPreferredSize(this.panel.getSize());
            this.panel.enablePauseFrameCheck.setSelected(this.config.isPauseFrameEnabled());
        } else {
            this.panel.enablePauseFrameCheck.setSelected(this.config.isPauseFrameEnabled());
            if (this.config.isPauseFrameEnabled()) {
                // data.isRedundant is set here only on the enabled path. When pause frames are
                // disabled it is left as it was.
                this.data.isRedundant = true;
                this.data.isOffloaded = this.config.isPauseFrameDefault();
                this.panel.useDefaultValuesCheck.setSelected(this.config.isPauseFrameDefault());
                if (this.config.isPauseFrameDefault()) {
                    this.panel.setDependentsEnabled(false);
                } else {
                    this.panel.lowWatermarkField.setText(this.config.getLowWatermark() + "");
                    this.panel.highWatermarkField.setText(this.config.getHighWatermark() + "");
                    this.panel.pauseTimeField.setText(this.config.getPauseTime() + "");

                    this.data.stateIndex = this.config.getLowWatermark();
                    this.data.flowCount = this.config.getHighWatermark();
                    this.data.lineCount = this.config.getPauseTime();
                }
            } else {
                // When pause frames are disabled, both the defaults box and the value fields start
                // disabled, so the user has to enable pause frames before anything else can
                // change.
                this.panel.useDefaultValuesCheck.setEnabled(false);
                this.panel.setDependentsEnabled(false);
            }
        }
    }

    // Add listeners
    private void registerListeners() {
        // Series-B panels get no listeners, because their dependent controls are hidden.
        if (!Firewall.getInstance().isFirewallSeriesB()) {
            this.panel.enablePauseFrameCheck.addActionListener(this);
            this.panel.useDefaultValuesCheck.addActionListener(this);
        }
    }

    // Action Events.
    @Override
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        if (source == this.panel.useDefaultValuesCheck) {
            boolean isUseDefault = this.panel.useDefaultValuesCheck.isSelected();
            // Unchecking "use defaults" refills the fields from config rather than keeping earlier
            // edits. Checking it clears them, and when config is null the unchecked case leaves
            // the text as it is.
            this.panel.setDependentsEnabled(!isUseDefault);
            if (!isUseDefault && this.config != null) {
                this.panel.lowWatermarkField.setText(this.config.getLowWatermark() + "");
                this.panel.highWatermarkField.setText(this.config.getHighWatermark() + "");
                this.panel.pauseTimeField.setText(this.config.getPauseTime() + "");
            } else if (isUseDefault) {
                this.panel.lowWatermarkField.setText("");
                this.panel.highWatermarkField.setText("");
                this.panel.pauseTimeField.setText("");
            }
        } else if (source == this.panel.enablePauseFrameCheck) {
            boolean isPauseFrameEnabled = this.panel.enablePauseFrameCheck.isSelected();
            // Mirrors the enable state into the defaults box. For example, enabling pause frames
            // checks and enables "use defaults" and leaves the value fields disabled, so custom
            // values need a second click.
            this.panel.useDefaultValuesCheck.setEnabled(isPauseFrameEnabled);
            this.panel.useDefaultValuesCheck.setSelected(isPauseFrameEnabled);
            this.panel.setDependentsEnabled(false);
        }
    }

    // Data Validation
    @Override
    public boolean validateValues() {
        boolean isValuesSet = true;

        if (!Firewall.getInstance().isFirewallSeriesB()) {
            if (this.panel.enablePauseFrameCheck.isVisible() && this.panel.enablePauseFrameCheck.isEnabled()) {
                this.data.isRedundant = this.panel.enablePauseFrameCheck.isSelected();
                if (this.data.isRedundant) {
                    this.data.isOffloaded = this.panel.useDefaultValuesCheck.isSelected();
                    if (this.data.isOffloaded) {
                        return true;
                    }
                    int lowWaterMark = 0;
                    String tmp = this.panel.lowWatermarkField.getText();
                    // An empty field counts as 0. Text that is not a number, such as "abc" or a
                    // value past int range, lands in the catch and is reported the same way as an
                    // out-of-range value.
                    if (tmp.length() > 0) {
                        try {
                            lowWaterMark = Integer.parseInt(tmp);
                            if (lowWaterMark < 0 || lowWaterMark > 511) {
                                isValuesSet = false;
                                InputValidator.showErrorAndFocus(this.panel, this.panel.lowWatermarkField, "Invalid pause frame low watermark value");
                            }
                        } catch (Exception e) {
                            isValuesSet = false;
                            InputValidator.showErrorAndFocus(this.panel, this.panel.lowWatermarkField, "Invalid pause frame low watermark value");
                        }
                    }
                    int highWaterMark = 0;
                    tmp = this.panel.highWatermarkField.getText();
                    if (tmp.length() > 0) {
                        try {
                            highWaterMark = Integer.parseInt(tmp);
                            if (highWaterMark < 0 || highWaterMark > 511) {
                                isValuesSet = false;
                                InputValidator.showErrorAndFocus(this.panel, this.panel.highWatermarkField, "Invalid pause frame high watermark value");
                            }
                        } catch (Exception e) {
                            isValuesSet = false;
                            InputValidator.showErrorAndFocus(this.panel, this.panel.highWatermarkField, "Invalid pause frame high watermark value.");
                        }
                    }
                    // Both watermark fields are parsed before this check, so two bad fields can
                    // each show their own dialog.
                    if (!isValuesSet) {
                        return false;
                    }
                    // Uses the parsed values, so blank fields count as 0. Empty low with high
                    // "100" passes (0 < 100), while both empty gives 0 >= 0 and fails.
                    if (lowWaterMark >= highWaterMark) {
                        InputValidator.showErrorAndFocus(this.panel, this.panel.highWatermarkField, "The high watermark value must be greater than the low watermark value.");
                        return false;
                    }

                    int pauseTime = 0;
                    tmp = this.panel.pauseTimeField.getText();
                    if (tmp.length() > 0) {
                        try {
                            pauseTime = Integer.parseInt(tmp);
                            // The pause time may be 0 to 65535, while each watermark is limited to
                            // 0 to 511.
                            if (pauseTime < 0 || pauseTime > 65535) {
                                isValuesSet = false;
                                InputValidator.showErrorAndFocus(this.panel, this.panel.pauseTimeField, "Invalid pause time value");
                            }
                        } catch (Exception e) {
                            isValuesSet = false;
                            InputValidator.showErrorAndFocus(this.panel, this.panel.pauseTimeField, "Invalid pause time value");
                        }
                    }
                    // The three values are stored only when every field passed. The low watermark
                    // goes to stateIndex, the high watermark to flowCount and the pause time to
                    // lineCount.
                    if (isValuesSet) {
                        this.data.stateIndex = lowWaterMark;
                        this.data.flowCount = highWaterMark;
                        this.data.lineCount = pauseTime;
                    }
                }
            }
        } else {
            this.data.isRedundant = this.panel.enablePauseFrameCheck.isSelected();
            // On series B only the on/off state is recorded, and isOffloaded is always true.
            this.data.isOffloaded = true;
        }
        return isValuesSet;
    }

    @Override
    public boolean applyValues() {
        // Makes no changes and always reports success. validateValues is where data gets its
        // values.
        boolean isValuesSet = true;
        return isValuesSet;
    }

    @Override
    public String getHelpTopic() {
        return "cfg_physical_ifc";
    }
}
