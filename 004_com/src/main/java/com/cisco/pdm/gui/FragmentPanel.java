/*
 * Drives a tab page that lists each active interface's fragment settings (size, chain and timeout)
 * and lets the user change them or view the device's "show fragment" output. prepare fills the
 * table. The edit button leads to editFragment, which edits a clone in a dialog; only if the user
 * confirms a change does it update the row's text, copy the values into the row's stored
 * FragmentConfig and enable the primary button. The tertiary button shows a progress dialog and
 * submits this object to WorkerThread as its ResultListener. onResult runs the command and stores
 * its text in fragmentText, and onStateChanged hides the progress dialog and shows that text or an
 * error.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.config.FragmentConfig;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FragmentPanel extends ChangeApplier implements
		ActionListener, ResultListener
{
  /**
   * Progress dialog for the current "show fragment" request; a new one is created for each request
   * and hidden in onStateChanged.
   */
  ProgressDialog fragmentDialog = null;
  /**
   * Converted command output, written by fetchFragment and read by onStateChanged; null means the
   * last fetch failed.
   */
  String fragmentText = null;
  private FragmentParamsPanel fragmentPanel = null;
  /**
   * Table columns. The COL_FRAGMENT cell also carries the interface's FragmentConfig object, while
   * COL_VERSION, COL_MAJOR and COL_MINOR show its size, chain and timeout as text.
   */
  private static final int COL_FRAGMENT = 0;
  private static final int COL_VERSION = 1;
  private static final int COL_MAJOR = 2;
  private static final int COL_MINOR = 3;
  
  public FragmentPanel ( BasePanel2 parent )
  {
    super ( parent );
    fragmentPanel =  new FragmentParamsPanel ( );
    setUpListeners ( );
  }
  
  public Panel getView ( )
  {
    return fragmentPanel;
  }

  /**
   * Fills the table with the fragment settings of each interface.
   */
  public void prepare ( )
  {
    // Rows follow the order of the active interface array. The table is cleared first so that rows
    // from an earlier, longer list do not linger.
    Interface[] ifaces = AppContext.getDevice ( ).getActiveInterfaces ( );
    fragmentPanel.fragmentTable.clear ( );
    for ( int i = 0; i < ifaces.length; ++i )
    {
      Interface iface = ifaces[i];
      FragmentConfig fc = iface.getFragmentConfig ( );
      // The four-argument setCell stores fc as the row's value, which editFragment and copyToRow
      // later read back with cellValue.
      fragmentPanel.fragmentTable.setCell ( i, 
									  COL_FRAGMENT, 
									  iface.getNameIf ( ), 
									  fc );
      fragmentPanel.fragmentTable.setCell ( i, 
									  COL_VERSION, 
									  (Object) String.valueOf ( fc.getFragmentSize ( ) ) );
      fragmentPanel.fragmentTable.setCell (  i, 
		       					       COL_MAJOR, 
		       					       (Object) String.valueOf ( fc.getFragmentChain ( ) ) );
      fragmentPanel.fragmentTable.setCell ( i, 
									  COL_MINOR, 
									  (Object) String.valueOf ( fc.getFragmentTimeout ( ) ) );
    }
    fragmentPanel.fragmentTable.repaint ( );
  }
  
  public void reset ( ) {}
  
  /**
   * Navigation away from this tab is never blocked.
   */
  public boolean isBusy ( )
  {
    return true;
  }
  
  /**
   * Shows the "Show Fragment..." button.
   */
  public void onEnter ( )
  {
    // The tertiary button is relabeled and routed to actionPerformed, where any source other than
    // the edit button starts the fetch.
    Button b = getTertiaryButton ( );
    b.setVisible ( true );
    b.setLabel ( "Show Fragment..." );
    b.addActionListener ( this );
  } //onEnter ( )
  
  public void actionPerformed ( ActionEvent evt )
  {
    // Clicks from the edit button open the editor; every other action source starts a "show
    // fragment" request.
    if ( evt.getSource ( ) == fragmentPanel.editButton )
    {
      editFragment ( );
    } else {
      if ( fragmentDialog != null )
      {
        
      }
		      // disable, initialize, show busy ProgressDialog.
		      fragmentDialog = ProgressDialog.forContainer( fragmentPanel );
        // The command's duration is unknown, so the bar runs indeterminate. The busy state set
        // here is undone in onStateChanged.
        fragmentDialog.progressBar.setIndeterminate( true );
        fragmentDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fragmentDialog.setPhaseText( "" );
        FeatureFlags.setBusyState(false, new Cursor(Cursor.WAIT_CURSOR));
      
        fragmentDialog.setStatusText(
          "Please wait while " +
          FirewallUtils.getProductName() +
          " gets fragment data for each interface...");
      
        // get fragment output
        WorkerThread.submit(this);
      
        // show ProgressDialog.
        fragmentDialog.setVisible(true);  
    }
  } //actionPerformed ( ActionEvent )
  
  private void setUpListeners ( )
  {
    fragmentPanel.fragmentTable.forwardButtonEvents ( fragmentPanel.editButton );
    fragmentPanel.editButton.addActionListener ( this );
  } //setUpListeners ( )
  
  
  /**
   * Fetches the "show fragment" output.
   */
  public void onResult(Object result)
  {
    // The result argument is ignored; the output travels through fragmentText instead.
    fetchFragment();
    return;
  } //onResult (Object)


  public void onStateChanged(boolean isDone, boolean isCancelled)
  {
    // The progress dialog is hidden and the busy state restored before either outcome is shown, so
    // a failed fetch still releases the page.
    fragmentDialog.setVisible(false);
    FeatureFlags.setBusyState(true, new Cursor(Cursor.DEFAULT_CURSOR));
    if ( fragmentText != null )
    {
      // Uses a null layout with fixed bounds: the 409 x 200 text area sits 10 pixels in from the
      // top-left corner of the 430 x 220 panel.
      Panel thePanel = new Panel ( );
      thePanel.setLayout ( null );
      thePanel.setSize( 430, 220 );
      TextArea fragmentArea = new TextArea ( fragmentText, 1, 1, 
											 TextArea.SCROLLBARS_VERTICAL_ONLY );
      fragmentArea.setFont ( UiConstants.boldFont );
      fragmentArea.setEditable ( false );
      fragmentArea.setBounds ( 10, 10, 409, 200 );
      thePanel.add ( fragmentArea );
      FrameDialog.showDialog ( 
        CliContext.getFrame ( ),
        "Show Fragment",
        true,
        thePanel,
        "Close",
        null,
        "Help",
        null,
        "show_fragment" );
    } else {
      // Reached when fetchFragment left fragmentText null because the command or its conversion
      // threw.
      PromptDialog.displayMessage(
        fragmentPanel,
        "Failed to get response from \"show fragment\" command.",
        1 );
    }
  } //onStateChanged(boolean,boolean)
  
  
  private void fetchFragment ( ) {
    FirewallConfig fConfig = AppContext.getDevice ( );
        String command = "show fragment";
        Object target = null;
        // Cleared before the attempt so that output from an earlier run is never shown after a
        // failure.
        fragmentText = null;
        try {
          // The device runs the command, and CommandNode converts the raw reply into display text;
          // any exception leaves fragmentText null.
          fragmentText = new CommandNode( command,
                                        OutputFilter.NEW_FILTER_NEW, null).convert (
                                          fConfig.executeCommand( command ) );
        } catch (Exception e) {
          // fragmentText stays null; onStateChanged reports the failure.
        }
        finally {
        }
  }
  
  
  private void editFragment ( )
  {
    int selected = fragmentPanel.fragmentTable.getSelectedRow ( );
    // Nothing happens unless a row is selected.
    if ( selected == -1 ) return;
    
    // The editor works on a clone, so cancelling or making no change leaves the object stored in
    // the table untouched.
    FragmentConfig entry = (FragmentConfig)((FragmentConfig)fragmentPanel.fragmentTable.cellValue ( 
      selected, 
      COL_FRAGMENT ))
      .clone ( );
    
    // On a confirmed change only, the row's text is updated and the values are copied back; the
    // primary button is then enabled so the change can be applied.
    if ( confirmEdit ( entry ) ) 
    {
      refreshRow ( entry );
      copyToRow ( entry );
      if ( !getPrimaryButton ( ).isEnabled ( ) )
        getPrimaryButton ( ).setEnabled ( true );
    }
  } //editFragment ( )
  
  /**
   * Returns true only when the dialog ends with RESULT_OK and the edited entry reports itself
   * modified. The && skips the modified check when the dialog was not confirmed.
   */
  private boolean confirmEdit ( FragmentConfig entry )
  {
    String title = "Edit Fragment";
    FragmentSettingsEditor editor = new FragmentSettingsEditor ( entry );    
    return FrameDialog.showDefaultDialogNoParentNoHelp ( 
        title, 
        editor.getPanel(), 
        editor) 
      == FrameDialog.RESULT_OK &&
      	  entry.isModified ( );
  } //confirmEdit ( FragmentConfig )
  
  private void refreshRow ( FragmentConfig editedFc )
  {
    // Writes to the currently selected row, which must still be the row editFragment read the
    // entry from.
    int row = fragmentPanel.fragmentTable.getSelectedRow ( );
    fragmentPanel.fragmentTable.setCell ( 
      row, 
      COL_VERSION, 
      (Object) String.valueOf ( editedFc.getFragmentSize ( ) ) );
    fragmentPanel.fragmentTable.setCell ( row, 
      COL_MAJOR, 
      (Object) String.valueOf ( editedFc.getFragmentChain ( ) ) );
    fragmentPanel.fragmentTable.setCell ( row, 
      COL_MINOR, 
      (Object) String.valueOf ( editedFc.getFragmentTimeout ( ) ) );
  } //refreshRow ( FragmentConfig )
  
  private void copyToRow ( FragmentConfig editedFc )
  {
    int row = fragmentPanel.fragmentTable.getSelectedRow ( );
    FragmentConfig targetFc = 
    		(FragmentConfig)fragmentPanel.fragmentTable.cellValue ( 
      row, 
      COL_FRAGMENT );
    // Copies the three edited values into the object stored in the row's first cell, which prepare
    // took from getFragmentConfig(), instead of replacing that object.
    targetFc.setFragmentSize ( editedFc.getFragmentSize ( ) );
    targetFc.setFragmentChain ( editedFc.getFragmentChain ( ) );
    targetFc.setFragmentTimeout ( editedFc.getFragmentTimeout ( ) );
  }// copyToRow ( FragmentConfig )

} //class FragmentPanel
