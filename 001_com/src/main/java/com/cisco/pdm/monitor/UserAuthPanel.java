/*
 * Runs "show uauth" on the current device, parses each user block of the reply into a row, and
 * shows the rows in a five-column table. In doWork, a block is a line starting with "user", an
 * optional access-list line, then an absolute line and an inactivity line; UserAuthRow splits
 * those lines into fields. The rows vector is shared: doWork fills it, performAction copies new
 * entries into the table, and the anonymous table model reads cells straight from it.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

@SuppressWarnings("rawtypes")
public class UserAuthPanel extends TableCommand
{
    /**
     * Parsed entries. Cleared at the start of each doWork that passes the response checks, and
     * read by index by both performAction and the table model.
     */
    private Vector rows = new Vector();
    AuthenticatedUsersModel view; 
    private final String showUauthCommand = "show uauth";
	
  //--------------------------------------------------------------------------
    public UserAuthPanel()
    {
    	super(new AuthenticatedUsersModel());
        view = (AuthenticatedUsersModel) super.getDialog();

	    // tableModel is set by a field initializer, which runs right after the super call, so it
	    // already exists here.
	    view.table.setModel(tableModel);
	    view.table.setShowGrid(true);
	    tableModel.setColumnNames(view.columnNames);
	    view.table.setColumnWidths(AuthenticatedUsersModel.columnWidths);
    	// Columns 3 and 4 hold the inactivity and absolute timeouts, so both are typed as
    	// durations.
    	tableModel.setColumnClass(3, VectorTableModel.DURATION_CLASS);
    	tableModel.setColumnClass(4, VectorTableModel.DURATION_CLASS);
    }
    
	//--------------------------------------------------------------------------
	@Override
	public void doWork(Object argData) throws Exception
	{
        String deviceResponse = MainFrameController.getConfigHelper().handle(showUauthCommand);
        
        if (deviceResponse == null)
			return;
		
		if (!checkAuth((String) argData, deviceResponse))
			return;
		
		StatusBar.updateProgress(3);
		rows.removeAllElements();

        BufferedReader br = null;
        String line = "";
        String tempLine = "";
        String accessList = "";
        String inactivity = "";
        String absolute = "";
        try
        {
            br = new BufferedReader(new StringReader(deviceResponse));
            while (!isThreadInterrupted() && line != null)
            {
            	// Calls runOnEdt on every pass until 30 rows exist. After that it calls it only
            	// while the count is a multiple of 30, for example at 30, 60 or 90 rows.
            	if (rows.size() % 30 == 0 || rows.size() < 30)
            	{
            		runOnEdt();
            	}
                
            	line = br.readLine();

                if (line != null && line.startsWith("user")) {
                    tempLine = br.readLine();
                    if (tempLine != null) {
	                    String tempLine2 = tempLine.trim();
	                    // the access-list line is optional; the absolute line comes before the inactivity line
	                    if (!tempLine2.startsWith("absolute")) {
	                        accessList = tempLine2;
	                        absolute = br.readLine();
	                        inactivity = br.readLine();
	                    } else {
	                        accessList = null;
	                        absolute = tempLine2;
	                        inactivity = br.readLine();
	                    }
	                    rows.addElement(new UserAuthRow(line, accessList, absolute, inactivity));
                    }
                }
            }
        } catch(Exception e) {
        	e.printStackTrace();
        	return;
        } finally {
            br.close();
        }
	}
	
	@Override
	public Object getTarget() {
		return showUauthCommand;
	}
	
	@Override
	public void performAction() {
        // Appends only rows past the table's current count, so calling this again while doWork is
        // still adding rows never adds an entry twice.
        int oldSize = view.table.getRowCount();
        int newSize = rows.size();
        for(int ii = oldSize; ii < newSize; ii++) {
            UserAuthRow row = (UserAuthRow)rows.elementAt(ii);
            view.table.getSortableModel().addRowAt(ii, row);
        }
	}
	
	
	@SuppressWarnings("serial")
	VectorTableModel tableModel = new VectorTableModel()
	{
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Cells come from the panel's rows vector by index.
			UserAuthRow curRow = (UserAuthRow) rows.get(rowIndex);
			switch (columnIndex)
			{
			case 0:
				return curRow.user;
			case 1:
				return curRow.group;
			case 2:
				return curRow.accessList;
			case 3:
				return curRow.inactivityTimeout;
			case 4:
				return curRow.absoluteTimeout;
			default:
				return "";
			}
		}
	};

	//--------------------------------------------------------------------------
	static class UserAuthRow
	{
		String user;
		String group;
		String accessList;
		String inactivityTimeout;
		String absoluteTimeout;

		StringTokenizer st;
		/**
		 * Each argument is parsed only if it starts with its expected keyword after trimming.
		 * Fields for a null or unmatched line stay null.
		 */
		public UserAuthRow(String aUser, String aAccessList, String aAbsoluteTimeout,
				String aInactivityTimeout)
		{
			if (aUser != null && aUser.trim().startsWith("user"))
			{
				// For "user 'u1' at h1, x", the first token is skipped. "'u1'" becomes "u1" once
				// its quotes turn into spaces and are trimmed. The third token is skipped, and
				// "h1," becomes group "h1".
				st = new StringTokenizer(aUser, " ");
				st.nextElement();
				user = (String) st.nextElement();
				user = user.replace('\'', ' ').trim();
				st.nextElement();
				group = (String) st.nextElement();
				group = group.replace(',', ' ').trim();
			}

			if (aInactivityTimeout != null && aInactivityTimeout.trim().startsWith("inactivity"))
			{
				// Keeps the third space-separated token, so "inactivity timer: 0:05:00" yields
				// "0:05:00". The absolute line below is read the same way.
				st = new StringTokenizer(aInactivityTimeout, " ");
				st.nextElement();
				st.nextElement();
				inactivityTimeout = (String) st.nextElement();
			}

			if (aAbsoluteTimeout != null && aAbsoluteTimeout.trim().startsWith("absolute"))
			{
				st = new StringTokenizer(aAbsoluteTimeout, " ");
				st.nextElement();
				st.nextElement();
				absoluteTimeout = (String) st.nextElement();
			}

			if (aAccessList != null && aAccessList.trim().indexOf("access-list") != -1)
			{
				accessList = aAccessList.trim();
				// Keeps the text after "access-list ", so "access-list acl1 in" yields "acl1 in".
				accessList = accessList.substring(accessList.indexOf("access-list")
						+ "access-list ".length());
			}
		}
	}
	
}
