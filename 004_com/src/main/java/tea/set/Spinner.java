/*
 * Shows one value in a text cell beside up and down arrow buttons, stepping through either an
 * integer range or a list of string items, as fixedRange chooses. currentIndex serves both modes:
 * in range mode it is the shown number itself, in item mode an index into items. The buttons call
 * increment or decrement, which update the text and button states through setCurrentIndex and then
 * post an ActionEvent from this Spinner. Constructors fill the range or items before buildUi,
 * because buildUi sizes the cell from them and creates the cell that most methods use.
 */
package tea.set;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

/**
* The Spinner is a Cell and an arrow up/down buttons to increment/decrement
* the integer value displayed by the Cell.
*
*/
public class Spinner
extends    ComponentPanel
implements EditableText
{
   // instance variables -----------------------------------------------------

   protected EventDispatcher listeners = new EventDispatcher(this);

   // visual elements

   private Cell cell;

   // fixed range or item set

   private boolean fixedRange = true;

   /**
    * The bounds only count while fixedRange is true; the getters report -1 for both in item mode.
    */
   private int minValue;
   private int maxValue;

   /**
    * Range mode holds the shown integer here, so a range of 5 to 9 starts at 5. Item mode holds a
    * position in items instead.
    */
   private int currentIndex = 0;
   private Vector items = new Vector();

   // up/down arrow buttons

   protected ArrowButton upButton;
   protected ArrowButton downButton;

   // constructors -----------------------------------------------------------

   public Spinner()
   {
      // An empty item list gives item mode with an initial text of "" and zero columns.
      this(new String[0], true);
   }

   //-------------------------------------------------------------------------

   public Spinner(int nMinValue, int nMaxValue)
   {
      this(nMinValue, nMaxValue, true);
   }

   //-------------------------------------------------------------------------

   public Spinner(int nMinValue, int nMaxValue, boolean set)
   {
      // The cell is still null here, so setRange only stores the bounds, and buildUi then reads
      // them to size the cell.
      setRange(nMinValue, nMaxValue);
      buildUi(set);
   }

   //-------------------------------------------------------------------------

   public Spinner(String[] items)
   {
      this(items, true);
   }

   //-------------------------------------------------------------------------

   public Spinner(String[] items, boolean set)
   {
      // Needed for an empty array, where addItem never runs to switch off range mode.
      fixedRange = false;
      for (int i = 0; (i < items.length); i++) {
         addItem(items[i]);
      }
      buildUi(set);
   }

   // getColumns -------------------------------------------------------------

   public int getColumns() { return cell.getColumns(); }

   //-------------------------------------------------------------------------

   public void setColumns(int columns) { cell.setColumns(columns); }

   // setRange ---------------------------------------------------------------

   public synchronized void setRange(int nMinValue, int nMaxValue)
   {
      // Calling this switches back to range mode even after items were added; the item list is
      // kept.
      fixedRange = true;

      minValue = nMinValue;
      maxValue = nMaxValue;

      // Every range change resets the shown value to the new minimum, even when the old value
      // still lies inside.
      currentIndex = nMinValue;
      // During construction the cell does not exist yet, so the display update waits for buildUi.
      if (cell != null) {
         setEditable(false);
         cell.setText(Integer.toString(currentIndex));
         repaint();
      }
   }

   //-------------------------------------------------------------------------

   public boolean isFixedRange() { return fixedRange; }

   //-------------------------------------------------------------------------

   public void setMinValue(int nMinValue) { setRange(nMinValue, maxValue); }

   //-------------------------------------------------------------------------

   public int getMinValue() { return (fixedRange) ? minValue : -1; }

   //-------------------------------------------------------------------------

   public void setMaxValue(int nMaxValue) { setRange(minValue, nMaxValue); }

   //-------------------------------------------------------------------------

   public int getMaxValue() { return (fixedRange) ? maxValue : -1; }

   // getItems ---------------------------------------------------------------

   public String[] getItems()
   {
      String[] sItems = new String[items.size()];
      items.copyInto(sItems);
      return sItems;
   }

   //-------------------------------------------------------------------------

   public synchronized void addItem(String item)
   {
      // Adding any item switches to item mode, even after setRange.
      fixedRange = false;
      items.addElement(item);
      repaint();
   }

   //-------------------------------------------------------------------------

   public synchronized void removeItem(String item)
   {
      // removeElement drops only the first item equal to the given string.
      items.removeElement(item);
      // Keeps the index inside the shorter list: with 3 items at index 2, removing one clamps the
      // index to 1.
      if (currentIndex >= items.size()) {
         currentIndex = items.size() - 1;
      }
      cell.setText(items.elementAt(currentIndex).toString());
   }

   // setCurrentIndex --------------------------------------------------------

   /**
   * Shows the given value or item and enables the arrow buttons accordingly.
   */
   public synchronized void setCurrentIndex(int nIndex)
   {
      // A value outside minValue..maxValue is ignored without error; only the repaint below runs.
      if (fixedRange) {
         if ((nIndex >= minValue) && (nIndex <= maxValue)) {
            currentIndex = nIndex;
            cell.setText(Integer.toString(currentIndex));
            if (currentIndex == minValue) {
               downButton.setEnabled(false);
               upButton.setEnabled(true);
            }
            else if (currentIndex == maxValue) {
               upButton.setEnabled(false);
               downButton.setEnabled(true);
            }
            else {
               upButton.setEnabled(true);
               downButton.setEnabled(true);
            }
         }
      }
      else {
         // Item mode has no bounds check, so nIndex must lie in 0..items.size()-1 or elementAt
         // throws ArrayIndexOutOfBoundsException.
         currentIndex = nIndex;
         cell.setText(items.elementAt(currentIndex).toString());
         // The last index is tested before index 0, so a one-item list ends with up disabled and
         // down enabled.
         if (currentIndex == items.size() - 1) {
            upButton.setEnabled(false);
            downButton.setEnabled(true);
         }
         else if (currentIndex == 0) {
            downButton.setEnabled(false);
            upButton.setEnabled(true);
         }
         else {
            upButton.setEnabled(true);
            downButton.setEnabled(true);
         }
      }
      repaint();
   }

   //-------------------------------------------------------------------------

   public int getCurrentIndex() { return currentIndex; }

   // buildUi ----------------------------------------------------------------

   /**
   * Creates the cell and the arrow buttons and wires their listeners.
   */
   private synchronized void buildUi(boolean set)
   {
      // The cell width is the length of the longest text it may show: the digits of maxValue in
      // range mode (a maximum of 100 gives 3 columns, and -5 gives 2), the longest item otherwise.
      int nColumns = 0;
      String s_initial = "";
      if (fixedRange) {
         s_initial = Integer.toString(minValue);
         nColumns = Integer.toString(maxValue).length();
      }
      else {
         for (int i = 0; (i < items.size()); i++) {
            if (items.elementAt(i).toString().length() > nColumns) {
               nColumns = items.elementAt(i).toString().length();
            }
         }
         // With no items the cell starts empty.
         s_initial = (items.size() > 0) ? items.elementAt(0).toString() : "";
      }

      // Now put all of the ui elements together..

      setLayout(new BorderLayout());

      cell = new Cell(s_initial, nColumns);
      // The flag only decides whether the cell sits inside a TitledPanel(cell, 2, 1) or directly
      // in the center.
      if(set) {
         add(new TitledPanel(cell, 2, 1), BorderLayout.CENTER);
      }
      else {
         add(cell, BorderLayout.CENTER);
      }

      Panel buttons = new Panel();
      buttons.setLayout(new GridLayout(2, 1));

      // The up button is added first, so it takes the top row of the 2 x 1 grid.
      buttons.add(upButton = new ArrowButton(1, 10, 10, 1));
      buttons.add(downButton = new ArrowButton(3, 10, 10, 1));
      // The start shows the minimum or the first item, so there is nothing below it to step down
      // to.
      downButton.setEnabled(false);

      add(buttons, BorderLayout.EAST);

      upButton.addActionListener(new SerializableActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            increment();
         }
      });

      downButton.addActionListener(new SerializableActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            decrement();
         }
      });

      cell.addActionListener(new SerializableActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            // In item mode Enter inserts the cell text before the current item, and currentIndex
            // then points at the new entry: items [a, b] at index 1 with text x become [a, x, b].
            if (!fixedRange) {
               items.insertElementAt(cell.getText(), currentIndex);
            }
            // The ActionEvent has the Spinner as source and the cell text as its command.
            EventDispatcher.post(
               new ActionEvent(Spinner.this, ActionEvent.ACTION_PERFORMED, cell.getText()));
         }
      });

      cell.addTextListener(new SerializableTextListener() {
         public void textValueChanged(TextEvent e)
         {
            // In range mode every text change is parsed as an int; empty text passes 0, which
            // setCurrentIndex ignores unless 0 lies in the range, and non-numeric text makes
            // parseInt throw NumberFormatException.
            if (fixedRange) {
               String s = cell.getText();
               setCurrentIndex((s.length() == 0) ? 0 : Integer.parseInt(s));
            }
            EventDispatcher.post(new TextEvent(Spinner.this, e.getID()));
         }
      });

      // The cell starts read-only, so the value changes only through the buttons until
      // setEditable(true) is called.
      setEditable(false);
   }

   // increment --------------------------------------------------------------

   /**
   * Moves to the next value or item and posts an ActionEvent.
   */
   protected void increment()
   {
      // Range mode stops at maxValue, item mode at the last item; a press at the end changes
      // nothing and posts no event.
      if ((fixedRange && (currentIndex < maxValue))
      ||  (currentIndex < items.size() - 1)) {
         setCurrentIndex(currentIndex + 1);
         EventDispatcher.post(
            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cell.getText()));
      }
   }

   // decrement --------------------------------------------------------------

   /**
   * Moves to the previous value or item and posts an ActionEvent.
   */
   protected void decrement()
   {
      // Mirrors increment: range mode stops at minValue, item mode at index 0.
      if ((fixedRange && (currentIndex > minValue))
      ||  (currentIndex > 0)) {
         setCurrentIndex(currentIndex - 1);
         EventDispatcher.post(
            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cell.getText()));
      }
   }

   // EditableText interface -------------------------------------------------

   public void setInsertMode(boolean mode) { cell.setInsertMode(mode); };
   /**
    * These methods pass straight through to the cell that buildUi created.
    */
   public boolean isInsertMode() { return cell.isInsertMode(); }
   public void setText(String text) { cell.setText(text); }
   public String getText() { return cell.getText(); }
   public String getSelectedText() { return cell.getSelectedText(); }
   public boolean isEditable() { return cell.isEditable(); }
   public void setEditable(boolean edit) { cell.setEditable(edit); }
   public int getSelectionStart() { return cell.getSelectionStart(); }
   public int getSelectionEnd() { return cell.getSelectionEnd(); }
   public void select(int start, int end) { cell.select(start, end); }
   public void selectAll() { cell.selectAll(); }
   public void clearSelection() { cell.clearSelection(); }
   public void append(String text) { cell.append(text); }
   public void insert(int i, String text) { cell.insert(i, text); }
   public void replace(int i, String text) { cell.replace(i, text); }
   public void setCursorPos(int i) { cell.setCursorPos(i); }
   public int getCursorPos() { return cell.getCursorPos(); }
   public void remove(int first, int last) { cell.remove(first, last); }
   public void removeSelectedText() { cell.removeSelectedText(); }
   public void setBorder(boolean border) { cell.setBorder(border); }
   public boolean isBorder() { return cell.isBorder(); }
   public void addActionListener(ActionListener l)
   {
      // enableEvents gets the mask that listeners.addActionListener returns, so events for this
      // Spinner reach processEvent.
      enableEvents(listeners.addActionListener(l));
   }
   public void removeActionListener(ActionListener l)
   {
      listeners.removeActionListener(l);
   }
   public void addTextListener(TextListener l)
   {
      enableEvents(listeners.addTextListener(l));
   }
   public void removeTextListener(TextListener l)
   {
      listeners.removeTextListener(l);
   }

   //-------------------------------------------------------------------------

   public void processEvent(AWTEvent event)
   {
      // Registered listeners get each event first; the Panel's own handling runs only when
      // dispatch returns false.
      if (!listeners.dispatch(event)) {
         super.processEvent(event);
      }
   }

   //-------------------------------------------------------------------------

   public void fireActionEvent(ActionEvent e) { listeners.dispatch(e); }

   //-------------------------------------------------------------------------

   public void fireTextEvent(TextEvent e) { listeners.dispatch(e); }

   //-------------------------------------------------------------------------

   protected Cell getCell() { return cell; }
}
