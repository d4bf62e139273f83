/*
 * Maps a customization's DisplayGroup to a check box, three radio buttons and a home page text
 * field. The check box picks the group name: "web-page" when it is set and "standard" otherwise.
 * The radios pick a mode number and the text field holds the label. loadFromConfig and
 * saveToConfig apply the same mapping in opposite directions.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.DisplayGroup;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PortalHomePagePanel extends AbstractConfigPanel
{
    JCheckBox webPageCheckBox;
    JRadioButton firstRadio;
    JRadioButton secondRadio;
    JRadioButton thirdRadio;
    JTextField homePageField;

    public PortalHomePagePanel(JCheckBox webPageCheckBox,
                               JRadioButton firstRadio,
                               JRadioButton secondRadio,
                               JRadioButton thirdRadio,
                               JTextField homePageField,
                               ManagerApplet context)
    {
        super(context);
        this.webPageCheckBox = webPageCheckBox;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
        this.homePageField = homePageField;

        trackComponent(webPageCheckBox);
        trackComponent(firstRadio);
        trackComponent(secondRadio);
        trackComponent(thirdRadio);
        trackComponent(homePageField);
    }

    @Override
    public void saveToConfig(Customization config)
    {
        DisplayGroup group = config.getDisplayGroup();

        if (webPageCheckBox.isSelected())
        {
            group.setName("web-page");
        }
        else
        {
            group.setName("standard");
        }

        // The first radio maps to mode 1, the second to 0 and the third to 2, checked in that
        // order; if no radio is selected the group keeps its earlier mode.
        if (firstRadio.isSelected())
        {
            group.setMode(1);
        }
        else if (secondRadio.isSelected())
        {
            group.setMode(0);
        }
        else if (thirdRadio.isSelected())
        {
            group.setMode(2);
        }

        group.setLabel(homePageField.getText());
    }

    @Override
    public void loadFromConfig(Customization config)
    {
        DisplayGroup group = config.getDisplayGroup();

        // Any name other than "web-page", including null, clears the check box.
        webPageCheckBox.setSelected("web-page".equals(group.getName()));
        // A mode outside 0 to 2 selects none of the three radios.
        firstRadio.setSelected(group.getMode() == 1);
        secondRadio.setSelected(group.getMode() == 0);
        thirdRadio.setSelected(group.getMode() == 2);
        homePageField.setText(group.getLabel());
    }

    @Override
    public String[] getKeywords()
    {
        return new String[]{"portal", "home page"};
    }

    @Override
    protected JComponent getPrimaryComponent()
    {
        return webPageCheckBox;
    }
}
