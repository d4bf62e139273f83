/*
 * Builds a three-column Swing form for DSCP values: a titled add section where a radio pair
 * chooses between a list and a numeric field, a centred Add/Remove button stack, and a Match on
 * DSCP list section. The constructor only lays components out; both list models start empty, and
 * the radio buttons share one group so only one mode is selected.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DscpMatchPanel extends JPanel
{
   JLabel matchLabel = new JLabel();
   JList namedValueList = new JList( new DefaultListModel() );
   JScrollPane namedValueScroll = new JScrollPane( namedValueList );
   JButton addButton = new JButton( "Add >>" );
   JButton removeButton = new JButton( "<< Remove" );
   JList dscpValueList = new JList( new DefaultListModel() );
   JScrollPane dscpValueScroll = new JScrollPane( dscpValueList );
   ButtonGroup modeGroup = new ButtonGroup();
   JRadioButton namedValueRadio = new JRadioButton( "Select named DSCP values:" );
   JRadioButton numericValueRadio = new JRadioButton( "Enter DSCP value (0-63):" );

   TextField dscpValueEditor = new TextField( 1 );

   public DscpMatchPanel()
   {
      // A layout failure is printed and swallowed, so the panel is still created, possibly
      // incomplete, and the editor label is set either way.
      try
      {
         buildUi();
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
      dscpValueEditor.setLabel( "DSCP value" );
   }

   void buildUi() throws Exception
   {
      // The named-value scroll pane gets the width of the wider radio label and a token height of
      // 10.
      int w = Math.max( namedValueRadio.getPreferredSize().width, numericValueRadio.getPreferredSize().width );
      namedValueScroll.setPreferredSize( new Dimension( w, 10 ) );
      modeGroup.add( namedValueRadio );
      modeGroup.add( numericValueRadio );

      namedValueList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      dscpValueList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

      // Glue before and after the buttons centres the Add and Remove pair vertically.
      ButtonStackBuilder bsb = new ButtonStackBuilder();
      bsb.addGlue();
      bsb.addButtons( new JButton[]{addButton, removeButton} );
      bsb.addGlue();

      // This section places dscpValueScroll under namedValueRadio; the growing row spec is set on
      // the row holding that list before moving to the next line.
      ExtendedFormBuilder dsb = new ExtendedFormBuilder( "pref", true );
      dsb.appendLine( namedValueRadio );
      dsb.append( dscpValueScroll );
      dsb.setCurrentRowSpec( FormSpecs.growDefaultRow );
      dsb.nextLine();
      dsb.appendLabelLine( "" );
      dsb.appendLine(numericValueRadio);
      dsb.appendLine(dscpValueEditor);
      dsb.appendLabelLine("");
      dsb.getPanel().setBorder(BorderFactory.createTitledBorder("DSCP Value to Add"));

      ExtendedFormBuilder smb = new ExtendedFormBuilder("pref");
      smb.appendLabelLine("Match on DSCP:");
      smb.append(namedValueScroll);
      smb.setCurrentRowSpec(FormSpecs.growDefaultRow);
      smb.nextLine();
      smb.appendLabelLine("");

      // Three pref columns separated by gaps take the add section, button stack and match section,
      // in that order, in one row.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, urgap, pref, urgap, pref", this);
      builder.setDefaultDialogBorder();
      builder.append( dsb.getPanel(), bsb.getPanel(), smb.getPanel());
      builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
   }
}
