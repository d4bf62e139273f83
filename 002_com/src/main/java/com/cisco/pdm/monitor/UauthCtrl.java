/*
 * Runs "show uauth", turns each user block of the output into a UauthEntry and lists user, name,
 * access list, inactivity and absolute timeout in a five-column table. doWork parses into the
 * entries vector and publishes progress; updateView then appends only entries past the table's
 * current row count. The UauthEntry constructor picks each field from its raw line by a leading
 * keyword, so a missing line or keyword leaves that field null.
 */
package com.cisco.pdm.monitor;

import com.cisco.framework.ui.controller.TableMonitorCtrl;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.StatusPanel;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class UauthCtrl
		extends TableMonitorCtrl
{
	private Vector entries = new Vector();

	private final String command = "show uauth";

	AuthenticatedUsersPanel view;

	public UauthCtrl()
	{
		super(new AuthenticatedUsersPanel());
		this.view = ((AuthenticatedUsersPanel) super.getPanel());
		this.view.table.setModel(this.model);
		this.view.table.setShowGrid(true);
		this.model.setColumnNames(this.view.columnNames);
		this.view.table.setPreferredColumnWidths(AuthenticatedUsersPanel.columnWidths);
		this.model.setColumnAlignment(3, EntryTableModel.RIGHT);
		this.model.setColumnAlignment(4, EntryTableModel.RIGHT);
	}

	@Override
	public void doWork(Object value) throws Exception
	{
		String data = "show uauth";

		String result = AsdmMainWindow.getCliRunner().execute(data);

		if (result == null) {
			return;
		}

		if (!isValidResult((String) value, result)) {
			return;
		}
		StatusPanel.setStatus(3);
		this.entries.removeAllElements();

		BufferedReader reader = null;
		String line = "";
		String user = "";
		String name = "";
		String inactivity = "";
		String absolute = "";
		try
		{
			reader = new BufferedReader(new StringReader(result));
			// Each line starting with "user" opens an entry; the loop ends when readLine returns
			// null or work is cancelled.
			while ((!isCancelled()) && (line != null)) {
				if ((this.entries.size() % 30 == 0) || (this.entries.size() < 30)) {
					publishUpdate();
				}
				line = reader.readLine();

				if ((line != null) && (line.startsWith("user"))) {

					user = reader.readLine();
					if (user != null) {
						user = user.trim();
						String inac_abs = null;
						if (!user.startsWith("absolute")) {
							// Here the line after "user" is taken as the access-list line, the
							// next as the absolute timeout and the one after as the inactivity
							// timeout.
							inac_abs = reader.readLine();

							inactivity = reader.readLine();
						}
						else {
							// no access-list line: the entry continues with the absolute timeout
							inac_abs = user;
							user = null;

							inactivity = reader.readLine();
						}

						// The arguments are the user line, access-list line, absolute line and
						// inactivity line, in the constructor's order.
						this.entries.addElement(new UauthEntry(line, user, inac_abs, inactivity));
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure is printed and parsing stops, keeping the entries read so far.
			e.printStackTrace();
		} finally {
			reader.close();
		}
	}

	@Override
	public void updateView()
	{
		int viewSize = this.view.table.getRowCount();
		int uauthCnt = this.entries.size();
		for (int i = viewSize; i < uauthCnt; i++) {
			UauthEntry entry = (UauthEntry) this.entries.elementAt(i);
			this.view.table.getEntryModel().insertEntry(i, entry);
		}
	}

	EntryTableModel model = new EntryTableModel()
	{

		@Override
		public Object getValueAt(int row, int column)
		{
			UauthCtrl.UauthEntry entry = (UauthCtrl.UauthEntry) this.entries.get(row);
			switch (column) {
				case 0:
					return entry.user;
				case 1:
					return entry.name;
				case 2:
					return entry.accessList;
				case 3:
					return entry.inactivity;
				case 4:
					return entry.absolute;
			}
			return "";
		}
	};

	static class UauthEntry
	{
		String user;
		String name;
		String accessList;
		String inactivity;
		String absolute;
		StringTokenizer st;

		public UauthEntry(String user, String acl, String absolute, String inactivity)
		{
			// Splitting on single spaces, the second token becomes user with apostrophes blanked
			// and trimmed, and the fourth becomes name with commas blanked; "user 'u1' id 7,"
			// gives user "u1" and name "7". Fewer than four tokens throws out of the constructor.
			if ((user != null) && (user.trim().startsWith("user"))) {
				this.st = new StringTokenizer(user, " ");
				this.st.nextElement();
				this.user = ((String) this.st.nextElement());
				this.user = this.user.replace('\'', ' ').trim();

				this.st.nextElement();
				this.name = ((String) this.st.nextElement());
				this.name = this.name.replace(',', ' ').trim();
			}
			// The third token is the value, so "inactivity timeout: 0:05:00" gives "0:05:00"; the
			// absolute line is read the same way.
			if ((inactivity != null) && (inactivity.trim().startsWith("inactivity"))) {
				this.st = new StringTokenizer(inactivity, " ");
				this.st.nextElement();
				this.st.nextElement();
				this.inactivity = ((String) this.st.nextElement());
			}
			if ((absolute != null) && (absolute.trim().startsWith("absolute"))) {
				this.st = new StringTokenizer(absolute, " ");
				this.st.nextElement();
				this.st.nextElement();
				this.absolute = ((String) this.st.nextElement());
			}
			if ((acl != null) && (acl.trim().indexOf("access-list") != -1)) {
				acl = acl.trim();
				// The access list is everything after "access-list ", so "access-list acl1" gives
				// "acl1".
				this.accessList = acl.substring(acl.indexOf("access-list") + "access-list ".length());
			}
		}
	}

	@Override
	public Object getCommand()
	{
		return "show uauth";
	}
}
