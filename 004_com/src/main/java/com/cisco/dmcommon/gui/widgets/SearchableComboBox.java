/*
 * A Swing combo box of String entries. Every constructor ends in the three-argument one:
 * non-editable boxes get a PrefixKeySelectionManager for type-to-select, editable ones with async
 * set get a ComboBoxSelectionListener, and the two-boolean form supplies a comparator using String
 * compareTo. sort copies the entries out, orders them with QuickSorter and rebuilds the list. Most
 * remaining methods forward to JComboBox under other names, ignoring any Image argument.
 */
package com.cisco.dmcommon.gui.widgets;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.util.ObjectComparator;
import com.cisco.dmcommon.util.QuickSorter;

import java.awt.Image;
import java.awt.LayoutManager;
import java.beans.PropertyVetoException;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * <p>
 * Description: A JComboBox subclass which can sort its entries and, when not
 * editable, selects the entry starting with the typed characters.
 * </p>
 */

public class SearchableComboBox extends JComboBox {

   /**
    * Order used by sort; the constructors without a comparator argument supply String compareTo.
    */
   private ObjectComparator sorter;
   PrefixKeySelectionManager keySelectionManager = null;

   public SearchableComboBox() {
      this(true, false);
   }

   public SearchableComboBox(boolean isEditable) {
      this(isEditable, false);
   }

   public SearchableComboBox(ObjectComparator comparator) {
      this(true, false, comparator);
   }

   public SearchableComboBox(boolean isEditable, ObjectComparator comparator) {
      this(isEditable, false, comparator);
   }

   public SearchableComboBox(boolean isEditable, boolean async, ObjectComparator comparator) {
      super();
      setFont(GuiConstants.DIALOG_FONT);
      setEditable(isEditable);
      sorter = comparator;
      if (!isEditable) {
         keySelectionManager = new PrefixKeySelectionManager();
         setKeySelectionManager(keySelectionManager);
      }
      else {
         // async has an effect only for editable boxes.
         if (async && isEditable) {
            addActionListener(new ComboBoxSelectionListener(this));
         }
      }

   }

   public SearchableComboBox(boolean isEditable, boolean async) {
      this(isEditable, async, new ObjectComparator() {
         public int compare(Object o1, Object o2) {
            return ((String) o1).compareTo((String) o2);
         }
      });

   }

   public JTextField getTextField() {
      // The default Swing editor supplies a JTextField; another editor component would fail this
      // cast.
      return (JTextField) this.editor.getEditorComponent();
   }

   public void sort() {
      // The list is hidden while it is rebuilt and its visibility restored afterwards; because
      // setItems selects entry 0, the previous selection is lost.
      String[] a = getItems();
      QuickSorter qs = new QuickSorter(sorter);
      qs.sort(a);
      boolean visible = isVisible();
      setVisible(false);
      removeAllItems();
      try {
         setItems(a);
      } catch (Exception ignored) {
      }
      setVisible(visible);
   }

   public String[] getItems() {
      // Assumes every entry is a String.
      String[] arr = new String[getItemCount()];
      for (int i = 0; i < arr.length; i++) {
         arr[i] = (String) getItemAt(i);
      }
      return arr;
   }

   public void setItems(String[] items) {
      // Appends to any existing entries, then selects entry 0, which need not be one of the given
      // items.
      for (int i = 0; i < items.length; i++) {
         addItem(items[i]);
      }
      if (getItemCount() > 0) {
         setSelectedItem(getItemAt(0));
      }
   }

   public void selectItem(String item) throws PropertyVetoException {
      setSelectedItem(item);

   }

   public String getSelectedText() {
      String s = (String) getSelectedItem();
      return s == null ? "" : s;

   }

   public String getItemText(int index) {
      return (String) getItemAt(index);

   }

   public void removeItemByIndex(int index) throws PropertyVetoException {
      removeItemAt(index);

   }

   public void addEntry(String item) {
      addItem(item);

   }

   public void removeEntry(String item) {
      removeItem(item);

   }

   public void clearEntries() {
      removeAllItems();

   }

   public void insertEntry(int itemIndex, Image image, String item, boolean isLast) {
      // The image and isLast arguments are ignored.
      insertItemAt(item, itemIndex);
   }

   public void addEntry(Image image, String item) {
      addEntry(image, item, false);

   }

   public void addEntry(Image image, String item, boolean isLast) {
      super.addItem(item);

   }

   public void selectEntry(String item) {
      setSelectedItem(item);
   }

   public void selectIndex(int itemIndex) {
      setSelectedIndex(itemIndex);
   }

   public void insertEntry(int itemIndex, String item) {
      insertItemAt(item, itemIndex);
   }

   public void setSortable(boolean flag) {

   }

   public void clearSelection() {
      // Ends with no item selected when the list has entries; with an empty list the loop does not
      // run.
      int size = getItemCount();
      for (int i = 0; i < size; i++) {
         setSelectedItem(null);
      }
   }

   public void enableAutoscroll(boolean enable) {
      setAutoscrolls(enable);

   }

   public void setAutoscrollMode(boolean mode) {
      // synonymous with enableAutoscroll
      setAutoscrolls(mode);

   }

   public void setBounds(int x, int y, int w, int h) {
      // Height is forced to 24 pixels whatever the caller asks for.
      super.setBounds(x, y, w, 24);
   }

   public void removeAll() {
      // Clears the entries rather than removing child components.
      removeAllItems();
   }

   public void setLayout(LayoutManager layoutmanager) {

      // A null layout manager is ignored, keeping the current one.
      if (layoutmanager != null)
         super.setLayout(layoutmanager);
   }
}
