/*
 * Puts a limit combo ("Show:") and a chart-type combo ("Display:") above a ContextUsageChart and
 * drives the chart from them. Choosing a type switches the controller between the pie, bar and
 * table cards and then rebuilds the limit options, which depend on the type and the number of
 * entries. Choosing a limit sets the controller's range to 5, 10 or unlimited. The updating flag
 * switches the limit handler off while refreshLimitOptions repopulates the combo;
 * refreshLimitOptions then applies any changed range itself and rebuilds the data.
 */
package com.cisco.chart.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.applet.support.ClientEnvironment;

public class ChartOptionsPanel extends JPanel implements ItemListener {
   /**
    * The combos hold these exact String objects and the handlers compare with ==, so combo items
    * must come from these constants.
    */
   public static final String TOP_5 = ClientEnvironment.getI18n().tr("Top 5");
   public static final String TOP_10 = ClientEnvironment.getI18n().tr("Top 10");
   public static final String ALL = ClientEnvironment.getI18n().tr("ALL");
   
   public static final String PIE = ClientEnvironment.getI18n().tr("Pie");
   public static final String BAR = ClientEnvironment.getI18n().tr("Bar");
   public static final String TABLE = ClientEnvironment.getI18n().tr("Table");
   
   protected JComboBox limitCombo = new JComboBox();
   protected JComboBox typeCombo = new JComboBox();
   protected JLabel displayLabel = new JLabel(ClientEnvironment.getI18n().tr("Display:"));
   protected JLabel showLabel = new JLabel(ClientEnvironment.getI18n().tr("Show:"));
   protected ContextUsageChart controller = null;
   protected GridBagLayout layout = new GridBagLayout();
   
   
   /**
    * Creates its own controller; layout errors are only printed, which can leave the panel partly
    * built.
    */
   public ChartOptionsPanel() {
      controller = new ContextUsageChart();
      
      try {
         layoutComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   public ChartOptionsPanel(ContextUsageChart controller) {
      this.controller = controller;
      
      try {
         layoutComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Row 0 holds the show label, the limit combo, a filler panel that takes the spare width, the
    * display label and the type combo; row 1 holds the chart across all five columns. Selecting
    * TABLE fires the type listener, which is already attached, so the table card is shown and the
    * limit options are refreshed.
    */
   protected void layoutComponents() throws Exception  {
      configureCombos();
      setLayout(layout);
      add(limitCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5,0,0), 0, 0));
      add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0 , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5,0,0), 0, 0));
      add(controller, new GridBagConstraints(0, 1, 5, 1, 1.0, 1.0 , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10,10,10), 0, 0));
      add(typeCombo, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0 , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0,0,10), 0, 0));
      add(displayLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0 , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0,0,5), 0, 0));
      add(showLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10,0,0), 0, 0));
      limitCombo.setSelectedIndex(0);
      typeCombo.setSelectedItem(TABLE);
      controller.showTableCard();
   }
   
   
   private void configureCombos() {
      typeCombo.setPreferredSize(new Dimension(60, 20));
      typeCombo.setMinimumSize(new Dimension(60, 20));
      typeCombo.addItem(PIE);
      typeCombo.addItem(BAR);
      typeCombo.addItem(TABLE);
      typeCombo.addItemListener(this);
      
      limitCombo.setMinimumSize(new Dimension(65, 20));
      limitCombo.setPreferredSize(new Dimension(65, 20));
      refreshLimitOptions();
      limitCombo.addItemListener(this);
   }
   
   
   // Set while the limit options are rebuilt, so their selection events are ignored
   boolean updating = false;
   public void itemStateChanged(ItemEvent e) {
      Object source = e.getSource();
      if (source == typeCombo && e.getStateChange() == ItemEvent.SELECTED) {
         // Indexes follow the addItem order in configureCombos: 0 is pie, 1 is bar, anything else
         // is table.
         if(typeCombo.getSelectedIndex() == 0) {
            controller.showPieCard();
         }
         else if (typeCombo.getSelectedIndex() == 1) {
            controller.showBarCard();
         }
         else {
            controller.showTableCard();
         }
         refreshLimitOptions();
      }
      // Ignored while refreshLimitOptions runs and when the controller has no data; any item other
      // than ALL or TOP_5 counts as TOP_10.
      if (source == limitCombo && !updating && e.getStateChange() == ItemEvent.SELECTED && controller.getData() != null) {
         if (limitCombo.getSelectedItem() == ALL) {
            controller.setRangeUnlimited();
         }
         else if (limitCombo.getSelectedItem() == TOP_5){
            controller.setRange5();
         }
         else {
            controller.setRange10();
         }
      }
   }


   public void refreshLimitOptions() {

      int count = -1;
      Object selectedItem = limitCombo.getSelectedItem();
      String selection = null;
      updating = true;
      limitCombo.removeAllItems();
      
      
      // count stays -1 when there is no data. Top 10 is offered when there is no data, no entries,
      // or more than 10 entries.
      if (this.controller.getData() == null || (count = this.controller.getData().size()) > 10 || count == 0) {
         limitCombo.addItem(TOP_10);
         if (selectedItem == TOP_10) {
            selection = TOP_10;
         }
      }
      
      // ALL is offered for 0 to 10 entries, or for any count when the type is not pie; a pie with
      // 12 entries gets only Top 10 and Top 5.
      if ((count >= 0 && count <= 10) || typeCombo.getSelectedItem() != PIE) {
         limitCombo.addItem(ALL);
         if (selectedItem == ALL) {
            selection = ALL;
         }
      }
      
      // Top 5 appears only with more than 5 entries; with 1 to 5 entries ALL is the only option,
      // so the combo is disabled below.
      if (count > 5) {
         limitCombo.addItem(TOP_5);
         if (selectedItem == TOP_5) {
            selection = TOP_5;
         }
      }
      
      // The earlier choice is kept if it is still offered; otherwise the first item is taken.
      if (selection != null) {
         limitCombo.setSelectedItem(selection);
      }
      else {
         limitCombo.setSelectedIndex(0);
      }
      
      limitCombo.setEnabled(limitCombo.getModel().getSize() > 1);
      
      // A changed selection is applied here because the listener skips it while updating. For
      // example, switching to pie with 12 entries drops ALL, selects Top 10, and rebuilds the data
      // with range 10.
      if (selection != selectedItem && this.controller.getData() != null) {
         if (limitCombo.getSelectedItem() == TOP_10) {
            this.controller.setRange10();
         }
         else if (limitCombo.getSelectedItem() == TOP_5){
            this.controller.setRange5();
         }
         else {
            this.controller.setRangeUnlimited();
         }
         this.controller.getData().rebuild();
      }
      
      updating = false;
   }


   public ContextUsageChart getController() {
      return controller;
   }
}
