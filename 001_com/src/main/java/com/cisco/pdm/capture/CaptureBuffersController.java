/*
 * Binds a capture-buffer form to a traffic selector model. The constructor hooks item listeners on
 * the auto-refresh and circular-buffer boxes and copies the model into the view. isActive checks
 * both size fields and only writes the form back through applyViewToModel when both pass. The
 * circular-buffer choice is stored in the model's wildcard flag and auto-refresh in its negated
 * flag, in both directions.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CaptureBuffersController implements ReorderableItems, ActionListener, ItemListener
{

  protected CaptureBufferPanel view = null;
  private TrafficSelectorModel model = null;

  /**
   * Listeners are attached before populateView, so if the panel setters change the checkbox
   * states, itemStateChanged already runs during construction.
   */
  public CaptureBuffersController( CaptureBufferPanel panel, TrafficSelectorModel mod )
  {
    view = panel;
    model = mod;

    // add listeners
    view.getAutoRefreshBox().addItemListener( this );
    view.getCircularBufferBox().addItemListener( this );

    panel.addRefreshListener( this );
    populateView( panel );
  }

  ///////////////////////////////////////////
  public void onViewClosed( CaptureBufferPanel panel )
  {
  }


  //////////////////////////////////////////
  public void populateView( CaptureBufferPanel panel )
  {
    panel.setBufferSize( model.getBufferSize() );
    panel.setPacketSize( model.getFrameSize() );

    panel.setCircularBuffer( model.isWildcard() );
    panel.setAutoRefresh( model.isNegated() );
    panel.setFieldsEnabled();
  }

  //////////////////////////////////////////////
  public void onViewOpened( CaptureBufferPanel panel )
  {
  }

  ///////////////////////////////////////////////////
  public void applyViewToModel()
  {
    // Unparsable text is not rejected here: the trace is printed and 0 is stored, so callers
    // needing valid sizes go through isActive, which checks both fields first.
    String sizeStr = view.getBufferSize();
    int val = 0;
    try
    {
      val = Integer.parseInt( sizeStr );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }

    model.setBufferSize( val );


    String frameStr = view.getPacketSize();
    // Reset so that a failed frame parse stores 0, not the buffer size parsed above.
    val = 0;
    try
    {
      val = Integer.parseInt( frameStr );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }

    model.setFrameSize( val );

    model.setWildcard( view.isCircularBuffer() );
    model.setNegated( view.isAutoRefresh() );
  }


  /////////////////////////////////////////////////
  @Override
  public void actionPerformed(ActionEvent actionEvent)
  {
    System.out.println( "CaptureBuffersCtrl:actionPerformed:" + actionEvent );
  }


  boolean isValid()
  {
    return true;
  }

  @Override
  public boolean isActive()
  {
    // Checks stop at the first failure, buffer size first, so one error is shown and focus goes to
    // that field.
    String sizeStr = view.getBufferSize();
    String frameStr = view.getPacketSize();

    if ( sizeStr.length() <= 0 )
    {
      FormValidator.showErrorAndFocus( this, view.getBufferSizeField(), "Enter an integer value for the buffer size." );
      return false;
    }

    int val = 0;
    try
    {
      val = Integer.parseInt( sizeStr );
    }
    catch ( Exception ex )
    {
      FormValidator.showErrorAndFocus( this, view.getBufferSizeField(), "Enter an integer value for the buffer size." );
      return false;
    }

    // Inclusive bounds: 1534 and 33554432 pass, 1533 fails. Text such as " 2000" with a space
    // already fails parseInt above.
    if ( val < 1534 || val > 33554432 )
    {
      FormValidator.showErrorAndFocus( this, view.getBufferSizeField(), "The buffer size is out of range." );
      return false;
    }

    if ( frameStr.length() <= 0 )
    {
      FormValidator.showErrorAndFocus( this, view.getPacketSizeField(), "Enter an integer value for the packet size." );
      return false;
    }

    val = 0;
    try
    {
      val = Integer.parseInt( frameStr );
    }
    catch ( Exception ex )
    {
      FormValidator.showErrorAndFocus( this, view.getPacketSizeField(), "Enter an integer value for the packet size." );
      return false;
    }


    // Inclusive: 1522 passes, 1523 fails.
    if ( val < 14 || val > 1522 )
    {
      FormValidator.showErrorAndFocus( this, view.getPacketSizeField(), "The packet size is out of range." );
      return false;
    }


    // The model changes only after both fields pass.
    this.applyViewToModel();
    return true;
  }


  @Override
  public boolean isCancelAllowed()
  {
      return true;
  }

  @Override
  public String getCaption()
  {
    return "";
  }


  //////////////////////////////////////////////////
  // keeps the auto refresh and circular buffer boxes consistent
  @Override
  public void itemStateChanged(ItemEvent itemEvent)
  {
     // Selecting auto-refresh turns the circular buffer on, and clearing auto-refresh turns it
     // off. Clearing the circular buffer clears auto-refresh, but selecting the circular buffer
     // alone changes nothing. Example: the user clears auto-refresh, so the circular box is
     // cleared; its DESELECTED event reaches the second branch, finds auto-refresh already clear,
     // and stops there.
     if ( itemEvent.getSource() == view.getAutoRefreshBox() )
     {
       if ( itemEvent.getStateChange() == ItemEvent.SELECTED )
       {
         if ( !view.getCircularBufferBox().isSelected() )
           view.getCircularBufferBox().setSelected( true );
       }
       else
       if ( itemEvent.getStateChange() == ItemEvent.DESELECTED )
       {
         if ( view.getCircularBufferBox().isSelected() )
           view.getCircularBufferBox().setSelected( false );
       }
     }
     else
     if ( itemEvent.getSource() == view.getCircularBufferBox() )
     {
       if ( itemEvent.getStateChange() == ItemEvent.DESELECTED )
       {
         if ( view.getAutoRefreshBox().isSelected() )
           view.getAutoRefreshBox().setSelected( false );
       }
     }
  }

}

