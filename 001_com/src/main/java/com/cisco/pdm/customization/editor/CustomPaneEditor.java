/*
 * Lays out the form for one custom pane: type, an enable flag, a title with show-title and
 * show-border options, column, row, height in pixels, a scrolling description, a URL, and an image
 * URL chooser with a Manage button. Every component is created as a field initializer and placed
 * once by buildLayout from the constructor. Getter and setter pairs expose the components so other
 * code can load values into them and attach listeners. The three combo boxes start with no items.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CustomPaneEditor extends JPanel {

    JComboBox typeBox = new JComboBox();

    JCheckBox customPaneCheck = new JCheckBox("Enable custom pane");

    JTextField titleField = new JTextField();

    JCheckBox showTitleCheck = new JCheckBox("Show title");

    JCheckBox showBorderCheck = new JCheckBox("Show border");

    JComboBox columnBox = new JComboBox();

    JComboBox rowBox = new JComboBox();

    JTextField heightField = new JTextField();

    /**
     * descriptionArea must stay declared above descriptionScroll. Field initializers run in
     * textual order, so moving it below would hand the scroll pane a null view.
     */
    JTextArea descriptionArea = new JTextArea();

    JLabel descriptionLabel = new JLabel("Description:");

    JLabel urlLabel = new JLabel("URL:");

    JLabel imageUrlLabel = new JLabel("Image URL:");

    JScrollPane descriptionScroll = new JScrollPane(descriptionArea);

    JTextField urlField = new JTextField();

    JComboBox imageUrlBox = new JComboBox();

    JButton manageButton = new JButton("Manage...");

    /**
     * A failure in buildLayout is only printed, leaving a partly built panel.
     */
    public CustomPaneEditor() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // The column spec lists seven entries: four pref columns separated by lgap and rgap gaps,
        // with only the last column growing.
        ExtendedFormBuilder eFF = new ExtendedFormBuilder(
            "pref, lgap, pref, rgap, pref, rgap, pref:grow", this, true);

        titleField.setColumns(20);
        heightField.setColumns(20);
        // The area asks for 30 columns by 5 rows as its preferred size. With horizontal scrolling
        // turned off below, only a vertical scroll bar can appear.
        descriptionArea.setColumns(30);
        descriptionArea.setRows(5);
        descriptionScroll.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        eFF.appendLabelledLine("Type:", typeBox);
        eFF.appendLine(customPaneCheck);
        eFF.appendLabelledLine("Title:", titleField);
        eFF.appendLine(showTitleCheck);
        eFF.appendLine(showBorderCheck);
        eFF.appendLabelledLine("Column:", columnBox);
        eFF.appendLabelledLine("Row:", rowBox);
        eFF.appendLabelledLine("Height (px):", heightField);
        // The description label is added with plain append rather than as a labelled line. The
        // scroll pane then follows with a span of 5, out of the seven spec entries.
        eFF.append(descriptionLabel);
        eFF.appendLineWithSpan(descriptionScroll, 5);
        // The URL and image URL rows are built from the label fields, not from label strings, so
        // getUrlLabel and getImageUrlLabel give access to those labels after layout.
        eFF.appendLinePair(urlLabel, urlField);
        eFF.appendLineTriple(imageUrlLabel, imageUrlBox, manageButton);
    }

    public JComboBox getTypeBox() {
        return typeBox;
    }

    /**
     * Like every setter here, this reassigns the field only. The component placed in the layout at
     * construction is not swapped, so the getter and the screen then refer to different objects.
     */
    public void setTypeBox(JComboBox typeBox) {
        this.typeBox = typeBox;
    }

    public JCheckBox getCustomPaneCheck() {
        return customPaneCheck;
    }

    public void setCustomPaneCheck(JCheckBox customPaneCheck) {
        this.customPaneCheck = customPaneCheck;
    }

    public JTextField getTitleField() {
        return titleField;
    }

    public void setTitleField(JTextField titleField) {
        this.titleField = titleField;
    }

    public JCheckBox getShowTitleCheck() {
        return showTitleCheck;
    }

    public void setShowTitleCheck(JCheckBox showTitleCheck) {
        this.showTitleCheck = showTitleCheck;
    }

    public JCheckBox getShowBorderCheck() {
        return showBorderCheck;
    }

    public void setShowBorderCheck(JCheckBox showBorderCheck) {
        this.showBorderCheck = showBorderCheck;
    }

    public JComboBox getColumnBox() {
        return columnBox;
    }

    public void setColumnBox(JComboBox columnBox) {
        this.columnBox = columnBox;
    }

    public JComboBox getRowBox() {
        return rowBox;
    }

    public void setRowBox(JComboBox rowBox) {
        this.rowBox = rowBox;
    }

    public JTextField getHeightField() {
        return heightField;
    }

    public void setHeightField(JTextField heightField) {
        this.heightField = heightField;
    }

    public JTextArea getDescriptionArea() {
        return descriptionArea;
    }

    /**
     * descriptionScroll keeps showing the original area, so text put into a replacement area is
     * not visible.
     */
    public void setDescriptionArea(JTextArea descriptionArea) {
        this.descriptionArea = descriptionArea;
    }

    public JTextField getUrlField() {
        return urlField;
    }

    public void setUrlField(JTextField urlField) {
        this.urlField = urlField;
    }

    public JComboBox getImageUrlBox() {
        return imageUrlBox;
    }

    public void setImageUrlBox(JComboBox imageUrlBox) {
        this.imageUrlBox = imageUrlBox;
    }

    public JButton getManageButton() {
        return manageButton;
    }

    public void setManageButton(JButton manageButton) {
        this.manageButton = manageButton;
    }

    public JLabel getDescriptionLabel() {
        return descriptionLabel;
    }

    public void setDescriptionLabel(JLabel descriptionLabel) {
        this.descriptionLabel = descriptionLabel;
    }

    public JLabel getUrlLabel() {
        return urlLabel;
    }

    public void setUrlLabel(JLabel urlLabel) {
        this.urlLabel = urlLabel;
    }

    public JLabel getImageUrlLabel() {
        return imageUrlLabel;
    }

    public void setImageUrlLabel(JLabel imageUrlLabel) {
        this.imageUrlLabel = imageUrlLabel;
    }

}
