/*
 * Builds the form panel for importing a node secret for SDI-based AAA. The panel has a header,
 * server and password fields, a file name field, and a read-only note area. When the current
 * device is in multi-context mode, the upload button and the browse button are left out. In that
 * case the file field also gets a single-example note and a wider field. Only the layout is built
 * here, and no action listeners are attached in this code.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The widget fields have package access, so other classes in this package can read their values
 * and attach handlers.
 */
public class SdiNodesecretPanel extends JPanel {

    WrappedLabel headerLabel = new WrappedLabel(InputValidator.formatWithProductName("Nodesecret configurations for SDI based AAA Authentication.")); //$NON-NLS-1$
    JTextArea noteArea = new JTextArea();
    JPanel contentPanel = new JPanel();

    BoundedTextField fileNameField = new BoundedTextField();
    JButton browseButton = new JButton("Browse Flash..."); //$NON-NLS-1$
    JButton uploadButton = new JButton("Upload..."); //$NON-NLS-1$
    JButton importButton = new JButton("Import"); //$NON-NLS-1$
    JTextField serverField = new JTextField();
    MaskedPasswordField passwordField = new MaskedPasswordField();
    WrappedLabel overwriteNoteLabel = new WrappedLabel(InputValidator.formatWithProductName("New file imported will over write the existing keytab file")); //$NON-NLS-1$

    public SdiNodesecretPanel() {
        super();
        try {
            // Any exception from building the layout is printed, and the panel is left only partly
            // built instead of failing construction.
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // The content form has six layout columns, which is why the header below spans 6.
        FormBuilder fbContent = new FormBuilder("pref, rgap, pref, lgap, pref, filler", contentPanel, true);
        fbContent.setDefaultDialogBorder();
        fbContent.appendRow();
        fbContent.addSpanning(headerLabel, 6);
        fbContent.nextLine();
        // The device mode is checked here and again before the file row; both checks must agree so
        // the upload row and the browse button appear together.
        if (!MainFrameController.currentDevice().isMultiContext()) {
            fbContent.appendNote("Upload Nodesecret to Flash"); //$NON-NLS-1$
            fbContent.appendComponent(uploadButton);
        }
        fbContent.appendSeparator("Import Nodesecret for SDI"); //$NON-NLS-1$
        // Default width of 20 columns; in multi-context mode it is widened to 40 below.
        fileNameField.setColumns(20);

        fbContent.appendField("Server IP/ Hostname:", serverField); //$NON-NLS-1$
        fbContent.appendField("Password:", passwordField); //$NON-NLS-1$
        // The note area is both not editable and disabled, so it only displays text.
        noteArea.setEditable(false);
        noteArea.setEnabled(false);
        noteArea.setColumns(60);
        noteArea.setRows(5);

        if (!MainFrameController.currentDevice().isMultiContext()) {
            fbContent.appendFieldWithButton("File Name:", fileNameField, browseButton); //$NON-NLS-1$
            fbContent.appendNote("[Example: ftp://, disk0:/]"); //$NON-NLS-1$
        } else {
            fbContent.appendField("File Name :", fileNameField); //$NON-NLS-1$
            fbContent.appendNote("[Example: ftp://]"); //$NON-NLS-1$
            fileNameField.setColumns(40);
        }


        fbContent.appendSeparator("Imported Nodesecret for SDI"); //$NON-NLS-1$
        fbContent.appendSeparator();
        // The note area is added spanning 5 columns of the content form.
        fbContent.append(noteArea, 5);


        // Outer form with a single growing column that wraps the content panel, so the content can
        // widen with the dialog.
        FormBuilder fbParent = new FormBuilder("pref:grow", this);
        fbParent.appendComponent(fbContent.getPanel());
    }

}
