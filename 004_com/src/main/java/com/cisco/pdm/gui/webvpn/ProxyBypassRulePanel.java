/*
 * Lays out the proxy bypass rule form at fixed positions: an interface drop-down, a titled box
 * with the port and path-mask conditions, a scheme drop-down with a URL field, and the XML and
 * Hostname rewrite checkboxes. It holds no logic of its own; the widgets are package-private so
 * ProxyBypassRuleDialog in the same package can fill, read and listen to them.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;
import com.cisco.pdm.gui.widgets.ChoicePanel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 *  Panel for specifying a proxy bypass rule.
 */
public class ProxyBypassRulePanel extends JPanel {

    /**
     * Positions of portRadio, portField, pathMaskRadio and pathMaskField are relative to this box,
     * which has no layout manager.
     */
    TitledGroupBox conditionGroup = new TitledGroupBox();
    /**
     * Holds the port and path-mask radios so that selecting one deselects the other.
     */
    ButtonGroup conditionButtons = new ButtonGroup();
    JCheckBox xmlCheckBox = new JCheckBox();
    JCheckBox hostnameCheckBox = new JCheckBox();
    JLabel contentLabel = new JLabel();
    JLabel schemeSeparatorLabel = new JLabel();
    JTextField portField = new JTextField();
    JRadioButton pathMaskRadio = new JRadioButton();
    JTextField urlField = new JTextField();
    JRadioButton portRadio = new JRadioButton();
    JComboBox schemeCombo = new JComboBox();
    JLabel urlLabel = new JLabel();
    JTextField pathMaskField = new JTextField();
    JLabel descriptionLabel = new JLabel();
    JLabel interfaceLabel = new JLabel();
    ChoicePanel interfaceNameField =
        new ChoicePanel(false);

    public ProxyBypassRulePanel() {
        super();

        // Layout exceptions are printed and swallowed, which can leave a partly built panel.
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        conditionGroup.setLayout(null);
        conditionGroup.setTitle("Bypass Condition");
        // The box spans y=94 to 225, between the interface row at 53 and the URL row near 245.
        conditionGroup.setBounds(new Rectangle(18, 94, 418, 131));
        pathMaskField.setBounds(new Rectangle(128, 80, 270, 29));
        pathMaskField.setText("");
        urlLabel.setBounds(new Rectangle(18, 247, 39, 25));
        urlLabel.setText("URL:");
        urlLabel.setLocale(Locale.getDefault());
        // URL row left to right: label 18 to 57, scheme combo 62 to 127, the :// label 129 to 144
        // and the URL field 147 to 418.
        schemeCombo.setBounds(new Rectangle(62, 248, 65, 23));
        portRadio.setBounds(new Rectangle(9, 34, 62, 23));
        portRadio.setMinimumSize(new Dimension(85, 23));
        portRadio.setOpaque(true);
        portRadio.setMnemonic('0');
        portRadio.setText("Port:");
        urlField.setBounds(new Rectangle(147, 245, 271, 29));
        urlField.setText("");
        pathMaskRadio.setBounds(new Rectangle(9, 80, 118, 25));
        pathMaskRadio.setText("Path Mask:");
        portField.setBounds(new Rectangle(128, 31, 78, 28));
        portField.setText("");
        schemeSeparatorLabel.setBounds(new Rectangle(129, 249, 15, 20));
        schemeSeparatorLabel.setText("://");
        contentLabel.setText("Content to Rewrite:");
        contentLabel.setBounds(new Rectangle(18, 301, 121, 23));
        hostnameCheckBox.setActionCommand("");
        hostnameCheckBox.setBounds(new Rectangle(224, 297, 107, 30));
        hostnameCheckBox.setText("Hostname");
        xmlCheckBox.setBounds(new Rectangle(153, 296, 62, 32));
        xmlCheckBox.setText("XML");
        // The fixed 467 by 362 size is copied into the preferred size, so a container asking for
        // it gets these numbers even though no layout manager computes one.
        setSize(new Dimension(467, 362));
        setPreferredSize(getSize());
        setLayout(null);
        descriptionLabel.setText(
            "Specify proxy bypass rule conditions with minimum or no content rewriting.");
        descriptionLabel.setBounds(new Rectangle(18, 10, 428, 30));
        interfaceLabel.setText("Interface Name:");
        interfaceLabel.setBounds(new Rectangle(18, 54, 107, 23));
        interfaceNameField.setBounds(new Rectangle(144, 53, 140, 25));
        // Conditions go into the box and every other widget straight onto the panel; under a null
        // layout the null constraint carries no meaning.
        conditionGroup.add(portRadio, null);
        conditionGroup.add(portField, null);
        conditionGroup.add(pathMaskRadio, null);
        conditionGroup.add(pathMaskField, null);
        add(descriptionLabel, null);
        add(interfaceLabel, null);
        add(interfaceNameField, null);
        add(conditionGroup, null);
        add(urlLabel, null);
        add(schemeCombo, null);
        add(schemeSeparatorLabel, null);
        add(urlField, null);
        add(contentLabel, null);
        add(xmlCheckBox, null);
        add(hostnameCheckBox, null);

        // Neither radio is selected here; the dialog's setEntry picks the initial condition.
        conditionButtons.add(portRadio);
        conditionButtons.add(pathMaskRadio);
    }
}
