package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.DbAdapter;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * This panel is used to edit and manage a given TLS proxy configuration.
 *
 */
@SuppressWarnings("serial")
public class ProxyConfigForm extends JPanel
{
    /** Label for the name field. */
    JLabel nameLabel = new JLabel("TLS Proxy Name:");
	/** Name of the particular TLS proxy. */
	DbAdapter nameField = new DbAdapter();
    /** Label for the certificate field. */
    JLabel certNameLabel = new JLabel("Proxy Certificate Name:");
	/** Available certificate names for use by the TLS proxy as the server certificate. */
	JComboBox certCombo = new JComboBox();
    /** Button used to manage the certificates available to act as the proxy certificate. */
    JButton manageCertButton = new JButton("Manage...");
    /** Container for the issuer settings. */
    ButtonGroup issuerGroup = new ButtonGroup();
    /** Label for the issuer section. */
    JLabel issuerLabel = new JLabel("Local Dynamic Certificate Issuer:");
    /** Radio button used to select local CA server as the local issuer.  */
    JRadioButton caServerRadio = new JRadioButton("Certificate Authority Server");
    /** Button used to manage the CA server configuration. */
    JButton manageCaButton = new JButton("Manage...");
    /** Radio button used to select a certificate as a given local issuer. */
    JRadioButton certificateRadio = new JRadioButton("Certificate:");
    /** Combo box of available certificates that have been configured as local issuers. */
    JComboBox certificateCombo = new JComboBox();
    /** Button used to manage the certificates available to act as a local issuer. */
    JButton manageCertificateButton = new JButton("Manage...");
    /** Label for key pair section. */
    JLabel keyPairLabel = new JLabel("Local Dynamic Certificate Key Pair:");
    /** Label for key pair name field. */
    JLabel keyPairNameLabel = new JLabel("Key-Pair Name:");
    /** Combo box of available key pairs selected by user. */
    JComboBox keyPairCombo = new JComboBox();
    /** Button used to show the key-pair values. */
    JButton showKeyPairButton = new JButton("Show...");
    /** Button used to create a new key-pair for use. */
    JButton newKeyPairButton = new JButton("New...");
    /** Encapsulation of more options panel referring to available ciphers. */
    CollapsibleSection2 moreOptions = new CollapsibleSection2("More Options");
    /** Container panel for the cipher components. */
    JPanel optionsPanel = new JPanel();
    /** Encryption panel group box container. */
    TitledPanel encryptionPanel = new TitledPanel("Encryption (optional)");
    /** List containing the enabled cipher list. */
    EnhancedTable activeList = new EnhancedTable();
    /** List containing the cipher availabilities. */
    EnhancedTable availableList = new EnhancedTable();
    /** Container for the active ciphers list. */
    JScrollPane activeScroll = new JScrollPane(activeList);
    /** Container for the available ciphers list. */
    JScrollPane availableScroll = new JScrollPane(availableList);
    /** Button used to enable a selected item from the available ciphers list. */
    JButton addButton = new JButton("Add >>");
    /** Button used to disable a selected item of the active ciphers list. */
    JButton removeButton = new JButton("<< Remove");
    /** Button used to prioritize cipher list up. */
    JButton moveUpButton = new JButton("Move Up");
    /** Button used to prioritize cipher list down. */
    JButton moveDownButton = new JButton("Move Down");

    /**
     * This is the default constructor.
     */
    public ProxyConfigForm()
    {
        super();
        try
        {
            layoutComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is responsible for populating this form panel with the
     * appropriate components.
     *
     * @throws Exception if the given panel could not be built properly.
     */
    void layoutComponents() throws Exception
    {
        certCombo.setName(certNameLabel.getText());
        // A single ButtonGroup makes the two issuer radios mutually exclusive.
        issuerGroup.add(caServerRadio);
        issuerGroup.add(certificateRadio);
        nameField.setColumns(20);
        // Column 2's minimum is the wider of the two labels less 15, so both labels line up with
        // the fields. Example: widths 110 and 130 give "max(115;pref)".
        int certLength = Math.max(nameLabel.getPreferredSize().width,
            certNameLabel.getPreferredSize().width);
        // Ten columns. The spans used below (8, 7 and 10) are counted against them, so changing
        // the column count changes those spans.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, max(" +
            (certLength - 15) + ";pref),lgap, pref,urgap, pref,rgap," +
            "pref,lgap,pref:grow", this, true);

        builder.append(nameLabel, 2);
        builder.appendLine(nameField);

        builder.appendSeparator("Server Configuration");
        builder.append(certNameLabel, 2);
        builder.appendLinePair(certCombo, manageCertButton);

        builder.appendSeparator("Client Configuration");
        builder.appendLineWithSpan(issuerLabel, 8);
        builder.indent();

        // The radio spans three columns so the Manage button lines up with the column after it.
        builder.append(caServerRadio, 3);
        builder.appendLine(manageCaButton);
        builder.appendLineTriple(certificateRadio, certificateCombo, manageCertificateButton);
        builder.appendParagraphGap();

        builder.unindent();
        builder.appendLineWithSpan(keyPairLabel, 7);
        builder.indent();
        builder.append(keyPairNameLabel, keyPairCombo, showKeyPairButton);
        builder.appendLine(newKeyPairButton);

        builder.unindent();

        // Both lists get the same preferred size and visible rows, so they appear equal in size.
        activeScroll.setPreferredSize(new Dimension(140, 100));
		availableScroll.setPreferredSize(new Dimension(140, 100));
		activeList.setVisibleRows(5);
		availableList.setVisibleRows(5);

		ButtonStackBuilder bsbAddRemove = new ButtonStackBuilder();
		bsbAddRemove.addGridded(addButton);
		bsbAddRemove.addRelatedGap();
		bsbAddRemove.addGridded(removeButton);

		ButtonStackBuilder butStBuilder = new ButtonStackBuilder();
		butStBuilder.addGridded(moveUpButton);
		butStBuilder.addRelatedGap();
		butStBuilder.addGridded(moveDownButton);

		// Seven columns: available list, add/remove stack, active list and move stack. Only the
		// two lists grow.
		ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder(
            "default:grow, rgap, pref,rgap,default:grow,rgap,pref", encryptionPanel, false);
		extendedFormBuilder.append(availableScroll, bsbAddRemove.getPanel(), activeScroll);
		extendedFormBuilder.appendLine(butStBuilder.getPanel());

        moreOptions.setContentPane(extendedFormBuilder.getPanel());
        // setCollapsed can be vetoed. A veto is ignored, so the section may stay expanded.
        try
        {
            moreOptions.setCollapsed(true);
        }
        catch (PropertyVetoException e) {}
    	builder.appendParagraphGap();

        // The span of 10 covers every column of the outer form.
        builder.appendLineWithSpan(moreOptions, 10);
        builder.appendParagraphGap();
    }
}
