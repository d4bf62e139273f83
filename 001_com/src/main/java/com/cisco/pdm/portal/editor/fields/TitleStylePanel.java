/*
 * Copies a title style panel's controls to and from the PageStyle returned by cust.getGeneral().
 * The six values sit in PageStyle fields named for other things. The style choice goes into
 * footerImage and the title choice into headerImage. The two colors go into textColor and
 * backgroundColor as hex text via CustomizationXml. The check box goes into showFooter and the
 * text area into linkColor. saveToConfig and loadFromConfig use the same pairing, so a saved value
 * loads back into the control it came from.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.CustomizationXml;
import com.cisco.pdm.pdmdata.customization.PageStyle;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.combobox.ColorComboBox;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class TitleStylePanel
extends AbstractConfigPanel {
    JComboBox titleStyleCombo;
    JComboBox titleCombo;
    ColorComboBox color1Combo;
    ColorComboBox color2Combo;
    JCheckBox enableCheck;
    JTextArea styleText;
    ManagerApplet parentFrame;

    public TitleStylePanel(JComboBox titleStyleCombo, JComboBox titleCombo, ColorComboBox color1Combo, ColorComboBox color2Combo, JCheckBox enableCheck, JTextArea styleText, ManagerApplet parentFrame) {
        super(parentFrame);
        this.titleStyleCombo = titleStyleCombo;
        this.titleCombo = titleCombo;
        this.color1Combo = color1Combo;
        this.color2Combo = color2Combo;
        this.enableCheck = enableCheck;
        this.styleText = styleText;
        this.parentFrame = parentFrame;
        this.trackComponent(titleStyleCombo);
        this.trackComponent(titleStyleCombo);
        this.trackComponent(titleStyleCombo);
        this.trackComponent(titleStyleCombo);
        this.trackComponent(enableCheck);
        this.trackComponent(styleText);
    }

    @Override
    public void saveToConfig(Customization cust) {
        PageStyle style = cust.getGeneral();
        // The selection must be a non-null String. It is stored lower-cased, and loadFromConfig
        // matches it to the list ignoring case.
        style.setFooterImage(((String)this.titleStyleCombo.getSelectedItem()).toLowerCase());
        // Unlike the style combo, this selection is stored with its case unchanged and is restored
        // by an exact match.
        style.setHeaderImage((String)this.titleCombo.getSelectedItem());
        // Colors are saved as hex text through colorToHex and read back through parseColor in
        // loadFromConfig.
        style.setTextColor(CustomizationXml.colorToHex(this.color1Combo.getSelectedColor()));
        style.setBackgroundColor(CustomizationXml.colorToHex(this.color2Combo.getSelectedColor()));
        style.setShowFooter(this.enableCheck.isSelected());
        // The text area's content is saved untrimmed.
        style.setLinkColor(this.styleText.getText());
    }

    @Override
    public void loadFromConfig(Customization cust) {
        PageStyle style = cust.getGeneral();
        // Stored text is lower-cased, so the list item is matched ignoring case.
        selectIgnoringCase(this.titleStyleCombo, style.getFooterImage());
        this.titleCombo.setSelectedItem(style.getHeaderImage());
        this.color1Combo.setSelectedColor(CustomizationXml.parseColor(style.getTextColor()));
        this.color2Combo.setSelectedColor(CustomizationXml.parseColor(style.getBackgroundColor()));
        this.enableCheck.setSelected(style.getShowFooter());
        this.styleText.setText(style.getLinkColor());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"logon", "title", "style", "color"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return this.titleStyleCombo;
    }
}
