/*
 * Binds a group policy's smart tunnel host-list setting to a combo box of smart tunnel application
 * lists, plus an auto-start checkbox and an "all external applications" checkbox. The listeners
 * set in the constructor keep the three controls consistent as the user clicks: picking the
 * all-external box disables the list, and checking the enable box clears and locks the
 * all-external box. loadState and saveState move the mode ("auto-start", "enable" or "disable")
 * and the AllExternalApplications choice between the controls and a SmartTunnelSetting.
 * validateState blocks auto-start without a chosen list and only warns when no list is chosen.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.SmartTunnelSetting;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.vpn.ui.SmartTunnelListPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Smart tunnell policy panel
 * 
 * 
 */
public class SmartTunnelPolicyPanel extends AbstractComboBinding {
    /**
     * Set only when a real list or the all-external option is available. Saved as the mode
     * "auto-start" when it is enabled and selected.
     */
    private JCheckBox autoStartCheckBox;

    /**
     * Despite its name, this is the all-external-applications box. When it is selected, the list
     * is locked to "-- None --" and saveState writes AllExternalApplications.
     */
    private JCheckBox inheritCheckBox;

    /**
     * Keeps the user's auto-start choice while the box is disabled, so that re-enabling it
     * restores the choice instead of leaving it cleared.
     */
    private boolean rememberedAutoStart = false;

    /** 
     * Construcsts the panel.
     * @param enabledCheckBox enabled checkbox
     * @param appList application list
     * @param manageButton  application list page
     * @param autoStartCheckBox auto start checkbox
     * @param inheritCheck all external applications checkbox
     * @param apl applicaiton life cycle interface 
     */
    public SmartTunnelPolicyPanel(final JCheckBox enabledCheckBox, final JComboBox appList, final JButton manageButton,
            final JCheckBox autoStartCheckBox, final JCheckBox inheritCheck, final ManagerApplet apl) {
        super(enabledCheckBox, appList, manageButton, apl);
        this.autoStartCheckBox = autoStartCheckBox;
        this.inheritCheckBox = inheritCheck;
        // Any change of list selection re-evaluates whether auto-start may be used, since choosing
        // "-- None --" can remove its only reason.
        appList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshAutoStartState();
            }
        });
        this.inheritCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Choosing all external applications replaces a specific list. So the combo is
                // reset to index 0 ("-- None --") and locked, and the enable box is cleared.
                if (inheritCheckBox.isSelected()) {
                    appList.setEnabled(false);
                    appList.setSelectedIndex(0);
                    enabledCheckBox.setSelected(false);
                } else {
                    appList.setEnabled(true);
                }
                // Auto-start is enabled directly here, not through setAutoStartEnabled, so
                // rememberedAutoStart is not restored on this path.
                autoStartCheckBox.setEnabled(true);
            }
        });
        enabledCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The enable box and the all-external box exclude each other. Checking it clears
                // and locks the all-external box and turns off auto-start, remembering its state
                // for when the box is unchecked.
                if (enabledCheckBox.isSelected()) {
                    inheritCheckBox.setEnabled(false);
                    inheritCheckBox.setSelected(false);
                    setAutoStartEnabled(false);
                } else {
                    inheritCheckBox.setEnabled(true);
                    setAutoStartEnabled(true);
                }
            }
        });
    }

    @Override
    protected boolean validateState(final Setting setting) {
        // Checks run only when the setting is not inherited and the all-external box is shown.
        if (!inheritBox.isSelected() && inheritCheckBox.isVisible()) {
            // Stays -1 while the combo is disabled, and -1 is treated like index 0, "-- None --".
            // Example: all-external unchecked, combo at index 0 and auto-start checked gives the
            // error and false.
            int appSelectedIndex = -1;
            if (comboBox.isEnabled()) {
                appSelectedIndex = comboBox.getSelectedIndex();
            }
            if (autoStartCheckBox.isSelected() && !inheritCheckBox.isSelected() && (appSelectedIndex == -1 || appSelectedIndex == 0)) {
                JOptionPane.showMessageDialog(DeviceContext.sessionLabel(), "Smart Tunnel Application should have an application list for the option '"
                        + autoStartCheckBox.getText() + "'", "Smart Tunnel Application", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // Without a list or all-external the setting is still accepted: the dialog only warns,
            // and the method falls through to return true.
            if (!inheritCheckBox.isSelected() && (appSelectedIndex == -1 || appSelectedIndex == 0)
                    && inheritBox.isVisible() && !inheritBox.isSelected()) {
                JOptionPane.showMessageDialog(DeviceContext.sessionLabel(), "Smart Tunnel Application should either be inherited or have a selected application list. If not, it will be disabled.", "Smart Tunnel Application",
                        JOptionPane.WARNING_MESSAGE);
            }
        }

        return true;
    }

    @Override
    protected void loadState(final Setting setting) {
        super.loadState(setting);
        // Runs after the base load so that it sees the loaded combo selection when deciding
        // whether auto-start is enabled.
        refreshAutoStartState();
        if (setting.isInherited()) {
            inheritCheckBox.setEnabled(false);
            autoStartCheckBox.setEnabled(false);
            return;
        }
        // A non-inherited setting must be a SmartTunnelSetting, or this cast throws.
        SmartTunnelSetting settings = ((SmartTunnelSetting) setting);
        // When auto-start is disabled its checkbox is left untouched, keeping the state that
        // setAutoStartEnabled stored or cleared.
        if (autoStartCheckBox.isEnabled()) {
            autoStartCheckBox.setSelected("auto-start"
                    .equals(settings.getMode()));
        }
        String application = settings.getApplication();
        // A null application leaves the all-external box as it was. Otherwise the setting's
        // all-external flag is derived from the stored name before the box mirrors it.
        if (application != null) {
            settings.setAllExternal(application
                    .equals("AllExternalApplications"));
            inheritCheckBox.setSelected(settings.isAllExternal());
        }
        comboBox.setEnabled(!inheritCheckBox.isSelected());
    }

    @Override
    protected void saveState(final Setting setting) {
        super.saveState(setting);
        if (inheritBox.isSelected()) {
            return;
        }
        SmartTunnelSetting settings = ((SmartTunnelSetting) setting);
        // Maps the checkbox to a mode. Enabled and selected gives "auto-start", enabled and
        // unselected gives "enable", and disabled gives "disable", whatever its selection.
        String autoStartStr = autoStartCheckBox.isEnabled() ? autoStartCheckBox.isSelected()
                ? "auto-start"
                : "enable"
                : "disable";
        settings.setMode(autoStartStr);
        // When this box is unselected, the application value is whatever the base save wrote from
        // the combo.
        if (inheritCheckBox.isSelected()) {
            settings.setString("AllExternalApplications");
            settings.setAllExternal(true);
        }
    }

    @Override
    protected Setting selectState(final Object source) {
        return getSettings(source).getHostList();
    }

    @Override
    protected void reloadItems() {
        comboBox.removeAllItems();
        // Index 0 is reserved for "-- None --". The index checks elsewhere rely on this, where
        // index > 0 means a real list.
        comboBox.addItem("-- None --");
        for (Enumeration e =
                MainFrameController.currentDevice().getWebvpnConfig().getApplications()
                        .getKeyEnumeration(); e.hasMoreElements();) {
            String appName = e.nextElement().toString();
            // AllExternalApplications is offered through its own checkbox, so it is kept out of
            // the list.
            if (!appName.equals("AllExternalApplications")) {
                comboBox.addItem(appName);
            }
        }
    }

    private void refreshAutoStartState() {
        // The && binds tighter than ||. Auto-start is allowed when the all-external box is
        // enabled, or when the combo is enabled with a real list (index > 0) selected.
        setAutoStartEnabled(inheritCheckBox.isEnabled()
                || comboBox.isEnabled() && comboBox.getSelectedIndex() > 0);
    }

    private void setAutoStartEnabled(boolean enabled) {
        if (enabled) {
            // The remembered value is restored only on a disabled-to-enabled change. Repeated
            // enable calls therefore keep the current selection.
            if (!autoStartCheckBox.isEnabled()) {
                autoStartCheckBox.setSelected(rememberedAutoStart);
            }
        } else {
            rememberedAutoStart = autoStartCheckBox.isSelected();
            autoStartCheckBox.setSelected(false);
        }
        autoStartCheckBox.setEnabled(enabled);
    }

    @Override
    protected Object pickItem(final Object oldItem) {
        // oldItem must not be null, since it is converted to a string to preselect the list in the
        // chooser.
        return SmartTunnelListPage.selectItem(getContext(), oldItem.toString());
    }
}
