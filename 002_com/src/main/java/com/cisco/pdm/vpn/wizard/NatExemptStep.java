/*
 * Builds the step that exempts VPN traffic from address translation. The step shows a checkbox and
 * a details panel holding an inside-interface selector and a local-network address field.
 * createWizardContent passes the checkbox and selector to a NatExemptionStep page and the address
 * field to a NatLocalNetworkStep page, in that order. The checkbox starts selected. Its listener
 * shows or hides the details panel and enables or disables both inputs together.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.site2site.wizard.NatExemptionStep;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.InterfaceSelector;
import com.cisco.pdm.ui.widgets.wizard.WizardPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

class NatExemptStep extends VpnWizardStep
{
    static final String TITLE = "NAT Exempt";
    static final String DESCRIPTION =  "If network address translation is enabled on the ASA, the VPN traffic must be exempt " +
            "from this translation.";


    NatExemptStep( VpnWizard wizard )
    {
        super(TITLE, DESCRIPTION, wizard);
    }

    @Override
    public JComponent createWizardContent()
    {
        NatExemptPanel panel = new NatExemptPanel(wizard.getConfigContext() );
        // The pages are given the panel's own widget objects, so they work with whatever the user
        // entered on this panel.
        wizardPages = new WizardPage[]{
                new NatExemptionStep( wizard, panel.exemptCheck, panel.insideInterfaceSelector),
                new NatLocalNetworkStep( wizard, panel.localNetworkSelector )
        };
        return panel;
    }

    @Override
    public String getWizardId()
    {
        return "anyconnect_wiz_nat_exempt";
    }

    private static class NatExemptPanel extends JPanel
    {
        JCheckBox exemptCheck = new JCheckBox("Exempt VPN traffic from network address translation");
        InterfaceSelector insideInterfaceSelector = new InterfaceSelector();

        /**
         * The address field needs the config context, so it is created in the constructor rather
         * than at its declaration.
         */
        private AddressField2 localNetworkSelector;

        NatExemptPanel( ManagerApplet context )
        {
            // This must run before buildDetailsPanel, which places the field in the form.
            localNetworkSelector = new AddressField2(context);
            final JPanel detailsPanel = buildDetailsPanel();
            FormBuilder formBldr = new FormBuilder( "pref:grow", this );
            formBldr.add( exemptCheck );
            formBldr.add( detailsPanel );

            // The checkbox is selected before the listener is attached, so this first change
            // triggers no listener call and the details start visible and enabled.
            exemptCheck.setSelected( true );
            exemptCheck.addItemListener( new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    // On DESELECTED the panel is hidden and both inputs are disabled. detailsPanel
                    // is declared final so this anonymous listener can use it.
                    boolean enable = e.getStateChange() == ItemEvent.SELECTED;
                    detailsPanel.setVisible( enable );
                    insideInterfaceSelector.setEnabled( enable );
                    localNetworkSelector.setEnabled( enable );
                }
            });

        }

        private JPanel buildDetailsPanel()
        {
            // There are four columns: indent, label, gap and field. Spanning 3 covers the three
            // columns after the indent.
            FormBuilder formBldr = new FormBuilder("indent, pref, lgap, pref" );
            formBldr.indent();
            formBldr.addSpanning(new WrappedLabel(
                    "Inside Interface is the interface directly connected to your internal network."), 3);
            formBldr.addLabeled("Inside Interface:", insideInterfaceSelector );
            formBldr.addSpanning(new WrappedLabel(
                    "Local Network is the network address(es) of the internal network that client can access."), 3);
            formBldr.addLabeled( "Local Network:", localNetworkSelector );
            formBldr.unindent();

           // This note is added after unindent, so it sits outside the indented block of inputs.
           formBldr.addSpanning(new WrappedLabel(
                    "The traffic between AnyConnect client and internal network will be exempt from network address translation."),3);

            return formBldr.getPanel();
        }

    }
}
