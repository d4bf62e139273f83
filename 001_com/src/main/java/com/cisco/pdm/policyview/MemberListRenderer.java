/*
 * Shows a network object and its members as stacked labels in a table cell, with a tooltip for the
 * label under the pointer. populateLabels fills the labels and keeps the object in member, which
 * getToolTipText later reads, so a tooltip reflects the last value rendered; dispose drops that
 * reference. setFlatMode chooses between a list of members only and a header row followed by a
 * capped member list.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.CellLabel;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;

import java.awt.event.MouseEvent;

public class MemberListRenderer extends StackedLabelRenderer implements Disposable {
	AbstractNetworkObject member;
	boolean flatMode;
	
	public MemberListRenderer() {
		;
	}

	public void setFlatMode(boolean data) {
		flatMode = data;
	}

	@Override
	protected void populateLabels(Object value) {
		member = (AbstractNetworkObject) value;
		AbstractNetworkObject[] targets = member.getMembers();
		visibleCount = 0;
		if ( flatMode == true ) {
			setIndentIndex(-1);
		} else {
			setIndentIndex(1);
			CellLabel label = labelAt(visibleCount);
			label.setIcon(RuleTableCellRenderer.iconFor(member));
			label.setText(RuleTableCellRenderer.displayName(member, true));
		}
		// Flat mode lists every member. Otherwise at most RuleTableCellRenderer.memberLimit are
		// listed and a final label counts the rest, so 7 members with a limit of 5 show 5 labels
		// and then "(2 more members)".
		int memberLimit = flatMode ? targets.length : Math.min(targets.length, RuleTableCellRenderer.memberLimit);
		for (int i = 0; i < memberLimit; ++i) {
			CellLabel label = labelAt(visibleCount);
			label.setIcon(RuleTableCellRenderer.iconFor(targets[i]));
			label.setText(RuleTableCellRenderer.displayName(targets[i], true));
		}
		if (memberLimit < targets.length) {
			CellLabel label = labelAt(visibleCount);
			label.setText("(" + (targets.length - memberLimit) + " more members)");
		}
	}

	public String getToolTipText(MouseEvent event) {
		AbstractNetworkObject target = null;
		int index = indexAt(event.getPoint());
		// In non-flat mode label 0 is the header for the object itself, so each later index is
		// shifted down by one to point into the member array.
		if ( flatMode == false ) {
			if (index == 0) target = member;
			else --index;
		}
		AbstractNetworkObject[] members = member.getMembers();
		// In non-flat mode only members below memberLimit map to a tooltip. The summary label and anything past it
		// return null.
		if (target == null && index >= 0 && index < members.length && (flatMode || index < RuleTableCellRenderer.memberLimit))
			target = members[index];
		return target == null ? null : RuleTableCellRenderer.tooltipText(target);
	}

	@Override
	public void dispose() {
		member = null;
	}

}
