/*
 * Lays out the title panel form: a display checkbox above a nested panel with a text area, a logo
 * combo with a Manage button, a Style section, a CSS area and a footnote. The Style section has
 * font weight, font size, font and background color choosers, and a gradient checkbox. The
 * constructor builds the layout once, setting default colors and fixed combo entries.
 * setFieldsEnabled switches the nested fields on or off together. The components are
 * package-visible so an editor can bind and read them.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.combobox.ColorComboBox;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class TitleStylePanel extends JPanel {

    JCheckBox displayTitleCheck = new JCheckBox("Display title panel");

    JLabel textLabel = new JLabel("Text:");

    JTextArea textArea = new JTextArea();

    JScrollPane textScroll = new JScrollPane(textArea);

    JLabel logoLabel = new JLabel("Logo Image:");

    JComboBox logoCombo = new JComboBox();

    JButton logoManageButton = new JButton("Manage...");

    JLabel fontWeightLabel = new JLabel("Font Weight:");

    JComboBox fontWeightCombo = new JComboBox();

    JLabel fontSizeLabel = new JLabel("Font Size:");

    JComboBox fontSizeCombo = new JComboBox();

    JLabel fontColorLabel = new JLabel("Font Color:");

    ColorComboBox fontColorChooser = new ColorComboBox();

    JLabel backgroundColorLabel = new JLabel("Background Color:");

    ColorComboBox backgroundColorChooser = new ColorComboBox();

    JCheckBox gradientCheck = new JCheckBox("Use gradient");

    JLabel styleLabel = new JLabel("Style (CSS):");

    JTextArea styleArea = new JTextArea();

    JScrollPane styleScroll = new JScrollPane(styleArea);

    JPanel panel;

    /**
     * Every field of the nested panel is toggled, but not the display checkbox itself, so the
     * checkbox can still turn the fields back on. The two text areas also switch their editable
     * state, so a disabled area cannot be typed into.
     */
    void setFieldsEnabled(boolean enable) {
        textLabel.setEnabled(enable);
        textArea.setEnabled(enable);
        textArea.setEditable(enable);

        logoLabel.setEnabled(enable);
        logoCombo.setEnabled(enable);
        logoManageButton.setEnabled(enable);

        fontWeightLabel.setEnabled(enable);
        fontWeightCombo.setEnabled(enable);
        fontSizeLabel.setEnabled(enable);
        fontSizeCombo.setEnabled(enable);
        fontColorLabel.setEnabled(enable);
        fontColorChooser.setEnabled(enable);
        backgroundColorLabel.setEnabled(enable);
        backgroundColorChooser.setEnabled(enable);
        gradientCheck.setEnabled(enable);

        styleLabel.setEnabled(enable);
        styleArea.setEnabled(enable);
        styleArea.setEditable(enable);
    }

    /**
     * Exceptions from layout are printed and dropped, so the panel may be left partly built and
     * panel may remain null.
     */
    TitleStylePanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Main layout setup
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default:grow", this, true);

        // Title properties setup
        ExtendedFormBuilder fieldsBuilder =
                new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref:grow, filler");

        textArea.setRows(5);
        textArea.setColumns(30);
        textScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        styleArea.setRows(5);
        styleArea.setColumns(30);
        styleScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // The colors are set as initial values at construction, so both choosers show blue and
        // gray until configuration replaces them.
        fontColorChooser.setSelectedColor(Color.BLUE);
        backgroundColorChooser.setSelectedColor(Color.GRAY);

        fontColorChooser.setColorValueVisible(false);
        backgroundColorChooser.setColorValueVisible(false);

        // The first item added to a plain JComboBox model becomes selected, so the size starts at
        // "100%" and the weight at "Normal".
        fontSizeCombo.addItem("100%");
        fontSizeCombo.addItem("120%");
        fontSizeCombo.addItem("130%");
        fontSizeCombo.addItem("140%");
        fontSizeCombo.addItem("150%");

        fontWeightCombo.addItem("Normal");
        fontWeightCombo.addItem("Bold");

        mainBuilder.appendLine(displayTitleCheck);

        // The label goes in the first column, and the text area's scroll pane fills the rest of
        // the row through its span.
        fieldsBuilder.append(textLabel);
        fieldsBuilder.appendLineWithSpan(textScroll, 5);

        // The logo label, combo and Manage button share one row, so the button sits right after
        // the combo.
        fieldsBuilder.appendLineTriple(logoLabel, logoCombo, logoManageButton);
        fieldsBuilder.appendParagraphGap();

        fieldsBuilder.appendSeparator("Style");
        fieldsBuilder.appendLinePair(fontWeightLabel, fontWeightCombo);
        fieldsBuilder.appendLinePair(fontSizeLabel, fontSizeCombo);
        fieldsBuilder.appendLinePair(fontColorLabel, fontColorChooser);
        fieldsBuilder.appendLinePair(backgroundColorLabel, backgroundColorChooser);
        fieldsBuilder.appendLine(gradientCheck);

        // The CSS area follows the same label-and-span pattern as the text area above.
        fieldsBuilder.append(styleLabel);
        fieldsBuilder.appendLineWithSpan(styleScroll, 5);

        fieldsBuilder.setLeadingColumnOffset(2);
        // The footnote states that the CSS field takes precedence over the style chosen in the
        // fields above it.
        fieldsBuilder.appendLine(new JLabel(
                "* Style(CSS) will take precedence over the user-selected style including the default style."));

        // The nested panel is stored in panel before it is added to the main form.
        panel = fieldsBuilder.getPanel();

        mainBuilder.appendLine(panel);
    }
}
