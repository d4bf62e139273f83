package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FtpPassiveConfig;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The FTP mode page (the "FTP Client" and system "FTP Mode" nodes): the passive check box of
 * FtpModePanel, bound to the device's FtpPassiveConfig ("ftp mode passive").
 */
public class ToggleSettingsPage extends PanelController implements ItemListener {
    private final FtpModePanel ftpModePanel = new FtpModePanel();

    public ToggleSettingsPage(TabPage host, ManagerApplet context) {
        super(host, context);
        ftpModePanel.passiveCheckBox.addItemListener(this);
    }

    /**
     * onOpen and onUpdate must use the same source: the system configuration in context mode,
     * otherwise the current device.
     */
    private FtpPassiveConfig getFtpPassiveConfig() {
        return MainFrameController.isContextMode()
                ? getContext().getDevice().getExtraSettings().getFtpPassiveConfig()
                : MainFrameController.currentDevice().getExtraSettings().getFtpPassiveConfig();
    }

    @Override
    public void onOpen() {
        ftpModePanel.passiveCheckBox.setSelected(getFtpPassiveConfig().isPassiveMode());
    }

    @Override
    public void onUpdate() {
        getFtpPassiveConfig().setPassiveMode(ftpModePanel.passiveCheckBox.isSelected());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Container createContent() {
        return ftpModePanel;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        // Any change to the check box enables the apply button.
        getApplyButton().setEnabled(true);
    }
}
