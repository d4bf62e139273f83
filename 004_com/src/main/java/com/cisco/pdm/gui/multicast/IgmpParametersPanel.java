/*
 * Lays out a read-only summary page of per-interface IGMP settings: a description label, an
 * eight-column table and an Edit button beside it, all at fixed positions under a null layout.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

public class IgmpParametersPanel extends Panel {
  AlignedLabel               descriptionLabel = new AlignedLabel();
  SimpleWidget parametersTable = new SimpleWidget();
  Button           editButton  = new Button();

public IgmpParametersPanel() {
   try {
      initComponents ();
   }
   catch (Exception e) {
      e.printStackTrace();
   }   
}

/**
 *  Set up panel layout.
 */
void initComponents () throws Exception {
   setLayout (null);
   setSize (580,380);
   descriptionLabel.setText ("Configure Internet Group Management Protocol (IGMP) parameters.");
   descriptionLabel.setBounds (new Rectangle (11,9,492,24));
   // The headings, column sizes and column alignments arrays are matched by index, eight entries
   // each, so a column added to one must be added to all three.
   parametersTable.setHeadings(new String[] 
{"Interface", "Enabled", "Version", "Query Interval", "Query Timeout", "Response Time", "Group Limit", "Forward Interface"} );
   parametersTable.setColumnSizes(new String[] {"80", "60", "55", "80", "90", "100","80","100"});
   parametersTable.setColumnAlignments(new String[] {"Left", "Center", "Right", "Right","Right","Right","Right","Left"});
   add (parametersTable);
   add (editButton);
   parametersTable.setBounds (new Rectangle (12,40,492,300));
   editButton.setLabel ("Edit");
   editButton.setBounds (new Rectangle (510,40,65,28));
   // Edit starts disabled, and nothing in this class enables it.
   editButton.setEnabled (false);
   // scrollbar that never takes keyboard focus
   add(new Scrollbar(Scrollbar.HORIZONTAL)
	{
		public boolean isFocusTraversable() {
			return false;
		}
	});
   add (descriptionLabel);
 }
}
