/*
 * A read-only combo box for choosing a global NAT pool, with a popup that wraps a GlobalPoolPanel.
 * Every value passed to setSelectedItem is turned into a PoolRow: a PoolRow is kept, a
 * NetworkObjectGroup is wrapped, and any other value becomes a row built from the rule's NAT id.
 * The NatRule in pool supplies the interface name, the outside flag and the flags test (== 256)
 * that configure the panel. It must be set before any selection that is not a PoolRow.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.nat.GlobalPoolPanel;
import com.cisco.pdm.nat.PoolRow;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.PopupPanel;

import java.awt.BorderLayout;

/**
 * @see GlobalPoolPopup
 */
public class GlobalPoolComboBox extends DialogComboBox {
    /**
     * Stays null until the popup is created, so an earlier setPool only stores the rule.
     */
    GlobalPoolPopup popupPanel;
    NatRule pool;

    public GlobalPoolComboBox() {
        super();
        this.setEditable(false);
    }

    @Override
    public PopupPanel createPopupComponent() {
        popupPanel = new GlobalPoolPopup(pool);
        return popupPanel;
    }

    /**
     * set the item
     * @param anObject a PoolRow
     * @param notify
     */
    @Override
    public void setSelectedItem(Object anObject, boolean notify) {
        if (anObject instanceof PoolRow) {
            // Listeners are never notified here, whatever notify says.
            super.setSelectedItem(anObject, false);
        } else if (anObject instanceof NetworkObjectGroup) {
            super.setSelectedItem(new PoolRow(0, 1, pool.isOutside(), (NetworkObjectGroup)anObject), false);
        } else {
            // Covers null and every other type, so pool must be non-null on this path.
            super.setSelectedItem(new PoolRow(0, 1, pool.isOutside(), pool.getNatId()), false);
        }
    }

    public void setPool(NatRule _pool) {
        pool = _pool;
        // The panel is updated only once a popup exists and the new rule is non-null.
        if (this.popupPanel != null && pool != null) {
            // The rule's interface pools; type-256 rules get the placeholder rows, as in NatRulePanel.
            this.popupPanel.poolBrowser.setPool(_pool.getInterfaceName(), pool.getFlags() == 256);
        }
    }

    /**
     * a Popup-Panel for selecting a GlobalPool
     *
     * @see GlobalPoolPanel for Columns
     */
    static class GlobalPoolPopup extends PopupPanel {
        GlobalPoolPanel poolBrowser = new GlobalPoolPanel();
        public GlobalPoolPopup(final NatRule _pool) {
            super(new BorderLayout());
            this.add(poolBrowser, BorderLayout.CENTER);
            if (_pool != null) {
                poolBrowser.setPool(_pool.getInterfaceName(), _pool.getFlags() == 256);
            }
            this.setTitle("Browse Global Pool");
            this.setBorder(Borders.DIALOG_BORDER);
            this.setResizable(true);
        }

        /**
         * update the entry
         * @param entry type PoolRow
         */
        @Override
        public void setSelectedObject(Object entry) {
            if (entry instanceof PoolRow) {
                PoolRow poolRow = (PoolRow) entry;
                // Copies the row's pool id, direction and address into the panel.
                poolBrowser.updateEntry(poolRow.getPoolId(), poolRow.isInbound(), poolRow.getAddress());
            }
        }

        @Override
        public Object getSelectedObject() {
            // The panel's selected entry is what the combo receives as the chosen item.
            return poolBrowser.getSelectedEntry();
        }

        @Override
        public boolean isResetButtonVisible() {
            return false;
        }
    }
}
