/*
 * Builds a panel with a row of Add, Edit and Delete buttons above a scrolling ListTable, laid out
 * by a FormBuilder whose two-column spec lets each appended row span both columns.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ButtonBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ButtonTablePanel extends JPanel
{

	public ListTable table = new ListTable();
	JideButton addButton = new JideButton("Add");
    JideButton editButton = new JideButton("Edit");
    JideButton deleteButton = new JideButton("Delete");

    public ButtonTablePanel()
    {
      try
      {
        // Any layout exception is printed and swallowed, so the constructor never throws, though
        // the panel may then be left partly built.
        layoutComponents();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      
    }

    private void layoutComponents() throws Exception
    {
      
      FormBuilder b = new FormBuilder("pref, filler", this, true);

      ButtonBar buttons = new ButtonBar(addButton, editButton, deleteButton);
      b.append(buttons, 2);
      
      JScrollPane hostScroll = new JScrollPane(table);
      // A preferred width of 0 leaves the width to the layout, while the height of 100 sets how
      // tall the table area asks to be.
      hostScroll.setPreferredSize(new Dimension(0, 100));
      b.append(hostScroll, 2);
    }
}
