/*
 * Lays out the form for one event list: a name field, a wrapping description, and two table
 * sections side by side. One section holds event class and severity filters, the other message ID
 * filters, and each has Add, Edit and Delete buttons. The fields are package-visible so a
 * controller in the same package can read them and attach listeners. The layout is built once, in
 * the constructor.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EventFilterPanel extends JPanel {

  DbAdapter eventClassField = new DbAdapter();
  JButton addMessageIdButton = new JButton("Add");
  JButton deleteEventClassButton = new JButton("Delete");
  JButton addEventClassButton = new JButton("Add");
  JButton editEventClassButton = new JButton("Edit");
  EnhancedTable messageIdTable = new EnhancedTable();
  JScrollPane messageIdScrollPane = new JScrollPane(this.messageIdTable);
  EnhancedTable eventClassTable = new EnhancedTable();
  JScrollPane eventClassScrollPane = new JScrollPane(this.eventClassTable);
  JButton editMessageIdButton = new JButton("Edit");
  JButton deleteMessageIdButton = new JButton("Delete");

  WrappingLabel descriptionLabel = new WrappingLabel();

  public EventFilterPanel() {
    // Any exception from building the layout is printed and swallowed, so the panel is still
    // created, possibly without all of its parts.
    try {
      buildLayout();
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    this.eventClassField.setColumns(20);

    // The device type name is read once here, so the text does not follow later changes.
    this.descriptionLabel
        .setText("Specify filters for the event list. "
            + "You can filter syslogs by their class and severity, or by their IDs.  "
            + "The severity level represents the maximum level for logging messages.  "
            + "The " + AsdmDeviceUtils.getFirewallType() + " will "
            + "filter system log messages with severity levels up to the "
            + "specified level.");


    // Event class filter table and buttons
    this.eventClassScrollPane.setPreferredSize(new Dimension(160, 160));
    // Wraps the table with its three buttons; setGrowRow lets the table row take extra height.
    final ScrollPaneFormBuilder builder =
        new ScrollPaneFormBuilder(this.eventClassScrollPane, new JButton[] {
            this.addEventClassButton, this.editEventClassButton, this.deleteEventClassButton});

    builder.setGrowRow();

    final ExtendedFormBuilder b2 = new ExtendedFormBuilder("pref:grow", true);
    b2.appendSeparator("Event Class/Severity Filters");
    b2.append(builder.getPanel());
    // Makes the row holding the table grow vertically inside its section.
    b2.setCurrentRowSpec(FormSpecs.growDefaultRow);

    // Msg Id Filter Table, buttons
    this.messageIdScrollPane.setPreferredSize(new Dimension(160, 160));
    final ScrollPaneFormBuilder builder2 =
        new ScrollPaneFormBuilder(this.messageIdScrollPane, new JButton[] {this.addMessageIdButton,
            this.editMessageIdButton, this.deleteMessageIdButton});

    builder2.setGrowRow();

    final ExtendedFormBuilder b3 = new ExtendedFormBuilder("pref:grow", true);
    b3.appendSeparator("Message ID Filters");
    b3.append(builder2.getPanel());
    b3.setCurrentRowSpec(FormSpecs.growDefaultRow);

    // Places the two filter sections on one line with a 20dlu gap between them.
    final ExtendedFormBuilder b4 = new ExtendedFormBuilder("pref, 20dlu, pref, filler", false);
    b4.appendLinePair(b2.getPanel(), b3.getPanel());

    // This builder writes into the panel itself; the description and the sections span all four
    // columns, so they line up under the labelled name field.
    final ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref, filler", this, false);

    b.appendLabelledLine("Name:", this.eventClassField);

    b.appendParagraphGap();

    b.appendLineWithSpan(this.descriptionLabel, 4);

    b.appendLineWithSpan(b4.getPanel(), 4);

  }

}
