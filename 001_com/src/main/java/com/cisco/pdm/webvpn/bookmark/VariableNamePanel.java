/*
 * Shows a single editable combo box whose drop-down table lists substitution variable names, each
 * with a short description. Because the box is editable, the user may also type a name that is not
 * in the list. Callers read the choice through getVariableComboBox.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.db.ColumnWidthComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.combobox.TableComboBox;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

class VariableNamePanel extends JPanel {
    TableComboBox variableComboBox = new VariableComboBox();

    public VariableNamePanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Three columns: the label, a gap, and a growing column that holds the combo box.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
        builder.appendLabelledLine("ASA SSL VPN Variable:", variableComboBox);
        // Editable, so free-typed variable names are accepted as well as listed ones.
        variableComboBox.setEditable(true);
        setPreferredSize(new Dimension(410, 200));
    }

    public TableComboBox getVariableComboBox() {
        return variableComboBox;
    }

    static class VariableComboBox extends ColumnWidthComboBox {
        public VariableComboBox() {
            // Each row is a name and description pair, listed in display order and matching the
            // two column headers given last.
            super(new DefaultTableModel(new String[][]{
                    {"CSCO_WEBVPN_USERNAME", "Substituted by username from login page"},
                    {"CSCO_WEBVPN_PASSWORD", "Substituted by password from login page"},
                    {"CSCO_WEBVPN_INTERNAL_PASSWORD", "Substituted by internal password from login page"},
                    {"CSCO_WEBVPN_CONNECTION_PROFILE", "Substituted by connection profile alias from login page"},
                    {"CSCO_WEBVPN_MACRO1", "Substituted by Radius-LDAP vendor specific attribute"},
                    {"CSCO_WEBVPN_MACRO2", "Substituted by Radius-LDAP vendor specific attribute"},
                    {"CSCO_WEBVPN_PRIMARY_USERNAME", "Substituted by primary username"},
                    {"CSCO_WEBVPN_PRIMARY_PASSWORD", "Substituted by primary password"},
                    {"CSCO_WEBVPN_SECONDARY_USERNAME", "Substituted by secondary username"},
                    {"CSCO_WEBVPN_SECONDARY_PASSWORD", "Substituted by secondary password"},
                        },
                    new String[]{"Variable Name", "Description"}));
        }

    }
}
