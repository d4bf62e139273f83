/*
 * Lays out an IPS settings form: an enable checkbox across the panel, then an indented panel with
 * a mode choice, a failure action and a sensor selection, each under its own separator. Inline and
 * promiscuous modes carry wrapping explanatory text, and each radio pair shares a group so only
 * one of the pair is selected.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IpsPanel extends JPanel
{
   ButtonGroup modeGroup = new ButtonGroup();
   ButtonGroup failGroup = new ButtonGroup();

   DMChoice sensorCombo = new DMChoice( false );
   JCheckBox enableIpsCheckBox = new JCheckBox( "Enable IPS for this traffic flow" );
   JRadioButton inlineModeButton = new JRadioButton( "Inline Mode" );
   JRadioButton promiscuousModeButton = new JRadioButton( "Promiscous Mode" );
   JRadioButton permitButton = new JRadioButton( "Permit traffic" );
   JRadioButton closeButton = new JRadioButton( "Close traffic" );

   WrappingLabel inlineDescription = new WrappingLabel();
   WrappingLabel promiscuousDescription = new WrappingLabel();

   JPanel modePanel = new JPanel();
   JPanel failPanel = new JPanel();

   JComponent sensorSeparator;

   public IpsPanel()
   {
      // Construction failures are printed and swallowed, so a partly built panel is returned
      // instead of an exception.
      try
      {
         buildUi();
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }

   void buildUi() throws Exception
   {
      modeGroup.add( this.inlineModeButton );
      modeGroup.add( this.promiscuousModeButton );

      failGroup.add( this.permitButton );
      failGroup.add( this.closeButton );

      this.inlineDescription.setText( "In this mode, a packet is directed to IPS and the packet may be dropped as a result of IPS operation." );
      this.promiscuousDescription.setText( "In this mode, a packet is duplicated for IPS and the original packet cannot be dropped by IPS." );

      // indent is called before the description so the text lands past the empty indent column,
      // right of its radio button.
      ExtendedFormBuilder inlineBuilder = new ExtendedFormBuilder( "indent, default:grow" );
      inlineBuilder.indent();
      inlineBuilder.appendLine( inlineDescription );

      ExtendedFormBuilder promiscBuilder = new ExtendedFormBuilder( "indent, default:grow" );
      promiscBuilder.indent();
      promiscBuilder.appendLine( promiscuousDescription );

      // failPanel receives the labelled sensor combo, not the failure buttons; it is added under
      // the IPS Sensor Selection separator below.
      ExtendedFormBuilder sBuilder = new ExtendedFormBuilder( "pref, lgap, pref, filler", failPanel );
      sBuilder.appendLabelledLine( "IPS Sensor to Use:", sensorCombo );

      ExtendedFormBuilder fBuilder = new ExtendedFormBuilder( "pref, filler", modePanel, true );

      fBuilder.appendSeparator( "Mode" );
      fBuilder.appendLine( inlineModeButton );
      // Spanning two columns lets the indented description use the full row width beneath its
      // button.
      fBuilder.appendLineWithSpan( inlineBuilder.getPanel(), 2 );
      fBuilder.appendLine( promiscuousModeButton );
      fBuilder.appendLineWithSpan( promiscBuilder.getPanel(), 2 );

      fBuilder.appendSeparator( "If IPS Card Fails" );
      fBuilder.appendLine( permitButton );
      fBuilder.appendLine( closeButton );

      // The separator component is kept in sensorSeparator so that heading stays reachable after
      // construction.
      this.sensorSeparator = fBuilder.appendSeparator( "IPS Sensor Selection" );
      fBuilder.appendLineWithSpan( failPanel, 2 );

      ExtendedFormBuilder builder = new ExtendedFormBuilder( "indent, default:grow", this );
      builder.setDefaultDialogBorder();

      // The checkbox spans both columns, while indent makes modePanel start in the second, growing
      // column, offset beneath the checkbox.
      builder.appendLineWithSpan( enableIpsCheckBox, 2 );
      builder.indent();
      builder.appendLine( modePanel );
   }
}
