/*
 * Runs a show command on the device, parses each matching output line into a ConnectionRecord, and
 * shows the records in a sortable table that can be filtered, searched, saved, copied and printed.
 * doWork fills the shared connections vector, and performAction, applyFilter and
 * showAllConnections each replace the model's rows from it, so filtering never changes the
 * collected records. Whether the device reports feature 223 is checked at each use: it decides the
 * command suffix, the eleven-column or seven-column model, the grouped header, the search text and
 * the saved columns. The listener callbacks enable Find, Filter and Show All only when their input
 * allows it.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.FileSaver;
import com.cisco.dnd.EnhancedTable;
import com.cisco.app.ui.widgets.table.TablePrintable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.net.Inet4Address;
import java.util.Comparator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

public final class ConnectionTablePanel extends AuthorizedCommand implements KeyListener, DocumentListener, ListSelectionListener {

private final ConnectionsView view;
/**
 * Command sent to the device by doWork and returned by getTarget; it is set once in the
 * constructor.
 */
private String showCommand;
/**
 * Every record parsed by the latest doWork; the table model is given either this vector or a
 * filtered copy of it.
 */
private final Vector<ConnectionRecord> connections;
private final VectorTableModel<ConnectionRecord> tableModel;
/**
 * One width for each column of the eleven-column security layout; these widths are applied only in
 * that layout.
 */
private static final int[] columnWidths = { 50, 130, 130, 130, 50, 130, 130, 130, 50, 50, 50 };

/**
 * Seven-column layout used without feature 223; the bytes column reports SizeValue as its class so
 * the comparator registered for that class sorts it.
 */
private static final class ConnectionTableModel extends VectorTableModel<ConnectionRecord>
{
		@Override
        public Class<?> getColumnClass(int column) {
                return (column == 6) ? SizeValue.class : String.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
                ConnectionRecord record = getRowAt(rowIndex);
                switch(columnIndex) {
                case 0: return record.protocol;
                case 1: return record.sourceIp;
                case 2: return record.sourcePort;
                case 3: return record.destinationIp;
                case 4: return record.destinationPort;
                case 5: return record.duration;
                case 6: return record.bytesSent;
                default: return null;
                }
        }

}

/**
 * Eleven-column layout used with feature 223, which adds a tag id and a tag for each side; column
 * 10 carries the byte size.
 */
private static final class ConnectionSecurityTableModel extends VectorTableModel<ConnectionRecord>
{
		@Override
        public Class<?> getColumnClass(int column) {
                return (column == 10) ? SizeValue.class : String.class;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
                ConnectionRecord record = getRowAt(rowIndex);
                switch(columnIndex) {
                case 0: return record.protocol;
                case 1: return record.sourceTagId;
                case 2: return record.sourceSecurityTag;
                case 3: return record.sourceIp;
                case 4: return record.sourcePort;
                case 5: return record.destinationTagId;
                case 6: return record.destinationSecurityTag;
                case 7: return record.destinationIp;
                case 8: return record.destinationPort;
                case 9: return record.duration;
                case 10: return record.bytesSent;
                default: return null;
                }
        }

}

/**
 * With every kind of auto-detection turned off, Jackson maps only the fields marked with
 * JsonProperty, so sourceTagId, destinationTagId and flags are left out of JSON.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public static final class ConnectionRecord {
		
        @JsonProperty("protocol")
        public String protocol;
        
    	public String sourceTagId;
        
    	@JsonProperty("sourceSecurityTag")
        public String sourceSecurityTag;
        
        @JsonProperty("sourceIp")
        public String sourceIp;
        
        @JsonProperty("sourcePort")
        public String sourcePort;
        
        public String destinationTagId;
        
    	@JsonProperty("destinationSecurityTag")
        public String destinationSecurityTag;
    	
        @JsonProperty("destinationIp")
        public String destinationIp;
        
        @JsonProperty("destinationPort")
        public String destinationPort;
        
        @JsonProperty("duration")
        public String duration;
        
        @JsonProperty("bytesSent")
        public String bytesSent;
        
        /**
         * Raw flags text from the output line; doWork checks it for B before it swaps the
         * endpoints.
         */
        public String flags;

        public String getSearchText() {
        	if (MainFrameController.currentDevice().hasFeature(223)) {
        		return protocol + sourceTagId + sourceSecurityTag + sourceIp + sourcePort + destinationTagId + destinationSecurityTag + destinationIp + destinationPort + duration + bytesSent;
        	} else {
        		return protocol + sourceIp + sourcePort + destinationIp + destinationPort + duration + bytesSent;
        	}        	
        }

}

/**
 * Orders byte-size strings such as 900 KB and 2 MB by their value in KB, so 2 MB becomes 2048 and
 * sorts after 900. Nulls sort first, and a unit other than KB or MB counts as 0.
 */
private static final Comparator<Object> sizeComparator = new Comparator<Object>() {
    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null) {
            return (o2 == null) ? 0 : -1;
        }
        if (o2 == null) {
            return 1;
        }
        String[] values1 = o1.toString().split(" ");
        String[] values2 = o2.toString().split(" ");
        Long val1 = 0L;
        Long val2 = 0L;
        if (values1[1].equals("KB")) {
            val1 = new Long(Long.parseLong(values1[0]));
        } else if (values1[1].equals("MB")) {
            val1 = new Long(1024*Long.parseLong(values1[0]));
        }
        if (values2[1].equals("KB")) {
            val2 = new Long(Long.parseLong(values2[0]));
        } else if (values2[1].equals("MB")) {
            val2 = new Long(1024*Long.parseLong(values2[0]));
        }
        return val1.compareTo(val2);
    }
};

/**
 * Empty marker type; the byte column reports it as its class so that the comparator registered for
 * it is used.
 */
static class SizeValue {
	
}

static {
	// Registered once when the class loads, before any panel builds its table.
	ObjectComparatorManager.registerComparator(SizeValue.class, sizeComparator);                
}

public ConnectionTablePanel()
{
        super(new ConnectionsView());
        // super.getDialog() is needed here because the override below returns this.view, which is
        // still unset at this point.
        this.view = (ConnectionsView)super.getDialog();

        connections = new Vector<ConnectionRecord>();
        if (MainFrameController.currentDevice().hasFeature(223)) {
                tableModel = new ConnectionSecurityTableModel();
        } else {
                tableModel = new ConnectionTableModel();
        }
        // The column groups below take their columns from the table's column model, so the model
        // and its names are set first.
        view.table.setModel(tableModel);
        view.table.setSortingEnabled(true);
        view.table.setShowGrid(true);
        if (MainFrameController.currentDevice().hasFeature(223)) {
            tableModel.setColumnNames(view.columnNamesWithSecurity);
            TableColumnModel columnModel = view.table.getColumnModel();
            view.table.setNestedTableHeader(true);
            // Columns 1 to 4 (source tag id, tag, IP, port) and columns 5 to 8 (the same for the
            // destination) go under two header groups. The cast relies on
            // setNestedTableHeader(true) above.
            TableColumnGroup sourceTag = new TableColumnGroup("<html><b>Source:");
            sourceTag.add(columnModel.getColumn(1));
            sourceTag.add(columnModel.getColumn(2));
            sourceTag.add(columnModel.getColumn(3));
            sourceTag.add(columnModel.getColumn(4));
            TableColumnGroup destinationTag = new TableColumnGroup("<html><b>Destination Criteria:");
            destinationTag.add(columnModel.getColumn(5));
            destinationTag.add(columnModel.getColumn(6));
            destinationTag.add(columnModel.getColumn(7));
            destinationTag.add(columnModel.getColumn(8));
            NestedTableHeader nestedTableHeader = (NestedTableHeader) view.table.getTableHeader();
            nestedTableHeader.addColumnGroup(sourceTag);
            nestedTableHeader.addColumnGroup(destinationTag);
            view.table.setColumnWidths(columnWidths);
            view.table.setColumnAutoResizable(true);	        
        } else {
            tableModel.setColumnNames(view.columnNames);
        }
        view.saveButton.addActionListener(this);
        view.copyButton.addActionListener(this);
        view.clearButton.addActionListener(this);
        view.showAllButton.addActionListener(this);
        view.findButton.addActionListener(this);
        view.printButton.addActionListener(this);
        view.filterButton.addActionListener(this);
        // Find and Filter stay disabled until their text fields hold non-blank text.
        view.findButton.setEnabled(false);
        view.filterButton.setEnabled(false);
        view.refreshButton2.addActionListener(this);
        view.table.getSelectionModel().addListSelectionListener(this);
        
        // The filter combo's editor is stored in the view, so the listeners and every later read
        // of the filter text use the same component.
        view.textComponent = (JTextComponent)view.filterBox.getEditor().getEditorComponent();
        view.textComponent.getDocument().addDocumentListener(this);
        view.textComponent.addKeyListener(this);
        // Both text fields share keyTyped and keyReleased, which tell the fields apart by event
        // source.
        view.findField.addKeyListener(this);
        
        showCommand = "show conn all";
        if (MainFrameController.currentDevice().hasFeature(223)) {
        	showCommand += " security-group";
        }
}

@Override
public BaseDialog getDialog()
{
        return view;
}

@Override
public void valueChanged(ListSelectionEvent ev)
{
}

@Override
public void keyPressed(KeyEvent e)
{
        
}

@Override
public void keyReleased(KeyEvent e)
{
        // Runs after every key release in either field, so Find is enabled exactly when the find
        // text is not blank.
        view.findButton.setEnabled(view.findField.getText().trim().length() > 0);
}

@Override
public void keyTyped(KeyEvent e)
{
        // Enter acts only when the matching button is enabled, so blank text never starts a search
        // or a filter.
        if (e.getKeyChar() == '\n') {
                if ((e.getSource() == view.findField) && view.findButton.isEnabled()) {
                        // pressed enter in "find next entry matching" text box
                        selectMatch();
                }
                else if (e.getSource() == view.textComponent && view.filterButton.isEnabled()) {
                        // pressed enter in combo selection part of the filterBox
                        applyFilter();
                }
        }
        
}

@Override
public void changedUpdate(DocumentEvent e)
{
        // All three document callbacks apply the same rule: Filter is enabled only when the filter
        // text is not blank.
        view.filterButton.setEnabled(view.textComponent.getText().trim().length() > 0);
}

@Override
public void insertUpdate(DocumentEvent e)
{
        view.filterButton.setEnabled(view.textComponent.getText().trim().length() > 0);
}

@Override
public void removeUpdate(DocumentEvent e)
{
        view.filterButton.setEnabled(view.textComponent.getText().trim().length() > 0);
}

@Override
public void actionPerformed(ActionEvent ev)
{
        // Sources are compared by identity; an event from any other component is ignored.
        Object source = ev.getSource();
        if(source == view.saveButton){
        	// The save button writes the table out as text through FileSaver; it does not use the
        	// clipboard.
        	copyRowsToClipboard(view.table);
        }else if (source == view.copyButton) {
            copySelection();
		} else if (source == view.clearButton) {
            // Clears only the displayed rows; the connections vector is kept, so Show All brings
            // them back.
            refreshTable();
		} else if (source == view.findButton) {
            selectMatch();
		} else if (source == view.printButton) {
            printConnections();
		} else if (source == view.filterButton) {
            applyFilter();
		} else if (source == view.showAllButton) {
            showAllConnections();
		} else if (source == view.refreshButton2) {
    		// Reruns the inherited command execution, then sets the Filter button again from the
    		// current filter text.
    		resetSearch();
		}
}


@Override
public Object getTarget()
{
        return showCommand;
}

@Override
public void performAction()
{
        // Displays the full set collected by doWork, replacing any filtered rows.
        tableModel.setRows(connections);
}

/**
 * Builds one line for each table row, eleven fields with feature 223 and seven without. Each field
 * is trimmed and followed by a tab, and each line ends in CRLF. The bytes, in the platform default
 * charset, go to FileSaver.
 */
public void copyRowsToClipboard(EnhancedTable table) {
	StringBuilder sb = new StringBuilder();
	boolean securityGroupingEnabled = MainFrameController.currentDevice().hasFeature(223);
    for (int i=0; i < table.getRowCount();i++){
    	sb.append(tableModel.getValueAt(i,0).toString().trim());
    	sb.append("\t");
    	if (securityGroupingEnabled) {
	    	sb.append(tableModel.getValueAt(i,1).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,2).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,3).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,4).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,5).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,6).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,7).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,8).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,9).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,10).toString().trim());
	    	sb.append("\t");
	    } else {
	    	sb.append(tableModel.getValueAt(i,1).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,2).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,3).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,4).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,5).toString().trim());
	    	sb.append("\t");
	    	sb.append(tableModel.getValueAt(i,6).toString().trim());
	    	sb.append("\t");
	    }
    	sb.append("\r\n");
    	}
    FileSaver.saveBytes(sb.toString().getBytes(), table);
}

public void copySelection()
{
        // Focus moves to the table, then a synthetic menu-shortcut plus C key press is queued, so
        // the table's own copy key binding copies the selected rows.
        view.table.requestFocus();
        
        KeyEvent e = new KeyEvent(view.table, KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(),
                        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), 
                        KeyEvent.VK_C, 'c');
        
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
}

public void refreshTable()
{
        tableModel.clearRows();
}

public void resetSearch() {
       
        execute();
        view.filterButton.setEnabled(view.textComponent.getText().trim().length() > 0);
}

public void selectMatch()
{
        // The search uses the trimmed text, while the not-found message quotes the text untrimmed.
        boolean found = view.table.findNext(view.findField.getText().trim());
        if (!found) {
            MessageDialog.showLevelOwned(view, "Cannot find '"+view.findField.getText()+"'.", 0);
        }
}

public void printConnections()
{
	// No extra data is passed to printTable.
	printTable("Connections", view.table, null); 
}

/**
 * Case-insensitive regex from the last applied filter, or null after an invalid one; matchesFilter
 * treats null as matching every row.
 */
private Pattern searchPattern;

private void applyFilter()
{
        // Blank text shows every row instead of filtering.
        String matchPattern = view.textComponent.getText().trim();
        if (matchPattern == null || matchPattern.length() == 0) {
                // when filter text is empty, show all rows
                showAllConnections();
                DeviceContext.logInfo("No match pattern applied");
                return;
        }

        // Each new pattern is added once to the combo's list so it can be picked again later.
        if(!FormValidator.containsItem(matchPattern, view.filterBox)) {
                view.filterBox.addItem(matchPattern); 
        }
        
        try {
                // The text is compiled as a regular expression, so . and * keep their regex
                // meaning: the filter 10.1 also matches text containing 1001. A syntax error goes
                // to the catch below.
                searchPattern = Pattern.compile(matchPattern, Pattern.CASE_INSENSITIVE);
                if (DeviceContext.isDebugEnabled()) {
                        DeviceContext.logInfo("Current search pattern "+matchPattern);
                }
                
                Vector<ConnectionRecord> filteredRows  = new Vector<ConnectionRecord>();
                // Always filters the full connections vector, not the rows on screen, so a new
                // filter replaces the last one rather than narrowing it.
                for (ConnectionRecord record: connections) {
                        if (matchesFilter(record.getSearchText())) {
                                filteredRows.add(record);
                        }
                }
                tableModel.setRows(filteredRows);
                if (filteredRows.size() > 0) {
                        // Autoscroll is switched on only for scrollToRow and then switched off
                        // again.
                        view.table.setAutoscrolls(true);
                        view.table.scrollToRow(0);
                        view.table.setAutoscrolls(false);
                }
                // After a successful filter, Filter and Find stay disabled until new text is
                // typed, and Show All becomes the way back to every row.
                view.filterButton.setEnabled(false);
                view.findButton.setEnabled(false);
                view.showAllButton.setEnabled(true);
        } catch (Exception e ) {
                // The message from the regex syntax error is logged and shown in a level 2 dialog.
                matchPattern = "The following errors were encountered while evaluating the filter expression: \n" + e.getMessage().trim();
                DeviceContext.logInfo(matchPattern);
                StandardDialog2.showLevelOwned(view, matchPattern, 2);
                // in case the pattern is invalid
                searchPattern = null; 
                DeviceContext.logInfo("No match pattern applied");
 
        }
}

private boolean matchesFilter(String text)
{
        if (searchPattern == null) {
                return true;
        }

        // find() accepts a match anywhere in the text, so the filter tcp keeps every row whose
        // search text contains TCP in any case.
        Matcher matcher = searchPattern.matcher(text);
        if (matcher.find()) {
                if (DeviceContext.isDebugEnabled()) {
                        DeviceContext.logInfo("Matched '"+view.filterBox.getSelectedItem()+"' in "+text);
                }
                return true;
        }
        else {
                if (DeviceContext.isDebugEnabled()) {
                        DeviceContext.logInfo("No match for '"+view.filterBox.getSelectedItem()+"' in "+text);
                }
                return false;
        }
}

private void showAllConnections()
{
        // Restores the unfiltered vector; searchPattern is left as it is and is replaced on the
        // next applyFilter.
        tableModel.setRows(connections);
        view.filterButton.setEnabled(view.textComponent.getText().trim().length() > 0);
        view.showAllButton.setEnabled(false);
}

private void printTable(String tableTitle, JTable tableObj, Object aobj[])
{
	java.awt.print.PrinterJob printJob = java.awt.print.PrinterJob.getPrinterJob();
	TablePrintable printObj = new TablePrintable();
	PageFormat format = printJob.defaultPage();
	// pageDialog returns the format it was given when the user cancels, so an unchanged format
	// means cancel and nothing is printed.
	PageFormat pageFormat = printJob.pageDialog(format);
	if(format.equals(pageFormat))
        return;
    printJob.setPrintable(printObj, pageFormat);
    // The device hostname is appended to the title, as in Connections (hostname: fw1).
    printObj.prepare(tableObj, tableTitle+" (hostname: "+MainFrameController.currentDevice().getSystemSettings().getHostname()+")", aobj);
    // Printing runs only if the user confirms the print dialog; a PrinterException is shown in a
    // level 2 dialog and is not rethrown.
    if(printJob.printDialog())
        try
        {
            printJob.print();
        }catch(java.awt.print.PrinterException ex)
        {
            ex.printStackTrace();
            StandardDialog2.showLevelOwned(view, "The following errors were encountered while printing: \n" + ex.getMessage(), 2);
        }
	
}

/**
 * Groups: 1 protocol, 2 and 3 source IP and port, 4 and 5 destination IP and port, 6 idle time, 7
 * byte count, 8 flags. The text between the protocol and each IP is matched but not captured.
 */
private static final Pattern shortLinePattern = Pattern.compile("(TCP|UDP|ICMP)\\s+.*\\s+(\\S+):(\\d+)\\s+.*\\s+(\\S+):(\\d+),\\s+idle\\s+(.*),\\s+bytes\\s+(\\d+),\\s+flags\\s*(.*)", Pattern.CASE_INSENSITIVE);
private static final Pattern linePattern = Pattern.compile("(TCP|UDP|ICMP|SCTP)\\s+(.*)\\s+(\\S+):(\\d+)\\s+(.*)\\s+(\\S+):(\\d+),\\s+idle\\s+(.*),\\s+bytes\\s+(\\d+),\\s+flags\\s*(.*)", Pattern.CASE_INSENSITIVE);
/**
 * Text that ends in a space and a number in parentheses: outside (7) gives tag id 7.
 */
private static final Pattern tagIdPattern = Pattern.compile(".*\\s+\\((\\d+)\\)", Pattern.CASE_INSENSITIVE);
/**
 * Text that ends in a number:name pair in parentheses: outside (7:Servers) gives tag id 7 and tag
 * Servers.
 */
private static final Pattern tagNamePattern = Pattern.compile(".*\\s+\\((\\d+):(.*)\\)", Pattern.CASE_INSENSITIVE);


@Override
public void doWork(Object workItem) throws Exception
{
        // If checkAuth fails the method returns before clearing, so the previous records stay.
        String result = MainFrameController.getConfigHelper().handle(showCommand);
        if (!checkAuth(showCommand, result)) {
            return;
        }
        
        StatusBar.updateProgress(3);
        
        // The list is cleared only after the command succeeds, and each call rebuilds it from
        // scratch.
        connections.clear();
        
        String[] results = result.split("\n");
        
        boolean securityGroupingEnabled = MainFrameController.currentDevice().hasFeature(223);
        
        for (String line : results) {
                Matcher matcher = linePattern.matcher(line);
                Matcher matcher2 = shortLinePattern.matcher(line);
                if (!matcher2.matches() && !matcher.matches())
                        continue;
                ConnectionRecord record = new ConnectionRecord();
                // With feature 223 the long pattern is used whenever it matches. Without it the
                // short pattern is used when it matches, and the long one covers only the lines
                // the short one rejects, such as SCTP.
                boolean useLinePattern = matcher.matches() && (securityGroupingEnabled || !matcher2.matches());
                if (useLinePattern) {
                        record.protocol = matcher.group(1);
                        Matcher matcher3 = tagIdPattern.matcher(matcher.group(2));
                        Matcher matcher4 = tagNamePattern.matcher(matcher.group(2));
                        // tagIdPattern is tried first. A bare id gives an empty tag name, an
                        // id:name pair fills both fields, and anything else leaves both empty.
                        if (matcher3.matches()) {
                        	record.sourceTagId = matcher3.group(1);
                        	record.sourceSecurityTag = "";
                        } else if (matcher4.matches()) {
                        	record.sourceTagId = matcher4.group(1);
                        	record.sourceSecurityTag = matcher4.group(2);
                        } else {
                        	record.sourceTagId = "";
                        	record.sourceSecurityTag = "";
                        }
                        record.sourceIp = matcher.group(3);
                        record.sourcePort = matcher.group(4);
                        Matcher matcher5 = tagIdPattern.matcher(matcher.group(5));
                        Matcher matcher6 = tagNamePattern.matcher(matcher.group(5));
                        if (matcher5.matches()) {
                        	record.destinationTagId = matcher5.group(1);
                        	record.destinationSecurityTag = "";
                        } else if (matcher6.matches()) {
                        	record.destinationTagId = matcher6.group(1);
                        	record.destinationSecurityTag = matcher6.group(2);
                        } else {
                        	record.destinationTagId = "";
                        	record.destinationSecurityTag = "";
                        }
                        record.destinationIp = matcher.group(6);
                        record.destinationPort = matcher.group(7);
                        record.duration = matcher.group(8);
                        record.flags = matcher.group(10);
                } else {
                        // The short pattern leaves the tag fields null.
                        record.protocol = matcher2.group(1);
                        record.sourceIp = matcher2.group(2);
                        record.sourcePort = matcher2.group(3);
                        record.destinationIp = matcher2.group(4);
                        record.destinationPort = matcher2.group(5);
                        record.duration = matcher2.group(6);
                        record.flags = matcher2.group(8);                	
                }

                boolean multicast = false;
                try { 
                        // Any exception here, such as an IPv6 address failing the Inet4Address
                        // cast, counts as not multicast.
                        multicast = ((Inet4Address)Inet4Address.getByName(record.destinationIp)).isMulticastAddress();
                } catch (Exception e) {
                        multicast = false;
                }
                // IP addresses are listed in oposite order: destination first, source second.  Unless it's a bi-directional or multicast connection
                if (!record.flags.contains("B") && !multicast) {
                        String tempIp = record.sourceIp;
                        record.sourceIp = record.destinationIp;
                        record.destinationIp = tempIp;

                        String tempPort = record.sourcePort;
                        record.sourcePort = record.destinationPort;
                        record.destinationPort = tempPort;
                }

                // Integer division by 1024 truncates before the result is stored as a double. 2048
                // bytes gives 2 KB and 1023 gives 0 KB. 5000000 gives 4882, which is over 1024, so
                // it becomes 4.77 and is rounded to 5 MB.
                double sBytes = Long.parseLong( useLinePattern ? matcher.group(9) : matcher2.group(7)) / 1024;
                if (sBytes > 1024) {
                        sBytes = sBytes/1024;
                        record.bytesSent = Math.round(sBytes)+" MB";
                } else {
                        record.bytesSent = Math.round(sBytes)+" KB";
                }
                connections.add(record);
        }
        
}

/**
 * Returns the live vector that doWork clears and refills, not a copy.
 */
public Vector<ConnectionRecord> getConnections() {
	return connections;
}
}
