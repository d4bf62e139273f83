/*
 * Shows one prefix-list entry as a table row: sequence, prefix with length, permit or deny, and
 * minimum and maximum length in columns 0 to 4. The rule object and IPv4 flag come from the parent
 * PrefixListNode. clearCells opens an OK/Cancel dialog holding a PrefixRulePanel for the entry and
 * its list.
 */
package com.cisco.pdm.nat;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.RowDataProvider;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.jidesoft.grid.CellStyle;

import javax.swing.JPopupMenu;

final class PrefixRuleRow extends BaseRuleRow
{

    public PrefixRuleRow(PrefixListEntry prefixlistentry) {
		entry = prefixlistentry;
	}

	@Override
	public void refreshCells() {
		entry.process();
	}

	@Override
	public void clearCells() {
        PrefixRulePanel prefixrulepanel = new PrefixRulePanel(getRuleObject(), entry, getRuleObject().isIpv4());
        ConfirmDialog.showOkCancelNoParent("Edit Prefix Rule", prefixrulepanel, prefixrulepanel);
	}

	@Override
	public Class<?> getCellClassAt(int i) {
		switch (i) {
		case 0:
            return String.class;

        case 1:
            return String.class;

        case 2:
            return RuleType.class;

        case 3:
            return RowDataProvider.NUMBER_CLASS;

        case 4:
            return RowDataProvider.NUMBER_CLASS;
		}
		return super.getCellClassAt(i);
	}

	@Override
	public CellStyle styleAt(int i) {
        return LookAndFeelSetup.defaultCellStyle;
    }

    @Override
    public String getLabel() {
		// The label is the name of the prefix list the entry belongs to.
		return entry.getPrefixListName();
    }

    @Override
    public PrefixListNode getParent() {
		return (PrefixListNode) super.getParent();
    }

	@Override
	public JPopupMenu createPopupMenu(RuleMenus rulemenus) {
		return rulemenus.cellPopupMenu;
	}

	@Override
	public PrefixList2 getRuleObject() {
		return getParent().getRuleObject();
	}

    public PrefixListEntry getEntry() {
		return entry;
	}

	@Override
	public Object getValueAt(int i) {
		switch (i) {
		case 0:
            return String.valueOf(entry.getSequence());

        case 1:
            return entry.getPrefixWithLength();

        case 2:
            return entry.isPermit() ? RuleType.ACCESS_PERMIT : RuleType.ACCESS_DENY;

        case 3:
            return entry.getMinLength();

        case 4:
            return entry.getMaxLength();
		}
		return null;
	}

    private final PrefixListEntry entry;
}
