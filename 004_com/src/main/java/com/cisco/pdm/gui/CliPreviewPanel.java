/*
 * Shows generated CLI command text in a read-only text area that is embedded in modal dialogs.
 * setCommands stores the text, and confirmSend and showCommands each copy it back into the area
 * before showing the panel. confirmSend offers Send and Cancel and reports whether Send was
 * chosen. showCommands first rewrites the header with product and platform names and offers only
 * OK.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import symantec.itools.widgets.AlignedLabel;

import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

/**
 * Panel to send the CLI commands.
 */
public class CliPreviewPanel extends Panel {

  /**
   * confirmSend passes the same title as a literal, so changing this constant does not change that
   * dialog's title.
   */
  public static final String PREVIEW_TITLE = "Preview CLI Commands";

  AlignedLabel headerLabel = new AlignedLabel();
  TextArea commandsArea = new TextArea("",0,0,TextArea.SCROLLBARS_BOTH);
  ImagePanel fatalIcon = new ImagePanel( PDMImages.fatalError32 );
  ImagePanel warningIcon = new ImagePanel( PDMImages.warning32 );
  ImagePanel infoIcon = new ImagePanel( PDMImages.informational32 );

  /**
   * Last text given to setCommands; while it is null the area keeps whatever text it already has.
   */
  private String pendingText = null;

  /**
   * Constructor
   */
  public CliPreviewPanel(){
    // A layout failure is only printed; the constructor still installs the key listener.
    try {
      buildLayout();
    }
    catch (Exception e) {
            e.printStackTrace();
    }

    // Tab moves the focus out of the text area unless Ctrl is held
    commandsArea.addKeyListener( new KeyAdapter() {
      public void keyPressed( KeyEvent e ) 
      {
        // The key char is compared with VK_TAB, whose value equals the tab character. Any Tab
        // press whose modifiers are not exactly Ctrl moves focus on, so plain Tab and
        // Ctrl+Shift+Tab both leave the area.
        if ( e.getKeyChar() == KeyEvent.VK_TAB )
        {
          if ( e.getModifiers() != KeyEvent.CTRL_MASK)
	    commandsArea.transferFocus();
	} 
      }
    });
  }

  void buildLayout() throws Exception {
    // Null layout, so every child needs explicit bounds, as set below.
    setLayout(null);
    setSize(620,410);
    headerLabel.setText( MessageStrings.cliCommandsGeneratedMessage );
    add(headerLabel);
    headerLabel.setBounds(24,24,523,48);
    commandsArea.setEditable( false );
    add(commandsArea);
    commandsArea.setBounds(24,80,572,326);
  }

  /**
   * Loads the commands into the panel
   */
  public void setCommands(String commands) {
    // A null argument is stored too, which leaves the area's current text unchanged.
    pendingText = commands;
    if ( pendingText != null )
      commandsArea.setText( pendingText.toString() );
  }
  
  /**
   * Shows the commands in a modal dialog and returns whether the user chose to send them
   */
  public boolean confirmSend( Object caller ) {
    if ( pendingText != null ) 
      commandsArea.setText( pendingText.toString() );

    // Blocks until the modal dialog closes; the dialog is owned by the application frame from
    // CliContext.
    int answer = FrameDialog.showDialog( CliContext.getFrame(),
                                         "Preview CLI Commands",
                                         true,
                                         this,
                                         "Send",
                                         "Cancel",
                                         null,
                                         null,
                                         null );
    // Any result other than RESULT_OK, such as Cancel, counts as not sending.
    if ( answer == FrameDialog.RESULT_OK )
      return true;
    else
      return false;
  }
  
  public void showCommands() {
    if ( pendingText != null )
      commandsArea.setText( pendingText.toString() );

    try
    {
     // The header change persists, so a later confirmSend on this same panel also shows this
     // wording.
     headerLabel.setText(
                        "The following are the commands " +
                        FirewallUtils.getProductName() +
                        " is going to send to your " +
                        FirewallUtils.getPlatformName() );

    }
    catch ( PropertyVetoException e )
    {  }

    // The panel is both the dialog owner and its content; the button result is ignored.
    FrameDialog.showDialog( this,
                            "Send Commands",
                            true,
                            this,
                            "OK",
                            null,
                            null,
                            null,
                            null );
  }
  
}
