/*
 * Manages the ordered list of transform set names in a crypto map panel, using the owner's combo
 * box as the pool of names not yet chosen. The constructor fills the combo with every set name on
 * the current device, and setItems then removes the names already in the list. onChanged moves a
 * name between the combo and the list, and the add action stays enabled only while the combo still
 * holds names.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderListPanel;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

class TransformSetEditor extends ReorderListPanel {

    private static final String UNSUPPORTED_TRANSFORM_SETS_MESSAGE =
        "You can only specify up to 11 transform sets.";

    private CryptoMapBasicPanel owner;

    TransformSetEditor(CryptoMapBasicPanel owner) {
        super(owner.transformAddButton, owner.transformRemoveButton, owner.transformUpButton,
                owner.transformDownButton, owner.transformList);
        this.owner = owner;
        // Names are taken from each set in the device's list, in list order.
        Vector sets = new Vector(MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList()
                .getAllPolicies());
        for (int i = 0; i < sets.size(); i++) {
            String name = ((IpsecTransformSet) sets.elementAt(i)).getName();
            owner.transformSetCombo.addItem(name);
        }
    }

    @Override
    public void setItems(LimitedStringSet items) {
        // Chosen names leave the combo before super.setItems runs, so a name is not offered twice.
        for (Iterator it = items.iterator(); it.hasNext();) {
            owner.transformSetCombo.removeItem(it.next());
        }
        addAction.setEnabled(owner.transformSetCombo.getItemCount() > 0);
        super.setItems(items);
    }

    @Override
    protected Object createItem() {
        return owner.transformSetCombo.getSelectedItem();
    }

    @Override
    protected void onChanged(Object editValue) {
        // A null value means the selected combo name was just added to the list, so it leaves the
        // combo; otherwise the name came back from the list and is re-added, selected and focused.
        if (editValue == null) {
            int idx = owner.transformSetCombo.getSelectedIndex();
            owner.transformSetCombo.removeItemAt(idx);
        } else {
            owner.transformSetCombo.addItem(editValue);
            owner.transformSetCombo.setSelectedItem(editValue);
            owner.transformSetCombo.requestFocus();
        }
        addAction.setEnabled(owner.transformSetCombo.getItemCount() > 0);
    }

    @Override
    protected int checkAddable(Object value) {
        // For status 2 the transform set limit message is shown and focus moves to the peer field;
        // the status is returned unchanged in every case.
        int status = super.checkAddable(value);
        String message = null;
        switch (status) {
        case 1: throw new IllegalAccessError();
        case 2: message = UNSUPPORTED_TRANSFORM_SETS_MESSAGE;
        }
        if (message != null) {
            StandardDialog2.showMessage(owner, message, JOptionPane.WARNING_MESSAGE);
            owner.peerField.selectAll();
            owner.peerField.requestFocus();
        }
        return status;
    }
}
