/*
 * Shows one row per named firewall interface with its POP3S, IMAP4S and SMTPS proxy flags, and
 * lets the user edit the selected row in an EmailProxyEditor dialog. The flags reach the
 * interfaces only in onUpdate. onOpen rebuilds the rows from the device, and actionPerformed
 * replaces edited rows and enables Apply. The table model reads the same row list the page
 * changes.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.b.botnet.ListButtonsPanel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Access E-Mail Proxy page: which e-mail proxies (POP3S, IMAP4S, SMTPS) are enabled on each
 * interface. One interface is edited at a time in an EmailProxyEditor; its settings can be applied
 * to every interface. The interfaces are changed on Apply.
 */
public class EmailProxyAccessPage extends PanelController implements ActionListener, ListSelectionListener {
    private final ListButtonsPanel form = new ListButtonsPanel();
    private final AccessTableModel model = new AccessTableModel();

    public EmailProxyAccessPage(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        // Rows follow the device's interfaces, so only editing is offered; Edit starts disabled
        // until valueChanged sees a selection.
        form.getAddButton().setVisible(false);
        form.getDeleteButton().setVisible(false);
        form.getEditButton().setEnabled(false);
        form.getEditButton().addActionListener(this);
        form.getTable().setModel(model);
        form.getTable().getSelectionModel().addListSelectionListener(this);
        enableOnCompletion();
    }

    @Override
    public Container createContent() {
        return form;
    }

    @Override
    public void onOpen() {
        // Clearing first means each open starts again from the device, dropping edits not yet
        // applied.
        model.rows.clear();
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            String name = interfaces[i].getNameIf();
            // Interfaces without a nameif get no row.
            if (name != null && name.length() > 0) {
                model.rows.add(new ProfileKey(interfaces[i]));
            }
        }
        model.fireTableDataChanged();
    }

    /** Writes each row's flags to its interface. */
    @Override
    public void onUpdate() {
        for (ProfileKey key : model.rows) {
            // The flag-to-proxy mapping here is the one the table columns display: staticFlag for
            // POP3S, cacheFlag for IMAP4S, enabledFlag for SMTPS.
            key.settings.setPop3sEnabled(key.staticFlag);
            key.settings.setImap4sEnabled(key.cacheFlag);
            key.settings.setSmtpsEnabled(key.enabledFlag);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        form.getEditButton().setEnabled(form.getTable().getSelectedRow() != -1);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = form.getTable().getSelectedRow();
        if (row == -1) {
            return;
        }
        EmailProxyPanel panel = new EmailProxyPanel();
        EmailProxyEditor editor = new EmailProxyEditor(panel, model.rows.get(row));
        // Cancel, or OK with nothing changed, leaves the rows and the Apply button as they are.
        if (FrameDialog.showDialog(form, "Edit E-mail Proxy Access", panel, editor) != FrameDialog.RESULT_OK || !editor.isChanged()) {
            return;
        }
        ProfileKey edited = editor.getNewConfig();
        for (int i = 0; i < model.rows.size(); i++) {
            // With the apply-to-all box checked, every row gets the edited flags while keeping its
            // own interface; otherwise only the selected row is replaced. For three interfaces
            // with row 1 edited, only index 1 is rebuilt, unless the box is checked, when indexes
            // 0, 1 and 2 all are.
            if (i == row || panel.applyToAllBox.isSelected()) {
                model.rows.set(i, new ProfileKey(model.rows.get(i).settings, edited.enabledFlag, edited.cacheFlag, edited.staticFlag));
            }
        }
        model.fireTableDataChanged();
        // The rows now differ from the interfaces until onUpdate writes them.
        getApplyButton().setEnabled(true);
    }

    /** One row per named interface: the interface and its three proxy flags. */
    static class AccessTableModel extends AbstractTableModel {
        static final String[] COLUMN_NAMES = {"Interface", "POP3S Enabled", "IMAP4S Enabled", "SMTPS Enabled"};
        final Vector<ProfileKey> rows = new Vector<ProfileKey>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Column 0 is the interface name; the flag columns are Boolean, which a JTable's
            // default renderer shows as check boxes.
            return column == 0 ? String.class : Boolean.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            ProfileKey key = rows.get(row);
            switch (column) {
            case 0:
                return key.settings.getNameIf();
            case 1:
                return Boolean.valueOf(key.staticFlag);
            case 2:
                return Boolean.valueOf(key.cacheFlag);
            default:
                return Boolean.valueOf(key.enabledFlag);
            }
        }
    }
}
