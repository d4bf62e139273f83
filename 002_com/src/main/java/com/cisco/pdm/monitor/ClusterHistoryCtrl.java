/*
 * Fetches the cluster state-transition history through the CLI and shows it in a table. getTarget
 * picks the command, and doWork runs it with a timeout, checks authorization and passes the text
 * to parseHistory, which refills the shared entries map. performAction then clears the table model
 * and reloads it from that map. When the device reports feature 385 and a unit name is set,
 * parseHistory reads only that unit's section of the exec output; otherwise it reads the plain
 * output from its third line on. performAction needs the model that initTable creates.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.config.vpn.TunnelGroupSupport;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClusterHistoryCtrl extends AuthorizedCommand implements ItemListener  {

    protected TransitionHistoryPanel view;
    
    public static final String SHOW_HISTORY_CMD = "show cluster history";
    public static final String CLUSTER_EXEC_HISTORY_CMD = "cluster exec show cluster history";
    
    protected EntryTableModel historyModel;

    /**
     * Keys join time, from-state and the output line index, so identical transitions on different
     * lines stay separate. The LinkedHashMap keeps rows in output order.
     */
    private LinkedHashMap<String, HistoryEntry> entries = new LinkedHashMap< String , HistoryEntry >();
    
    /**
     * The unit whose history is shown. parseHistory sets it to null after storing the first entry
     * when it names the master unit, and from then on getTarget picks the plain show command.
     */
    private String clusterName;
    
    public ClusterHistoryCtrl(String clusterName)
    {
        this(false, clusterName);
    }
    
    public ClusterHistoryCtrl(boolean hideSystemLog, String clusterName) 
    {
        super(new TransitionHistoryPanel(hideSystemLog));
        // The base command owns the dialog; view is that same panel cast to its concrete type.
        view = (TransitionHistoryPanel) getDialog();
        this.clusterName = clusterName;
        
        initTable();
    }

    static private boolean isIkev2Supported() {
        return TunnelGroupSupport.isSupported(MainFrameController.currentDevice(), TunnelGroupSupport.TunnelGroupFeature.IKEV2);
    }
    
    static private boolean hasFeature269() {
        return MainFrameController.currentDevice().hasFeature(269);
    }

    /**
     * Installs the three-column history model only when the current device supports IKEv2 tunnel
     * groups. Grid, sorting and row selection are turned off in either case.
     */
    protected void initTable() {
        if (isIkev2Supported()) {
            historyModel = new HistoryTableModel();
            view.historyTable.setModel(historyModel);
            view.historyTable.setWrappedColumn(5);
        }

        view.historyTable.setShowGrid(false);
        view.historyTable.setSortingEnabled(false);
        view.historyTable.setRowSelectionAllowed(false);
        view.validate();
    }
    
    @Override
    public void start()
    {
        // Publishes the unit name as PacketTracerBase's shared context name before the base start
        // runs.
        PacketTracerBase.contextName = clusterName;
        super.start();
    }
    
    @Override
    public synchronized  void execute() {
        // Any exception from doWork is printed, and onComplete(false, false) is still called
        // afterward.
        try {
            doWork(getTarget());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        onComplete( false, false );
    }

    @Override
    public void performAction()
    {
        // Clears the old rows first so a refresh replaces the table rather than appending to it;
        // the cast relies on the model built in initTable.
        historyModel.clearRows();
       ((HistoryTableModel) historyModel).loadEntries(entries);
    }
    
    private static class HistoryTableModel extends EntryTableModel<HistoryEntry> 
    {
        final String columnNames[] = { "Time / From State", "To State", "Reason" };
        boolean clusterMode = MainFrameController.currentDevice().hasFeature(385);

        HistoryTableModel() {
            setColumnNames(columnNames);
        }

        void loadEntries(Map<String, HistoryEntry> map) {
            setRows(flatten(map));
        }

        /**
         * Emits each top-level entry followed by its sub-entries, in map order. For example, A
         * (with sub-entries A1 and A2) and then B give the rows A, A1, A2, B.
         */
        private static Vector<HistoryEntry> flatten(Map<String, HistoryEntry> map) {
            Vector<HistoryEntry> vector = new Vector<HistoryEntry>();
            for (Map.Entry<String, HistoryEntry> entry : map.entrySet()) {
                vector.add(entry.getValue());
                for (Map.Entry<String, HistoryEntry> sub : entry.getValue().subEntries.entrySet()) {
                    vector.add(sub.getValue());
                }
            }
            return vector;
        }

        static final int COL_TIME = 0;
        static final int COL_TO_STATE = 1;
        static final int COL_REASON = 2;

        public Object getValueAt(int row, int col) {
            HistoryEntry entry = getRow(row);
            switch (col) {
            case COL_TIME:
                // The first column joins the two values; time "T" and from-state "S" show as "T /
                // S". Any other column index returns null.
                return entry.time + " / " + entry.fromState ;
            case COL_TO_STATE:
                return entry.toState;
            case COL_REASON:
                return entry.reason;
            }
            return null;
        }
    }
    
    private static class Counters 
    {
        public String primary = "0";
        public String secondary = "0";
        public String tertiary = "0";
        public String quaternary = "0";
    }

    public void itemStateChanged(ItemEvent event) 
    {
        
    }

    @Override
    public Object getTarget()
    {
        Object result = null;
        
        // The cluster exec variant is used only when feature 385 is present and a unit name is
        // set.
        if (MainFrameController.currentDevice().hasFeature(385) && (clusterName != null)) 
        {
            result = ClusterHistoryCtrl.CLUSTER_EXEC_HISTORY_CMD;
        } else
        {
            result = ClusterHistoryCtrl.SHOW_HISTORY_CMD;
        }
        
        return result; 
    }

    @Override
    public void doWork(Object results) throws Exception
    {
        // Skips issuing the command if the worker thread was already interrupted.
        if ( isThreadInterrupted() )
        {
            return;
        }
        
        String output = MainFrameController.getConfigHelper().handleWithTimeout((String) results);
        
        if ( ! checkAuth((String) results, output))
        {
            return;
        }

        if (output != null && output.length() > 0 && !output.startsWith("https://"))
        {
            parseHistory( output );
            return;
        }
    }
    

    public void parseHistory(String outPut)
    {
        // Every parse replaces the previous entries.
        entries.clear();
        
        String[] output = outPut.split("\n");
        String outputNode = "";
        boolean clusterContainsNode = false;
        
        if (MainFrameController.currentDevice().hasFeature(385) && (clusterName != null)) 
        {
            // Records whether the selected unit is among ClusterInfo's unit names; if it is not,
            // the notice at the end is shown.
            for (String cluName : ClusterInfo.getUnitNames()) {
                if (cluName.equals(clusterName)) {
                    clusterContainsNode = true;
                }
            }
            
            for (int i=0; i<output.length;i++) {             
                String a = output[i];
                        
                if (a.equals(" ")) {
                    continue;
                }

                // the master's history, or the section header of the selected unit
                if (((clusterName != null) && (clusterName.equals(ClusterInfo.getMasterUnitName())))
                        || a.contains(clusterName+"(LOCAL):***")
                        || a.contains(clusterName+":***")) 
                {
                    // Matching header lines are collected in outputNode so the final check can
                    // tell whether the unit's status header was seen.
                    outputNode += "\n" + a;
                            
                    String dateTime = "";
                            
                    // Rows begin two lines below the header. The scan ends at the next line
                    // containing "****", and table titles and "====" rules are skipped.
                    for (int k=i+2;k<output.length;k++) {
                        a = output[k];
                                
                        if (a.contains("****")) {
                            break;               
                        }
                        else if (a.contains("====") || a.startsWith("From State")) {
                            // title of table
                            continue;             
                        }
                        else {
                            // A line that has no three-space gap is a date/time heading. It is
                            // carried into dateTime and applied to every following row that has
                            // columns.
                            String[] aString = a.split("   ");
                                    
                            if (aString.length == 1) {
                                dateTime = aString[0].toString();      
                            }
                            else {                                 
                                HistoryEntry entry = HistoryEntry.parse(a,dateTime);
                                if (entry != null) {
                                    // The line index k in the key keeps repeated time and
                                    // from-state pairs distinct.
                                    entries.put(entry.time + " " + entry.fromState + " : " +  k, entry);
                                    if ((clusterName != null) && (clusterName.equals(ClusterInfo.getMasterUnitName()))) 
                                    {
                                        // Once the master's first entry is stored, the master-name
                                        // test in the header condition no longer matches every
                                        // line.
                                        clusterName = null;
                                    }
                                }
                            }
                        }
                    }
                        
                    // Here a is the last line the inner scan read. If that line closes a section,
                    // the outer loop stops, so only the first matching section is parsed.
                    if (a.contains("****")) {
                        break;
                    }
                }

                // Lines containing ":*****" are recorded as headers, including status headers of
                // units other than the selected one.
                if (a.contains(":*****"))
                {
                    outputNode += "\n" + a;
                }
            }

            // The notice is shown when the unit is unknown, or when header output exists, the unit
            // is not the master, and no "<unit>:*****" status header appeared.
            if (((!outputNode.equals(""))                                          // there are some entries for the node
                    && (clusterName != null)
                    && !clusterName.equals(ClusterInfo.getMasterUnitName())        // current node is not the master 
                    && (!outputNode.contains(clusterName+":*****")))               // does not contain STATUS info
                    || !clusterContainsNode)
            {
                com.cisco.pdm.pdmdata.ClusterConfig.showUnitChangeNotice(clusterName);
            }
        }
        else
        {   
            String dateTime = "";
            // For local output, parsing starts at the third line and stops at the first "****"
            // line, using the same heading and row rules as the cluster branch.
            for (int y=2;y<output.length;y++) {
                String a = output[y];
                        
                if (a.contains("****")) {
                    break;               
                }
                else if (a.contains("====") || a.startsWith("From State")) {
                    // title of table
                    continue;             
                }
                else {
                    String[] aString = a.split("   ");
                            
                    if (aString.length == 1) {
                        dateTime = aString[0].toString();      
                    }
                    else {                                 
                        HistoryEntry entry = HistoryEntry.parse(a,dateTime);
                        if (entry != null) {
                            entries.put(entry.time + " " + entry.fromState + " : " +  y, entry);                   
                        }
                    }
                }      
            }
        }
   }
    
    
    /**
     * Returns the block of non-empty lines that sits between a "====" rule following a "====" line
     * and the cmd line, and the next line starting with "==". Returns null when no such block
     * exists.
     */
    public static String extractSection(String cmd, String data)
    {
        String f = null;
        Pattern p = Pattern.compile("^====.*\n"+cmd+"\\s*^====.*\n((.+\n)+)^==",Pattern.MULTILINE);
        Matcher m = p.matcher(data);
        if (m.find())
        {
           f = m.group(1);
        }
        return f;
    }
    
    private static class HistoryEntry 
    {
        String time;
        String fromState;
        String toState;
        String reason;
        /**
         * flatten lists these rows directly after their parent.
         */
        LinkedHashMap<String, HistoryEntry> subEntries = new LinkedHashMap<String, HistoryEntry>();

        static HistoryEntry parse(String entry, String tm) 
        {
            HistoryEntry ent = new HistoryEntry();
            // Columns are split on four spaces. Empty pieces from longer gaps are dropped and only
            // the first three pieces are kept. For example, "A    B        C" splits into A, B,
            // "", C, giving from-state A, to-state B and reason C.
            String[] str = entry.trim().split("    ");
            // separator is 4 spaces between the state columns
            String[] result = new String[3];  //size of columns
            int index = 0;
            for (int i=0;i< str.length;i++)
            {   
                if ((str[i].equals("")) || (index >=3))
                {
                    continue;
                }
                else
                {
                    result[index] = str[i].trim();
                    index++;
                }
            }

            if (result.length > 1) {
                // The time comes from the last date/time heading line, not from the row itself.
                ent.time = tm;
                ent.fromState = result[0].trim();
                ent.toState = result[1].trim();
                ent.reason = result[2].trim();
                return ent;
            } else
            {
                return null;
            }
        }
    }
    
}
