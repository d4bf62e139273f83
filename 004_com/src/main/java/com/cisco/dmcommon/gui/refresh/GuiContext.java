package com.cisco.dmcommon.gui.refresh;

import com.cisco.idscommon.gui.components.MinSizeButton;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The context handed to the command pages: a panel holding the current page above a row of
 * Apply, Reset and Help buttons. Apply delivers the page's changes (CommandView.isValid), Reset
 * discards them (CommandView.onCancel); the page enables Apply while it has unapplied edits.
 */
public class GuiContext extends Panel implements ActionListener
{
  protected MinSizeButton applyButton = new MinSizeButton( "Apply" );
  protected MinSizeButton resetButton = new MinSizeButton( "Reset" );
  protected MinSizeButton helpButton  = new MinSizeButton( "Help" );

  private Panel buttonPanel = new Panel( new FlowLayout( FlowLayout.CENTER, 10, 5 ) );
  private CommandView page;
  private String pageName;

  public GuiContext()
  {
    setLayout( new BorderLayout( 0, 0 ) );
    buttonPanel.add( applyButton );
    buttonPanel.add( resetButton );
    buttonPanel.add( helpButton );
    add( buttonPanel, BorderLayout.SOUTH );
    applyButton.setEnabled( false );
    applyButton.addActionListener( this );
    resetButton.addActionListener( this );
  }

  /**
   * Shows the named page, or none when page is null. The page starts with no unapplied edits.
   */
  public void setPanel( String name, CommandView page )
  {
    if( this.page != null && this.page.getView() != null )
    {
      remove( this.page.getView() );
    }
    this.page = page;
    this.pageName = name;
    // a page may hide or relabel the shared buttons and listen to the third: each page starts
    // with the standard row again
    applyButton.setVisible( true );
    resetButton.setVisible( true );
    helpButton.setVisible( true );
    helpButton.setLabel( "Help" );
    helpButton.setEnabled( true );
    for( ActionListener l : helpButton.getActionListeners() )
      helpButton.removeActionListener( l );
    applyButton.setEnabled( false );
    if( page != null )
    {
      if( page.getView() != null )
      {
        add( page.getView(), BorderLayout.CENTER );
      }
      page.prepare();
      page.onEnter();
    }
    validate();
  }

  public CommandView getPanel()
  {
    return page;
  }

  public String getPanelName()
  {
    return pageName;
  }

  /**
   * Delivers the current page's changes; Apply is disabled again when they were taken.
   */
  public void applyChanges()
  {
    if( page != null && page.isValid() )
    {
      applyButton.setEnabled( false );
    }
  }

  /**
   * Drops the current page's changes and shows the values again.
   */
  public void discardChanges()
  {
    if( page != null )
    {
      page.onCancel();
    }
    applyButton.setEnabled( false );
  }

  public void actionPerformed( ActionEvent e )
  {
    if( e.getSource() == applyButton )
    {
      applyChanges();
    }
    else if( e.getSource() == resetButton )
    {
      discardChanges();
    }
  }

  public MinSizeButton getApplyButton()
  {
    return applyButton;
  }

  public Button getCancelButton()
  {
    return resetButton;
  }

  public Button getPrimaryButton()
  {
    return applyButton;
  }

  public Button getSecondaryButton()
  {
    return resetButton;
  }

  public Button getTertiaryButton()
  {
    return helpButton;
  }
}
