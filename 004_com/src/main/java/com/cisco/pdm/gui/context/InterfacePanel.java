/*
 * Shows the firewall's interfaces in a grid page and turns Add, Edit, Delete and hardware actions
 * on the selected row into editor dialogs. The page has two layouts. When AppContext has a system
 * device, the grid lists that device's interfaces in four columns and fills their descriptions
 * from the output of a show-interface command. Otherwise it lists copies of the current device's
 * interfaces in eight columns, with Add disabled. prepare lays out the table once through
 * setupTable, fills rows through fillRow and restores the earlier selection, then itemStateChanged
 * sets the buttons for that row; canFinish turns pending system changes into commands and applies
 * them.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.ContextMenu;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FailoverUsage;
import com.cisco.pdm.gui.InterfaceDetailsPanel;
import com.cisco.pdm.gui.InterfaceTrafficPanel;
import com.cisco.pdm.gui.InterfacesPanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.context.InterfaceConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;

import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import tea.set.SuperGrid;
import tea.set.ActionObjectEvent;

/**
 * Serves as the page's change applier, as the ContextMenu's ConfigGate, and as the item listener
 * for the grid and the traffic checkbox.
 */
public class InterfacePanel extends ChangeApplier implements ContextMenu.ConfigGate, ItemListener
{
	/**
	 * Column layout used when a system device exists; widths line up by index with these headers.
	 */
	String[] columnHeaders = {"Interface", "Enabled", "VLAN", "Description" };
	int[] columnWidths = {150, 150, 100, 300};

	/**
	 * NAME_COL through MASK_COL apply only to the eight-column layout, where index 3 is the Name
	 * column rather than the description.
	 */
	static public int INTERFACE_COL = 0;
	static public int ENABLED_COL = 1;
	static public int VLAN_COL = 2;
	static public int DESCRIPTION_COL = 3;
	static public int COLUMN_COUNT = 4;

	// Single mode lists the device's own interfaces (prepare): after the port's columns, the name, security
	// level and address its config gives each; Description stays last.
	String[] deviceColumnHeaders = {"Interface", "Enabled", "VLAN", "Name", "Security Level", "IP Address",
		"Subnet Mask", "Description" };
	int[] deviceColumnWidths = {130, 60, 70, 80, 90, 100, 100, 200};
	static public int NAME_COL = 3;
	static public int SECURITY_COL = 4;
	static public int IP_ADDRESS_COL = 5;
	static public int MASK_COL = 6;

	public static final String YES = "Yes";
	public static final String NO = "No";

	/**
	 * Holds the command output for parseMacAddresses; being static, one fetch serves every
	 * instance of this page for the life of the class.
	 */
	private static StringReader outputReader;
	private InterfaceTrafficPanel form;
	/**
	 * Set once setupTable has laid out the grid, so later calls keep the layout chosen the first
	 * time.
	 */
	private boolean populated = false;

	public Panel panel;

	/**
	 * Registers this object for the buttons, grid actions, grid selection and traffic checkbox, so
	 * actionPerformed and itemStateChanged receive their events; the ContextMenu is built on the
	 * same grid and Edit and Delete buttons.
	 */
	public InterfacePanel(BasePanel2 parent)
	{
		super(parent);
		setDeferred(true);
		form = new InterfaceTrafficPanel();
    	form.addButton.addActionListener(this);
    	form.editButton.addActionListener(this);
    	form.deleteButton.addActionListener(this);
    	form.interfaceGrid.addActionListener(this);
    	form.interfaceGrid.addItemListener(this);
    	form.enableTrafficCheckbox.addItemListener(this);
		new ContextMenu(this, form.interfaceGrid, form.editButton, form.deleteButton);
	}

	public Panel getView()
	{
		return form;
	}

	public SuperGrid getGrid()
	{
		return form.interfaceGrid;
	}

	/**
	 * Chooses headers and widths by whether a system device exists at the first call; because of
	 * the populated guard, a later change of mode does not rebuild the columns. The traffic
	 * checkbox is hidden in either layout.
	 */
	public void setupTable()
	{
		if (populated)
		{
			return;
		}

		int i;
		String[] headers = AppContext.getSystemDevice() != null ? columnHeaders : deviceColumnHeaders;
		int[] widths = AppContext.getSystemDevice() != null ? columnWidths : deviceColumnWidths;
		form.addButton.setVisible(true);
		form.deleteButton.setVisible(true);
		form.interfaceGrid.setColCount(headers.length);
		form.interfaceGrid.setAbsolute(3);
		form.interfaceGrid.setResizable(1);
		form.interfaceGrid.setReorderable(0);
		form.interfaceGrid.setRowSelectable(true);
		form.interfaceGrid.setAutoWrap(true);
		form.interfaceGrid.setHeaderSort(true);

		form.interfaceGrid.setHeaderRowCount(1);
		form.interfaceGrid.setMenuIndicator(false);
		form.interfaceGrid.setGridRowHeight(28);
		form.interfaceGrid.setGridMinRowHeight(28);
		form.interfaceGrid.setFont(UiConstants.standardFont);
		for (i = 0; i < headers.length; i++)
		{
			form.interfaceGrid.setColWidth(i, widths[i]);
			form.interfaceGrid.setAlignment(-1, i, 18);
			form.interfaceGrid.setColHeader(i, headers[i]);
		}

		form.interfaceGrid.setRowCharHeight(-1, 2);
		form.interfaceGrid.setRowHeight(-1, 36);
		form.interfaceGrid.setGridRowCharHeight(1);
		form.interfaceGrid.setAutoWrap(false);
		form.interfaceGrid.setAlignment(-1, ENABLED_COL, 18);
		form.enableTrafficCheckbox.setVisible(false);
		populated = true;
	}

	public boolean isDirty()
	{
		return true;
	}

	public void onCancel()
	{
		AppContext.getMainInstance().switchToSystemMode(false);
	}

	/**
	 * Its result is handed to InterfaceEditor as the last argument for both Add and Edit.
	 */
	private static boolean isFailoverEnabled()
	{
		/*
		 * returns true if transparent firewall mode is enabled
		 */
		return AppContext.getDevice().getContextMode() == FirewallConfig.TRANSPARENT_MODE;
	}

	/**
	 * Stores the port as the row's user object, which getSelectedInterface reads back. The VLAN
	 * cell comes from getSpeedValue: 10 gives "vlan10", while zero or less gives "native" for a
	 * present port and "no VLAN ID" otherwise. Enabled reads "No" only for a shut-down port.
	 */
	public void fillRow(int rownum, EthernetPort net)
	{
		String vlan;
		form.interfaceGrid.setRowUserObject(rownum, net);
		form.interfaceGrid.setRowHeight(rownum, 28);
		form.interfaceGrid.setObject(rownum, INTERFACE_COL, net.getName());
		if (net.getSpeedValue() > 0)
		{
			vlan = "vlan" + net.getSpeedValue();
		}
		else if (net.isPresent())
		{
			vlan = "native";
		}
		else
		{
			vlan = "no VLAN ID";
		}
		form.interfaceGrid.setObject(rownum, VLAN_COL, vlan);
		if (net.isShutdown())
		{
			form.interfaceGrid.setObject(rownum, ENABLED_COL, NO);
		}
		else
		{
			form.interfaceGrid.setObject(rownum, ENABLED_COL, YES);
		}
		form.interfaceGrid.setAlignment(rownum, ENABLED_COL, 2);
		if (net instanceof Interface)
		{
			// A level of -1 means unset, and an interface without an address leaves both cells blank.
			Interface iface = (Interface) net;
			form.interfaceGrid.setObject(rownum, NAME_COL, iface.getNameIf() == null ? "" : iface.getNameIf());
			form.interfaceGrid.setObject(rownum, SECURITY_COL,
				iface.getSecurityLevel() != -1 ? Integer.toString(iface.getSecurityLevel()) : "");
			form.interfaceGrid.setObject(rownum, IP_ADDRESS_COL, iface.ipAddress != null ? iface.ipAddress.toString() : "");
			form.interfaceGrid.setObject(rownum, MASK_COL, iface.ipAddress != null ? iface.ipMask.toString() : "");
		}
		// The last column: DESCRIPTION_COL, or the end of the single-mode columns.
		form.interfaceGrid.setObject(rownum, form.interfaceGrid.getColCount() - 1, net.getDescription());
	}

	/**
	 * Rebuilds every row while the grid is suspended, then re-selects the row whose object key
	 * matches the interface selected before the refresh. If none matches, or the old selection was
	 * not an InterfaceConfig, nsel stays 0 and the first row is selected; with several matches the
	 * last one wins.
	 */
	public void prepare()
	{
		InterfaceConfig lastselected = null;
		int nsel = 0;
		// A single-mode load has no system device: the page lists the device's own interfaces.
		SystemConf system = AppContext.getSystemDevice();
		EthernetPort nic[] = system != null ? system.getInterfaces() : AppContext.getDevice().copyInterfaces();
		// In system mode the count comes from getInterfaceCount rather than the array length, so
		// only that many leading entries are shown.
		int max = system != null ? system.getInterfaceCount() : nic.length;

		// Descriptions are parsed before rows are filled so that fillRow shows them.
		if (system != null)
			parseMacAddresses();

		form.interfaceGrid.setSuspended(true);
		setupTable();
		// Read before setRowCount replaces the rows, so it still refers to the old selection.
		lastselected = getSelectedInterface();
		form.interfaceGrid.setRowCount(max);
		for (int i = 0; i < max; i++)
		{
			int rownum = i;
			EthernetPort net = nic[i];
			fillRow(rownum, net);
			if (lastselected != null && net.getObjectKey().equals(lastselected.getObjectKey()))
			{
				nsel = i; // reselect interface after refresh
			}
		}
		if (max > 0)
		{
			form.interfaceGrid.selectRow(nsel);
		}
		form.interfaceGrid.validate();
		form.interfaceGrid.setSuspended(false);
		// A null event refreshes Edit and Delete for the new selection without enabling the
		// primary button.
		itemStateChanged(null);
		form.addButton.setEnabled(system != null);
	}

	/**
	 * Reads the output line by line. On an Interface line, the second space-separated token names
	 * the interface. On the next MAC line, split on spaces and commas, the third token becomes
	 * that interface's description. For example "MAC address X, MTU 1500" gives tokens MAC,
	 * address, X, so the description is X. intf is cleared after each use, so only the first MAC
	 * line after an Interface line counts. MAC lines with no matched interface are skipped.
	 */
	private static void parseMacAddresses()
	{
		try
		{
			// the command output is fetched once and re-read on later calls
			if (outputReader == null)
			{
				outputReader = new StringReader(AppContext.getSystemDevice().runCommand("show interface | grep Interface|MAC"));
			}
			else
			{
				// StringReader.reset returns to the start when no mark was set, so each later call
				// re-reads the same text.
				outputReader.reset();
			}
			BufferedReader reader = new BufferedReader(outputReader);
			String line = "";
			String ifname;
			String startmac = "INTERFACE";
			String startdescr = "MAC ADDRESS";
			InterfaceConfig intf = null;
			StringTokenizer stok;
			while (line != null)
			{
				ifname = null;
				line = reader.readLine();
				if (line == null)
				{
					break;
				}
				line = line.trim();
				if (line.toUpperCase().startsWith(startmac))
				{
					stok = new StringTokenizer(line, " ");
					stok.nextElement();
					ifname = (String) stok.nextElement();
					intf = AppContext.getSystemDevice().findInterface(ifname);
				}
				else if (line.toUpperCase().startsWith(startdescr))
				{
					if (intf == null)
					{
						continue;
					}
					stok = new StringTokenizer(line, " ,");
					stok.nextElement();
					stok.nextElement();
					intf.setDescription((String) stok.nextElement());
					intf = null;
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure, such as a line with too few tokens, is printed and ends the parse;
			// descriptions already set are kept.
			ex.printStackTrace();
		}
	}

	/**
	 * True only for a selected interface that is present; no selection, or a row that is not an
	 * InterfaceConfig, gives false.
	 */
	public boolean isConfigEnabled()
	{
		InterfaceConfig intf = getSelectedInterface();
		if (intf == null)
		{
			return false;
		}
		return intf.isPresent();
	}

	/**
	 * Dispatches on the action command prefix. Grid events are told apart by the object they
	 * carry: an Integer leads to Edit and a Point to hardware properties.
	 */
	public void actionPerformed(ActionEvent e)
	{
    	String helpTopic = "ae_interface";

    	Object src = e.getSource();
    	String cmd = e.getActionCommand();
		Object p = null;
		if (e instanceof ActionObjectEvent)
		{
			p = ((ActionObjectEvent) e).getObject();
		}
		if (cmd.startsWith("Add"))
		{
			SubInterfacePanel form2 = new SubInterfacePanel();
			// The false flag opens the editor for a new interface; the true flag under Edit opens
			// it for the selected one.
			InterfaceEditor editor = new InterfaceEditor(this, getSelectedInterface(), form, form2, false, getPrimaryButton(), isFailoverEnabled());
			FrameDialog.showDialog(CliContext.getFrame(), "Add Interface", true, form2, "OK",
							"Cancel", "Help", editor, helpTopic);
			form.addButton.setEnabled(true);
		}
		else if (cmd.startsWith("Edit") || (src == form.interfaceGrid && p != null && p instanceof Integer))
    	{
			/*
			 * Checking if this interface is not associated with
			 * failover.
			 */
			if (AppContext.getSystemDevice() == null)
			{
				// Single mode has no system device, so Edit does nothing there.
				return;
			}
			// Interfaces on a failover or state link never reach the normal editor. A present one
			// can only open hardware properties after Continue, with view-only wording when
			// FailoverUsage says so; a sub-interface just gets a message.
			FoData fo = AppContext.getSystemDevice().getRootObject();
			InterfaceConfig intfc = getSelectedInterface();

			if (FailoverUsage.isFailoverLink(fo, intfc) ||
				FailoverUsage.isStateLink(fo, intfc))
			{
				String msg = "";
				if (intfc.isPresent())
				{
					if (FailoverUsage.isViewOnly(fo, intfc))
					{
						msg = "Interface "+intfc.getName()+" is used by failover. So you cannot"+
							" edit any of its settings."+
							" Some of the other settings can be changed from"+
							" failover configuration panel.\n"+
							"To view interface speed or duplex"+
							" settings, please click the Continue button.\n";
					}
					else
					{
						msg = "Interface "+intfc.getName()+" is used by failover. So you cannot"+
							" edit any of its settings, except speed and duplex."+
							" Some of the other settings can be changed from"+
							" failover configuration panel.\n"+
							"To configure interface speed or duplex"+
							" settings, please click the Continue button.\n";
					}

					if(FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Warning" , msg, 
								1, 
								"Continue", "Cancel", null, null, null)
							== FrameDialog.RESULT_OK)
					{
						InterfaceEditor.openHardwareProperties(
								intfc.getName(),
								form,
								getPrimaryButton());
					}
				}
				else
				{
					msg = "Interface "+intfc.getName()+ " is used by failover. You cannot"+
						" edit any of its settings.";

					PromptDialog.displayMessage(AppContext.instance, msg, 
										1);
				}

				return;
			}
			
			/*
			 * Open up a normal interface editor
			 */
			SubInterfacePanel form2 = new SubInterfacePanel();
			InterfaceEditor editor = new InterfaceEditor(this, getSelectedInterface(), form, form2, true, getPrimaryButton(), isFailoverEnabled());
			FrameDialog.showDialog(CliContext.getFrame(), "Edit Interface", true, form2, "OK",
							  "Cancel", "Help", editor,	helpTopic);   
    	}
    	else if (cmd.startsWith("Delete"))
	    {
			InterfaceConfig selectedInterface = getSelectedInterface();
			if (selectedInterface == null)
			{
				form.deleteButton.setEnabled(false);
				return;
			}

			// The connectivity warning is shown before the failover check, so it appears even when
			// the delete is then refused.
			String msg = "Deleting interface "+selectedInterface.getName()+
			      " may cause permanent loss of connectivity.";

			/* First, prompt for warning */
			PromptDialog.displayMessage(AppContext.instance, msg, 
					1);

			/*
			 * Verify that the interface is not attached with failover.
			 */
			FoData fo = AppContext.getSystemDevice().getRootObject();
			if (fo != null &&
				selectedInterface != null &&
				(FailoverUsage.isFailoverLink(fo, selectedInterface) ||
				 FailoverUsage.isStateLink(fo, selectedInterface))
			   )
			{
				PromptDialog.displayMessage(AppContext.instance, 
						"You cannot delete interface used by failover.", 
						2);
				return;
			}

			String prompt1 = "Deleting an interface will remove all configuration that is tied to "+
			  "this interface, such as access rules and translation rules. Are you sure you want to delete this interface?";

			// Only RESULT_CANCEL aborts; any other result goes on to delete.
			int resp = FrameDialog.showLevelMessageWithButtons(form, "Delete Interface", prompt1, 1, "Yes", "No", null, null, null);
			if (resp==FrameDialog.RESULT_CANCEL)
			{
				return; //no
			}
			
			// The interface is only marked deleted here and its row removed; canFinish later
			// collects the system device's pending changes.
			int selectedRow = form.interfaceGrid.getSelectedRow();
			selectedInterface.setDeleted(true);
			form.interfaceGrid.removeRow(form.interfaceGrid.getSelectedRow(), 1);
			// Keeps the selection in range. With five rows, deleting row 4 leaves four rows, so
			// row 3 is selected. Deleting the only row gives -1, and nothing is selected.
			if (selectedRow == form.interfaceGrid.getRowCount())
			{
				selectedRow--;
			}
			if (selectedRow >= 0)
			{
				form.interfaceGrid.selectRow(selectedRow);
			}
			// Enables the primary button so the deletion can be applied.
			getPrimaryButton().setEnabled(true);
	    }
		else if (src == form.interfaceGrid && p != null && p instanceof Point)
		{
			InterfaceConfig intf = getSelectedInterface();
			if (intf == null)
			{
				return;
			}
			// Hardware properties apply only to present interfaces; others get a message.
			if (!intf.isPresent())
			{
				PromptDialog.displayMessage(AppContext.instance, "Hardware properties can not be set to sub-interfaces.", 0);
			}
			else
			{
				InterfaceDetailsPanel form2 = new InterfaceDetailsPanel();
				HardwarePortEditor editor = new HardwarePortEditor(form, form2, intf.getName(), getPrimaryButton());
				FrameDialog.showDialogNoHelp(CliContext.getFrame(), "Hardware Properties", true, form2, "OK",
							"Cancel", "Help", editor);
			}
		}
		else if (cmd.startsWith("Configure"))
		{
			InterfaceConfig intc = getSelectedInterface();
			InterfaceEditor.openHardwareProperties(intc.getName(),
												   form,
												   getPrimaryButton());
		}
	}

	/**
	 * Collects the system device's changes as commands; if there are any, the main instance
	 * applies them, with isDirty always true. With none, the user is told so and the page switches
	 * back through onCancel, still returning true.
	 */
	public boolean canFinish()
	{
		Vector commands = new Vector();
		AppContext.getSystemDevice().generateDelta(commands);
        if (commands.size() > 0)
        {
            return AppContext.getMainInstance().applySystemCommands(commands, isDirty());
        }
        else
        {
			PromptDialog.displayMessage(AppContext.instance, "No changes were made.", 0);
			onCancel();
            return true;
        }		
	}

	public void reset()
	{
	}

	public boolean isBusy()
	{
		return true;
	}

	/**
	 * A null event comes from prepare. Edit is allowed for any selected InterfaceConfig. Delete is
	 * allowed only for one not yet deleted and not present, so present interfaces can't be deleted
	 * here.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e != null)
		{
			// Only the traffic checkbox counts as a change to apply; grid selection changes just
			// update the buttons.
			if (e.getSource() == form.enableTrafficCheckbox)
			{
				getPrimaryButton().setEnabled(true);
			}
		}
		boolean canEdit = false;
		boolean canDelete = false;
		InterfaceConfig intf = getSelectedInterface();
		if (intf != null)
		{
			canEdit = true;
			if (!intf.isDeleted() && !intf.isPresent())
			{
				canDelete = true;
			}
		}
		form.editButton.setEnabled(canEdit);
		form.deleteButton.setEnabled(canDelete);
	}

	/**
	 * Returns null when no row is selected, which the grid reports as -1.
	 */
	public InterfaceConfig getSelectedInterface()
	{
		int row = form.interfaceGrid.getSelectedRow();
		if (row == -1)
		{
			return null;
		}
		// Single mode's rows hold the device's interfaces, which the system editors don't take.
		Object net = form.interfaceGrid.getRowUserObject(row);
		return net instanceof InterfaceConfig ? (InterfaceConfig) net : null;
	}

	/**
	 * panel may be null; when it holds an InterfacesPanel, its tabs are reset on entering the
	 * page.
	 */
	public void onEnter()
	{
		InterfacesPanel inf = (InterfacesPanel) panel;
		if (inf != null)
		{
			inf.resetTabs();
		}
	}
}
