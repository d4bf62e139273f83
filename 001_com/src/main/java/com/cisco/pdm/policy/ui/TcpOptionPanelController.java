/*
 * Drives the TCP options editor tab: it owns a TcpOptionsPanel view and acts as a Panel inside a
 * TabbedPanel owner. activate2 loads the owner's edited TcpMap into the range table and radio
 * groups. canDeactivate checks the max MSS value, and deactivate writes the view back into the
 * owner's edited TcpMap, replacing every range. The Add and Delete buttons reach addRange and
 * removeSelectedRange through actionPerformed. addRange accepts a range only if it is inside the
 * allowed segments and overlaps no existing row. The table model gives ports back as strings, so
 * saving and overlap checks parse them back to ints.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.pdmdata.gateway.TcpOptionsRange;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public
class TcpOptionPanelController implements ActionListener, Panel, ItemListener
{
  private final TcpOptionsPanel view;
  private final TabbedPanel     owner;
  /**
   * Set by loadEntry and again by saveEntry, which fetches the owner's edited value itself rather
   * than reading this field.
   */
  private TcpMap  currentEntry  = null;
  
  /**
   * Indexes passed to getRowModel().getValueAt; they must match the COL_ constants of the model
   * built in initTable.
   */
  public final static
  int LOWER_COLUMN  = 0;
  public final static
  int UPPER_COLUMN  = 1;
  public final static
  int ACTION_COLUMN = 2;
  
  
  public TcpOptionPanelController(final TabbedPanel owner)
  {
    this.owner  = owner;
    this.view   = new TcpOptionsPanel();
    this.view.addButton.addActionListener( this );
    this.view.deleteButton.addActionListener( this );
    // The specify-max-MSS checkbox drives itemStateChanged, which enables or disables the max MSS
    // field.
    this.view.specifyMaxMss.addItemListener(this);
  
    initTable();
  }
  
  private
  void     initTable()
  {
    // Ports are returned as strings because saveEntry and addRange cast cells to String and parse
    // them.
    final VectorTableModel t = new VectorTableModel<TcpOptionsRange>() 
    {
      public static final int COL_LOWER  = 0;
      public static final int COL_UPPER  = 1;
      public static final int COL_ACTION = 2;
    
      @Override
      public Object getValueAt( final int row, final int col )
      {
        final TcpOptionsRange r  = getRow2(row);
      
        switch( col )
        {
            case COL_LOWER  :
                return((r.getStartPort() + ""));
            case COL_UPPER  :
                return((r.getEndPort() + ""));
            case COL_ACTION :
                // The options value is returned unconverted; saveEntry casts it to String.
                return( r.getOptions() );
            default  :      
                break;         
        }
        return ("");
      }
    };
    // Header order must match COL_LOWER, COL_UPPER and COL_ACTION.
    t.setColumnNames("Lower", "Upper", "Action");
    this.view.rangeTable.setModel(t);
  }
  
  private
  void     loadEntry(final Object o)
  {
    this.currentEntry = (TcpMap)o;
    // Rows come from the map's elements; the entry fields are cleared and the action combo reset
    // to its first item so no earlier input carries over.
    this.view.rangeTable.getRowModel().loadRows(this.currentEntry.elements());
    this.view.rangeStartField.setText( "" );
    this.view.rangeEndField.setText( "" );
    this.view.actionCombo.setSelectedIndex( 0 );
   
    // Here are all the other properties
    String value = this.currentEntry.getSelectiveAck();
    
    // ALLOW and ALLOW_MULTIPLE select their own buttons; any other value selects clear-and-allow.
    if (value == TcpMap.ALLOW)
      this.view.sackAllow.setSelected(true);
    else if (value == TcpMap.ALLOW_MULTIPLE)
      this.view.sackAllowMultiple.setSelected(true);
    else
      this.view.sackClearAllow.setSelected(true);
    
    value = this.currentEntry.getTimestamp();
    
    if (value == TcpMap.ALLOW)
      this.view.timestampAllow.setSelected(true);
    else if (value == TcpMap.ALLOW_MULTIPLE)
      this.view.timestampAllowMultiple.setSelected(true);
    else
      this.view.timestampClearAllow.setSelected(true);
    
    value = this.currentEntry.getWindowScale();
    
    if (value == TcpMap.ALLOW)
      this.view.scaleAllow.setSelected(true);
    else if (value == TcpMap.ALLOW_MULTIPLE)
      this.view.scaleAllowMultiple.setSelected(true);
    else
      this.view.scaleClearAllow.setSelected(true);
  
    value = this.currentEntry.getMss();
    // specifyMaxMss is checked on every load, whatever the stored MSS value is.
    this.view.specifyMaxMss.setSelected(true);
    // allow
    if (value == TcpMap.ALLOW)
      this.view.mssAllow.setSelected(true);
	// allow multiple
    else if (value == TcpMap.ALLOW_MULTIPLE)
      this.view.mssAllowMultiple.setSelected(true);
	// clear and allow
    else if (value == TcpMap.CLEAR)
      this.view.mssClearAllow.setSelected(true);
	// it's just a number
    else
    {
      // Get rid of the 'maximum' word
      final String  max  = value.replaceAll("maximum ", "");
      // A stored value such as "maximum 1380" shows as "1380"; saveEntry puts the "maximum "
      // prefix back while the checkbox stays checked.
      this.view.maxMssField.setText(max);
    }
    
    value = this.currentEntry.getMd5();
    
    // DROP clears the MD5 checkbox; every other value checks it and picks a button by the same
    // rule as the other options.
    if (value == TcpMap.DROP)
      this.view.md5Check.setSelected(false);
    else
      {
        this.view.md5Check.setSelected(true);
        // allow
        if (value == TcpMap.ALLOW)
          this.view.md5Allow.setSelected(true);
	    // allow multiple
        else if (value == TcpMap.ALLOW_MULTIPLE)
          this.view.md5AllowMultiple.setSelected(true);
    	// clear and allow
        else
          this.view.md5ClearAllow.setSelected(true);
      }
    // Loading replaces the rows, so the delete button state is recomputed.
    updateRemoveButton();
  }
  
  /**
   * Returns false only when max MSS is being specified and the field is outside 64–65535, which
   * makes canDeactivate keep the tab active.
   */
  private
  boolean   validateInput()
  {
    //  Validate the Max MSS if we are specifying it.
    if (this.view.specifyMaxMss.isSelected())
      if(!MessageDialogs.validateRange(this.view, this.view.maxMssField, 64, 65535))
        return(false);
      return(true);
  }
  
  private
  void     saveEntry()
  {
    // Clears the map's ranges and re-adds every table row, so the table order becomes the stored
    // range order.
    this.currentEntry  = (TcpMap)this.owner.getEditedValue();
    this.currentEntry.clearEntries(); 
    // Here we are going to save the table data.
    final int      rowCount = this.view.rangeTable.getRowCount();
    
    for (int i=0; i<rowCount; i++)
      {
        final String lower  =(String) this.view.rangeTable.getRowModel().getValueAt(i, LOWER_COLUMN);
        final String upper  =(String) this.view.rangeTable.getRowModel().getValueAt(i, UPPER_COLUMN);
        final String action =(String) this.view.rangeTable.getRowModel().getValueAt(i, ACTION_COLUMN);
        // Parses the strings produced by the table model, for example "9" and "18", back into
        // ints.
        this.currentEntry.addRange(Integer.parseInt(lower), Integer.parseInt(upper), action);
      }
    //  Save the other properties
    this.currentEntry.setSelectiveAck(selectedValue(this.view.sackAllow, this.view.sackAllowMultiple));
    this.currentEntry.setWindowScale(selectedValue(this.view.scaleAllow, this.view.scaleAllowMultiple));
    this.currentEntry.setTimestamp(selectedValue(this.view.timestampAllow,this.view.timestampAllowMultiple));
    
    // With specifyMaxMss checked, field text "1380" is stored as "maximum 1380"; otherwise the MSS
    // radio choice is stored.
    if (this.view.specifyMaxMss.isSelected())
      this.currentEntry.setMss("maximum " + this.view.maxMssField.getText());
    else
      this.currentEntry.setMss(selectedValue(this.view.mssAllow,this.view.mssAllowMultiple));
    
    // An unchecked MD5 box stores DROP whatever the MD5 buttons show.
    if (!this.view.md5Check.isSelected())
      this.currentEntry.setMd5(TcpMap.DROP);
    else
      this.currentEntry.setMd5(selectedValue(this.view.md5Allow, this.view.md5AllowMultiple));
  }
  /**
   * First button gives ALLOW, second gives ALLOW_MULTIPLE, and neither gives CLEAR, so the
   * clear-and-allow button itself is never read.
   */
  private
  String   selectedValue(final JRadioButton firstVal, final JRadioButton secondVal)
  {
    final String returnVal;
  	if (firstVal.isSelected())
  	   returnVal= TcpMap.ALLOW;
  	else
  	 if (secondVal.isSelected())
  	   returnVal= TcpMap.ALLOW_MULTIPLE;
  	 else
  	   returnVal= TcpMap.CLEAR;
  	return returnVal;
  }  

  private void updateRemoveButton()
  {
    final int deleteRangeIndex  = this.view.rangeTable.getSelectedRow();
    // getSelectedRow gives -1 when nothing is selected, which disables delete.
    this.view.deleteButton.setEnabled( deleteRangeIndex != -1 );
  }
  
  @Override
public void activate2()
  {
    loadEntry(this.owner.getEditedValue());
  }

  @Override
  public void deactivate()
  {
    // Saving the local copy back into list.
    saveEntry();
  }

  @Override
  public boolean canActivate()
  {
    return(true);
  }

  @Override
  public boolean canDeactivate()
  {
    // Leaving the tab is allowed only when validateInput passes.
    return(validateInput());
  }

  @Override
  public String getHelpTopic()
  {
    return(null);
  }

  @Override
  public Component getComponent()
  {
    return(this.view);
  }

  @Override
  public Searchable2[] getSubItems()
  {
    return(null);
  }

  @Override
  public ManagerApplet getContext()
  {
    return(this.owner.getContext2());
  }

  
  /**
   * Returns false when either field is empty or not a whole number; for example, 9–18 passes, 7–9
   * fails because it spans the excluded 8, and 18–20 fails because it spans 19.
   */
  public boolean isRangeValid()
  {
    boolean     retVal        = true;
    //  Get the values out of the fields and make sure they're
    //  int's...
    int lowerPort;
    int upperPort;
    
    try
      {
        lowerPort  = Integer.parseInt(this.view.rangeStartField.getText());
        upperPort  = Integer.parseInt(this.view.rangeEndField.getText());
      }
    catch( final java.lang.NumberFormatException nfe )
      {
        return(false);
      }
    
    // valid ranges are 6-7, 9-18 and 20-255, with lower <= upper
    if ((lowerPort > upperPort) || 
        (lowerPort < 6) || (upperPort < 6) || 
        (lowerPort == 8) || (upperPort == 8) ||  
        (lowerPort > 255) || (upperPort > 255) ||
        ((lowerPort <= 7) && (upperPort >= 9)) || 
        (lowerPort == 19) || (upperPort == 19) ||
        ((lowerPort <= 18) && (upperPort >= 20)))
      {
        retVal = false;
      }
    
    return(retVal);
  }
  
  
  private void addRange()
  {
    if (true == isRangeValid())
      {
        int                 conflictLow= 0, conflictUp= 0;
        boolean             conflict= false;
        final String        lower      = this.view.rangeStartField.getText();
        final String        upper      = this.view.rangeEndField.getText();
        final int           low        = Integer.parseInt(lower);
        final int           high       = Integer.parseInt(upper);
        final String        action     = (String)this.view.actionCombo.getSelectedItem();
        final int           rowCount   = this.view.rangeTable.getRowCount();
        int i;
        // Conflict means the new low or the new high lies inside an existing row, or the new range
        // encloses one; for example, a new 9–18 against an existing 10–12 encloses it.
        for (i=0; i<rowCount; i++)
          {
            final String lowVal  =(String) this.view.rangeTable.getRowModel().getValueAt(i, LOWER_COLUMN);
            final String upVal =(String) this.view.rangeTable.getRowModel().getValueAt(i, UPPER_COLUMN);
            final int cLow  = Integer.parseInt(lowVal);
            final int cHigh = Integer.parseInt(upVal);
            
            if ((low >= cLow && low <= cHigh) ||
                (high >= cLow && high <=cHigh) ||
                (low < cLow && high > cHigh)
                )

            {
                conflict=true;
                conflictLow=cLow;
                conflictUp=cHigh;
                break;
            }
          }
        
        if (conflict)
         {
          // Thanks to the break, i still indexes the conflicting row, which is selected before the
          // message is shown.
          this.view.rangeTable.selectRow(i);
          final String errString= "New TCP option range overlap with the existing range "+
          conflictLow+ "-"+ conflictUp + "." +
          			"\n Please use a different range value or delete current " +
         			"overlapping ranges and try add.";
          StandardDialog2.showMessage(this.view,errString,2);
          return;
         }
        final TcpOptionsRange newRow = new TcpOptionsRange(low, high, action );
        // Without a conflict the loop has run to the end, so i equals rowCount and the new row is
        // appended last and selected.
        this.view.rangeTable.getRowModel().insertAt(i, newRow);
        this.view.rangeTable.selectRow(i);
        
        // The port fields are cleared, but the action choice is kept for the next range.
        this.view.rangeStartField.setText( "" );
        this.view.rangeEndField.setText( "" );
        updateRemoveButton();
      }
    else
      {
        StandardDialog2.showMessage(this.view,"Valid TCP option range is <6-7, 9-18, 20-255>.\n"
                                    +"Also, the lower bound should be less than or equal to the upper bound.",2);
      }
    
  }
  
  
  private void removeSelectedRange()
  {
    // -1 tells removeRange to use the selected row.
    removeRange(-1);
  }
  
  private void removeRange(final int index )
  {
    // With index -1 the selected row is used; any other argument removes the last row.
    int deleteRangeIndex = this.view.rangeTable.getRowCount() - 1;
    if (index == -1)
        deleteRangeIndex  = this.view.rangeTable.getSelectedRow();
    // Does nothing when no row is selected.
    if (deleteRangeIndex  >=0)
      {
        this.view.rangeTable.getRowModel().removeAt(deleteRangeIndex);
        final int count  = this.view.rangeTable.getRowCount();
        if (count > 0)
          {
            // Selection stays at the same index, or moves to the new last row; for example,
            // deleting index 2 of three rows leaves two rows and selects index 1.
            if (deleteRangeIndex  > count -1)
              deleteRangeIndex  = count -1;
            this.view.rangeTable.selectRow(deleteRangeIndex);
          }
        updateRemoveButton();
      }
  }
  
  
  @Override
  public void actionPerformed(final ActionEvent e)
  {
    if( e.getSource() == this.view.addButton )
    {
      addRange();
    }
    else if( e.getSource() == this.view.deleteButton )
    {
      removeSelectedRange();
    }      
  }

  @Override
  public void itemStateChanged(final ItemEvent e)
  {
    // Enables the max MSS row only while specify-max-MSS is checked; the event itself is not read.
    ExtendedFormBuilder.setRowEnabled(this.view.maxMssField, this.view.specifyMaxMss.isSelected());
  }
}
