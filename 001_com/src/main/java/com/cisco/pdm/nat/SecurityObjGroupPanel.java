/*
 * Builds a Swing panel for editing the member list of a security object group, with three sources
 * on the left, Add/Remove buttons in the middle and a tree table of selected members on the right.
 * The three sources are existing object groups in existingPanel, security groups read from the
 * device's sg-table, and a tag or name typed by hand. setObjectGroup or setSelectedMembers seeds
 * selectedModel, and refreshAvailable reloads the left-hand lists with the current selection
 * passed in as effectiveSelected. isActive writes the result back: it adds new rows to the policy
 * and the group, drops members whose rows were removed, and registers the group in the policy when
 * it is new. Focus, item, document and selection listeners keep the chosen radio button and the
 * enabled state of both buttons in line with what the user is working on, while loadSecurityGroups
 * and loadSgtMap fill existingSgts and sgtMapEntries from CLI output through WorkerTask callbacks.
 */
package com.cisco.pdm.nat;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.PatternFilter;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jidesoft.grid.AbstractTableRowFilter;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Supplies isActive, isCancelAllowed and getCaption for the ReorderableItems contract, with
 * isActive doing both validation and the commit of the edited membership.
 */
public class SecurityObjGroupPanel extends JPanel implements ReorderableItems {
    /**
     * Makes the three source radios mutually exclusive; updateButtons and performAdd branch on
     * whichever one is selected.
     */
    private final ButtonGroup modeGroup = new ButtonGroup();
    private final JRadioButton objGroupsRadio = new JRadioButton(
	    "Existing Security Group Object Groups:");
    private final JRadioButton existingGroupRadio = new JRadioButton(
	    "Existing Security Group:"); 
    private final EnhancedTable existingGroupTable = new EnhancedTable();
    private final JScrollPane existingGroupScroll = new JScrollPane(
	    existingGroupTable);
    private final JRadioButton newMemberRadio = new JRadioButton(
	    "Create new Security Group member:"); 
    final JTextField nameField = new JTextField();
    final JComboBox typeCombo = new JComboBox();
    private final AddAction addAction = new AddAction();
    private final RemoveAction removeAction = new RemoveAction();
    private final JButton addButton = new JButton(addAction);
    private final JButton removeButton = new JButton(removeAction);
    private final ToolTipTreeTable selectedMembersTable = new ToolTipTreeTable();
    private final JScrollPane selectedMembersScroll = new JScrollPane(
	    selectedMembersTable);
    FilterPanel3 sgtTreeSelector = new FilterPanel3(); 
    /**
     * Filter input for the security group table; its action listener in the constructor copies its
     * filter into activeFilter.
     */
    FilterPanel2 groupTreePanel = new FilterPanel2();

    private final SelectedGroupModel selectedModel = new SelectedGroupModel();
    	    
    /**
     * Group being edited; isActive sets its addition flag from this field being null.
     */
    SecurityObjectGroup objectGroup;
    
    /**
     * Appended to by loadSecurityGroups for each parsed sg-table line and handed to
     * tagTableModel.filterSecurities along with the current selection.
     */
    Vector<SecurityGroup> existingSgts = new Vector<SecurityGroup>();
    /**
     * Cleared and refilled on each loadSgtMap run, then handed to sgtMapModel.setTags.
     */
    Vector<SecurityGroup> sgtMapEntries = new Vector<SecurityGroup>();

    private final Firewall deviceModel;
    /**
     * Wraps tagTableModel so the existing group table can be filtered on column 0; view row
     * indices must be mapped back through it before indexing tagTableModel.
     */
    private final FilterableTableModel filterModel;
    /**
     * Null until groupTreePanel fires its action; filtering is switched on only while it is
     * non-null.
     */
    private PatternFilter activeFilter;

    private final SecurityTableModel tagTableModel = new SecurityTableModel(
    		"Security Tag/Name");
    private final SecurityTagTableModel sgtMapModel = new SecurityTagTableModel(
    		"Security SXP Tag/Name"); 
    
    /**
     * Matches a whole line of leading whitespace, a non-space token, whitespace and a decimal
     * number, e.g. "  X 17" gives group(1) "X" and group(2) "17"; parseEntry tries it first.
     */
    private final static Pattern tagPattern = Pattern.compile("\\s+(\\S+)\\s+(\\d+)\\s{0,}", Pattern.CASE_INSENSITIVE);
    /**
     * Like tagPattern but with ":" and free text after the number, e.g. "  X 17:abc" gives "X",
     * "17" and "abc"; because the tagPattern line must end in digits and optional whitespace, it
     * cannot match such a line, so it falls through to this pattern.
     */
    private final static Pattern sgtNamePattern = Pattern.compile("\\s+(\\S+)\\s+(\\d+):(.*)\\s{0,}", Pattern.CASE_INSENSITIVE);
    
     /**
      * Source list for the object-groups mode; rows are moved out of its table model into
      * selectedModel by Add, and back into its root row by Remove.
      */
     private final SecurityGroupPanel existingPanel = new SecurityGroupPanel(
	    false, null);

    /**
     * loadSecurityGroups is started first; its callback later reads objectGroup and selectedModel
     * and refilters tagTableModel.
     */
    public SecurityObjGroupPanel(Firewall model) {
	this.deviceModel = model;
	loadSecurityGroups();
	existingPanel.getTable().setSelectionMode(
		ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	existingGroupTable
		.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	selectedMembersTable
		.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	selectedMembersTable.setModel(selectedModel);
	selectedMembersTable.setName("securityobjgroup-righttable");
	selectedMembersTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// Applies the pixel widths from SelectedGroupModel.columnWidths (120, 40, 40, 200);
	// auto-resize is off so these widths hold.
	selectedMembersTable.setColumnWidthsPixels(selectedModel.columnWidths);
	selectedMembersTable.setColumnFlag(1, true);
	// A failure while laying out is printed and swallowed, so the panel is still constructed with
	// whatever layout was built.
	try {
	    buildLayout();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	// One handler for all three sections: focusing a control picks that section's radio and clears
	// the selection in the other tables.
	FocusHandler focusHandler = new FocusHandler();
	nameField.addFocusListener(focusHandler);
	typeCombo.addFocusListener(focusHandler);
	existingPanel.getTable().addFocusListener(focusHandler);

	existingPanel.selectionHelper.filterField.addFocusListener(focusHandler);
	existingPanel.addButton5.addFocusListener(focusHandler);
	existingPanel.editButton.addFocusListener(focusHandler);
	existingPanel.deleteButton.addFocusListener(focusHandler);
	existingPanel.whereUsedButton.addFocusListener(focusHandler);
	existingGroupTable.addFocusListener(focusHandler);
	groupTreePanel.textField.addFocusListener(focusHandler);

	// Recomputes the Add button state on radio changes, on selection changes in either source
	// table, and on edits to the name field or type combo.
	SelectionStateListener stateListener = new SelectionStateListener();

	objGroupsRadio.addItemListener(stateListener);
	existingGroupRadio.addItemListener(stateListener);
	newMemberRadio.addItemListener(stateListener);
	existingPanel.getTable().getSelectionModel()
		.addListSelectionListener(stateListener);
	existingGroupTable.getSelectionModel().addListSelectionListener(
		stateListener);

	existingGroupTable.setDefaultRenderer(Object.class, new RuleTableCellRenderer());
	nameField.getDocument().addDocumentListener(stateListener);
	typeCombo.addItemListener(stateListener);

	// Remove is driven separately, by the selection in the right-hand table only.
	selectedMembersTable.getSelectionModel().addListSelectionListener(
		new SelectedRowListener());

	existingPanel.getTable().setPopupAction(addAction);
	selectedMembersTable.setPopupAction(removeAction);
	// tagTableModel must be installed before the next line, because filterModel is built from
	// whatever model the table holds at that moment.
	existingGroupTable.setModel(tagTableModel);        
         
        filterModel = new FilterableTableModel(existingGroupTable.getModel());
        filterModel.addFilter(0, new AbstractTableRowFilter<Object>() {
	    @Override
	    public boolean isValueFiltered(Object value) {
	        // Returns true for rows to hide; it reads activeFilter only while filters are applied.
	        return activeFilter.doesNotMatch(value);
	    }
        });
        existingGroupTable.setModel(filterModel);
        
        groupTreePanel.setActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	// Re-reads the filter on every action so that a null filter turns filtering off
            	// again.
            	activeFilter = groupTreePanel.getFilter();
    	        filterModel.setFiltersApplied(activeFilter != null);
    	        // Scrolls the table so the selected row, if any, stays visible after the filter
    	        // change.
    	        TableUtils.ensureRowSelectionVisible(existingGroupTable);
            }
        });
    }

    /**
     * Lays out three columns: the left stack of three radio-headed sections, a glue-centred
     * Add/Remove stack, and the selected-members table, all placed into this panel by builder6.
     */
    private void buildLayout() throws Exception {
	objGroupsRadio.setMargin(new Insets(0, 0, 0, 0));
	existingGroupRadio.setMargin(new Insets(0, 0, 0, 0));
	newMemberRadio.setMargin(new Insets(0, 0, 0, 0));

	modeGroup.add(objGroupsRadio);
	modeGroup.add(existingGroupRadio);
	modeGroup.add(newMemberRadio);
	// Starts in object-groups mode, with both buttons disabled until a listener finds something to
	// add or remove.
	objGroupsRadio.setSelected(true);

	addButton.setMargin(new Insets(2, 2, 2, 2));
	removeButton.setMargin(new Insets(2, 2, 2, 2));
	addButton.setEnabled(false);
	removeButton.setEnabled(false);

	existingGroupScroll.setPreferredSize(new Dimension(400, 150));
	selectedMembersScroll.setPreferredSize(new Dimension(400, 350));
	existingPanel.setPreferredSize(new Dimension(400, 250));

	// Order matters: performAdd treats index 0 as Tag and every other index as Name.
	typeCombo.addItem("Tag");
	typeCombo.addItem("Name");

	ExtendedFormBuilder leftBuilder = new ExtendedFormBuilder(
		"pref, lgap, pref:grow");
	leftBuilder.appendLabelledLine("Security Tag/Name:", nameField);
	leftBuilder.appendLabelledLine("Security Type:", typeCombo);
	leftBuilder.appendParagraphGap();
	leftBuilder.appendParagraphGap();

	ExtendedFormBuilder builder2 = new ExtendedFormBuilder(
		"indent, pref:grow");

	// Spans the radio over both the indent column and the content column, so the section body sits
	// indented under it.
	builder2.appendLineWithSpan(objGroupsRadio, 2);
	builder2.indent();
	builder2.append(existingPanel);
	builder2.setCurrentRowSpec(FormSpecs.growPrefRow);
	builder2.nextLine();
	builder2.unindent();

	builder2.appendLineWithSpan(existingGroupRadio, 2);
	builder2.indent();
	builder2.append(groupTreePanel);
	builder2.append(existingGroupScroll);
	builder2.setCurrentRowSpec(FormSpecs.growPrefRow);
	builder2.nextLine();
	builder2.unindent();

	builder2.appendLineWithSpan(newMemberRadio, 2);
	builder2.indent();
	builder2.appendLine(leftBuilder.getPanel());

	ButtonStackBuilder builder4 = new ButtonStackBuilder();
	builder4.addGlue();
	builder4.addButtons(new JButton[] { addButton, removeButton });
	builder4.addGlue();

	ExtendedFormBuilder rightBuilder = new ExtendedFormBuilder("pref:grow");
	rightBuilder.appendLabelLine("Selected Security Group:");
	rightBuilder.append(selectedMembersScroll);
	rightBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);

	ExtendedFormBuilder builder5 = new ExtendedFormBuilder(
		"pref:grow, rgap, pref, rgap, pref:grow");
	builder5.append(builder2.getPanel(), builder4.getPanel(), rightBuilder
		.getPanel());
	builder5.setCurrentRowSpec(FormSpecs.growPrefRow);
	ExtendedFormBuilder builder6 = new ExtendedFormBuilder("pref:grow", this);
	builder6.append(builder5.getPanel());
	builder6.setCurrentRowSpec(FormSpecs.growPrefRow);

    }

    /**
     * effectiveSelected holds the group itself plus its direct members and is passed to both
     * left-hand sources; the right-hand table is loaded from the same group, and a null group
     * gives an empty selection.
     */
    public void setObjectGroup(SecurityObjectGroup group) {
	this.objectGroup = group;
	List effectiveSelected = new ArrayList();
	if (group != null) {
	    effectiveSelected.add(group);
	    AbstractNetworkObject[] members = group.getMembers();
	    for (AbstractNetworkObject member : members) {
		effectiveSelected.add(member);
	    }
	}
	selectedModel.loadRows(group);
	tagTableModel.filterSecurities(deviceModel, existingSgts,effectiveSelected);
	existingPanel.loadGroups(deviceModel, effectiveSelected);

    }

    /**
     * Rejects an empty member list, then updates objectGroup in place. Example: original members
     * {A, B} and rows {B, C}: C is added to the policy by type and to the group, and A is removed.
     */
    @Override
    public boolean isActive() {
	NatPolicy policy = deviceModel.getPrimaryBlocks();
	boolean addition = objectGroup == null;
	if (selectedMembersTable.getRowCount() == 0) {
	    JOptionPane.showMessageDialog(this,
		    "Security Object Group must contain at least one entry.",
		    "Error", JOptionPane.ERROR_MESSAGE);
	    return false;
	}

	// Snapshot taken before any change, so the removal loop compares against the membership as it
	// was when editing began.
	AbstractNetworkObject[] original = objectGroup.getMembers();
	List<AbstractNetworkObject> currentList = new ArrayList<AbstractNetworkObject>();
	for (ExpandableObjectRow r : selectedModel.getOriginalRows()) {
	    AbstractNetworkObject anobj = r.object;
	    // Only objects not already in the group are registered with the policy, so existing
	    // members are not added twice.
	    if (!objectGroup.hasMember(anobj)) {
		policy.addObjectByType(anobj);
		objectGroup.addMember(anobj);
	    }
	    currentList.add(anobj);
	}

	for (AbstractNetworkObject a : original) {
	    if (!currentList.contains(a)) {
		objectGroup.removeMember(a);
	    }
	}

	// A new group is registered with the policy only after its members have been filled in.
	if (addition) {
	    policy.addObjectGroupInstance(objectGroup);
	}

	return true;
    }

    /**
     * Rebuilds both left-hand lists from the group plus every row now in selectedModel; selections
     * are cleared so no index from the old lists is left pointing into the reloaded ones.
     */
    private void refreshAvailable() {
	List<AbstractNetworkObject> effectiveSelected = new ArrayList<AbstractNetworkObject>();
	if (objectGroup != null) {
	    effectiveSelected.add(objectGroup);
	}

	for (ExpandableObjectRow r : selectedModel.getRows()) {
	    effectiveSelected.add(r.object);
	}

	existingPanel.getTable().clearSelection();
	existingPanel.loadGroups(deviceModel, effectiveSelected);
	tagTableModel.filterSecurities(deviceModel, existingSgts,effectiveSelected);
	existingGroupTable.clearSelection();

    }

    @Override
    public boolean isCancelAllowed() {
	return true;
    }

    @Override
    public String getCaption() {
	return "browse_security_obj_groups";
    }

    /**
     * Joins getName2 of each row with ", ", e.g. rows A and B give "A, B"; no rows gives "".
     */
    public String getSelectionText() {
	StringBuffer buf = new StringBuffer();
	boolean addcomma = false;
	for (ExpandableObjectRow row : selectedModel.getRows()) {
	    if (addcomma) {
		buf.append(", ");
	    }
	    addcomma = true;
	    buf.append(row.object.getName2());
	}
	return buf.toString();
    }

    public Object getSelectedValue() {
	return getSelectionText();
    }

    /**
     * A null argument clears the selection; an object for which isSecurityName is true contributes
     * its members, and any other object is used as a single entry.
     */
    public void setSelectedMember(AbstractNetworkObject groupOrEntry) {
	List<AbstractNetworkObject> list = groupOrEntry == null ? null
		: groupOrEntry.isSecurityName() ? Arrays.asList(groupOrEntry
			.getMembers()) : Arrays.asList(groupOrEntry);
	setSelectedMembers(list);
    }
    
    /**
     * Always empties the table first; only a non-null collection adds rows, scrolls to row 0 when
     * nothing is selected, and calls refreshAvailable.
     */
    public void setSelectedMembers(Collection<AbstractNetworkObject> groupOrEntries) {
    	ArrayList<ExpandableObjectRow> list = new ArrayList<ExpandableObjectRow>();
    	selectedModel.setOriginalRows(list);
    	if (groupOrEntries != null) {
            for (AbstractNetworkObject sgt : groupOrEntries) {
    		selectedModel.addRow(new ExpandableObjectRow(sgt));
    		}
    	
    	if (selectedMembersTable.getRowCount() > 0
    		&& selectedMembersTable.getSelectedRow() == -1) {
    	    selectedMembersTable.scrollToRow(0);
    	}
    	refreshAvailable();
        } 
    }

    /**
     * Runs "show cts environment-data sg-table" in doWork and parses the text of the first
     * response in onComplete; the responses field carries the result between the two callbacks.
     */
    public void loadSecurityGroups() {
    	String sgtTableCmd = "show cts environment-data sg-table";
    	
        Vector<Object> cliCommands = new Vector<Object>();
        cliCommands.add(new ConfigSetting(sgtTableCmd, ResponseParser.TEXT, null));          

        WorkerTask.start(
        		new WorkerCallback() {
        		    private CliError[] responses;
        
	        	    @Override 
	        	    public void onComplete(boolean cancelled, boolean fromGui) {
		        		// Parses nothing when the task was cancelled or returned no responses.
		        		if (!cancelled && responses != null && responses.length > 0) {
		        		    // The command output is taken from getErrMsg of the first CliError;
		        		    // splitting on "\n" with StringTokenizer skips empty lines.
		        		    String sgtNameTagTable = responses[0].getErrMsg();		        		    		        		    
		        		    StringTokenizer tokenizer = new StringTokenizer (sgtNameTagTable, "\n");  
		        		    // skip the header up to the dashed separator line
		        		    while (tokenizer.hasMoreTokens()){ 
		        		        String sgtTagName = tokenizer.nextToken();
		        		        if (sgtTagName.startsWith("------")) {
		        		            break;		        		            
		        		        }     		                        
		        	        }
		        		    
		        		    List effectiveSelected = new ArrayList();
		        		    if (objectGroup != null) {
		        		    	effectiveSelected.add(objectGroup);
		        		    }
		
		        		    for (ExpandableObjectRow r : selectedModel.getRows()) {
		        		    	effectiveSelected.add(r.object);
		        		    } 

		        		    // A line is kept only when it has at least three tokens: the first and
		        		    // second go into the new SecurityGroup and the third is read and
		        		    // ignored, e.g. "N 5 x" gives a group built from "N" and "5".
		        		    while (tokenizer.hasMoreTokens()){
		        				String tagLine = tokenizer.nextToken();
		        				StringTokenizer tokenizer2 = new StringTokenizer (tagLine);
		        				SecurityGroup newSgt = null;
		        				if (tokenizer2.hasMoreElements()){
		        				    String sgtNameStr = tokenizer2.nextToken();
		        				    String tagStr = tokenizer2.nextToken();
		        				    if (tokenizer2.hasMoreTokens()) {
		        				            tokenizer2.nextToken();
		        				    	    newSgt = new SecurityGroup(false, sgtNameStr, tagStr);
		        				    	    existingSgts.addElement(newSgt);
		
		        				    } else {
		        				    	if (DeviceContext.isDebugEnabled()) {
		        				    	    DeviceContext.logInfo("Unable to interpret security group name " + sgtNameStr + " with Tag " + tagStr);
		        				    	}
		        				    }
		        				} 
		        		    }		        		    
		        		    // Refilters with the same effectiveSelected built from the group and
		        		    // the selected rows, so groups already chosen are handled like in
		        		    // refreshAvailable.
		        		    tagTableModel.filterSecurities(deviceModel, existingSgts,effectiveSelected);
		        		}
	        	    }
        
		        @Override
		        public void doWork(Object threaded) throws Exception {
		        	// Sends the command list through the current device database and keeps the
		        	// built results for onComplete.
		        	responses = MainFrameController.currentDevice().getDatabase().uploadFiles(cliCommands, null).buildResults();
		        }
	        });
	        }
        
	/**
	 * doWork is empty; both CLI commands run inside onComplete through the config helper's
	 * handleWithTimeout.
	 */
	public void loadSgtMap() {  		       	    
	    	    WorkerTask.start(
	        		new WorkerCallback() {
	        		    private String output = "";
	        		    private String outputIpv6 = "";
	        
		        	    @Override 
		            	public void onComplete(boolean cancelled, boolean fromGui) {
		            	
		            		CommandExecutor executor = MainFrameController.getConfigHelper();
		            			            					            	    
		            		try {
		            		    output = executor.handleWithTimeout("show asp table cts sgt-map");
					        } catch (InterruptedException e) {
						    e.printStackTrace();
					        }
		            		// output starting with a URL is not a usable table
		            		if (output == null || output.startsWith("https://")) {
		            		    return;
		            		}		            		
		            		try {
		            		    outputIpv6 = executor.handleWithTimeout("show asp table cts sgt-map ipv6");
					        } catch (InterruptedException e) {
						    e.printStackTrace();
					        }
		            		// The IPv6 reply goes through the same check, so a rejected IPv6 reply
		            		// also leaves the earlier entries in place.
		            		if (outputIpv6 == null || outputIpv6.startsWith("https://")) {
		            		    return;
		            		}
		            		
		            		List effectiveSelected = new ArrayList();
			        		    if (objectGroup != null) {
			        		    	effectiveSelected.add(objectGroup);
			        		    }
			
			        		    for (ExpandableObjectRow r : selectedModel.getRows()) {
			        		    	effectiveSelected.add(r.object);
			        		    }
		            		    StatusBar.updateProgress(3);
		            		    // Entries are rebuilt from scratch each run; IPv4 lines are parsed
		            		    // before IPv6 lines.
		            		    sgtMapEntries.clear();
		            		    BufferedReader reader = null;
		            		    BufferedReader readerIpv6 = null;
		            		    try {				    		    					        													
		            			reader =  new BufferedReader (new StringReader (output));		            	
		            			readerIpv6 =  new BufferedReader (new StringReader (outputIpv6));
		            			String line = reader.readLine();
		            			while(line != null) {
		            				parseEntry (line);
		            			    line = reader.readLine();
		            			}
		            			
		            			line = readerIpv6.readLine();
		            			while(line != null) {
		            				parseEntry (line);
		            			    line = readerIpv6.readLine();
		            			}
		            		    } catch (Exception ex){
		            			ex.printStackTrace();
		            		    } finally {
		            			try {
		            			    reader.close();
			        		} catch (IOException e) {
			        		    e.printStackTrace();
			        		}
			        		try {
			        		    readerIpv6.close();
					        } catch (IOException e) {
						    e.printStackTrace();
					        }
		            		    sgtMapModel.setTags(deviceModel, sgtMapEntries,effectiveSelected);
			        		
		            		}
		            		
		            	    } 
		            	
		            	    // Tries tagPattern first, then sgtNamePattern; lines matching neither,
		            	    // such as headers, are dropped. "  X 17" gives an entry with tag "17",
		            	    // empty name and "X"; "  X 17:abc" gives name "abc" after trim.
		            	    private void parseEntry(String line) {		            	
		            	        Matcher tagMatcher = tagPattern.matcher(line);
		            	        Matcher sgtMatcher = sgtNamePattern.matcher(line);
		            		if (tagMatcher.matches()){
		            		    sgtMapEntries.addElement(new SecurityGroup(true, "", tagMatcher.group(2),tagMatcher.group(1)));
		            		} else if (sgtMatcher.matches()) {
		            		    sgtMapEntries.addElement(new SecurityGroup(true, sgtMatcher.group(3).trim(), sgtMatcher.group(2),sgtMatcher.group(1)));
		            		} 		            		
		            	    }

		        	    @Override
		        	    public void doWork(Object arg) throws Exception {
			
			        }		        	    
		            	});
	    	    }
   
	/**
	 * itemStateChanged acts only on SELECTED, because switching radios also fires DESELECTED on
	 * the old one; selection events are ignored while still adjusting.
	 */
	class SelectionStateListener implements ListSelectionListener,
	    DocumentListener, ItemListener {
	@Override
	public void valueChanged(ListSelectionEvent e) {
	    if (!e.getValueIsAdjusting()) {
		updateButtons();
	    }
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
	    if (arg0.getStateChange() == ItemEvent.SELECTED) {
		updateButtons();
	    }
	}

	@Override
	public void insertUpdate(DocumentEvent arg0) {
	    updateButtons();
	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
	    updateButtons();
	}

	@Override
	public void changedUpdate(DocumentEvent arg0) {
	    updateButtons();
	}

	/**
	 * Computes Add's state from the selected source only. In object-group mode, label rows cannot
	 * be added. In new-member mode, any non-empty text enables it, including only spaces, which
	 * performAdd then rejects after trimming.
	 */
	private void updateButtons() {
	    boolean enableButton = false;
	    if (objGroupsRadio.isSelected()) {
		int row = existingPanel.getTable().getSelectedRow();
		if (row != -1) {
		    ExpandableObjectRow selectedRow = (ExpandableObjectRow) existingPanel.getTable()
			    .getRowAt(row);
		    if (selectedRow != null && !selectedRow.isLabelRow()) {
			enableButton = true;
		    }
		}
	    } else if (existingGroupRadio.isSelected()) {
		int row = existingGroupTable.getSelectedRow();
		if (row != -1) {
		    SecurityGroup selectedRow = (SecurityGroup) existingGroupTable
			    .getSortableModel().getValue(row);
		    if (selectedRow != null) {
			enableButton = true;
		    }
		}
	    } else {
		enableButton = !nameField.getText().isEmpty();
	    }

	    addButton.setEnabled(enableButton);
	}
    }

    /**
     * Enables Remove for any selected row, including nested members that removeMember later
     * refuses.
     */
    class SelectedRowListener implements ListSelectionListener {
	@Override
	public void valueChanged(ListSelectionEvent e) {
	    if (e.getValueIsAdjusting())
		return;

	    boolean enableButton = false;
	    int row = selectedMembersTable.getSelectedRow();
	    if (row != -1) {
		ExpandableObjectRow selectedRow = (ExpandableObjectRow) selectedMembersTable
			.getRowAt(row);
		if (selectedRow != null) {
		    enableButton = true;
		}
	    }

	    removeButton.setEnabled(enableButton);
	}
    }

    class AddAction extends AbstractAction {
	public AddAction() {
	    super("Add >>");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    performAdd();
	}

	/**
	 * Selected rows are copied before any are moved, because moving rows out of a model shifts the
	 * indices of those after them.
	 */
	public void performAdd() {
	    if (objGroupsRadio.isSelected()) {
		int[] rows = existingPanel.getTable().getSelectedRows();
		ExpandableObjectRow[] copy = new ExpandableObjectRow[rows.length];
		for (int i = 0; i < rows.length; i++) {
		    ExpandableObjectRow innerRow = (ExpandableObjectRow) existingPanel
					    .getTable().getRowAt(rows[i]);
		    copy[i] = innerRow;
		}
		for (int i = 0; i < rows.length; i++) {
		    addGroupMember(copy[i], rows[i]);
		}
		refreshAvailable();
	    } else if (existingGroupRadio.isSelected()) {
		int[] rows = existingGroupTable.getSelectedRows();
		// Maps view rows through filterModel back to tagTableModel indices, since the table shows
		// a filtered view.
		rows = TableModelWrapperUtils.getActualRowsAt(existingGroupTable
			.getModel(), rows, true);

		SecurityGroup[] copy = new SecurityGroup[rows.length];
		for (int i = 0; i < rows.length; i++) {
		    SecurityGroup row = tagTableModel
			    .getRowAt(rows[i]);
		    copy[i] = row;
		}

		for (int i = 0; i < rows.length; i++) {
		    addTag(copy[i]);
		}
		refreshAvailable();

	    } else {
		boolean isTag = typeCombo.getSelectedIndex() == 0;
		String nameString = nameField.getText().trim();
		int nameLen = nameString.length();
		if (nameLen == 0) {
		    MessageDialogs.showErrorAndFocus(this, nameField,
			    "Security Tag/Name " + nameString
				    + " cannot be empty.");
		    return;
		}

		// Tag values must parse as an int within 1..65533: "0" and "70000" fail the range check,
		// and "abc" fails parsing; both show an error and keep focus on the field.
		if (isTag) {
		    try {
			int tag = Integer.valueOf(nameString).intValue();
			if (tag < 1 || tag > 65533) {
			    MessageDialogs
				    .showErrorAndFocus(this, nameField,
					    "Security Tag/Name "
						    + nameString
						    + " must be a number between 1 to 65533.");
			    return;
			}
		    } catch (NumberFormatException e) {
			MessageDialogs
				.showErrorAndFocus(
					this,
					nameField,
					"Security Tag/Name "
						+ nameString
						+ " must be a number between 1 to 65533 when security type Tag is chosen.");
			return;
		    }
		    SecurityGroup newRow = new SecurityGroup(isTag, "", nameString);
		    addTag(newRow);
		} else {
		    // Names must be at most 32 characters after trimming and must pass
		    // SecurityGroup.isValidName.
		    if (nameLen > 32) {
			MessageDialogs.showErrorAndFocus(this, nameField,
				"Security Tag/Name " + nameString
					+ " cannot exceed 32 characters.");
			return;
		    }
		    if (!SecurityGroup.isValidName(nameString)) {
			MessageDialogs.showErrorAndFocus(this, nameField,
				"Security Tag/Name " + nameString
					+ " has invalid characters.");
			return;
		    }
		    SecurityGroup newRow = new SecurityGroup(isTag, nameString);
		    addTag(newRow);
		}
		refreshAvailable();
	    }
	}

	/**
	 * A nested row is replaced by the top-level row for the same object in existingPanel; if no
	 * such row exists, the object is already selected and its row on the right is selected
	 * instead.
	 */
	private void addGroupMember(ExpandableObjectRow row, int selectedRow) {
	    ExpandableObjectRow parent = (ExpandableObjectRow) row.getParent();
	    ExpandableObjectRow vmrow = null;
	    if (!parent.isLabelRow()) {
		vmrow = existingPanel.getTableModel()
			.findRow(row.object);
	    } else {
		vmrow = row;
	    }
	    if (vmrow != null) {
		
		// avoid nested loop
		SecurityObjectGroup vmrow_o = vmrow.object.isSecurityTag() ? (SecurityObjectGroup) vmrow.object
			: null;
		SecurityObjectGroup og = objectGroup;
		if (vmrow_o != null && og != null
			&& vmrow_o.hasMemberRecursive(og)) {
		    JOptionPane
			    .showMessageDialog(
				    SecurityObjGroupPanel.this,
				    "Add operation for " + vmrow_o.getName2()
					    + " failed.  Adding "
					    + vmrow_o.getName2()
					    + " would result in loop.",
				    "Error", JOptionPane.ERROR_MESSAGE);
		    return;
		}
		existingPanel.getTableModel().removeRow(vmrow);
		selectedModel.addRow(vmrow);
		// When a top-level row was moved, selection stays near the same place, e.g. with 5 rows
		// and row 4 selected, 4 rows remain, so row 3 is selected.
		if (parent.isLabelRow()) {
		    if (selectedRow >= existingPanel.getTable().getRowCount()) {
			selectedRow -= 1;
		    }
		    if (selectedRow >= 0) {
			existingPanel.getTable().changeSelection(selectedRow, 0,
				false, false);
		    }
		}
		selectedMembersTable.setSelectedRow(vmrow);
	    } else {
		vmrow = selectedModel.findRow(row.object);
		selectedMembersTable.setSelectedRow(vmrow);
	    }
	}

	/**
	 * Moves obj from existingPanel if it is there; otherwise it reuses the matching selected row
	 * or adds a new one, so an equal object is never listed twice at top level.
	 */
	private void addTag(SecurityGroup obj) {
	    ExpandableObjectRow vmrow = existingPanel.getTableModel().findRow(
		    obj);
	    if (vmrow != null) {
		int selectedRow = existingPanel.getTable().getSelectedRow();
		existingPanel.getTableModel().removeRow(vmrow);
		selectedModel.addRow(vmrow);
		if (selectedRow >= existingPanel.getTable().getRowCount()) {
		    selectedRow -= 1;
		}
		if (selectedRow >= 0) {
		    existingPanel.getTable().changeSelection(selectedRow, 0,
			    false, false);
		}

		selectedMembersTable.setSelectedRow(vmrow);

	    } else {
		vmrow = selectedModel.findRow(obj);
		if (vmrow == null) {
		    vmrow = new ExpandableObjectRow(obj);
		    selectedModel.addRow(vmrow);
		}
		selectedMembersTable.setSelectedRow(vmrow);
	    }
	}
    }

    /**
     * After removing, selects the row at the last removed index, clamped to the end, e.g. removing
     * rows 4 and 5 of 6 leaves 4 rows, so row 3 is selected.
     */
    class RemoveAction extends AbstractAction {
	public RemoveAction() {
	    super("<< Remove");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    int[] rows = selectedMembersTable.getSelectedRows();
	    ExpandableObjectRow[] copy = new ExpandableObjectRow[rows.length];
	    for (int i = 0; i < rows.length; i++) {
		ExpandableObjectRow innerRow = (ExpandableObjectRow) selectedMembersTable
			.getRowAt(rows[i]);
		copy[i] = innerRow;
	    }
	    for (int i = 0; i < rows.length; i++) {
		removeMember(copy[i], rows[i]);
	    }
	    int index = rows[rows.length - 1];
	    if (index >= selectedMembersTable.getRowCount()) {
		index = selectedMembersTable.getRowCount() - 1;
	    }
	    if (index >= 0) {
		selectedMembersTable.changeSelection(index, 0, false, false);
	    }

	    refreshAvailable();
	}

	/**
	 * Only top-level rows can be removed; a nested member gets an informational message. A removed
	 * row goes back under existingPanel's root at the index that root.indexOfChild returns for its
	 * object.
	 */
	public void removeMember(ExpandableObjectRow row, int selectedRow) {
		if (row.getParent() != selectedModel.getRoot()) {
			String groupName = RuleTableCellRenderer.displayName(((ExpandableObjectRow)row.getParent()).object, false);
			String memberName = RuleTableCellRenderer.displayName(row.object, false);
			String message = "A nested group member " + memberName
					+ " cannot be deleted.  To delete " + memberName
					+ " from group " + groupName
					+ ", open the Edit dialog for group " + groupName + ".";
			JOptionPane.showMessageDialog(SecurityObjGroupPanel.this,
					message, "Delete", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		selectedModel.removeRow(row);
		ExpandableObjectRow root = existingPanel.getTableModel()
				.getOrCreateRootRow();
		int addedRowIndex = root
				.indexOfChild(row.object);
		existingPanel.getTableModel().addRow(root, addedRowIndex, row);
		existingPanel.getTable().setSelectedRow(row);
    }
    }

    /**
     * Keeps one source active: focus on a section's controls selects its radio and clears
     * selections in the other tables, so updateButtons and performAdd read a single source.
     */
    class FocusHandler implements FocusListener {
	@Override
	public void focusGained(FocusEvent e) {
	    if (e.getSource() == existingPanel.getTable()
		    || e.getSource() == existingPanel.selectionHelper.filterField
		    || e.getSource() == existingPanel.addButton5
		    || e.getSource() == existingPanel.editButton
		    || e.getSource() == existingPanel.deleteButton
		    || e.getSource() == existingPanel.whereUsedButton) {
		objGroupsRadio.setSelected(true);
		existingGroupTable.clearSelection();
	    } else if (e.getSource() == existingGroupTable
		    || e.getSource() == groupTreePanel.textField) {
		existingGroupRadio.setSelected(true);
		existingPanel.getTable().clearSelection();
	    } else if (e.getSource() == nameField || e.getSource() == typeCombo) {
		newMemberRadio.setSelected(true);
		existingGroupTable.clearSelection();
		existingPanel.getTable().clearSelection();
	    }
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

    }

    /**
     * Tree model for the right-hand table: four columns, where column 0 holds the object itself
     * and uses the shared editor context, and the other columns are typed as String.
     */
    public class SelectedGroupModel extends
	    TreeTableModel<ExpandableObjectRow> {
	public String[] columnNames = { "Name", "Count", "Security Type", "Description" };
	public int[] columnWidths = { 120, 40, 40, 200 };

	@Override
	public int getColumnCount() {
	    return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
	    return columnNames[column];
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
	    return column == 0 ? SecurityGroupTreeTableModel.editorContext
		    : null;
	}

	@Override
	public Class<?> getColumnClass(int column) {
	    return column == 0 ? AbstractNetworkObject.class : String.class;
	}

	/**
	 * Builds one row for each direct member; a null group leaves the model empty.
	 */
	public void loadRows(SecurityObjectGroup group) {
	    List<ExpandableObjectRow> list = new ArrayList<ExpandableObjectRow>();
	    if (group != null) {
		AbstractNetworkObject[] memberList = group.getMembers();
		for (AbstractNetworkObject anobj : memberList) {
		    list.add(new ExpandableObjectRow(anobj));
		}
	    }
    	    this.setOriginalRows(list);
	}

	/**
	 * Linear scan of getOriginalRows by equals; returns null when there is no match.
	 */
	public ExpandableObjectRow findRow(AbstractNetworkObject obj) {
	    for (ExpandableObjectRow row : getOriginalRows()) {
		if (row.object.equals(obj)) {
		    return row;
		}
	    }
	    return null;
	}

    }
}
