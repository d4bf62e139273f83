/*
 * Shows an HTTP client table of user-agent strings with Add, Edit and Delete buttons. The
 * constructor configures the table and creates HttpClientTableController. That controller is bound
 * to the same table and buttons, and it supplies the UserAgentTableModel and the HttpClientEditor.
 * loadClients passes a ClientGroup to the controller and then resizes the columns. The editor
 * validates the text against the current device's HTTP client list and produces a new
 * HttpBasicAuthClient on capture.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.ItemTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.settings.HttpBasicAuthClient;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This panel display and handle user's action for HTTP supported client table.
 */
public class HttpClientPanel extends JPanel implements ButtonTablePanel {

    /**
     * The getters return the same button and table instances that the controller receives through
     * ActionButtonSet, so outside callers and the controller act on the same components.
     */
    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public ListTable getTable() {
        return httpClientTable;
    }

    ListTable httpClientTable = new ListTable();
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    ManagerApplet parentPanel;
    HttpClientTableController tableController;

    /**
     * Column auto-resize is turned off and the table shows ten rows. The controller is created
     * only after the table is configured, because its constructor hands these fields to
     * ActionButtonSet.
     */
    public HttpClientPanel(ManagerApplet parent) {
        parentPanel = parent;
        httpClientTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        httpClientTable.setColumnAutoResizable(false);
        httpClientTable.setName("HTTPSupportedClientTable");
        httpClientTable.setVisibleRowCount(10);
        tableController = new HttpClientTableController(parentPanel);
        JScrollPane scroll = new JScrollPane(httpClientTable);
        scroll.setPreferredSize(new Dimension(500, 300));

        // ButtonBar2 places the 500 by 300 scroll pane and the three buttons into this panel.
        ButtonBar2 buttonBar =
                new ButtonBar2(scroll, new AbstractButton[] {addButton, editButton, deleteButton }, this);
        buttonBar.build();
    }

    /**
     * With auto-resize off, column widths do not follow the viewport. So after loading, every
     * column is sized to its content and fillColumn is then called for column index 1.
     */
    public void loadClients(ClientGroup group) {
        tableController.loadItems(group);

        TableUtils.autoResizeAllColumns(httpClientTable);
        httpClientTable.fillColumn(1, true);
    }

    /**
     * Controller class for User Agent/Browser Table.
     */
    final class HttpClientTableController extends AbstractProfileTablePanel {

        public HttpClientTableController(ManagerApplet parent) {
            // The enclosing panel's table and buttons are wrapped in an ActionButtonSet. The
            // parent applet passes straight through to the base class.
            super(new ActionButtonSet(httpClientTable, addButton, editButton, deleteButton), parent);
        }

        @Override
        protected ItemTableModel createTableModel() {
            return new UserAgentTableModel();
        }

        @Override
        protected ConfigPage createEditor() {
            return new HttpClientEditor();
        }
    }

    /*
     * Table model for the User Agent table. Supports only one column: User Agent String
     */
    class UserAgentTableModel<T> extends ItemTableModel {

        /**
         * The field is a compile-time constant, which is what lets it serve as a case label below.
         */
        private final int defaultColumn = 0;

        UserAgentTableModel() {
            super("HTTP Non-Browser Clients");

            setColumnNames(columnNames);
        }

        public ConverterContext getConverterContextAt(int row, int col) {
            return super.getConverterContextAt(row, col);
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Every item is cast to HttpBasicAuthClient. Column 0 shows its username, which holds
            // the user-agent text because the editor builds clients from that field. Any other
            // column yields an empty string.
            HttpBasicAuthClient obj = (HttpBasicAuthClient) getItemAt(row);

            switch (col) {
            case defaultColumn:
                return obj.getUsername();
            default:
                return "";
            }
        }
    }

    /**
     * Edits one user-agent entry. setEditedItem must come first. validate checks the raw field
     * text, captureValue builds a new client from it, and getValue and isModified then report on
     * that new client.
     */
    public class HttpClientEditor implements ConfigPage {

        /**
         * The original item is null when adding. The edited item stays null until captureValue
         * runs.
         */
        private HttpBasicAuthClient originalItem;
        private HttpBasicAuthClient editedItem;
        private ClientGroup owner; // for reference to the owning group
        /**
         * Mode 0 is treated as add, both for the title and for the duplicate check. Mode 2 is the
         * only other value that validate handles.
         */
        private int mode; // add or edit mode

        public static final String ADD_TITLE = "Add HTTP Client";
        public static final String EDIT_TITLE = "Edit HTTP Client";

        private UserAgentPanel userAgentPanel = new UserAgentPanel();

        @Override
        public boolean validate() {
            // The checks run in this order: empty or blank, longer than MAX_LENGTH after trimming,
            // then duplicate. The first failure shows a message and stops.
            String value = userAgentPanel.userAgentField.getText();
            if ((value == null || value.trim().length() == 0)) {
                Log.show("Enter the User-Agent String", 2);
                return false;
            } else if (value.trim().length() > HttpBasicAuthClient.MAX_LENGTH) {
                Log.show("User-Agent String shoud not exceed "
                        + HttpBasicAuthClient.MAX_LENGTH + " characters", 2);
                return false;
            } else {
                // The lookup uses the untrimmed text. In add mode any match rejects the entry. In
                // mode 2 a match rejects it only when the text differs from the original username,
                // so saving "curl" unchanged passes, while renaming it to an existing "wget"
                // fails.
                HttpBasicAuthClient existing = (HttpBasicAuthClient) MainFrameController.currentDevice()
                        .getHttpClientList().find(value);
                if (existing != null
                        && (mode == 0 || (mode == 2
                                && originalItem != null && !value.equals(originalItem
                                .getUsername())))) {
                    Log.show("An entry for the same User-Agent already exists.", 2);
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        @Override
        public String getHelpTopic() {
            return "http_non_browser_client_support";
        }

        /**
         * Title according to edit/add mode.
         *
         * @return String
         */
        public String getTitle() {
            // Any mode other than 0 gets the edit title.
            return (mode == 0) ? ADD_TITLE : EDIT_TITLE;
        }

        public Component getComponent() {
            return userAgentPanel;
        }

        public void setEditedItem(int mode, Object item, Object owner) {
            this.mode = mode;
            // The owner is cast to ClientGroup, so any other non-null type throws
            // ClassCastException.
            this.owner = (ClientGroup) owner;
            originalItem = (HttpBasicAuthClient) item;

            // The field is filled only when an item is given. With a null item, the text field
            // keeps its current content.
            if (originalItem != null)
                userAgentPanel.userAgentField.setText(originalItem.getUsername());
        }

        public void captureValue() {
            // A new object is built from the raw text on each call. Until this has run, getValue
            // returns null.
            editedItem = new HttpBasicAuthClient(userAgentPanel.userAgentField.getText());
        }

        public Object getValue() {
            return editedItem;
        }

        public boolean isModified() {
            // With no original item the result is always true. Otherwise it depends on
            // HttpBasicAuthClient.equals between the original and the captured copy.
            return originalItem == null || !originalItem.equals(editedItem);
        }
    }

}
