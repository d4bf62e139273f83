/*
 * Lays out two certificate-source sections with the same structure in one panel. The first is
 * titled by the constructor argument and the second is for the device's identity certificate. Each
 * section puts a file radio, path field and browse button in one row, with a paste radio above a
 * scrolled text area, and its own ButtonGroup makes the two radios exclusive. No listeners are
 * attached here; the package-private fields let other classes in the package read and wire the
 * controls.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * UI panel for the source of certificates. Displays a group of options to collect the certificate data for a root CA
 * certificate and the ASA's identity certificate.
 */
public class CertificateSourcePanel extends JPanel {
    JTextField rootFileField = new JTextField();
    ButtonGroup rootGroup = new ButtonGroup();
    JRadioButton rootFileButton = new JRadioButton("Install from a file:");
    JRadioButton rootPasteButton = new JRadioButton("Paste the certificate data in base-64 format:");
    JButton rootBrowseButton = new JButton("Browse");
    JTextArea rootCertArea = new JTextArea();
    JScrollPane rootCertScroll = new JScrollPane(rootCertArea);
    JPanel rootFilePanel = new JPanel();
    JPanel rootPastePanel = new JPanel();
    JTextField idFileField = new JTextField();
    ButtonGroup idGroup = new ButtonGroup();
    JRadioButton idFileButton = new JRadioButton("Install from a file:");
    JRadioButton idPasteButton = new JRadioButton("Paste the certificate data in base-64 format:");
    JButton idBrowseButton = new JButton("Browse");
    JTextArea idCertArea = new JTextArea();
    JScrollPane idCertScroll = new JScrollPane(idCertArea);
    WrappedLabel rootCertForm = new WrappedLabel();
    WrappedLabel idCertForm = new WrappedLabel();
    JPanel idFilePanel = new JPanel();
    JPanel idPastePanel = new JPanel();

    /**
     * Uses a fixed root certificate title for the first section.
     */
    public CertificateSourcePanel() {
        this("Root CA's Certificate");
    }

    public CertificateSourcePanel(String rootTitle) {
        // root certificate panel
        FormBuilder pf = new FormBuilder("indent, pref:grow", this, true);
        rootGroup.add(rootFileButton);
        rootGroup.add(rootPasteButton);
        rootFileField.setColumns(30);
        rootCertScroll.setPreferredSize(new Dimension(250, 100));
        // The file radio sits inside the row panel with its field and browse button, while the
        // paste radio goes on the outer form directly above its scroll panel.
        FormBuilder root = new FormBuilder("pref, lgap, pref, urgap, pref", rootFilePanel);
        root.addRow(rootFileButton, rootFileField, rootBrowseButton);
        // root is reused for the paste panel's builder; the first builder has already placed its
        // row in rootFilePanel.
        root = new FormBuilder("pref:grow", rootPastePanel);
        root.add(rootCertScroll);
        // setup the root cert panel
        pf.appendSeparator(rootTitle);
        pf.addComponent(rootFilePanel, 2);
        pf.addComponent(rootPasteButton, 2);
        pf.addGap(1);
        pf.addComponent(rootPastePanel, 2);
        pf.addBottomGap(1);
        // identity certificate panel
        idGroup.add(idFileButton);
        idGroup.add(idPasteButton);
        idFileField.setColumns(30);
        idCertScroll.setPreferredSize(new Dimension(250, 100));
        FormBuilder id = new FormBuilder("pref, lgap, pref, urgap, pref", idFilePanel);
        id.addRow(idFileButton, idFileField, idBrowseButton);
        id = new FormBuilder("pref:grow", idPastePanel);
        id.add(idCertScroll);
        // setup the id panel
        pf.appendSeparator("ASA's Identity Certificate");
        pf.addComponent(idFilePanel, 2);
        pf.addComponent(idPasteButton, 2);
        pf.addGap(1);
        pf.addComponent(idPastePanel, 2);
        pf.addBottomGap(1);
    }
}
