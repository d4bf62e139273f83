/*
 * Builds the wizard step where clients get their IPv4 and IPv6 address pools. The step shows two
 * tabs, and each tab holds a pool combo, a New button and a details panel. createWizardContent
 * builds the tabbed panel and wraps each tab's widgets in an AddressPoolPage, with IPv4 at index 0
 * of wizardPages and IPv6 at index 1. onEnter shows or hides the IPv6 tab from the wizard's SSL
 * flag. validate uses that same flag and the two combos' selected indices to decide which pages
 * must be valid.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.anyconnect.wizard.AddressPoolPage;
import com.cisco.pdm.anyconnect.wizard.RemoteAccessProfile;
import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.anyconnect.wizard.WizardPageBase;
import com.cisco.pdm.wizard.page.WizardStep;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.utils.SystemInfo;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

class AddressAssignmentStep extends WizardPageBase
{
    static final String TITLE = "Client Address Assignment";
    static final String HELP_TOPIC = "add_vpn_anyconnect_wizard_ip_pools";
    static final String DESCRIPTION = "This step allows you to create a new address pool or select an existing address pool for IPv4 and IPv6. The" +
            " AnyConnect clients will be assigned addresses from the pools when they connect.\n\n" +
            "IPv6 address pool is only supported for SSL connection.";

    /**
     * Constructor
     *
     * @param wizard the wizard that contains this step
     */
    public AddressAssignmentStep(RemoteAccessProfile wizard)
    {
        super(TITLE, DESCRIPTION, wizard);
    }

    @Override
    public JComponent createWizardContent()
    {
        AddressPoolsPanel panel = new AddressPoolsPanel(wizard.getConfigContext());

        // The order is fixed because validate reads wizardPages[0] as the IPv4 page and
        // wizardPages[1] as the IPv6 page. Each page receives the AddressPool that was already
        // built inside the matching tab panel, together with that panel's combo and button.
        wizardPages = new WizardStep[] {
                new AddressPoolPage(wizard, panel.ipv4Pool.poolCombo, panel.ipv4Pool.newPoolButton, panel.ipv4Pool.pool, 512, "add_vpn_anyconnect_wizard_ip_pools"),
                new AddressPoolPage(wizard, panel.ipv6Pool.poolCombo, panel.ipv6Pool.newPoolButton, panel.ipv6Pool.pool, 1024, "add_vpn_anyconnect_wizard_ip_pools"),
        };

        return panel;
    }

    @Override
    public String helpContent()
    {
        return "anyconnect_wiz_addressing";
    }

    @Override
    public void onEnter()
    {
        // The IPv6 tab is recomputed from the current SSL flag on every entry, so the tabs reflect
        // that flag each time the step is shown.
        super.onShow();
        ((AddressPoolsPanel) getWizardContent()).setIpv6Enabled( wizard.isSslEnabled() );
    }

    @Override
    public boolean validate()
    {
        AddressPoolsPanel content = (AddressPoolsPanel) getWizardContent();
        // Without SSL the IPv6 tab is removed, so only the IPv4 page decides.
        if( !wizard.isSslEnabled() )
            return wizardPages[0].isValid();
        // A page must be valid whenever its combo index is not 0. Example: sel4=0 and sel6=2 give
        // wizardPages[1].isValid() and leave IPv4 unchecked. sel4=1 and sel6=0 give
        // wizardPages[0].isValid().
        int sel4 = content.ipv4Pool.poolCombo.getSelectedIndex();
        int sel6 = content.ipv6Pool.poolCombo.getSelectedIndex();
        // with no pool selected on either tab, only the IPv4 page decides
        return !(sel4 != 0 && !wizardPages[0].isValid()) && !(sel6 != 0 && !wizardPages[1].isValid()) && (sel4 != 0 || sel6 != 0 || wizardPages[0].isValid());
    }

    private static class AddressPoolPanel extends JPanel
    {
        /**
         * The pool supplies the details panel shown under the combo, and the same object is handed
         * to this tab's AddressPoolPage.
         */
        AddressPool pool;
        JComboBox poolCombo = new JComboBox();
        JButton newPoolButton = new JButton("New...");
        AddressPoolPanel( int maskLimit, ManagerApplet context, String helpTopicId )
        {
            pool = new AddressPool( maskLimit, context, helpTopicId );
            // The columns are label, gap, combo, gap, button and filler, so the spanning width of
            // 6 lets the details panel cover the full row.
            FormBuilder formBldr = new FormBuilder(
                    "pref, lgap, pref, rgap, pref, filler", this);
            formBldr.addRow("Address Pool:", poolCombo, newPoolButton);
            formBldr.appendSeparator("    Details of the selected address pool");
            formBldr.addSpanning(pool.getDetailsPanel(), 6);
        }
    }

    private static class AddressPoolsPanel extends JPanel
    {
        /**
         * A JideTabbedPane is the default. On macOS it is swapped for a plain JTabbedPane in the
         * constructor, before any tab is added, so no tabs are lost.
         */
        JTabbedPane poolTabs = new JideTabbedPane();
        static final String IPV4_TAB_TITLE = "IP v4 Address Pool";
        static final String IPV6_TAB_TITLE = "IP v6 Address Pool";
        AddressPoolPanel ipv4Pool, ipv6Pool;

        AddressPoolsPanel( ManagerApplet context )
        {
            if( SystemInfo.isMacOSX() )
                poolTabs = new JTabbedPane();
            ipv4Pool = new AddressPoolPanel(512, context, HELP_TOPIC);
            ipv6Pool = new AddressPoolPanel(1024, context, HELP_TOPIC);
            poolTabs.addTab( IPV4_TAB_TITLE, ipv4Pool );
            poolTabs.addTab( IPV6_TAB_TITLE, ipv6Pool );
            poolTabs.setPreferredSize( new Dimension(550,250) );
            FormBuilder formBldr = new FormBuilder( "pref", this );
            formBldr.add( poolTabs );
        }

        /**
         * The tab count is the only record of whether the IPv6 tab is present. The checks keep a
         * second IPv6 tab from being added and keep the IPv4 tab from being removed. Index 1 is
         * always IPv6 because IPv4 is added first and is never removed.
         */
        void setIpv6Enabled( boolean enable )
        {
            int count = poolTabs.getTabCount();
            if( enable )
            {
                if( count == 1 )
                    poolTabs.addTab(IPV6_TAB_TITLE, ipv6Pool);
            }
            else
            {
                if( count == 2 )
                    poolTabs.removeTabAt( 1 );
            }
            // Selecting the first tab keeps the view off a tab that was just removed.
            poolTabs.setSelectedIndex( 0 );
        }

    }
}
