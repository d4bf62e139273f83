/*
 * Runs the show access-list command on the device and parses its text output into one Lease per
 * header line. It lists the leases in a table, and the text area shows the raw lines of the
 * selected row. doWork fills the shared entries vector. performAction copies entries that are not
 * yet in the table into it. valueChanged and showSelectedDetail then show the selected Lease's
 * text. The Lease fields are reused: ipAddress and clientId hold the second and third header
 * tokens, leaseTime holds the summed hit counts and expiration holds the raw lines.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.SupportUtils;
import com.cisco.dnd.VectorTableModel;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AccessListPanel extends com.cisco.ui.help.TableCommand implements ListSelectionListener {

	private DynamicAclPanel view;

	/**
	 * Passed to SupportUtils.indexOfSequence to decide which output lines start a new entry.
	 */
	public static final String[] entryMarkers = { "access-list ", "; ", " elements", " (dynamic)" };

	/**
	 * Rebuilt by each successful doWork and read by performAction, which appends to the table any
	 * entries past its current row count.
	 */
	private Vector entries = new Vector();

	@Override
	public Object getTarget() {
		return showAccessListCommand;
	}

	static final String showAccessListCommand = "show access-list";

	public AccessListPanel() {
		// The entries and model initializers run only after super returns, so the superclass
		// constructor cannot use them; model is ready by the time it is installed below.
		super(new DynamicAclPanel());
		view = (DynamicAclPanel) super.getDialog();
		view.table.getSelectionModel().addListSelectionListener(this);
		view.table.setModel(model);
		view.table.setShowGrid(true);
		model.setColumnNames(view.columnNames);
		view.table.setColumnWidths(DynamicAclPanel.columnWidths);
		model.setColumnClass(1, VectorTableModel.NUMERIC_TYPE);
		model.setColumnClass(2, VectorTableModel.COUNT_TYPE);
	}

	@Override
	public void execute() {
		// Clears the previous run's detail text before the command runs again.
		view.contentArea.setText("");
		super.execute();
	}

	@Override
	public void doWork(Object cmd) throws Exception {
		CommandExecutor ch = MainFrameController.getConfigHelper();

		String data = ch.handleWithTimeout((String) cmd);

		int connectionsToTry = 0;

		if (data != null && data.length() > 0 && !data.startsWith("https://")) {
			String firstLine = data;

			if (checkAuth((String) cmd, firstLine)) {
				StatusBar.updateProgress(3);

				Lease l;

				entries.removeAllElements();

				BufferedReader r = null;

				// The entry being filled is added to entries only when the next header line
				// appears or after the loop ends.
				l = null;

				try {
					r = new BufferedReader(new StringReader(data));

					String line = "";

					line = r.readLine();

					while ((isThreadInterrupted() == false) && (line != null)) {
						// The check runs once for each line read. While fewer than 30 entries are
						// collected it fires on every line, and afterwards only while the count is
						// a multiple of 30.
						if (((entries.size() % 30) == 0) || (entries.size() < 30)) {
							runOnEdt();
						}

						if (line.startsWith("Another session ")) {
							// Occurrences one to three wait 3 seconds and reissue the command; the
							// fourth shows the dialog and returns. The pending entry is then
							// dropped, but finally still closes the reader.
							if (connectionsToTry >= 3) {
								StandardDialog2.showLevelOwned(DeviceContext.getParentFrame(),
										AsdmDeviceUtils.getProductName()
												+ " is temporarily unable to contact the firewall.",
										3);

								return;
							}

							// another session holds the device; wait and ask again
							Thread.sleep(3000);
							connectionsToTry++;

							String retryData = ch.handleWithTimeout((String) cmd);
							// Parsing restarts at the first line of the new output, and entries
							// already added stay in the vector.
							r = new BufferedReader(new StringReader(retryData));
							line = r.readLine();
						} else {
							if (line.length() > 0) {
								int pos = -1;

								if (SupportUtils.indexOfSequence(line, entryMarkers) >= 0) {
									if (l != null) {
										entries.add(l);
									}

									//
									// start a new one
									//
									l = new Lease();

									// For a header "access-list acl_a; 4 elements", column 0 skips
									// "access-list", column 1 gives "acl_a" and column 2 gives
									// "4".
									StringTokenizer st = new StringTokenizer(line, " ");
									int column = 0;

									while (isThreadInterrupted() == false && st.hasMoreTokens()) {
										if (column == 0) {
											st.nextToken();
										} else if (column == 1) {
											// nextToken with a delimiter argument changes the
											// delimiters for every later token from this
											// tokenizer, so column 2 is also split on ';'.
											String ipmask = st.nextToken(" ;");
											l.ipAddress = ipmask;
										} else if (column == 2) {
											l.clientId = st.nextToken();
										} else {
											break;
										}

										column++;
									}

									// Starts the raw text with the header line; matching hit-count
									// lines are appended below it.
									l.expiration = line + "\n";
								} else if (l != null && l.ipAddress != null && line.indexOf(l.ipAddress) >= 0) {
									//
									// must have a hitcnt=<number>
									//
									pos = line.indexOf(" (hitcnt"); // watch out for leading space

									if (pos >= 0) {
										// For " (hitcnt=12) 0x3f" the tokens are "hitcnt", "12",
										// "0x3f", so 12 is added to leaseTime.
										StringTokenizer st = new StringTokenizer(line.substring(pos), " ()=");

										while (isThreadInterrupted() == false && st.hasMoreElements()) {
											String element = st.nextToken();

											if (element.equals("hitcnt") && st.hasMoreElements()) {
												// A number that fails to parse throws
												// NumberFormatException to the catch below, which
												// ends parsing. The partly filled entry is still
												// added afterwards.
												l.leaseTime += Integer.parseInt(st.nextToken());
												break;
											}
										}

										l.expiration += line + "\n";
									}
								}

								line = r.readLine();
							} else {
								line = r.readLine();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					r.close();
				}

				// The last entry has no following header to trigger its add.
				if (l != null) {
					entries.add(l);
				}

			}
		}
	}

	// -------- ListSelectionListener methods ---------------------------------

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events so the detail text updates once per finished selection.
		if (e.getValueIsAdjusting()) {
			return;
		}

		showSelectedDetail();
	}

	public void showSelectedDetail() {
		int row = view.table.getSelectedRow();
		Lease l = null;

		if (row >= 0) {
			// Goes through the sortable model so the view row maps to the right Lease after
			// sorting.
			l = (Lease) view.table.getSortableModel().getRowObject(row);

			if (l != null) {
				view.contentArea.setText(l.expiration);
			}
		}
	}

	@Override
	public void performAction() {
		int rowCount = view.table.getRowCount();

		int vectorSize = entries.size();

		// With 30 rows shown and 45 entries, indexes 30 to 44 are inserted, so repeated calls add
		// only new leases.
		for (int i = rowCount; i < vectorSize; i++) {
			Lease l = (Lease) entries.elementAt(i);
			view.table.getSortableModel().insertRow(i, l);
		}

		showSelectedDetail();
	}

	/**
	 * Each row object is a Lease, and columns 0 to 2 read its ipAddress, clientId and leaseTime.
	 */
	VectorTableModel model = new VectorTableModel() {
		@Override
		public Object getValueAt(int row, int column) {
			Lease l = (Lease) rows.get(row);

			switch (column) {
			case 0:
				return l.ipAddress;

			case 1:
				return l.clientId;

			case 2:
				return "" + l.leaseTime;
			}

			return "";
		} // getValueAt
	};

}
