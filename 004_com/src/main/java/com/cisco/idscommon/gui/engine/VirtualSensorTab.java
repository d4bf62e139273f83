/*
 * Shows one table row per virtual sensor, holding its name, a details column that describes each
 * assigned subinterface and logical interface, and its description. The edit button opens a
 * reusable VirtualSensorDialog for the selected sensor. prepare rebuilds all rows from the
 * sensor's lists, selects the first row and applies the edit permission. refreshSelectedRow reads
 * the dialog's result and redraws only the selected row. Each row keeps its VirtualSensorConfig as
 * the row user object, which is how the edit path finds the selected sensor.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.interfaces.InlineInterfaceConfig;
import com.cisco.idscommon.data.interfaces.InlineInterfacePair;
import com.cisco.idscommon.data.interfaces.InlineVlanPair;
import com.cisco.idscommon.data.interfaces.InterfaceManager;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.data.interfaces.VirtualSensorConfig;
import com.cisco.idscommon.data.interfaces.VirtualSensorConfig2;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;
import com.cisco.dmcommon.gui.refresh.GuiContext;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class VirtualSensorTab extends ConfigDeliveryTask implements ActionListener
{
	public static final String VIRTUAL_SENSOR_ROLE_KEY = "engineVirtualSensor";
	public static final String NO_RIGHTS_MESSAGE = "You do not have "+
        "sufficient rights to edit Virtual Sensor.";

	private VirtualSensorListPanel panel = null;
	private VirtualSensorDialog editDialog = null;
	private Frame ownerFrame;

	public VirtualSensorTab(GuiContext guiContext, Frame ownerFrame)
	{
		super(guiContext);
		this.ownerFrame = ownerFrame;
		panel = new VirtualSensorListPanel();
		setupListeners();
	}

	public Panel getView()
	{
		return panel;
	}

	public void prepare()
	{
		// count is both the number of rows added so far and the index of the row being filled.
		int count = 0;
		Sensor sensor = IDSHost.getSensor();
		VirtualSensorConfig2 virtualSensorList = sensor.getVirtualSensorList();
		PhysicalInterfaceConfig interfaceConfigList = sensor.getInterfaceConfigList();
		InlineInterfaceConfig interfacePairList = sensor.getInterfacePairList();
		InterfaceManager vlanPairList = sensor.getInlineVlanPairList();

		// Rows are removed and repainting is paused, so the table is drawn once after all rows are
		// filled.
		panel.sensorTable.setRowCount(0);
		panel.sensorTable.setAutoRepaint(false);
		// Row order follows the keys enumeration of the virtual sensor list.
		for (Enumeration elements = virtualSensorList.keys(); elements.hasMoreElements(); count++)
		{
			Object name = elements.nextElement();
			VirtualSensorConfig virtualSensor = (VirtualSensorConfig)virtualSensorList.get2(name.toString());
			panel.sensorTable.addRow(1);
			fillRow(count, virtualSensor, interfaceConfigList, interfacePairList, vlanPairList);
			setRowLayout(count);
			panel.sensorTable.fitRowHeight(count);
		}

		// Select first row.
		if (count > 0)
		{
			panel.sensorTable.selectRow(0);
		}
		panel.sensorTable.setAutoRepaint(true);
		panel.sensorTable.repaint();
		// This runs on every prepare, so the edit button matches the current user's role.
		applyAccessRights();
	}

	public void reset()
	{
		// Do nothing.
	}
	
	public boolean isBusy()
	{
		// Always returns true; nothing on this tab is checked here.
		return true;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		if (actionevent.getSource() == panel.editButton)
			openEditDialog();
	}

	public void refreshSelectedRow()
	{
		Sensor sensor = IDSHost.getSensor();
		int index = panel.sensorTable.getSelectedRow();
		PhysicalInterfaceConfig interfaceConfigList = sensor.getInterfaceConfigList();
		InlineInterfaceConfig interfacePairList = sensor.getInterfacePairList();
		InterfaceManager vlanPairList = sensor.getInlineVlanPairList();
		VirtualSensorConfig virtualSensor = editDialog.getResultConfig();
		// Nothing changes when the dialog produced no config or when no row is selected (index
		// -1).
		if (virtualSensor != null && index >= 0)
		{
			// 1 is the edit mode
			if (editDialog.getResult() == 1)
			{
				fillRow(index, virtualSensor, interfaceConfigList, interfacePairList, vlanPairList);
				panel.sensorTable.fitRowHeight(index);
			}
			// The primary button is enabled after any result, even when the row was not redrawn.
			getPrimaryButton().setEnabled(true);
		}
	}

	private void openEditDialog()
	{
		String title = "Edit Virtual Sensor";

		Sensor sensor = IDSHost.getSensor();
		InlineInterfaceConfig interfacePairList = sensor.getInterfacePairList();
		PhysicalInterfaceConfig interfaceConfigList = sensor.getInterfaceConfigList();
		InterfaceManager vlanPairList = sensor.getInlineVlanPairList();
		VirtualSensorConfig2 virtualSensorList = sensor.getVirtualSensorList();
		int selectedIndex = panel.sensorTable.getSelectedRow();
		// selectedItem is null when no row is selected or the row holds no VirtualSensorConfig,
		// and it is passed to the dialog as is.
		VirtualSensorConfig selectedItem = getVirtualSensorAt(selectedIndex);

		// The dialog is created once and reused, and its mode is set to 1 (edit) before each open.
		if (editDialog == null)
			editDialog = new VirtualSensorDialog(ownerFrame, this);
		editDialog.setResult(1);

		editDialog.setDialogTitle(title);
		editDialog.setConfig(interfaceConfigList,
			                   interfacePairList,
			                   vlanPairList,
			                   virtualSensorList,
			                   selectedItem);
		editDialog.setVisible(true);
	}

	private VirtualSensorConfig getVirtualSensorAt(int index)
	{
		Object selectedItem = panel.sensorTable.getRowUserObject(index);
		// The instanceof test alone already fails for null.
		if (selectedItem != null && selectedItem instanceof VirtualSensorConfig)
			return (VirtualSensorConfig)selectedItem;
		else
			return null;
	}

	private void fillRow(int rowIndex, VirtualSensorConfig virtualSensor, PhysicalInterfaceConfig interfaceConfigList, InlineInterfaceConfig interfacePairList, InterfaceManager vlanPairList)
	{
		IDSObject interfaceObject = null;
		StringBuffer interfaceInfo = new StringBuffer();
		panel.sensorTable.setObject(
			rowIndex,
			0,
			virtualSensor.getVirtualSensorName());
		// Example: a subinterface "a" that is a physical interface, in no pair, on a platform
		// other than SSM, yields "a  ( Promiscuous )".
		Vector subinterfaces = virtualSensor.getSubinterfaces();
		for (int i = 0; i < subinterfaces.size(); i++)
		{
			if (i > 0)
				interfaceInfo.append("\n");
			String subinterfaceName = subinterfaces.get(i).toString();
			interfaceInfo.append(subinterfaceName).append("  (").append(" ");
			// The checks run in order: inline VLAN pair first, then physical interface, which is
			// further split into paired, SSM backplane or promiscuous; anything else is shown as
			// unknown.
			if ((interfaceObject = vlanPairList.get2(subinterfaceName)) instanceof InlineVlanPair)
				interfaceInfo.append(((InlineVlanPair)interfaceObject).describe());
			else if (interfaceConfigList.get2(subinterfaceName) != null)
			{
				if (interfacePairList.containsInlineInterface(subinterfaceName))
				{
					interfaceInfo.append("*Interface has been assigned into a pair*");
				} else if (IDSHost.isPlatformSSM)
				{
					interfaceInfo.append("Backplane interface");
				} else
				{
					interfaceInfo.append("Promiscuous");
				}
			} else
			{
				interfaceInfo.append("*Unknown interface*");
			}
			interfaceInfo.append(" ").append(")");

		}
		// A newline separates the subinterface lines from the logical interface lines, and it is
		// added only when some subinterface text was written.
		if (interfaceInfo.length() > 0)
			interfaceInfo.append("\n");
		Vector logicalInterfaces = virtualSensor.getLogicalInterfaces();
		for (int i = 0; i < logicalInterfaces.size(); i++)
		{
			if (i > 0)
				interfaceInfo.append("\n");
			String intfPairName = logicalInterfaces.get(i).toString();
			interfaceInfo.append(intfPairName).append("  (").append(" ");
			if ((interfaceObject = interfacePairList.get2(intfPairName)) instanceof InlineInterfacePair)
			{
				interfaceInfo.append(((InlineInterfacePair)interfaceObject).describe());
			} else
				interfaceInfo.append("*Unknown interface pair*");
			interfaceInfo.append(" ").append(")");
		}
		panel.sensorTable.setObject(rowIndex, 1, interfaceInfo.toString());
		panel.sensorTable.setObject(
			rowIndex,
			2,
			virtualSensor.getDescription());
		// Storing the config on the row lets getVirtualSensorAt return it later.
		panel.sensorTable.setRowUserObject(rowIndex, virtualSensor);

	}

	private void setupListeners()
	{
		// Every button reports to this listener, but actionPerformed acts only on editButton.
		for (int i = 0; i < panel.buttons.length; i++)
			panel.buttons[i].addActionListener(this);
		panel.sensorTable.relayActionFrom(panel.editButton);
		panel.editButton.setMessage(NO_RIGHTS_MESSAGE);
	}

	private void setRowLayout(int rowIndex)
	{
		panel.sensorTable.setAlignment(rowIndex, -99, 17);
		panel.sensorTable.setGap(rowIndex, -99, new Insets(0, 10, 0, 0));
	}

	private void applyAccessRights()
	{
		IDMSetup setup = IDSHost.getScreenSetup();
		String currentRole = IDSHost.getUserRole();
		String controlRole = setup.getControlAccessRole(0, VIRTUAL_SENSOR_ROLE_KEY, null); 
		// Editing is allowed only when the current role holds the privilege required by the
		// control role configured for VIRTUAL_SENSOR_ROLE_KEY.
		boolean allowEdit = setup.userHasAccessPrivilege(controlRole, currentRole);

		panel.editButton.setActionEnabled(allowEdit);  
	}
}
