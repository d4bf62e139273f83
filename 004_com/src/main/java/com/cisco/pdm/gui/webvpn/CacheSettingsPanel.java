/*
 * Builds a fixed-position form for cache settings: an intro line, an enable-cache check box, a
 * titled Parameters box with a compressed-content check box and four text fields with unit labels,
 * and a restore-defaults button. Layout is done once in the constructor using null layout managers
 * and hard-coded pixel bounds. No listeners or values are set here, and the package-private fields
 * make the widgets reachable from code in the same package.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

public class CacheSettingsPanel extends JPanel {
    JLabel descriptionLabel = new JLabel();
    TitledGroupBox parametersGroup = new TitledGroupBox();
    JCheckBox compressedCachingCheck = new JCheckBox();
    JLabel maxObjectSizeLabel = new JLabel();
    JTextField maxObjectSizeField = new JTextField();
    JLabel minObjectSizeLabel = new JLabel();
    JTextField minObjectSizeField = new JTextField();
    JLabel lmFactorLabel = new JLabel();
    JTextField lmFactorField = new JTextField();
    JLabel expirationLabel = new JLabel();
    JTextField expirationField = new JTextField();
    JLabel minutesLabel = new JLabel();
    JLabel firstKbLabel = new JLabel();
    JLabel secondKbLabel = new JLabel();
    ButtonGroup cacheButtonGroup = new ButtonGroup();
    JButton restoreDefaultsButton = new JButton();
    JCheckBox enableCacheCheck = new JCheckBox();

    /**
     * Any exception from initLayout is printed and swallowed, so construction still returns a
     * panel, possibly with only some widgets placed.
     */
    public CacheSettingsPanel() {
        try {
            initLayout();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        enableCacheCheck.setText("Enable cache");
        enableCacheCheck.setBounds(new Rectangle(12, 35, 110, 19));
        descriptionLabel.setText("Configure cache and cache parameters.");
        descriptionLabel.setBounds(new Rectangle(12, 0, 281, 23));
        // With no layout manager, each setBounds call fixes a widget's pixel position. The
        // 391-pixel height covers the group box, which ends at y 288, and the button, which ends
        // at y 345.
        this.setLayout(null);
        this.setSize(new Dimension(580, 391));
        compressedCachingCheck.setText("Enable caching of compressed content");
        compressedCachingCheck.setBounds(new Rectangle(16, 34, 257, 20));
        maxObjectSizeLabel.setText("Maximum Object Size:");
        maxObjectSizeLabel.setBounds(new Rectangle(16, 84, 122, 28));
        maxObjectSizeField.setText("");
        maxObjectSizeField.setBounds(new Rectangle(153, 84, 70, 28));
        minObjectSizeLabel.setText("Minimum Object Size:");
        minObjectSizeLabel.setBounds(new Rectangle(16, 146, 122, 28));
        minObjectSizeField.setText("");
        minObjectSizeField.setBounds(new Rectangle(153, 146, 70, 28));
        lmFactorLabel.setText("LM Factor:");
        lmFactorLabel.setBounds(new Rectangle(291, 84, 103, 28));
        lmFactorField.setText("");
        lmFactorField.setBounds(new Rectangle(424, 84, 70, 28));
        expirationLabel.setText("Expiration Time:");
        expirationLabel.setBounds(new Rectangle(291, 146, 108, 28));
        expirationField.setText("");
        expirationField.setBounds(new Rectangle(424, 146, 70, 28));
        minutesLabel.setText("minutes");
        minutesLabel.setBounds(new Rectangle(497, 146, 54, 28));
        firstKbLabel.setText("KB");
        // The 20-pixel KB labels sit at y 88 and 150, four pixels into their 28-pixel rows at 84
        // and 146, which centers them. An x of 228 puts them 5 pixels past the fields, which end
        // at 153 + 70 = 223.
        firstKbLabel.setBounds(new Rectangle(228, 88, 42, 20));
        secondKbLabel.setText("KB");
        secondKbLabel.setBounds(new Rectangle(228, 150, 41, 20));
        restoreDefaultsButton.setBounds(new Rectangle(394, 315, 174, 30));
        restoreDefaultsButton.setText("Restore Cache Defaults");
        this.add(descriptionLabel, null);
        // Bounds of widgets added to parametersGroup are relative to the group box, not to the
        // panel.
        parametersGroup.add(compressedCachingCheck, null);
        parametersGroup.add(maxObjectSizeLabel, null);
        parametersGroup.add(maxObjectSizeField, null);
        parametersGroup.add(firstKbLabel, null);
        parametersGroup.add(lmFactorLabel, null);
        parametersGroup.add(lmFactorField, null);
        parametersGroup.add(minObjectSizeLabel, null);
        parametersGroup.add(minObjectSizeField, null);
        parametersGroup.add(secondKbLabel, null);
        parametersGroup.add(expirationLabel, null);
        parametersGroup.add(expirationField, null);
        parametersGroup.add(minutesLabel, null);
        this.add(enableCacheCheck, null);
        this.add(restoreDefaultsButton, null);
        this.add(parametersGroup, null);
        parametersGroup.setTitle("Parameters");
        // The null layout keeps the child bounds set above in force even though it is set after
        // the children are added. The box starts at y 75, below the enable-cache check box, which
        // ends at 35 + 19 = 54.
        parametersGroup.setLayout(null);
        parametersGroup.setBounds(new Rectangle(12, 75, 559, 213));
    }
}
