/*
 * Drives the SSL VPN Client tab by handing each setting to one of eight SettingBinding objects
 * built on one shared SslVpnClientPanel. refresh, applyChanges and validate each fetch the current
 * WebVpnPolicy from the host panel and walk the bindings in array order. refresh calls each
 * binding's save, applyChanges calls each binding's load, and validate stops at the first binding
 * that reports a message. The constructor builds the panel and the bindings before initLayout
 * runs. In mode 1 initLayout hides the inherit check boxes, shifts the value controls left and
 * enables them; in any other mode those controls start disabled.
 */
package com.cisco.pdm.gui.webvpn.forms;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/** Controller for settings on the 'SSL VPN Client' tab of the WebVPN group
 * policy form.  Works on the WebVpnPolicy object supplied by the host panel.
 */

public class SslVpnClientTab 
	implements TabbedPageController.TabPage, ItemListener
{
	/**
	 * Created in the constructor and shared by every binding, each of which is given the whole
	 * panel or some of its controls.
	 */
	private SslVpnClientPanel 	form;
	private WebvpnFormPanel		host;
	/**
	 * Array order matters: validate shows only the message of the first binding that fails.
	 */
	private SettingBinding[]   panels;

	// layout adjustment.
	private static final int SHIFT_WIDTH = 95;
	/**
	 * refresh returns at once while this is true and sets it back to false when it finishes.
	 */
	private boolean			loading = false;

	
	///////////////////////   cons   //////////////////////

	// ctor
	public SslVpnClientTab(TabbedPageController 	panel,
						   int						mode)
	{
		// The panel must exist before the bindings array is built, because each binding is handed
		// its controls at construction.
		form = new SslVpnClientPanel();
		// The cast throws ClassCastException if the controller passed in is not a WebvpnFormPanel.
		host = (WebvpnFormPanel)panel;
		form.setName("SSL VPN Client");

		// The keepalive, renegotiation-interval and both dead-peer editors receive their inherit
		// box, enable box, field and labels directly; the other four bindings receive the whole
		// panel.
		panels = new SettingBinding[] {
				new ChoiceFieldEditorImpl(form),
				new ClientChoiceBinding(form),
				
				new GroupPolicyModeTab(form),
				new CompressionSelector(form),
				new KeepaliveIntervalPanel(form.inheritKeepaliveCheckBox,
										form.keepaliveEnableCheckBox, 
										form.keepaliveIntervalField, 
										form.keepaliveSecondsLabel,
										form.keepaliveIntervalLabel),
				new KeyRenegotiationIntervalEditor(form.inheritRenegIntervalCheckBox,
										form.unlimitedCheckBox,
										form.renegotiationIntervalField,
										form.renegotiationMinutesLabel),
				new DpdTimeoutBinding(form.inheritGatewayCheckBox, 
										form.gatewayEnableCheckBox, 
										form.gatewayIntervalField, 
										form.gatewaySecondsLabel, 
										form.gatewayIntervalLabel),
				new DpdClientTimeoutEditor(form.inheritClientDetectionCheckBox, 
										form.clientDetectionEnableCheckBox, 
										form.clientIntervalField, 
										form.clientSecondsLabel, 
										form.clientIntervalLabel),
			};
		
		// Runs after the bindings are built, so the moves and enable states apply to controls that
		// are already bound.
		initLayout(mode);
	}

	/** In mode 1, hides the inherit check boxes and shifts the remaining
	 * controls to the left; the value controls are enabled only in that mode. */
	protected void initLayout(int mode) {
		// Starts false, so in any mode other than 1 every value control listed below ends up
		// disabled.
		boolean enable = false;
		// clear irrelevant check boxes from the display
		if (mode == 1) {
			enable = true;
			
			// The help text is hidden along with the inherit check boxes in mode 1.
			form.sslClientHelp.setVisible(false);
			
			// The inherit column is hidden in mode 1, and the shifts below move the value controls
			// into the space it leaves.
			form.inheritClientCheckBox.setVisible(false);
			form.inheritInstallerCheckBox.setVisible(false);
			form.inheritCompressionCheckBox.setVisible(false);
			form.inheritKeepaliveCheckBox.setVisible(false);
			form.inheritRenegIntervalCheckBox.setVisible(false);
			form.inheritRenegMethodCheckBox.setVisible(false);
			form.inheritGatewayCheckBox.setVisible(false);
			form.inheritClientDetectionCheckBox.setVisible(false);
			
			// shift all radio buttons and panels to the left
			
			form.alwaysRadio.setLocation(form.alwaysRadio.getLocation().x - SHIFT_WIDTH, form.alwaysRadio.getLocation().y);
			// Each control keeps its y and moves SHIFT_WIDTH to the left; a control at x=300 ends
			// at x=205.
			form.optionalRadio.setLocation(form.optionalRadio.getLocation().x - SHIFT_WIDTH, form.optionalRadio.getLocation().y);
			form.neverRadio.setLocation(form.neverRadio.getLocation().x - SHIFT_WIDTH, form.neverRadio.getLocation().y);
			
			form.installerYesRadio.setLocation(form.installerYesRadio.getLocation().x - SHIFT_WIDTH, form.installerYesRadio.getLocation().y);
			form.installerNoRadio.setLocation(form.installerNoRadio.getLocation().x - SHIFT_WIDTH, form.installerNoRadio.getLocation().y);
			
			form.compressionEnableRadio.setLocation(form.compressionEnableRadio.getLocation().x - SHIFT_WIDTH, form.compressionEnableRadio.getLocation().y);
			form.compressionDisableRadio.setLocation(form.compressionDisableRadio.getLocation().x - SHIFT_WIDTH, form.compressionDisableRadio.getLocation().y);
			
			form.keepaliveEnableCheckBox.setLocation(form.keepaliveEnableCheckBox.getLocation().x - SHIFT_WIDTH, form.keepaliveEnableCheckBox.getLocation().y);
			form.keepaliveIntervalLabel.setLocation(form.keepaliveIntervalLabel.getLocation().x - SHIFT_WIDTH, form.keepaliveIntervalLabel.getLocation().y);
			form.keepaliveIntervalField.setLocation(form.keepaliveIntervalField.getLocation().x - SHIFT_WIDTH, form.keepaliveIntervalField.getLocation().y);
			form.keepaliveSecondsLabel.setLocation(form.keepaliveSecondsLabel.getLocation().x - SHIFT_WIDTH, form.keepaliveSecondsLabel.getLocation().y);
			
			// The panel shrinks by the same 95 pixels so its width follows the shifted controls;
			// its height is unchanged.
			form.renegotiationPanel.setSize(form.renegotiationPanel.getSize().width - SHIFT_WIDTH, form.renegotiationPanel.getSize().height);
			form.unlimitedCheckBox.setLocation(form.unlimitedCheckBox.getLocation().x - SHIFT_WIDTH, form.unlimitedCheckBox.getLocation().y);
			form.renegotiationIntervalField.setLocation(form.renegotiationIntervalField.getLocation().x - SHIFT_WIDTH, form.renegotiationIntervalField.getLocation().y);
			form.renegotiationMinutesLabel.setLocation(form.renegotiationMinutesLabel.getLocation().x - SHIFT_WIDTH, form.renegotiationMinutesLabel.getLocation().y);
			form.noneMethodRadio.setLocation(form.noneMethodRadio.getLocation().x - SHIFT_WIDTH, form.noneMethodRadio.getLocation().y);
			form.sslMethodRadio.setLocation(form.sslMethodRadio.getLocation().x - SHIFT_WIDTH, form.sslMethodRadio.getLocation().y);
			form.newTunnelRadio.setLocation(form.newTunnelRadio.getLocation().x - SHIFT_WIDTH, form.newTunnelRadio.getLocation().y);
			
			// The dead-peer panel is narrowed in the same way, by 95 pixels, before its gateway
			// and client controls are moved.
			form.deadPeerPanel.setSize(form.deadPeerPanel.getSize().width - SHIFT_WIDTH, form.deadPeerPanel.getSize().height);
			form.gatewayEnableCheckBox.setLocation(form.gatewayEnableCheckBox.getLocation().x - SHIFT_WIDTH, form.gatewayEnableCheckBox.getLocation().y);
			form.gatewayIntervalLabel.setLocation(form.gatewayIntervalLabel.getLocation().x - SHIFT_WIDTH, form.gatewayIntervalLabel.getLocation().y);
			form.gatewayIntervalField.setLocation(form.gatewayIntervalField.getLocation().x - SHIFT_WIDTH, form.gatewayIntervalField.getLocation().y);
			form.gatewaySecondsLabel.setLocation(form.gatewaySecondsLabel.getLocation().x - SHIFT_WIDTH, form.gatewaySecondsLabel.getLocation().y);
			form.clientDetectionEnableCheckBox.setLocation(form.clientDetectionEnableCheckBox.getLocation().x - SHIFT_WIDTH, form.clientDetectionEnableCheckBox.getLocation().y);
			form.clientIntervalLabel.setLocation(form.clientIntervalLabel.getLocation().x - SHIFT_WIDTH, form.clientIntervalLabel.getLocation().y);
			form.clientIntervalField.setLocation(form.clientIntervalField.getLocation().x - SHIFT_WIDTH, form.clientIntervalField.getLocation().y);
			form.clientSecondsLabel.setLocation(form.clientSecondsLabel.getLocation().x - SHIFT_WIDTH, form.clientSecondsLabel.getLocation().y);
		}
		
		// enabled only in mode 1
		form.alwaysRadio.setEnabled(enable);
		form.optionalRadio.setEnabled(enable);
		form.neverRadio.setEnabled(enable);
		
		form.installerYesRadio.setEnabled(enable);
		form.installerNoRadio.setEnabled(enable);
		
		form.compressionEnableRadio.setEnabled(enable);
		form.compressionDisableRadio.setEnabled(enable);
		
		// Text fields are set both enabled and editable, so when enable is false they accept no
		// input.
		form.keepaliveEnableCheckBox.setEnabled(enable);
		form.keepaliveIntervalField.setEnabled(enable);
		form.keepaliveIntervalField.setEditable(enable);
		form.keepaliveIntervalLabel.setEnabled(enable);
		form.keepaliveSecondsLabel.setEnabled(enable);
		
		form.unlimitedCheckBox.setEnabled(enable);
		form.renegotiationIntervalField.setEnabled(enable);
		form.renegotiationIntervalField.setEditable(enable);
		form.renegotiationMinutesLabel.setEnabled(enable);
		form.noneMethodRadio.setEnabled(enable);
		form.sslMethodRadio.setEnabled(enable);
		form.newTunnelRadio.setEnabled(enable);
		
		form.gatewayEnableCheckBox.setEnabled(enable);
		form.gatewayIntervalField.setEnabled(enable);
		form.gatewayIntervalField.setEditable(enable);
		form.gatewayIntervalLabel.setEnabled(enable);
		form.gatewaySecondsLabel.setEnabled(enable);
		
		form.clientDetectionEnableCheckBox.setEnabled(enable);
		form.clientIntervalField.setEnabled(enable);
		form.clientIntervalField.setEditable(enable);
		form.clientIntervalLabel.setEnabled(enable);
		form.clientSecondsLabel.setEnabled(enable);
	}

	// standard methods for the TabPage implementation.
	public String getHelpURL() {
		// Returns the help topic key for this tab.
		return "ae_internal_group_policy_webvpn_tab_ssl_vpn_client_tab";
	}

	/** Loads data onto the controls.  */
	public void refresh() {
		if (loading) return;
		
		// The policy is fetched fresh on each call, so the bindings act on whatever object the
		// host holds at that moment.
		WebVpnPolicy pol = host.getSettings();
		for (int i=0;i<panels.length;i++) {
			// Each binding's save receives the policy here; what it does with it is decided by the
			// binding, for example GroupPolicyModeTab.save passes the rekey setting to loadValue.
			panels[i].save(pol);
		}
		
		loading = false;
	}
	
	public void applyChanges() {
		// The same host policy is handed to every binding, so all eight write into one object.
		WebVpnPolicy pol = host.getSettings();
		
		for (int i=0;i<panels.length;i++) {
			// Each binding's load receives the policy here; GroupPolicyModeTab.load, for example,
			// passes the rekey setting to saveValue.
			panels[i].load(pol);
		}
	}
	
	public Component getComponent() { return form; }

	public boolean validate() {
		WebVpnPolicy pol = host.getSettings();
		for (int i=0;i<panels.length;i++) {
			// A null result means the binding accepts its current input; any other string is the
			// message to show.
			String v = panels[i].getValueText(pol);
			if (v!=null) {
				// Shows the message with the tab's panel as parent and message type 2, then
				// returns false, so later bindings are not checked.
				PromptDialog.displayMessage(form, v, 
						2);
				return false;
			}
		}
		// Reached only when every binding returned null.
		return true;
	}

	/**
	 * Reports changes on every call, whatever the controls hold.
	 */
	public boolean isDirty() { return true; }

	// listeners
	public void itemStateChanged(ItemEvent e) {
	}
	
	/**
	 * Leaves the box checked only when it is also enabled: with enable false and isSelected true,
	 * the box ends disabled and unchecked.
	 */
	protected void setCheckBoxState(JCheckBox checkBox, boolean enable, boolean isSelected){
		checkBox.setEnabled(enable);
		checkBox.setSelected(enable && isSelected);
	}
	
}
