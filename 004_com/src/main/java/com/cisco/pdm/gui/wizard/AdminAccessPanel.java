package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.config.ObjectGroup;
import com.cisco.pdm.pdmdata.config.StaticRoute;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * This panel controls a table of administrative access
 * control entries.
 */

public final class AdminAccessPanel
extends ConfigPage
implements ItemListener, ActionListener
{
   Label titleLabel = new Label();
   AlignedLabel descriptionText = new AlignedLabel();
   SimpleWidget accessTable = new SimpleWidget();
   Button addButton = new Button();
   Button editButton = new Button();
   Button deleteButton = new Button();
   BorderedPanel unusedHolder = new BorderedPanel();

   Checkbox httpEnableBox = new Checkbox();
   AlignedLabel httpWarningText = new AlignedLabel();
   Checkbox historyBox = new Checkbox();
/** Panel for entry of new or changed data. */
   private ManagementAccessPanel entryPanel = null;

/** Dialog for entry of new or changed data. */
   private AdminSessionEditor  entryDialog = null;
/** List of entries which must be removed from the protocol
   groups on save. */
   private Vector removedEntries = new Vector();
/** Index of the type column. */
   public static final int COL_TYPE = 0;
   /**
    * Besides the interface name, this column's cells carry the StaticRoute as their value;
    * cellValue(i, 1) reads it back.
    */
   public static final int COL_INTERFACE = 1;
/** Index of the address column. */
   public static final int COL_ADDRESS = 2;
/** Index of the address mask column. */
   public static final int COL_MASK = 3;
/** Command value for the add action. */
   public static final int ACTION_ADD = 0;
/** Command value for the change action.  */
   public static final int ACTION_EDIT = 1;
/** Protocol index for HTTP. */
   public static final int PROTO_HTTP = 0;
/** Protocol index for SSH. */
   public static final int PROTO_SSH = 1;
/** Protocol index for Telnet. */
   public static final int PROTO_TELNET = 2;
/** Names of each protocol, as shown in the table. */
   String protocolNames[] = { "HTTPS/" + FirewallUtils.getProductName(), "SSH", "Telnet" };

   public AdminAccessPanel( String pathVar ) {
      super( pathVar );

      try {
         // An exception is only printed, which can leave the panel partly built.
         initComponents();
      }
      catch( Exception e ) {
         e.printStackTrace();
      }
   }

   void initComponents() throws Exception {

      // Absolute layout: every bounds value below assumes the fixed 480 x 450 size.
      setLayout( null );
      setSize( 480, 450 );

      titleLabel.setBounds(2, 0, 478, 24);
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setFont(UiConstants.labelFont);
      titleLabel.setText("  Administrative Access");
      add(titleLabel);

      descriptionText.setBounds(12, 36, 456, 48);
      descriptionText.setText("Specify the addresses of all hosts or networks, which are allowed to access " + FirewallUtils.getPlatformName() + " using " + "HTTPS/" + FirewallUtils.getProductName() + ", SSH or Telnet.");
      add(descriptionText);

      final String headers[] = {"Type", "Interface", "IP Address", "Mask"};
      final String colwidths[] = {"90", "90", "100", "100"};
      final String colalignments[] = {"Center", "Left", "Left", "Left"};

      accessTable.setBounds(12, 84, 384, 280);
      accessTable.setHeaders(headers);
      accessTable.setColumnNames(colwidths);
      accessTable.setColumnAlignments(colalignments);
      add( accessTable );

      addButton.setBounds(408, 84, 60, 28);
      addButton.setLabel( "Add" );
      add( addButton );

      editButton.setBounds(408, 120, 60, 28);
      editButton.setLabel( "Edit" );
      add( editButton );

      deleteButton.setBounds(408, 156, 60, 28);
      deleteButton.setLabel( "Delete" );
      add( deleteButton );

      httpEnableBox.setBounds(12, 370, 400, 28);
      httpEnableBox.setLabel("Enable HTTP server for HTTPS/" + FirewallUtils.getProductName() + " access");
      add(httpEnableBox);
      
      httpWarningText.setBounds(32, 400, 400, 28);
      httpWarningText.setText("Disabling HTTP server will prevent HTTPS/" + FirewallUtils.getProductName() + " access to this " + FirewallUtils.getPlatformName() + ".");
      add(httpWarningText);
      
      historyBox.setBounds(12, 430, 400, 28);
      historyBox.setLabel("Enable " + FirewallUtils.getProductName() + " history metrics");
      add( historyBox );

      addButton.addActionListener( this );
      editButton.addActionListener( this );
      deleteButton.addActionListener( this );
      accessTable.sortByDefault(COL_ADDRESS);
      accessTable.sortByDefault(COL_MASK);
      accessTable.forwardButtonEvents( editButton );
      accessTable.addItemListener( this );


   }
   /**
    * Prepares the panel for display: fills the table with the
    * HTTP, SSH and Telnet host entries and sets the check boxes
    * from the environment.
    */
   public void loadSettings() {
      super.loadSettings();

      accessTable.setUpdatesSuspended( true );
      accessTable.resetIfFirst( 0 );

      // HTTP rows start at row 0; each later protocol starts at the current row count, so rows
      // append before the sort by type.
      addProtocolRows(currentConfig.getSshSettings(), 0, protocolNames[PROTO_HTTP]);
      addProtocolRows(currentConfig.getCryptoSettings(),
			accessTable.rowCount(), protocolNames[PROTO_SSH]);
      addProtocolRows(currentConfig.getAuthSettings(),
			accessTable.rowCount(), protocolNames[PROTO_TELNET]);
      httpEnableBox.setState(currentConfig.getSshSettings().isEnabled());
      historyBox.setState(currentConfig.isAsdmHistoryEnabled());
      accessTable.sortBy(0, true);
      accessTable.selectFirstIfNone();
      accessTable.setUpdatesSuspended( false );
      updateButtons();
		addButton.requestFocus();
   }

/** Adds a row for each host entry in the specified object group
	whose interface exists and is not deleted.
	@param group The object group to read host entries from.
	@param i The first table row to use for the new
				protocol entries.
	@param s The string describing this protocol in the
				table. */
   protected void addProtocolRows(ObjectGroup group, int i, String s)
   {
      Enumeration enum_ = group.valueEnumerator();

      // Entries on a missing or deleted interface are not shown. saveSettings only removes entries
      // listed in removedEntries, so these stay in their group.
      while(enum_.hasMoreElements())
      {
         StaticRoute hostEntry = (StaticRoute) enum_.nextElement();
         Interface interfaceRec = currentConfig.getInterfaceByName(hostEntry.getNextHop());
         if(interfaceRec==null || interfaceRec.isDeleted())
           continue;
           
         addRow(i, hostEntry, s);
         ++i;
      }
   }

/** Writes values to a row in the main table.
	@param i The row to write.
	@param hostEntry The host entry.
	@param s The protocol description string. */
   protected void addRow(int i, StaticRoute hostEntry, String s)
   {
      accessTable.setCell(i, COL_TYPE, (Object) s);
      accessTable.setCell(i, COL_INTERFACE, hostEntry.getNextHop(), hostEntry);
      accessTable.setCell(i, COL_ADDRESS, (Object) hostEntry.getAddress());
      accessTable.setCell(i, COL_MASK,
                          (Object) hostEntry.getMask());
   }

   public void onNavigateAway() {
      commitChanges();
   }

   /**
    * Saves the settings held in this panel to the main
    * environment object.
    */
   public void saveSettings() {
		// Save other stuff
		currentConfig.getSshSettings()
		  .setEnabled(httpEnableBox.getState() );
		currentConfig.setAsdmHistoryEnabled(historyBox.getState());
		// Remove the entries deleted from the table.
		int removalCount = removedEntries.size();
		for(int i = 0; i < removalCount; i++) {
			// Removals run before additions. When an edit replaces entry A with B, A leaves its
			// group first, then B is added by the loop below.
			StaticRoute hostEntry =
				(StaticRoute) removedEntries.elementAt(i);
			// Throws if the entry's name is not one of the three protocol names.
			getProtocolSettings(protocolIndex(hostEntry))
				.removeMember(hostEntry);
		}
		//
		// Walk through the target table and add every
		// entry missing from its protocol group.
		int rowCount = accessTable.rowCount();

		for(int i = 0; i < rowCount; i++) {
			StaticRoute hostEntry =
				 (StaticRoute) accessTable.cellValue(i, 1);
			ObjectGroup targetGroup =
				 getProtocolSettings(protocolIndex(hostEntry));
			// Check for host in the target group.  If not there,
			// add it.
			if (!targetGroup.containsKey(hostEntry.getObjectKey()))
				targetGroup.addMember(hostEntry);
		}
   }

   public boolean confirmFinish() {
      // Checks run only when access is restricted. In interactive setup they run only if the
      // session address is restricted. Otherwise they run only if the outside interface exists, is
      // up, is not deleted and is not the session host, which keeps outsideInterface non-null
      // further down.
      if(!currentConfig.isReachable()) return true;
      
      //
      // Validate required host/access list entries.
      //
      Interface outsideInterface = null;
      if(currentConfig.isTransparentMode() ) {
        if (currentConfig.isAddressConfigured(currentConfig.getManagementAddress())  == false) {
            return true;
        }
      } else {
        outsideInterface = currentConfig.getFirstInterface();
        if( outsideInterface == null ||
            !outsideInterface.isAdminUp() || outsideInterface.isDeleted() ||
            currentConfig.isAddressAllowed(outsideInterface.getEffectiveAddress().toString())) return true;         
      }

	boolean HTTPServerPrev = currentConfig.getSshSettings().isEnabled();
	boolean HTTPServerNow = httpEnableBox.getState();

	// Warns only when this page turns the HTTP server off and the session runs over HTTP. An
	// answer of 0 returns false, so Finish does not proceed.
	if (!HTTPServerNow && (HTTPServerNow != HTTPServerPrev) && AppContext.getDevice().getCommandLock().getBaseUrl().startsWith("http")) {
		  int answer = FrameDialog.showLevelMessageWithButtons(
				 this,
				 "HTTP Server Setting",
				 MessageStrings.disableHttpServerWarning,
				 1,
				 "Yes",
				 "No",
				 null,
				 null, null );
		  if( answer == 0 ) {
				 return false;
		  }

	}

      // Host coverage is checked only while the HTTP server stays enabled.
      if ( !HTTPServerNow )
      {
         return true; // Don't test unless HTTP Server is enabled.
      }

      boolean bNoHost = false;
      String prompt = null;
      if (currentConfig.isTransparentMode()) {
        // Interactive setup accepts an HTTP row on any interface; otherwise the row must be on the
        // outside interface.
        bNoHost = !hasHttpHost();
        if( bNoHost ) {
          //
          // No HTTPS host entry on any interface
          //
          prompt =
            "No host or network is configured to be allowed access to "
            + FirewallUtils.getPlatformName() + " using " + "HTTPS/" + FirewallUtils.getProductName() + ".  "
            + "This will cause this " + FirewallUtils.getProductName() + " session to be invalidated after"
            + " clicking Finish.\nDo you want to continue?";
        }
        
      } else {
        bNoHost = !hasHostOnInterface(outsideInterface.getNameIf());
          //
          // No HTTPS host entry on the outside interface
          //
        if (bNoHost) {
          Interface intf = currentConfig.getActiveInterface();
          // With no session interface, the prompt shows a blank interface name.
          String ifName = (intf == null)?"":intf.getNameIf();
          prompt =
            "No host or network on " + ifName + " interface is configured to be allowed access to "
            + FirewallUtils.getPlatformName() + " using " + "HTTPS/" + FirewallUtils.getProductName() + ".  "
            + "This will cause this " + FirewallUtils.getProductName() + " session to be invalidated after "
            + "clicking Finish.\nDo you want to continue?";
        }
      }

      //
      // Prompt user for Yes/No answer.
      //
      if ( bNoHost ) {
          int answer = FrameDialog.showLevelMessageWithButtons(
            this,
            new StringBuffer().append("HTTPS/").append(FirewallUtils.getProductName()).toString(),
            prompt,
            1,
            "Yes",
            "No",
            null,
            null, null );
          if( answer == FrameDialog.RESULT_CANCEL ) {
            return false;
          }
      }

      return true;
   }

   public void actionPerformed (ActionEvent e) {
      Object eventSource = e.getSource();

      if( eventSource == addButton ) {
         editEntry( ACTION_ADD );
      } else if( eventSource == editButton ) {
         // Edit and delete act only on a selected row whose type text is not null.
         if( accessTable.getSelectedRow() >= 0 ) {
             if(! (accessTable.cellText(
             accessTable.getSelectedRow(), COL_TYPE) == null)) {
                 editEntry(ACTION_EDIT);
             }   
         }
      } else if( eventSource == deleteButton ) {
         if( accessTable.getSelectedRow() >= 0 ) {
             if(!(accessTable.cellText(
                accessTable.getSelectedRow(), COL_TYPE) == null)) {
                  removeEntry();
             }   
         }
      }
   }

/** Being an ItemListener, this method let's the panel
	update the enable/disable state of the buttons after
	selection or other table state changes. */
   public void itemStateChanged( ItemEvent itemEvent ) {
      if( itemEvent.getSource() == accessTable ) {
         updateButtons();
      }
   }


/** Enables/disables the Delete and Edit buttons */
   public void updateButtons() {
      // Edit and Delete are enabled only when the table has rows and one is selected.
      if( accessTable.rowCount() == 0 ) {
         deleteButton.setEnabled( false );
         editButton.setEnabled( false );
      } else if( accessTable.getSelectedRow() != -1  ) {
         deleteButton.setEnabled( true );
         editButton.setEnabled( true );
      } else {
         deleteButton.setEnabled( false );
         editButton.setEnabled( false );
      }
   }

/** Opens the edit/add dialog */
   private void editEntry( int type ) {
		String title = "" + ((type == ACTION_EDIT) ? "Edit" : "Add" ) +
				" Administrative Access Entry";
		// See if we have an interface.
		boolean bInterface = false;
		Vector list = currentConfig.getRoutes();
		// At least one non-deleted interface is required before an entry can be added or edited.
		for (int i=0; i<list.size(); ++i) {
			if (!((Interface)list.elementAt(i)).isDeleted()) {
				bInterface = true;
				break;
			}
		}
		if (!bInterface) {
			FrameDialog.showLevelMessageWithButtons(
				this,                                   // This real panel
				title,                             // Dialog title
				 // Message
				"Unable to add or edit an administrative session host or network because no interface is configured.  \nPlease click Back button to go to Interface Configuration page to first add the interface(s) on which administrative session host(s) or network(s) reside.",
				2,
				"OK",
				null,
				null,
				null, null );
			return;
		}
		// The dialog is built once and reused; each call sets its entry, and an add passes null.
		if( entryDialog == null ) {
			entryPanel = new ManagementAccessPanel(this);
			entryDialog =
				new AdminSessionEditor( entryPanel, currentConfig );
		}

		// User selected row index
		StaticRoute selectedItem = null;

		if( type == ACTION_EDIT ) {
			int row = accessTable.getSelectedRow();
			selectedItem = (StaticRoute) accessTable.cellValue( row, 1 );
		}
		entryDialog.setInitialValue( selectedItem );

		int result =
			FrameDialog.showDefaultDialog(
				this,
				 "" + ((type == ACTION_EDIT) ? "Edit" : "Add" ) +
				" Administrative Access Entry",
				entryPanel,
				entryDialog );
		// The table changes only when the dialog returns 1 and its entry is valid.
		if( result == 1 && entryDialog.isModified()) {
			applyEntryResult();
		}
   }

/** Writes the entry from the dialog into the table, replacing the
	selected row when editing or appending a row when adding. */
	public void applyEntryResult() {
		int i=0;
		int row=0;
		boolean canadd=false;
		StaticRoute newRoute = entryDialog.getNewValue();
		int protindex = protocolIndex(newRoute);
		// An edit queues the old entry for removal and overwrites the selected row; an add appends
		// a row at the end.
		if( entryDialog.getMode() == ACTION_EDIT) {
			row = accessTable.getSelectedRow();
			StaticRoute selHostEntry =
				(StaticRoute) accessTable.cellValue( row, 1 );
			removedEntries.addElement( selHostEntry );
		} else {
			row = accessTable.getRowCount();
		}
		// Keeps a re-entered entry off the removal list. When an edit returns an equal entry, it
		// is added and then taken straight off again, so nothing changes.
		removedEntries.removeElement(newRoute);
		addRow(row, newRoute, protocolNames[ protindex ]);
		accessTable.selectRow( row );
		// Resorting can move the row just selected.
		accessTable.resort();
	}

/** Determine whether the entry with the specified type, interface, address,
	and mask is already in the accessTable.
	@param type The type of the potential entry (HTTP, Telnet, SSH).
	@param interfaceName The interface name of the potential entry.
	@param address The host address of the potential entry.
	@param mask The mask of the potential entry.
	@return True if there is a matching entry. */
   public boolean hasMatchingEntry(String type, String interfaceName, IpAddress address, SubnetMask mask) {
      if(type == null || address == null || mask == null || interfaceName == null) {
         throw new IllegalArgumentException();
      }

      int tc = accessTable.rowCount();

      for(int i = 0; i < tc; i++) {
         // Compares the displayed cell text, not the stored entries.
         if(type.equals(accessTable.cellText(i, COL_TYPE)) &&
            interfaceName.equals(accessTable.cellText(i, COL_INTERFACE)) &&
				address.equalsString(accessTable.cellText(i, COL_ADDRESS)) &&
            mask.equalsString(accessTable.cellText(i, COL_MASK)) ) {
            return true;
         }
      }

      return false;
   }

   public boolean hasHttpHost() {

       int tc = accessTable.rowCount();

       for(int i = 0; i < tc; i++) {
         if( protocolNames[PROTO_HTTP].equals(accessTable.cellText(i, COL_TYPE)) ) {
             return true;
         }
       }

       return false;
   }
      
   public boolean hasHostOnInterface(String interfaceName) {
      if(interfaceName == null) {
         throw new IllegalArgumentException();
      }

      int tc = accessTable.rowCount();
      
      for(int i = 0; i < tc; i++) {
         if( protocolNames[PROTO_HTTP].equals(accessTable.cellText(i, COL_TYPE)) &&
            interfaceName.equals(accessTable.cellText(i, COL_INTERFACE)) ) {
            return true;
         }
      }
         
         return false;
   }
   
/** Determine the protocol index for the given static route entry */
   private int protocolIndex( StaticRoute entry ) {
      if(entry == null) {
         throw new IllegalArgumentException();
      }
      String name = entry.getName();
      // Names must be exactly "http", "ssh" or "telnet"; any other name throws, and a null name
      // throws too.
      if(name.equals("http")) return PROTO_HTTP;
      else if (name.equals("ssh")) return PROTO_SSH;
      else if (name.equals("telnet")) return PROTO_TELNET;
      else throw new IllegalArgumentException();
   }

   /**
    * Returns the object group holding the host entries of the given protocol.
    */
   private ObjectGroup getProtocolSettings(int i) {
      switch (i) {
			case PROTO_HTTP: return currentConfig.getSshSettings();
			case PROTO_SSH: return currentConfig.getCryptoSettings();
			case PROTO_TELNET: return currentConfig.getAuthSettings();
			default:
				throw new IllegalArgumentException();
      }
   }

/** Removes the selected entry from the table and selects
	an adjacent row. */
   public void removeEntry()
   {
      StaticRoute hostEntry = null;
      int targetRow = accessTable.getSelectedRow();

      if( targetRow >= 0 )
	hostEntry = (StaticRoute) accessTable.cellValue( targetRow, 1 );

      if( hostEntry == null ) {
		  return;
      }

		// Remember the old entry and remove the row.
		removedEntries.addElement( hostEntry );
      accessTable.removeRow( targetRow );
      // Now we've deleted a row, we need to make sure there's a selection
      if( accessTable.rowCount() > 0 ) {
		// Example: with three rows, deleting row 2 leaves two, so row 1 is selected. Deleting row
		// 0 selects the row that moved up into row 0.
		if( targetRow + 1 > accessTable.rowCount() )
			accessTable.selectRow( targetRow - 1 );
	else
			accessTable.selectRow( targetRow );
      }
		updateButtons();
   }

}
