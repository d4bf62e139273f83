/*
 * Presents one NAT rule as a table row, with an optional group and the inherited selector entry,
 * and turns edits into changes in the current device's failover policy. spanAt merges cells
 * vertically across the rule's entries or across cryptoMap's objects, shifting the start by
 * rowOffset. validateValue only checks an edit and setValueAt commits it. Both go to
 * validateRangeEntry when a selector exists and to validateEntryEdit otherwise, and the commit
 * flag decides whether the policy is changed.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.address.editor.DynamicNatRowCellEditor;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.acl.ItemList;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.validation.ValidationResult;

/**
 * Table row for a pool translation entry, optionally bound to an access list entry.
 */
public class RuleEntryRow extends PolicyTableModel
{
	/**
	 * The NAT rule shown by this row; its entry count sets the height of merged cells.
	 */
	NatRule entry;
	/**
	 * Optional group shown in columns 5 and 6; may be null, which copy preserves.
	 */
	NetworkObjectGroup rule;
	// integer offset to be applied to all row references
	int rowOffset = 0;

	public RuleEntryRow(NatRule entry, NetworkObjectGroup rule, ExtendedAccessRule target)
	{
        super(entry, target);
		this.entry = entry;
		this.rule = rule;
	}
    /**
     * A null group or selector stays null in the copy.
     */
    public RuleEntryRow copy()
    {
        return new RuleEntryRow((NatRule) entry.duplicate(),
                (this.rule != null ? rule.copy() : null), (this.selector != null ? selector.copy() : null));
    }
	@Override
	public CellSpan spanAt(int row, int column, CellSpan span)
	{
		// Columns 1–3 and 13 merge over all of the rule's entries. For example, with 3 entries and
		// rowOffset 0, row 5 gets a span starting at 5 that covers 3 rows. A rule with no entries
		// gets no span.
		if((column >= 1 && column <=3) || column == 13)
		{
			ItemList owner = entry.getNatRules();
			if (owner.getEntryCount() > 0)
			{
				span.setRow(row-rowOffset);
				span.setRowSpan(owner.getEntryCount());
				span.setColumn(column);
				span.setColumnSpan(1);
				return span;
			}
		}
		else if((column >= 8 && column <=12))
		{
			// Columns 8–12 merge only when cryptoMap holds more than one object. The start moves
			// back by selector.getIndex4() times the entry count; for example, index 2 with 3
			// entries and offset 0 puts the span for row 10 at row 4.
			int count = cryptoMap.getObjectCount();
			if (count > 1)
			{
				int rowSpan = entry.getNatRules().getEntryCount();
				// An empty rule counts as one row so that the index product does not collapse to
				// zero.
				if (rowSpan == 0) rowSpan = 1;
				int index = (selector == null? 0 : selector.getIndex4() * rowSpan);
				span.setRow(row-(index + rowOffset));
				span.setRowSpan(count);
				span.setColumn(column);
				span.setColumnSpan(1);
				return span;
			}
		}
		return null;
	}
	@Override
	public Class getCellClassAt(int column)
	{
		if (column == 6)
			return NetworkObjectGroup.class;
		return super.getCellClassAt(column);
	}
	@Override
	public Object getValueAt(int column)
	{
		if (column == 4)
		{
			// Column 4 stays blank without a selector or when the port is the plain IP protocol.
			if (selector == null || selector.getDestinationPort().equals(ProtocolObject.IP_PROTOCOL))
				return null;
			return selector.getDestinationPort();
		}
		else if (column == 5)
		{
			if (rule != null)
				return rule.getGroupName();
			// Without a group, pool id 0 shows its direction as a placeholder; any other id shows
			// an empty string.
			if (entry.getNatId() == 0)
				return entry.isOutside() ? "(inbound)" : "(outbound)";
			return "";
		}
		else if (column == 6)
			return rule;
		else
			return super.getValueAt(column);
	}
	@Override
	public boolean isCellEditable(int column)
	{
		// Because && binds tighter than ||, columns 3 and 13 are editable only with a selector,
		// while columns 2, 6 and 8–12 are always editable.
		return (column == 2 
				|| column == 3 && selector != null
				|| column == 6
                || column == 8 || column == 9 || column == 10
				|| column == 11 || column == 12 || (column == 13 && selector != null));
	}
	@Override
	public ConverterContext getConverterContextAt(int column)
	{
		if (column == 2 && selector == null)
			return AddressCellEditor.implicitAddress;
		else if (column == 6)
		{
			// The shared static context is handed this row's entry each time, so the editor sees
			// the row that asked most recently.
			DynamicNatRowCellEditor.descriptionContext.setUserObject(entry);
			return DynamicNatRowCellEditor.descriptionContext;
		}
		return super.getConverterContextAt(column);
	}
	@Override
	protected ValidationResult validateValue(int column, Object value)
	{
        // Setting columns 8–12 pass without checks; setValueAt stores them through
        // applySettingValue.
        if (column == 8 || column == 9 || column == 10 || column == 11 || column == 12)
        {
            return ValidationResult.OK;
        }
		if (selector != null)
			return this.validateRangeEntry(column, value, false);
		else
			return this.validateEntryEdit(column, value, false);
	}
	@Override
	public void setValueAt(Object value, int column)
	{
        // Setting columns are applied first and then still go through the commit path. The
        // ValidationResult is ignored, so a rejected duplicate simply leaves the policy unchanged.
        if (column == 8 || column == 9 || column == 10
                || column == 11 || column == 12)
            applySettingValue(value, column);
		if (selector != null)
			validateRangeEntry(column, value, true);
		else
			validateEntryEdit(column, value, true);
	}
	/**
	 * Starts from the rule's current address, pool id and direction and swaps in the edited value.
	 * It rejects the edit when a static NAT with the same interface, address and direction already
	 * exists. Only a committed real change calls process() on the old entry and attaches a newly
	 * built rule.
	 */
	private ValidationResult validateEntryEdit(int column, Object value, boolean commit)
	{
		AccessPolicy cd = MainFrameController.currentDevice().getFailover();
		boolean isDirty = false;
		AbstractNetworkObject addr = ((TrafficRule) entry.getOwnedObject()).getSource();
		long poolId = entry.getNatId();
		boolean isInbound = entry.isOutside();
		
		if (column == 2 && value instanceof AbstractNetworkObject)
		{
			AbstractNetworkObject newAddr = (AbstractNetworkObject) value;
			// Re-entering the same address is not a change and skips the duplicate lookup.
			if (!addr.equals(newAddr))
			{
				if (cd.findStaticNat(entry.getInterfaceName(), newAddr, entry.isOutside()) != null)
					return new ValidationResult(0, false, 1, "The edited rule already exists.");
				addr = newAddr;
				isDirty = true;
			}
		}
		else if (column == 6 && value instanceof PoolRow)
		{
			long newPoolId = ((PoolRow) value).getPoolId();
			boolean newDir = ((PoolRow) value).isInbound();
			if (poolId != newPoolId || isInbound != newDir)
			{
				// The duplicate lookup runs only when the direction flips; a new pool id with the
				// same direction is not checked.
				if (isInbound != newDir && cd.findStaticNat(entry.getInterfaceName(), addr, newDir) != null)
					return new ValidationResult(0, false, 1, "The edited rule already exists.");
				poolId = newPoolId;
				isInbound = newDir;
				isDirty = true;
			}
		}
		if (commit && isDirty)
		{
			TrafficRule item = new TrafficRule(addr, (AbstractNetworkObject) null);
			NatRule newEntry = new NatRule(poolId, isInbound, item,	entry.getInterfaceName());
			entry.process();
			cd.attachRule(newEntry);
		}
		return ValidationResult.OK;
	}
	/**
	 * Applies the edit to a copy of the selector. It then rejects it if the NAT rule with the same
	 * interface, pool and direction already holds an equal entry that is not the selector itself.
	 */
	private ValidationResult validateRangeEntry(int column, Object value, boolean commit)
	{
        Firewall mgr = MainFrameController.currentDevice();
		AccessPolicy cd = mgr.getFailover();
		long poolId = entry.getNatId();
		boolean isInbound = entry.isOutside();
		
		if (column == 6 && value instanceof PoolRow)
		{
			poolId = ((PoolRow) value).getPoolId();
			isInbound = ((PoolRow) value).isInbound();
		}
		ExtendedAccessRule newRow = selector.copy();
		applyDetailValue(newRow, value, column);


        NatRule match = cd.findNatRule(entry.getInterfaceName(), poolId, isInbound);
		if (match != null)
		{
            ExtendedAccessList acl = (ExtendedAccessList) match.getOwnedObject();
			ExtendedAccessRule ace = acl.findEntry(newRow);
			// Identity comparison: finding the selector itself is not a duplicate.
			if (ace != null && selector != ace)
				return new ValidationResult(0, false, 1, "The edited rule already exists.");
		}
		if (!commit)
            return ValidationResult.OK;
		// With no matching rule, a new access list takes the edited entry and is wrapped in a new
		// rule. The rule is inserted at this entry's list index, or one after it when the
		// selector's list allows more than one entry.
		if (match == null)
		{
            ExtendedAccessList acl = mgr.getFailover().getRuleObject(256, entry.getInterfaceName(), isInbound);
			acl.addOrMergeEntry(newRow);
			NatRule translation = new NatRule(poolId, isInbound, acl, entry.getInterfaceName());
            SortedRuleList ruleList = (SortedRuleList) entry.getOwner();
            int index = ruleList.indexOfEntry(entry);
            if (selector.getAccessList().getMaxSize() > 1)
                index++;
            selector.process();
			cd.attachRuleAt(translation, index);
		}
		else
		{
			// Within the same rule the selector is edited in place; otherwise the selector is
			// processed and the edited copy is merged into the matching rule's list.
			if (entry == match)
			{
				applyDetailValue(selector, value, column);
			}
			else
			{
				selector.process();
                ExtendedAccessList acl = (ExtendedAccessList) match.getOwnedObject();
                acl.addOrMergeEntry(newRow);
			}
		}
        return ValidationResult.OK;
	}

}
