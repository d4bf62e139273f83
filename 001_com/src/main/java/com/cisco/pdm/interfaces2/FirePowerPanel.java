/*
 * Builds the service-blade bootstrap page: an intro with a bypass checkbox, optional network
 * settings (IP, subnet mask, gateway) and a license agreement viewer with an accept button.
 * FirePowerStep drives it and must call setPage before build, because build and setFieldsEnabled
 * read the step's networkEnabled flag through the reference that setPage stores. The step fills
 * and reads the package-visible widgets directly.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class FirePowerPanel
        extends JPanel
        implements WizardPageHolder {
    private WizardPage wizardStep;
    /**
     * The same object as wizardStep, kept under its concrete type. It is null until setPage runs,
     * so calling build before that throws NullPointerException.
     */
    private FirePowerStep firePowerStep;

    /**
     * Kept as a field because the network and license sections append their panels to this builder
     * after the basic section creates it.
     */
    ExtendedFormBuilder layoutBuilder;
    JLabel basicTitleLabel;

    WrappingLabel introNote = new WrappingLabel("In order to establish proper connectivity with the ASA FirePOWER service blade, please enter all necessary information.\n\nNote: ASA FirePOWER-related configuration is intended for bootstrapping. Modifying an existing ASA FirePOWER configuration may lead to undesired results.");

    JCheckBox bypassCheckBox = new JCheckBox("Select to  Bypass ASA FirePOWER Configuration.");

    JPanel networkPanel = new JPanel();
    JLabel ipAddressLabel = new JLabel("IP Address:");
    JTextField ipAddressField = new JTextField();
    JLabel subnetMaskLabel = new JLabel("Subnet Mask:");
    SubnetMaskComboBox subnetMaskCombo = new SubnetMaskComboBox();
    JLabel gatewayLabel = new JLabel("Gateway:");
    JTextField gatewayField = new JTextField();

    JPanel licensePanel = new JPanel();
    MultilineLabel licenseNote = new MultilineLabel("Please read the following license agreement. You must accept the terms of this agreement before continuing the wizard.");
    JEditorPane licenseText = new JEditorPane();
    JScrollPane licenseScroll = new JScrollPane(licenseText);
    
    JRadioButton acceptCheckBox = new JRadioButton("I accept the agreement");

    /**
     * Order matters: the basic section creates layoutBuilder, which the other two sections append
     * to. With the step's networkEnabled at its default of true, the rows come out as basic,
     * network, license.
     */
    void build(){
        buildBasicSection();

        if (firePowerStep.isNetworkEnabled()) {
            buildNetworkSection();
        }

        buildLicenseSection();

        // Starts unbypassed, so the configuration fields begin in use.
        bypassCheckBox.setSelected(false);
    }

    private void buildBasicSection() {
        layoutBuilder = new ExtendedFormBuilder("pref, lgap, default:grow", this, true);

        // Heading
        basicTitleLabel = LabelFactory.createTitleLabel(" ASA FirePOWER Basic Configuration");
        layoutBuilder.unindent();
        layoutBuilder.appendLineWithSpan(basicTitleLabel, 5);
        layoutBuilder.indent();

        layoutBuilder.appendLineWithSpan(introNote, 3);
        layoutBuilder.appendLineWithSpan(bypassCheckBox, 3);
    }

    private void buildNetworkSection() {
        layoutBuilder.append(networkPanel, 3);
        // Four columns give label, gap, field and a growing filler, so the fields keep their
        // preferred width instead of stretching.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, default:grow", networkPanel, true);

        builder.appendSeparator("Network Settings");
        builder.append(ipAddressLabel);
        builder.appendLine(ipAddressField);
        builder.append(subnetMaskLabel);
        builder.appendLine(subnetMaskCombo);
        builder.append(gatewayLabel);
        builder.appendLine(gatewayField);

        // Tells the step that the network rows exist; validate and getSummary check this flag
        // before reading these fields.
        firePowerStep.setNetworkEnabled(true);
    }

    private void buildLicenseSection() {
        layoutBuilder.append(licensePanel, 3);
    	ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default:grow", licensePanel, true);

        builder.appendLineWithSpan(licenseNote, 3);
        // The license HTML is shown read-only in a 600 by 250 scroll area whose vertical bar stays
        // visible even when the text fits.
        licenseScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        licenseScroll.setPreferredSize(new Dimension(600, 250));
        licenseText.setEditable(false);
        licenseText.setContentType("text/html");

        builder.appendLineWithSpan(licenseScroll, 3);
        builder.append(acceptCheckBox);
    }

    @Override
    public void setPage(WizardPage wizard) {
        this.wizardStep = wizard;
        this.firePowerStep = (FirePowerStep) wizardStep;
    }

    @Override
    public WizardPage getPage() {
        return wizardStep;
    }

    public void setFieldsEnabled(boolean enabled) {

        // Does nothing unless the network section was built. The bypass checkbox itself is not
        // touched here, so the user can always clear the bypass again.
        if (firePowerStep.isNetworkEnabled()) {
            ipAddressLabel.setEnabled(enabled);
            ipAddressField.setEnabled(enabled);
            subnetMaskLabel.setEnabled(enabled);
            subnetMaskCombo.setEnabled(enabled);
            gatewayLabel.setEnabled(enabled);
            gatewayField.setEnabled(enabled);
            networkPanel.setEnabled(enabled);
            
            licenseNote.setEnabled(enabled);
            licenseText.setEnabled(enabled);
            acceptCheckBox.setEnabled(enabled);
            licensePanel.setEnabled(enabled);
        }


    }
}

