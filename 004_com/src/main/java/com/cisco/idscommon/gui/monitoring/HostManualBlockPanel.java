/*
 * Lists the sensor's active host blocks in a paged table and lets the user add or delete them.
 * onResult fetches the list from SensorCtLib into activeBlocks, and doAction redraws the table
 * from that list and applies role-based access to the Add and Delete buttons. actionPerformed
 * handles both buttons. Add opens a dialog driven by BlockEditorController, which reads the form,
 * checks timeout, destination and source in that order, and sends the block. Delete asks for
 * confirmation, removes the block by source IP and refetches. Each row carries its block object in
 * column 0, so a selected row maps back to its data.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.dmcommon.util.AppletEnvironment;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.BusyCursorWorker;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class HostManualBlockPanel extends BusyCursorWorker
{

/**
 * The view given to the superclass, cast once and reused for the buttons and the table.
 */
private ActiveHostBlocksPanel    page ;
/**
 * Stays null until onResult first runs, and doAction iterates it without a null check,
 * so onResult must have run before the first redraw.
 */
private Collection               activeBlocks       = null;

/**
 * hostManualBlocksKey is the screen-setup key for button access; setHostManualBlockKey is the key
 * for the Add dialog's help.
 */
protected static final String    hostManualBlocksKey = "hostManualBlocks" ;
protected static final String    setHostManualBlockKey = "setHostManualBlock" ;

public final int                 PROTOCOL_COLUMN = 0 ;
public final int                 RATE_COLUMN = 1 ;
public final int		        	    SOURCE_IP_COLUMN = 2 ;
public final int		        	    SOURCE_PORT_COLUMN = 3 ;
public final int                 DESTINATION_IP_COLUMN = 4 ;
public final int                 DESTINATION_PORT_COLUMN = 5;
public final int                 DATA_COLUMN = 6 ;
public final int                 TIMEOUT_COLUMN = 7 ;

/**
 * Inclusive bounds that the controller shows through setTimeoutRange and that validateTimeout
 * enforces. Because they are public and static, a change affects every dialog built after it.
 */
public static int minTimeout = 1 ;
public static int maxTimeout = 70560 ;


public HostManualBlockPanel()
   {
   // The view must go to the superclass constructor before any field can be set, so it is read
   // back from super.view.
   super( new ActiveHostBlocksPanel() ) ; 
   page = (ActiveHostBlocksPanel)super.view ;
   // The panel listens to its own buttons, and actionPerformed tells them apart by event source.
   page.getAddButton().  addActionListener( this ) ;
   page.getDeleteButton().addActionListener( this ) ;

   }  // end of constructor


/**
 * Looks up the role allowed to use controlName at access level 1 under hostManualBlocksKey, then
 * sets the button's access flag from whether the current user's role holds that privilege.
 */
private void checkAccess( DialogButton button, String controlName )
   {
   int accessLevel = 1 ;
   IDMSetup screenSetup = IDSHost.getScreenSetup() ;
   String userRole = IDSHost.getUserRole() ;
   String roleId = screenSetup.getControlAccessRole( accessLevel, hostManualBlocksKey, 
                                                    controlName ) ;
   boolean accesible = screenSetup.userHasAccessPrivilege( roleId, userRole ) ;
   button.setAccessAllowed( accesible ) ;
   button.setToolTipText( "You do not have permission to perform this action." );
   }

/**
 * The argument is ignored. The wait cursor and disabled tree are set before the fetch. A failed
 * fetch is printed and leaves activeBlocks empty.
 */
public void onResult( Object result ) throws Exception
   {
   IDSHost.monitorTreePanel.setTreeCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
   IDSHost.monitorTreePanel.setTreeEnabled( false );
   SensorCtLib sensorCTLib = IDSHost.getSensorCTLib() ;  
   try
      {
      activeBlocks = sensorCTLib.getActiveHostBlocks() ;
      }
   catch( Exception ex )
      {
      ex.printStackTrace();
      activeBlocks = new ArrayList() ;
      }
     
   } // end of onResult 
 

/**
 * Returns the block that doAction attached to column 0 of the selected row. The Delete path treats
 * a null result as no selection.
 */
private SensorCtLib.ActiveHostBlock selectedBlock()
   {
   int selectedRow = page.getTable().getSelectedRow();
   SensorCtLib.ActiveHostBlock block = (SensorCtLib.ActiveHostBlock)page.getTable().cellValue( selectedRow, 0 );
   return block ;
   }

public void actionPerformed( ActionEvent e )
   {
   Object source = e.getSource();
   int    confirm = 1 ;	
   String helpURL = "todo.htm" ;
   if( source == page.getAddButton() )
      {
      // The controller fills the form and registers on its checkboxes when constructed. It is
      // passed to the dialog as the Validatable, and its pdmValidate checks and sends the new
      // block.
      ManualBlockEditPanel panel = new ManualBlockEditPanel() ;
      BlockEditorController validator = new BlockEditorController( panel ) ;
      Frame frame = AppletEnvironment.getFrame() ;
      IDMSetup screenSetup = IDSHost.getScreenSetup();
      int accessLevel = 1 ;
      helpURL = IDSHost.getScreenSetup().getDialogHelp( accessLevel, setHostManualBlockKey ) ;      
	  ConfirmDialog.showDialog( frame, "Add Active Host Block", true, panel, "Apply", "Cancel", "Help", validator, helpURL ); 
      }
   else if( source == page.getDeleteButton() )
      {
      SensorCtLib.ActiveHostBlock block = selectedBlock() ;
      // With nothing selected, Delete is disabled and the method returns before the superclass
      // handler and the redraw run.
      if( block == null )
         {
         page.getDeleteButton().setEnabled( false );
         return ;
         }
      confirm = ConfirmDialog.showLevelMessageWithButtons( page,
                           "Delete Active Host Block",
                           "Are you sure you want to delete " + block.getSourceIp() + " active host block?",
                           1, "Yes", "No", null, null, null );
 
      // A return of 0 ends the action with nothing deleted and no redraw.
      if( confirm == 0 )
         {
         return ;
         }
      SensorCtLib sensorCTLib = IDSHost.getSensorCTLib() ;  
      String sourceIp = block.getSourceIp() ;
      // Deletion is keyed by source IP alone.
      sensorCTLib.deleteActiveHostBlock( sourceIp ) ;
      try 
         {
         // Refetches so the redraw below no longer shows the removed block. A failure here is
         // printed, and the table is redrawn from whatever activeBlocks then holds.
         onResult( null ) ;
         } 
      catch( Exception ex )
         {
         ex.printStackTrace() ;
         }
              			 
      } // end of delete
   // Add and a confirmed Delete both reach this point. The superclass handler runs, then the table
   // is redrawn and access is reapplied. Add does not refetch first.
   super.actionPerformed( e );
   doAction();
   return ;
   } // end of actionPerformed


public void doAction()
   {
   checkAccess( page.getAddButton(), "addBtn" );
   checkAccess( page.getDeleteButton(), "deleteBtn" );

   // Updates are suspended while the rows are rebuilt. clear drops the old rows, so a shorter list
   // leaves no stale rows behind.
   page.getTable().setUpdatesSuspended( true ) ;
   PagedTable pt = page.getTable();
   pt.clear();
   Iterator e = activeBlocks.iterator() ;
   int row=0;
   while( e.hasNext() )
      { 
      SensorCtLib.ActiveHostBlock block = ( SensorCtLib.ActiveHostBlock )e.next();
      // The four-argument setCell attaches the block to the row. selectedBlock reads it back from
      // column 0.
      pt.setCell( row, 0, block.getSourceIp(), block );
      pt.setCell( row, 1, (Object)block.getDestinationIp() ) ;
      pt.setCell( row, 2, (Object)block.getDestinationPort() ) ;
      pt.setCell( row, 3, (Object)block.getProtocol() ) ;
      pt.setCell( row, 4, (Object)block.getVlan() ) ;
      pt.setCell( row, 5, (Object)block.getTimeout() ) ;
      pt.setCell( row, 6, (Object)block.getSourcePort() ) ;
      // The blocking flag is shown as the text "true" or "false".
      pt.setCell( row, 7, (Object)(""+block.isBlocking()) ) ;
      row++;
   }
    
   page.getTable().setUpdatesSuspended( false ) ;
   page.updateDeleteButton();
   }

/**
 * onResult ignores its argument, so this empty request is never used by this class.
 */
public Object buildRequest()
	{
	return( "" ); 
	}

// -------------------------------------------- BlockEditorController
class BlockEditorController implements Validatable, ItemListener
   {
   /**
    * editing is false through the one-argument constructor, the only one used here. selectedBlock
    * is filled only in editing mode.
    */
   ManualBlockEditPanel       panel;
   SensorCtLib.ActiveHostBlock       selectedBlock = null ;
   boolean                    editing = false ;

   /**
    * Sets the range label and fills the fields before registering the listeners.
    */
   BlockEditorController( ManualBlockEditPanel panel, boolean editing )
      {
      this.panel = panel;
      panel.setTimeoutRange( minTimeout, maxTimeout ) ;
      this.editing = editing ;
      populateFields();
      panel.timeoutCheckbox.addItemListener( this ) ;
      panel.noTimeoutCheckbox.addItemListener( this ) ;
      
      panel.blockingCheckbox.addItemListener( this ) ;

      }

   BlockEditorController( ManualBlockEditPanel panel )
      {
      this( panel, false ) ;
      }
      
   private void populateFields()
      {
     
      // The three protocols are added on each construction, with "ANY" preselected.
      panel.protocolChoice.add( "tcp" ) ;
      panel.protocolChoice.add( "udp" )  ;
      panel.protocolChoice.add( "ANY" ) ;
      panel.protocolChoice.select( "ANY" ) ; 

      // In edit mode timeoutField, which holds the source IP in this form, is disabled so the
      // source IP cannot be changed.
      panel.timeoutField.setEnabled( !editing ) ;
      if( editing )
         {
         selectedBlock = selectedBlock() ;
         // pdmValidate reads the source IP back from this same field.
         panel.timeoutField.setText( selectedBlock.getSourceIp() );
              
         panel.destinationIpField.setText( selectedBlock.getDestinationIp() ) ;
         panel.destinationPortField.setText( selectedBlock.getDestinationPort() ) ;
         panel.protocolChoice.select( selectedBlock.getProtocol() ) ;
         panel.timeoutMinutesField.setText( selectedBlock.getTimeout() ) ;
         // The block's flags can only turn the checkboxes and fields on. A false flag leaves the
         // panel's defaults in place.
         if( selectedBlock.isBlocking() )
            {
            panel.blockingCheckbox.setState( true ) ;
            panel.setDestinationFieldsEnabled( true ) ;
            }
         if( selectedBlock.isTimeoutEnabled() )
            {
            panel.timeoutCheckbox.setState( true ) ;
            panel.setTimeoutEnabled( true ) ;
            }
         }
      return ;
      }

   /**
    * Only checked while the timeout checkbox is on. With the bounds 1 to 70560, "45" passes, while
    * "0" and "70561" fail the range check. "" or "4x" fail parsing, and the exception's message is
    * shown.
    */
   private boolean validateTimeout( SensorCtLib.ActiveHostBlock block )
      {
      if( !panel.timeoutCheckbox.getState() )
         {
         return true ; // value is ignored
         }
      int timeout = 0 ;
      try
         {
         timeout = Integer.parseInt( block.getTimeout() ) ;
         }
      catch( Exception ex )
         {
         panel.timeoutMinutesField.requestFocus() ;
         panel.timeoutMinutesField.selectAll() ;
         String msg = ex.getMessage() ;
         MessageDialog.displayMessage( panel, msg,
                                           2 ) ;
         return false ;
         }
      if( timeout >= minTimeout && timeout <= maxTimeout )
         {
         return true ;
         }
      panel.timeoutMinutesField.requestFocus() ;
      panel.timeoutMinutesField.selectAll() ;		 
      String msg = "Timeout is out of range." ;
      MessageDialog.displayMessage( panel, msg,
                                        2 ) ;
      return false ;
      }
	  
   /**
    * Only checked while blocking is on. The IP must be valid and is then rewritten in the form
    * produced by DMCommonIPAddressType.toString. The port is optional: an empty port skips the
    * check, "80" passes, and "0" or "65536" is rejected.
    */
   private boolean validateDestination( SensorCtLib.ActiveHostBlock block ) 
      {
      if( !panel.blockingCheckbox.getState() )
         {
         return true ;
         }
      if( !DMCommonIPAddressType.isValidAddress( block.getDestinationIp() ) )
         {
         panel.destinationIpField.requestFocus() ;
         panel.destinationIpField.selectAll() ;		 
         MessageDialog.displayMessage( panel, "Destination IP address is invalid." ,
                                           2 ) ;
         return false ;
         }
      block.setDestinationIp( new DMCommonIPAddressType( block.getDestinationIp() ).toString() ) ;
      if( block.getDestinationPort().length() > 0 )
         {
         int dport = 0 ;
        try
            {
           dport = Integer.parseInt( block.getDestinationPort() ) ;
           }
	  	catch( Exception ex )
		   {
           panel.destinationPortField.requestFocus() ;
           panel.destinationPortField.selectAll() ;		 
           String msg = ex.getMessage() ;
           MessageDialog.displayMessage( panel, msg,
                                             2 ) ;
           return false ;
           }
	   	if( dport < 1 || dport > 65535 )
           {
           panel.destinationPortField.requestFocus() ;
           panel.destinationPortField.selectAll() ;		 
           String msg = "Port is out of range (1 - 65535)." ;
           MessageDialog.displayMessage( panel, msg,
                                             2 ) ;
           return false ;
           }
         }
      return true ;
      }

   private boolean validateSource( SensorCtLib.ActiveHostBlock block )
      {
      if( !validateTimeout( block ) )
         {
         return false ;
         }
      if( !validateDestination( block ) )
         {
         return false ;
         }
      if( block.getSourceIp().length() == 0 )
         {
         // Focus goes to timeoutField because that field carries the source IP in this form.
         panel.timeoutField.requestFocus();
         panel.timeoutField.getTextField().selectAll();			 
         MessageDialog.displayMessage( panel, "Source IP address must be specified." ,
                                           2 ) ;
         return false ;
         }
      if( !DMCommonIPAddressType.isValidAddress( block.getSourceIp() ) ||
            block.getSourceIp().equals( "0.0.0.0" ) )
         {
         panel.timeoutField.requestFocus();
         panel.timeoutField.getTextField().selectAll();			 
         MessageDialog.displayMessage( panel, "Source IP address is invalid." ,
                                           2 ) ;
         return false ;
         }      
      block.setSourceIp( new DMCommonIPAddressType( block.getSourceIp() ).toString() ) ;
      return true ;
      }
    
	
   /**
    * Builds a block from the form, blanking the protocol when blocking is off and the timeout when
    * it is disabled. It returns false on the first failed check with nothing sent, and true after
    * the block is sent.
    */
   public boolean pdmValidate()
      {
      SensorCtLib.ActiveHostBlock block = new SensorCtLib.ActiveHostBlock() ;
      block.setSourceIp( panel.timeoutField.getText().trim() ) ;
      block.setBlocking( panel.blockingCheckbox.getState() ) ;
      
      block.setDestinationIp( panel.destinationIpField.getText().trim() ) ;
      block.setDestinationPort( panel.destinationPortField.getText().trim() ) ;
      block.setProtocol( panel.protocolChoice.getSelectedItem() ) ;
      if( !panel.blockingCheckbox.getState() )
         {
         block.setProtocol( "" ) ;
         }
      block.setVlan( panel.vlanField.getText().trim() ) ;
      if( panel.timeoutCheckbox.getState() )
         {
         block.setTimeout( panel.timeoutMinutesField.getText().trim() ) ;
         }
      else
         {
         block.setTimeout( "" ) ;
         }
      block.setTimeoutEnabled( panel.timeoutCheckbox.getState() ) ;
      if( !block.isTimeoutEnabled() )
         {
		 block.setTimeout("") ;  // value is ignored
		 }
	  boolean valid = validateSource( block ) ;
	  if( !valid )
		  {
		  return false ;
		  }	  
      SensorCtLib sensorCTLib = IDSHost.getSensorCTLib() ;  
      // No form field sets the source port, so the new block's own value is sent.
      sensorCTLib.addHostManualBlock( block.getSourceIp(), block.getSourcePort(), 
                                      block.getDestinationIp(), block.getDestinationPort(),
                                      block.getProtocol(), block.getTimeout(), block.isBlocking() ) ;
			  
     return true ;
  	  }	  

   /**
    * Cancel is always allowed. This null help URL is not the dialog's help, which actionPerformed
    * supplies.
    */
   public boolean pdmCancel() 
      {
      return true;
      }

   public String pdmGetHelpURL() 
      {
      return null;
      }

   /**
    * A change to either timeout checkbox re-reads timeoutCheckbox and resyncs the timeout field.
    * The blocking checkbox toggles the destination fields.
    */
   public void itemStateChanged( ItemEvent e )
      {
      Object source = e.getSource() ;
      if( source.equals( panel.timeoutCheckbox ) ) 
         {
         panel.setTimeoutEnabled( panel.timeoutCheckbox.getState() ) ;
         } 
      else if( source.equals( panel.blockingCheckbox ) )
         {
         panel.setDestinationFieldsEnabled( panel.blockingCheckbox.getState() ) ;
         }
      else if( source.equals( panel.noTimeoutCheckbox ) )
         {
         panel.setTimeoutEnabled( panel.timeoutCheckbox.getState() ) ;
         }
      return ;
      }
   } //end internal class

} //end of class
