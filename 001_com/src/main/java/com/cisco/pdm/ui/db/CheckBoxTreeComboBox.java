/*
 * Presents a non-editable combo box whose popup is a check-box tree and whose value is an Object
 * array of the checked items. SelectionHandler calls are forwarded to the popup, which casts its
 * tree to CheckBoxTreePanel and delegates to it. After inserts and bulk removals the combo's
 * selected item is read back from the popup, so the displayed value follows the tree.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.ChangeSetProvider;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.swing.CheckBoxTree;

import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.tree.TreePath;

public class CheckBoxTreeComboBox extends CheckBoxTreeDialog implements SelectionHandler {

    /**
     * Single popup built in the constructor and returned by createPopupComponent, so every call
     * here works on the same tree.
     */
    protected CheckBoxTreePopup popup;

    public CheckBoxTreeComboBox() {
        popup = new CheckBoxTreePopup(getDefaultOKAction(), getDefaultCancelAction());
        setEditable(false);
        // The value type is Object[] because the selection is a set of checked tree items rather
        // than one item.
        setType(Object[].class);
    }

    @Override
    public void insertObject(ConfigObject acl, ChangeSetProvider node) {
        popup.addNodeWithPath(acl, node);
        setSelectedItem(popup.getSelectedObject());
    }

    @Override
    public void removeObjects(ConfigObject[] nodes) {
        // The given nodes become the whole checked selection, then the combo value is re-read from
        // the popup.
        popup.setSelectedObject(nodes);
        setSelectedItem(popup.getSelectedObject());
    }

    @Override
    public void removeObject(ConfigObject node) {
        // Goes through the popup's addNode, which calls the tree panel's removeObject; the combo's
        // selected item is not refreshed here.
        popup.addNode(node);
    }

    @Override
    public ConfigObject[] getSelectedObjects() {
        return popup.getSelectedObjects();
    }

    @Override
    public PopupPanel createPopupComponent() {
        return popup;
    }
    
    protected static class CheckBoxTreePopup extends CheckBoxTreeDialog.CheckBoxTreeSelector {
        
        public CheckBoxTreePopup(Action okAction, Action cancelAction) {
            super(okAction, cancelAction);
        }
        
        @Override
        protected CheckBoxTree createTree() {
            // Replacing the tree factory makes tree a CheckBoxTreePanel, which every cast in this
            // class depends on.
            return new CheckBoxTreePanel();
        }
        
        public void addNodeWithPath(ConfigObject node, ChangeSetProvider group) {
            ((CheckBoxTreePanel)tree).insertObject(node, group);
        }
        
        public void addNode(ConfigObject node) {
            ((CheckBoxTreePanel) tree).removeObject(node);
        }
        
        @Override
        public void setSelectedObject(Object obj) {
            // obj must be an Object[] whose elements are Mergeable, or the casts throw
            // ClassCastException; checkboxes are set before the base class stores the value.
            tree.getCheckBoxTreeSelectionModel().setSelectionPaths(toTreePaths((Object[]) obj));
            super.setSelectedObject(obj);
        }
        
        
        public ConfigObject[] getSelectedObjects() {
             return ((CheckBoxTreePanel) tree).getSelectedObjects();
        }
        
        private TreePath[] toTreePaths(Object[] objs) {
            ArrayList nodes = new ArrayList();
            for (Object obj : objs)
                nodes.add((Mergeable)obj);
            return ((CheckBoxTreePanel)tree).toTreePaths(nodes);
        }
        
    }
}
