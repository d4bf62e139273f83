/*
 * Edits portal window settings: a radio choice between a browser window title and a custom page, a
 * custom page picked in an editable combo, and a doctype field. loadFromConfig fills the combo
 * from WebContentManager's image entries, then restores the selected page, doctype, title and
 * radio from the config. saveToConfig writes the title to the Customization folder, and the radio,
 * page and doctype to ServerSettings. validate shows a message and returns false when the value
 * for the selected option is blank.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.ServerSettings;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.webvpn.bookmark.WebContentManager;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PortalWindowPanel extends AbstractConfigPanel {

    JRadioButton browserTitleRadio;
    JTextField windowTitleField;

    JRadioButton customPageRadio;
    JComboBox customPageCombo;
    JButton browseButton;
    JTextField doctypeField;

    public PortalWindowPanel(JRadioButton browserTitleRadio,
                             JTextField windowTitleField,

                             JRadioButton customPageRadio,
                             JComboBox customPageCombo,
                             JButton browseButton,
                             JTextField doctypeField,
                             ManagerApplet applet) {
        super(applet);
        this.browserTitleRadio = browserTitleRadio;
        this.windowTitleField = windowTitleField;

        this.customPageRadio = customPageRadio;
        this.customPageCombo = customPageCombo;
        this.browseButton = browseButton;
        this.doctypeField = doctypeField;

        trackComponent(browserTitleRadio);
        trackComponent(windowTitleField);

        trackComponent(customPageRadio);
        trackComponent(customPageCombo);
        trackComponent(browseButton);
        trackComponent(doctypeField);
        // An editable combo accepts a typed page path that is not among the listed entries.
        customPageCombo.setEditable(true);
    }

    @Override
    public void saveToConfig(Customization config) {
        config.setFolder(windowTitleField.getText());

        ServerSettings serverSettings = config.getSupport();
        // The enabled flag records which radio is chosen: true means the custom page.
        serverSettings.setEnabled(customPageRadio.isSelected());
        String customBox = (String) customPageCombo.getSelectedItem();

        // A null selection leaves the previously stored host unchanged rather than clearing it.
        if (customBox != null) {
            serverSettings.setHost(customBox);
        }
        serverSettings.setPath(doctypeField.getText());
    }

    @Override
    public void loadFromConfig(Customization config) {
        // Emptying the combo first keeps reloads from duplicating items.
        customPageCombo.removeAllItems();
        Vector<Vector> entries = WebContentManager.getImageEntries();
        Vector<String> currEntries;
        String entry;

        for (Vector currEntry : entries) {
            currEntries = currEntry;
            // The first element of each row is read as the path. Only paths that start with
            // "/+CSCOU+/" and end with ".inc" are offered, so "/+CSCOU+/header.inc" is listed and
            // "/+CSCOU+/logo.gif" is not.
            entry = currEntries.elementAt(0);
            if (entry.startsWith("/+CSCOU+/") && entry.endsWith(".inc")) {
                customPageCombo.addItem(entry);
            }
        }

        ServerSettings serverSettings = config.getSupport();
        String customPage = serverSettings.getHost();
        // A null or blank stored host leaves nothing selected; a non-blank host is selected even
        // when it is not among the listed items.
        if (customPage == null || customPage.trim().equals("")) {
            customPageCombo.setSelectedItem(null);
        } else {
            customPageCombo.setSelectedItem(customPage);
        }
        doctypeField.setText(serverSettings.getPath());

        String folder = config.getFolder();
        windowTitleField.setText(folder);

        // The radio is restored from the same enabled flag that saveToConfig writes.
        if (serverSettings.getEnabled()) {
            customPageRadio.setSelected(true);
        } else {
            browserTitleRadio.setSelected(true);
        }
    }

    @Override
    public boolean validate(Customization config) {
        String msg = null;

        // The title is required only when the browser-title radio is selected; whitespace alone
        // counts as empty. Focus and selection move to the field so the user can retype it.
        if (browserTitleRadio.isSelected() && (windowTitleField.getText() == null || windowTitleField.getText().trim().equals(""))) {
            msg = "Browser Window Title cannot be empty.";
            StandardDialog2.showMessage(windowTitleField, msg, 2);
            windowTitleField.selectAll();
            windowTitleField.requestFocus();
        } else if (customPageRadio.isSelected()) {
            String val = (String) customPageCombo.getSelectedItem();
            if (val == null || val.trim().length() == 0) {
                msg = "Custom Page cannot be empty.";
                StandardDialog2.showMessage(customPageCombo, msg, 2);
                customPageCombo.requestFocus();
            }
        }

        // True only when neither check set a message.
        return (msg == null);
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"logon", "full customization", "window title", "doctype"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return browserTitleRadio;
    }
}
