/*
 * Builds the page for exempting VPN traffic from address translation: a check box, and below it a
 * details panel with the inside interface combo box and a local network editor. The check box and
 * both widgets go to two steps that carry them into the profile. The check box starts selected.
 * Toggling it shows or hides the details and enables or disables both fields together.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.b.ab.i.site2site.InsideInterfaceStep;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

class NatExemptPage extends WizardPageBase {
    static final String TITLE = "NAT Exempt";

    static final String DESCRIPTION = "If network address translation is enabled on the ASA, "
            + "the VPN traffic must be exempt from this translation.";

    NatExemptPage(RemoteAccessProfile site2site) {
        super(TITLE, DESCRIPTION, site2site);
    }

    @Override
    public JComponent createWizardContent() {
        NatExemptPanel panel = new NatExemptPanel(profile.getContext());

        // The check box and interface combo box go to InsideInterfaceStep, and the local network
        // editor goes to DeviceCertPage.
        steps = new WizardStep[] { new InsideInterfaceStep(profile, panel.exemptCheckBox, panel.interfaceField),
                new DeviceCertPage(profile, panel.localNetworkField) };

        return panel;
    }

    @Override
    public String helpContent() {
        return "anyconnect_wiz_nat_exempt";
    }

    private static class NatExemptPanel extends JPanel {
        JCheckBox exemptCheckBox = new JCheckBox("Exempt VPN traffic from network address translation"); //$NON-NLS-1$

        InterfaceComboBox interfaceField = new InterfaceComboBox();

        private ServiceEditor localNetworkField;

        NatExemptPanel(ManagerApplet applet) {
            localNetworkField = new ServiceEditor(applet);

            // Built first because the listener below captures it as a final local.
            final JPanel details = buildDetailsPanel();

            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref:grow", this);
            fb.appendLine(exemptCheckBox);
            fb.appendLine(details);

            // Selected before the listener is added, so no event fires for the initial state; the
            // details start visible and the fields keep their default enabled state.
            exemptCheckBox.setSelected(true);
            exemptCheckBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                    // Deselecting hides the details and disables both fields, so they cannot
                    // change while the exemption is off.
                    boolean enable = evt.getStateChange() == ItemEvent.SELECTED;

                    details.setVisible(enable);
                    interfaceField.setEnabled(enable);
                    localNetworkField.setEnabled(enable);
                }
            });
        }

        private JPanel buildDetailsPanel() {
            // After the indent column, spans of 3 cover the label, gap and field columns, so the
            // wrapping notes take the full width.
            ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, pref, lgap, pref");
            fb.indent();
            fb.appendLineWithSpan(new WrappingLabel("Inside Interface is the interface directly "
                    + "connected to your internal network."), 3);
            fb.appendLabelledLine("Inside Interface:", interfaceField); //$NON-NLS-1$
            fb.appendParagraphGap();
            fb.appendLineWithSpan(new WrappingLabel("Local Network is the network address(es) of the "
                    + "internal network that client can access."), 3);
            fb.appendLabelledLine("Local Network:", localNetworkField); //$NON-NLS-1$
            fb.appendParagraphGap();
            fb.appendParagraphGap();
            fb.appendLineWithSpan(new WrappingLabel("The traffic between AnyConnect client and internal "
                    + "network will be exempt from network address translation."), 3);

            return fb.getPanel();
        }
    }
}
