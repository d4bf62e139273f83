/*
 * Builds the traffic page, where the user enters the local and remote networks to protect. The
 * page creates a TrafficPanel holding two ServiceEditors and, depending on a device feature check,
 * an IPv4/IPv6 radio pair, then hands those controls to one NetworkSelectionStep that loads, saves
 * and validates them. The radio pair controls the value passed to both editors' setAddressTypes.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This is an extended step for the Site to Site wizard
 */
@SuppressWarnings("serial")
class TrafficPage extends WizardPageBase {

    static final String TITLE = "Traffic to protect";

    static final String DESCRIPTION = "This step lets you identify the "
            + "local network and remote network between which "
            + "the traffic is to be protected using IPsec " + "encryption.";

    TrafficPage(Site2SiteContext wizard) {
        super(TITLE, DESCRIPTION, wizard);
    }

    @Override
    public JComponent createWizardContent() {
        // The editors are built from the wizard's context, so the panel must be created per wizard
        // instance.
        TrafficPanel panel = new TrafficPanel(wizard.getContext());

        // The radio buttons are passed to the step even when the panel does not show them.
        steps = new WizardStep[] { new NetworkSelectionStep(wizard, panel.ipv4Button, panel.ipv6Button,
                                                            panel.localNetwork, panel.remoteNetwork), };

        return panel;
    }

    /**
     * Extended traffic panel for the Site to Site Connection Setup Wizard.
     */
    private static class TrafficPanel extends JPanel {

        JRadioButton ipv4Button = new JRadioButton("IPv4");

        JRadioButton ipv6Button = new JRadioButton("IPv6");

        ServiceEditor localNetwork;

        ServiceEditor remoteNetwork;

        TrafficPanel(ManagerApplet manager) {
            localNetwork = new ServiceEditor(manager);
            remoteNetwork = new ServiceEditor(manager);

            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, filler", this);

            // When feature 225 is supported the radio panel is never added and both editors get
            // 1536 directly; otherwise the radio panel sets the value.
            if (MainFrameController.currentDevice().isFeatureSupported(225))
                setPrefixWidth(1536);
            else
                builder.appendLabelledLine("IP Address Type:", createIpTypePanel());
            builder.appendLabelledLine("Local Network:", localNetwork);
            builder.appendLabelledLine("Remote Network:", remoteNetwork);
        }

        /**
         * The ButtonGroup keeps exactly one of IPv4 and IPv6 selected once one is chosen.
         */
        private JPanel createIpTypePanel() {
            ButtonGroup group = new ButtonGroup();
            group.add(ipv4Button);
            group.add(ipv6Button);

            // toggle the prefixes
            ipv4Button.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    // Selecting IPv4 passes 512; deselecting it, which happens when IPv6 is
                    // chosen, passes 1536.
                    boolean ipv4Selected = (event.getStateChange() == ItemEvent.SELECTED);
                    setPrefixWidth(ipv4Selected ? 512 : 1536);
                }
            });

            // The listener is attached first, so this selection fires it and sets both editors to
            // 512 from the start.
            ipv4Button.setSelected(true);

            // return the panel
            ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref");
            builder.appendLinePair(ipv4Button, ipv6Button);

            return builder.getPanel();
        }

        /**
         * Both editors always receive the same value.
         */
        private void setPrefixWidth(int width) {
            localNetwork.setAddressTypes(width);
            remoteNetwork.setAddressTypes(width);
        }
    }

    @Override
    public String helpContent() {
        return "site2site_wiz_traffic";
    }

}
