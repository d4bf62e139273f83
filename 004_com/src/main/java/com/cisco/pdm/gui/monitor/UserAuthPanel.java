/*
 * Runs the show uauth command, groups each user line with the two or three lines after it into a
 * UserAuthEntry, and keeps them in entries. onResult rebuilds entries from the output, and
 * doAction copies them into the view's table from its current row count onward. buildRequest
 * returns the same command text that onResult runs.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.AppContext;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A panel that displays a table of xauth'ed users.
 *
 */
public class UserAuthPanel extends SelectionPreservingCommand
{
    private Vector entries = new Vector();
    private final String COMMAND = "show uauth";
    /**
     * Constructs the panel.
     */
    public UserAuthPanel()
    {
        super(new AuthenticatedUsersPanel());
    }


    /**
     * Load the data set from the structured data object.  In order to avoid
     * putting a lock on the device object, we construct a local data set for
     * the table.
     */
    public void onResult(Object command)
        throws Exception
    {
        String data = AppContext.getDevice().executeCommand(COMMAND);
        // Null output returns before the authorization check; the command argument is used only
        // for that check, while the device is queried with COMMAND itself.
        if (data == null)
        {
            return;
        }
        if(!checkAuthorization((String)command, data))
               return;
        StatusBar.advanceProgress(3);
        entries.removeAllElements();
        BufferedReader in = new BufferedReader(new StringReader(data));
        String line = "";
        String accessListLine = "";
        String absoluteLine = "";
        String inactivityLine = "";
        // line starts as an empty string so the loop is entered; it ends when readLine returns
        // null or the load is cancelled.
        while (!isCancelled() && line != null)
        {
            // Checked for every line read, not every entry: below 30 entries it fires on each
            // line, and after that only while the count is 30, 60 and so on.
            if((entries.size() % 30) == 0 || entries.size() < 30)
                runOnEventThread();
            line = in.readLine();
            if(line != null && line.startsWith("user"))
            {
                absoluteLine = null;
                inactivityLine = null;
                // A block is the user line, an optional mac or access-list line, the absolute line
                // and the inactivity line; reading them here means the outer loop resumes after
                // the block.
                accessListLine = in.readLine();
                if(accessListLine != null) {
                    accessListLine = accessListLine.trim();                    
                    if(accessListLine.startsWith("mac") ||
                       accessListLine.startsWith("access-list")) {

                        absoluteLine = in.readLine();
                        inactivityLine = in.readLine();
                    } else {
                        // With no mac or access-list line, the line just read is the absolute
                        // timer and no access list is kept.
                        absoluteLine = accessListLine;
                        accessListLine = null;
                        // we just read the absolute line
                        // now read the inactivity line
                        inactivityLine = in.readLine();
                    }
                }
                entries.addElement(new UserAuthEntry(line, accessListLine, absoluteLine, inactivityLine));
            }
        }
    }

    /**
     * Puts the loaded entries into the table.
     */
    public void doAction()
    {
        view.getTable().setUpdatesSuspended(true);
        // Writing only from the current row count onward means a repeated call adds just the
        // entries not yet shown.
        int start = view.getTable().rowCount();
        int size = entries.size();
        int index = 0;
        for(int i = start; i < size; i++)
        {
            UserAuthEntry entry = (UserAuthEntry)entries.elementAt(i);
            view.setCellValue(i, index++, entry.username);
            view.setCellValue(i, index++, entry.group);
            view.setCellValue(i, index++, entry.accessList);
            // Inactivity goes in column 3 and absolute in column 4, the reverse of the order in
            // which the lines are read.
            view.setCellValue(i, index++, entry.inactivityTimeout);
            view.setCellValue(i, index++, entry.absoluteTimeout);
            index = 0;
        }
        view.getTable().setUpdatesSuspended(false);
    }
  public Object buildRequest()
  {
      return COMMAND;
  }
    class UserAuthEntry
    {
        String username;
        String group;
        String accessList;
        String inactivityTimeout;
        String absoluteTimeout;

        StringTokenizer tok;

        /**
         * Each field whose line is missing or starts with another word stays null.
         */
        public UserAuthEntry(String userLine, String accessListLine, String absoluteLine, String inactivityLine)
        {
            //parse user line
            if(userLine != null && userLine.trim().startsWith("user"))
            {
                tok = new StringTokenizer(userLine, " ");
                tok.nextElement(); //user
                // The username is the second token with quote marks turned into spaces and
                // trimmed, so 'abc' gives abc; the group is the fourth token with its comma
                // removed the same way.
                username = (String)tok.nextElement();
                username = username.replace('\'', ' ').trim();
                tok.nextElement(); // at
                group = (String)tok.nextElement();
                group = group.replace(',', ' ').trim();
            }
            if(inactivityLine != null && inactivityLine.trim().startsWith("inactivity"))
            {
                // parse inactivity line
                tok = new StringTokenizer(inactivityLine, " ");
                tok.nextElement(); // inactivity
                tok.nextElement(); // timer:
                // Both timer values are the third token of their lines.
                inactivityTimeout = (String)tok.nextElement();
            }
            if(absoluteLine != null && absoluteLine.trim().startsWith("absolute"))
            {
                // parse absolute timeout line
                tok = new StringTokenizer(absoluteLine, " ");
                tok.nextElement(); // absolute
                tok.nextElement(); // timer:
                absoluteTimeout = (String)tok.nextElement();
            }
            if(accessListLine != null && accessListLine.trim().startsWith("access-list"))
            {
                // Only an access-list line yields a value, the text after the access-list #
                // prefix, so access-list #5 gives 5; a mac line leaves accessList null.
                accessList = accessListLine.substring("access-list #".length());
            }
        }

    }
}
