/*
 * Shows a FilterPolicyNode by its string form, with the outgoing-direction icon when its policy's
 * sequence is 2 and the incoming one otherwise.
 */
package com.cisco.pdm.policyview;

import com.cisco.pdm.nat.FilterPolicyNode;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.table.renderer.ValueCellRenderer;

public class NetworkObjectRenderer extends ValueCellRenderer {
		
		public NetworkObjectRenderer() {
		}

		protected void setValue(Object value) {
			FilterPolicyNode fpn = (FilterPolicyNode)value;
			setText(fpn.toString());
			setIcon( (fpn.getPolicy().getSequence() == 2)?
						ImageResources.outgoingDirIcon :
						ImageResources.incomingDirIcon);
			}
	}
