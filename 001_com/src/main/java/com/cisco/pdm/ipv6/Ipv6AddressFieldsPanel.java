/*
 * Builds an entry form for one IPv6 address: an address/prefix text field, a pool combo box and an
 * EUI 64 check box. The pool box is placed only when some mode is active and the panel is not
 * ipv6Only, and the check box whenever it is not ipv6Only. The combo box is always created, even
 * when it is not placed. setEnabled applies the same conditions when switching controls.
 */
package com.cisco.pdm.ipv6;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.addresspool.IpPoolComboBox;
import com.cisco.pdm.ui.MainFrameController;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class Ipv6AddressFieldsPanel extends JPanel {
    private static final String LENGTH_LABEL = "Address/Prefix Length";
    private static final String POOL_LABEL = "ASA Cluster IP Pool";
    private static final String EUI64_LABEL = "EUI 64";

    final JTextField addressField = new JTextField(20);
    final ExtendedFormBuilder layout;
    final IpPoolComboBox poolField;
    final JCheckBox eui64Box;

    /**
     * Fixed by the constructor, and decides which optional controls are laid out and switched by
     * setEnabled.
     */
    private boolean ipv6Only = false;

    public Ipv6AddressFieldsPanel(boolean ipv6Only) {
        super();
        this.eui64Box = new JCheckBox(EUI64_LABEL);
        poolField = new IpPoolComboBox(MainFrameController.getInstance2().getConfigModel(), 1024);
        this.ipv6Only = ipv6Only;
        layout = new ExtendedFormBuilder("pref, lgap, pref", this, true);
        layout.appendLabelledLine(LENGTH_LABEL + ":", addressField);

        if (AppState.isAnyMode() && !this.ipv6Only) {
            layout.appendLabelledLine(POOL_LABEL + ":", poolField);
        }
        if (!this.ipv6Only) {
            layout.appendLine(eui64Box);
        }
    }

    /**
     * The no-argument form shows the full set of controls.
     */
    public Ipv6AddressFieldsPanel() {
        this(false);
    }

    /**
     * Switches the child fields rather than the panel itself, since the superclass method is not
     * called.
     */
    public void setEnabled(boolean enabled) {
        addressField.setEnabled(enabled);
        if (!ipv6Only) {
            eui64Box.setEnabled(enabled);
        }
        if (AppState.isAnyMode() && !ipv6Only) {
            poolField.setEnabled(enabled);
        }
    }

}
