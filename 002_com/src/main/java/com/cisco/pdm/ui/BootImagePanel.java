/*
 * Lays out the boot image settings page: an optional boot configuration section with a help text,
 * a table of boot images with a button stack beside it and a boot configuration path with a flash
 * browse button, then an image section with its own path and browse button. The boot configuration
 * section is added only when InputValidator.checkRemoteFeature() is true, but all of its
 * components are created either way. Text passes through the I18n instance from Log, except the
 * five table buttons, whose labels are fixed.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.FormFactory;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.xnap.commons.i18n.I18n;

/** This an UI for Boot image
 * 
 * @created for the configuration of boot image table.The class constructor
 *          contains various UI components used configure boot image settings table.
 */
public class BootImagePanel extends JPanel {
    /**
     * Declared first because the helpText and browse button initializers below call i18n.tr, and
     * field initializers run in the order they are written.
     */
    I18n i18n = Log.getI18n();
    // Help text for the boot configuration section
    private String helpText = i18n.tr("Configure boot images from an external TFTP server and flash file system. Up to four images can be configured for the boot system.\nOnly one TFTP boot image can be configured. The TFTP boot image, if configured, must be the first image in the list.");
    // Help Label for image Panel
    WrappedLabel helpLabel = new WrappedLabel();

    // Memeber attributes
    ListTable bootTable = new ListTable();
    /**
     * The table is shown only through this scroll pane, which is the component added to the form.
     */
    JScrollPane bootTableScrollPane = new JScrollPane(bootTable);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");
    
    /**
     * Path field for the boot configuration file, filled next to browseBootFlashButton; both are
     * placed only when the boot section is built.
     */
    BoundedTextField bootFilePathField = new BoundedTextField();
    JButton browseBootFlashButton = new JButton(i18n.tr("Browse Flash..."));
    
    BoundedTextField imageFilePathField = new BoundedTextField();
    JButton browseImageFlashButton = new JButton(i18n.tr("Browse Flash..."));

    /**
     * Exceptions from buildLayout are printed and not rethrown, so construction always returns a
     * panel.
     */
    public BootImagePanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        
        helpLabel.setText(helpText);
        // Fixes the table's preferred height at 100 so the short table does not push the image
        // section down.
        bootTable.setPreferredHeight(100);
        bootFilePathField.setColumns(20);
        imageFilePathField.setColumns(20);

        ButtonStackBuilder bbuilder;
        bbuilder = new ButtonStackBuilder();
        // The growing button column makes every stacked button as wide as the widest one.
        bbuilder.getLayout().setColumnSpec(1, FormFactory.GROWING_BUTTON_COLSPEC);
        // The array order is the top-to-bottom order of the stack.
        bbuilder.addButtons(new JButton[] { addButton, editButton, deleteButton, moveUpButton, moveDownButton });
        // Five spec entries: label, growing field, gap and a pref column for the browse buttons or
        // the button stack.
        FormBuilder fb = new FormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
                // Without the remote feature, the table, its buttons and the boot configuration
                // path row are left out, and the page shows only the image section.
                if(InputValidator.checkRemoteFeature()){
                // I18n Catagory: Boot Configuration
                fb.appendSeparator(i18n.tr("Boot Configuration"));
                // Span 5 covers every column, so the help text runs across the full width.
                fb.appendSpan(helpLabel, 5);

                // The table scroll pane spans three columns, leaving the last column for the
                // button stack.
                fb.append(bootTableScrollPane, 3);
                fb.append(bbuilder.getPanel());
                // A filling row lets the table take the row's full height beside the button stack.
                fb.setCurrentRowSpec(FormAlignment.FILL_ROW);
                fb.nextLine();
                fb.appendGapRow();

                // I18n Catagory: Boot Configuration File Path:
                fb.appendLabeledPair(i18n.tr("Boot Configuration File Path:"), bootFilePathField,
                        browseBootFlashButton);
                }
                // I18n Catagory: {0} Image Configuration
                fb.appendSeparator(i18n.tr("{0} Image Configuration",AsdmDeviceUtils.getProductName()));
                // I18n Catagory: image File Path
                fb.appendLabeledPair(i18n.tr("{0} Image File Path:",AsdmDeviceUtils.getProductName()), imageFilePathField, browseImageFlashButton);
    }
}
