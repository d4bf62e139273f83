/*
 * Lets the user move entries between an "available" list and a "selected" list, each a JList over
 * its own SortedListModel. The add and remove buttons copy the highlighted entries into the other
 * model, remove them from the source model and set changed. When the device license reports
 * Always-On support, a check box is built that is enabled only while the selected model has
 * entries; clicking it stores its state in alwaysOnSelected. Callers fill the models through the
 * set/add methods and read results through the two iterators and the package-visible flags.
 */
package com.cisco.pdm.anyconnect;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.AlwaysOnNoticePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DualListPanel extends JPanel implements ActionListener {
   /**
    * Shared zero padding for every grid cell except the remove button, which gets 5 pixels left
    * and right.
    */
   private static final Insets emptyInsets = new Insets(0, 0, 0, 0);
   private static final String availableTitle = "Available Group Policies";
   private static final String selectedTitle = "Selected Group Policies";
   private JLabel availableLabel;
   private JList availableList;
   private SortedListModel availableModel;
   private JList selectedList;
   private SortedListModel selectedModel;
   private JLabel selectedLabel;
   private JButton addButton;
   private JButton removeButton;
   /**
    * These three are built at field initialisation, so they exist before the constructor calls
    * buildLayout, which fills and places them.
    */
   private JLabel profileUsageLabel = new JLabel();
   private JPanel usagePanel = new JPanel();
   private JPanel alwaysOnPanel = new JPanel();
   /**
    * Stays null unless the license supports Always-On; every use either checks for null or is
    * reached only through listeners registered when it exists.
    */
   private JCheckBox alwaysOnCheckBox;
   /**
    * Updated only from a click on the check box. clearAlwaysOn uses setSelected, which fires no
    * action event, so this keeps its last value until the next click.
    */
   boolean alwaysOnSelected = false;
   /**
    * Set by the add and remove buttons and by check box clicks; nothing in this class resets it.
    */
   boolean changed = false;
   String profileName;

   /**
    * profileName must be stored before buildLayout runs, because the "Profile Name:" label is
    * built from it once and never refreshed.
    */
   public DualListPanel(String pro) {
      this.profileName = pro;
      this.buildLayout();
   }

   public void clearAlwaysOn() {
      if (this.alwaysOnCheckBox != null) {
         this.alwaysOnCheckBox.setSelected(false);
      }

   }

   /**
    * The usage row starts hidden in buildLayout; the first call shows it. The label is fixed at
    * 150x25 pixels, so long text is cut off, not wrapped.
    */
   public void showProfileUsage(String value) {
      this.usagePanel.setVisible(true);
      this.profileUsageLabel.setText(value);
   }

   public String getAvailableTitle() {
      return this.availableLabel.getText();
   }

   public void setAvailableTitle(String title) {
      this.availableLabel.setText(title);
   }

   public String getSelectedTitle() {
      return this.selectedLabel.getText();
   }

   public void setSelectedTitle(String title) {
      this.selectedLabel.setText(title);
   }

   public void clearAvailable() {
      this.availableModel.clear();
   }

   public void clearSelected() {
      this.selectedModel.clear();
   }

   /**
    * Appends to the existing entries; setAvailable clears them first.
    */
   public void addAvailable(ListModel list) {
      this.addModelItems(this.availableModel, list);
   }

   public void setAvailable(ListModel list) {
      this.clearAvailable();
      this.addAvailable(list);
   }

   public void addSelected(ListModel list) {
      this.addModelItems(this.selectedModel, list);
   }

   /**
    * Copies by index from 0 to size-1 and leaves the source model unchanged; an empty source adds
    * nothing.
    */
   private void addModelItems(SortedListModel list, ListModel items) {
      int count = items.getSize();

      for(int i = 0; i < count; ++i) {
         list.add(items.getElementAt(i));
      }

   }

   public void addAvailableValues(Object[] items) {
      this.addValues(this.availableModel, items);
   }

   public void setAvailableValues(Object[] items) {
      this.clearAvailable();
      this.addAvailableValues(items);
   }

   public void addSelectedValues(Object[] items) {
      this.addValues(this.selectedModel, items);
   }

   /**
    * Receives the result of getSelectedValues from the button listeners, which is an empty array
    * when nothing is highlighted, so nothing is added.
    */
   private void addValues(SortedListModel list, Object[] items) {
      list.addAll(items);
   }

   /**
    * Iterates the model itself, so the result reflects the list after any button moves.
    */
   public Iterator availableIterator() {
      return this.availableModel.iterator();
   }

   public Iterator selectedIterator() {
      return this.selectedModel.iterator();
   }

   public void setAvailableRenderer(ListCellRenderer renderer) {
      this.availableList.setCellRenderer(renderer);
   }

   public ListCellRenderer getAvailableRenderer() {
      return this.availableList.getCellRenderer();
   }

   public void setSelectedRenderer(ListCellRenderer renderer) {
      this.selectedList.setCellRenderer(renderer);
   }

   public ListCellRenderer getSelectedRenderer() {
      return this.selectedList.getCellRenderer();
   }

   /**
    * Both lists get the same row count. The getter reads only the available list, which matches as
    * long as rows are set through here.
    */
   public void setVisibleRowCount(int rows) {
      this.availableList.setVisibleRowCount(rows);
      this.selectedList.setVisibleRowCount(rows);
   }

   public int getVisibleRowCount() {
      return this.availableList.getVisibleRowCount();
   }

   public void setSelectionBackground(Color color) {
      this.availableList.setSelectionBackground(color);
      this.selectedList.setSelectionBackground(color);
   }

   public Color getSelectionBackground() {
      return this.availableList.getSelectionBackground();
   }

   public void setSelectionForeground(Color color) {
      this.availableList.setSelectionForeground(color);
      this.selectedList.setSelectionForeground(color);
   }

   public Color getSelectionForeground() {
      return this.availableList.getSelectionForeground();
   }

   /**
    * Removes each highlighted value from the model by value, then clears the selection so no
    * highlight is left on rows that have shifted.
    */
   private void removeSelectedAvailable() {
      Object[] items = this.availableList.getSelectedValues();

      for(int i = items.length - 1; i >= 0; --i) {
         this.availableModel.remove(items[i]);
      }

      this.availableList.getSelectionModel().clearSelection();
   }

   private void removeSelectedChosen() {
      Object[] items = this.selectedList.getSelectedValues();

      for(int i = items.length - 1; i >= 0; --i) {
         this.selectedModel.remove(items[i]);
      }

      this.selectedList.getSelectionModel().clearSelection();
   }

   private void buildLayout() {
      // Preferred size shared by both scroll panes: 150 wide, 350 tall.
      Dimension dimension = new Dimension(150, 350);
      JPanel listPanel = new JPanel();
      listPanel.setLayout(new GridBagLayout());
      this.availableLabel = new JLabel("Available Group Policies");
      this.availableModel = new SortedListModel();
      this.availableList = new JList(this.availableModel);
      listPanel.add(this.availableLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 0, emptyInsets, 0, 0));
      JScrollPane availablePane = new JScrollPane(this.availableList);
      availablePane.setPreferredSize(dimension);
      // The available pane fills column 0, rows 1–5. Its weightx of 0.5, matched by the selected
      // pane, splits extra width evenly between the two lists.
      listPanel.add(availablePane, new GridBagConstraints(0, 1, 1, 5, 0.5D, 1.0D, 10, 1, emptyInsets, 0, 0));
      this.addButton = new JButton();
      this.addButton.setPreferredSize(new Dimension(40, 35));
      this.addButton.setIcon(IconResources.addIcon);
      // Anchor 20 is PAGE_END, so the add button sits at the bottom of rows 2–3.
      listPanel.add(this.addButton, new GridBagConstraints(1, 2, 1, 2, 0.0D, 0.25D, 20, 0, emptyInsets, 0, 0));
      this.addButton.addActionListener(new DualListPanel.AddButtonListener());
      this.removeButton = new JButton();
      this.removeButton.setPreferredSize(new Dimension(40, 35));
      this.removeButton.setIcon(IconResources.removeIcon);
      // gridy -1 is GridBagConstraints.RELATIVE, which places this button below the add button
      // (rows 4–5 of column 1). Anchor 19 (PAGE_START) pushes it up, so the two buttons meet in
      // the middle.
      listPanel.add(this.removeButton, new GridBagConstraints(1, -1, 1, 2, 0.0D, 0.25D, 19, 0, new Insets(0, 5, 0, 5), 0, 0));
      this.removeButton.addActionListener(new DualListPanel.RemoveButtonListener());
      this.selectedLabel = new JLabel("Selected Group Policies");
      this.selectedModel = new SortedListModel();
      this.selectedList = new JList(this.selectedModel);
      listPanel.add(this.selectedLabel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 10, 0, emptyInsets, 0, 0));
      JScrollPane selectedPane = new JScrollPane(this.selectedList);
      selectedPane.setPreferredSize(dimension);
      listPanel.add(selectedPane, new GridBagConstraints(2, 1, 1, 5, 0.5D, 1.0D, 10, 1, emptyInsets, 0, 0));
      this.setLayout(new BorderLayout(10, 10));
      FormBuilder builder = new FormBuilder("pref:grow, rgap, pref, rgap, pref, rgap");
      WrappedLabel infoLabel1 = new WrappedLabel("This panel is used to assign (or unassign) the selected profile to one or more group policies.");
      builder.addSpanning(infoLabel1, 6);
      this.usagePanel.setLayout(new BoxLayout(this.usagePanel, 0));
      this.usagePanel.add(new JLabel("Profile Usage: "));
      this.usagePanel.add(this.profileUsageLabel);
      this.usagePanel.setVisible(false);
      builder.addSpanning(new JLabel("Profile Name:  " + this.profileName), 3);
      builder.append(this.usagePanel, 3);
      // The license check decides whether the check box and its notice panel exist at all.
      if (AsdmMainWindow.getFirePowerDevice().getPlatform().getLicenseInfo().isAlwaysOnSupported()) {
         AlwaysOnNoticePanel alwaysOnNoticePanel = new AlwaysOnNoticePanel("<html>Always-On VPN requires either an AnyConnect Premium or an<BR>AnyConnect Security Mobility license, and a valid certificate<BR>configured on the ASA. Refer to the AnyConnect configuration<BR>guides for details.</html>", 2);
         this.alwaysOnCheckBox = new JCheckBox("Enable 'Always On VPN' for selected group(s)");
         // Starts disabled because the selected model is still empty; ListChangeListener enables
         // it once an entry arrives.
         this.alwaysOnCheckBox.setEnabled(false);
         this.alwaysOnCheckBox.addActionListener(this);
         this.alwaysOnCheckBox.setToolTipText("Select this option to enable \"Always On VPN\" for the selected groups");
         this.alwaysOnPanel.setLayout(new BoxLayout(this.alwaysOnPanel, 0));
         this.alwaysOnPanel.add(this.alwaysOnCheckBox);
         this.alwaysOnPanel.add(alwaysOnNoticePanel);
         builder.append(this.alwaysOnPanel);
      }

      // Pinning minimum, preferred and maximum to 150x25 stops the horizontal BoxLayout from
      // stretching or collapsing the usage text.
      this.profileUsageLabel.setMinimumSize(new Dimension(150, 25));
      this.profileUsageLabel.setPreferredSize(new Dimension(150, 25));
      this.profileUsageLabel.setMaximumSize(new Dimension(150, 25));
      this.add(builder.getPanel(), "North");
      this.add(listPanel, "Center");
      this.add(Box.createVerticalGlue(), "South");
      // Only registered when the check box exists, because the listener dereferences it without a
      // null check.
      if (this.alwaysOnCheckBox != null) {
         this.selectedList.getModel().addListDataListener(new DualListPanel.ListChangeListener());
      }

   }

   public void onItemChanged(ItemEvent event) {
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // The check box is the only component that registers this panel as its action listener; the
      // check guards that.
      if (event.getSource() == this.alwaysOnCheckBox) {
         this.alwaysOnSelected = this.alwaysOnCheckBox.isSelected();
         this.changed = true;
      }

   }

   /**
    * Builds a window with 21 sample strings in the available list. Close operation 3 is
    * EXIT_ON_CLOSE, so closing the window ends the JVM. buildLayout still queries AsdmMainWindow
    * for the device license.
    */
   public static void runTester(String[] args) {
      JFrame frame = new JFrame("Dual List Box Tester");
      frame.setDefaultCloseOperation(3);
      DualListPanel list = new DualListPanel("Test Profile");
      list.addAvailableValues(new String[]{"One", "Two", "Three"});
      list.addAvailableValues(new String[]{"Four", "Five", "Six"});
      list.addAvailableValues(new String[]{"Seven", "Eight", "Nine"});
      list.addAvailableValues(new String[]{"Ten", "Eleven", "Twelve"});
      list.addAvailableValues(new String[]{"Thirteen", "Fourteen", "Fifteen"});
      list.addAvailableValues(new String[]{"Sixteen", "Seventeen", "Eighteen"});
      list.addAvailableValues(new String[]{"Nineteen", "Twenty", "Thirty"});
      frame.getContentPane().add(list, "Center");
      frame.setSize(400, 300);
      frame.setVisible(true);
   }

   // Keeps the Always-On check box enabled only while at least one group is selected.
   class ListChangeListener implements ListDataListener {
      @Override
      public void intervalAdded(ListDataEvent event) {
         // Recomputes from the model's size after the change, not from the event's interval. For
         // example, removing the last of two entries leaves size 0 and disables the box.
         DualListPanel.this.alwaysOnCheckBox.setEnabled(DualListPanel.this.selectedList.getModel().getSize() > 0);
      }

      @Override
      public void intervalRemoved(ListDataEvent event) {
         DualListPanel.this.alwaysOnCheckBox.setEnabled(DualListPanel.this.selectedList.getModel().getSize() > 0);
      }

      @Override
      public void contentsChanged(ListDataEvent event) {
         DualListPanel.this.alwaysOnCheckBox.setEnabled(DualListPanel.this.selectedList.getModel().getSize() > 0);
      }
   }

   private class AddButtonListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent event) {
         // The values are captured before removeSelectedAvailable clears the selection. With
         // nothing highlighted, nothing moves, but changed is still set.
         Object[] vals = DualListPanel.this.availableList.getSelectedValues();
         DualListPanel.this.addSelectedValues(vals);
         DualListPanel.this.removeSelectedAvailable();
         DualListPanel.this.changed = true;
      }
   }

   private class RemoveButtonListener implements ActionListener {
      @Override
      public void actionPerformed(ActionEvent event) {
         // Mirror of the add path. Values go back into the available model before they are removed
         // from the selected one; an empty selection still sets changed.
         Object[] vals = DualListPanel.this.selectedList.getSelectedValues();
         DualListPanel.this.addAvailableValues(vals);
         DualListPanel.this.removeSelectedChosen();
         DualListPanel.this.changed = true;
      }
   }
}
