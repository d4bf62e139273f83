/*
 * Lays out, with absolute positions, a form for choosing where an APCF package comes from. One
 * option is a flash file path with Browse and Upload buttons. The other is a URL built from a
 * scheme combo, a "://" label and a host text field. The two source radio buttons share one
 * ButtonGroup, so at most one can be selected, and neither is selected when the panel is built.
 * The class only places widgets and attaches no listeners.
 */
package com.cisco.pdm.vpn.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FlashPackagePanel extends JPanel
{
    JLabel apcfLabel = new JLabel();
    JLabel pathLabel = new JLabel();
    JLabel urlLabel = new JLabel();
    JTextField pathField = new JTextField();
    JButton browseButton = new JButton();
    JButton uploadButton = new JButton();
    ButtonGroup sourceGroup = new ButtonGroup();
    JRadioButton flashRadio = new JRadioButton();
    JRadioButton urlRadio = new JRadioButton();
    JComboBox schemeCombo = new JComboBox();
    JLabel schemeSeparator = new JLabel();
    JTextField urlField = new JTextField();

    public FlashPackagePanel()
    {
        super();
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    private void buildLayout() throws Exception
    {
        // Copying the size into the preferred size lets a parent layout keep the panel at 540 by
        // 285 despite its null layout.
        this.setSize(new Dimension(540, 285));
        this.setPreferredSize(this.getSize());
        this.setLayout(null);
        apcfLabel.setText("Select a Application Profile Customization" +
                " Framework (APCF) package.");
        apcfLabel.setBounds(new Rectangle(14, 3, 430, 28));
        pathLabel.setText("Path:");
        pathLabel.setBounds(new Rectangle(37, 86, 64, 28));
        pathField.setText("");
        pathField.setBounds(new Rectangle(125, 86, 231, 28));
        browseButton.setBounds(new Rectangle(374, 86, 127, 30));
        browseButton.setText("Browse Flash...");
        uploadButton.setBounds(new Rectangle(374, 132, 127, 30));
        uploadButton.setText("Upload...");
        // A listener can tell the radios apart by action command. The URL radio sets none, so
        // Swing falls back to its text.
        flashRadio.setActionCommand("Flash file");
        flashRadio.setText("Flash file");
        flashRadio.setBounds(new Rectangle(13, 55, 91, 23));
        // The second setText replaces the first, so the button reads "URL".
        urlRadio.setText("Specify URL:");
        urlRadio.setText("URL");
        urlRadio.setBounds(new Rectangle(13, 170, 159, 21));
        // The scheme combo gets no items here; they must be supplied elsewhere before a scheme can
        // be chosen.
        schemeCombo.setBounds(new Rectangle(31, 210, 69, 28));
        schemeSeparator.setText("://");
        schemeSeparator.setBounds(new Rectangle(104, 211, 19, 26));
        urlField.setText("");
        urlField.setBounds(new Rectangle(125, 210, 373, 28));
        this.add(apcfLabel, null);
        this.add(flashRadio, null);
        this.add(pathLabel, null);
        this.add(pathField, null);
        this.add(browseButton, null);
        this.add(uploadButton, null);
        this.add(urlRadio, null);
        this.add(schemeCombo, null);
        this.add(urlLabel, null);
        this.add(schemeSeparator, null);
        this.add(urlField, null);

        // Grouping makes the radios mutually exclusive, but no initial selection is made.
        sourceGroup.add(urlRadio);
        sourceGroup.add(flashRadio);
    }
}
