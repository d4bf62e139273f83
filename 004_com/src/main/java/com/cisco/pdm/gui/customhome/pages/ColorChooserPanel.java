/*
 * Edits one color property of a copied CSS style, either the foreground " color" or the background
 * " background-color", and shows the result in a live preview. setStyle clones the caller's style,
 * loads the current value and sets the radio buttons and the chooser to match. Each radio toggle
 * and each chooser pick runs stateChanged, which builds a fresh clone, applies the choice and
 * sends the quoted style text to the preview. getColorString gives the choice as " rgb(r,g,b)", or
 * null for "Do not specify". setStyle must run before the user changes anything, because
 * stateChanged clones the style field.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.dmcommon.gui.widgets.colorchooser.ColorChooser;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorChooserPanel extends JPanel implements ChangeListener,
        ItemListener
{
    protected ColorChooser colorChooser = new ColorChooser();
    /**
     * Private copy of the caller's style; stateChanged clones it again, so previews never change
     * it.
     */
    private WebVpnCustomization.CssStyle style = null;

    private String propertyName = null;
    TitledBorder colorBorder;
    StylePreviewPanel previewPanel = new StylePreviewPanel();
    /**
     * Stays set between setStyle calls, so a later call for a property with no value reuses the
     * last color instead of the default.
     */
    private Color selectedColor = null;

    JRadioButton doNotSpecifyRadio = new JRadioButton();
    JRadioButton useSelectionRadio = new JRadioButton();
    ButtonGroup radioGroup = new ButtonGroup();

    public ColorChooserPanel()
    {
        try
        {
            initLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        this.setSize(new Dimension(531, 432));
        colorBorder = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), "Choose Color");
        this.setBorder(colorBorder);
        // Every pick in the chooser runs stateChanged, which refreshes the preview.
        colorChooser.getSelectionModel().addChangeListener(this);
        previewPanel.setSize(previewPanel.getPreferredSize());
        previewPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        colorChooser.setPreviewPanel(previewPanel);
        colorChooser.setBounds(new Rectangle(35, 81, 480, 340));
        // Null layout: each child is placed by the setBounds calls in this method.
        setLayout(null);
        // The button is selected before the item listeners are added below, so no preview refresh
        // runs before a style exists.
        doNotSpecifyRadio.setSelected(true);
        doNotSpecifyRadio.setText("Do not specify");
        doNotSpecifyRadio.setBounds(new Rectangle(12, 19, 292, 28));
        useSelectionRadio.setText("Use selection");
        useSelectionRadio.setBounds(new Rectangle(12, 51, 218, 23));
        this.add(doNotSpecifyRadio, null);
        this.add(colorChooser, "Last");
        this.add(useSelectionRadio, null);
        radioGroup.add(doNotSpecifyRadio);
        radioGroup.add(useSelectionRadio);
        doNotSpecifyRadio.addItemListener(this);
        useSelectionRadio.addItemListener(this);

        setPreferredSize(getSize());
    }

    public void setStyle(WebVpnCustomization.CssStyle style,
            String propertyName)
    {
        // The clone keeps the caller's style unchanged while the user edits.
        this.style = (WebVpnCustomization.CssStyle) style.clone();
        this.propertyName = propertyName;

        // Only foreground and background colors are edited here
        if (!this.propertyName.equals(" color")
                && !this.propertyName.equals(" background-color"))
        {
            // Any other property name leaves the border title, radios and chooser as they were.
            return;
        }
        if (this.propertyName.equals(" color"))
            colorBorder.setTitle("Select Foreground Color");
        else if (this.propertyName.equals(" background-color"))
            colorBorder.setTitle("Select Background Color");
        // A null value means the property is unset, which selects "Do not specify".
        String colorString = this.style.getValue(this.propertyName);
        useSelectionRadio.setSelected(colorString != null);
        doNotSpecifyRadio.setSelected(colorString == null);
        if (colorString != null)
        {
            selectedColor = WebVpnCustomization.parseColor(colorString);
        }
        // Covers both an unset property and a value that parseColor returns null for: black for
        // foreground, white for background.
        if (selectedColor == null)
        {
            selectedColor = this.propertyName.equals(" color") ? Color.black
                    : Color.white;
        }
        colorChooser.setColor(selectedColor);
        // Called directly so the enabled state and the preview match the loaded values, even if
        // setColor changes nothing.
        stateChanged(null);
    }

    public void itemStateChanged(ItemEvent e)
    {
        stateChanged(null);
    }

    public void stateChanged(ChangeEvent e)
    {
        colorChooser.setEnabled(useSelectionRadio.isSelected());
        String colorStr = "";
        // A new clone on each event keeps earlier previews from building up in the stored style.
        WebVpnCustomization.CssStyle newStyle = (WebVpnCustomization.CssStyle) style
                .clone();
        if (useSelectionRadio.isSelected())
        {
            colorStr = getColorString();
            if (colorStr != null && !colorStr.equals(""))
                newStyle.setProperty(this.propertyName, colorStr);
            // Gives the preview a background when none is set. For example, " color" set to "
            // rgb(255,0,0)" with no background also gets " background-color" set to "
            // rgb(255,255,255)".
            if (newStyle.getValue(" background-color") == null)
                newStyle.setProperty(" background-color",
                        toRgbString(Color.white));
        }
        else
        {
            // Preview the unspecified color as inactive text
            newStyle.setProperty(" color",
                    toRgbString(SystemColor.textInactiveText));
            // With no color chosen, the preview shows grey inactive text on the default
            // background.
            newStyle.removeProperty(" background-color");
        }
        String quoteStyle = newStyle.toQuotedString();
        previewPanel.setStyle(quoteStyle);
    }

    public String getColorString()
    {
        if (useSelectionRadio.isSelected())
        {
            Color color = colorChooser.getColor();
            // An empty string is skipped by stateChanged, so the property keeps its old value.
            return color == null ? "" : toRgbString(color);
        }
        return null;
    }

    protected String toRgbString(Color color)
    {
        // Color(255,128,0) gives " rgb(255,128,0)". The leading space matches the style's property
        // names, which also begin with a space.
        return new StringBuffer().append(" rgb(").append(color.getRed())
                .append(",").append(color.getGreen()).append(",").append(
                        color.getBlue()).append(")").toString();
    }
}
