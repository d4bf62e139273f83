/*
 * Builds the NAT exempt page: a NatExemptPanel holds an exempt checkbox, an inside interface combo
 * and a local network editor, and its fields are handed to two wizard steps that share the
 * RemoteAccessConfigurator. Toggling the checkbox shows or hides the details and enables or
 * disables both fields. LocalNetworkStep reads that enabled state to decide whether it validates
 * and stores a parsed network or stores null.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.b.ab.i.site2site.InsideInterfaceStep;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Exempts the VPN traffic from address translation (the AnyConnect wizard's NAT exempt page).
 */
public class NatExemptPage extends AbstractIkev2Page
{
    private static final String TITLE = "NAT Exempt";

    private static final String DESCRIPTION = "If network address translation is enabled on the ASA, "
            + "the VPN traffic must be exempt from this translation.";

    public NatExemptPage(RemoteAccessConfigurator context)
    {
        super(TITLE, DESCRIPTION, context);
    }

    @Override
    public JComponent createWizardContent()
    {
        // The panel needs the ManagerApplet, which the configurator supplies, to build its
        // ServiceEditor.
        NatExemptPanel panel = new NatExemptPanel(context.getContext());
        // The interface step gets the checkbox as well as the combo, so it can see whether
        // exemption is on.
        addWizardStep(new InsideInterfaceStep(context, panel.exemptCheckBox, panel.interfaceField));
        addWizardStep(new LocalNetworkStep(context, panel.localNetworkField));
        updateContent();
        return panel;
    }

    @Override
    public String helpContent()
    {
        return "vpn_wiz_ikev2_nat_exempt";
    }

    /**
     * Stores the local network as the configurator's profile network (null while disabled).
     */
    private static class LocalNetworkStep extends WizardStep
    {
        private ServiceEditor serviceEditor;

        /**
         * The editor starts at the any-IPv4 network, so leaving the page untouched stores that
         * network.
         */
        LocalNetworkStep(RemoteAccessConfigurator context, ServiceEditor serviceEditor)
        {
            super(context);
            this.serviceEditor = serviceEditor;
            serviceEditor.setAddress(NetworkObject.ANY_IPV4);
        }

        @Override
        public void onLeave()
        {
            // Parses with the same argument as isValid, so an address that passed validation is
            // the one stored.
            AbstractNetworkObject network = null;
            if (serviceEditor.isEnabled())
                network = serviceEditor.parseAddress(1);
            ((RemoteAccessConfigurator) callback).setProfile(network);
        }

        @Override
        public boolean isValid()
        {
            // An unchecked exempt box disables the editor, and there is then nothing to check.
            if (!serviceEditor.isEnabled())
                return true;
            // The parsed value is discarded here; onLeave parses again when the page is left.
            try {
                serviceEditor.parseAddress(1);
            } catch (IllegalArgumentException e) {
                // The exception's own message is shown over the editor, and returning false keeps
                // the user on the page.
                JOptionPane.showMessageDialog(serviceEditor, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }
    }

    private static class NatExemptPanel extends JPanel
    {
        JCheckBox exemptCheckBox = new JCheckBox("Exempt VPN traffic from network address translation"); //$NON-NLS-1$

        InterfaceComboBox interfaceField = new InterfaceComboBox();

        ServiceEditor localNetworkField;

        NatExemptPanel(ManagerApplet applet)
        {
            localNetworkField = new ServiceEditor(applet);

            final JPanel details = buildDetailsPanel();

            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow", this);
            fb.appendLine(exemptCheckBox);
            fb.appendLine(details);

            // Selected before the listener is attached, so no event fires; details and fields keep
            // their default visible and enabled state, which matches a checked box.
            exemptCheckBox.setSelected(true);
            exemptCheckBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                    // Any state other than SELECTED, namely a deselect, hides the details and
                    // disables both fields.
                    boolean enable = evt.getStateChange() == ItemEvent.SELECTED;
                    details.setVisible(enable);
                    interfaceField.setEnabled(enable);
                    localNetworkField.setEnabled(enable);
                }
            });
        }

        private JPanel buildDetailsPanel()
        {
            // Four columns; each label's span of 3 covers the columns after the indent.
            ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, pref, lgap, pref");
            fb.indent();
            fb.appendLineWithSpan(new WrappingLabel("Inside Interface is the interface directly "
                    + "connected to your internal network."), 3);
            fb.appendLabelledLine("Inside Interface:", interfaceField); //$NON-NLS-1$
            fb.appendParagraphGap();
            fb.appendLineWithSpan(new WrappingLabel("Local Network is the network address(es) of the "
                    + "internal network that client can access."), 3);
            fb.appendLabelledLine("Local Network:", localNetworkField); //$NON-NLS-1$
            // Two paragraph gaps set the closing note further apart than the gaps between the
            // other blocks.
            fb.appendParagraphGap();
            fb.appendParagraphGap();
            fb.appendLineWithSpan(new WrappingLabel("The traffic between the client and internal "
                    + "network will be exempt from network address translation."), 3);
            return fb.getPanel();
        }
    }
}
