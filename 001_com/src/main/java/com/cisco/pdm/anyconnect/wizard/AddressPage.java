/*
 * Builds the wizard page where IPv4 and IPv6 client address pools are chosen or created, one tab
 * per family. createWizardContent builds the tabbed panel and pairs each tab's combo box, New
 * button and pool editor with a step. onEnter shows or hides the IPv6 tab from the profile's SSL
 * client flag, and validatePage then decides which of the two steps must be valid. Creation and
 * validation share the order of the steps array: IPv4 first, IPv6 second.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.addresspool.IpPoolEditor;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.utils.SystemInfo;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

class AddressPage extends WizardPageBase {
    static final String TITLE = "Client Address Assignment";

    static final String DESCRIPTION = "This step allows you to create a new address pool or select an existing address pool "
            + "for IPv4 and IPv6. The AnyConnect clients will be assigned addresses from the pools when they connect.\n"
            + "\nIPv6 address pool is only supported for SSL connection.";

    static final String HELP_TOPIC = "add_vpn_anyconnect_wizard_ip_pools";

    public AddressPage(RemoteAccessProfile site2site) {
        super(TITLE, DESCRIPTION, site2site);
    }

    @Override
    public JComponent createWizardContent() {
        AddressPoolsPanel panel = new AddressPoolsPanel(profile.getContext());

        // Index 0 must stay the IPv4 step and index 1 the IPv6 step, since validatePage reads them
        // by position; each step gets the same family value as the editor of its tab.
        steps = new WizardStep[] {
                new AddressPoolPage(profile, panel.ipv4Panel.poolCombo, panel.ipv4Panel.newButton,
                        panel.ipv4Panel.pool, 512, HELP_TOPIC),
                new AddressPoolPage(profile, panel.ipv6Panel.poolCombo, panel.ipv6Panel.newButton,
                        panel.ipv6Panel.pool, 1024, HELP_TOPIC) };

        return panel;
    }

    @Override
    public String helpContent() {
        return "anyconnect_wiz_addressing";
    }

    @Override
    public void onEnter() {
        // Runs on every entry, so turning the SSL client option off on an earlier page removes the
        // IPv6 tab before this page is shown.
        super.onEnter();
        ((AddressPoolsPanel) getWizardContent()).updateTabs(profile.isSslClient());
    }

    @Override
    public boolean validatePage() {
        AddressPoolsPanel panel = (AddressPoolsPanel) getWizardContent();

        // With SSL, either pool may be picked alone: IPv4 at index 0 and IPv6 at index 2 with a
        // valid IPv6 step returns true without checking the IPv4 step. Any non-zero index whose
        // step is invalid fails the page.
        if (profile.isSslClient()) {
            int ipv4Index = panel.ipv4Panel.poolCombo.getSelectedIndex();
            int ipv6Index = panel.ipv6Panel.poolCombo.getSelectedIndex();

            if (ipv4Index != 0 && !steps[0].isValid())
                return false;

            if (ipv6Index != 0 && !steps[1].isValid())
                return false;

            if (ipv4Index != 0 || ipv6Index != 0)
                return true;
        }

        // Reached without SSL, or with both combos at index 0; then only the IPv4 step decides.
        return steps[0].isValid();
    }

    private static class AddressPoolsPanel extends JPanel {
        PoolPanel ipv4Panel;

        PoolPanel ipv6Panel;

        JTabbedPane tabs = new JideTabbedPane();

        static final String IPV4_TAB_TITLE = "IP v4 Address Pool";

        static final String IPV6_TAB_TITLE = "IP v6 Address Pool";

        AddressPoolsPanel(ManagerApplet applet) {
            // The tab pane is swapped before any tab is added; swapping it later would drop the
            // tabs already added.
            if (SystemInfo.isMacOSX())
                tabs = new JTabbedPane();

            ipv4Panel = new PoolPanel(512, applet, HELP_TOPIC);
            ipv6Panel = new PoolPanel(1024, applet, HELP_TOPIC);

            tabs.addTab(IPV4_TAB_TITLE, ipv4Panel);
            tabs.addTab(IPV6_TAB_TITLE, ipv6Panel);
            tabs.setPreferredSize(new Dimension(550, 250));

            new ExtendedFormBuilder("pref", this).appendLine(tabs);
        }

        /**
         * @param enabled whether the IPv6 tab is shown
         */
        void updateTabs(boolean enabled) {
            // Tabs change only when the count differs, so repeated calls with the same flag never
            // add the IPv6 tab twice; the first tab is reselected in every case.
            int tabCount = tabs.getTabCount();

            if (enabled) {
                if (tabCount == 1)
                    tabs.addTab(IPV6_TAB_TITLE, ipv6Panel);
            } else {
                if (tabCount == 2)
                    tabs.removeTabAt(1);
            }

            tabs.setSelectedIndex(0);
        }
    }

    /**
     * Panel for ipv4/ip6 address pools
     */
    private static class PoolPanel extends JPanel {
        JComboBox poolCombo = new JComboBox();

        JButton newButton = new JButton("New...");

        IpPoolEditor pool;

        PoolPanel(int addressFamily, ManagerApplet applet, String helpTopic) {
            pool = new IpPoolEditor(addressFamily, applet, helpTopic);

            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this);
            fb.appendLabelledLinePair("Address Pool:", poolCombo, newButton); //$NON-NLS-1$
            fb.appendSeparator("    Details of the selected address pool"); //$NON-NLS-1$
            fb.appendLineWithSpan(pool.getComponent2(), 6);
        }
    }
}
