/*
 * Lays out the filter settings for one logging destination. The upper part holds three mutually
 * exclusive radio buttons: filter by a severity combo, use an event list chosen from a combo with
 * a New button, or disable all classes. The lower part holds an event-class picker with
 * description and severity, Add and Delete buttons, and a table. Each part is built with its own
 * ExtendedFormBuilder, and their panels are nested into the outer builder bound to this panel.
 * Combos, table and labels start empty, and no listeners are attached here.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Syslog - Logging Filter Panel.
 */
public class LoggingFilterPanel extends JPanel
{
  /**
   * Text shown beside "Logging Destination:"; the label has no text until other code sets it.
   */
  JLabel destinationLabel = new JLabel();

  JRadioButton filterOnSeverityRadio = new JRadioButton( "Filter on severity" );
  JRadioButton useEventListRadio = new JRadioButton( "Use event list" );
  JRadioButton disableAllRadio = new JRadioButton( "Disable logging from all event classes" );
  /**
   * The group lets at most one of the three radio buttons be selected; none is selected at start.
   */
  ButtonGroup radioGroup = new ButtonGroup();

  JComboBox eventListCombo = new JComboBox();
  JComboBox severityFilterCombo = new JComboBox();

  JComboBox eventClassCombo = new JComboBox();
  JComboBox severityCombo = new JComboBox();
  JButton addButton = new JButton( "Add >>" );
  JButton deleteButton = new JButton( "Delete" );

  EnhancedTable table = new EnhancedTable();
  JScrollPane scrollPane = new JScrollPane( table );

  JButton newButton = new JButton( "New..." );

  /**
   * Starts with no text; only its wrap width is set during layout.
   */
  WrappingLabel descriptionArea = new WrappingLabel();
  /**
   * The firewall type is read once, when the panel is constructed, so later changes to what
   * getFirewallType returns do not alter this text.
   */
  WrappingLabel helpText = new WrappingLabel(
    "Configure logging filter settings.  The severity level represents the " +
    "maximum level for logging messages.  The " + AsdmDeviceUtils.getFirewallType() +
    " will generate system log " +
    "messages with severity levels up to the specified level." );

  public LoggingFilterPanel()
  { try{layoutComponents();}catch(Exception e){e.printStackTrace();} }

  private void layoutComponents() throws Exception
  {
    // Grouping affects only selection; each radio button is still laid out separately in the rows
    // below.
    radioGroup.add( filterOnSeverityRadio );
    radioGroup.add( useEventListRadio );
    radioGroup.add( disableAllRadio );

    descriptionArea.setWrapWidth( 100 );
    scrollPane.setPreferredSize( new Dimension( 200, 130 ) );

    // Six columns, three preferred-width cells separated by label gaps and then a filler, so the
    // event-list row can hold radio, combo and button side by side.
    ExtendedFormBuilder fbRadioButtons = new ExtendedFormBuilder(
      "pref, lgap, pref, lgap, pref, filler", true );

    fbRadioButtons.appendLinePair( filterOnSeverityRadio, severityFilterCombo );
    fbRadioButtons.appendLineTriple( useEventListRadio, eventListCombo, newButton );
    // The disable option spans all six columns because it has no companion control.
    fbRadioButtons.appendLineWithSpan( disableAllRadio, 6 );

    ExtendedFormBuilder fbEvent = new ExtendedFormBuilder(
      "pref, lgap, pref, filler", true );

    // Event class, its description and severity are stacked so they sit together left of the Add
    // and Delete buttons.
    fbEvent.appendLabelledLine( "Event Class:", eventClassCombo );
    fbEvent.appendLabelledLineWithSpan( "Description:", descriptionArea, 2 );
    fbEvent.appendLabelledLine( "Severity:", severityCombo );

    ExtendedFormBuilder fbAddDelete = new ExtendedFormBuilder(
      "pref:grow", false );

    // Add and Delete are stacked in a single growing column, forming the middle block of the
    // filter row.
    fbAddDelete.appendLine( addButton );
    fbAddDelete.appendLine( deleteButton );

    // The empty button array leaves the table without its own button column, because Add and
    // Delete sit in the separate middle block.
    ScrollPaneFormBuilder fbScrollPane =
      new ScrollPaneFormBuilder( scrollPane, new JButton[0] );

    // The table row grows inside its own panel, and the row spec set on fbx below lets that panel
    // grow as well.
    fbScrollPane.setGrowRow();

    ExtendedFormBuilder fbx = new ExtendedFormBuilder( "pref:grow", false );
    fbx.append( fbScrollPane.getPanel() );

    fbx.setCurrentRowSpec( FormSpecs.growDefaultRow );

    // Wider urgap gaps separate the event fields, the buttons and the table.
    ExtendedFormBuilder fbFilters = new ExtendedFormBuilder(
      "pref, urgap, pref, urgap, pref, filler", true );

    // The three blocks go left to right in one row: fields, Add and Delete buttons, then the
    // table.
    fbFilters.appendLineTriple( fbEvent.getPanel(), fbAddDelete.getPanel(),
      fbx.getPanel() );

    ExtendedFormBuilder fb = new ExtendedFormBuilder( "pref, lgap, pref, filler", this, false );

    // Help text spans all four outer columns; the two separators that follow split the page into
    // the all-classes and specific-classes parts.
    fb.appendLineWithSpan( helpText, 4 );
    fb.appendParagraphGap();

    fb.appendLabelledLine( "Logging Destination:", destinationLabel );

    fb.appendSeparator( "Syslogs from All Event Classes" );
    fb.appendLineWithSpan( fbRadioButtons.getPanel(), 4 );

    fb.appendSeparator( "Syslogs from Specific Event Classes" );
    fb.appendLineWithSpan( fbFilters.getPanel(), 4 );
  }
}
