/*
 * Dialog controller that runs a session detail command, pulls the capture section for one device
 * and filter out of the text response, and shows a summary table above a detail table of labeled
 * rows. loadRows fills rows and packetLines and updates a sub-session record through the shared
 * PacketTracerBase. refreshRows appends new rows to the detail table, and the hide branch of
 * setVisible posts the sub-session and packet lines to the view. Selecting or double-clicking a
 * detail row leads to updateSelectedRow or openSelectedDetails.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.UiDefaults;
import com.cisco.common.ui.components.table.CellRenderers;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.ui.panels.DialogTableController;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.widgets.StandardDialog;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class VpnSessionDetails extends DialogTableController implements ListSelectionListener {
	public final String[] columnNames =
	{
		"Phase", "Type", "Subtype", "Result", "Config", "Additional Information", "Input Interface", "Other"
	};

	public static final int columnCount = 8;
	public final int[] columnWidths =
	{
		25, 70, 250, 70, 240, 45
	};
	public final int[] preferredColumnWidths =
	{
		130, 132, 120, 100, 250, 90
	};

	/**
	 * Prefixes that mark a labeled line in the capture output. A label's position is the
	 * SessionRow.values slot where its value is stored.
	 */
	public static final String[] fieldLabels =
	{
		"Phase:", "Type:", "Subtype:", "Result:", "Config:", "Additional Information:", "Input interface:",
		"Flow type:", "Other"
	};

	public static final int PHASE_INDEX = 0;
	public static final int CONFIG_INDEX = 4;
	public static final int ADDITIONAL_INFO_INDEX = 5;
	public static final int INPUT_INTERFACE_INDEX = 6;
	private PacketCaptureDialog view;
	private final String sessionName;
	private StandardDialog dialog;
	private PacketTracerBase sessionData;
	private PacketTracerBase.TraceRecord subSession;

	private Vector rows = new Vector();
	private Vector packetLines = new Vector();
	/**
	 * These are static, so each new instance replaces the device name and filter that the loadRows
	 * of every instance matches against.
	 */
	private static String deviceName = null;
	private static String filterText = null;

	static class SelectionState {
		public int index = -1;
		public String text = null;
	}

	protected SelectionState selection = new SelectionState();

	ItemTableModel detailTable = new ItemTableModel();

	/**
	 * Field initializers run before this body, so tableModel and detailTable already exist.
	 * sessionData sets up the summary table, and this object registers itself for double clicks,
	 * row selection and the close and help buttons.
	 */
	public VpnSessionDetails(PacketTracerBase sessionData, String sessionName, String deviceName, String filter) {
		super(new PacketCaptureDialog());

		view = (PacketCaptureDialog) super.getView();
		this.sessionName = sessionName;
		this.sessionData = sessionData;
		rows.removeAllElements();
		VpnSessionDetails.deviceName = deviceName;
		filterText = filter;
		this.sessionData.setupTable(view.summaryTable, detailTable);

		view.summaryTable.setRowSelectionAllowed(false);
		view.summaryTable.setColumnWidths(sessionData.columnWidths());
		detailTable.setColumnRenderer(1, CellRenderers.MULTI_LINE);
		view.detailTable.setModel(tableModel);
		view.detailTable.getRowModel().setColumnNames(columnNames);
		view.detailTable.setColumnWidths(columnWidths);
		view.detailTable.setShowGrid(true);

		tableModel.setColumnRenderer(2, CellRenderers.MULTI_LINE);
		tableModel.setColumnRenderer(3, CellRenderers.MULTI_LINE);
		tableModel.setColumnRenderer(4, CellRenderers.MULTI_LINE);
		tableModel.setColumnRenderer(5, CellRenderers.MULTI_LINE);

		view.detailTable.addDoubleClickListener(this);
		view.detailTable.getSelectionModel().addListSelectionListener(this);
		view.closeButton.addActionListener(this);
		view.helpButton.addActionListener(this);
	}

	/**
	 * Clears both tables before opening, and sizes the dialog to the view plus 10 pixels of width
	 * and 35 of height.
	 */
	public void show() {
		clearContents();
		dialog = new StandardDialog(Log.getMainFrame(), "Capture Details", true);
		dialog.getContentPane().add(view);
		dialog.setSize(view.getSize().width + 10, view.getSize().height + 35);
		dialog.requestFocus();
		dialog.toFront();

		dialog.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == view.getRefreshButton())
			super.actionPerformed(e);
		else if (source == view.closeButton)
			closeDialog();
		else if (source == view.helpButton)
			showHelp();
	}

	/**
	 * Chooses a detail dialog from the first value of the selected row, compared
	 * case-insensitively. IKE and NAC rows need a sub-session, and an ipsec-prefixed row also
	 * passes the Config and Additional Information values.
	 */
	public void openSelectedDetails() {
		int rowNum = view.detailTable.getSelectedRow();
		if (rowNum < 0) {
			return;
		}
		SessionRow row = (SessionRow) view.detailTable.getRowModel().getRow(rowNum);

		String protocol = row.values[0];
		if (protocol.equalsIgnoreCase("IKE") && subSession != null) {
			new IkeSaDetails(sessionData.describeRecord(subSession), "mon_ike_details").showInDialog("Sub-session Details");
		} else if (protocol.toLowerCase().startsWith("ipsec")) {
			new IpsecSaDetails(sessionData.describeRecord(subSession), row.values[4], row.values[5], "mon_ipsec_details").showInDialog("Sub-session Details");
		} else
			if (protocol.toLowerCase().startsWith("nac") && subSession != null) {
			showNacDetails();
		}
	}

	/**
	 * name is the trimmed text after "index" in sessionName, so "detail index 5" gives "5". Each
	 * server string keeps only the text after its first newline, and both stay empty if reading
	 * them throws NumberFormatException.
	 */
	private void showNacDetails() {
		final String INDEX = "index";
		String ldapServer = "";
		String localServer = "";
		String name = "";
		int ind = sessionName.indexOf(INDEX);
		if (ind != -1) {
			name = sessionName.substring(ind + INDEX.length()).trim();
		}

		try {
			localServer = (String) detailTable.getValueAt(0, 1);
			ind = localServer.indexOf("\n");
			if (ind != -1) {
				localServer = localServer.substring(ind + 1).trim();
			}
			ldapServer = (String) detailTable.getValueAt(0, 0);
			ind = ldapServer.indexOf("\n");
			if (ind != -1) {
				ldapServer = ldapServer.substring(ind + 1).trim();
			}
		} catch (NumberFormatException nfe) {
		}

		new NacSessionDetailsController(name, ldapServer, localServer, "mon_nac_details").showDialog("Sub-session Details");
	}

	protected void showHelp() {
		HelpContext.showHelp("vpn_sessions_details");
	}

	/**
	 * cancelLoading runs first so that a load in progress stops. show must have been called before
	 * this, because dialog is set there.
	 */
	protected void closeDialog() {
		cancelLoading();
		dialog.dispose();
	}

	@Override
	public void loadRows(Object cmd) throws Exception {
		// Nothing is cleared when the result is null, empty, starts with an https scheme prefix or
		// fails checkAuth, so in those cases the previous rows stay.
		String result = MainFrameController.getConfigHelper().handleWithTimeout((String) cmd);
		if (result != null && result.length() > 0) {
			if (result.startsWith("https://"))
				return;

			if (!checkAuth((String) cmd, result))
				return;

			StatusBar.setMode(3);

			rows.removeAllElements();
			packetLines.removeAllElements();
			SessionRow curRow = null;
			try {
				String[] lines = result.trim().split("\n");
				// Each line is tested for a capture marker, which is deviceName followed by
				// "(LOCAL):****" or ":****". The scan below then reads from the next line until a
				// line containing "***" or the no-sessions or invalid-index message.
				for (int i = 0; i < lines.length; i++) {
					String line = lines[i];

					if (line == null || line.equals(""))
						continue;

					// look for the start of the capture output
					if (line != null 
							&& (line.contains(deviceName + "(LOCAL):****") 
									|| line.contains(deviceName + ":****"))) {
						// process the next lines up to the closing ****
						for (int j = i + 1; j < lines.length; j++) {
							line = lines[j];
							String subStr = line;
							if (line.contains("***") 
									|| line.startsWith("INFO: There are presently no active sessions")
									|| line.startsWith("ERROR: Invalid Index"))
								break;

							if (line.length() <= 0) {
								continue;
							}
							// A banner such as "===== IKE =====" is matched on its text without
							// the equals signs, here "IKE". Other lines are matched as they stand.
							if (line.startsWith("=====")) {
								subStr = line.replace("=", "").trim();
							}
							// search for the detail set that matches the filter text
							if (subStr.contains(filterText)) {
								boolean newSession = false;
								// Reads the matching detail set up to the next banner line or
								// "****" line.
								for (int k = j + 1; k < lines.length; k++) {
									line = lines[k];
									if (line.startsWith("=====") || line.contains("****"))
										break;
									if (line.startsWith("packet-id:")) {
										// packet line, update the sub-session record
										subSession = sessionData.parsePacketLine(line, subSession, filterText);
									} else {
										boolean
											columnFound = false;
										if (line.startsWith("Phase:")) {
											newSession = false;
										}
										StringTokenizer st = new StringTokenizer(line, "\n");
										while (!isThreadInterrupted() && st.hasMoreElements()) {
											String token = st.nextToken().trim();
											columnFound = false;
											// Packet lines seen before any row exists are kept for
											// the filter panel.
											if (curRow == null && token.indexOf("packet:") >= 0) {
												packetLines.add(token);
												continue;
											}
											for (int x = 0; !isThreadInterrupted() && x < fieldLabels.length && !token.equals(""); x++) {
												if (fieldLabels[x] != null && token.startsWith(fieldLabels[x])) {
													columnFound = true;
													// While newSession is false, a labeled token first
													// adds any current row to rows and then starts a new
													// SessionRow. Adding a row sets newSession to true,
													// so later labels fill that row until the next
													// "Phase:" line resets the flag.
													if (!newSession) {
														if (curRow != null) {
															rows.add(curRow);
															newSession = true;
															if (rows.size() % 30 == 0 || rows.size() < 30)
																publishRows();
														}
														curRow = new SessionRow();
													}
													if (curRow == null) {
														continue;
													}
													// The value is kept only when the token splits into
													// exactly two parts. "Result: ALLOW" gives " ALLOW",
													// but "Config: a:b" gives an empty value.
													String[] tmpValues = token.split(":");
													String value = "";
													if (tmpValues.length == 2)
														value = tmpValues[1];
													String sep = " ";
													curRow.values[x] = value;
												}
											} // for


											// add the detail line to the details section
											if (newSession)
												break;
											// An unlabeled token becomes a detail line only when
											// text follows its first colon or it has no colon, so
											// "Action:" is dropped and "Action: drop" is kept.
											// Nothing is appended while newSession is true,
											// because of the break above.
											if (!columnFound && curRow != null
												&& (token.trim().length() > token.indexOf(":") + 1
													|| (token != null && !token.contains(":")))) {
												curRow.lineCount++;
												curRow.details += token + "\n";
											}
										} // while	
									} // packet line processing
								} // for subsection ends

							} // if
						} // capture contents
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The last row is added here because no later label flushes it. Rows gathered before
			// an exception are kept.
			if (curRow != null)
				rows.add(curRow);
		}
	}

	/**
	 * Nothing runs when makeVisible is true, not even the superclass call. On hide, the
	 * sub-session, if any, becomes row 0 of the summary table. Each saved packet line is then
	 * added as a label to the filter panel before the selection is refreshed.
	 */
	@Override
	public synchronized void setVisible(boolean makeVisible, boolean cancelled) {
		if (makeVisible) {
		} else {
			if (subSession != null) {
				sessionData.addRecord(0, subSession, view.summaryTable);
				String message = "";
				if (subSession.note.length() > 0) {
					message += ("<b>The following ACL is being applied to this session:</b><br>" + subSession.note.replaceAll("\n", "<br>") + "<br>");
				} else {
					message += ("ACL is not applied to this session.<br>");
				}
				if (subSession.label.length() > 0) {
					message += ("<br><b>The following IPv6 ACL is being applied to this session:</b><br>" + subSession.label.replaceAll("\n", "<br>"));
				} else {
					message += ("IPv6 ACL is not being applied to this session.");
				}
				message = "<html>" + message + "</html>";
			}
			view.filterPanel.clearLabels();
			Enumeration packets = packetLines.elements();
			while (packets.hasMoreElements()) {
				view.filterPanel.add(new JLabel((String) packets.nextElement()));
			}
			view.filterPanel.validate();
			super.setVisible(makeVisible, cancelled);
			view.detailTable.requestFocus();
			updateSelectedRow();
		}
	}

	/**
	 * Returns null for a null, empty, https-prefixed or unauthorized result. While the result
	 * starts with "Another session ", it waits 3 seconds and asks again, up to 3 times, rechecking
	 * auth each time. After the third retry a busy reply shows a message and returns null, and an
	 * interrupted thread returns the last result.
	 */
	protected String fetchWithRetry(String s) throws Exception {
		CommandExecutor cm = MainFrameController.getConfigHelper();
		String result = cm.handleWithTimeout(s);
		if (result != null && result.length() > 0) {
			if (result.startsWith("https://"))
				return null;

			if (!checkAuth(s, result))
				return null;

			int retryCount = 0;
			while (!isThreadInterrupted() && result.startsWith("Another session ")) {
				if (retryCount < 3) {
					Thread.sleep(3000);
					retryCount++;
					result = cm.handleWithTimeout(s);
					if (!checkAuth(s, result))
						return null;
					continue;
				}
				com.cisco.pdm.ui.MessageDialogs.showMessage(Log.getMainComponent(),
					AsdmDeviceUtils.getProductName() + " is temporarily "
					+ "unable to contact the firewall.", 3);
				return null;
			} // while
			return result;
		}
		return null;
	}

	/**
	 * Appends only rows past the table's current count. A row with more than two detail lines gets
	 * a height of lineCount times the font height plus 5, so 4 lines at 15 pixels give 65.
	 */
	@Override
	public void refreshRows() {
		Font tableFont = view.detailTable.getFont();
		if (tableFont == null)
			tableFont = UiDefaults.DEFAULT_FONT;
		FontMetrics fontMetrics = view.detailTable.getFontMetrics(tableFont);
		int oldRowCount = view.detailTable.getRowCount();
		int rowCount = rows.size();
		for (int i = oldRowCount; i < rowCount; i++) {
			SessionRow sessionRow = (SessionRow) rows.elementAt(i);
			view.detailTable.getRowModel().setRow(i, sessionRow);
			if (sessionRow.lineCount > 2)
				view.detailTable.setRowHeight(i, sessionRow.lineCount * fontMetrics.getHeight() + 5);
		}
	}

	@Override
	public synchronized void clearContents() {
		view.summaryTable.getRowModel().clear();
		view.detailTable.getRowModel().clear();
		super.clearContents();
	}

	@Override
	public Object getCommand() {
		return sessionName;
	}

	public void onItemStateChanged(ItemEvent e) {
		updateSelectedRow();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		updateSelectedRow();
	}

	protected void updateSelectedRow() {
		int rowNum = view.detailTable.getSelectedRow();
		if (rowNum < 0)
			return;
		SessionRow row = (SessionRow) view.detailTable.getRowModel().getRow(rowNum);
		if (row == null)
			return;
		String phase = row.values[0];
	}

	/**
	 * values has one slot per fieldLabels entry, filled by label position. details holds the
	 * unlabeled lines, and lineCount sets the row height.
	 */
	public class SessionRow {
		public String[] values = new String[fieldLabels.length];
		String details = "";
		int lineCount = 0;
	}

	/**
	 * Because i and v advance together, column c returns a newline followed by values[c], or an
	 * empty string when that value is null. Column 8 returns the detail lines.
	 */
	EntryTableModel tableModel = new EntryTableModel() {
		@Override
		public Object getValueAt(int row, int column) {
			SessionRow session = (SessionRow) entries.get(row);
			if (column == 8) {
				return session.details;
			} else {
				// values are indexed in step with the column index; empty values are skipped
				for (int i = 0, v = 0; i < VpnSessionDetails.this.columnNames.length; i++, v++) {
					if (session.values[v] == null) {
						continue;
					}
					String tip = session.values[v];
					if (session.values[v] != null) {
						tip = '\n' + session.values[v];
					}
					if (i == column) {
						return tip;
					}
				}
			}
			return "";
		}
	};


}
