package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * View of AnyConnectProfilePanel: the profile name and usage combos and the view button. The usage
 * rows (service type, description) come from the profile editor plug-in.
 */
class AnyConnectProfilePanel2 extends JPanel {

    JComboBox profileNameCombo = new JComboBox();
    JComboBox profileUsageCombo = new JComboBox();
    JButton viewProfileButton = new JButton("View XML Content");
    /**
     * One row per usage: [0] the service type the profile XML names, [1] its display name.
     */
    String[][] profiles;

    AnyConnectProfilePanel2(AnyConnectInterface service) {
        String[] types = service == null ? new String[0] : service.getAvailableServiceTypes();
        profiles = new String[types.length][];
        for (int i = 0; i < types.length; i++) {
            profiles[i] = new String[] { types[i], service.getServiceTypeDescription(types[i]) };
            profileUsageCombo.addItem(profiles[i][1]);
        }
        profileUsageCombo.setSelectedIndex(-1);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this);
        builder.appendLabelledLine("Profile Name:", profileNameCombo);
        builder.appendLabelledLine("Profile Usage:", profileUsageCombo);
        builder.append(viewProfileButton);
    }

    void setUsageEnabled(boolean enabled) {
        profileUsageCombo.setEnabled(enabled);
    }

    void setViewButtonText(String text) {
        viewProfileButton.setText(text);
    }
}
