/*
 * Runs the load-balancing show command, reads the cluster status and one line per member into
 * LoadBalancingRow objects, and shows them in an eight-column table or, when balancing is off, a
 * message text. onResult first retries until the reply opens with a status line, then parses it,
 * setting enabled, selectedRow and the rows vector. loaded turns true only after parsing, so
 * onStateChanged changes nothing until a reply has been read.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * VPN Load Balancing Panel
 */

public class LoadBalancingPanel extends SelectionPreservingCommand implements ActionListener
{
  /**
   * Table column indexes used by doAction, where fields are not written in index order.
   */
  public final int COL_0 = 0;
  public final int COL_1 = 1;
  public final int COL_2 = 2;
  public final int COL_3 = 3;
  public final int COL_4 = 4;
  public final int COL_5 = 5;
  public final int COL_6 = 6;
  public final int COL_7 = 7;

  public static final String CLUSTER_LOADS_TITLE = "Cluster Loads";

  private Vector rows = new Vector();
  private boolean	enabled = false;
  private boolean firstShow = true;
  /**
   * Index in rows of the member line marked "*", or -1 when no line carries it.
   */
  private int selectedRow = -1;
  private boolean loaded = false;

  private final String COMMAND = "show vpn load-balancing";

	public LoadBalancingPanel()
	{
		super(new ClusterLoadsPanel());
	}

	public void onResult(Object o) throws Exception
	{
    	int tries = 0;
      StringTokenizer resultLines = null;
      String res = null , 
        curToken = null;
      boolean isMaster = false;
      boolean bShowProgress = true,
    	  b = false;
      int rowCount = 0;

      // Reset before each run so a failed or cut-short reply leaves no stale master, rows or
      // loaded flag.
      selectedRow = -1;
      loaded = false;
      rows.removeAllElements();

	  // Retry until the device answers with a status line
	  Loop_begin:
	  while(true)
	  {
      res = AppContext.getDevice().executeCommand((String)o);
      if (res == null || (res != null && res.startsWith("https://")))
        return;

     if(!checkAuthorization((String) o, res))
       return;

	  if (bShowProgress)
	  {
		  StatusBar.advanceProgress(3);
		  bShowProgress = false;
	  }
		
      resultLines = new StringTokenizer(res, "\n");
      b = !isCancelled() && resultLines.hasMoreTokens();
      if (b)
        curToken = resultLines.nextToken();
      // On the first pass an empty or cancelled reply leaves curToken null and ends the run.
      if (curToken == null)
      	return;
     
      if(curToken.trim().startsWith("Status:") || (curToken.trim().startsWith("VPN load balancing")))
      	break Loop_begin;
      	
      System.out.println("Error: \"" + curToken + "\"");
      tries++;
      // Each reply without a status line counts as one try: three bad replies, with two 3-second
      // pauses between them, show the message and end the run.
      if (tries >= 3)
      {
        PromptDialog.displayMessage(CliContext.getFrame(),
                new StringBuffer().append(FirewallUtils.getProductName()).append(" is temporarily unable to contact the ")
				.append(FirewallUtils.getPlatformName()).append(".").toString(),
        3);
        return;
      }
        Thread.sleep(3000);
    } 

	while(true)
	{
      //Update status after every 30 rows
      if ((rows.size() % 30 == 0) || (rows.size() < 30))
           runOnEventThread();
      // Each pass tokenizes one line; the first pass reuses the status line found above.
      StringTokenizer line = new StringTokenizer(curToken);
      b = !isCancelled() && line.hasMoreTokens();
      curToken = b ? line.nextToken() : null;
      if(curToken != null)
      {
        // A "Status" line sets enabled from the next word, so "Status: enabled" gives true; a "*"
        // moves on to the address after it and records the current rowCount as selectedRow.
        if(curToken.startsWith("Status"))
        {
           curToken = line.nextToken();
           enabled = curToken.startsWith("enable");
        }
        else if(curToken.equals("*"))
        {
           curToken = line.nextToken();
           isMaster = true;
           selectedRow = rowCount;
        }

        // A member line is a valid address followed by seven more tokens, read as ipAddr, group,
        // encryption, bytestx, loginTime, protocol and duration; fewer make nextToken throw
        // NoSuchElementException. The leading address becomes the row's user field.
        if(IpAddress.isValidAddress(curToken))
        {
          String  ipAddr = line.nextToken(),
            	    group = line.nextToken(),
            		encryption = line.nextToken(),
            		bytestx = line.nextToken(),
            		loginTime = line.nextToken(),
            		protocol = line.nextToken(),
            		duration = line.nextToken();
          // Only the master's row gets " *" appended to its second field, since selectedRow equals
          // rowCount only on that pass.
          if(selectedRow == rowCount) //Mark the master
          {
				ipAddr += " *";
          }

          rowCount++;
          LoadBalancingRow lbRow = new LoadBalancingRow(curToken,
					bytestx,
                                        protocol,
                                        loginTime,
					duration,
					ipAddr,
					group,
					encryption,
                                        isMaster);
          rows.addElement(lbRow);
		}
      }

	  // Parsing stops on cancel or after the last line; the next line is fetched only after this
	  // check.
	  if(isCancelled() || !resultLines.hasMoreTokens())
		  break;

		  curToken = resultLines.nextToken();
	}

   loaded = true;
}

  public void doAction()
  {
	// Nothing is written while balancing is off; onStateChanged hides the table in that case.
	if (!enabled)
	  return;

    view.getTable().setUpdatesSuspended(true);
    int count = rows.size();

    for(int i = 0; i < count; i++)
    {
      LoadBalancingRow row =
          (LoadBalancingRow)rows.elementAt(i);

      view.setCellValue(i,COL_0,row.user);
      view.setCellValue(i,COL_4,row.bytesTx);
      view.setCellValue(i,COL_6,row.protocol);
      view.setCellValue(i,COL_5,row.loginTime);
      view.setCellValue(i,COL_7,row.duration);
      view.setCellValue(i,COL_1,row.ipAddress);
      view.setCellValue(i,COL_2,row.group);
      view.setCellValue(i,COL_3,row.encryption);
    }
    view.getTable().setUpdatesSuspended(false);
  }

    public void onStateChanged(boolean now, boolean prev)
    {
  		super.onStateChanged(now,prev);

        if(!loaded)
          return ;

		String clusterDescription 
			= (enabled ? ClusterLoadsPanel.clusterDescription
						: ClusterLoadsPanel.noClusterMessage);

      // The table shows only when enabled, while the text area always gets either the cluster
      // description or the no-cluster message.
      view.getTable().setVisible(enabled);
		try{
		  view.getTextArea().setText(clusterDescription);
		}catch(Exception e){
			e.printStackTrace();
		}

        if(!enabled)
          return ;

        // Scrolls to the master row; row 0 is selected only on the first display, later displays
        // just repaint, and with no master the view scrolls to the top.
        if(selectedRow >= 0)
	     view.getTable().scrollTo(selectedRow);

        if(firstShow)
        {
          view.getTable().selectRow(0);
          firstShow = false;
        }
        else
          view.getTable().repaint();

        if(selectedRow < 0)
          view.getTable().scrollTo(0);
    }

	public void actionPerformed(ActionEvent evt)
	{
		evt.getSource();
	
		super.actionPerformed(evt);
	}

	public Object buildRequest()
	{
		return COMMAND;
	}

	/**
	 * One parsed member line, holding its tokens as text.
	 */
	class LoadBalancingRow
	{
		private String user;
		private String bytesTx;
		private String protocol;
		private String loginTime;
		private String duration;
		private String ipAddress;
		private String group;
		private String encryption;
        private boolean starred;

		public LoadBalancingRow(String user, String bytesTx, String protocol, String loginTime, String duration,
				String ipAddress, String group, String encryption, boolean masterfw)
		{
			this.user = user;
			this.bytesTx = bytesTx;
			this.protocol = protocol;
			this.loginTime = loginTime;
			this.duration = duration;
			this.ipAddress = ipAddress;
			this.group = group;
			this.encryption = encryption;
            this.starred = masterfw;

		}
	}
}
