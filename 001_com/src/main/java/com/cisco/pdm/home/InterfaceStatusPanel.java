/*
 * Shows a collapsible table of interface statuses, with a details area giving the selected
 * interface's input and output Kbps. attachData builds one InterfaceStatus per active interface,
 * keyed by name in a sorted map, and subscribes the panel to the home data service and to each
 * interface's "Bit Rates" graph. updateInterfaces later reconciles that map with new
 * configuration. Poller status events drive the rest: one kind reloads line, protocol, address,
 * mask and rates from the metric registry, and the others blank the values or show a message. The
 * showingMessage and noPrivilege flags gate what the details area may display, and detachData
 * resets all of it.
 */
package com.cisco.pdm.home;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.monitor2.FlagHolder;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.CollapsibleSection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InterfaceStatusPanel extends CollapsibleSection implements StatusListener, ListSelectionListener
{
    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);
    /**
     * The table is bound to this model in registerListeners; refreshModel reloads it from entries,
     * and in-place value changes are pushed with fireTableDataChanged.
     */
    StatusTableModel model = new StatusTableModel();
    
    /**
     * First line of the details area; it holds either the selected interface name or a message
     * from setMessage.
     */
    JLabel  nameLabel       = new JLabel();

    JLabel inputLabel = new JLabel();
    JLabel inputValue = new JLabel();

    JLabel outputLabel = new JLabel();
    JLabel outputValue = new JLabel();

    /**
     * Interface status by interface name, kept sorted by the TreeMap. refreshEntries and
     * resetValues mutate these entries in place rather than replacing them.
     */
    private Map<String, InterfaceStatus> entries = new TreeMap<String, InterfaceStatus>();
	/**
	 * Bit Rates graph per interface name, filled by loadGraph; interfaces whose metric or graph
	 * was not found have no key here.
	 */
	private Map<String, GraphData> graphs = new HashMap<String, GraphData>();

    /**
     * Poller for the firewall database, set by attachData; loadGraphValues reads its window
     * seconds, so it must be set before any rates are loaded.
     */
    private Poller connection = null;
    private HomeDataService provider = null;
    /**
     * Index passed to every graph call; attachData resets it to 0, and any non-zero value also
     * requires history to be enabled on the current device.
     */
    private int dataIndex;
    private static String graphName = "Bit Rates";

    /**
     * True while nameLabel holds a message; valueChanged then ignores selection so the message is
     * not overwritten.
     */
    private boolean showingMessage = false;
    /**
     * Set when the config reports zero interfaces; from then on setMessage ignores every message
     * until detachData clears it.
     */
    private boolean noPrivilege = false;
    
    /**
     * The four-column short widths are used when config.isSecondaryState() is true, and the
     * five-column full widths otherwise.
     */
    static final int fullColumnWidths[]={90, 116, 60, 60, 50};
    static final int shortColumnWidths[]={138, 74, 74, 109};

    JPanel detailsPanel = new JPanel();

    /**
     * Constructs a InterfaceStatusPanel
     */
    public InterfaceStatusPanel() {
        super("Interface Status");
        
        try {
            // A layout failure is only printed, so the section is still constructed, though
            // possibly without its contents.
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {

        scrollPane.setPreferredSize(new Dimension(390,100));
        
        ExtendedFormBuilder detailsBuilder = new ExtendedFormBuilder("pref, urgap, pref, lgap, pref, urgap, pref, lgap, pref", detailsPanel);

        detailsBuilder.append(nameLabel);
        detailsBuilder.append(inputLabel, inputValue);
        detailsBuilder.append(outputLabel, outputValue);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow");

        mainBuilder.setBorder(BorderFactory.createEmptyBorder(4,8,8,8));

        mainBuilder.append(scrollPane);
        mainBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
        mainBuilder.append(detailsPanel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainBuilder.getPanel());
        
        registerListeners();
    }
    
    private void registerListeners() {
        table.getSelectionModel().addListSelectionListener(this);
        table.setModel(model);
        // Integer cells in the status context are drawn by StatusIconRenderer, which shows 1 as
        // down, 2 as up and anything else as n/a.
        LookAndFeelSetup.registerRendererWithContext(Integer.class, 
                new StatusIconRenderer(), StatusTableModel.STATUS_EDITOR_CONTEXT);
    }
    
    /**
     * Connection and provider are created on the first attach only and kept on later calls.
     * Removing the panel before adding it again keeps a repeated attach from stacking
     * registrations through this method. With zero interfaces, it stops after the privilege
     * message and leaves entries and the table empty.
     */
    public void attachData(Firewall config) {
        if (connection == null) {
            connection = Poller.getInstance(config.getDatabase());
        }
        
        if (provider == null) {
            provider = HomeDataService.getInstance(config);
        }
        
        provider.removeClient(this);
        provider.addClient(this);
        
        dataIndex = 0;
        // A zero count is treated as lacking privilege. noPrivilege is set after setMessage so
        // that this message still shows, and it then blocks every later message.
        if (config.interfaceCount == 0) {
            setMessage("Not available. You may not have enough privilege.");
            noPrivilege = true;
            return;
        } 
        FirewallInterface[] interfaces = config.getActiveUnits();
        for (int i = 0; i < interfaces.length; i++) {
            FirewallInterface element = interfaces[i];
            InterfaceStatus entry = new InterfaceStatus(element);
            // A second interface with the same name replaces the first one's entry.
            entries.put(element.getNameIf(), entry);
            loadGraph(element.getNameIf());
        }
        
        table.setColumnWidths(config.isSecondaryState()? shortColumnWidths : fullColumnWidths);
        model.configureColumns(config);
        refreshModel();
    }

    /**
     * Undoes attachData: it drops the poller, unsubscribes from the provider, empties entries,
     * rows and graphs, and clears both flags so the next attach starts fresh.
     */
    public void detachData() {
        if (connection != null) {
            connection = null;
        }
        if (provider != null) {
            provider.removeClient(this);
            provider = null;
        }
        if (entries != null) {
            entries.clear();
        }
        if (table != null) {
            model.clearRows();
        }
        showingMessage = false;
        noPrivilege = false;
        if (graphs != null) {
        	graphs.clear();
        }
    }

    /**
     * @param nameIf interface name
     */
    private void loadGraph(String nameIf) {
		// The metric key is the interface name with a prefix; for example, nameIf "inside" looks
		// up "Interface inside".
		String resString = "Interface " + nameIf;
		
		HistoryMonitor resource = MetricRegistry.findMetric(resString);
        
		if (resource == null) {
			System.out.println("Resource object is not available for ="
					+ resString);
			return;
		}
		
		Vector lGraphs = resource.getGroups();
		GraphData graph = null;
		
        // Every group is scanned, so if several carry the Bit Rates title, the last one wins.
        for (int i = 0; i < lGraphs.size(); i++) {
            GraphData temp = (GraphData) lGraphs.elementAt(i);
            if (temp != null) {
                if (temp.getTitle2().equals(graphName)) {
                    graph = temp;
                }
            }
        }
		if (graph == null) {
			System.out.println("Error...The requested graph" + graphName
					+ " not found for  interface =" + nameIf);
			return;
		}
		// The panel registers with the graph before storing it, so that refreshEntries can later
		// read rates through loadGraphValues.
		graph.notifyAdded(this);
		graphs.put(nameIf,graph);
	}
    
    private void refreshModel() {
        model.loadStatuses(entries);
    }

    @Override
    public synchronized void valueChanged(ListSelectionEvent lse) {
        if (showingMessage) {
            return;
        }
        
        int rowIndex = table.getSelectedRow();
        if (-1 == rowIndex) {
            return;
        }
        
        String name = (String) table.getModel().getValueAt(rowIndex, 0);
        InterfaceStatus entry = null;
        
        if (name != null && name.length() > 0){
            entry = entries.get(name);
        }   
        else {
            return;
        }
        if (entry == null){
            return;
        }
        
        nameLabel.setText(name);

        inputLabel.setText("Input Kbps:");
        inputValue.setText(entry.getInKilobytesText());
        outputLabel.setText("Output Kbps:");
        outputValue.setText(entry.getOutKilobytesText());
        // setMessage may have hidden these labels, so they are made visible again here.
        inputLabel.setVisible(true);
        inputValue.setVisible(true);
        outputLabel.setVisible(true);
        outputValue.setVisible(true);
    }

    /**
     * A null message is ignored, and so is every message once noPrivilege is set. A non-empty
     * message replaces the details with its text and hides the value labels. An empty string ends
     * message mode and shows the selection prompt only when no row is selected; with a row
     * selected, the label keeps its old text until the next selection event.
     */
    private void setMessage(String msg) {
        if (msg == null) {
            return;
        }
        
        if (noPrivilege) {
            return;
        }

        if (msg.length() > 0) {
            showingMessage = true;
            nameLabel.setText(msg);

            inputLabel.setVisible(false);
            inputValue.setVisible(false);
            
            outputLabel.setVisible(false);
            outputValue.setVisible(false);
        } 
        else {
            showingMessage = false;
            if (-1 == table.getSelectedRow()) {
                nameLabel.setText("Select an interface to view input and output Kbps");

                inputLabel.setVisible(false);
                inputValue.setVisible(false);
                outputLabel.setVisible(false);
                outputValue.setVisible(false);
            }
        }
    }
    
    @Override
    public synchronized void onStatusEvent(int status) {
        if (status == Poller.KIND_EIGHT) {
            resetValues();
            setMessage("Lost connection to Firewall.");
        } else if (status == Poller.KIND_SIX || status == Poller.KIND_SEVEN) {
            resetValues();
            setMessage("Lost connection to Firewall.");
        } else if (status == Poller.KIND_FIVE) {
            setMessage("Please wait...");
        } else if (status == Poller.KIND_THREE) {
            refreshEntries();
            // The empty message ends message mode even if loadGraphValues just set one during
            // refreshEntries; its text is replaced only when no row is selected.
            setMessage("");
        }
    }
    
    /**
     * Blanks every entry and repaints the table once at the end, rather than once per entry.
     */
    private void resetValues() {
        Collection col = entries.values();
        for (Iterator it = col.iterator(); it.hasNext();) {
            InterfaceStatus status = (InterfaceStatus) it.next();
            if (status == null) {
                continue;
            }
            status.setLineUnknown();
            status.setInBytes(-1);
            status.setOutBytes(-1);
        }
        model.fireTableDataChanged();
    }

    /**
     * Updates each entry from its "Interface <name>" metric: the line is up when the metric is
     * enabled, the protocol is up when it is active, the address comes from getTitle3, the mask
     * comes from getDescription as a prefix length, and then rates come from the graph. Each entry
     * is cloned beforehand and compared afterward, and the table is repainted only if at least one
     * entry changed.
     */
    private void refreshEntries() {
        boolean changed = false;
        Collection<InterfaceStatus> col = entries.values();
        for (InterfaceStatus value : col) {

            if (value == null) {
                continue;
            }

    		String resString = "Interface " + value.getName();
    		HistoryMonitor resource = MetricRegistry.findMetric(resString);

    		// A missing metric is only logged. The entry still continues, with line and protocol
    		// set down and address and mask left as they were.
    		if (resource == null) {
    			DeviceContext.logAtLevel("Home:interface status for = " + value.getName() + " not found.", 2);
    		}
            
            InterfaceStatus previous = (InterfaceStatus) value.clone();
            
            // The metric is cast to FlagHolder for its flags, so any metric found under an
            // interface key must be one.
            if (resource != null && ((FlagHolder) resource).isEnabled()) {
                value.setLineUp();
            } else {
                value.setLineDown();
            }
            if (resource != null && ((FlagHolder) resource).isActive()) {
                value.setProtocolUp();
            } else {
                value.setProtocolDown();
            }
            if (resource != null) {
                String ipAddress = ((FlagHolder) resource).getTitle3();
                if (ipAddress.length() > 0) {
                    value.setAddress(ipAddress);
                } else {
                    value.setAddress("");
                }
                String maskValue = ((FlagHolder) resource).getDescription();
                if (maskValue.length() > 0) {
                	NetworkMask mask = null;
                	try {
                		mask  = new NetworkMask(maskValue);
                	} catch (NumberFormatException nfe){
                		// An unparsable mask skips the rest of this entry: no rates are loaded,
                		// and no comparison is made, so this entry cannot mark the table changed
                		// even though line, protocol and address were already updated.
                		continue;
                	}
                    value.setMask(""+mask.getPrefixLength());
                } else {
                    value.setMask("");
                }
                
            }
            GraphData graph = graphs.get(value.getName());
            
            if(graph != null){
            	loadGraphValues(graph, value);
            }
            else {
                DeviceContext.logAtLevel("Graph data for interface " + value.getName() + " not found.", 2);
            }
            if (!value.equals(previous)) {
                changed = true;
            }
        }
        if (changed) {
            // update the table, but preserve current selection
            int rowIndex = table.getSelectedRow();
            model.fireTableDataChanged();
            // The previous selection index is kept; if it is now past the last row, it falls back
            // to row 0. Nothing is scrolled when the table is empty.
            if (rowIndex != -1) { 
                int rowCount = table.getRowCount();
                if (rowCount <= rowIndex) {
                    rowIndex = 0;
                }
                if (rowCount > 0) {
                    table.scrollToRow(rowIndex);
                }
            }
        }
    }
    
    /**
     * Copies the newest input and output byte counts from the graph's first two series into
     * status. It returns early when the poller window is -1, when the graph state is 4 (reported
     * as obsolete), when history is disabled for a non-zero dataIndex, or when the graph has no
     * timestamp yet.
     */
    private void loadGraphValues(GraphData graph, InterfaceStatus status){
    	
        if (status == null || graph == null){
            return;
        }
        if (connection.getWindowSeconds() == -1) {
            return;
        }
        
        graph.refreshView(dataIndex);
        
        if (graph.getState() == 4){
            setMessage("Graph is obsolete.");
            return;
        }
        if (dataIndex != 0) {
            if (!MainFrameController.currentDevice().getExtraSettings().isAsdmHistoryEnabled()) {
                setMessage(HomeDataService.MSG_HISTORY_DISABLED);
                return;
            }
        }
        
        graph.setState(1);
        if (graph.getLastTimestamp(dataIndex) == -1) {
            return;   
        }
        
        Vector series = graph.getSeriesList();
        int entryCount = series.size();
        Vector[] data = new Vector[entryCount];
        for (int entryLp = 0; entryLp < entryCount; entryLp++) {
            data[entryLp] = ((MetricBinding)series.elementAt(entryLp)).getValueList(dataIndex);
        }
        
        Vector times = graph.formatTimes(dataIndex, false);
        // The newest sample sits at the last index of the time list; for example, 10 times give
        // index 9. Series 0 is read as input and series 1 as output.
        int lastIndex = times.size() - 1;
        try {
        	status.setInBytes(Long.parseLong(String.valueOf(data[0].elementAt(lastIndex))));
        	status.setOutBytes(Long.parseLong(String.valueOf(data[1].elementAt(lastIndex))));
		} catch (Exception e) {
			e.printStackTrace();
		}	
    }

	/**
	 * @param config
	 *            new data
	 */
	public void updateInterfaces(Firewall config) {
        if (config == null) {
            return;
        }
        // Names of the interfaces present in the new data; existing entries
        // are reused where possible.
        Map seen = new HashMap<String, String>();
        FirewallInterface[] interfaces = config.getActiveUnits();
       
        if (config.interfaceCount == 0) {
            setMessage("Not available. You may not have enough privilege.");
            noPrivilege = true;
            return;
        } 
        
		for (int i = 0; i < interfaces.length; i++) {
			String name = interfaces[i].getNameIf();
			seen.put(name, name);
			FirewallInterface element = interfaces[i];
			InterfaceStatus entry = entries.get(name);
			if (entry == null) {
				entry = new InterfaceStatus(element);
				DeviceContext.logAtLevel("found a new interface =" + entry, 2);
				if (entry != null)
					entries.put(element.getNameIf(), entry);
				loadGraph(element.getNameIf());
			} 
			else {
				InterfaceStatus newEntry = new InterfaceStatus(element);
				if (newEntry != null){
        			// A replaced entry keeps the graph already stored under its name, because
        			// loadGraph is not called again here.
        			if(!entry.matches(newEntry)) {
        				DeviceContext.logAtLevel("interface info changed, replacing instance of " + entry.getName() + "with " + newEntry, 2);
        				entries.remove(entry.getName());
        				entries.put(element.getNameIf(), newEntry);
        			}
				}
			}
		}
        // Any entries on the list which were not processed during that loop
        // have been removed and should be removed from the panel
        for (Iterator i = entries.keySet().iterator(); i.hasNext();) {
            String name = (String)i.next();
            // seen maps each name to itself, so checking its values is the same as checking its
            // keys.
            if (!seen.containsValue(name)) {
                DeviceContext.logAtLevel("removed orphaned interface " + name, 2);
                i.remove();
            }
        }
        refreshModel();
    }
}
