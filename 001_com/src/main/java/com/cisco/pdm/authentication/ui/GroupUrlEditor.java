/*
 * Edits the connection URLs of a tunnel group in a two-column table of URL and enabled flag,
 * reusing GroupAliasEditor's table and dialog machinery. readFromPolicy binds the table to the
 * group's WebVPN group-URL list. validateAlias normalizes a typed URL and rejects it if it is
 * empty, lacks an http or https scheme, or is already used by this profile or another
 * remote-access profile. The inner UrlTable shows sslWarningComponent whenever at least one row is
 * enabled, re-checking after every map load and model change.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MapTableModel;

import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Displays and edit connection profile URLs.
 */
public class GroupUrlEditor extends GroupAliasEditor {

    /**
     * Shown only while at least one URL row is enabled; UrlTable.updateWarningVisibility controls
     * it.
     */
    private JComponent sslWarningComponent;


    public GroupUrlEditor(EnhancedTable table,
            JButton addButton,
            JButton deleteButton,
            JComponent sslWarningComponent,
            TunnelGroupList aliasProfiles,
            ManagerApplet pdmMainWindow) {
        super(table, addButton, deleteButton, aliasProfiles, pdmMainWindow);
        this.sslWarningComponent = sslWarningComponent;
    }

    /**
     * Replaces the inherited alias table with UrlTable, which adds the URL column names, the URL
     * dialog and the warning tracking.
     */
    protected AliasTable createTable(EnhancedTable table, JButton addButton, JButton deleteButton) {
        return new UrlTable(table, addButton, deleteButton);
    }

    public void readFromPolicy(TunnelGroup group) {
        aliasTable.setMap(group.getWebvpnAttributes().getGroupUrlList());
        TableColumn nameColumn = aliasTable.getTable().getColumnModel().getColumn(0);
        // A fresh cell editor per profile, so that in-place edits of column 0 are checked against
        // the profile being shown.
        nameColumn.setCellEditor(new GroupAliasEditor.AliasCellEditor(group));
    }

    public String[] getKeywords() {
        return new String[] {"group-url", "Connection URLs"};
    }

    /**
     * Puts focus on the table's add button when the page is activated.
     */
    public void activate() {
        aliasTable.getAddButton().requestFocus();
    }


    /**
     * Returns the name of the first other remote-access profile whose URL list contains newAlias,
     * or null if there is none. Profiles of any other tunnel type are never considered.
     */
    protected static String findOtherProfileUsingUrl(
            TunnelGroup ignoredTG,
            TunnelGroupList aliasProfiles,
            String newAlias) {
        // Find another remote-access profile that already uses newAlias.
        for (Enumeration enumeration = aliasProfiles.getValueEnumeration();
                enumeration.hasMoreElements();) {
            TunnelGroup group = (TunnelGroup)enumeration.nextElement();
            if (!group.getTunnelType().equals("remote-access")) continue;
            // Profiles are matched by group name, so the profile being edited is skipped even if
            // aliasProfiles holds a different object for it.
            if (ignoredTG.getGroupName().equals(group.getGroupName())) continue;
            if (group.getWebvpnAttributes().getGroupUrlList().containsKey(newAlias)) return group.getGroupName();
        }
        return null;
    }

    protected String unquote(String a) {
        // Spaces are encoded as "%20".
        return a.trim().replaceAll(" ", "%20");
    }

    /**
     * Returns an error message, or null when the URL is acceptable. The checks run in a fixed
     * order, so only the first failing rule is reported.
     */
    protected String validateAlias(String newAlias, TunnelGroup ignoredTG) {
        String err = null;
        newAlias = unquote(newAlias);
        if (newAlias.length() == 0) {
            err = "Please enter a http or https URL.";
        } else if (ignoredTG.getWebvpnAttributes().getGroupUrlList().containsKey(newAlias)) {
            err = "URL already exists, please enter a different one.";
        } else if (!newAlias.startsWith("http://") && !newAlias.startsWith("https://")) {
            err = "Please enter a http or https URL.";
        } else {
            // Runs last because it walks every profile; it is reached only for a well-formed URL
            // that is new to this profile.
            String other = findOtherProfileUsingUrl(ignoredTG, aliasProfiles, newAlias);
            if (other != null) {
                err = "URL \"" + newAlias + "\" is already used by "
                        + "connection profile" + " \"" + other + "\". "
                        + "Please enter a different one.";
            }
        }
        return err;
    }

    // Private ///////////////////////////////////////////////////////////////////////


    /**
     * The URLs in a tunnel-group.
     */
    private class UrlTable extends GroupAliasEditor.AliasTable {

        UrlTable(EnhancedTable table, JButton addButton, JButton deleteButton) {
            super(table, addButton, deleteButton);
            // Set after the superclass constructor, replacing the column names it provides with
            // the URL headings.
            columnNames = new String[] {"URL", "Enabled"};
        }


        /**
         * The warning is re-evaluated whenever a new map is loaded, since loading a profile can
         * change every row at once.
         */
        public void setMap(Object map) {
            super.setMap(map);
            updateWarningVisibility();
        }

        protected EditableItem createDialog() {
            return new UrlDialog();
        }

        /**
         * Every change to the model re-checks the warning, so adding, removing or toggling a row
         * updates it at once.
         */
        public MapTableModel createModel() {
            MapTableModel model = super.createModel();
            model.addTableModelListener(new TableModelListener(){
                public void tableChanged(TableModelEvent tableModelEvent) {
                    updateWarningVisibility();
                }
            });
            return model;
        }

        /**
         * Column 1 holds the enabled flag as a Boolean. An empty table hides the warning. One
         * enabled row out of any number shows it.
         */
        private void updateWarningVisibility() {
            boolean hasEnabled = false;
            TableModel model = table.getModel();
            for (int i = 0; i < model.getRowCount(); i++) {
                if ((Boolean)model.getValueAt(i, 1)) {
                    hasEnabled = true;
                    break;
                }
            }
            sslWarningComponent.setVisible(hasEnabled);
        }
    }


    private class UrlDialog extends AddAliasDialogModel {

        UrlDialog() {
            super();
            // Relabels the inherited alias field for URLs and widens it to 30 columns for longer
            // text.
            panel.aliasLabel.setText("URL" + ":");
            panel.aliasField.setColumns(30);
        }

        public String getTitle() {
            return "Add Group URL";
        }

        public String deb() {
            return "ae_conn_adv_sslvpn";
        }
    }
}
