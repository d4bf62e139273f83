/*
 * Lays out a fixed-position AWT form for one host block: a source IP entry, a netmask combo box,
 * and a bordered timeout group holding a minutes field and a range label, with two checkboxes
 * below. Every child is placed by absolute pixel bounds, so the form depends on its 500x298 size.
 * The constructor builds the layout and starts with the timeout checkbox on and the field holding
 * 60. Callers then set the range text with setTimeoutRange and switch the field with
 * setTimeoutEnabled. A layout exception is printed and leaves a partly built panel.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.ListComboBox;
import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

// ------------------------------------------------------------- HostBlockDetailsPanel
public class HostBlockDetailsPanel extends Panel

{

   private Label      sourceIpLabel = new Label( "Source IP:" );
   private Label      netmaskLabel = new Label( "Netmask:" );
   private Label      timeoutLabel = new Label( "Timeout:" );
   
   TextOrLabelPanel   sourceIpField = new TextOrLabelPanel();
   ListComboBox       netmaskField = new ListComboBox( true, true ) ;
   IntegerField       timeoutField = new IntegerField();
   private Label      timeoutRangeLabel = new Label();
   private BorderedPanel         timeoutSlider = new BorderedPanel( "Timeout" );   
   Checkbox           enableTimeoutCheckbox = new Checkbox( "Enable Timeout" );
   Checkbox           noTimeoutCheckbox = new Checkbox( "No Timeout" );
   /**
    * Both checkboxes join this group, so turning one on turns the other off.
    */
   CheckboxGroup      timeoutGroup = new CheckboxGroup() ;
   
   public HostBlockDetailsPanel() 
      {
      super();
      try 
         {
         initLayout();
         }
      catch( Exception e ) 
         {
         e.printStackTrace();
         }
      }

   private void initLayout() throws Exception
      {
      // With no layout manager, the setBounds calls below are the only positioning, and resizing
      // the panel does not move anything.
      this.setLayout( null );
      this.setSize( new Dimension( 500, 298 )); 
      sourceIpLabel.setBounds( new Rectangle( 12, 17, 71, 18 ));
      netmaskLabel.setBounds( new Rectangle( 12, 62, 131, 18 ));
      // This bound, and the bounds of timeoutField and timeoutRangeLabel, are relative to the
      // slider's content panel, not to this panel.
      timeoutLabel.setBounds( new Rectangle( 5, 0, 92, 18 ));

      sourceIpField.setBounds( new Rectangle( 162, 13, 95, 30 ));
      netmaskField.setBounds( new Rectangle( 162, 58, 140, 29 ));
      timeoutSlider.setBounds( new Rectangle( 10, 153, 438, 70 ));
      timeoutSlider.setOption( 0 ) ;
      timeoutField.setBounds( new Rectangle( 158, 0, 78, 24 ));
      timeoutField.setText( "60" ) ;
      timeoutRangeLabel.setBounds( new Rectangle( 263, 0, 152, 18 ));
      enableTimeoutCheckbox.setBounds( new Rectangle( 12, 115, 131, 36 ));
      enableTimeoutCheckbox.setCheckboxGroup( timeoutGroup ) ;
      noTimeoutCheckbox.setBounds( new Rectangle( 14, 231, 102, 25 ));
      noTimeoutCheckbox.setCheckboxGroup( timeoutGroup ) ;

      

      this.add( sourceIpLabel, null );
      this.add( sourceIpField, null );
      this.add( netmaskLabel, null );
      this.add( netmaskField, null );
  
      timeoutSlider.getContentPanel().add( timeoutRangeLabel, null );      
      timeoutSlider.getContentPanel().add( timeoutLabel, null );
      timeoutSlider.getContentPanel().add( timeoutField, null );
      this.add( noTimeoutCheckbox, null ) ;

      this.add( enableTimeoutCheckbox, null ) ;      
      this.add( timeoutSlider ) ;
      // setState does not call setTimeoutEnabled, and no listener is attached here, so the field
      // state is set separately on the next line.
      enableTimeoutCheckbox.setState( true ) ;
      setTimeoutEnabled( true ) ;
	  }
	  
   /**
    * Sets both enabled and editable, so a disabled field also rejects typing.
    */
   public void setTimeoutEnabled( boolean state )
      {
      timeoutField.setEnabled( state ) ;
      timeoutField.setEditable( state ) ;
      }

   public void setTimeoutRange( int min, int max )
      {
      // For example, setTimeoutRange(1, 70560) shows "minutes (range 1 - 70560)".
      timeoutRangeLabel.setText( "minutes (range " + min + " - " + max + ")" ) ;
      }
   }// end
