/*
 * Runs the OSPF database show command and turns the lines from router link state sections into
 * eight-column rows, the last column being the link count. doWork returns at once unless the main
 * frame is in the monitoring view. Otherwise it resets the parse state, splits the output into
 * lines and feeds each to parseLine, retrying while the device reports another session. doWork
 * fills the rows vector, performAction copies new entries into the table, and the model reads them
 * under a lock on the vector.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;

import java.util.StringTokenizer;
import java.util.Vector;

public final class LsaType1Panel extends TableCommand
{
	/**
	 * getValueAt locks on this vector so that a row's index check and its read agree while doWork
	 * adds rows.
	 */
	private Vector rows = new Vector();

    private static final String SHOW_COMMAND = "show ospf database";

    public static final String ROUTER_LINK_STATES = "Router Link States";

    OspfType1LsaPanel view;

    public LsaType1Panel()
    {
        super(new OspfType1LsaPanel());
        view = (OspfType1LsaPanel)super.getDialog();

        view.table.setModel(model);
        view.table.setShowGrid(true);
        model.setColumnNames(view.columnNames);
        view.table.setColumnWidths(OspfType1LsaPanel.columnCodes);
        view.table.setAutoResizeMode(0);
        // Link ID and advertising router are address columns, process ID and age are numeric, and
        // sequence, checksum and link count are text; the area column keeps the model default.
        model.setColumnClass(2, VectorTableModel.ADDRESS_TYPE);
        model.setColumnClass(3, VectorTableModel.ADDRESS_TYPE);
        model.setColumnClass(0, VectorTableModel.NUMERIC_TYPE);
        model.setColumnClass(4, VectorTableModel.NUMERIC_TYPE);

        model.setColumnClass(5, VectorTableModel.TEXT_TYPE);
        model.setColumnClass(6, VectorTableModel.TEXT_TYPE);
        model.setColumnClass(7, VectorTableModel.TEXT_TYPE);
    }

    /**
     * Parse state carried across parseLine calls. doWork resets all three before each run, so a
     * new run starts outside any section.
     */
    private String processId = "";

    private String areaId = "";

    private boolean inLsaSection = false;

    @Override
    public void performAction()
    {
        // Adds only indexes past the table's row count. Once doWork clears the vector, the count
        // can exceed its size, and nothing is added until the vector grows past it.
        int i = view.table.getRowCount();
        int j = rows.size();
        for (int k = i; k < j; k++)
        {
            LsaType1Row row = (LsaType1Row)rows.elementAt(k);
            view.table.getRowModel().addRow(k, row);
        }

    }

    VectorTableModel model = new VectorTableModel() {

    	@Override
    	public Object getValueAt(int row, int column)
    	{
    		LsaType1Row rowElement;
    		synchronized (rows)
    		{
    			// A stale index into a vector that was just cleared yields an empty cell.
    			if (row >= rows.size())
    				return "";
    			rowElement = (LsaType1Row) rows.get(row);
    		}
    		switch (column)
    		{
    		case 0:
    			return rowElement.processId;

    		case 1:
    			return rowElement.areaId;

    		case 2:
    			return rowElement.linkId;

    		case 3:
    			return rowElement.advertisingRouter;

    		case 4:
    			return rowElement.age;

    		case 5:
    			return rowElement.sequence;

    		case 6:
    			return rowElement.checkSum;

    		case 7:
    			return rowElement.linkCount;
    		}
    		return "";
    	}
    }; 

    public LsaType1Row parseLine(String s1)
    {
        LsaType1Row row = null;
        StringTokenizer tokenizer = null;
        String s = s1.trim();
        if (s.length() == 0)
            return null;
        // For a header ending '(Process ID 12)', the text of 'Process ID 12)' from index 10 up to
        // ')' trims to '12'.
        if (s.indexOf("Process ID") != -1)
        {
            s = s.substring(s.indexOf("Process ID"));
            processId = s.substring(10, s.indexOf(")"));
            processId = processId.trim();
            inLsaSection = false;
            return null;
        }
        if (s.startsWith("Router Link States"))
        {
            // 'Router Link States (Area 1)' gives area '1' and starts row parsing.
            s = s.substring(s.indexOf("Area"));
            areaId = s.substring(4, s.indexOf(")"));
            areaId = areaId.trim();
            inLsaSection = true;
            return null;
        }
        if (s.startsWith("Link ID"))
            return null;
        // Within a section, the first line that does not start with a digit, such as the next
        // section title, closes it.
        if (inLsaSection && !Character.isDigit(s.charAt(0)))
        {
        	inLsaSection = false;
            return null;
        }
        if (inLsaSection)
        {
            tokenizer = new StringTokenizer(s);
            row = new LsaType1Row();
            row.processId = processId;
            row.areaId = areaId;
            row.linkId = tokenizer.nextToken();
            row.advertisingRouter = tokenizer.nextToken();
            row.age = tokenizer.nextToken();
            row.sequence = tokenizer.nextToken();
            row.checkSum = tokenizer.nextToken();
            if (row.checkSum.equals("0x"))
                row.checkSum += tokenizer.nextToken();
            row.linkCount = tokenizer.nextToken();
        }
        return row;
    }

    
    @Override
    public void doWork(Object arg0)
    	throws Exception
    {
    	// Nothing is fetched unless the main frame is in the monitoring view.
    	if(!MainFrameController.getInstance2().isMonitoringView())
    	{
    		DeviceContext.debug("LSAType1Ctrl:doWork:!view");
    		return;
    	}
    	CommandExecutor helper = MainFrameController.getConfigHelper();
    	String s = helper.handleWithTimeout(SHOW_COMMAND);
    	if(!checkAuth(SHOW_COMMAND, s))
    		return;
    	StringTokenizer tokenizer = null;
    	String s1 = null;
    	processId = "";
    	areaId = "";
    	inLsaSection = false;
    	LsaType1Row lsatype1row = null;
    	int count = 0;
    	
    	if(s.startsWith("https://"))
    		return;
    	StatusBar.updateProgress(3);
    	tokenizer = new StringTokenizer(s, "\n");
    	rows.removeAllElements();
    	while(!isThreadInterrupted() && tokenizer.hasMoreTokens()){
    	// Runs on every line until 30 rows exist, then only at multiples of 30, such as 60 or 90.
    	if(rows.size()%30 == 0 || rows.size() < 30)
    		runOnEdt();
    	s1 = tokenizer.nextToken();
    	// device busy: wait and re-issue the command, give up after three retries
    	if(s1.startsWith("Another session ")){
    		// count spans the whole run, so the fourth busy reply shows the message and returns. A
    		// retry waits three seconds and parses the new output on top of the rows already kept.
    		if(count >= 3){
    			StandardDialog2.showMessage(DeviceContext.getFrame(), AsdmDeviceUtils.getProductName()+ " is temporarily unable to contact the firewall.", 3);
    			return;
    			}
    			Thread.sleep(3000);
    			count++;
    			s = helper.handleWithTimeout(SHOW_COMMAND);
    			tokenizer = new StringTokenizer(s, "\n");
    			continue;
    			}
    	else{
    	s1 = s1.trim();
    	if(s1.startsWith("PDM"))
    		continue;
    	lsatype1row = parseLine(s1);
    	if(lsatype1row != null)
    		rows.addElement(lsatype1row);
    	}
    		}}
    
    @Override
    public Object getTarget()
    {
        return "show ospf database";
    }

    
    
    /**
     * All fields start empty, and parseLine fills them only with tokens, so a row never gives the
     * model null.
     */
    static class LsaType1Row
    {

        public String processId;

        public String areaId;

        public String linkId;

        public String advertisingRouter;

        public String age;

        public String sequence;

        public String checkSum;

        public String linkCount;

        @Override
        public String toString()
        {
            return processId + " " + areaId + " link id " + linkId + " advertising router " + advertisingRouter + " age " + age + " sequence " + sequence + " check sum " + checkSum + " link count " + linkCount;
        }

        public LsaType1Row()
        {
            processId = "";
            areaId = "";
            linkId = "";
            advertisingRouter = "";
            age = "";
            sequence = "";
            checkSum = "";
            linkCount = "";
        }
    }
}
