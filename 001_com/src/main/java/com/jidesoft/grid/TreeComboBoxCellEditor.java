/*
 * A table cell editor that edits a value through a drop-down tree in a TreeExComboBox. Each
 * constructor builds or takes a tree model and installs it on the inherited _comboBox.
 * isCellEditable records the event that started the edit. getTableCellEditorComponent later uses
 * that event to open the tree popup and, when the edit began with a typed letter or digit, to
 * start a search with it. stopCellEditing clears the event.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.TreeChooserPanel;
import com.jidesoft.combobox.TreeExComboBox;
import com.jidesoft.swing.Searchable;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * CellEditor that uses a TreeExComboBox for selecting the value in a drop down tree.
 */
public class TreeComboBoxCellEditor extends ExComboBoxCellEditor {

    /**
     * Event from the latest isCellEditable call, read later by the deferred popup code; null once
     * editing stops.
     */
    private EventObject _editStartEvent;

    private static final long serialVersionUID = 3633830918644766416L;

    public TreeComboBoxCellEditor(Object[] items) {
        ((TreeExComboBox) _comboBox).setTreeModel(TreeChooserPanel.createTreeModel(items));
    }

    public TreeComboBoxCellEditor(Vector<?> items) {
        ((TreeExComboBox) _comboBox).setTreeModel(TreeChooserPanel.createTreeModel(items));
    }

    public TreeComboBoxCellEditor(Hashtable<?, ?> items) {
        ((TreeExComboBox) _comboBox).setTreeModel(TreeChooserPanel.createTreeModel(items));
    }

    public TreeComboBoxCellEditor(TreeNode rootNode) {
        ((TreeExComboBox) _comboBox).setTreeModel(TreeChooserPanel.createTreeModel(rootNode));
    }

    /**
     * DefaultTreeModel with asksAllowsChildren true treats a node as a leaf when it does not allow
     * children, rather than when it has no children.
     */
    public TreeComboBoxCellEditor(TreeNode rootNode, boolean asksAllowsChildren) {
        ((TreeExComboBox) _comboBox).setTreeModel(new DefaultTreeModel(rootNode, asksAllowsChildren));
    }

    public TreeComboBoxCellEditor(TreeModel treeModel) {
        ((TreeExComboBox) _comboBox).setTreeModel(treeModel);
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        _editStartEvent = anEvent;
        return super.isCellEditable(anEvent);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if (c instanceof TreeExComboBox) {
            final TreeExComboBox comboBox = (TreeExComboBox) c;

            // Deferred to a later event so the editor is placed in the table and showing before
            // the popup opens or focus moves; the isShowing check skips everything if editing
            // ended in the meantime.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (comboBox.isShowing()) {
                        boolean editable = comboBox.isEditable();
                        if (!editable) {
                            // Only a non-editable combo box opens its popup by itself, and never a
                            // second time while it is already open.
                            if (!comboBox.isPopupVisible()) {
                                comboBox.showPopup();

                                if (_editStartEvent instanceof KeyEvent) {
                                    // special code to handle KeyEvent
                                    Searchable searchable = Searchable.getSearchable(comboBox);
                                    if (searchable != null) {
                                        char keyChar = ((KeyEvent) _editStartEvent).getKeyChar();
                                        // For example, typing 'b' on a cell opens the tree and
                                        // starts a search for "b"; keys that give no letter or
                                        // digit, such as arrows, only open the tree.
                                        if (Character.isLetterOrDigit(keyChar))
                                            searchable.showPopup(keyChar + "");
                                    }
                                }
                            }
                        }
                        // Focus goes to the text editor when the combo box is editable, otherwise
                        // to the combo box itself, so the following keystrokes reach that
                        // component.
                        if (editable) {
                            comboBox.getEditor().getEditorComponent().requestFocusInWindow();
                        }
                        else {
                            comboBox.requestFocusInWindow();
                        }
                    }
                }
            });
        }
        return c;
    }

    @Override
    public boolean stopCellEditing() {
        // Cleared so a later edit started by the mouse does not repeat an earlier key search.
        _editStartEvent = null;
        return super.stopCellEditing();
    }

    @Override
    public ExComboBox createExComboBox() {
        return createTreeComboBox();
    }

    protected TreeExComboBox createTreeComboBox() {
        ExComboBox comboBox = new TreeExComboBox();
        // Kept non-editable so the deferred code opens the tree as soon as editing begins.
        comboBox.setEditable(false);
        return (TreeExComboBox) comboBox;
    }
}
