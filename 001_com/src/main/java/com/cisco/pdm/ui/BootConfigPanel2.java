/*
 * Builds the boot settings form. A description comes first, then the boot order table with Add,
 * Edit, Delete, Move Up and Move Down, then the boot configuration file path and the image file
 * path, each a 30-column field with its own Browse Flash button. The panel only creates and places
 * widgets as package fields and attaches no listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Form of the boot image / configuration page: the boot image table with its buttons, the boot
 * configuration file path and the management image file path, each with a flash browse button.
 */
public class BootConfigPanel2 extends JPanel {
    WrappingLabel descriptionLabel = new WrappingLabel(
        "Configure boot images from a flash file system or a TFTP server.  Up to four boot images can be configured for the boot system.");
    EnhancedTable table = new EnhancedTable();
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");
    TypedTextField bootFileField = new TypedTextField();
    JButton browseBootButton = new JButton("Browse Flash...");
    TypedTextField imageFileField = new TypedTextField();
    JButton browseImageButton = new JButton("Browse Flash...");

    public BootConfigPanel2() {
        bootFileField.setName("Boot Configuration File Path");
        // The image field's name and its label and separator below use the product name from
        // AsdmDeviceUtils, so the wording follows the device's product.
        imageFileField.setName(AsdmDeviceUtils.getProductName() + " Image File Path");
        bootFileField.setColumns(30);
        imageFileField.setColumns(30);

        // The table is wrapped in its own scroll pane and grouped with the five buttons into one
        // panel, which then takes a whole row of the outer form.
        ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(new JScrollPane(table),
            addButton, editButton, deleteButton, moveUpButton, moveDownButton);
        tableBuilder.setGrowRow();

        // The column spec gives five columns: label, gap, growing field, gap and button. A span of
        // 5 lets the description and the table panel use the full width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow, lgap, pref", this, true);
        builder.setDefaultDialogBorder();
        builder.appendLineWithSpan(descriptionLabel, 5);
        builder.appendParagraphGap();
        builder.appendSeparator("Boot Order");
        builder.appendLineWithSpan(tableBuilder.getPanel(), 5);
        builder.appendParagraphGap();
        builder.appendSeparator("Boot Configuration File");
        // Places the label, the path field and its browse button across the label, field and
        // button columns of the same row.
        builder.appendLabelledLinePair("Boot Configuration File Path:", bootFileField, browseBootButton);
        builder.appendParagraphGap();
        builder.appendSeparator(AsdmDeviceUtils.getProductName() + " Image Configuration");
        builder.appendLabelledLinePair(AsdmDeviceUtils.getProductName() + " Image File Path:", imageFileField, browseImageButton);
    }
}
