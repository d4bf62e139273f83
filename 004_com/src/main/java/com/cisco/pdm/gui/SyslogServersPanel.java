/*
 * Builds the syslog server page at fixed coordinates: a server table with Add, Edit and Delete
 * buttons, a queue size field with an explanation, and two checkboxes for queue and TCP server
 * behaviour. The header text is set in the constructor after initComponents because its server
 * count depends on AppContext.isContextMode().
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class SyslogServersPanel
  extends Panel
{

    SimpleWidget spareTable = new SimpleWidget();
    PairWidget queueSizeField = new PairWidget();
    symantec.itools.widgets.AlignedLabel queueDescription = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel headerText = new symantec.itools.widgets.AlignedLabel();
    Button editButton = new java.awt.Button();
    Button addButton = new java.awt.Button();
    Button deleteButton = new java.awt.Button();
    SimpleWidget serverTable = new SimpleWidget();
    Checkbox allowTrafficCheckbox = new java.awt.Checkbox();
    Label queueSizeLabel = new java.awt.Label();
    Checkbox denyOnFullCheckbox = new java.awt.Checkbox();
  public SyslogServersPanel()
  {
    try
    {
      initComponents();
      // Context mode allows 4 servers and other modes allow 16. If initComponents throws, this
      // line is skipped and the header keeps no text.
      headerText.setText("Specify up to " +
			  (AppContext.isContextMode() ? 4 : 16)  +
			  " syslog servers. Make sure logging is enabled in Logging > Logging Setup under the Properties tab.");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception
  {
    this.setLayout(null);
    this.setSize(580, 380);
    editButton.setLabel("Edit");
    editButton.setBounds(new Rectangle(452, 89, 82, 28));
    addButton.setLabel("Add");
    addButton.setBounds(new Rectangle(452, 50, 82, 28));
    deleteButton.setLabel("Delete");
    deleteButton.setBounds(new Rectangle(453, 129, 82, 28));

    // The table spans x=32 to 423, leaving a gap before the button column at about x=452.
    serverTable.setBounds(new Rectangle(32, 50, 391, 156));
    serverTable.sortByDefault(1);
    // Sorting defaults to position 1, and the table is connected to editButton through
    // forwardButtonEvents.
    serverTable.forwardButtonEvents(editButton);

    // The queue row has its label at x=75 to 153 and this field at x=163. As the description says,
    // 0 stands for the maximum permitted queue size.
    queueSizeField.setBounds(new Rectangle(163, 278, 84, 28));
    queueDescription.setText("Specify the number of messages that are allowed to be queued when a syslog server is busy. Use 0 to indicate maximum permitted queue size.");
    queueDescription.setBounds(new Rectangle(27, 231, 492, 45));
    allowTrafficCheckbox.setLabel("Allow user traffic to pass when TCP syslog server is down");
    allowTrafficCheckbox.setBounds(new Rectangle(28, 322, 364, 24));
    queueSizeLabel.setText("Queue Size:");
    queueSizeLabel.setBounds(new Rectangle(75, 278, 78, 26));
    denyOnFullCheckbox.setLabel("Deny connection upon queue full");
    denyOnFullCheckbox.setBounds(new Rectangle(28, 352, 364, 24));
    this.add(serverTable, null);
    this.add(addButton, null);
    this.add(editButton, null);
    this.add(deleteButton, null);
    this.add(headerText);
    this.add(queueDescription);
    this.add(queueSizeField);
    this.add(queueSizeLabel, null);
    this.add(allowTrafficCheckbox, null);
    this.add(denyOnFullCheckbox, null);
    // Set after headerText was added, which works with a null layout as long as it happens before
    // the panel is shown.
    headerText.setBounds(new Rectangle(12, 6, 586, 35));
  }

}
