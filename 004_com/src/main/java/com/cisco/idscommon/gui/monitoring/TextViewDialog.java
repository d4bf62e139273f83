/*
 * A modal 700 by 700 dialog that shows text in a Courier text area with a Close button below.
 * setContent replaces the whole text, and clicking Close or closing the window disposes the
 * dialog.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.ModalDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextViewDialog extends ModalDialog implements ActionListener
{
  private Panel buttonPanel = new Panel();
  private TextArea textArea = new TextArea();
  private Button closeButton = new Button( "Close" );

  public TextViewDialog( Dialog dialog, String title )
  {
    super( dialog, title );
    buildUi();
  }

  public void setContent( String content )
  {
    textArea.setText( content );
  }

  private void buildUi()
  {
    setSize( 700, 700 );
    // Modal, so input to its owner is blocked while the dialog is shown.
    setModal( true );
    setLayout( new BorderLayout() );
    buttonPanel.add( closeButton );
    textArea.setFont( new Font( "Courier", Font.PLAIN, 12 ) );
    add( textArea, BorderLayout.CENTER );
    add( buttonPanel, BorderLayout.SOUTH );
    closeButton.addActionListener( this );
    addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent windowEvent)
        {
          // Disposes the window the event came from, which is this dialog, just as the Close
          // button does.
          windowEvent.getWindow().dispose();
        }
      } );
  }

  public void actionPerformed (ActionEvent actionEvent )
  {
    dispose();
  }
}
