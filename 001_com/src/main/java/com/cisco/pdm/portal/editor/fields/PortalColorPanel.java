/*
 * Binds five color combo boxes to color strings in the LogonPageStyle returned by
 * Customization.getLinks. Saving converts each selected Color to a hex string with
 * CustomizationXml.colorToHex. Loading parses each stored string with CustomizationXml.parseColor
 * into the box that supplied it on save.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.CustomizationXml;
import com.cisco.pdm.pdmdata.customization.LogonPageStyle;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.combobox.ColorComboBox;

import javax.swing.JComponent;

public class PortalColorPanel extends AbstractConfigPanel {

    ColorComboBox backgroundColorBox;
    ColorComboBox textColorBox;
    ColorComboBox linkColorBox;
    ColorComboBox visitedColorBox;
    ColorComboBox activeColorBox;

    public PortalColorPanel(ColorComboBox backgroundColorBox, ColorComboBox textColorBox,
            ColorComboBox linkColorBox, ColorComboBox visitedColorBox,
            ColorComboBox activeColorBox, ManagerApplet applet) {
        super(applet);
        this.backgroundColorBox = backgroundColorBox;
        this.textColorBox = textColorBox;
        this.linkColorBox = linkColorBox;
        this.visitedColorBox = visitedColorBox;
        this.activeColorBox = activeColorBox;
        // Every box is tracked so that changes to any of the five are noticed through the base
        // panel.
        trackComponent(backgroundColorBox);
        trackComponent(textColorBox);
        trackComponent(linkColorBox);
        trackComponent(visitedColorBox);
        trackComponent(activeColorBox);
    }

    @Override
    public void saveToConfig(Customization config) {
        // Each box maps to one fixed LogonPageStyle setter, and loadFromConfig reads the matching
        // getter into the same box.
        LogonPageStyle logon = config.getLinks();
        logon.setTextColor(CustomizationXml.colorToHex(backgroundColorBox.getSelectedColor()));
        logon.setBorderColor(CustomizationXml.colorToHex(textColorBox.getSelectedColor()));
        logon.setLinkColor(CustomizationXml.colorToHex(linkColorBox.getSelectedColor()));
        logon.setBackgroundColor(CustomizationXml.colorToHex(visitedColorBox.getSelectedColor()));
        logon.setLogonButtonColor(CustomizationXml.colorToHex(activeColorBox.getSelectedColor()));
    }

    @Override
    public void loadFromConfig(Customization config) {
        // Uses the same box-to-property pairing as saveToConfig, so both methods must change
        // together.
        LogonPageStyle logon = config.getLinks();

        backgroundColorBox.setSelectedColor(CustomizationXml.parseColor(logon.getTextColor()));
        textColorBox.setSelectedColor(CustomizationXml.parseColor(logon.getBorderColor()));
        linkColorBox.setSelectedColor(CustomizationXml.parseColor(logon.getLinkColor()));
        visitedColorBox.setSelectedColor(CustomizationXml.parseColor(logon.getBackgroundColor()));
        activeColorBox.setSelectedColor(CustomizationXml.parseColor(logon.getLogonButtonColor()));
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"logout", "style", "color"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        // The background box is the component this panel reports as primary.
        return backgroundColorBox;
    }
}
