/*
 * Edits the list of country and network code prefixes held in a GtpInspectMap's IMSI prefix filter
 * set, shown as rows of prefixTable. setData rebuilds the table from the set. addFilter and
 * removeFilter, driven by the Add and Delete buttons, change table and set together. reset adds to
 * the set any table row whose key is missing from it. hasChanges performs no checks and returns
 * true.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.pdmdata.gtp.inspect.PlmnId;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.classmap.ui.EditorPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;

public class ImsiFilterPage implements EditorPage, ActionListener, ReorderableItems{

    ImsiPrefixPanel view = new ImsiPrefixPanel();
    /**
     * Null until setData runs; addFilter, removeFilter and reset all dereference it.
     */
    GtpInspectMap params;

    public ImsiFilterPage() {
        view.addButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
    }

    @Override
    public void reset() {
        PlmnId value = null;
        
        // Only additions happen here: rows are matched to set entries by getObjectKey, so a row
        // already present is skipped and nothing is removed from the set.
        for (int i = 0; i < view.prefixTable.getRowCount(); i++) {
            value = (PlmnId)view.prefixTable.getSortableModel().getRowAt(i);
            if (params.getImsiPrefixFilterSet().findByKey(value.getObjectKey()) == null) {
                params.addImsiPrefixFilter(value); 
            }
        }
        
        return;
    }

    public String getMapName() {
        return "inspect_maps_gtp_imsi_filter";
    }


    @Override
    public JComponent getComponent() {
        return view;
    }

    @Override
    public boolean hasChanges() {
        return true;
    }

    
    @Override
    public void setData(InspectPolicyMap map) {
        params = (GtpInspectMap)map;
        // Rows are rebuilt in the set's enumeration order; Delete is enabled only when at least
        // one row exists.
        view.prefixTable.getSortableModel().clearRows();
        Enumeration e = params.getImsiPrefixFilterSet().getValueEnumeration();
        PlmnId loc = null;
        int i = 0;
        
        while (e.hasMoreElements()) {
            loc = (PlmnId)e.nextElement();
            view.prefixTable.getSortableModel().insertRow(i, loc);
            i++;
        }
        
        if (view.prefixTable.getSortableModel().getRowCount() > 0) { 
            view.prefixTable.scrollToRow(0);
            view.deleteButton.setEnabled(true);
        } else {
            view.deleteButton.setEnabled(false);
        }
        
        
        // Focus goes to the country code field, ready for the next entry.
        view.mccField.requestFocus();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == view.addButton) {
            addFilter();
        } else if (src == view.deleteButton) {
            removeFilter();
        }
    }

    public void addFilter() {
        // Both codes must be integers from 0 to 999; the first failing field ends the add.
        if (!MessageDialogs.validateIntegerFieldWithDefault(view, view.mccField, 0, 999))
            return;
        if (!MessageDialogs.validateIntegerFieldWithDefault(view, view.mncField, 0, 999))
            return;
        // The trimmed text, not a parsed number, is what PlmnId receives.
        String mcc = view.mccField.getText().trim();
        String mnc = view.mncField.getText().trim();
        int row = view.prefixTable.getSortableModel().getRowCount();
                
        PlmnId loc = new PlmnId(mcc, mnc);
        
        // An entry that containsObject reports as present shows an error with focus on mccField
        // and changes nothing.
        if (params.getImsiPrefixFilterSet().containsObject(loc)) {
            MessageDialogs.showErrorAndFocus(view, view.mccField, 
                    "This mobile parameter entry already exists.");
            return;
        }
        
        // The row and the set entry are added together, then both fields are cleared for the next
        // entry.
        view.prefixTable.getSortableModel().insertRow(row, loc);
        params.addImsiPrefixFilter(loc);
        view.prefixTable.scrollToRow(row);
        view.mccField.setText("");
        view.mncField.setText("");
        
        if (view.prefixTable.getRowCount() > 0)
            view.deleteButton.setEnabled(true);
        
        view.mccField.requestFocus();
    }
    
    public void removeFilter() {
        int sr = view.prefixTable.getSelectedRow();
        // A negative index means no row is selected, and nothing is removed.
        if (sr < 0)
            return;
        // The entry is taken from the set before its row is dropped, because getRowAt(sr) reads
        // that row.
        params.removeImsiPrefixFilter((PlmnId)view.prefixTable.getSortableModel().getRowAt(sr));
        view.prefixTable.getSortableModel().removeRowAt(sr);
        // The view stays at index sr, or moves to the new last row when the removed row was last;
        // an emptied table disables Delete and refocuses the country field.
        if (view.prefixTable.getRowCount() > sr) {
           view.prefixTable.scrollToRow(sr);
        } else if (view.prefixTable.getRowCount() != 0) {
            view.prefixTable.scrollToRow(sr-1);
        } else {
            view.deleteButton.setEnabled(false);
            view.mccField.requestFocus();
        }
        
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.ui.db.ReorderableItems#isCancelAllowed()
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.ui.db.ReorderableItems#getHelpId()
     */
    @Override
    public String getCaption() {
        return "";
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.ui.db.ReorderableItems#isActive()
     */
    @Override
    public boolean isActive() {
        return true;
    }

}
