/*
 * Lets the user choose and order the parts of the command-line prompt by moving names between an
 * available list and a selected list. onOpen loads both lists from the FailoverPromptConfig of the
 * context's system config or of the current device, depending on contextMode, and onUpdate writes
 * them back lower-cased. Each move or reorder refreshes the button states and rebuilds a preview
 * that puts in hostname and domain and, for priority and slot, parses output of commands run
 * through the config helper.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.config.FailoverPromptConfig;
import com.cisco.pdm.pdmdata.config.SystemSettings;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PromptOrderPanel
  extends PanelController
  implements ItemListener, ActionListener, ListSelectionListener
{
  /**
   * Built in the constructor before setupListeners, which wires and configures its components.
   */
  private CliPromptPanel form = null;
  /**
   * When true, settings and names come from the context's system config and the system preview is
   * filled too; otherwise they come from the current device.
   */
  private boolean contextMode = false;
    
  public PromptOrderPanel(TabPage _panelCtl, ManagerApplet ctx, boolean _contextMode)
  {
    super(_panelCtl, ctx);
    form = new CliPromptPanel();  
    contextMode = _contextMode;
    setStandalone(_contextMode);
    setupListeners();
  }
  
  @Override
  public Container createContent() 
  {
    return form;
  }
  
  @Override
  public void onOpen() 
  {
	FailoverPromptConfig chh = null;
    if (contextMode)
    {
      chh = getContext().getSystemConfig().getExtraSettings().getFailoverPromptConfig();
    }
    else
      chh = MainFrameController.currentDevice().getExtraSettings().getFailoverPromptConfig();
    Vector available = chh.getAvailableKeys();
    Vector selected = chh.getPrompts();

    // The rows are set before the button states and preview are computed, since both read these
    // lists.
    form.systemList.getSortableModel().setRows(available);
    form.contextList.getSortableModel().setRows(selected);
    
    updateAddRemoveState();
    updatePrefixText();
  }
  
  @Override
  public void onUpdate() 
  {
	FailoverPromptConfig chh = null;
	if (contextMode)
	{
	  chh = getContext().getSystemConfig().getExtraSettings().getFailoverPromptConfig();
	}
	else
	  chh = MainFrameController.currentDevice().getExtraSettings().getFailoverPromptConfig();
	// Rows are read back in display order, so the order set with the move buttons is what is
	// saved, each name lower-cased first.
	Vector available = new Vector(form.systemList.getRowCount());
	for (int i = 0; i < form.systemList.getRowCount(); i++)
	{
	  String s = (String)form.systemList.getSortableModel().getValue(i);
	  available.addElement(s.toLowerCase());
	}

	// The available list is assigned to the field directly, while the selected list goes through
	// setPrompts.
	chh.availableKeys = available;
	  
	Vector selected = new Vector(form.contextList.getRowCount());
	for (int i = 0; i < form.contextList.getRowCount(); i++)
	{
	  String s = (String)form.contextList.getSortableModel().getValue(i);
	  selected.addElement(s.toLowerCase());
	}

	chh.setPrompts(selected);
  }

  @Override
  public boolean isValid() 
  {
    return true;
  }
  
  protected void setupListeners()
  {
    form.systemList.addActionListener(this);
    form.contextList.addActionListener(this);
    form.systemList.getSelectionModel().addListSelectionListener(this);
    form.contextList.getSelectionModel().addListSelectionListener(this);
    form.addButton.addActionListener(this);
    form.deleteButton.addActionListener(this);
    form.moveUpButton.addActionListener(this);
    form.moveDownButton.addActionListener(this);
    
    form.systemList.setModel(new StringTableModel("Available Prompts"));
    form.contextList.setModel(new StringTableModel("Selected Prompts"));
    // Sorting is off on both tables: the selected list's row order is the prompt order, and
    // moveToAvailable keeps the available list in order by itself.
    form.systemList.setSortingEnabled(false);
    form.contextList.setSortingEnabled(false);
    // The preview and list labels show only on devices where isPhaseTwo is true.
    if (MainFrameController.currentDevice().isPhaseTwo() == true) {
      form.contextLabel.setVisible(true);
      form.systemPreviewLabel.setVisible(true);
      form.systemPreview.setVisible(true);
      form.systemLabel.setVisible(true);
    } else {
      form.contextLabel.setVisible(false);
      form.systemPreviewLabel.setVisible(false);
      form.systemPreview.setVisible(false);
      form.systemLabel.setVisible(false);
    }   
  }
  
  @Override
  public void itemStateChanged(ItemEvent event) 
  {
    getApplyButton().setEnabled(true);
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e) 
  {
    updateAddRemoveState();
  }
  
  @Override
  public void actionPerformed(ActionEvent e) 
  {
    Object source = e.getSource();
    
    // Besides the buttons, an action event from either table moves that table's selected row
    // across.
    if (source == form.addButton ||
        source == form.systemList)
      moveToSelected();
    else if (source == form.deleteButton ||
             source == form.contextList)
      moveToAvailable();
    else if (source == form.moveUpButton)
    {
      // Swaps the selected row with the one above; updateUpDownState keeps this button disabled on
      // the first row, so idx - 1 stays in range.
      EnhancedTable table = form.contextList;
      int idx = form.contextList.getSelectedRow();
      table.getSortableModel().swapRows(idx, idx - 1);
      table.scrollToRow(idx - 1);
      updateUpDownState();
      updatePrefixText();
    }
    else if (source == form.moveDownButton)
    {
      EnhancedTable table = form.contextList;
      int idx = table.getSelectedRow();
      table.getSortableModel().swapRows(idx, idx + 1);
      table.scrollToRow(idx + 1);
      updateUpDownState();
      updatePrefixText();
    }
    
    // Every action, including one from a source not matched above, enables the apply button.
    getApplyButton().setEnabled(true);
  }
  
  /**
   * Expects a selected row in the available list, which is the only time addButton is enabled, and
   * moves it to the end of the selected list.
   */
  protected void moveToSelected()
  {
    EnhancedTable fromTable = form.systemList;
    EnhancedTable toTable = form.contextList;
    int selRow = fromTable.getSelectedRow();
    Object EventLog = fromTable.getSortableModel().getValue(selRow);
    fromTable.getSortableModel().removeRowAt(selRow);
    int tableSize = fromTable.getRowCount();
    // Keeps the view near the removed row: removing row 4 of 5 leaves 4 rows, which equals selRow,
    // so it scrolls to the new last row 3.
    if (tableSize > 0)
    {
      if (tableSize == selRow)
      {
        fromTable.scrollToRow(selRow-1);
      }
      else
      {
        fromTable.scrollToRow(selRow);
      }
    }
    // Add to the end of the selected table
    int contextSize = toTable.getRowCount();
    // Inserted at an index equal to the current count, so it lands last.
    toTable.getSortableModel().insertRowAt(contextSize, EventLog);
    toTable.scrollToRow(contextSize);
    
    updateAddRemoveState();
    updatePrefixText();
  }
  
  /**
   * Builds the preview from the selected list in order, each piece followed by a slash that is
   * trimmed at the end. hostname, domain, state, priority and slot feed both previews, context
   * only the context preview, and any other name adds nothing.
   */
  protected void updatePrefixText()
  {
    // Iterate over all items in contextModel and append the appropriate data
    String contextPreviewString = "";
    String systemPreviewString = "";
    String statePieceString = "";
    String priPieceString = "";
    String slotString = "";
    String slotPieceString = "";
    String dataParsed = "";
    
    String hostnameString = "";
    String domainString = "";
    int maxRows = form.contextList.getRowCount();
    
    // In contextMode hostname and domain come from the context's system config, otherwise from the
    // current device's settings.
    SystemSettings sysSett = null;
    if (contextMode == true)
    {
    	SystemConfig cfg = getContext().getSystemConfig();
    	hostnameString = cfg.getHostname();
    	domainString = cfg.getDomainName();
    }
    else
    {
    	sysSett = MainFrameController.currentDevice().getExtraSettings();
    	hostnameString = sysSett.getHostname();
    	domainString = sysSett.getDomainName();
    }
    
    for (int i=0; i < maxRows; i++)
    {
      String currString = (String)form.contextList.getSortableModel().getValue(i);
      if (currString != null)
      {
        if (currString.equals("hostname"))
        {
          contextPreviewString += hostnameString + "/";
          systemPreviewString += hostnameString + "/";
        }
        else if (currString.equals("domain"))
        {
          contextPreviewString += domainString + "/";
          systemPreviewString += domainString + "/";
        }
        else if (currString.equals("context"))
        {
          contextPreviewString += "<context>" + "/";
        }
        else if (currString.equals("state"))
        {
          contextPreviewString += "<failover state>" + "/";
          systemPreviewString += "<failover state>" + "/";
        }
        else if (currString.equals("priority"))
        {
          // Runs the command on each refresh that includes priority; if it throws, dataParsed
          // keeps what it held earlier in this call, initially empty.
          String methodName = "sh failover";
          try{
        	  dataParsed = MainFrameController.getConfigHelper().handle(methodName);   
          }
          catch (Exception e)
          {
        	  e.printStackTrace();
          }
          StringTokenizer lines = new StringTokenizer(dataParsed, "\n");
          String line = lines.hasMoreTokens() ? lines.nextToken() : "";
          // If the first line starts with Failover, the third whitespace field of the second line
          // decides the piece: for a line of the form a b Secondary it is sec, any other third
          // field gives pri; otherwise nothing is added.
          if (line.startsWith("Failover"))
          {
            line = lines.nextToken();
            StringTokenizer fields = new StringTokenizer(line);
            int index = 0;
            while (index <= 2)
            {
              line = fields.nextToken();
              index++;
              priPieceString = line;
            }
            if (priPieceString.equals("Secondary"))
            {
              priPieceString = "sec";
            }
            else
            {
              priPieceString = "pri";
            }
            contextPreviewString += priPieceString + "/";
            systemPreviewString += priPieceString + "/";
          }
        }
        else if (currString.equals("slot"))
        {
          String methodName = "show interface ip brief | grep EOBC";
          try{
        	  dataParsed = MainFrameController.getConfigHelper().handle(methodName);
          }
          catch (Exception e)
          {
        	  e.printStackTrace();
          }
          // Split on whitespace rather than lines: the first token must start with EOBC, and the
          // next token is split on dots keeping its fourth part.
          StringTokenizer lines = new StringTokenizer(dataParsed);
          String line = lines.hasMoreTokens() ? lines.nextToken() : "";
          if (line.startsWith("EOBC"))
          {
            line = lines.nextToken();
            StringTokenizer fields = new StringTokenizer(line, ".");
            int index = 0;
            while (index <= 3)
            {
              line = fields.nextToken();
              index++;
              slotString = line;
            }
            if (slotString.length() == 3)
            {
              slotPieceString = slotString.substring(0, 2);
            }
            else
            {
              slotPieceString = slotString.substring(0, 1);
            }
          }
          // Added even when no EOBC token was found, in which case the piece is empty or repeats
          // an earlier slot entry from this call.
          contextPreviewString += slotPieceString + "/";
          systemPreviewString += slotPieceString + "/";
        }
      } 
      else // No more entries, stop
        i = maxRows;
    }
    // Strip trailing /
    int length = contextPreviewString.length();
    if (length > 0)
    {
      contextPreviewString = contextPreviewString.substring(0, length-1);
    }
    form.contextPreview.setText(contextPreviewString);
    // The system preview is only updated in contextMode.
    if (contextMode == true)
    {
      length = systemPreviewString.length();
      if (length > 0)
      {
        systemPreviewString = systemPreviewString.substring(0, length-1);
      }
      form.systemPreview.setText(systemPreviewString);
    }
  }
  
  /**
   * Moves the selected row of the selected list back into the available list before the first
   * entry that does not sort before it by String.compareTo, so moving priority into context,
   * hostname, state inserts at index 2.
   */
  protected void moveToAvailable()
  {
    EnhancedTable fromTable = form.systemList;
    EnhancedTable toTable = form.contextList;
    
    int selRow = toTable.getSelectedRow();
    String eventName = (String)toTable.getSortableModel().getValue(selRow);
    toTable.getSortableModel().removeRowAt(selRow);
    int tableSize = toTable.getRowCount();
    if (tableSize > 0)
    {
      if (tableSize == selRow)
      {
        toTable.scrollToRow(selRow-1);
      }
      else
      {
        toTable.scrollToRow(selRow);
      }
    }
    // Now move to proper place
    int rowCount = 0;
    while ((rowCount < fromTable.getRowCount()) && 
           (eventName.compareTo((String)fromTable.getSortableModel().getValue(rowCount)) > 0))
    {
      rowCount++;
    }
    fromTable.getSortableModel().insertRowAt(rowCount, eventName);
    fromTable.scrollToRow(rowCount);
    
    updateAddRemoveState();
    updatePrefixText();
  }
  
  /**
   * Add and delete are enabled only while their source table has a selected row.
   */
  protected void updateAddRemoveState()
  {
    form.addButton.setEnabled(form.systemList.getSelectedRow() > -1);
    form.deleteButton.setEnabled(form.contextList.getSelectedRow() > -1);
    updateUpDownState();
  }
  
  /**
   * Up is enabled off the first row and down off the last: with 3 rows and row 2 selected, up is
   * on and down is off, since 3 < 3 fails.
   */
  protected void updateUpDownState()
  {
    int selRow = form.contextList.getSelectedRow();
    if (form.contextList.getRowCount() == 0 || selRow == -1)
    {
      form.moveUpButton.setEnabled(false);
      form.moveDownButton.setEnabled(false);
    }
    else
    {
      form.moveUpButton.setEnabled(selRow > 0);
      form.moveDownButton.setEnabled(selRow+1 < form.contextList.getRowCount());
    }
  }
}
