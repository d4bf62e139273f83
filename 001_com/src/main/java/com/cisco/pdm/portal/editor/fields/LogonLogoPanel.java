/*
 * Edits the banner image settings of a Customization: visibility, a two-way position, an image URL
 * text, a value picked from an editable image combo, and a two-way size choice. loadFromConfig
 * rebuilds the combo's list before selecting the stored value. The browse button opens an image
 * chooser, rebuilds the list again and selects the value the chooser returns. saveToConfig maps
 * each radio pair back to the numeric codes that loadFromConfig tests.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.PortalImageSettings;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.WebContentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class LogonLogoPanel
extends AbstractConfigPanel
implements ActionListener {
    JCheckBox logonCheck;
    JRadioButton topPositionRadio;
    JRadioButton bottomPositionRadio;
    JTextArea logoText;
    JComboBox logoImageCombo;
    JButton logoBrowseButton;
    JRadioButton visibleRadio;
    JRadioButton hiddenRadio;

    public LogonLogoPanel(JCheckBox logonCheck, JRadioButton topPositionRadio, JRadioButton bottomPositionRadio, JTextArea logoText, JComboBox logoImageCombo, JButton logoBrowseButton, JRadioButton visibleRadio, JRadioButton hiddenRadio, ManagerApplet parentFrame) {
        super(parentFrame);
        this.logonCheck = logonCheck;
        this.topPositionRadio = topPositionRadio;
        this.bottomPositionRadio = bottomPositionRadio;
        this.logoText = logoText;
        this.logoImageCombo = logoImageCombo;
        this.logoBrowseButton = logoBrowseButton;
        this.visibleRadio = visibleRadio;
        this.hiddenRadio = hiddenRadio;
        this.trackComponent(logonCheck);
        this.trackComponent(topPositionRadio);
        this.trackComponent(bottomPositionRadio);
        this.trackComponent(logoText);
        this.trackComponent(logoImageCombo);
        this.trackComponent(logoBrowseButton);
        this.trackComponent(visibleRadio);
        this.trackComponent(hiddenRadio);
        this.logoBrowseButton.addActionListener(this);
        // The combo is editable, so a path not in the list can be typed and is still returned by
        // getSelectedItem in saveToConfig.
        this.logoImageCombo.setEditable(true);
    }

    @Override
    public void saveToConfig(Customization cust) {
        PortalImageSettings settings = cust.getBanner();
        settings.setVisible(this.logonCheck.isSelected());
        if (this.topPositionRadio.isSelected()) {
            // Only the top radio is tested. If it is not selected, position 1 is saved, even when
            // neither radio is ticked.
            settings.setPosition(0);
        } else {
            settings.setPosition(1);
        }
        settings.setImageUrl(this.logoText.getText());
        // The alt text comes from the combo's selection, not from the logoText area. A null
        // selection leaves the stored alt text as it was.
        String altText = (String)this.logoImageCombo.getSelectedItem();
        if (altText != null) {
            settings.setAltText(altText);
        }
        if (this.visibleRadio.isSelected()) {
            // As with position, only the first radio is tested: visible saves size 2 and any other
            // state saves 3.
            settings.setSize(2);
        } else {
            settings.setSize(3);
        }
    }

    @Override
    public void loadFromConfig(Customization cust) {
        this.populateLogoImages();
        PortalImageSettings settings = cust.getBanner();
        this.logonCheck.setSelected(settings.isVisible());
        this.topPositionRadio.setSelected(settings.getPosition() == 0);
        this.bottomPositionRadio.setSelected(settings.getPosition() == 1);
        this.logoText.setText(settings.getImageUrl());
        String altText = settings.getAltText();
        // A blank or all-space stored value clears the combo selection instead of selecting a
        // whitespace item. A null value reaches setSelectedItem(null) through the else branch,
        // with the same result.
        if (altText != null && altText.trim().equals("")) {
            this.logoImageCombo.setSelectedItem(null);
        } else {
            this.logoImageCombo.setSelectedItem(altText);
        }
        // For a stored size other than 2 or 3, neither radio is set selected by these calls; e.g.
        // size 1 passes false to both.
        this.visibleRadio.setSelected(settings.getSize() == 2);
        this.hiddenRadio.setSelected(settings.getSize() == 3);
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"logon", "information", "logo image"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return this.logonCheck;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String oldValue = (String)this.logoImageCombo.getSelectedItem();
        // The current combo value is passed to the chooser as the initial choice. The list is
        // rebuilt afterwards, so an image added in the dialog is present before newValue is
        // selected.
        String newValue = WebContentManager.selectImageDialog(this.getContext(), oldValue, true, null, "/+CSCOU+/");
        this.populateLogoImages();
        this.logoImageCombo.setSelectedItem(newValue);
    }

    private void populateLogoImages() {
        this.logoImageCombo.removeAllItems();
        // The built-in logo is always the first entry, whatever the image store holds.
        this.logoImageCombo.addItem("/+CSCOU+/csco_logo.gif");
        // Each image entry is a Vector whose first element is its path name; the cast relies on
        // that shape.
        Vector<Vector<String>> images = (Vector<Vector<String>>)WebContentManager.getImageEntries();
        for (int i = 0; i < images.size(); ++i) {
            Vector<String> item = images.elementAt(i);
            String name = item.elementAt(0);
            // only gif and png images in the portal content area are offered
            if (!name.startsWith("/+CSCOU+/") || !name.endsWith(".gif") && !name.endsWith(".png")) continue;
            this.logoImageCombo.addItem(name);
        }
    }
}
