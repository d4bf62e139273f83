package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.vpn.sitetosite.GroupComboBox;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.pdm.ui.db.InterfaceComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This page allows the user to enable/disable some special features :
 *  + Inbound IPSEC sessions
 *  + PFS
 *  + NAT Exemption
 */
@SuppressWarnings("serial")
class MiscPage extends WizardPageBase {

    static final String TITLE = "Miscellaneous";

    static final String DESCRIPTION = "This step lets you configure some other important parameters.";

    // Dialog fields
    private MiscPanel miscPanel;

    MiscPage(Site2SiteContext wizard) {
        super(TITLE, DESCRIPTION, wizard);
    }

    @Override
    public JComponent createWizardContent() {
        miscPanel = new MiscPanel();

        // The step order follows the layout: bypass check, PFS radios with the group label and
        // selector, then NAT exemption with its interface selector.
        steps = new WizardStep[] {
            new BypassAclStep(wizard, miscPanel.inboundIpsecCheck),
            new RadioGroupBinding(wizard, miscPanel.disableRadio, miscPanel.enableRadio,
                                  miscPanel.dhGroupLabel, miscPanel.dhGroupSelector),
            new InsideInterfaceStep(wizard, miscPanel.exemptCheck, miscPanel.exemptHostSelector),
        };

        return miscPanel;
    }

    /**
     * This runs on every entry, so IKE version and access rule changes made on earlier pages are
     * picked up when returning here.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        // The exemption row is hidden when the access rule isAnyProtocol; the rule must already be
        // set on the context before this page is entered.
        ExtendedFormBuilder.setRowVisible(miscPanel.exemptCheck, !wizard.getProtectedNetworks().isAnyProtocol());
        // offer the advanced groups only when IKE version 2 alone is enabled
        miscPanel.dhGroupSelector.setAdvancedGroups(!wizard.isIkeV1Enabled() && wizard.isIkeV2Enabled());
    }

    @Override
    public String helpContent() {
        return "site2site_wiz_misc";
    }

    private static class MiscPanel extends JPanel {

        /**
         * This is the label text for the bypass check box.
         */
        final String inboundIpsecText = ""
            + "Enable inbound IPsec sessions to bypass interface access lists. "
            + "(Group policy authorization access lists still apply to the traffic.)";

        final String pfsText = ""
            + "Enable Perfect Forward Secrecy (PFS). If PFS is used, a new "
            + "Diffie-Hellman exchange is performed for each phase-2 negotiation. "
            + "It ensures that a session key derived from a set of long-term public "
            + "and private keys will not be compromised if one of the (long-term) "
            + "private keys is compromised in the future";

        // Checkbox to enable or disable the 'bypass' option
        WrappingCheckBox inboundIpsecCheck = new WrappingCheckBox(inboundIpsecText);

        // Radio buttons for the enabling and disabling Perfect Forward Serecy
        JRadioButton enableRadio = new JRadioButton("Enable");

        /**
         * Neither radio button is placed in the layout; they are set only by the PFS check box and
         * are handed to RadioGroupBinding.
         */
        JRadioButton disableRadio = new JRadioButton("Disable");

        // Control for selecting the Diffie-Hellman group
        GroupComboBox dhGroupSelector = new GroupComboBox();

        // A label for the Diffie hellman group
        JLabel dhGroupLabel = new JLabel("Diffie-Hellman Group:");

        // Check box which enforces the NAT exemption
        JCheckBox exemptCheck = new JCheckBox("Exempt ASA side host/network from address translation");

        // Selector enabled by the NAT exemption check box
        InterfaceComboBox exemptHostSelector = new InterfaceComboBox();

        MiscPanel() {

            // The bypass option, the PFS block and the NAT exemption block are stacked in one
            // growing column, separated by paragraph gaps.
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
            builder.appendLine(inboundIpsecCheck);
            builder.appendParagraphGap();
            builder.appendLine(createPfsPanel());
            builder.appendParagraphGap();
            builder.appendLine(createNatExemptPanel());

            // enable the 'bypass' option by default
            inboundIpsecCheck.setSelected(true);
        }

        private JPanel createPfsPanel() {
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow");
            // add the checkbox
            WrappingCheckBox pfsBox = new WrappingCheckBox(pfsText);
            builder.appendLine(pfsBox);
            // add the DH group panel
            builder.appendLine(createDhGroupPanel());
            // update the state of the radiobuttons on a selection
            pfsBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    // Only a state change fires this, and JRadioButtons start unselected, so
                    // neither radio is selected until the PFS box is first toggled.
                    if (event.getStateChange() == ItemEvent.SELECTED) {
                        enableRadio.setSelected(true);
                    } else {
                        disableRadio.setSelected(true);
                    }
                }
            });
            // return the result
            return builder.getPanel();
        }

        private JPanel createDhGroupPanel() {
            // The label sits in an indented column; the selector gets a fixed 50dlu width.
            ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, 50dlu");
            builder.indent();
            builder.appendLinePair(dhGroupLabel, dhGroupSelector);
            return builder.getPanel();
        }

        private JPanel createNatExemptPanel() {
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref");

            // The selector is only usable while the check box is selected; disabling it below
            // matches the check box starting unselected.
            builder.appendLinePair(exemptCheck, exemptHostSelector);
            // the selector is initially disabled
            exemptHostSelector.setEnabled(false);
            exemptCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    // Both SELECTED and DESELECTED events are handled, so the selector follows
                    // every toggle.
                    boolean enable = (event.getStateChange() == ItemEvent.SELECTED);
                    exemptHostSelector.setEnabled(enable);
                }
            });

            return builder.getPanel();
        }
    }
}
