/*
 * Runs the OSPF database show command, keeps the lines from summary ASB link state sections and
 * shows each one as a seven-column table row. doWork fetches the output, splits it into lines and
 * retries while the device reports another session; it hands each line to parseLine, which carries
 * the process ID, the area ID and a section flag between calls. doWork fills the rows vector,
 * performAction copies new entries into the table's row model, and the model reads them under a
 * lock on the vector.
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

public final class AsbrSummaryPanel extends TableCommand
{

	/**
	 * getValueAt locks on this vector so that its size check and its element read see the same
	 * contents.
	 */
	private Vector rows = new Vector();

    private static final String SHOW_COMMAND = "show ospf database";

    public static final String SUMMARY_ASB_LINK_STATES = "Summary ASB Link States";

    OspfType4LsaPanel view;

    public AsbrSummaryPanel()
    {
        super(new OspfType4LsaPanel());
        view = (OspfType4LsaPanel)super.getDialog();
        view.table.setModel(model);
        view.table.setShowGrid(true);
        model.setColumnNames(view.columnNames);
        view.table.setColumnWidths(OspfType4LsaPanel.COLUMN_WIDTHS);
        view.table.setAutoResizeMode(0);
        // Types follow the getValueAt order: link ID and advertising router are addresses, process
        // ID and age are numeric, and sequence and checksum are text; the area column keeps the
        // model default.
        model.setColumnClass(2, VectorTableModel.ADDRESS_TYPE);
        model.setColumnClass(3, VectorTableModel.ADDRESS_TYPE);
        model.setColumnClass(0, VectorTableModel.NUMERIC_TYPE);
        model.setColumnClass(4, VectorTableModel.NUMERIC_TYPE);
        model.setColumnClass(5, VectorTableModel.TEXT_TYPE);
        model.setColumnClass(6, VectorTableModel.TEXT_TYPE);
    }

    @Override
    public void performAction()
    {
        // With 30 rows shown and 45 parsed, rows 30 to 44 are appended; earlier indexes are never
        // added again.
        int i = view.table.getRowCount();
        int j = rows.size();
        for (int k = i; k < j; k++)
        {
            AsbrSummaryRow row = (AsbrSummaryRow)rows.elementAt(k);
            view.table.getRowModel().addRow(k, row);
        }

    }

    VectorTableModel model = new VectorTableModel() {
    	@Override
    	public Object getValueAt(int row, int column)
    	{
    		AsbrSummaryRow rowElement;
    		synchronized (rows)
    		{
    			// doWork may empty the vector while the table still lists older rows, so a stale
    			// index yields an empty cell.
    			if (row >= rows.size())
    				return "";
    			rowElement = (AsbrSummaryRow) rows.get(row);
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
    		}
    		return "";
    	}
    }; 


    /**
     * Each data row takes its process and area IDs from the last headers that parseLine saw.
     */
    private String processId = "";

    private String areaId = "";

    boolean inSection = false;

    public AsbrSummaryRow parseLine(String s1)
    {
        AsbrSummaryRow row = null;
        StringTokenizer tokenizer = null;
        String s = s1.trim();
        if (s.trim().length() == 0)
            return null;
        if (s.indexOf("Process ID") != -1)
        {
            s = s.substring(s.indexOf("Process ID"));
            processId = s.substring(10, s.indexOf(")"));
            processId = processId.trim();
            inSection = false;
            return null;
        }
        if (s.startsWith("Summary ASB Link States"))
        {
            // 'Summary ASB Link States (Area 0)' gives area '0' the same way and opens a section.
            s = s.substring(s.indexOf("Area"));
            areaId = s.substring(4, s.indexOf(")"));
            areaId = areaId.trim();
            inSection = true;
            return null;
        }
        if (s.startsWith("Link ID"))
            return null;
        // Within a section, the first line that does not start with a digit, such as the next
        // section title, closes it.
        if (inSection && !Character.isDigit(s.charAt(0)))
        {
        	inSection = false;
            return null;
        }
        if (inSection)
        {
            // A line with fewer than five tokens makes StringTokenizer throw
            // NoSuchElementException, which leaves doWork. A checksum split as '0x' and '1a2b' is
            // joined into '0x1a2b'.
            tokenizer = new StringTokenizer(s);
            row = new AsbrSummaryRow();
            row.processId = processId;
            row.areaId = areaId;
            row.linkId = tokenizer.nextToken();
            row.advertisingRouter = tokenizer.nextToken();
            row.age = tokenizer.nextToken();
            row.sequence = tokenizer.nextToken();
            row.checkSum = tokenizer.nextToken();
            if (row.checkSum.equals("0x"))
                row.checkSum += tokenizer.nextToken();
        }
        return row;
    }

    @Override
    public void doWork(Object arg0)
    	throws Exception
    {
    	CommandExecutor helper = MainFrameController.getConfigHelper();
    	String s = helper.handleWithTimeout(SHOW_COMMAND);
    	StringTokenizer tokenizer = null;
    	String s1 = null;
    	int count = 0;
    	
    	if(s.startsWith("https://"))
    		return;
    	if(!checkAuth(SHOW_COMMAND, s))
    		return;
    	StatusBar.updateProgress(3);
    	tokenizer = new StringTokenizer(s, "\n");
    	AsbrSummaryRow asbrsummaryrow = null;
    	rows.removeAllElements();
    	while(!isThreadInterrupted() && tokenizer.hasMoreTokens()){
    	// Called on every line while there are fewer than 30 rows, then only while the count is a
    	// multiple of 30.
    	if(rows.size()%30 == 0 || rows.size() < 30)
    		runOnEdt();
    	s1 = tokenizer.nextToken();
    	// device busy: wait and re-issue the command, give up after three retries
    	if(s1.startsWith("Another session ")){
    		
    	// count is never reset, so the fourth busy reply shows the message and stops. Each retry
    	// waits three seconds, runs the command again and drops the rows parsed so far.
    	if(count >= 3){
    		StandardDialog2.showMessage(DeviceContext.getFrame(), AsdmDeviceUtils.getProductName()+ " is temporarily unable to contact the firewall.", 3);
    		return;
    		}
    		Thread.sleep(3000);
    		count++;
    		s = helper.handleWithTimeout(SHOW_COMMAND);
    		tokenizer = new StringTokenizer(s, "\n");
    		rows.removeAllElements();
    		continue;
    		}
    	else{
    	s1 = s1.trim();
    	if(s1.startsWith("PDM"))
    		continue;
    	asbrsummaryrow = parseLine(s1);
    	if(asbrsummaryrow != null)
    		rows.addElement(asbrsummaryrow);
    	}}
    	}

    @Override
    public Object getTarget()
    {
        return "show ospf database";
    }

    
    /**
     * Every field starts as an empty string, so unset cells show blank.
     */
    static class AsbrSummaryRow
    {

        public String processId;

        public String areaId;

        public String linkId;

        public String advertisingRouter;

        public String age;

        public String sequence;

        public String checkSum;

        @Override
        public String toString()
        {
            return processId + " " + areaId + " link id " + linkId + " advertising router " + advertisingRouter + " age " + age + " sequence " + sequence + " check sum " + checkSum;
        }

        public AsbrSummaryRow()
        {
            processId = "";
            areaId = "";
            linkId = "";
            advertisingRouter = "";
            age = "";
            sequence = "";
            checkSum = "";
        }
    }
}
