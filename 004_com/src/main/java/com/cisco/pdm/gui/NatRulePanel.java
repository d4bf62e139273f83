/*
 * Shows the NAT rules of a FirewallConfig as grid rows, with one column each for interface,
 * address, maximum TCP and UDP connections, embryonic limit and sequence randomizing. It opens a
 * ConnectionSettingsPanel dialog to add, insert, paste or edit a rule's connection settings.
 * setRuleSet registers this panel as the config's change listener and reloads the rows; the
 * RuleChangeListener callbacks then keep the grid in step and enable the context's Apply button.
 * Buttons, popup menu items and grid actions all lead to showRuleEditor, editSelectedRule,
 * deleteRule or copyRule, and these paths end by notifying the main window's natListener. As a
 * CommandView, isValid turns pending changes into commands and sends them through the main
 * application.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.botnet.view.RuleDetailPanel;
import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AddressTranslation;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleChangeListener;
import com.cisco.pdm.pdmdata.RuleNode;
import com.cisco.pdm.pdmdata.RuleTypeFilter;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Vector;

import tea.set.SuperGrid;

/**
 * Lists the connection settings of the NAT rules in a grid.
 */
public class NatRulePanel extends RulePanelBase 
    implements RuleChangeListener, ActionListener, CommandView {


    protected SearchPanel tablePanel;
    public RuleDetailPanel detailPanel;
    public AppContext mainWindow ;
    

    /**
     * Owns the grid and the Add, Edit and Delete buttons; getGrid, the button getters and getView
     * all hand out parts of it.
     */
    public ConnectionLimitsPanel rulePanel;
    /**
     * connectionPanel and ruleEditor are created together on first use by showRuleEditor or
     * editSelectedRule, and are reused for every later dialog.
     */
    ConnectionLimitsPanel2 connectionPanel = null;
    ConnectionSettingsPanel ruleEditor = null;

    /**
     * itemListener is kept in a field because setRuleSet, onRuleRemoved and onLoad call it
     * directly, with a null event, to refresh button and menu states.
     */
    ItemStateListener itemListener;
    ButtonActionListener buttonListener;


    /**
     * Each column constant below takes the next counter value when the class initializes.
     * Declaration order therefore fixes columns 0 to 5, and the counter ends at 6, which initGrid
     * uses as the column count.
     */
    private static int columnCounter = 0;

    /** column holding the interface name */
    public static final int interfaceColumn = columnCounter++;

    /** column holding the address */
    public static final int addressColumn = columnCounter++;


    public static final int maxTcpColumn = columnCounter++;
    public static final int embryonicLimitColumn = columnCounter++;
    public static final int maxUdpColumn = columnCounter++;
    public static final int randomizeColumn = columnCounter++;


    private BasePanel2 context;

    public NatRulePanel(BasePanel2 context) {
        rulePanel = new ConnectionLimitsPanel();
        mainWindow = AppContext.getInstance();

        this.context = context;
        this.rowFilter = new RuleTypeFilter(4);

        // Add, Edit and Delete on the view all report to actionPerformed of this panel.
        rulePanel.addButton.addActionListener(this);
        rulePanel.editButton.addActionListener(this);
        rulePanel.deleteButton.addActionListener(this);

        // This needs rulePanel to exist already, since getGrid reads rulePanel.grid.
        initGrid();

    }


    private void initGrid() {
        SuperGrid grid = getGrid();

        grid.setColCount(columnCounter);
        grid.setHeaderRowCount(1);

        grid.setColHeader(interfaceColumn, "Interface");
        grid.setColHeader(addressColumn, "Address");

        grid.setColHeader(maxTcpColumn, "Maximum TCP\nConnections");
        grid.setColHeader(embryonicLimitColumn, "Embryonic\nLimit");
        grid.setColHeader(maxUdpColumn, "Maximum UDP\nConnections");
        grid.setColHeader(randomizeColumn, "Randomize\nSequence Number");

        // The headers contain line breaks, so the header row is given enough height for two lines
        // of text.
        grid.setMinRowHeight(grid.headerRow(0), 28);
        grid.setRowHeight(grid.headerRow(0), 32);

        grid.setGridMinRowHeight(25);
        grid.setGridRowCharHeight(2);

        // set column widths
        grid.setColWidth(interfaceColumn, 90);
        grid.setColWidth(addressColumn, 150);
       
        grid.setColWidth(maxTcpColumn, 88);
        grid.setColWidth(embryonicLimitColumn, 88);
        grid.setColWidth(maxUdpColumn, 88);        
        grid.setColWidth(randomizeColumn, 116);

        // The same listener object is passed to addMenuItems, so popup menu choices are dispatched
        // by ButtonActionListener.
        buttonListener = new ButtonActionListener();

        addMenuItems(buttonListener);
        grid.setRowMenu(popupMenu);
        grid.addItemListener(itemListener = new ItemStateListener());
        // Grid action events go to RowSelectListener, which selects the reported row and opens the
        // edit dialog.
        grid.addActionListener( new RowSelectListener());
    }


    public void setRuleSet(FirewallConfig ruleSet) {
        // The panel detaches from the previous config first, so that config stops calling back
        // into this panel.
        if (this.ruleSet != null) {
            this.ruleSet.removeChangeListener(this);
        }

        this.ruleSet = ruleSet;

        if (this.ruleSet != null) {
            this.ruleSet.addChangeListener(this);
            reloadRows();
        } else {
            // With no config, the grid is emptied instead of reloaded.
            getGrid().setRowCount(0);
        }

        // A null event refreshes button and menu states after the rows change.
        itemListener.itemStateChanged(null);
    }


    /** returns the table object rendering the data */
    public SuperGrid getGrid() {
        return rulePanel.grid;
    }


    /** returns the edit button */
    public Button getPrimaryButton() {
        return rulePanel.editButton;
    }


    /** returns the delete button */
    public Button getSecondaryButton() {
        return rulePanel.deleteButton;
    }


    protected void onRowRemoving(int row) {
    }


    protected void onItemInserted(Object item, int row) {
        // Each inserted item is cast to NATRule, so rows are expected to hold only NAT rules.
        renderRule( (NATRule) item, row);
    }


    // renders a NAT rule into the given grid row
    void renderRule(NATRule rule, int row) {
        NetworkObjectNode mpr = null;
        boolean allMatch = true;

        NetworkObjectNode selNetObj = rule.getNATObject();
        rulePanel.grid.setAlignment(row, interfaceColumn, 18 );
        rulePanel.grid.setObject(row, interfaceColumn, selNetObj.getOwner().getNameIf());

        rulePanel.grid.setAlignment(row, addressColumn, 18);
        String setName = selNetObj.getDisplayName();
        // The mask is appended after " / " unless there is no rule key or the key equals
        // SubnetMask.BROADCAST; in those cases only the display name shows.
        if (selNetObj.getRuleKey() != null && 
            !selNetObj.getRuleKey().equalsMask(SubnetMask.BROADCAST)) {
          setName += " / " + selNetObj.getRuleKey().toString();
        }

        // Static PAT rules get a second line with the original port and protocol. Protocol 6
        // prints tcp and any other value prints udp; for example, port 80 with protocol 6 gives
        // "Port: 80/tcp".
        if (rule.isStaticPAT()) {
          setName += "\n" + "Port: " + rule.getOrigPort() + "/" + 
            (rule.getPATProtocol() == 6 ? "tcp" : "udp");
        }

        rulePanel.grid.setObject(row, addressColumn, setName);


        AddressTranslation natDetail = rule.getNATOption();
        
        rulePanel.grid.setAlignment(row, maxTcpColumn, 18);
        // A limit of 0 or less shows as Unlimited; for example, 500 shows "500" and 0 shows
        // "Unlimited". The same rule applies to the UDP and embryonic columns.
        rulePanel.grid.setObject(row, maxTcpColumn, 
            natDetail.getMaxConns() > 0 ? String.valueOf(natDetail.getMaxConns()) : "Unlimited");

        rulePanel.grid.setAlignment(row, maxUdpColumn, 18);
        rulePanel.grid.setObject(row, maxUdpColumn,
            natDetail.getMaxUdpConns() > 0 ? 
            String.valueOf(natDetail.getMaxUdpConns()) : "Unlimited");

        rulePanel.grid.setAlignment(row, embryonicLimitColumn, 18);
        rulePanel.grid.setObject(row, embryonicLimitColumn, 
            natDetail.getEmbryonicLimit() > 0 ? 
            String.valueOf(natDetail.getEmbryonicLimit()) : "Unlimited");

        rulePanel.grid.setAlignment(row, randomizeColumn, 18);
        rulePanel.grid.setObject(row, randomizeColumn, natDetail.isRandomSeq() ? "Yes" : "No");
        rulePanel.grid.setColor( row, -99, UiConstants.windowColor );

        // The row height is fitted only after every cell is set, so the two-line address cells
        // fit.
        fitRowHeight( row );
    }


    public Vector buildRows() {
        Vector rows = new Vector();
        // allowNulls is false here, so rejected rules leave no gaps in the row list.
        collectRows(ruleSet, getContext2(), getRowFilter(), rows, false);
        return rows;
    }


    // get all the NAT rules in FirewallConfig that satisfy the filter criteria
    public void collectRows( FirewallConfig config, Interface context,
        RecordFilter filter, Vector rows, boolean allowNulls) {
        collectMatchingRules(config, context, filter, rows, allowNulls);
    }

    
    public static void collectMatchingRules( FirewallConfig fwConf, Interface iface,
        RecordFilter filter, Vector rows, boolean allowNulls) {
        // Rules are visited in config order. With allowNulls, each rejected rule becomes a null
        // entry, so every row index equals its rule index in mgmtConfig.
        for (int i=0; i<fwConf.mgmtConfig.getRuleCount(); i++) {
            NATRule itemRule = (NATRule )fwConf.mgmtConfig.getRule(i);

            if (filter.accepts( itemRule )) {
                rows.addElement( itemRule);
            } else if (allowNulls) {
                // placeholder for a rule the filter rejects
                rows.addElement(null);
            }
        }
    }


    public boolean isEditable() {
        Rule glbRule = DataHolder.getGlobalData();
        // This is true only when DataHolder's global data is a NATRule, for example after
        // copyRule.
        return (glbRule != null && (glbRule instanceof NATRule));
    }
    
   
    public boolean hasSelection() {
        return getSelectedRule() != null;
    }
    
    int matchesFilter(String pattern, String unused) {
      return 0;
    }

    void refreshGrid() {
        getSelectedRow2();

        SuperGrid grid = getGrid() ;

        // Auto repaint is off while every row is rendered again; the rows are then drawn by the
        // single repaint that follows.
        grid.setAutoRepaint(false);

        for ( int x = 0; x < getRows().size(); x++ ) {
            onItemInserted(getRows().elementAt( x ), x );
        }

        rulePanel.grid.repaint() ;

        rulePanel.grid.setAutoRepaint(true);
    }


    public void onRefresh() {
    }


    public void actionPerformed(ActionEvent e) {
        Object _source = e.getSource();
        // Add opens an empty editor, while Edit and Delete act on the selected rule.
        if (_source == rulePanel.addButton) {
            showRuleEditor( false, false, false);
        } else if (_source == rulePanel.editButton) {
            editSelectedRule();
        }  else if (_source == rulePanel.deleteButton ) {
            deleteRule(false);
        }
    }


    public RulePanelBase getOwnerPanel() {
      return this;
    }


    public void onRuleAdded(RuleNode ruleNode) {
      int index = insertRule(ruleNode.getRule(),
          ruleNode.getPrevious(), ruleNode.getNext());

      // insertRule returns a negative index when the rule was not placed in the grid, and Apply is
      // then left as it was.
      if (index >= 0) {
          getApplyButton().setEnabled(true);
      }
    }


    public void onRuleRemoved(RuleNode ruleNode) {
      int index = removeRule(ruleNode.getRule());
     
      if (index >= 0) {
          // This refreshes button states, because the removed row may have been the selected one.
          itemListener.itemStateChanged(null);
          getApplyButton().setEnabled(true);
      }
    }


    public void onRuleUpdated(RuleNode ruleNode) {
        focusRule(ruleNode.getRule());
    }


    public int focusRule(Rule sRule) {
      // Apply is enabled only when the base class found the rule in the grid.
      int index = super.focusRule(sRule);      
      if (index >= 0) {
        getApplyButton().setEnabled(true);
      }

      return index;
    }

    void showRuleEditor(boolean copied, boolean inserted, boolean before) {
        // For example, copied false with inserted and before true gives "Insert New Connection
        // Settings Before". Copied true with inserted false gives "Paste New Connection Settings "
        // with nothing after it.
        String dialogTitle = (copied ? "Paste" : ( inserted ? "Insert" : "Set") ) + 
            " New Connection Settings " + (inserted ? (before ? "Before" : "After") : "");


        if (ruleEditor == null) {
            connectionPanel = new ConnectionLimitsPanel2();
            ruleEditor = new ConnectionSettingsPanel(connectionPanel);
        }


        NATRule selectedRule = null;
        // Only the insert modes pass the selected rule to the editor; plain add and paste pass
        // null.
        if (inserted) {
          selectedRule = (NATRule )getSelectedRule();
        }

        ruleEditor.load(copied, selectedRule, false, before);


        // The wait cursor stays on while the modal dialog is open and is reset when the call
        // returns.
        mainWindow.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

        FrameDialog.showDefaultDialogNoParent(dialogTitle, 
            connectionPanel, 
            ruleEditor, "Properties/Advanced/connections_edit.htm");
        mainWindow.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        mainWindow.configView.natListener.itemStateChanged(null);
    }



    void editSelectedRule() {
        String dialogTitle = "Edit Connection Settings";

        Object selectedPanel = null;
        NATRule selectedRule = (NATRule )getSelectedRule();

        if(selectedRule == null) {
          return;
        }

        if (ruleEditor == null) {
            connectionPanel = new ConnectionLimitsPanel2();
            ruleEditor = new ConnectionSettingsPanel(connectionPanel);
        }

        ruleEditor.load(false, selectedRule, true, false);

        mainWindow.setCursor(Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        // focusRule, which also enables Apply, runs only when the dialog closed with OK and the
        // editor reports that it applied the change.
        if(FrameDialog.showDefaultDialogNoParent(dialogTitle,
            connectionPanel,  
            ruleEditor, "Properties/Advanced/connections_edit.htm") == FrameDialog.RESULT_OK &&
            ruleEditor.getApplied())
        {
          focusRule(selectedRule);
        }
        mainWindow.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        mainWindow.configView.natListener.itemStateChanged(null);
    }



    void deleteRule(boolean cutStatus) {
      NATRule selectedRule = (NATRule )getSelectedRule();
      
      // Everything the delete needs is read from the rule before the rule is removed from the
      // config.
      AddressTranslation addrTrans = selectedRule.getNATOption();
      NetworkObjectNode secureMask = addrTrans.getEnvironment();
      Interface owner =  secureMask.getOwner();
      Interface selectedIf = addrTrans.getLocalInterface();

      // For a cut, the rule is copied first, while it is still the selected rule.
      if (cutStatus) {
          copyRule();
      }

      ruleSet.mgmtConfig.removeRule(selectedRule);

      // This removes the translation that matches the local interface, PAT protocol and original
      // port. If the network object then reports pending, it is also detached from its parent.
      secureMask.removeTranslation(selectedIf, 
          selectedRule.getPATProtocol(), selectedRule.getOrigPort());

      if (secureMask.isPending()) {
        secureMask.removeFromParent();
      }

      if (selectedRule.isOutbound()) {      
        // Outbound rules also update the owner interface's ARP holder, using the root node of the
        // local interface's route holder.
        owner.getArpConfigHolder().updateFirstRule(secureMask, selectedIf.routeHolder.getRootNode());
      }

      // Update rules for Address
      Vector conflictedRules = new Vector();
      // The two branches differ only in the first address: a cut passes the source address twice,
      // and a plain delete passes the translated address. Both pass true as the last argument.
      if(cutStatus)
      {
        FirewallUtils.updateRulesForAddress(selectedIf, secureMask.getSourceAddress(), secureMask.getSourceAddress(), 
            secureMask.getRuleKey(), conflictedRules, cutStatus);
      }
      else
      {
        FirewallUtils.updateRulesForAddress(selectedIf, addrTrans.getAddress(), secureMask.getSourceAddress(),
            secureMask.getRuleKey(), conflictedRules, true);
      }
      conflictedRules.removeAllElements();
      conflictedRules = null;

      mainWindow.configView.natListener.itemStateChanged(null);
    }


    void copyRule() {
        // The clone, not the grid's own rule, is stored in DataHolder, and onLoad then refreshes
        // button and menu states.
        DataHolder.setGlobalData((Rule) getSelectedRule().clone());
        onLoad();
    }

    void onLoad() {
        itemListener.itemStateChanged(null);
    }



    // ===========================================================================

    public GuiContext getContext() {
        return this.context;
    }


    public void prepare() {
    }



    public void onEnter() {
    }


    public void onCancel() {
      // This passes isDirty, which always returns false in this class.
      AppContext.getMainInstance().switchToFirewallMode(isDirty());
      prepare();
    }

    
    public boolean isValid() {
        // isBusy always returns true, so the result comes down to canFinish, and prepare runs only
        // when canFinish succeeds.
        if (isBusy()) {
            if (canFinish()) {
                prepare();
                return true;
            }
        }

        return false;
    }


    public boolean isBusy() {
        return true;
    }


    public boolean canFinish() {
        Vector commands = new Vector();
        // saveChanges fills commands from the config. An empty list shows a message and counts as
        // success; otherwise the main application's apply result decides.
        HostNetworkPanelController.saveChanges(ruleSet, commands);
        if (commands.size() > 0) {
           return AppContext.getMainInstance().applyFirewallCommands(commands, isDirty());
        } else {
            PromptDialog.displayMessage( AppContext.instance, "No changes were made.", 0 );
            return true;
        }
    }

    
    public boolean canGoBack() {
        return true;
    }


    public void reset() {
    }


    public Button getApplyButton() {
        return getContext().getApplyButton();
    }


    public Button getCancelButton() {
        return getContext().getCancelButton();
    }


    public boolean isDirty() {
        return false;
    }

    
    public Panel getView() {
      return this.rulePanel;
    }


    class RowSelectListener implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        // When the event carries a row object, that row is selected first; in every case the
        // selected rule is then edited.
        if (e instanceof tea.set.ActionObjectEvent)
        {
          tea.set.ActionObjectEvent aoe = (tea.set.ActionObjectEvent )e;
          Integer rowPos = (Integer )aoe.getObject();
          rulePanel.grid.selectRow(rowPos.intValue());
        }
        editSelectedRule();
      }
    }


    protected class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object _source = e.getSource();

            // Action-object events that come from menu items are dropped before dispatch.
            if ((e instanceof tea.set.ActionObjectEvent) && (e.getSource() instanceof MenuItem)) {
                return;
            }

            // Cut is a delete that copies first. The paste items open the editor with copied set,
            // and the before and after items set the editor's before flag.
            if (_source == addItem) {
                showRuleEditor(false, false, false);
            } else if (_source == insertBeforeItem) {
                showRuleEditor(false, true, true);
            } else if (_source == insertAfterItem) {
                showRuleEditor(false, true, false);
            } else if (_source == editItem) {
                editSelectedRule();
            } else if (_source == deleteItem) {
                deleteRule(false);
            } else if (_source == cutItem) {
                deleteRule(true);
            }
            else if (_source == copyItem) {
                copyRule();
            } else if (_source == pasteItem) {
                showRuleEditor(true, false, false);
            } else if (_source == pasteBeforeItem) {
                showRuleEditor(true, true, true);
            } else if (_source == pasteAfterItem) {
                showRuleEditor(true, true, false);
            }
        }
    }


    protected class ItemStateListener extends ButtonStateListener {
      protected ItemStateListener() {
        super();
      }

      public void itemStateChanged(ItemEvent e) {
            // The base button-state update runs first, and then the same event, which may be null,
            // goes to the main window's natListener.
            super.itemStateChanged(e);
            mainWindow.configView.natListener.itemStateChanged(e);
      }
    }
}
