/*
 * Builds a Swing panel that stacks a top toolbar, a bottom toolbar, a scrolling rule table and an
 * initially hidden selection row in one GridBag column. It wires table selection, the popup action
 * and clipboard transfer to overridable hooks. Selection events that have finished adjusting go
 * through valueChanged to onSelectionChanged and then updateActionStates. The edit, delete and add
 * actions forward to onEdit, onDelete and onAdd, and all those hooks do nothing in this class. The
 * nested RuleTable hands its ManagerApplet to address and service cell editors just before each
 * edit starts, so editors see the same context the panel was built with.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.TableTransferHost;
import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.address.editor.ServiceCellEditor;
import com.cisco.pdm.config.widgets.table.ClipboardTransferHandler;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.Beans;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

public class AccessRulePanel extends JPanel implements ListSelectionListener, TableTransferHost {

    /**
     * Also installed as the table's popup action by the constructor, until showAddPanel replaces
     * it with addAction.
     */
    final AbstractAction editAction = new AbstractAction("Edit", new ImageIcon(ImageResources.editImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            onEdit();
        }
    };
    /***
     * Delete the selected rule.
     */
    final AbstractAction deleteAction = new AbstractAction("Delete", new ImageIcon(ImageResources.deleteImage)) {
        @Override
        public void actionPerformed(ActionEvent e) {
            onDelete();
        }
    };
    /***
     * Add the selected item.
     */
    final AbstractAction addAction = new AbstractAction("Add ->") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Reached from the add button and, after showAddPanel, from the table popup.
            onAdd();
        }
    };


    /**The toolbar on the top of the rule editing panel*/
    final JToolBar topToolBar = new JToolBar();
    /**
     * Built on editAction, so the button's label and enabled state follow the action;
     * initComponents never places it in a toolbar, and callers reach it through getEditButton.
     */
    final JideButton editButton = new JideButton(editAction);
    final JideButton deleteButton = new JideButton(deleteAction);
    final JToolBar bottomToolBar = new JToolBar();
    /**The table to show access rules*/
    public final RuleTable table;
    /**
     * Created in the constructor once the table is known, because it must wrap that exact table
     * instance.
     */
    final JScrollPane scrollPane;

    /**
     * Stays hidden until showAddPanel fills it with the add button and the input field.
     */
    final JPanel selectionPanel = new JPanel();
    final JButton addButton = new JButton(addAction);
    /**
     * Thirty columns wide; its text is read back through getInputText.
     */
    final JTextField inputField = new JTextField(30);

    final GridBagLayout layout = new GridBagLayout();
    final ManagerApplet context;

    /**
     * Delegates with a null context, which then reaches RuleTable and every cell editor it
     * prepares.
     */
    public AccessRulePanel() {
        this(null);
    }

    public AccessRulePanel(ManagerApplet context) {
        this(new RuleTable(context), context);
    }

    /**
     * The table must be non-null, because it is wrapped in the scroll pane and, outside design
     * time, given this panel as its selection listener.
     */
    public AccessRulePanel(RuleTable table, ManagerApplet context) {
        this.context = context;
        this.table = table;
        scrollPane = new JScrollPane(this.table);
        // A layout failure is only printed, so construction still finishes, possibly with some
        // children missing.
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Listener, popup action and clipboard handler are skipped whenever Beans.isDesignTime is
        // true.
        if (!Beans.isDesignTime()) {
            this.table.getSelectionModel().addListSelectionListener(this);
            this.table.setPopupAction(editAction);
            ClipboardTransferHandler.install(this);
        }
    }

    private void initComponents() throws Exception {
        topToolBar.setRollover(true);
        topToolBar.setFloatable(false);
        bottomToolBar.setRollover(true);
        bottomToolBar.setFloatable(false);
        // Starting hidden keeps the fourth grid row from taking space until showAddPanel shows it.
        selectionPanel.setVisible(false);
        this.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        this.setLayout(layout);
        // All four children share column 0 with weightx 1.0, so they stretch to the panel width;
        // only the scroll pane at gridy 2 has weighty 1.0, so it takes all extra height while the
        // toolbars and the selection row keep their preferred heights.
        this.add(topToolBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
        this.add(bottomToolBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
        this.add(scrollPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(selectionPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 2, 0), 0, 0));
        // Makes Tab traversal cycle among this panel's children instead of moving on to other
        // components.
        this.setFocusCycleRoot(true);
    }

    /***
     * Sets whether dragging is enabled on the table.
     */
    public void setDragEnabled(boolean b) {
        table.setDragEnabled(b);
    }

    /***
     * Refreshes the UI for the given device configuration.
     */
    public void onRefresh(Firewall device) {
        // The device argument is not used here; a refresh only reruns the selection hook.
        onSelectionChanged();
    }

    /**
     * For trafficName "Host" the button reads "Host ->" and the separator reads "Selected Host",
     * and from then on the table popup runs onAdd instead of onEdit.
     */
    public void showAddPanel(String trafficName) {
        addButton.setText(trafficName + " ->");
        table.setPopupAction(addAction);
        // Two columns, a preferred-width one for the button and a growing one for the field,
        // separated by a layout gap.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", selectionPanel, true);
        builder.appendSeparator("Selected " + trafficName);
        builder.appendLinePair(addButton, inputField);
        selectionPanel.setVisible(true);
    }

    public String getInputText() {
        return inputField.getText();
    }

    public JTextField getInputField() {
        return inputField;
    }

    public void onReset() {

    }

    /***
     * Notify this listener that the value of one or more rows in the table changed.
     *
     * @param e a ListSelectionEvent from JTable
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events from a drag selection so the hooks run once per finished
        // change, with onSelectionChanged always before updateActionStates.
        if (!e.getValueIsAdjusting()) {
            onSelectionChanged();
            updateActionStates();
        }
    }

    /**
     * Selection hook that valueChanged and onRefresh call; it is empty in this class.
     */
    protected void onSelectionChanged() {

    }

    protected void updateActionStates() {
    }

    protected void onEdit() {
    }

    protected void onDelete() {
    }

    protected void onAdd() {
    }

    @Override
    public Object createTransferData() {
        return null;
    }

    @Override
    public void removeExportedRows() {
    }

    @Override
    public void onExported() {
    }

    @Override
    public Class<?> getDataClass() {
        return null;
    }

    @Override
    public Class<?>[] getSupportedClasses() {
        // Wraps getDataClass in a one-element array; since getDataClass returns null here, the
        // array holds a single null.
        return new Class<?>[]{getDataClass()};
    }

    /**
     * Accepts every content type, so canDropData accepts any drop unless this method is
     * overridden.
     */
    public boolean isAcceptedType(Class<?> contentType) {
        return true;
    }

    @Override
    public boolean canDropData(Class<?> contentType, Transferable transferable) {
        return isAcceptedType(contentType);
    }

    @Override
    public void importValue(Object value) {
    }

    @Override
    public RuleTable getTable() {
        return table;
    }

    public ManagerApplet getContext() {
        return context;
    }

    public JToolBar getTopToolBar() {
        return topToolBar;
    }

    public JideButton getEditButton() {
        return editButton;
    }

    public JideButton getDeleteButton() {
        return deleteButton;
    }

    public AbstractAction getEditAction() {
        return editAction;
    }

    public AbstractAction getDeleteAction() {
        return deleteAction;
    }

    public static class RuleTable extends ToolTipTreeTable {

        private final ManagerApplet context;

        public RuleTable(ManagerApplet context) {
            this.context = context;
        }

        @Override
        public Component prepareEditor(TableCellEditor editor, int row, int column) {

            // Runs before each cell edit starts, so the editor receives the context before
            // super.prepareEditor builds its component.
            if (editor instanceof AddressCellEditor) {
                ((AddressCellEditor)editor).setAddress(this.context);
            } else if (editor instanceof ServiceCellEditor) {
                ((ServiceCellEditor)editor).setAsdmHost(this.context);
            }

            return super.prepareEditor(editor, row, column);

        }
    }
}
