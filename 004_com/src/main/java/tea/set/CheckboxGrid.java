package tea.set;

import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* The CheckboxGrid contains a group of Checkbox's that that can be selected
* by checking/unchecking each Checkbox.
*
*/
public class CheckboxGrid extends TitledPanel
implements ItemSelectable
{
   // instance variables -----------------------------------------------------

   protected EventDispatcher itemSupport = new EventDispatcher(this);
   private Panel panel;
   /**
    * One listener instance serves every checkbox, so its last-item memory is shared across the
    * grid.
    */
   private ItemListener itemHandler = new ItemChangeListener();

   private int rowCount = 1;
   private int columnCount = 1;

   private Hashtable checkboxes = new Hashtable();

   private GridLayout layout;

   // constructors -----------------------------------------------------------

   public CheckboxGrid() { this(1, 1); }

   //-------------------------------------------------------------------------

   public CheckboxGrid(int nRows, int nColumns)
   {
      attach(panel = new Panel());
      // rowCount and columnCount keep only the initial size. The row and column setters and
      // getters work on the layout instead.
      this.panel.setLayout(layout = new GridLayout(this.rowCount = nRows,
                                                           this.columnCount = nColumns));
      setMargin(new Insets(5, 5, 0, 0));
   }

   // setRowCount ------------------------------------------------------------

   public void setRowCount(int nRows)
   {
      layout.setRows(nRows);
   }

   //-------------------------------------------------------------------------

   public int getRowCount() { return layout.getRows(); }

   // setColumnCount ---------------------------------------------------------

   public void setColumnCount(int nColumns)
   {
      layout.setColumns(nColumns);
   }

   //-------------------------------------------------------------------------

   public int getColumnCount() { return layout.getColumns(); }

   // addCheckbox ------------------------------------------------------------

   /**
   * Adds a checkbox with the specified title and initial state.
   */
   public void addCheckbox(String title, boolean state)
   {
      // Subclasses override createCheckbox to supply a different Checkbox, as CheckboxGroupPanel
      // does to add a group.
      Checkbox chkbox = createCheckbox(title, state);
      chkbox.addItemListener(itemHandler);
      panel.add(chkbox);
      // Checkboxes are keyed by title. A second one with the same title replaces the entry, and
      // the earlier one stays in the panel.
      checkboxes.put(title, chkbox);
   }

   // removeCheckbox ---------------------------------------------------------

   /**
   * Removes a selected checkbox.
   */
   public void removeCheckbox(String title)
   {
      Checkbox chkbox = (Checkbox)checkboxes.get(title);
      if (chkbox != null) {
         panel.remove(chkbox);
         checkboxes.remove(title);
      }
   }

   // selectCheckbox ---------------------------------------------------------

   /**
   * Selects the specified checkbox.
   */
   public void selectCheckbox(String title)
   {
      Checkbox chkbox = (Checkbox)checkboxes.get(title);
      if (chkbox != null) {
         // Checkbox.setState fires no ItemEvent, so item listeners are not told of this change.
         chkbox.setState(true);
      }
   }

   // getSelectedObjects -----------------------------------------------------

   public Object[] getSelectedObjects()
   {
      Vector objs = new Vector();
      // Collects every checked checkbox, in Hashtable order.
      for (Enumeration e = checkboxes.elements(); (e.hasMoreElements());) {
         Checkbox chkbox = (Checkbox)e.nextElement();
         if (chkbox.getState()) {
            objs.addElement(chkbox);
         }
      }
      Object[] items = new Object[objs.size()];
      objs.copyInto(items);
      return items;
   }

   // isCheckboxSelected -----------------------------------------------------

   /**
   * Returns whether or not the specified checkbox is checked.
   */
   public boolean isCheckboxSelected(String title)
   {
      Checkbox chkbox = (Checkbox)checkboxes.get(title);
      // An unknown title counts as unchecked.
      return (chkbox != null) ? chkbox.getState() : false;
   }

   // addItemListener / removeItemListener -----------------------------------

   public void addItemListener(ItemListener l)
   {
      enableEvents(itemSupport.addItemListener(l));
   }

   //-------------------------------------------------------------------------

   public void removeItemListener(ItemListener l)
   {
      itemSupport.removeItemListener(l);
   }

   // processEvent -----------------------------------------------------------

   public void processEvent(AWTEvent event)
   {
      // Item events the dispatcher does not handle go on to the superclass.
      if (!itemSupport.dispatch(event)) {
         super.processEvent(event);
      }
   }

   // fireItemEvent ----------------------------------------------------------

   public void fireItemEvent(ItemEvent e) { itemSupport.dispatch(e); }

   // createCheckbox ---------------------------------------------------------

   /**
   * Override to use customized Checkbox.
   */
   protected Checkbox createCheckbox(String title, boolean state)
   {
      return new Checkbox(title, state);
   }

   // ItemChangeListener :: inner class --------------------------------------

   /**
   * The ItemChangeListener keeps track of the previously selected checkbox and
   * only fires selection ItemEvent's if actually a different checkbox has been
   * selected; deselections are always fired.
   */
   private class ItemChangeListener
   implements SerializableItemListener
   {
      private String lastItem = "";
      public void itemStateChanged(ItemEvent e)
      {
         // Selection events for the same label as the last selection are dropped; deselection
         // events always post.
         if (e.getStateChange() == ItemEvent.DESELECTED || !lastItem.equals(e.getItem())) {
            // Re-posted with the grid as source, so listeners see the grid rather than the
            // checkbox.
            EventDispatcher.post(new ItemEvent(
               CheckboxGrid.this, e.getID(), e.getItem(), e.getStateChange()));
            // The item of a Checkbox event is its label, hence the cast.
            lastItem = (e.getStateChange() == ItemEvent.SELECTED) ? (String)e.getItem() : "";
         }
      }
   }
}
