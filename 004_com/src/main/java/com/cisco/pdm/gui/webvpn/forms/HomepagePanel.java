/*
 * Builds the homepage controls with absolute bounds. A Webpage Customization row holds its own
 * inherit box, a combo and a New button, and a Custom Homepage group box holds an inherit box, two
 * radio buttons and a protocol, "://" and URL row. The fields are package-private so other classes
 * in the package can read them; this class sets only text, positions and grouping.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class HomepagePanel extends JPanel {
    TitledGroupBox customHomepagePanel = new TitledGroupBox("Custom Homepage");
    /**
     * Holds the Use none and Specify URL buttons so that at most one of them is selected.
     */
    ButtonGroup homepageGroup = new ButtonGroup();
    JRadioButton useNoneButton = new JRadioButton();
    JCheckBox inheritCheckBox = new JCheckBox();
    JRadioButton specifyUrlButton = new JRadioButton();
    JComboBox protocolCombo = new JComboBox();
    JTextField urlField = new JTextField();
    JLabel schemeLabel = new JLabel();
    JLabel customizationLabel = new JLabel();
    JCheckBox customHomepageCheckBox = new JCheckBox();
    JComboBox homepageCombo = new JComboBox();
    JButton newButton = new JButton();

    public HomepagePanel() {
        // An exception while building is printed and swallowed, so it never escapes the
        // constructor.
        try {
            this.buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The customization row at y 50 is added straight to the panel, not to the group box,
        // which starts lower at y 100.
        this.customizationLabel.setText("Webpage Customization:");
        this.customizationLabel.setBounds(new Rectangle(15, 50, 145, 23));
        this.customHomepageCheckBox.setText("Inherit");
        this.customHomepageCheckBox.setBounds(new Rectangle(180, 50, 90, 23));
        this.homepageCombo.setBounds(new Rectangle(270, 50, 150, 23));
        this.newButton.setBounds(new Rectangle(450, 50, 90, 23));
        this.newButton.setText("New...");
        this.homepageGroup.add(this.useNoneButton);
        this.useNoneButton.setText("Use none");
        this.useNoneButton.setBounds(new Rectangle(18, 70, 130, 23));
        this.inheritCheckBox.setBounds(new Rectangle(5, 23, 147, 23));
        this.inheritCheckBox.setText("Inherit");
        this.specifyUrlButton.setBounds(new Rectangle(18, 47, 130, 25));
        this.specifyUrlButton.setText("Specify URL");
        this.homepageGroup.add(this.specifyUrlButton);
        // The combo, the "://" label and the URL field sit in one row beside Specify URL, at x
        // 160, 229 and 254; Use none is on the row below at y 70.
        this.protocolCombo.setBounds(new Rectangle(160, 48, 61, 23));
        this.urlField.setBounds(new Rectangle(254, 45, 270, 28));
        this.schemeLabel.setBounds(new Rectangle(229, 45, 18, 28));
        this.schemeLabel.setText("://");
        this.customHomepagePanel.add(this.inheritCheckBox, null);
        this.customHomepagePanel.add(this.specifyUrlButton, null);
        this.customHomepagePanel.add(this.protocolCombo, null);
        this.customHomepagePanel.add(this.schemeLabel, null);
        this.customHomepagePanel.add(this.urlField, null);
        this.customHomepagePanel.add(this.useNoneButton, null);
        this.add(this.customHomepagePanel, null);
        this.add(this.newButton, null);
        this.add(this.homepageCombo, null);
        this.add(this.customHomepageCheckBox, null);
        this.add(this.customizationLabel, null);
        this.customHomepagePanel.setBounds(new Rectangle(10, 100, 560, 105));
        this.setSize(new Dimension(580, 400));
        // The bounds above hold only because no layout manager is set.
        this.setLayout(null);
        this.setName("Homepage");
    }
}
