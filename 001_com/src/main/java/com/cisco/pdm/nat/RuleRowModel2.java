/*
 * A table row adapter that shows one extended access rule from a service policy rule as cells. The
 * column positions come from its own AccessRuleTableModel2, and unmatched columns fall back to
 * RuleRow4. Only the enabled column can be edited, and it writes straight into the rule.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.address.editor.DescriptionCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.List;

public final class RuleRowModel2 extends RuleRow4 {
	
	ExtendedAccessRule rule;
	
	boolean hasFlag223 = MainFrameController.currentDevice().isFeatureEnabled(223);
	
	/**
	 * Each row owns its own column map, which is used only to match column indexes.
	 */
	AccessRuleTableModel2 columns3 = new AccessRuleTableModel2();
	
	public RuleRowModel2(ServicePolicyRule serviceRule, ExtendedAccessRule rule) {
		super(serviceRule);
		this.rule = rule;		
	}
	
	@Override
	public RuleRow4 copy() {
		// The copy pairs a copied policy rule with a copied access rule, and adds that rule to the
		// copy's match ACL so the copy does not point back at the original lists.
		RuleRowModel2 aa = new RuleRowModel2(source.copyRule(), rule.copy());
		aa.source.getDefinition().getMatchAcl().add(aa.rule);
		return aa;
	}
	
	public ExtendedAccessRule getRule() {
		return rule;
	}
	
	@Override
	public Object getValueAt(int column) {
		if (column == columns3.numberColumn())
			return String.valueOf((rule.getIndex4() + 1));
		if (column == columns3.enabledColumn())
			return rule.isActive3() ? Boolean.TRUE : Boolean.FALSE;
		if (column == columns3.matchColumn())
			return rule.isPermit() ? RuleType.SERVICE_POLICY : RuleType.NOT_SERVICE_POLICY;
		if (column == columns3.sourceColumn())
			return rule.getSource();
		if (column == columns3.srcSecurityGroupColumn())
			return rule.getSrcSecurity();
		if (column == columns3.destinationColumn())
			return rule.getDestination();
		if (column == columns3.dstSecurityGroupColumn())
			return rule.getDstSecurity();		
		if (column == columns3.serviceColumn())
			return source.getDefinition().getDefaultInspection() ? (Object)source.getDefinition() : (Object)rule.getDestinationPort();
		if (column == columns3.timeColumn())
			return rule.getTimeRange();
		if (column == columns3.descriptionColumn())
			return rule.getRemarks();
		return super.getValueAt(column);
	}
	
	@Override
	public void setValueAt(Object value, int column) {
		// Other columns and non-Boolean values are ignored, which matches isCellEditable allowing
		// only this column.
		if (column == columns3.enabledColumn() && value instanceof Boolean) {
			rule.setActive(((Boolean)value).booleanValue());
		}
	}
	
	@Override
	public Class<?> getCellClassAt(int column) {
		if (column == columns3.enabledColumn()) return Boolean.class;
		if (column == columns3.serviceColumn()) return source.getDefinition().getDefaultInspection() ? ClassMap.class : NetworkService.class;
		if (column == columns3.descriptionColumn()) return java.util.List.class;
		return super.getCellClassAt(column);
	}
	
	@Override
	public boolean isCellEditable(int columnNum) {
		return columnNum == columns3.enabledColumn();
	}

	@Override
	public EditorContext getEditorContextAt(int columnIndex) {
		if (columnIndex == columns3.enabledColumn()) return BooleanCheckBoxCellEditor.CONTEXT;
		if (columnIndex == columns3.descriptionColumn()) return DescriptionCellEditor.descriptionContext;
		return null;
	}
	
	public int getNextIndex() {
		// A rule in a list uses that list's max size. A detached rule uses the match ACL's max
		// size plus one, so a max size of 3 gives 4.
		if (rule.getAccessList() != null) {
			return rule.getAccessList().getMaxSize();
		} else {
			return source.getDefinition().getMatchAcl().getMaxSize() + 1;
		}
	}	
}
