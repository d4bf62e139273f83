package com.cisco.ui.widgets;

import com.cisco.applet.support.ObjectSorter;
import com.cisco.applet.support.StringTranslationTable;
import com.cisco.applet.support.ValueComparer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * <code>DMChoice</code> is a <code>JComboBox</code> that can shorten long entries for display.
 * The maximum number of characters shown can be set as a parameter in the constructor.
 * Truncated entries display with an ellipsis at the end. Ex: 'To be...'. The full entry is
 * returned whenever <code>getSelectedItem()</code> is called.<p>
 *
 * <code>DMChoice</code> can be editable or uneditable. <p>
 *
 * <code>DMChoice</code> also adds the ability to function like the
 * <code>JLabel</code> class. This is the labelMode variable, which is set with the
 * setLabelMode method. When labelMode is set true, any
 * disabled <code>DMChoice</code> component will display as a label.  Labels automatically
 * function as regular DMChoice components whenever they are enabled.
 */
public class DMChoice extends JComboBox {
  /**
   * MAX_VALUE means truncate() never shortens anything, so no aliases are recorded.
   */
  private int charLimit = Integer.MAX_VALUE; //Maximum number of characters to show in a choice list box
  public final static String ELLIPSIS = "...";
  private ValueComparer comparator; //Use for sorting choices

  private PrefixKeySelectionManager keySelectionManager = null;

  private JLabel label = null; //Contains a label reference when in label display mode
  private boolean labelMode = false; //Turns on label display feature when set to true
  /**
   * Each entry pairs a truncated text (key) with the full text it came from. Only entries whose
   * text was actually shortened are stored.
   */
  private StringTranslationTable aliases =
    new StringTranslationTable(); //Keeps a record of original value for each long choice

  // constructor ------------------------------------------------------------------------------
  /**
   * This constructor creates a default editable DMChoice field with no character limit.
   */
  public DMChoice() {
    this(true,false);
  }
  /**
   * This constructor creates a default editable DMChoice field that shows the
   * first x characters of each entry with the "..." ellipsis string attached.
   *
   * @param charLimit The maximum number of characters to show in a choice entry display
   */
  public DMChoice(int charLimit) {
    this(charLimit,true);
  }
  /**
   * This constructor lets you decide if the choice field will be editable or an uneditable
   * "standard choice"
   *
   * @param editable The field is editable if set true
   */
  public DMChoice(boolean editable) {
    this(editable, false);
  }

  /**
   * This constructor creates an editable choice field and defines the object used to
   * compare entries.
   *
   * @param comparator An alternate object used to sort values.
   */
  public DMChoice(ValueComparer comparator) {
    this(true,false, comparator);
  }



  /**
   * This constructor creates a new DMChoice object, with
   * the ability to set a char limit.
   *
   * @param charLimit maximum length of textual display of items
   * @param editable indicates whether choice object should be editable or not
   */

  public DMChoice(int charLimit, boolean editable) {
    // The default comparator casts both values to String, so sorting non-String items throws
    // ClassCastException.
    this(charLimit, editable, false,
        new ValueComparer() {
          @Override
          public int compare(Object a, Object b) {
            return ( ( String ) a).compareTo( (String) b);
          }
        });
  }
  /**
   * This constructor creates a new DMChoice object with the "actionOnEnter" property set false,
   * and the ability to set the object used to compare values.
   *
   * @param editable indicates whether choice object should be editable or not
   * @param comparator
   *
   */

  public DMChoice(boolean editable, ValueComparer comparator) {
    this(editable, false, comparator);
  }
  /**
   * This constructor creates a new DMChoice object that compares entries as strings.
   *
   * @param editable indicates whether choice object should be editable or not
   * @param actionOnEnter if true on an editable choice, a ComboItemListener is registered
   *
   */

  public DMChoice(boolean editable, boolean actionOnEnter ) {
    this(editable, actionOnEnter,
        new ValueComparer() {
          @Override
          public int compare(Object a, Object b) {
            return ( ( String ) a).compareTo( (String) b);
          }
        });
  }


  /**
   * Constructor: 3 param version
   *
   * Note: if editable is set false, actionOnEnter is irrelevant.
   *
   * @param editable indicates whether choice object should be editable or not
   * @param actionOnEnter
   * @param comparator
   */

  public DMChoice(boolean editable, boolean actionOnEnter, ValueComparer comparator) {
    this(Integer.MAX_VALUE, editable, actionOnEnter, comparator);
  }



  /**
   * charLimit must be at least 1, otherwise IllegalArgumentException is thrown before any state is
   * set. An uneditable choice gets prefix key selection and never gets the Enter listener. The
   * listener is added only when the choice is both editable and actionOnEnter is true.
   */
  public DMChoice(int charLimit, boolean editable, boolean actionOnEnter, ValueComparer comparator) {
    super();

    if (charLimit < 1) throw new IllegalArgumentException("DMChoice character limit must be >= 1: " + charLimit );
    this.charLimit = charLimit;

    setEditable(editable);

    if (!editable) {
      this.keySelectionManager = new PrefixKeySelectionManager();
      setKeySelectionManager(keySelectionManager);
    }
    else if (actionOnEnter && editable) {
      addActionListener(new ComboItemListener(this));
    }

    this.comparator = comparator;
  }

  /**
   * method: setComparator
   *
   * This method sets or resets the comparator used by the component. This comparator can then
   * be used for sorting the list of items using the <code>sortItems()</code> method.
   *
   * @param comparator determines how the items in the list will be sorted.
   */
  public void setComparator( ValueComparer comparator ) {
    this.comparator = comparator;
  }

  /**
   * method: getComparator
   *
   * This method returns the comparator used by the component.
   *
   * @return ValueComparer this component is using to compare field values.
   */
  public ValueComparer getComparator() {
    return comparator;
  }

  /**
   * method: getEditorField
   *
   * This method returns the editor's text field.
   *
   */
  public JTextField getEditorField() {
    return (JTextField)editor.getEditorComponent();
  }

  /**
   * method: sortItems
   *
   * This method removes all items and re-adds them in
   * sorted order as determined by the current comparator.
   */
  public void sortItems() {
    // getItems() casts every item to String, so this requires an all-String list. The component is
    // hidden while the list is emptied and refilled, and its previous visibility is restored even
    // if re-adding throws. removeAllItems() clears the aliases and addItems() rebuilds them. The
    // first item ends up selected.
    String[] items = getItems();
    new ObjectSorter(comparator).sort(items);

    boolean visible=isVisible();
    setVisible(false);
    removeAllItems();
    try {
      addItems(items);
    } catch( Exception e ) {}
    setVisible(visible);
  }

  /** method: getItems
   *
   * This method converts the options in this choice object into a
   * String array.
   *
  * @return String[] containing all the options in this choice object.
   */
  public String[] getItems() {
    int size=getItemCount();
    String items[] = new String[size];
    // Throws ClassCastException if any item is not a String.
    for (int i=0;i<size;i++)
      items[i]=(String)getItemAt(i);

    return items;
  }

 /**
  * method: addItems
  *
  * This method adds a number of String options from an array all at once
  * and selects the first item.
  *
   * @param items String array with new choices to be added to choice list
  *
  */
 public void addItems(String[] items) {
    // Null array throws NullPointerException. An empty array adds nothing and leaves the selection
    // unchanged.
    for (int i=0;i<items.length;i++)
      addEntry(items[i]);


    if ( getItemCount() > 0 )
      setSelectedItem( getItemAt( 0 ) );
 }

 /**
  * method: setText
  *
  * This method selects the given text and also updates the label when one is shown.
  */
 public void setText(String text) {
   setSelectedItem(text);
   if (label!=null) label.setText(text);
 }

 /**
  * method: getText
  *
  * This method returns the selected item as text.
  * @return text contained in the selected object; an empty string if there is none
  */
  public String getText() {
    String text = ( String ) getSelectedItem();

    return text == null? "" : text;
  }

  /**
   * method: removeItemAt
   *
   * This method re-implements the removeItemAt() method from the JComboBox class
   * to ensure that aliases are removed at the same time. This method is
   * not synchronized, but will lock onto this component when needed.
   *
   * @param index Index of item to be removed
   */
  public void removeItemAt(int index) {
    // Read the item before removing it, because afterwards the index points at another item or is
    // out of range.
    String key = getItemAt(index).toString();
    super.removeItemAt(index);
    synchronized(this) {
    aliases.removeByKey(key);
    }
  }

  /**
   * method: removeAllItems
   *
   * This method re-implements removeAllItems in order to clear the alias table as well.
   */
  public void removeAllItems() {
    super.removeAllItems();
    synchronized(this) {
    // A fresh table replaces the old one, so no stale alias survives.
    aliases = new StringTranslationTable();
    }
  }
 /**
  * method: insertItemAt
  *
  * This method implements the insertItemAt() method from the JComboBox class
  * to ensure that a new alias entry is created whenever the item gets truncated.
  * This method is not synchronized, but will lock onto this component when needed.
  *
  * @param item Object to be added
  * @param index Index position for the new item
  */
  public void insertItemAt(Object item, int index) {
    // The item is inserted before its alias is recorded. A null item throws at toString() after it
    // is already in the list.
    super.insertItemAt(item, index);
    String key = truncate(item.toString());
    synchronized(this) {
    // An alias is stored only when truncation changed the text.
    if (!item.equals(key)) aliases.addEntry(new String[] {key, item.toString()});
    }
  }

  /**
   * method: addEntry
   *
   * This method adds an item through addItem() from the JComboBox class and ensures
   * that a new alias entry will be created whenever the value is beyond the
   * text size limit. This method is not synchronized, but will lock onto this
   * component when needed.
   *
   * @param item The string to be added as an item to the list
   */
  public void addEntry(String item) {
    super.addItem(item);
    String key = truncate(item.toString());
    synchronized(this) {
    // An alias is stored only when the text is longer than charLimit.
    if (!item.equals(key)) aliases.addEntry(new String[] {key, item});
    }
  }

  /**
   * method: getSelectedItem
   *
   * This method re-implements the getSelectedItem() method in the JComboBox in order
   * to ensure that extended values are returned instead of truncated ones.
   *
   * @return object The selected item's value, or an empty string if nothing is selected.
   */
  synchronized public Object getSelectedItem() {
    // Never returns null: an empty selection becomes "". Non-String selections are returned
    // unchanged without an alias lookup.
    Object val=super.getSelectedItem();
    if (val == null){
        return "";
    }
    if (val instanceof String)
      return aliases.lookup(val.toString());
    else
      return val;
  }

  /**
   * method: setLabelMode
   *
   * This method sets the label mode of the component. When labelmode is true, the
   * component will appear as a plain label when it is disabled. When it is enabled,
   * it will function as a regular editable or uneditable JComboBox.
   * @param labelMode The desired labelmode
   */
  synchronized public void setLabelMode(boolean labelMode) {
  	// Re-applying the current enabled state swaps the label in or out immediately, instead of
  	// waiting for the next setEnabled call.
  	this.labelMode = labelMode;
    setEnabled(isEnabled());
  }

 /**
  * method: isLabelMode
  *
  * This method returns true if the choice is set to behave as a label when disabled.
  *
  * @return boolean True if set to labelmode.
  */
  synchronized public boolean isLabelMode() { return labelMode; }

 /**
  * method: setEnabled
  *
  * This method re-implements the setEnabled() method in order to allow the
  * JComboBox to function more like a JLabel. When in labelmode, you can switch
  * between a disabled state and an enabled state by using this method.
  * @param enabled True sets the component to an enabled state; false to a disabled state
  */
  public void setEnabled(boolean enabled) {
    // In label mode, both disabling and re-enabling while a label is showing call getParent(), so
    // the component must already be in a container.
    super.setEnabled(enabled);

    synchronized(this) {
    // check for label display mode
    if (!enabled && labelMode) {
      // The label copies the combo's bounds and shows the full selected value, not the truncated
      // one.
      if (label == null) label = new JLabel();
      label.setBounds(getBounds());

      label.setText(getSelectedItem().toString());
      // Under FormLayout the label reuses this component's cell constraints so it takes the same
      // place.
      if (getParent().getLayout() instanceof FormLayout) {
        CellConstraints cc = ((FormLayout)getParent().getLayout()).getConstraints(this);

        getParent().add(label, cc);
      }
      else getParent().add(label);

      // The combo is hidden rather than removed, so it keeps its slot in the parent.
      setVisible(false);
      getParent().validate();
    }
    else {
      if (label != null) {
        getParent().remove(label);
        // Dropping the reference makes the next disable create a new label.
        label = null;
      	setVisible(true);
        getParent().validate();
      }
    }
    }
  }

  /**
   * method: truncate
   *
   * This method truncates a string at the point corresponding to the charLimit field.
   * Ex: charLimit = 2; this method will return the string "To..." when passing the value
   * "To be or not to be!"
   *
   * @param str The string to be truncated if too long
   * @return String Truncated string with ellipsis if size exceeds charLimit; otherwise
   * returns original string.
   */
  private String truncate(String str) {
    String dispStr = str;

    // Text exactly charLimit long is kept as is. A longer result is charLimit + 3 characters, e.g.
    // limit 2 gives "To be or not to be!" -> "To...".
    if (str.length() > charLimit) {
      dispStr = dispStr.substring(0,charLimit) + ELLIPSIS;
    }

    return dispStr;
  }

  // Other names callers use for the members above.
  public void setEditorText(String text) { setText(text); }
  public void setDisplayText(String text) { setText(text); }
  public String[] getItemTexts() { return getItems(); }
  public void addChoice(String item) { addEntry(item); }
  }
