package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;

/**
 * Wizard page listing the device's interfaces. Edits go through InterfaceEditPanel into the table
 * cells, and saveSettings copies them into the Interface objects.
 */
public final class InterfacesPage extends ConfigPage
		implements ActionListener, ItemListener
{
	// ======================================================================
	// Data Members
	// ======================================================================

	Label headerLabel = new Label();
	AlignedLabel descriptionText = new AlignedLabel();
	SimpleWidget interfaceTable = new SimpleWidget();
	Button editButton = new Button();

	/**
	 * These column indexes are static, shared with InterfaceEditPanel, and reassigned by
	 * initComponents. The system context has only three columns: Interface 0, Name 1, Security
	 * Level 2.
	 */
	static int colInterface = 0;
	static int colName = 1;
	static int colEnabled = 2;
	static int colSecurity = 3;
	static int colIp = 4;
	static int colMask = 5;
	private String[] columnTitles;
	private String[] columnWidths;
	private String[] columnAlignments;
	private boolean firstLoad = true;

	/**
	 * Private and never filled in this class. saveSettings marks each listed interface deleted
	 * again.
	 */
	private Vector pendingNames = new Vector(); // of String (of interface
												// name)

	public static final String YES = "Yes";
	public static final String NO = "No";
	public static final String DHCP_LABEL = "DHCP";

	/**
	 * Maps the hardware interface name to the name cell text, with "" when unnamed. It is static,
	 * set to null for each new page, and rebuilt on the first load.
	 */
	static Hashtable savedNames;

	// ======================================================================
	// Constructors
	// ======================================================================

	public InterfacesPage(String aPageId)
	{
		super(aPageId);
		try {
			initComponents();
			descriptionText.setText(FeatureFlags
					.formatMessage(descriptionText.getText()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared so that a map left from an earlier page is not used before loadSettings builds a
		// new one.
		savedNames = null;
	}

	// ======================================================================
	// Methods
	// ======================================================================

	/**
	 * Initialize all the GUI components
	 */
	void initComponents() throws Exception
	{
		setLayout(null);
		setSize(480, 450);
		if (currentConfig.isTransparentMode() || currentConfig.isSystemContext()) {
			headerLabel.setText("  Interface Configuration");
		} else {
			headerLabel.setText("  Other Interfaces Configuration");
		}
		if (currentConfig.isSystemContext()) {
			columnTitles = new String[]{"Interface", "Name",
					"Security Level"};
			columnWidths = new String[]{"150", "212", "90"};
			columnAlignments = new String[]{"Left", "Left", "Right"};
			colInterface = 0;
			colSecurity = 2;
		} else {
			columnTitles = new String[]{"Interface", "Name", "Enabled",
					"Security Level", "IP Address", "Subnet Mask"};
			columnWidths = new String[]{"70", "60", "52", "84", "100",
					"100"};
			columnAlignments = new String[]{"Left", "Left", "Center", "Right",
					"Left", "Left"};
			colSecurity = 3;
		}
		interfaceTable.sortByNumber(colSecurity);
		interfaceTable.sortByDefault(colIp);
		interfaceTable.sortByNumber(colMask);
		headerLabel.setBounds(2, 0, 478, 24);
		headerLabel.setBackground(new Color(64, 128, 128));
		headerLabel.setForeground(Color.white);
		headerLabel.setFont(UiConstants.labelFont);
		add(headerLabel);
		descriptionText.setBounds(12, 46, 456, 36);
		descriptionText
			.setText("You can now configure the remaining interfaces of the"
				+ " {0}.  To configure an interface, select it in the"
				+ " list below and click Edit.");
		add(descriptionText);
		interfaceTable.setBounds(12, 94, 456, 255);
		add(interfaceTable);
		editButton.setBounds(396, 356, 72, 28);
		editButton.setLabel("Edit");
		add(editButton);
		interfaceTable.setHeaders(columnTitles);
		interfaceTable.setColumnNames(columnWidths);
		interfaceTable.setColumnAlignments(columnAlignments);
		editButton.addActionListener(this);
		interfaceTable.addItemListener(this);
		interfaceTable.forwardButtonEvents(editButton);
	}

	public boolean canAdvance()
	{
		// The page cannot be left while the wizard status is busy.
		return (!(AppContext.configBusy));
	}

	/**
	 * Refill the row of the outside interface in the interface table
	 */
	private void selectCurrentRow()
	{
		// Refreshes only the outside interface's row, matched by identity of the Interface stored
		// in the name cell.
		Interface current = currentConfig.getFirstInterface();

		int n = interfaceTable.getRowCount();
		for (int i = 0; i < n; ++i) {
			Interface iface = (Interface) interfaceTable.cellValue(i, colName);
			if (iface == current) {
				fillRow(i, iface);
				break;
			}
		}
	}

	/**
	 * Load values into all the GUI components
	 */
	public void loadSettings()
	{
		// disable interfaces table
		interfaceTable.setEnabled(false);
		// Later visits keep the table rows and pending edits. Only the outside row is refreshed.
		if (!firstLoad) { // was brought back, so refresh the outside row
			if (!currentConfig.isSystemContext() ) {
				selectCurrentRow();
			}
			interfaceTable.setEnabled(true);
			return;
		}
		firstLoad = false; // will be populated
		// The table is rebuilt in wizardData's order, so row i holds interface i.
		interfaceTable.setRowCount(0); // remove all rows
		savedNames = new Hashtable(); // reset name saving
		Interface iface;
		int hostNameCount;
		hostNameCount = currentConfig.getInterfaceCount();
		for (int i = 0; i < hostNameCount; ++i) {
			iface = currentConfig.getInterface(i);
			fillRow(i, iface);
			if (interfaceTable.cellText(i, colName) != null) {
				savedNames.put(interfaceTable.cellText(i,
						colInterface), interfaceTable.cellText(i,
						colName));
			} else {
				savedNames.put(interfaceTable.cellText(i,
						colInterface), "");
			}
		}
		// select default
		if (interfaceTable.getRowCount() > 0) {
			interfaceTable.selectRow(0);
		}
		// enable interfaces table
		interfaceTable.setEnabled(true);
		// A null event just recomputes whether Edit is enabled.
		itemStateChanged(null); // to set button enablings
	}

	public void fillRow(int n, Interface iface)
	{
		String tempStr;

		if (!currentConfig.isSystemContext()) {
			interfaceTable.setCell(n, colEnabled,
					(Object) (iface.isShutdown() ? NO : YES));
		}
		interfaceTable.setCell(n, colInterface, (Object) iface
				.getObjectName());
		// A level of -1 means unset and shows as a blank cell.
		if (iface.getSecurityLevel() != -1) {
			tempStr = Integer.toString(iface.getSecurityLevel());
		} else {
			tempStr = "";
		}
		interfaceTable.setCell(n, colName, iface.getNameIf(),
				iface);
		interfaceTable.setCell(n, colSecurity, (Object) tempStr);
		if (currentConfig.isSystemContext()) {
			return;
		}
		// A static address takes priority. The DHCP label is shown only when
		// currentConfig.supports(5) and the interface is a DHCP client.
		if (iface.ipAddress != null) {
			interfaceTable.setCell(n, colIp, iface.ipAddress);
			interfaceTable.setCell(n, colMask, iface.ipMask);
		} else {
			if (currentConfig.getParentNode().supportsFeature(5)
					&& iface.isDhcpClient()) {
				interfaceTable.setCell(n, colIp,
						(Object) DHCP_LABEL);
				interfaceTable.setCell(n, colMask,
						(Object) DHCP_LABEL);
			} else {
				interfaceTable.setCell(n, colIp, (Object) "");
				interfaceTable.setCell(n, colMask, (Object) "");
			}
		}
	}

	/**
	 * Save the values into the data object
	 */
	public void onRevisit()
	{
		loadSettings();
	}

	public void saveSettings()
	{
		int count = interfaceTable.getRowCount();
		Interface iface;
		for (int i = 0; i < count; i++) {
			iface = (Interface) interfaceTable
					.cellValue(i, colName);
			// When not every interface is configured here, the outside row is left untouched.
			if (currentConfig.isTransparentMode() || currentConfig.isSystemContext()) {
				// we update all
			} else {
				if (iface == currentConfig.getFirstInterface()) {
					// the outside interface is left unchanged
					continue;
				}
			}
			iface.setDeleted(false);

			// A null nameif with an empty cell stays null instead of becoming "".
			if ((iface.getNameIf() == null)
					&& (interfaceTable.getCellText(i, colName).length() == 0)) {
				iface.setNameIf(null);
			} else {
				iface.setNameIf(interfaceTable.getCellText(i,
						colName));
			}
			String secLevel = interfaceTable.getCellText(i, colSecurity);
			// An empty or non-numeric level keeps the interface's current level.
			try {
				if ((secLevel != null) && (secLevel.length() > 0)) {
					iface.setSecurityLevel(Integer.parseInt(secLevel));
				}
			} catch (NumberFormatException nfe) {
			}
			if (!currentConfig.isSystemContext()) {
				String ipAddrTxt = interfaceTable.getCellText(i, colIp);
				String subNetTxt = interfaceTable.getCellText(i, colMask);
				// Address and mask are stored together or cleared together. A row failing either
				// check ends with no static address.
				if (IpAddress.isValidAddress(ipAddrTxt) && SubnetMask.isValidMask(subNetTxt)) {
					iface.ipAddress = new IpAddress(ipAddrTxt);
					iface.ipMask = new SubnetMask(subNetTxt);
				} else {
					iface.ipAddress = null;
					iface.ipMask = null;
				}
				iface.setAdminUp((interfaceTable.getCellText(i,colEnabled).equals(YES)));
                                
                                currentConfig.getParentNode().sortInterfaces(); 
			}
		}
		// Runs after the loop, so these flags win over setDeleted(false) above.
		int n = pendingNames.size();
		for (int i = 0; i < n; ++i) {
			iface = currentConfig.getInterfaceByName((String) pendingNames.elementAt(i));
			iface.setDeleted(true);
		}
	}

	/**
	 * Commit the page
	 */
	public void commitChanges()
	{
		currentConfig.syncInterfaces(originalConfig);
	}

	/**
	 * Validate the interface table
	 */
	public boolean validateInput()
	{
		return true;
	}

	/**
	 * Handle the user pressing the Edit button
	 */
	public void actionPerformed(ActionEvent action)
	{
                SimpleWidget table = interfaceTable;
		int row = table.getSelectedRow();
		Interface iface = (Interface) table
				.cellValue(row, colName);

		// The outside interface is configured on its own page, so Edit only shows where to find
		// it.
		if (!currentConfig.isSystemContext() && currentConfig.getParentNode().supportsFeature(5) && (iface == currentConfig.getFirstInterface())) {
			String nameStr = currentConfig.getFirstInterface().getNameIf();
			if ((nameStr == null) || (nameStr.length() <= 0)) {
				nameStr = currentConfig.getFirstInterfaceName();
			}
			String msg = "To configure the " + nameStr
					+ " interface, click the Back button until you see the"
					+ " Outside Interface Configuration page.";
			FrameDialog.showLevelMessageWithButtons(this,
					"Edit Outside Interface", msg, 1, "OK", null,
					null, null, null);
			return;
		}

		InterfaceEditPanel panel = new InterfaceEditPanel(this, true);
		int result = FrameDialog.showDialog(this, "Edit Interface",
				true, panel, "OK", "Cancel", "Help", panel,
				"ae_interface");
		// A result of 1 records the row's name in savedNames. Any other result leaves savedNames
		// unchanged.
		if (result == FrameDialog.RESULT_OK) {
			String name = table.getCellText(row, colName);
			savedNames.put(table.cellText(row, colInterface), name == null ? ""
					: name);
		}
	}

	/**
	 * Handle a row being selected or deselected
	 */
	public void itemStateChanged(ItemEvent event)
	{
		int row = interfaceTable.getSelectedRow();
		editButton.setEnabled(row >= 0);
	}

	/**
	 * Return the row of the interface with the given name
	 * 
	 * @param name
	 *            the interface name
	 * @return the row of the interface with the given name, or -1 if not found
	 */
	public int findRowByName(String name)
	{
		// Null or empty names never match, so unnamed interfaces never count as duplicates of each
		// other.
		if ((name == null) || (name.length() == 0)) {
			return -1; // will never match
		}
		int n = interfaceTable.getRowCount();
		for (int i = 0; i < n; ++i) {
			if (name.equalsIgnoreCase(interfaceTable.getCellText(
					i, colName))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Return the row of the given interface
	 * 
	 * @param iface
	 *            the interface
	 * @return the row of the given interface, or -1 if not found
	 */
	public int findRowByInterface(String iface)
	{
		int n = interfaceTable.getRowCount();
		for (int i = 0; i < n; ++i) {
			if (iface.equalsIgnoreCase(interfaceTable.getCellText(
					i, colInterface))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Get the names of the device's interfaces that are not listed in the
	 * table.
	 * 
	 * @return a vector of String objects, the names of interfaces not listed
	 */
	public Vector getUnusedInterfaces()
	{
		// Host names from the configuration whose interface has no row in the table, compared
		// ignoring case.
		Vector returnVector = new Vector();
		Vector systemContextInterfaces = currentConfig.getParentNode()
				.getHostNames();
		int count = systemContextInterfaces.size();
		for (int i = 0; i < count; ++i) {
			String name = (String) systemContextInterfaces.elementAt(i);
			if (findRowByInterface(name) == -1) { // not in the table
				returnVector.addElement(name);
			}
		}
		return returnVector;
	}

	public SimpleWidget getTable()
	{
		return interfaceTable;
	}
}
