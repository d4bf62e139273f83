/*
 * Renders one network service as a single labelled icon, taking its text, icon and tooltip from
 * ServiceCellRenderer; the service stored by setValue feeds the tooltip until dispose clears it.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.pdmdata.acl.NetworkService;

import java.awt.event.MouseEvent;

public class ObjectCellRenderer extends ValueCellRenderer implements Disposable {
	NetworkService service;

	public ObjectCellRenderer() {
		;
	}

	protected void setValue(Object value) {
		service = (NetworkService) value;
		setText(ServiceCellRenderer.getLabel(service));
		setIcon(ServiceCellRenderer.getIcon(service));
	}

	public String getToolTipText(MouseEvent event) {
		return ServiceCellRenderer.getTooltip(service);
	}

	@Override
	public void dispose() {
		service = null;
	}
}
