/*
 * Extends ListPanel with move-up and move-down buttons that shift the selected entry one place
 * within a UniqueListModel over an OrderedSet. Both actions start disabled. valueChanged switches
 * each one on from the selection index, so only moves that stay inside the list are offered.
 */
package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;

public abstract class ReorderableListPanel extends ListPanel {
     
    protected Action moveUpAction;
    protected Action moveDownAction;
    
    public ReorderableListPanel(JButton add, JButton delete, JButton moveUp, JButton moveDown,  JList list) {
        super(add, delete, list);
        // The action copies the button's text and icon, because setAction replaces the button's
        // own with the action's.
        moveUpAction = new AbstractAction(moveUp.getText(), moveUp.getIcon()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                moveSelected(-1);        
            }            
        };
        
        moveDownAction = new AbstractAction(moveDown.getText(), moveDown.getIcon()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                moveSelected(1);        
            }            
        };
        
        moveUpAction.setEnabled(false);
        moveDownAction.setEnabled(false);        
        moveUp.setAction(moveUpAction);
        moveDown.setAction(moveDownAction);
    }
    
    @Override
    public void setDataSource(LimitedStringSet dataSource) {
        // The data source must be an OrderedSet; any other LimitedStringSet fails this cast with
        // ClassCastException.
        model = new UniqueListModel((OrderedSet)dataSource);
        list.setModel(model);
    }
    
    protected void moveSelected(int direction) {
        int sel = list.getSelectedIndex();
        if (sel==-1)
            return;
        Object o = list.getSelectedValue();
        // Removing the element first means the unique model's duplicate check passes when it is
        // put back. Example: moving index 2 up removes it, reinserts it at 1 and selects row 1.
        model.removeElementAt(sel);
         
        int sel2 = sel+direction;
        // After the removal the model is one element shorter, so model.size() is itself a valid
        // insert position at the end.
        if (sel2>=0 && sel2<=model.size()) {
            model.insertElementAt(o, sel+direction);
            list.setSelectedIndex(sel+direction);                                   
        } else {
            throw new IllegalAccessError("Index out of bound");            
        }
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        int idx = list.getSelectedIndex();
        // Up is enabled for every row but the first and down for every row but the last; with no
        // selection (-1) both are off.
        moveUpAction.setEnabled(idx>0); 
        moveDownAction.setEnabled(idx>=0 && idx<model.size()-1);        
    }
}
