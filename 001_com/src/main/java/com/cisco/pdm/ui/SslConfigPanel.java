/*
 * Lays out an SSL settings form inside a scroll pane. The form holds help text, minimum server and
 * client version combos, optional Diffie-Hellman and ECDH group combos, either a version panel
 * with an SNI certificate list or a legacy panel, and an interface certificate table with fallback
 * certificate and timeout fields. The constructor creates every component first because
 * buildLayout places them. buildLayout assembles two sub-panels with their own builders and adds
 * them to a main builder whose panel becomes the viewport's view. Device feature checks made
 * during layout decide which rows appear.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.swing.forms.RowSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SslConfigPanel extends JScrollPane {

    //help text components
    WrappingLabel serverDescription;
    WrappingLabel certDescription;

    //certificate components
    EnhancedTable interfaceCertTable;
    JScrollPane interfaceCertScroll;
    JButton editCertButton;
    JComboBox fallbackCertBox;
    JTextField timeoutField;

    //core components
    JComboBox serverMinVersionBox;
    JComboBox clientMinVersionBox;
    public LegacyPanel legacyPanel;
    JComboBox dhGroupBox;
    JComboBox ecdhGroupBox;
    /**
     * After buildLayout completes, only one of sniPanel and legacyPanel is assigned, depending on
     * feature 249; the other stays null.
     */
    public SslVersionPanel sniPanel;

    //sni components
    ConfigTable certListTable;
    JScrollPane certListScroll;
    JButton addCertButton;
    JButton editCertListButton;
    JButton deleteCertButton;
    JButton editFallbackButton;


    /**
     * Sole constructor.
     */
    public SslConfigPanel() {
        super();

        serverDescription = new WrappingLabel();
        certDescription = new WrappingLabel();
        editFallbackButton = new JButton("Edit");
        interfaceCertTable = new EnhancedTable();
        interfaceCertScroll = new JScrollPane(interfaceCertTable);
        editCertButton = new JButton("Edit");
        serverMinVersionBox = new JComboBox();
        clientMinVersionBox = new JComboBox();

        dhGroupBox = new JComboBox();
        ecdhGroupBox = new JComboBox();
        fallbackCertBox = new JComboBox();
        timeoutField = new JTextField();


        certListTable = new ConfigTable();
        certListScroll = new JScrollPane(certListTable);
        addCertButton = new JButton("Add");
        editCertListButton = new JButton("Edit");
        deleteCertButton = new JButton("Delete");


        // If layout throws, the stack trace is printed and the panel keeps only the rows added
        // before the failure.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    void buildLayout() throws Exception {
        // Create the help text components
        serverDescription.setText("Configure SSL parameters.  These parameters affect ");
        certDescription.setText("Specify which certificates, if any, should be used for SSL authentication on each interface. " +
        "The fallback certificate will be used on interfaces not associated with a certificate of their own.");


        // Certificate Panel
        interfaceCertTable.setName("interface-specific certificates");

        // Create the certificate list panel
        ScrollPaneFormBuilder tb =
        new ScrollPaneFormBuilder(
                certListScroll, new JButton[] {addCertButton, editCertListButton, deleteCertButton});
        // tb is reassigned below for the interface certificate table, so this builder's panel must
        // be appended here, before the reassignment.
        tb.setGrowRow();
        FormBuilder certPanelBuilder =
        new FormBuilder("pref:grow", true);
        certPanelBuilder.append(tb.getPanel());

        // ... then fill in the interface certificate panel
        tb =
        new ScrollPaneFormBuilder(
                interfaceCertScroll, new JButton[] {editCertButton}, true);
        tb.setGrowRow();
        // A zero preferred width leaves the width to the layout, while 150 pixels sets the table's
        // preferred height.
        interfaceCertScroll.setPreferredSize(new Dimension(0, 150));
        // Six columns, so the span of 6 used below covers the whole row.
        FormBuilder interfaceCertPanelBuilder =
        new FormBuilder("pref, lgap, default, rgap, pref, filler", true);
        interfaceCertPanelBuilder.appendLineWithSpan(certDescription, 6);
        interfaceCertPanelBuilder.appendLabelLine("");
        interfaceCertPanelBuilder.append(tb.getPanel(), 6);
        // Marks the table row as growing, so extra vertical space goes to the certificate table.
        interfaceCertPanelBuilder.setCurrentRowSpec(RowSpecs.growDefaultRow);
        interfaceCertPanelBuilder.nextLine();

        interfaceCertPanelBuilder.appendLabelledLine(
                "Fallback Certificate:", fallbackCertBox);
        interfaceCertPanelBuilder.appendLabelledLinePair(
                "Forced Certification Authentication Timeout:",
                timeoutField, new JLabel("minutes"));
        timeoutField.setHorizontalAlignment(JTextField.TRAILING);


        // create a panel inside the scroll pane
        JPanel innerPanel = new JPanel();
        // The form is built on a plain inner panel that is set as the viewport's view, so the
        // whole form scrolls.
        getViewport().setView(innerPanel);

        // Now start creating the main panel by first adding the summary panel
        FormBuilder builder = new FormBuilder("pref, lgap, pref, filler", innerPanel);
        builder.setDefaultDialogBorder();

        // A span of 4 matches the four columns in the spec above, so the description takes the
        // full width.
        builder.appendLineWithSpan(serverDescription, 4);
        builder.appendParagraphGap();

        builder.appendLabelledLine(
                "The minimum SSL version for the security appliance to negotiate as a \"server\":", serverMinVersionBox);
        builder.appendLabelledLine(
                "The minimum SSL version for the security appliance to negotiate as a \"client\":", clientMinVersionBox);

        // Feature 249 gates both the Diffie-Hellman row and, further down, the choice between the
        // SNI layout and the legacy panel.
        if(MainFrameController.currentDevice().isFeatureEnabled(249))
            builder.appendLabelledLine(
                "Diffie-Hellman group to be used with SSL:", dhGroupBox);

        if(MainFrameController.currentDevice().isFeatureEnabled(286))
            builder.appendLabelledLine(
                "ECDH group to be used with SSL:", ecdhGroupBox);
        builder.appendSeparator("Encryption");

        // When the feature is on, the version panel and the SNI certificate list built earlier are
        // added. Otherwise legacyPanel takes their place and the certificate list panel is not
        // added.
        if (MainFrameController.currentDevice().isFeatureEnabled
                (249)) {
            sniPanel = new SslVersionPanel();
            builder.appendLineWithSpan(sniPanel, builder.getColumnCount());
			
			builder.appendSeparator("Server Name Indication (SNI)");
            builder.appendLineWithSpan(certPanelBuilder.getPanel(), builder
                    .getColumnCount());
        } else
        {
            legacyPanel = new LegacyPanel();
            builder.appendLineWithSpan(legacyPanel, builder.getColumnCount());
        }

        builder.appendSeparator("Certificates");
        builder.append(interfaceCertPanelBuilder.getPanel(),
                builder.getColumnCount());
        // The certificates section is the last row and grows to take up the remaining height.
        builder.setCurrentRowSpec(RowSpecs.growDefaultRow);
    }
}
