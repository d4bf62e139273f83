/*
 * Binding between the post-login settings panel and the policy's SvcAsk setting. The panel has a
 * prompt row (no prompt or prompt user), a default row (download client or clientless portal), and
 * a timeout field. Toggling inheritance enables or disables the rows. Disabling a row records its
 * choice in a cache field and clears its radios, and enabling restores the cached choice.
 * saveState writes the three ask values only when the setting is not inherited. The client keyword
 * is "anyconnect" on IKEv2-capable devices and "svc" otherwise.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractCheckBoxBinding;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Controller for the post login settings page. The main complexity of this
 * controller is caching the settings for the radio groups that are moved in
 * and out of inheritance.
 */
public class SvcLoginController extends AbstractCheckBoxBinding {
    private PostLoginSettingsPanel panel;

    public SvcLoginController(PostLoginSettingsPanel panel,
            ManagerApplet context) {
        super(panel.inheritBox, context);
        this.panel = panel;

        // The groups make each pair exclusive and give reselectFromGroup a group to reach through
        // each button's model.
        ButtonGroup bg1 = new ButtonGroup();
        bg1.add(panel.noPromptRadio);
        bg1.add(panel.promptUserRadio);
        ButtonGroup bg2 = new ButtonGroup();
        bg2.add(panel.downloadClientRadio);
        bg2.add(panel.clientlessPortalRadio);

        panel.promptUserRadio.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                // A state change of 1 is ItemEvent.SELECTED, so the timeout row is enabled when
                // Prompt User becomes selected and disabled when it is deselected.
                setTimeoutRowEnabled(1 == evt.getStateChange());
            }

        });

        // Seeds the caches from the default policy, so the rows have values to restore even before
        // a non-inherited setting is loaded.
        loadTimeouts((WebVpnPolicy.SvcAskSetting)selectState(GroupPolicyList.DEFAULT_POLICY));
    }

    private void loadTimeouts(WebVpnPolicy.SvcAskSetting setting) {
        // Example: askFirst "none" with askDefault "svc" on a non-IKEv2 device gives no prompt and
        // download client; askDefault "webvpn" gives the portal.
        String clientValue = isIkev2() ? "anyconnect" : "svc";
        cachedNoneFlag = "none".equals(setting.getAskFirst());
        cachedClientFlag = clientValue.equals(setting.getAskDefault());
        cachedTimeout = setting.getAskTimeout();
    }

    protected Setting selectState(Object obj) {
        return getSettings(obj).getSvcAsk();
    }

    protected void onCheckChanged(boolean inherited) {
        // Inherited values are shown only as disabled, cleared rows; the rows are enabled only for
        // the policy's own value.
        setPromptRowEnabled(!inherited);
        setClientRowEnabled(!inherited);
    }

    protected void loadState(Setting state) {
        super.loadState(state);
        // An inherited state leaves the caches alone, so unticking Inherit later restores the
        // policy's previous values.
        if (!state.isInherited()) {
            loadTimeouts((WebVpnPolicy.SvcAskSetting)state);
        }
    
        onCheckChanged(state.isInherited());
    }

    public boolean validateState(Setting state) {
        // An empty field is allowed. Text that does not parse leaves seconds at 0, so "abc" fails
        // like "3", while "60" passes.
        String str = panel.secondsField.getText().trim();

        if(str.length() > 0) {
            int seconds = 0;

            try {
                seconds = Integer.parseInt(str);

            } catch(Exception e) {
            }

            if((seconds < 5) || (seconds > 120)) {
                showMessage("User selection timeout value can be empty or it should be within the range of 5 and 120 seconds.");
                panel.secondsField.selectAll();
                panel.secondsField.requestFocus();

                return false;
            }
        }
    
        return true;
    }

    protected void saveState(Setting state) {
        super.saveState(state);

        // While inherited, only the base binding's save runs, and the ask values are not touched.
        if(inheritBox.isSelected()) {
            return;
        }

        String firstAction;

        if(panel.noPromptRadio.isSelected()) {
            firstAction = "none";

        } else {
            firstAction = "enable";
        }

        String defaultAction;

        if(panel.downloadClientRadio.isSelected()) {
            defaultAction = (isIkev2() ? "anyconnect" : "svc");

        } else {
            defaultAction = "webvpn";
        }

        String seconds = panel.secondsField.getText().trim();

        // A blank timeout is stored as null; e.g. no prompt and download client on IKEv2 gives
        // ("none", "anyconnect", null).
        if(seconds.length() == 0) {
            seconds = null;
        }
    
        ((WebVpnPolicy.SvcAskSetting)state).setAskValues(firstAction, defaultAction, seconds);
    }

    private void setPromptRowEnabled(boolean b) {
        Component[] settingsWidgets = new Component[] {
            panel.postLoginSettingLabel, panel.noPromptRadio,
            panel.promptUserRadio
        };

        for(int i = 0; i < settingsWidgets.length; i++) {
            settingsWidgets[i].setEnabled(b);
        }

        // Enabling restores the cached choice, and selecting a radio fires the prompt listener,
        // which updates the timeout row.
        if(b) {
            if (cachedNoneFlag) {
                panel.noPromptRadio.setSelected(true);

            } else {
                panel.promptUserRadio.setSelected(true);
            }

        } else if(panel.noPromptRadio.isSelected()
                  || panel.promptUserRadio.isSelected()) {
        
            // Disabling records the current choice, then leaves neither radio selected;
            // deselecting Prompt User also fires the listener, which caches and clears the
            // timeout.
            cachedNoneFlag = panel.noPromptRadio.isSelected();
            reselectFromGroup(panel.noPromptRadio);
        }

        // When disabling with the seconds field already disabled, the call is skipped so the empty
        // field does not overwrite cachedTimeout.
        if(b || panel.secondsField.isEnabled()) {
            setTimeoutRowEnabled(panel.promptUserRadio.isSelected());
        }
    }
 
    private void setClientRowEnabled(boolean b) {
        Component[] settingsWidgets = new Component[] {
            panel.defaultSelectionLabel, panel.downloadClientRadio,
            panel.clientlessPortalRadio
        };

        for(int i = 0; i < settingsWidgets.length; i++) {
            settingsWidgets[i].setEnabled(b);
        }

        // Works like the prompt row, except that this row has no timeout to manage.
        if(b) {
            if(cachedClientFlag) {
                panel.downloadClientRadio.setSelected(true);
            } else {
                panel.clientlessPortalRadio.setSelected(true);
            }

        } else if(panel.downloadClientRadio.isSelected()
                  || panel.clientlessPortalRadio.isSelected()) {
        
            cachedClientFlag = panel.downloadClientRadio.isSelected();
            reselectFromGroup(panel.downloadClientRadio);
        }
    }
 
    private void setTimeoutRowEnabled(boolean b) {
        Component[] settingsWidgets = new Component[] {
            panel.userHasLabel, panel.secondsField, panel.secondsLabel
        };

        for(int i = 0; i < settingsWidgets.length; i++) {
            settingsWidgets[i].setEnabled(b);
        }
    
        JTextField f = panel.secondsField;

        // Enabling puts back the cached text, which may be null from the setting; disabling saves
        // the trimmed text and blanks the field.
        if(b) {
            f.setText(cachedTimeout);
            f.setToolTipText(TIMEOUT_TOOLTIP);

        } else {
            cachedTimeout = f.getText().trim();
            f.setText("");
            f.setToolTipText(null);
        }
    }

    // Clears the selection of the button's group by selecting and removing a temporary button
    private static void reselectFromGroup(JRadioButton target) {
        // The target must belong to a ButtonGroup, as the constructor arranges, and its model must
        // be a DefaultButtonModel. Removing the selected temporary button leaves the group with no
        // selection.
        DefaultButtonModel model =
            (DefaultButtonModel)target.getModel();

        ButtonGroup group = model.getGroup();
        JRadioButton temp = new JRadioButton();
        group.add(temp);
        temp.setSelected(true);
        group.remove(temp);
    }

    private static boolean isIkev2() {
        // The device's IKEv2 support decides between the "anyconnect" and "svc" keywords on both
        // load and save.
        return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
    }

    /**
     * The last non-inherited choices: no prompt, download client, and the timeout text.
     */
    private boolean cachedNoneFlag;
    private boolean cachedClientFlag;
    private String cachedTimeout;

    private static final String TIMEOUT_TOOLTIP = "Leave it blank if prompt is not to expire. Or a value between 5 and 120.";
}
