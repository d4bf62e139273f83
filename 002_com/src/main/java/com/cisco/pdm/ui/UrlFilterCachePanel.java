/*
 * Lays out a form for URL filtering options in three separated sections: cache size with a
 * destination or source/destination choice, response buffering, and long URL limits. The
 * constructor runs initComponents to set every label and build the FormBuilder layout, then fills
 * the product name into the two descriptions that hold a {0} placeholder. Any exception is printed
 * and leaves the panel partly built. The panel only builds components and holds no data binding or
 * listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UrlFilterCachePanel
extends JPanel {
    WrappedLabel cacheDescription = new WrappedLabel();
    JCheckBox useLongUrlBox = new JCheckBox();
    JCheckBox cacheBasedOnBox = new JCheckBox();
    JCheckBox enableBufferingBox = new JCheckBox();
    ButtonGroup cacheModeGroup = new ButtonGroup();
    JRadioButton destinationRadio = new JRadioButton();
    JRadioButton sourceDestRadio = new JRadioButton();
    JLabel cacheSizeLabel = new JLabel();
    NumericField cacheSizeSpacer = new NumericField(10, 10);
    JLabel cacheKbLabel = new JLabel();
    WrappedLabel bufferDescription = new WrappedLabel();
    JLabel bufferCountLabel = new JLabel();
    NumericField bufferSpacer = new NumericField(10, 10);
    WrappedLabel longUrlDescription = new WrappedLabel();
    JLabel longUrlMemoryLabel = new JLabel();
    NumericField memorySpacer = new NumericField(10, 10);
    JLabel maxLongUrlKbLabel = new JLabel();
    JLabel maxLongUrlLabel = new JLabel();
    NumericField maxLongUrlSpacer = new NumericField(10, 10);
    JLabel memoryKbLabel = new JLabel();

    public UrlFilterCachePanel() {
        try {
            this.initComponents();
            // Must follow initComponents, which sets the {0} templates that formatWithProductName
            // fills in.
            this.cacheDescription.setText(InputValidator.formatWithProductName(this.cacheDescription.getLabelText()));
            this.longUrlDescription.setText(InputValidator.formatWithProductName(this.longUrlDescription.getLabelText()));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        this.cacheDescription.setText("Cache the URL access privileges in the memory of the {0}. ");
        this.cacheBasedOnBox.setText("Enable caching based on:");
        this.destinationRadio.setText("Destination address");
        // Grouping the radios allows at most one to be selected; none is selected here.
        this.cacheModeGroup.add(this.destinationRadio);
        this.cacheModeGroup.add(this.sourceDestRadio);
        this.sourceDestRadio.setText("Source/destination address");
        this.cacheSizeLabel.setText("Cache size:");
        this.cacheKbLabel.setText("KB");
        this.bufferDescription.setText("Buffer the response from the Web server in cases where the URL filter response from the URL server has not been received.");
        this.enableBufferingBox.setText("Enable buffering");
        this.bufferCountLabel.setText("Number of 1550-Byte Buffers:");
        this.longUrlDescription.setText("The {0} considers the URL as a long URL if it is equal to or greater than 1159 characters. If it exceeds the Maximum Long URL Size, by default it drops the packet. Configure the filter rule to change this default in the Access Rules tab.");
        this.useLongUrlBox.setText("Use Long URL");
        this.maxLongUrlLabel.setText("Maximum Long URL Size:");
        this.maxLongUrlKbLabel.setText("KB");
        this.longUrlMemoryLabel.setText("Memory Allocated for Long URL:");
        this.memoryKbLabel.setText("KB");
        // Sets the minimum width of the sixth column through max(pref;Npx). For example, a 150px
        // radio and a 90px field give 60px; a negative result leaves pref in control.
        int indentWidth = this.destinationRadio.getPreferredSize().width - this.cacheSizeSpacer.getPreferredSize().width;
        FormBuilder fb = new FormBuilder("indent, pref, lgap, pref, lgap, max(pref;" + indentWidth + "px), rgap, pref, filler", this, true);
        fb.appendSeparator("URL Cache Size");
        // Nine matches the column count in the spec (indent, pref, lgap, pref, lgap, max, rgap,
        // pref, filler), so the description spans the full width.
        fb.appendSpanning(this.cacheDescription, 9);
        // The checkbox and the two radio buttons share one row, and nextLine then starts the cache
        // size row below them.
        fb.append(this.cacheBasedOnBox, 2);
        fb.append(this.destinationRadio, 3);
        fb.append(this.sourceDestRadio);
        fb.nextLine();
        // The indent puts the cache size field under its options rather than flush with the
        // section text.
        fb.beginIndent();
        fb.appendFieldWithUnit(this.cacheSizeLabel, this.cacheSizeSpacer, this.cacheKbLabel);
        fb.endIndent();
        fb.appendSeparator("URL Buffer Size");
        fb.appendSpanning(this.bufferDescription, 9);
        fb.appendSpanning(this.enableBufferingBox, 3);
        fb.beginIndent();
        fb.appendField(this.bufferCountLabel, this.bufferSpacer);
        fb.endIndent();
        fb.appendSeparator("Long URL Support");
        fb.appendSpanning(this.longUrlDescription, 9);
        fb.appendSpanning(this.useLongUrlBox, 3);
        fb.beginIndent();
        // Both long URL size rows are placed inside the indent opened above.
        fb.appendFieldWithUnit(this.maxLongUrlLabel, this.maxLongUrlSpacer, this.maxLongUrlKbLabel);
        fb.appendFieldWithUnit(this.longUrlMemoryLabel, this.memorySpacer, this.memoryKbLabel);
        this.cacheBasedOnBox.requestFocus();
    }
}
