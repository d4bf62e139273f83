/*
 * Binds a tunnel group's SAML identity provider to a combo box. The combo lists a "--- None ---"
 * placeholder at index 0, then SAML server entries taken from the device's WebVPN configuration.
 * readFromPolicy selects the stored provider, adding it when it is missing, and writeToPolicy
 * stores the selected name, or null when the placeholder is chosen. The new button opens the SSO
 * server list dialog, refreshes the list, and reselects the dialog's result.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.SamlServerEntry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.vpn.ui.SsoServerListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;

public class SamlPanel extends AbstractComponentRowEditor {
    protected final JComboBox samlServerBox;
    protected final JButton newSamlButton;

    public SamlPanel(JComboBox samlServerBox, JButton newSamlButton, ManagerApplet m_applet) {
        super(m_applet);
        this.samlServerBox = samlServerBox;
        // Clears any selection before the items are rebuilt.
        samlServerBox.setSelectedIndex(-1);
        this.newSamlButton = newSamlButton;

        addComponent(samlServerBox);
        addComponent(newSamlButton);

        refreshServers();

        // Added after refreshServers, so the selection events fired by the first fill do not reach
        // it.
        samlServerBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    String name = e.getItem().toString();
                    selectServer(name);
                }
            }
        });

        newSamlButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onNewSaml();
            }
        });

    }

    private SamlServerEntry selectServer(String name) {
        SamlServerEntry serverEntry = getServerConfig(name);
        return serverEntry;
    }

    private SamlServerEntry getServerConfig(String name) {
        // Looks up the entry by its key in the device's getProxyBypassList collection and casts it
        // to SamlServerEntry.
        return (SamlServerEntry) MainFrameController.currentDevice().getWebvpnConfig().getProxyBypassList().getEntry(name);
    }

    private static String formatAttributes(SamlServerEntry serverEntry) {
        // Replaces each space in the name with ", ", so "a b" becomes "a, b".
        return serverEntry.getName().replaceAll(" ", ", ");
    }

    public void readFromPolicy(TunnelGroup policy) {
        String saml = policy.getWebvpnAttributes().getSamlIdentityProvider();

        samlServerBox.setSelectedItem(saml);

        if (policy.getWebvpnAttributes().getSamlIdentityProvider() != null) {
            // A stored provider that is not listed, for example one left out by refreshServers, is
            // appended so it can still be selected.
            if (((DefaultComboBoxModel) samlServerBox.getModel()).getIndexOf(saml) == -1) {
                samlServerBox.addItem(saml);
            }
            samlServerBox.setSelectedItem(saml);
        } else {
            // With no stored provider, the placeholder is selected.
            samlServerBox.setSelectedIndex(0);
        }
    }

    public void writeToPolicy(TunnelGroup policy) {
        // Index 0 is the placeholder and clears the provider. Any other index, including -1 for no
        // selection, stores the item text, or "" when nothing is selected.
        if (samlServerBox.getSelectedIndex() != 0) {
            String name = "";
            if (samlServerBox.getSelectedItem() != null) {
                name = samlServerBox.getSelectedItem().toString();
            }
            policy.getWebvpnAttributes().setSamlIdentityProvider(name);
            getServerConfig(name);
        } else {
            policy.getWebvpnAttributes().setSamlIdentityProvider(null);
        }
    }

    private void refreshServers() {
        samlServerBox.removeAllItems();
        // Always rebuilt with the placeholder first, because readFromPolicy and writeToPolicy
        // treat index 0 as "none".
        samlServerBox.addItem("--- None ---");
        for (Enumeration enumeration = MainFrameController.currentDevice().getWebvpnConfig().getProxyBypassList()
                .getKeyEnumeration(); enumeration.hasMoreElements();) {
            SamlServerEntry sso = getServerConfig((String) enumeration.nextElement());
            // only complete server entries are offered
            // (the entry's name is the IdP entity ID; the model keeps no separate sign-out flag,
            // a sign-out URL is optional)
            if (!sso.getName().isEmpty() && !sso.getSignInUrl().isEmpty() && !sso.getIdpTrustpoint().isEmpty()) {
                // Adds the entry's object key, which is the form getServerConfig looks entries up
                // by.
                samlServerBox.addItem(sso.getObjectKey());
            }
        }
    }

    private void onNewSaml() {
        String oldServer = "";

        if (samlServerBox.getSelectedItem() != null) {
            oldServer = samlServerBox.getSelectedItem().toString();
        }

        // Passes the current selection, or "" when there is none.
        String result = SsoServerListPanel.editSsoServers(getContext(), oldServer);
        refreshServers();
        // Selects the result only if the refreshed list contains it.
        for (int i = 0; i < samlServerBox.getItemCount(); ++i) {
            if (result.equals(samlServerBox.getItemAt(i))) {
                samlServerBox.setSelectedItem(result);
            }
        }
    }

    public String[] getKeywords() {
        return new String[]{"saml", "SAML"};
    }
}
