/*
 * Builds the form for defining one public server: private interface, address and service, then
 * public interface and address, plus an optional public-service section. The constructor creates
 * every editor against the applet context, fills both interface combo boxes from the Firewall
 * singleton, wires the public-service checkbox and only then lays the panel out.
 * `newLayoutEnabled` is read once from a firewall feature flag and decides which pair of address
 * editors is placed and whether the options section exists at all. `serviceChanged` only records
 * that the checkbox was toggled; nothing in this file clears it.
 */
package com.cisco.pdm.b.publicserver;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PublicServerDetailsPanel extends JPanel {
    final InterfaceComboBox publicInterfaceField = new InterfaceComboBox();
    final InterfaceComboBox privateInterfaceField = new InterfaceComboBox();
    /**
     * Both the legacy and the new pair of address editors are always constructed, but
     * `buildLayout` places only one pair, chosen by `newLayoutEnabled`.
     */
    final ServiceEditor publicIpLegacyField;
    final ServiceEditor privateIpLegacyField;
    final ServiceEditor publicIpField;
    final ServiceEditor privateIpField;
    final ServiceComboBox privateServiceField;
    final ManagerApplet context;
    static final String DESCRIPTION = "Use this panel to define the server that you wish to expose to a public interface. You will need to specify the private interface and address of the server and the service to be exposed, and then the public interface, address and service that the server will be seen at.";
    private static final String SERVICE_NOTE = "<html>Public Service can only be predefined service of type TCP or UDP.<br>If Public Service is defined, the Private Service cannot contain<br>service object or object group but it can be predefined service.</html>";
    /**
     * Set to true by every toggle of the checkbox, on or off, and never reset within this class.
     */
    boolean serviceChanged = false;
    JCheckBox publicServiceCheckBox = new JCheckBox("Specify Public Service if different from Private Service.  This will enable the static PAT.");
    final JComponent optionsSeparator = DefaultComponentFactory.getInstance().createSeparator("Options");
    final ServiceComboBox publicServiceField;
    final JLabel publicServiceLabel = new JLabel("Public Service");
    final JLabel serviceHintLabel = new JLabel("(TCP or UDP service only)");
    /**
     * Field initializers run before the constructor body, so this is already set when
     * `buildLayout` reads it; the layout never changes afterwards.
     */
    boolean newLayoutEnabled = Firewall.getInstance().isFeatureEnabled(169);

    public PublicServerDetailsPanel(ManagerApplet context) {
        this.context = context;
        // These editors need the context, so they are created here after `context` is assigned
        // rather than as field initializers.
        this.publicIpLegacyField = new ServiceEditor(this.context);
        this.privateIpLegacyField = new ServiceEditor(this.context);
        this.publicIpField = new ServiceEditor(this.context);
        this.privateIpField = new ServiceEditor(this.context);
        this.privateServiceField = new ServiceComboBox(this.context);
        this.publicServiceField = new ServiceComboBox(this.context);
        this.publicInterfaceField.loadInterfaces(Firewall.getInstance());
        this.privateInterfaceField.loadInterfaces(Firewall.getInstance());
        this.publicServiceCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                Boolean enabled = Boolean.valueOf(PublicServerDetailsPanel.this.publicServiceCheckBox.isSelected());
                PublicServerDetailsPanel.this.publicServiceField.setEnabled(enabled.booleanValue());
                // Clearing on every toggle means a service chosen before the box is unchecked does
                // not linger in the disabled field.
                PublicServerDetailsPanel.this.publicServiceField.setSelectedItem("");
                PublicServerDetailsPanel.this.publicServiceLabel.setEnabled(enabled.booleanValue());
                PublicServerDetailsPanel.this.serviceHintLabel.setEnabled(enabled.booleanValue());
                PublicServerDetailsPanel.this.serviceChanged = true;
            }
        });
        // Layout runs last because it places the components created and wired above.
        buildLayout();
    }

    private void buildLayout() {
        // The outer builder is bound to this panel as a single growing column; `builder2` is a
        // nested label/field grid added to it as one line.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
        builder.appendLine(new WrappingLabel(DESCRIPTION));
        ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, lgap, pref:grow", true);
        builder2.appendLabelledLine("Private Interface:", this.privateInterfaceField);
        builder2.appendLabelledLine("Private IP Address:", this.newLayoutEnabled ? this.privateIpField : this.privateIpLegacyField);
        // The legacy layout labels the same combo box simply "Service:", since it has no separate
        // public service.
        builder2.appendLabelledLine(this.newLayoutEnabled ? "Private Service:" : "Service:", this.privateServiceField);
        builder2.appendLabelledLine("Public Interface:", this.publicInterfaceField);
        builder2.appendLabelledLine("Public IP Address:", this.newLayoutEnabled ? this.publicIpField : this.publicIpLegacyField);
        builder.appendLine(builder2.getPanel());
        // Only the new layout gets the options section; in the legacy layout the checkbox, public
        // service field and both labels stay off-screen.
        if (this.newLayoutEnabled) {
            JPanel panel;
            ExtendedFormBuilder builder3 = new ExtendedFormBuilder("pref, lgap, pref:grow", true);
            builder3.appendLine(this.publicServiceCheckBox);
            ExtendedFormBuilder builder4 = new ExtendedFormBuilder("pref, lgap, left:pref, lgap, pref", true);
            builder4.append(this.publicServiceLabel, this.publicServiceField);
            panel = new JPanel();
            // Axis 0 is `BoxLayout.X_AXIS`, so the hint label and the info button sit side by
            // side.
            panel.setLayout(new BoxLayout(panel, 0));
            panel.add(this.serviceHintLabel);
            panel.add(new InfoOverlayButton(SERVICE_NOTE, 2));
            builder4.appendLine(panel);
            builder.appendParagraphGap();
            builder.appendLine(this.optionsSeparator);
            builder.appendLine(builder3.getPanel());
            builder.appendLine(builder4.getPanel());
            builder.appendParagraphGap();
            this.privateServiceField.setEditorColumns(2047);
            this.publicServiceField.setEditorColumns(519);
            this.publicServiceField.setResetEnabled(true);
            // The checkbox already starts unselected, so this fires no item event and
            // `serviceChanged` stays false; the label and hint are therefore disabled explicitly.
            this.publicServiceCheckBox.setSelected(false);
            this.publicServiceLabel.setEnabled(false);
            this.serviceHintLabel.setEnabled(false);
        }
    }
}
