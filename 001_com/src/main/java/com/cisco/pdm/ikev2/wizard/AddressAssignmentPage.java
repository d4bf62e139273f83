/*
 * Builds a wizard page with two tabs, one per address family, each holding a pool combo, a New
 * button and a pool editor. createWizardContent creates the panel and registers one
 * AddressPoolPage step per tab, handing each step the same combo, button and editor the tab shows.
 * validatePage then checks the combo selections against those steps, so it needs
 * createWizardContent to have run first.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.addresspool.IpPoolEditor;
import com.cisco.pdm.anyconnect.wizard.AddressPoolPage;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.utils.SystemInfo;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * IPv4 and IPv6 client address pools (the AnyConnect wizard's address page).
 */
public class AddressAssignmentPage extends AbstractIkev2Page
{
    private static final String TITLE = "Client Address Assignment";

    private static final String DESCRIPTION = "This step allows you to create a new address pool or select an existing address pool "
            + "for IPv4 and IPv6. The clients will be assigned addresses from the pools when they connect.";

    private static final String HELP_TOPIC = "vpn_wiz_ikev2_ip_pools";

    /**
     * Null until createWizardContent runs; validatePage reads it without a null check.
     */
    private AddressPoolsPanel panel;

    public AddressAssignmentPage(RemoteAccessConfigurator context)
    {
        super(TITLE, DESCRIPTION, context);
    }

    @Override
    public JComponent createWizardContent()
    {
        panel = new AddressPoolsPanel(context.getContext());
        // steps[0] is the IPv4 pool, steps[1] the IPv6 pool.
        addWizardStep(new AddressPoolPage(context, panel.ipv4Panel.poolCombo, panel.ipv4Panel.newButton,
                panel.ipv4Panel.pool, 512, HELP_TOPIC));
        addWizardStep(new AddressPoolPage(context, panel.ipv6Panel.poolCombo, panel.ipv6Panel.newButton,
                panel.ipv6Panel.pool, 1024, HELP_TOPIC));
        updateContent();
        return panel;
    }

    @Override
    public String helpContent()
    {
        return "vpn_wiz_ikev2_addressing";
    }

    @Override
    public boolean validatePage()
    {
        int ipv4Index = panel.ipv4Panel.poolCombo.getSelectedIndex();
        int ipv6Index = panel.ipv6Panel.poolCombo.getSelectedIndex();

        // A non-zero selection in either combo must pass its own step; either pool is enough.
        if (ipv4Index != 0 && !steps[0].isValid())
            return false;
        if (ipv6Index != 0 && !steps[1].isValid())
            return false;
        // Once a non-zero selection has passed its own step check, the page is valid. For example,
        // IPv4 index 2 with a valid steps[0] and IPv6 index 0 returns true here.
        if (ipv4Index != 0 || ipv6Index != 0)
            return true;

        // Reached only when both combos sit at index 0, so the result depends only on the IPv4
        // step.
        return steps[0].isValid();
    }

    private static class AddressPoolsPanel extends JPanel
    {
        PoolPanel ipv4Panel;

        PoolPanel ipv6Panel;

        JTabbedPane tabs = new JideTabbedPane();

        AddressPoolsPanel(ManagerApplet applet)
        {
            // On macOS the plain Swing pane replaces the one from the field initializer before any
            // tab is added.
            if (SystemInfo.isMacOSX())
                tabs = new JTabbedPane();

            ipv4Panel = new PoolPanel(512, applet);
            ipv6Panel = new PoolPanel(1024, applet);

            tabs.addTab("IP v4 Address Pool", ipv4Panel);
            tabs.addTab("IP v6 Address Pool", ipv6Panel);
            tabs.setPreferredSize(new Dimension(550, 250));

            new ExtendedFormBuilder("pref", this).appendLine(tabs);
        }
    }

    private static class PoolPanel extends JPanel
    {
        JComboBox poolCombo = new JComboBox();

        JButton newButton = new JButton("New...");

        IpPoolEditor pool;

        PoolPanel(int addressFamily, ManagerApplet applet)
        {
            // This is the same editor instance that createWizardContent passes to the matching
            // AddressPoolPage.
            pool = new IpPoolEditor(addressFamily, applet, HELP_TOPIC);

            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, filler", this);
            fb.appendLabelledLinePair("Address Pool:", poolCombo, newButton); //$NON-NLS-1$
            fb.appendSeparator("    Details of the selected address pool"); //$NON-NLS-1$
            // A span of 6 covers every column spec given to this builder, so the editor spans the
            // full width.
            fb.appendLineWithSpan(pool.getComponent2(), 6);
        }
    }
}
