/*
 * Provides the IKEv2 wizard page that picks the AAA server group. A combo with a New... button
 * feeds a ServerGroupPage step, and selecting "LOCAL" switches the separators and card panel
 * between local-user and remote-server views. validatePage requires at least one
 * non-enable-password local user for LOCAL, or at least one server in the chosen group otherwise.
 * onLeave adds "aaa" to the group's web VPN authentication list.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.anyconnect.wizard.ServerListPanel;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AuthMethodsPage2 extends AbstractIkev2Page {

    private static final String TITLE = "Authentication Methods";
    private static final String DESCRIPTION = "The ASA only supports Radius authentication with Standards Based IKEv2 remote access connections";
    
    private ServerGroupPanel serverGroupPanel;
    
    public AuthMethodsPage2(RemoteAccessConfigurator context) {
        super(TITLE, DESCRIPTION, context);
    }

    @Override
    public JComponent createWizardContent() {
        // The panel is built here rather than in the constructor, because it needs the
        // configurator's context, and validatePage reads its combo afterwards.
        serverGroupPanel = new ServerGroupPanel(context.getContext());

        steps = new WizardStep[]{
                new com.cisco.pdm.anyconnect.wizard.ServerGroupPage(
                        context,
                        serverGroupPanel.serverGroupCombo,
                        serverGroupPanel.newServerButton),
        };
        return serverGroupPanel;
    }

    @Override
    public boolean validatePage() {
        // The base checks run first; a failure there stops the page before the server checks.
        if (!super.validatePage()) return false;

        // "LOCAL" is compared by string equality, so only that exact selection takes the
        // local-user branch.
        if ("LOCAL".equals(serverGroupPanel.serverGroupCombo.getSelectedItem())) {
            if (countLocalUsers() == 0) {
                MessageDialogs.showErrorAndFocus(serverGroupPanel,
                        serverGroupPanel.serverGroupCombo, 
                        "You must have at least one user defined.");                 
                return false;
            }
        } else { 
            // The test is <= 0 so the -1 returned for an empty selection also blocks the page.
            if (countServerGroupServers() <= 0) {
                MessageDialogs.showErrorAndFocus(serverGroupPanel, 
                        serverGroupPanel.serverGroupCombo, 
                        "You must have at least one server defined.");                 
                return false;
            }
        }
        return true;
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // This runs on every leave, after the base onLeave.
        context.getGroupName().getWebvpnAttributes().getAuthenticationList().add("aaa");
    }
    
    @Override
    public String helpContent() { return "vpn_wiz_ikev2_authentication_methods"; }

    private int countLocalUsers() {
        int count = 0;
        for (Object u : MainFrameController.currentDevice().getExtraSettings().getUserRegistry()) {
            // EnablePassword entries in the user registry are skipped, so only real user accounts
            // count.
            if (!(u instanceof EnablePassword))
                count++;
        }
        return count;
    }
    
    private int countServerGroupServers() {
        // Returning -1 lets validatePage treat no selection like a group with no servers.
        if (serverGroupPanel.serverGroupCombo.getSelectedItem() == null) return -1;
        return ServerListPanel.findProfile(
                serverGroupPanel.serverGroupCombo.getSelectedItem().toString()).getServerCount();
    }

    // Inner classes

    private static class ServerGroupPanel extends JPanel {
        JComboBox serverGroupCombo = new JComboBox();
        JButton newServerButton = new JButton("New...");
        private JComponent detailsSeparator;
        private JComponent localUsersSeparator;

        ServerGroupPanel(ManagerApplet mgr) {
            ExtendedFormBuilder builder = new ExtendedFormBuilder(
                    "pref, lgap, pref, rgap, pref, filler", this);
            builder.appendLabelledLinePair(
                    "AAA Server Group:", serverGroupCombo, newServerButton);
            detailsSeparator = builder.appendSeparator("AAA Server Group Details");
            localUsersSeparator = builder.appendSeparator("Local User Database Details");
            builder.appendLineWithSpan(createCardPanel(mgr), 6);
        }

        private JPanel createCardPanel(ManagerApplet mgr) {
            final CardLayout cards = new CardLayout();
            final JPanel cardPanel = new JPanel(cards);
            // The card panel is built with the server list bound to the same combo, so it follows
            // the selected group.
            cardPanel.add(new ServerListPanel(serverGroupCombo, mgr), "Remote");

            serverGroupCombo.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Only SELECTED events switch views. The two separators are toggled opposite
                    // each other, so just one heading shows.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        boolean local = "LOCAL".equals(serverGroupCombo.getSelectedItem());
                        String name = local ? "Local" : "Remote";
                        cards.show(cardPanel, name);
                        detailsSeparator.setVisible(!local);
                        localUsersSeparator.setVisible(local);
                    }
                }
            });
            return cardPanel;
        }
    }
}
