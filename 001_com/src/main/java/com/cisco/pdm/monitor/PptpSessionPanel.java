/*
 * Runs the PPTP session show command, builds one session record per block of reply lines and lists
 * the records in the sessionTable of a PptpSessionsPanel. refresh clears the table, calls
 * loadSessions to rebuild sessions and then adds one row per session. The getSelected methods read
 * back the session at the selected row. Fields are taken by token position from lines recognised
 * by their first word, and a record is stored only when its packets line is seen.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.dnd.VectorTableModel;

import java.util.StringTokenizer;
import java.util.Vector;

public class PptpSessionPanel {
	Vector sessions = new Vector();

	public void refresh(PptpSessionsPanel view) {
		view.sessionTable.getSortableModel().removeAllRows();

		this.loadSessions(view);
		
		for (int i = 0; i < sessions.size(); i++) {
			PptpSession session = (PptpSession) sessions.elementAt(i);

			view.sessionTable.getSortableModel().addRowAt(i, session);
		}
		if (view.sessionTable.getRowCount() > 0)
			view.sessionTable.scrollToRow(0);
	}

	/**
	 * Maps columns 0 to 7 to time, remote address, call ID, session ID, packets sent, bytes sent,
	 * packets received and bytes received; serial and pppInfo have no column.
	 */
	VectorTableModel model =
		new VectorTableModel() {
			@Override
			public Object getValueAt(int row, int col) {
				PptpSession session = (PptpSession) rows.get(row);
				switch (col) {
					case 0 :
						return session.time;
					case 1 :
						return session.remoteAddress;
					case 2 :
						return session.callId;
					case 3 :
						return session.sessionId;
					case 4 :
						return session.packetsSent;
					case 5 :
						return session.bytesSent;
					case 6 :
						return session.packetsReceived;
					case 7 :
						return session.bytesReceived;
				}
				return "";
			}
		};

	class PptpSession {
		public String time = "", remoteAddress = "", serial = "", sessionId = "";
		public String packetsSent = "", bytesSent = "", packetsReceived = "", bytesReceived = "";
		public String callId = "";
		public String pppInfo = ""; 
		
	}
	public void reload(PptpSessionsPanel view) {
		refresh(view);
	}

	public String  getSelectedCallId(PptpSessionsPanel view) {
		// The selected view row is used directly as an index into sessions, so this relies on rows
		// keeping the order in which refresh added them.
		int row = view.sessionTable.getSelectedRow(); 
		if (row >= 0)
		{
			return ((PptpSession)sessions.elementAt(row)).callId;
		}
		return "";
	}

	public String getSelectedPppInfo(PptpSessionsPanel view)
	{
		int row = view.sessionTable.getSelectedRow();
		if (row >= 0)
		{
			return ((PptpSession)sessions.elementAt(row)).pppInfo;
		}
		return "";
	}
	
	public void loadSessions (PptpSessionsPanel view) {
		String reply;
    	CommandExecutor helper = MainFrameController.getConfigHelper();
		reply = helper.handle("show vpdn session pptp");

		// Returns before sessions is replaced, so refresh then shows the previous sessions again.
		if (reply.startsWith("https://"))
			return;
		
		StringTokenizer lines = new StringTokenizer(reply, "\n");
		PptpSession session = null;
		this.sessions = new Vector();


		// Busy replies: each of the first three causes a 3 second wait and a fresh request read
		// from its start, and the fourth shows a message and ends loading; sessions stored before
		// that are kept.
		int retries =0;
		// Each session spans several lines; fields are picked by token position.
    	while (lines.hasMoreTokens()) {
    		String line = lines.nextToken();
    		if (line.startsWith("Another session ")) {
    			if (retries >= 3) {
        			StandardDialog2.showMessage(DeviceContext.getParentFrame(), AsdmDeviceUtils.getProductName() + 
								" is temporarily unable to contact the firewall", 3);
        			return;
    			}
    	    	try {Thread.sleep(3000);} catch(InterruptedException e) {}
    			retries++;
    			reply = MainFrameController.getConfigHelper().handle("show vpdn session pptp");
    			lines = new StringTokenizer(reply, "\n");
    			continue;
    		}
    		StringTokenizer st = new StringTokenizer(line);
    		String nextToken = st.nextToken();
    		// A "Call" line starts a record and must come before the block's other lines, which
    		// write into it; call ID is token 2 and serial is token 8.
    		if (nextToken.equals("Call")) {
    			session = new PptpSession();
    			st.nextToken();
    			session.callId = st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			session.serial = st.nextToken();
    		} else if (nextToken.equals("Time")) {
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			session.time = st.nextToken();
    		} else if (nextToken.equals("Remote") && line.indexOf("Internet")>0) {
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			session.remoteAddress = st.nextToken();
    		} else if (nextToken.equals("PPP")) {
    			st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			session.pppInfo = st.nextToken();
    		} else if (nextToken.equals("Session")) {
    			st.nextToken();
    			st.nextToken();
    			session.sessionId = st.nextToken();
    			// Keeps the text before the first comma, e.g. "7," gives "7"; the token must
    			// contain a comma.
    			session.sessionId = session.sessionId.substring(0, session.sessionId.indexOf(','));
    		} else if (line.indexOf("packets sent") != -1) { // this is the last line of a session
    			// On this line, counting from 0, token 0 is packets sent, token 3 packets
    			// received, token 5 bytes sent and token 8 bytes received.
    			session.packetsSent = nextToken;
    			st.nextToken();
    			st.nextToken();
    			session.packetsReceived = st.nextToken();
    			st.nextToken();
    			session.bytesSent = st.nextToken();
    			st.nextToken();
    			st.nextToken();
    			session.bytesReceived = st.nextToken();
    			// add session
    			sessions.addElement(session);
    			session = null;
    		}
    	}		

	}

}
