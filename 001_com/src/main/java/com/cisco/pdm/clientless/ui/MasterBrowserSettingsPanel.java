/*
 * A form panel for one NetBIOS server: IP address, master-browser checkbox, timeout and retries.
 * NetBiosServerEditor reads and fills these package-private fields directly.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class MasterBrowserSettingsPanel extends JPanel {
    DbAdapter ipAddressField = new DbAdapter();

    JCheckBox masterBrowserCheckBox = new JCheckBox("Master browser");

    NumberField timeoutField = new NumberField();

    NumberField retriesField = new NumberField();

    /**
     * Layout errors are printed and swallowed, which can leave an incomplete panel.
     */
    MasterBrowserSettingsPanel() {
        try {
            this.buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        this.timeoutField.setColumns(15);

        final ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref", this, true);
        formBuilder.appendLabelledLine("IP Address:", this.ipAddressField);
        // The checkbox spans all three columns (label, gap and field), since it has no separate
        // label.
        formBuilder.appendLineWithSpan(this.masterBrowserCheckBox, 3);
        formBuilder.appendLabelledLine("Timeout:", this.timeoutField);
        formBuilder.appendLabelledLine("Retries:", this.retriesField);
    }
} // End com.cisco.pdm.clientless.ui.MasterBrowserSettingsPanel.java
