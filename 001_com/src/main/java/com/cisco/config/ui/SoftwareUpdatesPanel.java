/*
 * Lays out a fixed software-updates summary with absolute positions. Caption and value labels for
 * the schedule and frequency sit at the top, then a titled group holding a scrollable two-column
 * table, then a configure link below the group.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SoftwareUpdatesPanel extends JPanel
{
   public static final int STATE_DISABLED = 0;
   public static final int STATE_ENABLED = 1;
   
   EnhancedTable updatesTable = new EnhancedTable();
   JScrollPane tableScroll = new JScrollPane(updatesTable);
   HyperlinkLabel configureButton = new HyperlinkLabel();
   JLabel scheduledUpdatesLabel = new JLabel();
   JLabel headerLabel = new JLabel();
   TitledPanel updatesGroup = new TitledPanel("Software Updates");
   JLabel frequencyLabel = new JLabel();
   JLabel frequencyValueLabel = new JLabel();

   public SoftwareUpdatesPanel()
   {
      try
      {
         initUi();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void initUi()
      throws Exception
   {
      setLayout(null);
      // Inside the group, the scroll pane is 422 wide, just wider than the 420 pixels of the two
      // columns set below (290 plus 130).
      tableScroll.setBounds(new Rectangle(5, 20, 422, 197));
      configureButton.setText("Configure Updates");
      // At y 326 the link sits below the updates group, which ends at 65 plus 231, or 296.
      configureButton.setBounds(new Rectangle(204, 326, 211, 22));
      configureButton.setFont(new java.awt.Font("Dialog", 1, 12));
      scheduledUpdatesLabel.setText("Scheduled Updates:");
      scheduledUpdatesLabel.setBounds(new Rectangle(28, 5, 149, 30));
      // headerLabel and frequencyValueLabel get no text here; both start at x 217, to the right of
      // their captions, which end at 177 and 211.
      headerLabel.setBounds(new Rectangle(217, 3, 253, 30));
      headerLabel.setFont(UiConstants.DEFAULT_FONT);
      updatesGroup.setBounds(new Rectangle(24, 65, 436, 231));
      frequencyLabel.setBounds(new Rectangle(28, 34, 183, 30));
      frequencyLabel.setText("Scheduled Update Frequency:");
      frequencyValueLabel.setBounds(new Rectangle(217, 34, 345, 30));
      frequencyValueLabel.setFont(UiConstants.DEFAULT_FONT);

      int[] colSizes = new int[] { 290,130};
      updatesTable.setColumnWidths(colSizes);

      add(scheduledUpdatesLabel, null);
      add(frequencyLabel, null);
      add(frequencyValueLabel, null);
      add(updatesGroup, null);
      updatesGroup.add(tableScroll, null);
      this.add(configureButton, null);

      add(headerLabel, null);
   }
}
