/*
 * Shows a service group and its members as stacked labels, with a tooltip for each label. It
 * follows the same layout and index rules as MemberListRenderer but draws icons, text and tooltips
 * through ServiceCellRenderer. populateLabels stores the group in data for getToolTipText to read,
 * and dispose clears it.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.CellLabel;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;

import java.awt.event.MouseEvent;

public class PolicyMemberListRenderer extends StackedLabelRenderer implements Disposable {
	ServiceGroup data;
	boolean flatMode;
	
	public PolicyMemberListRenderer() {
		;
	}

	public void setFlatMode(boolean data) {
		flatMode = data;
	}

	@Override
	protected void populateLabels(Object value) {
		data = (ServiceGroup) value;
		NetworkService[] targets = data.getMembers();
		visibleCount = 0;
		if ( flatMode == true ) {
			setIndentIndex(-1);
		} else {
			setIndentIndex(1);
			CellLabel label = labelAt(visibleCount);
			label.setIcon(ServiceCellRenderer.getIcon(this.data));
			// The header row appears only in non-flat mode and names the group through getName2.
			label.setText(this.data.getName2());
		}
		// Non-flat mode caps the list at memberLimitSetting, so 4 members with a setting of 3 show
		// the header, 3 members and then "(1 more members)".
		int memberLimit = flatMode ? targets.length : Math.min(targets.length, ServiceCellRenderer.memberLimitSetting);
		for (int i = 0; i < memberLimit; ++i) {
			CellLabel label = labelAt(visibleCount);
			label.setIcon(ServiceCellRenderer.getIcon(targets[i]));
			label.setText(ServiceCellRenderer.getLabel(targets[i]));
		}
		if (memberLimit < targets.length) {
			CellLabel label = labelAt(visibleCount);
			label.setText("(" + (targets.length - memberLimit) + " more members)");
		}
	}

	public String getToolTipText(MouseEvent event) {
		NetworkService target = null;
		int index = indexAt(event.getPoint());
		if ( flatMode == false ) {
			// Label 0 is the group header here, so member labels are shifted back by one.
			if (index == 0) target = data;
			else --index;
		}
		NetworkService[] members = data.getMembers();
		// In non-flat mode, members at or past memberLimitSetting get no tooltip, and neither does the summary
		// label.
		if (target == null && index >= 0 && index < members.length && (flatMode || index < ServiceCellRenderer.memberLimitSetting))
			target = members[index];
		return target == null ? null : ServiceCellRenderer.getTooltip(target);
	}

	@Override
	public void dispose() {
		data = null;
	}
}
