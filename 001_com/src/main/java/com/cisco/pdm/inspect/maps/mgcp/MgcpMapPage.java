/*
 * MGCP inspect map editor. It hides the security level and details buttons and supplies no
 * security level controller, so only the advanced configuration is used. ConfigurationTab shows a
 * command queue tab and a gateway and call agent tab built on MgcpMapEditor, and its reset writes
 * both back into the current MgcpMatch. CommandQueueTab loads the size from the match in setData
 * and writes the parsed field text back in reset.
 */
package com.cisco.pdm.inspect.maps.mgcp;

import com.cisco.pdm.pdmdata.gateway.MgcpMap;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.mgcp.MgcpMatch;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.b.ib.f.mgcpmap.MgcpMapEditor;

import javax.swing.JComponent;

public class MgcpMapPage extends InspectMapEditor {
	public MgcpMapPage(ManagerApplet applet) {
		super("mgcp", "MGCP", applet);

		form.securityLevelButton.setVisible(false);
		form.detailsButton.setVisible(false);
	}

	@Override
	public PanelCtrl createAdvancedController() {
		return new ConfigurationTab(getContext());
	}

	@Override
	protected SecurityLevelEditor createController() {
		// No security level controller exists for MGCP, matching the hidden security level button.
		return null;
	}

	@Override
	public String getPage() {
		if(form.securityLevelButton.isSelected()) 
			return "inspect_maps_mgcp_view";
		else
			return "inspect_maps_mgcp_view";
	}

	class ConfigurationTab extends MatchCriteriaTabs {
		CommandQueueTab queueTab = new CommandQueueTab();
		MgcpMapEditor gatewayEditor = new MgcpMapEditor(getContext());
		MgcpMatch match = null;
		
		public ConfigurationTab(ManagerApplet applet) {
			super(applet);
			addTab("Command Queue", queueTab);
			addTab("Gateways and Call Agents", gatewayEditor);
		}

		@Override
		public void setValue(InspectPolicyMap match) {
			// Kept so reset can write the edited command queue into this same match; reset needs
			// setValue to have run first.
			this.match = (MgcpMatch)match;
			super.setValue(match);
		}

		@Override
		public void reset() {
			// The queue size is written from its tab first, then the match's command queue is
			// replaced by the map that the gateway editor returns.
			queueTab.reset();
			match.setCommandQueue((MgcpMap)gatewayEditor.getEditedValue());
		}
	}
	
	class CommandQueueTab implements EditorPage {
		CommandQueuePanel panel = new CommandQueuePanel();
		
		MgcpMatch currentMatch;

		@Override
		public JComponent getComponent() {
			return panel;
		}

		@Override
		public boolean hasChanges() {
			// Returns the result of range validation, true only when the field holds a value from
			// 1 to Integer.MAX_VALUE.
			return MessageDialogs.validateRange(null, panel.sizeField, 1, Integer.MAX_VALUE);
		}

		@Override
		public void setData(InspectPolicyMap value) {
			currentMatch =(MgcpMatch)value;
			panel.sizeField.setText(currentMatch.getCommandQueueSize()+"");
		}

		@Override
		public void reset() {
			// The field must hold an integer, since Integer.parseInt throws on any other text.
			currentMatch.setCommandQueueSize( Integer.parseInt(panel.sizeField.getText().trim()));
		}
	}
		
}
