/*
 * Renders a SecureNetworksTag cell as a fixed label with the default rule icon, and keeps its
 * network list for an HTML tooltip.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.ValueCellRenderer;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class LessSecureNetworkRenderer extends ValueCellRenderer {
		
		ArrayList networks;
		
		public LessSecureNetworkRenderer() {
		}

		protected void setValue(Object value) {
			// Kept for getToolTipText, which needs setValue to have run first; the tooltip
			// reflects the last value set.
			networks = ((SecureNetworksTag)value).networks;
			
			setText("Any less secure networks");
			setIcon(RuleTableCellRenderer.defaultIcon);
		}
		
		public String getToolTipText(MouseEvent event){
			StringBuffer buff = new StringBuffer("<html>All of the following less secure networks:");
			int nNets = networks.size();
			for (int i = 0; i < nNets; i++) {
				buff.append("<br>- ");
				buff.append(networks.get(i));
				buff.append(": any");
			}
			buff.append("</html>");
			
			return buff.toString();
		}
	}
