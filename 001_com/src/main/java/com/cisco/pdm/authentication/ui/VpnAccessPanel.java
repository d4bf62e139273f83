/*
 * Base panel for the SSL VPN access page. It connects a PrecedenceSettings view to the current
 * device's WebvpnConfig: the port-settings and device-certificate buttons open modal pages, the
 * drop-down box and fallback box enable Apply, and the shutdown notice also drives Apply. onOpen
 * loads the check boxes and notice from config, onUpdate writes the notice and fallback back, and
 * isValid runs the superclass checks, then the alias confirmation, then the notice check. Two
 * nested table models supply the rows: one lists tunnel groups with their enabled state, aliases,
 * authentication methods and policy, and one lists interfaces with an extra client-certificate
 * column stored as an HTTP redirection port.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.auth.ui.InterfaceAccessModel;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.model.LimitedStringMap;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.WebVpnPortPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

public abstract class VpnAccessPanel extends AbstractGroupTablePanel
{
	/**
	 * Kept as PrecedenceSettings so the subclass can reach view methods beyond what is passed to
	 * the superclass.
	 */
	protected PrecedenceSettings view;

	public VpnAccessPanel(TabPage page, ManagerApplet applet, PrecedenceSettings view, final boolean editable)
	{
		super(page, applet, view);

		this.view = view;
		// When the current device passes isVersionSupported with 3, the profile table's column
		// index 2 is hidden through the JIDE column chooser.
		if (WebvpnTunnelGroup.isVersionSupported(MainFrameController.currentDevice(), 3))
		{
			TableColumnChooser.hideColumn(view.getProfileTable(), 2);
		}

		// Toggles go through onDropDownToggled, which can undo the selection before anything is
		// written.
		view.getAllowProfileSelectBox().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JCheckBox cb = (JCheckBox) e.getSource();
				onDropDownToggled(cb);
			}
		});

		AbstractAction aa = new AbstractAction(view.getPortSettingButton().getText())
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The profile table's model must be a DelegatingSortableTableModel or this cast
				// throws; the page saves only when the dialog returns OK.
				PortSettingsPage page = new PortSettingsPage((DelegatingSortableTableModel) view.getProfileTable().getModel(), editable);
				page.loadSettings();
				if (FrameDialog.showDialog(page.getTitle(), page.getComponent(), page) == FrameDialog.RESULT_OK)
				{
					page.saveSettings();
				}
			}
		};

		// The device certificate button opens the device certificate page. Settings are saved only
		// when the dialog returns 1.
		AbstractAction deleteAction = new AbstractAction(view.getDeviceCertButton().getText())
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				DeviceCertificatePage page = new DeviceCertificatePage(editable, getContext());
				page.load();
				if (FrameDialog.showDialog(page.getTitle(), page.getComponent(), page) == FrameDialog.RESULT_OK)
				{
					page.save();
				}
			}
		};

		view.getPortSettingButton().setAction(aa);
		view.getDeviceCertButton().setAction(deleteAction);

		// Ties the Apply button to the shutdown notice panel so that panel can enable it.
		view.getShutdownNoticePanel().enableButtonOnShutdown(getApplyButton());

		// The fallback row is shown only when WebvpnConfig.supportsFeature reports feature 1 for
		// the current device.
		ExtendedFormBuilder.setRowVisible(
				view.getFallbackBox(),
				WebvpnConfig.supportsFeature(MainFrameController.currentDevice(), 1)
		);
		
		view.getFallbackBox().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A click only marks the page changed; the box's value reaches config in onUpdate.
				getApplyButton().setEnabled(true);
			}			
		});
	}

	@Override
	protected InterfaceAccessModel createInterfaceTableModel()
	{
		return new InterfaceAccessTableModel(view);
	}

	@Override
	public void onOpen()
	{
		super.onOpen();
		WebvpnConfig wc = getVpnConfig();
		// only selected when at least one enabled alias exists
		view.getAllowProfileSelectBox().setSelected(wc.getTunnelGroupList() && countRemoteAccessAliases() != 0);

		/* Copying the keepout value to certMapTable */
		String keepout = getVpnConfig().getKeepout().getValue();
		view.getShutdownNoticePanel().setNotice(keepout);

		/* copying the value to fallbackBox */
		view.getFallbackBox().setSelected(getVpnConfig().getTunnelGroupPreference().getValue().booleanValue());
	}

	@Override
	public void onUpdate()
	{
		super.onUpdate();
		// The drop-down flag is not written here, because onDropDownToggled already writes it to
		// config when the box is toggled.
		getVpnConfig().getKeepout().setValue(view.getShutdownNoticePanel().getNotice());
		getVpnConfig().getTunnelGroupPreference().setValue(view.getFallbackBox().isSelected());
	}

	@Override
	public boolean isValid()
	{
		if (!super.isValid())
		{
			return false;
		}

		// confirmEmptyAliasList returns true on every path; when the user declines it only clears
		// the box, and validation carries on to the notice check.
		if (!confirmEmptyAliasList())
		{
			return false;
		}

		if (!view.getShutdownNoticePanel().validateNotice())
		{
			return false;
		}
		return true;
	}

	/**
	 * Validate the "Access port #".
	 *
	 * @param portText "Access port #" (JTextField)
	 * @param interfaceModel table model of the interfaces
	 * @return true if valid;
	 */
	//
	// The port currently configured is always accepted, so the user can revert to it.
	//
	public static boolean validatePort(JTextField portText, DelegatingSortableTableModel interfaceModel)
	{
		// Text that does not parse becomes 0, which fails the range check unless 0 is the
		// configured port.
		int portNumber = 0;
		try
		{
			portNumber = Integer.parseInt(portText.getText());
		}
		catch (NumberFormatException ex)
		{
			portNumber = 0;
		}
		// if the port differs from the configured one, make sure it is in range
		if (MainFrameController.currentDevice().getWebvpnConfig().getPort() != portNumber)
		{
			if (portNumber < 1 || portNumber > 65535)
			{
				StandardDialog2.showMessage(portText,
						"Access port must be a number between 1 and 65535.",
						2);
				portText.requestFocusInWindow();
				portText.selectAll();
				return false;
			}
			// sslvpn port changes cannot be made when access allowed on at least one interface
			DelegatingSortableTableModel ifModel = interfaceModel;
			// Any one row with WebVPN enabled blocks the change. For example, with 443 configured
			// and 8443 typed, a single allowed interface gives the message and false.
			for (int i = 0; i < ifModel.getRowCount(); i++)
			{
				if (((FirewallInterface)ifModel.getValue(i)).isWebvpnEnabled())
				{
					StandardDialog2.showMessage(portText,
							"Port number changes cannot be made while access is allowed on an interface."
							+ " Please disallow access for all interfaces before changing the port.",
							2);
					return false;
				}
			}
		}
		//
		// here we have portNumber either == to current config (ok) or
		// in range and for an interface that is not allowing sslvpn (ok)
		//
		//
		// Ask for confirmation when pdm and webvpn would listen on the same port.
		//
		int newPort = Integer.parseInt(portText.getText());
		int pdmPort = MainFrameController.currentDevice().getHttpServerPort();
		// The prompt appears only for a changed port that equals the HTTP server port; for
		// example, with the server on 443 and VPN on 8443, typing 443 asks first, and any answer
		// but OK rejects the port.
		if (   newPort != getVpnConfig().getPort()
			&& newPort == pdmPort
			&& FrameDialog.showOptionDialog(
					portText,
					"Same Port Warning",
					AsdmDeviceUtils.getProductName() + " and WebVPN both are configured on" +
					" the same port " + pdmPort + ". " + WebVpnPortPanel.portConflictWarning,
					1,
					"Yes",
					"No",
					null, null, null) != FrameDialog.RESULT_OK)
		{
			return false;
		}
		return true;
	}

	private boolean confirmEmptyAliasList()
	{
		// Only an enabled box with zero aliases prompts; a "No" clears the box instead of failing
		// validation.
		if (view.getAllowProfileSelectBox().isSelected() && 0 == countRemoteAccessAliases())
		{
			if (FrameDialog.showOptionDialog(
					view.getAllowProfileSelectBox(),
					"Enable Connection Drop-down List Confirmation",
					"The connection (group) drop-down list is empty because there is no enabled alias " +
					"defined for any connection.\nDo you still want to enable it?",
					1,
					"Yes",
					"No",
					null, null, null) != FrameDialog.RESULT_OK)
			{
				view.getAllowProfileSelectBox().setSelected(false);
			}
		}
		return true;
	}

	// Counts the enabled group aliases of all remote-access tunnel groups.
	private static int countRemoteAccessAliases()
	{
		// For example, one remote-access group with aliases a=enable and b=disable plus another
		// with c=enable gives 2; aliases of other tunnel types add nothing.
		int count = 0;
		Enumeration e = MainFrameController.currentDevice().
			getVpnOptions().
			getAuthSettings().
			elements();
		while (e.hasMoreElements())
		{
			TunnelGroup policy = (TunnelGroup) e.nextElement();
			if(! policy.getTunnelType().equals("remote-access")  ) 
				continue;
			Map aliases =
				policy.getWebvpnAttributes().getGroupAliasList();
			for (Iterator ai = aliases.entrySet().iterator(); ai.hasNext(); )
			{
				Map.Entry entry = (Map.Entry)ai.next();
				// only enabled aliases are counted
				if (entry.getValue().equals(
						WebvpnTunnelGroup.ENABLE_KEYWORD))
				{
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Fetched from the current device on each call, so a change of device is picked up without
	 * caching.
	 */
	protected static WebvpnConfig getVpnConfig()
	{
		return MainFrameController.currentDevice().getWebvpnConfig();
	}

	private void onDropDownToggled(JCheckBox box)
	{
		// Enabling with no aliases shows a message and reverts the box without touching config;
		// any other toggle is written to config at once.
		if (box.isSelected() && countRemoteAccessAliases() == 0)
		{
			StandardDialog2.showMessage(box,
					"The connection drop-down list cannot be enabled unless there is connection alias.",
					2);
			box.setSelected(false);
			return;
		}
		getVpnConfig().setTunnelGroupList(box.isSelected());
		getApplyButton().setEnabled(true);
	}

	@SuppressWarnings("unchecked")
	public static class ConnectionProfileTableModel extends TunnelGroupTableModel
	{
		protected static final int NAME_COLUMN = 0;
		protected static final int ENABLED_COLUMN = 1;

		/**
		 * Unlike the name and enabled constants, these indexes are instance fields that a subclass
		 * can change; getValueAt matches them in its default branch.
		 */
		protected int aliasesColumn = 2;
		protected int authColumn = 3;
		protected int groupPolicyColumn = 4;
		protected String tunnelType2;
		protected EnhancedTable profileTable;

		public ConnectionProfileTableModel(EnhancedTable table, String type)
		{
			// On devices with IKEv2 support, the type names "svc" and "webvpn" become "ssl-client"
			// and "ssl-clientless"; other types pass through unchanged.
			if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2))
			{
				if ("svc".equals(type))
				{
					type = "ssl-client";
				}
				else if ("webvpn".equals(type))
				{
					type = "ssl-clientless";
				}
			}
			profileTable = table;
			tunnelType2 = type;

			setColumnNames("Name",
					"Enabled",
					"Aliases",
					"Authentication Method",
					"Group Policy");
		}
		@Override
		public Object getValueAt(int row, int column)
		{
    		TunnelGroup tg = (TunnelGroup)getRowAt(row);
			switch(column)
			{
			case NAME_COLUMN:
				return tg.getGroupName();
			case ENABLED_COLUMN:
				// The enabled state comes from the group's default policy for this tunnel type,
				// not from the tunnel group itself.
				return lookupPolicyAttribute(tg.getGeneralAttributes().getDefaultGroupPolicyName(), tunnelType2);
			default:
				if (aliasesColumn == column)
				{
					return GroupAliasEditor2.buildAliasList(tg);
				}
				if (authColumn == column)
				{
					return getAuthMethods(tg);
				}
				if (column == groupPolicyColumn)
				{
					return tg.getGeneralAttributes().getDefaultGroupPolicyName();
				}
			}
			// A column that matches none of the indexes shows as an empty string.
			return "";
		}
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			// The column is ignored and the value cast to Boolean, which holds only because
			// isCellEditable allows nothing but column 1.
			boolean enabled = ((Boolean)value).booleanValue();
			applyEnabledChange(profileTable, row, enabled, tunnelType2);
		}
		@Override
		public EditorContext getEditorContextAt(int row, int column)
		{
			if (isCellEditable(row, column))
			{
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			else return super.getEditorContextAt(row,column);
		}
		@Override
		public boolean isCellEditable(int row, int column)
		{
			GroupPolicy policy = getGroupPolicy(row);
			// Only the Enabled column is editable, and only when the row has a group policy and
			// that policy is internal.
			return column == 1 && policy != null && policy.isInternal();
		}

		protected String[] getRemoteAccessAliasNames (LimitedStringMap aliases)
		{
			// A null or empty map gives an empty array. The names are gathered in a HashSet, so
			// their order is unspecified.
			if (aliases == null || aliases.isEmpty())
			{
				return new String[0];
			}
			Set aliasNames = new HashSet();

			for (Iterator e =
				aliases.entrySet().iterator(); e.hasNext(); )
			{
				Map.Entry entry = (Map.Entry)e.next();
				// only enabled aliases are listed
				if (entry.getValue().equals(
								WebvpnTunnelGroup.ENABLE_KEYWORD))
				{
					aliasNames.add(entry.getKey().toString());
				}
			}
			return toStringArray(aliasNames);
		}

		protected String[] getAuthMethods(TunnelGroup tunnelGroup)
		{
			LimitedStringSet authenticationList =
				tunnelGroup.getWebvpnAttributes().getAuthenticationList();
			// For example, a list holding "aaa" and "certificate", with a server type of X, gives
			// "Certificate" and "AAA(X)" in unspecified order; other list values are ignored.
			boolean useAaa = authenticationList.contains("aaa");
			boolean useCert = authenticationList.contains("certificate");
			boolean useSAML = authenticationList.contains("saml");
			
			Set<String> authStrings = new HashSet<String>();

			if (useCert)
			{
				authStrings.add("Certificate");
			}
			if (useSAML)
			{				
				authStrings.add("Saml");
			}
			if (useAaa)
			{
				AuthenticationServerGroup asg = tunnelGroup.getGeneralAttributes().getAuthServerGroups().getEntry("");
				authStrings.add("AAA(" + asg.getServerType() + ')');
			}
			return toStringArray(authStrings);
		}

		protected String[] toStringArray(Set<String> set)
		{
			// The array is sized to the set first, so toArray fills it in place.
			String[] names = new String[set.size()];
			set.toArray(names);
			return names;
		}
	}

	@SuppressWarnings("unchecked")
	public static class InterfaceAccessTableModel extends InterfaceAccessModel
	{
		public static final int CERT_COLUMN = 2;
		protected PrecedenceSettings view;

		protected InterfaceAccessTableModel(PrecedenceSettings view)
		{
			setColumnNames("Interface", "Allow Access", "Require Client Certificate");
			this.view = view;
		}

		@Override
		protected boolean isAllowed(FirewallInterface iface)
		{
			return iface.isWebvpnEnabled();
		}

		@Override
		protected void setAllowed(FirewallInterface row, boolean newValue)
		{
			// On a management-only interface the user gets a message and the interface is left
			// unchanged.
			if (row.isManagementOnly())
			{
				StandardDialog2.showMessage(view,
						"SSL VPN features are not supported on management-only interface.",
						2);
			}
			else
			{
				row.setWebvpnEnabled(newValue);
			}
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			if (column == 2)
			{
				FirewallInterface iface = getRowAt(row);
				HttpRedirection httpRedir = MainFrameController.currentDevice().getCommandRegistry().
						getContextManager().get(iface.getNameIf());
				// An interface with no HTTP redirection entry shows null. Otherwise a port of -1
				// reads as false and any other port as true.
				if (httpRedir == null)
				{
					return null;
				}

				if (httpRedir.getPort() != -1)
				{
					return new Boolean(true);
				}
				return new Boolean(false);
			}
			else
			{
				return super.getValueAt(row, column);
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			if (column == 2)
			{
				FirewallInterface iface = getRowAt(row);
				boolean enabled = ((Boolean)value).booleanValue();

				HttpRedirection httpRedir = MainFrameController.currentDevice().getCommandRegistry().
					getContextManager().get(iface.getNameIf());
				if (httpRedir == null)
				{
					// With no redirection entry the edit is dropped silently.
					return;
				}

				// Checking the box stores the current WebVPN port; clearing it stores -1, which
				// getValueAt reads back as false.
				Integer port = new Integer(-1);
				if (enabled)
				{
					Integer webvpnPort = new Integer(getVpnConfig().getPort());
					port = webvpnPort;
				}
				httpRedir.setPort(port.intValue());
			}
			else
			{
				super.setValueAt(value, row, column);
			}
		}

		@Override
		public EditorContext getEditorContextAt(int row, int column)
		{
			if (isCellEditable(row, column))
			{
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			else
			{
				// Cells that cannot be edited get a null context here, whereas the profile model
				// defers to the superclass.
				return null;
			}
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Column 2 is editable on every row, in addition to whatever the superclass allows.
			return super.isCellEditable(row, column) || column == 2;
		}
	}
}
