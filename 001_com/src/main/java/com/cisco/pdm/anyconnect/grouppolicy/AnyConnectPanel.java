/*
 * Lays out the AnyConnect access page inside a scroll pane and exposes its widgets through the
 * PrecedenceSettings getters, which the access-table code uses for binding. From top to bottom:
 * description, Access Interfaces (enable box, interface table with certificate and port buttons,
 * bypass panel), Login Page Setting, and Connection Profiles (button bar with search, a growing
 * profile table, then the group-URL precedence box). IKEv2 support, checked only while the layout
 * is built, adds wording to the description and a note above the interface table.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.authentication.ui.PrecedenceSettings;
import com.cisco.pdm.authentication.ui.ShutdownNoticePanel;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class AnyConnectPanel extends JScrollPane implements PrecedenceSettings {

    private EnhancedTable interfaceTable = new EnhancedTable();
    private HyperlinkLabel connectionProfileHelp = new HyperlinkLabel(
            "Connection profile (tunnel group) specifies how user is authenticated and other "
            + "parameters. You can configure the mapping from certificate to connection profile "
            + "<a href='Context!Configuration!Remote Access VPN!!Advanced!Certificate to AnyConnect "
            + "and Clientless SSL VPN Connection Profile Maps'>here</a>.");
    private EnhancedTable profileTable = new EnhancedTable();
    private JButton addButton = new JideButton("Add");
    private JButton deleteButton = new JideButton("Delete");
    private JButton editButton = new JideButton("Edit");
    private AllowProfileSelectPanel loginPageOptions = new AllowProfileSelectPanel();
    /**
     * Package-private so AnyConnectAccessTable can read this box directly and attach its enable
     * listener.
     */
    JCheckBox enableAnyConnectCheckBox = new JCheckBox("Enable Cisco AnyConnect VPN Client access on the interfaces selected in the table below");
    JButton portSettingsButton = new JButton("Port Settings ...");
    JButton deviceCertButton = new JButton("Device Certificate ...");
    ShutdownNoticePanel loginPageEditor = new ShutdownNoticePanel();

    WrappingCheckBox groupUrlPrecedenceCheckBox = new WrappingCheckBox("Let group URL take precedence if group URL and certificate map match different connection profiles. " +
"Otherwise, the connection profile that matches the certificate map will be used.");

    /**
     * A layout failure is printed and swallowed, so the panel may be left only partly built.
     */
    public AnyConnectPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        String ikev2Text = "";
        if (isIkev2Enabled()) {
            ikev2Text = "IPsec (IKEv2) tunnel as well as ";
        }
        String description = "The security appliance automatically deploys "
                + "the Cisco AnyConnect VPN Client to remote users upon "
                + "connection. The initial client deployment requires "
                + "end-user administrative rights. The Cisco AnyConnect VPN Client "
                + "supports " + ikev2Text + "SSL tunnel with "
                + "Datagram Transport Layer Security (DTLS) tunneling options.";
        WrappingLabel descriptionLabel = new WrappingLabel(description);

        JScrollPane profilePane = new JScrollPane(profileTable);
        JScrollPane interfacePane = new JScrollPane(interfaceTable);

        interfacePane.setPreferredSize(new Dimension(600, 100));
        profilePane.setPreferredSize(new Dimension(300, 100));

        //Interface Access builder
        ExtendedFormBuilder interfaceBuilder = new ExtendedFormBuilder( "pref, rgap, pref, filler");
        if (isIkev2Enabled()) {
            interfaceBuilder.appendLabel("SSL access must be enabled if you allow AnyConnect client to be launched " +
                    "from a browser (Web Launch) .", 4);
        }
        interfaceBuilder.appendLinePair(interfacePane,
                createCertButtons());
        interfaceBuilder.appendLineWithSpan(bypassPanel, 4);

        ExtendedFormBuilder interfaceCheckBoxBuilder = new ExtendedFormBuilder("pref");
        interfaceCheckBoxBuilder.appendLine(enableAnyConnectCheckBox);


        JPanel panel = new JPanel();
        setViewportView(panel);
        // One growing column on the panel that is the scroll viewport, so the whole page scrolls
        // as one.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", panel, true);

        builder.appendLine(descriptionLabel);
        builder.appendSeparator("Access Interfaces");
        builder.appendLine(interfaceCheckBoxBuilder.getPanel());
        builder.appendLine(interfaceBuilder.getPanel());

        builder.appendSeparator("Login Page Setting");
        builder.appendLine(loginPageOptions);
        builder.appendLine(loginPageEditor);

        builder.appendSeparator("Connection Profiles");
        builder.appendLine(connectionProfileHelp);
        builder.appendLine(createProfileButtons());
        builder.append(profilePane);
        // The row holding the profile table is made growable, so extra height goes to that table.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.nextLine();
        builder.appendLine(groupUrlPrecedenceCheckBox);
    }

    private JComponent createProfileButtons() {
        JPanel panel = new JPanel();
        panel.add(new ButtonToolBar(addButton, editButton, deleteButton));
        panel.add(new TableSearchBar(profileTable));
        ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
        return panel;
    }

    /**
     * Device-certificate and port-settings buttons are stacked with gridded, equal widths and a
     * related gap between them.
     */
    private Component createCertButtons() {
        ButtonStackBuilder builder = new ButtonStackBuilder();
        builder.addGridded(deviceCertButton);
        builder.addRelatedGap();
        builder.addGridded(portSettingsButton);
        return builder.getPanel();
    }

    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    /**
     * The view's "profile table" is the one AbstractGroupTablePanel gives the interface access
     * model (under Access Interfaces); getTable is the pane's own table, the connection profiles
     * with the Add/Edit/Delete bar.
     */
    @Override
    public EnhancedTable getProfileTable() {
        return interfaceTable;
    }

    @Override
    public EnhancedTable getTable() {
        return profileTable;
    }

    public JTextField getUnusedTextField() {
        return null;
    }

    @Override
    public JCheckBox getAllowProfileSelectBox() {
        // The profile-selection box comes from the login page options panel rather than from a
        // field here.
        return loginPageOptions.getAllowProfileSelectCheckBox();
    }

    private boolean isIkev2Enabled() {
        return TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
                TunnelGroup.Feature.IKEV2);
    }

    @Override
    public JButton getDeviceCertButton() {
        return deviceCertButton;
    }

    @Override
    public JButton getPortSettingButton() {
        return portSettingsButton;
    }

    @Override
    public ShutdownNoticePanel getShutdownNoticePanel() {
        return loginPageEditor;
    }

    @Override
    public JCheckBox getDropDownCheckBox() {
        // The drop-down box is the bypass panel's check box.
        return bypassPanel.getBypassCheckBox();
    }

    @Override
    public JCheckBox getFallbackBox() {
        // The fallback box is the group-URL precedence check box.
        return groupUrlPrecedenceCheckBox;
    }
}
