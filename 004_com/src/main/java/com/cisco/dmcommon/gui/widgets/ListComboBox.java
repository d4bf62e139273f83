package com.cisco.dmcommon.gui.widgets;

import com.cisco.dmcommon.util.ObjectComparator;
import com.cisco.dmcommon.util.QuickSorter;
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.Vector;

/**
* A combobox alternative that allows individual list item images.
*/
public class ListComboBox extends Panel implements ItemSelectable, ItemListener
{
	private ObjectComparator comparator;
	
	public void setComparator(ObjectComparator comparator)
	{
		this.comparator = comparator;
	}
	
	/**
	 * Sorts a copy of the texts, then refills the list. Images are not carried over, and reset
	 * also clears the text field. The box is hidden while the list is rebuilt, and its earlier
	 * visibility is restored afterwards.
	 */
	public void sortItems()
	{
		String[] items = getItems();
		QuickSorter sorter = new QuickSorter(comparator);
		sorter.sort(items);
		boolean orgVisibleValue = isVisible();
		setVisible(false);
		reset();
		try
		{
			setItems(items);
		}
		catch (Exception e)
		{
		}
		setVisible(orgVisibleValue);
	}
	
	public int getItemCount()
	{
		return countItems();
	}
	
	public TextField getTextField()
	{
		return textField;
	}
	
	public void clearSelection()
	{
		try
		{
			itemList.deselectAll();
		}
		catch (Exception ex)
		{
		}
		// The field is cleared even if clearing the list failed.
		textField.setText("");
	}
	
	public synchronized void addItem(String item)
	{
		appendItem(item);
	}

	/**
	 * Removes only the first item with equal text. Duplicates after it stay.
	 */
	public synchronized void removeItem(String item)
	{
		for (int i = 0, c = countItems(); i < c; i++)
		{
			if (getItem(i).equals(item))
			{
				remove(i);
				break;
			}
		}
	}

	public synchronized void remove(int position)
	{
		try
		{
			removeItemAt(position);
		}
		catch (PropertyVetoException ex)
		{
		}
	}

	/**
	 * Unlike reset, this leaves the text field as it is.
	 */
	public synchronized void removeAll()
	{
		itemList.clear();
	}

	/**
	 * Enables or disables this component, its text field and its button,
	 * and the drop down list with them.
	 *
	 * @param value <code>true</code> to enable this component
	 */
	public void setEnabled(boolean value)
	{
		// Also toggles dropDownEnabled, so a disabled box ignores presses that would open the
		// list.
		super.setEnabled(value);
		setDropDownEnabled(value);
		textField.setEnabled(value);
		imageButton.setEnabled(value);
	}

	/**
	 * Required by ItemListener. List changes are handled by ItemSelectionHandler instead.
	 */
	public void itemStateChanged(ItemEvent event)
	{
	}

	/**
	 * Passes item events to the registered item listeners, all other
	 * events to the superclass.
	 *
	 * @param event the event
	 */
	protected void processEvent(AWTEvent event)
	{
		// Item events go only to the registered item listeners, never to the superclass.
		if (event instanceof ItemEvent)
		{
			processItemEvent((ItemEvent) event);
		}
		else
		{
			super.processEvent(event);
		}
	}

	protected void processItemEvent(ItemEvent event)
	{
		if (itemListener != null)
		{
			itemListener.itemStateChanged(event);
		}
	}

	/**
	 * The action command associated with this object.
	 */
	protected String actionCommand;

	/**
	 * An event listener which is triggered if somebody has selected something
	 * from the dropdown list of this object.
	 */
	protected ActionListener actionListener = null;

	/**
	 * An event listener which is triggered if somebody has selected something
	 * from the dropdown list of this object.
	 */
	protected ItemListener itemListener = null;

	/**
	 * The editable TextField to contain an item of the
	 * List or a manually loaded string.
	 */
	protected TextField textField;

	/**
	 * The image button component to control the appearance of the drop down
	 * list.
	 */
	protected symantec.itools.widgets.DirectionButton imageButton;

	/**
	 * The drop down list.
	 */
	protected SelectableList itemList;

	/**
	 * The length in characters of the longest item in the combobox.
	 */
	protected int maxItemWidth = 0;

	/**
	 * If the mouse is positioned on the droplist
	 */
	transient protected boolean mouseOverList = false;

	/**
	 * If the drop down list is visible.
	 */
	transient protected boolean listVisible = false;

	transient protected boolean armed = false;

	/**
	 * If the button press was inside of us
	 */
	transient protected boolean mousePressedInside;

	/**
	 * The previous textfield content.
	 */
	transient protected String previousText;

	/**
	 * If the component is able to edit
	 */
	protected boolean editable;

	/**
	 * When true, typing in the field selects the first item starting with the typed text.
	 */
	protected boolean searchable;

	protected boolean caseSensitive;

	/**
	 * Original bounds.
	 */
	protected int originX;
	/**
	 * Set by setBounds. setListVisible2 grows the height from these values.
	 */
	protected int originY;
	protected int width;
	protected int listHeight;

	/**
	 * Formatting parameter saving the button preferred size.
	*/
	protected int buttonSize;

	/**
	 * Formatting parameter saving the margin of the
	 * button component area.
	 */
	protected int rightMargin;

	/**
	 * Formatting parameter saving the offset (listHeight + listOffset) of the
	 * list drop down relative to the frame component.
	 */
	protected int listOffset;

	/**
	 * If enabled, the list has a horizontal scrollbar.
	 */
	protected boolean showHorizontalScroll = false;

	/**
	 * If enabled, the list has a vertical scrollbar.
	 */
	protected boolean showVerticalScroll = true;

	/**
	 * If this object is running within the design mode.
	 */
	protected static transient boolean designMode;

	/**
	 * The current search key.
	 */
	protected String searchPrefix;

	/**
	 * The current inspected item.
	 */
	protected String currentItemText;

	/**
	 * The text before the caret (cursor) used in search mode.
	 */
	protected String textBeforeCaret;

	/**
	 * The caret position (the position of the caret - may be the end of
	 * the selection).
	 */
	protected int caretPosition;

	/**
	 * Counts the item count.
	 */
	protected int itemCount;

	/**
	 * Index for the loop iterator searching a string within a list.
	 */
	protected int searchIndex;

	/**
	 * Public, and also set by setEnabled. Mouse presses open the list only while it is true.
	 */
	public boolean dropDownEnabled;

	/**
	 * Created in addNotify and nulled in removeNotify. Null means not registered.
	 */
	private ListMouseHandler mouseHandler = null;
	private ListKeyHandler keyHandler = null;
	private TextKeyHandler textKeyHandler = null;
	private ImageSelectionHandler imageHandler = null;
	private FocusHandler focusHandler = null;
	private ItemSelectionHandler itemHandler = null;
	private SpyListener spyHandler = null;

	/**
	 * The handler for vetoable change events.
	 */
	private symantec.itools.beans.VetoableChangeDispatcher vetoSupport = new symantec.itools.beans.VetoableChangeDispatcher(this);

	/**
	 * Dispatches the property change events.
	 */
	private symantec.itools.beans.PropertyChangeDispatcher changeSupport = new symantec.itools.beans.PropertyChangeDispatcher(this);

	/**
	 * To turn on the debug log messages.
	 */
	private boolean debugEnabled = false;


	static
	{
		// Computed once when the class loads. Nothing else in this class changes it.
		designMode = !symantec.itools.applet.BrowserInfo.isRuntime() && !symantec.itools.applet.BrowserInfo.useNativeLook();
	}

	/**
	 * Constructs a new ListComboBox. By default the ComboBox
	 * is not editable and is not searchable.
	 *
	 */
	public ListComboBox()
	{
		this(false, false);
	}

	/**
	 * Constructs a new ListComboBox.
	 *
	 * @param dropDownEnabled <code>true</code> to enable the drop down list
	 *                   and make this component editable,
	 *                   otherwise <code>false</code>
	 * @param searchable <code>true</code> to make this component searchable,
	 *                   otherwise <code>false</code>
	 */
	public ListComboBox(boolean dropDownEnabled, boolean searchable)
	{
		// Passes dropDownEnabled on as the editable flag, so one argument controls both. The
		// default comparator casts both arguments to String and orders by String.compareTo, which
		// is case-sensitive.
		this(dropDownEnabled, searchable, new ObjectComparator()
		{
			public int compare(Object object1, Object object2)
			{
				String string1 = (String)object1;
				String string2 = (String)object2;
				return string1.compareTo(string2);
			}
		});
		this.dropDownEnabled = dropDownEnabled;
	}

	public ListComboBox(ObjectComparator comparator)
	{
		this(false, false, comparator);
	}

	public ListComboBox(boolean dropDownEnabled, boolean searchable, ObjectComparator comparator)
	{
		// Must run first, because the list and text field are created there.
		initComponents(dropDownEnabled, searchable);
		
		this.comparator = comparator;

		// The list keeps the fixed height of its 18 rows; ListBox has no auto-size mode.
		itemList.setBackground(SystemColor.window);
		
		this.dropDownEnabled = dropDownEnabled;
	}

	/**
	 * Creates and adds the text field, the drop down button and the list.
	 *
	 * @param editable <code>true</code> to make this component editable,
	 *                   otherwise <code>false</code>
	 * @param searchable <code>true</code> to make this component searchable,
	 *                   otherwise <code>false</code>
	 */
	public void initComponents(boolean editable, boolean searchable)
	{
		listOffset = 0;
		rightMargin = 1;
		// Children are placed only by layoutComponents. The super call is used because setLayout
		// here ignores every manager.
		super.setLayout(null);

		textField = new TextField("");
		imageButton = new symantec.itools.widgets.DirectionButton(3);
		try
		{
			imageButton.setShowFocus(false);
		}
		catch (PropertyVetoException ex) {}
		// The button stays disabled until the first item is added.
		imageButton.setEnabled(false);

		itemList = new SelectableList("ILB", 18, false);
		itemList.setVisible(false);
		try
		{
			itemList.setShowHorizontalScroll(false);
			itemList.setShowVerticalScroll(true);
		}
		catch (PropertyVetoException ex) {}

		add(textField);
		add(itemList);
		add(imageButton);
		listHeight = 0;
		try
		{
			// Always runs, because editable starts false. setEditable applies the text field state
			// even when the flag does not change.
			setEditable(editable);
			setSearchable(searchable);
		}
		catch (PropertyVetoException ex) {}
		// Set directly, so no property events fire during construction.
		caseSensitive = true;
	}

	public void setDropDownEnabled(boolean dropDownEnabled)
	{
		this.dropDownEnabled = dropDownEnabled;
	}


////////////////////////////////////////////////////////////////////////////
//
// Properties
//
//

	/**
	 * Returns if this component provides an TextField field
	 * where the user can enter a specific item.
	 *
	 * @return <code>true</code> if the Textfield is editable,
	 *         otherwise <code>false</code>
	 */
	public boolean isEditable()
	{
		return editable;
	}

	/**
	 * Sets if this component provides an TextField field
	 * where the user can enter a specific item.
	 *
	 * @param value <code>true</code> to make this component editable,
	 *              otherwise <code>false</code>
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public
	void setEditable(boolean value)
	throws java.beans.PropertyVetoException
	{
		boolean oldValue = editable;
		if (oldValue != value)
		{
			Boolean oldObj = new Boolean(oldValue);
			Boolean newObj = new Boolean(value);

			// The veto comes first, so a rejected value leaves the field and listeners untouched.
			// The change event follows the assignment. The other setters below keep the same
			// order.
			vetoSupport.fireVetoableChange("editable", oldObj, newObj);
			editable = value;
			changeSupport.firePropertyChange("editable", oldObj, newObj);
		}
		// Applied on every call, including unchanged values and the constructor's first call.
		textField.setEditable(value);
	}

	/**
	 * Determines if this component is editable.
	 *
	 * @return <code>true</code> if this component is editable,
	 *         otherwise <code>false</code>
	 * @see #setEditable
	 */
	public boolean canEdit() { return isEditable(); }


	/**
	 * Returns if this component provides a search
	 * mechanism through its items.
	 *
	 * @return <code>true</code> if this component is searchable,
	 *         otherwise <code>false</code>
	 */
	public boolean isSearchable()
	{
		return searchable;
	}

	/**
	 * Sets if this component provides a search
	 * mechanism through its items.
	 *
	 * @param value <code>true</code> to make this component searchable,
	 *              otherwise <code>false</code>
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public void setSearchable(boolean value) throws java.beans.PropertyVetoException
	{
		boolean oldValue = searchable;
		if (oldValue != value)
		{
			Boolean oldObj = new Boolean(oldValue);
			Boolean newObj = new Boolean(value);

			vetoSupport.fireVetoableChange("searchable", oldObj, newObj);
			searchable = value;
			changeSupport.firePropertyChange("searchable", oldObj, newObj);
		}
	}
	/**
	 * Determines if this component is searchable.
	 *
	 * @return <code>true</code> if this component is searchable,
	 *         otherwise <code>false</code>
	 * @see #setSearchable
	 */
	public boolean canSearch() { return isSearchable(); }

	/**
	 * Returns if this component provides
	 * a case sensitive search mechanism.
	 *
	 * @return <code>true</code> if case sensitive search is enabled,
	 *         otherwise <code>false</code>
	 */
	public boolean isCaseSensitive()
	{
		return caseSensitive;
	}

	/**
	 * Sets if this component
	 * provides a case sensitive search mechanism.
	 *
	 * @param value <code>true</code> to make the search of this component
	 *              case sensitive, otherwise <code>false</code>
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public
	void setCaseSensitive(boolean value)
	throws java.beans.PropertyVetoException
	{
		boolean oldValue = caseSensitive;
		if (oldValue != value)
		{
			Boolean oldObj = new Boolean(oldValue);
			Boolean newObj = new Boolean(value);

			vetoSupport.fireVetoableChange("caseSensitive", oldObj, newObj);
			caseSensitive = value;
			changeSupport.firePropertyChange("caseSensitive", oldObj, newObj);
		}
	}

	/**
	 * Determines if this component has a case sensive search.
	 *
	 * @return <code>true</code> if case sensitive search is enabled,
	 *         otherwise <code>false</code>
	 * @see #setCaseSensitive
	 */
	public boolean matchesCase() { return isCaseSensitive(); }

	/**
	 * Returns if this component has a horizontal scrollbar.
	 *
	 * @return <code>true</code> if this component has a
	 *         horizontal scrollbar,
	 *         otherwise <code>false</code>
	 */
	public boolean isShowHorizontalScroll()
	{
		return showHorizontalScroll;
	}

	/**
	 * Sets if this component has a horizontal scrollbar.
	 *
	 * @param value <code>true</code> to show the horizontal scrollbar,
	 *              otherwise <code>false</code>
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public
	void setShowHorizontalScroll(boolean value)
	throws java.beans.PropertyVetoException
	{
		boolean oldValue = showHorizontalScroll;
		if (oldValue != value)
		{
			Boolean oldObj = new Boolean(oldValue);
			Boolean newObj = new Boolean(value);

			vetoSupport.fireVetoableChange("showHorizontalScroll", oldObj, newObj);
			showHorizontalScroll = value;
			itemList.setShowHorizontalScroll(value);
			changeSupport.firePropertyChange("showHorizontalScroll", oldObj, newObj);
		}
	}

	/**
	 * Returns if this component has a horizontal scrollbar.
	 *
	 * @return <code>true</code> if this component has a
	 *         horizontal scrollbar, otherwise <code>false</code>
	 * @see #isShowHorizontalScroll
	 */
	public boolean hasHorizontalScroll()
	{
		return isShowHorizontalScroll();
	}

	/**
	 * Returns if this component has a vertical scrollbar.
	 *
	 * @return <code>true</code> if this component has a
	 *         vertical scrollbar, otherwise <code>false</code>
	 */
	public boolean isShowVerticalScroll()
	{
		return showVerticalScroll;
	}

	/**
	 * Sets if this component provides a vertical scrollbar.
	 *
	 * @param value <code>true</code> to show the vertical scrollbar,
	 *              otherwise <code>false</code>
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public
	void setShowVerticalScroll(boolean value)
	throws java.beans.PropertyVetoException
	{
		boolean oldValue = showVerticalScroll;
		if (oldValue != value)
		{
			Boolean oldObj = new Boolean(oldValue);
			Boolean newObj = new Boolean(value);

			vetoSupport.fireVetoableChange("showVerticalScroll", oldObj, newObj);
			showVerticalScroll = value;
			itemList.setShowVerticalScroll(value);
			changeSupport.firePropertyChange("showVerticalScroll", oldObj, newObj);
		}
	}

	/**
	 * Returns if this component has a vertical scrollbar.
	 *
	 * @return <code>true</code> if this component has a
	 *         vertical scrollbar,
	 *         otherwise <code>false</code>
	 * @see #isShowVerticalScroll
	 */
	public boolean hasVerticalScroll()
	{
		return isShowVerticalScroll();
	}

	/**
	 * Returns all the items of this ComboBox.
	 * Calls countItems() and getItem(int).
	 *
	 * @return a string array containing all the items
	 * @see #countItems
	 * @see #getItem
	 */
	public String[] getItems()
	{
		int count = countItems();
		String items[] = new String[count];
		for (int i = 0; i < count; i ++)
			items[i] = getItem(i);
		return items;
	}

	/**
	 * Sets the list items.
	 * Clears the list and appends each new item.
	 *
	 * @param value a string array containing all the new items
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 * @see #getItems
	 * @see #appendItem
	 */
	public	void setItems(String value[])
	throws java.beans.PropertyVetoException
	{
		String items[] = getItems();
		// Skip if old string array is same as the new string array.
		if (! symantec.itools.util.Util.equalsNullSafe(items, value))
		{
			// Replaces the whole list and announces it once, instead of once per item.
			vetoSupport.fireVetoableChange("listItems", items, value);
			itemList.clear();
			for (int i=0; i < value.length; i++)
				appendItem(value[i]);
			updateMaxItemWidth();
			changeSupport.firePropertyChange("listItems", items, value);
		}
	}

	/**
	 * Sets the font of this component, its text field and its list.
	 *
	 * @param font the new font
	 */
	public synchronized void setFont(Font font)
	{
		super.setFont(font);
		textField.setFont(font);
		itemList.setFont(font);
		repaint();
	}

	/**
	 * Returns the text of the currently selected item.
	 *
	 * @return the label of the selected item
	 */
	public String getSelectedItem()
	{
		return itemList.getSelectedItem();
	}

	/**
	 * Updates the search and returns the content of the TextField.
	 *
	 * @return the content of the TextField
	 */
	public String getText()
	{
		updateSearch();
		return textField.getText();
	}

	/**
	 * Sets the text of the TextField.
	 *
	 * @param value the new TextField content
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 * @see #getText
	 */
	public
	void setText(String value)
	throws java.beans.PropertyVetoException
	{
		// Reading the old value through getText runs a search first. In a non-editable, searchable
		// box that can rewrite the field before the comparison.
		String text = getText();
		if (!symantec.itools.util.Util.equalsNullSafe(text, value))
		{
			vetoSupport.fireVetoableChange("text", text, value);
			textField.setText(value);
			changeSupport.firePropertyChange("text", text, value);
		}
	}

	/**
	 * Returns the selected item on this ComboBox.
	 *
	 * @return the currently selected item number
	 */
	public	int getSelectedIndex()
	{
		return itemList.getSelectedIndex();
	}

	/**
	 * Returns the state of the specifed item, true if selected,
	 * false otherwise.
	 *
	 * @param index index of the item
	 *
	 * @return true if the item is selected, otherwise <code>false</code>
	 */
	public synchronized boolean isItemSelected(int index)
	{
		return itemList.isCellSelected(index);
	}

	/**
	 * Gets the host application information.
	 *
	 * @return <code>true</code> if this bean is <b>not</b> running
	 *         as a hosted RTE.
	 */
	public static boolean isNotHostRuntime()
	{
		return !isHostRuntime();
	}

	/**
	 * Determines if this bean is running within a runnable hosted environment.
	 *
	 * @return <code>true</code> if this bean is running within a
	 *         hosted environment, otherwise <code>false</code>
	 */
	public static boolean isHostRuntime()
	{
		return symantec.itools.applet.BrowserInfo.isRuntime();
	}

	/**
	 * Detects if this bean is in design mode
	 * (e.g. dropped in an editor for example).
	 *
	 * @return <code>true</code> if this bean is in design mode,
	 *         otherwise <code>false</code>
	 */
	public static boolean isDesignMode()
	{
		return designMode;
	}

	/**
	 * Removes all elements from the list and resets the combobox.
	 *
	 * @see #clearItems
	 */
	public void reset()
	{
		itemList.clear();
		textField.setText("");
		updateMaxItemWidth();
	}

	/**
	 * Appends a textual list item to the combobox.
	 *
	 * @param item the new item
	 * @see #addItemImage
	 */
	public synchronized void appendItem(String item)
	{
		addItemImage(null, item, true);
	}

	/**
	 * Adds the specified textual item to the list.
	 *
	 * @param item the new textual item
	 * @param inAlphabeticalOrder passed on to the list together with the item
	 */
	public synchronized void addItem(String item, boolean inAlphabeticalOrder)
	{
		addItemImage(null, item, inAlphabeticalOrder);
	}

	/**
	 * Appends an image list item to the combobox.
	 *
	 * @param image associated to this item, these image
	 *                 will be rendered if possible
	 * @param item a textual item
	 * @see #addItemImage
	 */
	public synchronized void addItemWithImage(Image image, String item)
	{
		addItemImage(image, item, true);
	}


	/**
	 * Adds the specified image item to the list.
	 *
	 * @param image a image associated to this item, these image
	 *                 will be rendered if possible
	 * @param item the textual item
	 * @param inAlphabeticalOrder passed on to the list together with the item
	 */
	public synchronized void addItemImage(Image image, String item, boolean inAlphabeticalOrder)
	{
		try
		{
			itemList.addItem(image, item, inAlphabeticalOrder);
		}
		catch (PropertyVetoException ex)
		{
		}

		// Enable the image button now that the list has an item.
		imageButton.setEnabled(true);

		updateMaxItemWidth();
	}

	/**
	 * Gives the number of items in this combobox
	 *
	 * @return the number of items
	 */
	public int countItems()
	{
		return itemList.getItemCount();
	}



	/**
	 * Gives the textual item at the position.
	 *
	 * @param index position of textual item
	 * @return textual item at position
	 */
	public String getItem(int index)
	{
		return getItemText(index);
	}

	public String getItemText(int index)
	{
		return itemList.getListItem(index);
	}

	/**
	 * Replaces the image list item at the specified
	 * index with the specified image.
	 *
	 * @param index position of image item
	 * @param image new image of this item
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public	void setItemImage(int index, Image image)
	throws java.beans.PropertyVetoException
	{
		itemList.setItemImage(index, image);
	}

	public	void setImage(int index, Image image)
	throws java.beans.PropertyVetoException
	{
		setItemImage(index, image);
	}

	/**
	 * Replaces the textual list item at the specified
	 * index with the specified text.
	 *
	 * @param index position of textual item
	 * @param item new text of this item
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public	void setItem(int index, String item)
	throws java.beans.PropertyVetoException
	{
		itemList.setItemText(index, item);
		updateMaxItemWidth();
	}

	public	void setItemText(int index, String item)
	throws java.beans.PropertyVetoException
	{
		setItem(index, item);
	}

	/**
	 * Selects the item at the specified index.
	 *
	 * @param index position of item
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public	void selectItem(int index)
	throws java.beans.PropertyVetoException
	{
		setItemSelected(index, true);
	}

	/**
	 * Selects the item at the specified index.
	 *
	 * @param index position of item
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public	void selectItem2(int index)
	throws java.beans.PropertyVetoException
	{
		selectItem(index);
	}

	/**
	 * Deselects the item at the specified index.
	 *
	 * @param index position of item
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public	void deselectItem(int index)
	throws java.beans.PropertyVetoException
	{
		setItemSelected(index, false);
	}

	/**
	 * Sets the state of the item at the specified index.
	 *
	 * @param index position of item
	 * @param select if true the item is selected, otherwise not
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 */
	public	void setItemSelected(int index, boolean select)
	throws java.beans.PropertyVetoException
	{
		itemList.setIndexSelected(index, select);
	}

	public	void setItemSelected2(int index, boolean select)
	throws java.beans.PropertyVetoException
	{
		setItemSelected(index, select);
	}

	/**
	 * Removes the item from this combobox at the specified index.
	 *
	 * @param index position of removed item
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 * @see #removeItemRange
	 */
	public synchronized void removeItemAt(int index)
	throws java.beans.PropertyVetoException
	{
		itemList.removeItem(index);
		// Removing the last item disables the button and closes the list, so an empty list is
		// never left open.
		if (itemList.getItemCount() == 0)
		{
			imageButton.setEnabled(false);
			setListVisible(false);
		}
		updateMaxItemWidth();
	}

	/**
	 * Deletes the items from the specified <code>beginIndex</code>
	 * to the specified <code>endIndex</code>.
	 *
	 * @param beginIndex the begin range
	 * @param endIndex the end range
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 * @see #removeItemAt
	 */
	public synchronized void removeItemRange(int beginIndex, int endIndex)
	throws java.beans.PropertyVetoException
	{
		itemList.removeItems(beginIndex, endIndex);
		if (itemList.getItemCount() == 0)
		{
			imageButton.setEnabled(false);
			setListVisible(false);
		}
		updateMaxItemWidth();
	}


	/**
	 * Deletes all items from the list.
	 *
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 * @see #removeItemAt
	 */
	public synchronized void clearItems()
	throws java.beans.PropertyVetoException
	{
		itemList.clear();
		updateMaxItemWidth();
	}

	/**
	 * Selects the item by the given index.
	 *
	 * @param index the selected item number
	 */
	public synchronized void showItem(int index)
	{
		if (index < 0 || index >= itemList.getItemCount()) return;

		try
		{
			itemList.setIndexSelected(index, true);
		}
		catch (PropertyVetoException ex) {
		}
		// The field mirrors whatever the list reports as selected. Only design mode forces a
		// repaint.
		textField.setText(itemList.getSelectedItem());
		if (isDesignMode()) repaint();
	}

	/**
	 * Selects the item by the given item string.
	 *
	 * @param item the item string which represents the selected item
	 * @see #getSelectedItem
	 */
	public void selectItemByText(String item)
	{
		try
		{
			itemList.setItemSelected(item, true);
		}
		catch (PropertyVetoException ex)
		{
		}

		textField.setText(itemList.getSelectedItem());
		if (isDesignMode()) repaint();
	}

	/**
	 * Deselects the item by the given index.
	 *
	 * @param index the deselected item number
	 */
	public synchronized void deselectItemAt(int index)
	throws java.beans.PropertyVetoException
	{
		// A veto propagates before the field is cleared, so the text stays in that case.
		itemList.setIndexSelected(index, false);
		textField.setText("");
	}

	/**
	 * Returns <code>true</code> if the ListComboBox's selector list is
	 * visible, <code>false</code> otherwise.
	 *
	 * @return  <code>true</code> if the list is visible, <code>false</code>
	 *          otherwise
	 */
	public boolean isListVisible()
	{
		return listVisible;
	}

	/**
	 * Determines if the drop down list shall be visible or not.
	 * Calls setListVisible2().
	 *
	 * @param value true if the list shall be visible, otherwise false
	 *
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 * @see #setListVisible2
	 */
	public	void setListVisible(boolean value)
	throws java.beans.PropertyVetoException
	{
		setListVisible2(value);
	}

	public void setListVisible2(boolean value)
	throws java.beans.PropertyVetoException
	{
		boolean oldValue = listVisible;
		if (oldValue != value)
		{
			Boolean oldObj = new Boolean(oldValue);
			Boolean newObj = new Boolean(value);

			// A veto aborts here, before the flag, the list visibility or the bounds change.
			vetoSupport.fireVetoableChange("listDown", oldObj, newObj);
			listVisible = value;
			if (listVisible)
			{
				itemList.setVisible(true);
				// Opens a one-pixel gap between button and list. It is 0 while closed.
				listOffset = 1;
			}
			else
			{
				itemList.setVisible(false);
				listOffset = 0;
			}
			layoutComponents();
			// layoutComponents must run first, because it recomputes buttonSize and listHeight for
			// the new state. The panel then grows to hold the open list below the button, or
			// shrinks back to the button height. The super call keeps the recorded origin and
			// width as they are.
			super.setBounds(	originX, originY,
						width, listHeight + buttonSize + listOffset);
			invalidate();
			changeSupport.firePropertyChange("listDown", oldObj, newObj);
		}
	}


	/**
	 * Changes the position and size of this component.
	 * Calls layoutComponents().
	 *
	 * @see #layoutComponents
	 */
	public synchronized void setBounds(int x, int y, int width, int height)
	{
		// Records the origin and width that setListVisible2 reuses. The height is recomputed there
		// from the list state.
		super.setBounds(x, y, width, height);
		originX = x;
		originY = y;
		this.width = width;
		layoutComponents();
	}

	/**
	 * Displays this component.
	 *
	 * @param gc the graphics context
	 */
	public void paint(Graphics gc)
	{
		super.paint(gc);
		// Children are placed again on every paint.
		layoutComponents();
	}

	/**
	 * Returns the preferred size according to the currently
	 * selected items.
	 *
	 * @return a Dimension object indicating this components preferred size
	 */
        public Dimension getPreferredSize()
	{
		// Makes buttonSize and listHeight current before they are used.
		layoutComponents();

		// Width of the text field for the longest item.
		int preferredTextFieldWidth = textField.getPreferredSize(maxItemWidth).width;

		if (listVisible)
		{
			return new Dimension(	preferredTextFieldWidth + buttonSize + rightMargin,
						   buttonSize + listOffset + listHeight);
		}
		else
		{
			return new Dimension(	preferredTextFieldWidth + buttonSize + rightMargin,
						   buttonSize);
		}
	}

	/**
	 * Returns the minimum size of this component.
	 *
	 * @return a Dimension object indicating this components minimum size
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Changes the action command sent by the ActionEvent of
	 * this component.
	 *
	 * @param command the new action command
	 *
	 * @exception PropertyVetoException if changes to this property are not
	 *                                  accepted
	 * @see #getActionCommand
	 */
	public void setActionCommand(String command)
	throws java.beans.PropertyVetoException
	{
		String oldCommand = actionCommand;
		// Fires events even when the command is unchanged. A null command is accepted.
		vetoSupport.fireVetoableChange("actionCommand", oldCommand, command);
		actionCommand = command;
		changeSupport.firePropertyChange("actionCommand", oldCommand, command);
	}

	/**
	 * Returns the action command sent by the ActionEvent of
	 * this component.
	 *
	 * @return the current action command
	 * @see #setActionCommand
	 */
	public String getActionCommand()
	{
		return actionCommand;
	}


	/**
	 * Called when this ListComboBox is added to a container.
	 * Registers the mouse, key, item, action and focus handlers if necessary.
	 */
	public synchronized void addNotify()
	{
		super.addNotify();

		// The null checks keep a second addNotify from registering handlers twice. removeNotify
		// nulls them, so adding the box again registers fresh ones.
		if (mouseHandler == null)
		{
			mouseHandler = new ListMouseHandler(this);
			itemList.addMouseListener(mouseHandler);
			imageButton.addMouseListener(mouseHandler);
			textField.addMouseListener(mouseHandler);
		}

		if (keyHandler == null)
		{
			keyHandler = new ListKeyHandler(this);
			itemList.addKeyListener(keyHandler);
		}

		if (textKeyHandler == null)
		{
			textKeyHandler = new TextKeyHandler(this);
			textField.addKeyListener(textKeyHandler);
		}

		if (itemHandler == null)
		{
			itemHandler = new ItemSelectionHandler();
			itemList.addItemListener(itemHandler);
		}

		if (imageHandler == null)
		{
			imageHandler = new ImageSelectionHandler();
			imageButton.addActionListener(imageHandler);
		}

		if (focusHandler == null)
		{
			focusHandler = new FocusHandler();

			textField.addFocusListener(focusHandler);
			itemList.addFocusListener(focusHandler);
			imageButton.addFocusListener(focusHandler);

			// Focus events arrive at the list's inner parts too. FocusHandler checks for them
			// through getParent.
			Component components[] = itemList.getComponents();
			for (int i = 0; i < components.length; i ++)
			{
				components[i].addFocusListener(focusHandler);
			}
		}

		if (spyHandler == null)
		{
			// Created here but only attached when a part of this box gains focus.
			spyHandler = new SpyListener();
		}

	}

	/**
	 * Called when this ListComboBox is removed from the container.
	 * Removes the registered handlers if necessary.
	 */
	public synchronized void removeNotify()
	{
		if (mouseHandler != null)
		{
			itemList.removeMouseListener(mouseHandler);
			imageButton.removeMouseListener(mouseHandler);
			textField.removeMouseListener(mouseHandler);
			mouseHandler = null;
		}
		if (keyHandler != null)
		{
			itemList.removeKeyListener(keyHandler);
			keyHandler = null;
		}
		if (textKeyHandler != null)
		{
			textField.removeKeyListener(textKeyHandler);
			textKeyHandler = null;
		}
		if (itemHandler != null)
		{
			itemList.removeItemListener(itemHandler);
			itemHandler = null;
		}
		if (imageHandler != null)
		{
			imageButton.removeActionListener(imageHandler);
			imageHandler = null;
		}
		if (spyHandler != null)
		{
			spyHandler.setSpyActive(false);
		}
		if (focusHandler != null)
		{
			removeFocusListener(focusHandler);
			imageButton.removeFocusListener(focusHandler);
			textField.removeFocusListener(focusHandler);
			itemList.removeFocusListener(focusHandler);

			Component components[] = itemList.getComponents();
			for (int i = 0; i < components.length; i ++)
			{
				components[i].removeFocusListener(focusHandler);
			}

			focusHandler = null;
		}
		super.removeNotify();
	}

	/**
	 * Ignored; this component lays out its children itself.
	 *
	 * @param mgr the layout manager
	 */
	public void setLayout(LayoutManager mgr)
	{
	}


	/**
	 * Revalidates the textfield and the buttons.
	 */
	public void validate()
	{
		super.validate();
		layoutComponents();
	}


////////////////////////////////////////////////////////////////////////////
//
// Event Handling
//
//

	/**
	 * Adds the specified action listener to receive action events from this component.
	 *
	 * @param l the action listener
	 *
	 * @see #removeActionListener
	 */
	public synchronized void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	/**
	 * Adds the specified key listener to the text field.
	 *
	 * @param l the key listener
	 */
	public synchronized void addKeyListener(KeyListener l)
	{
		// Key listeners go to the text field, so they hear typing in the field rather than on this
		// panel.
		textField.addKeyListener(l);
	}

	/**
	 * Removes the specified action listener so it no longer receives action events from this
	 * component. Calls AWTEventMulticaster.remove().
	 *
	 * @param l the action listener
	 *
	 * @see #addActionListener
	 */
	public synchronized void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
	 * Adds the specified item listener to receive item events from this component.
	 *
	 * @param l the item listener
	 *
	 * @see #removeItemListener
	 */
	public synchronized void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	/**
	 * Removes the specified item listener so it no longer receives item events from this
	 * component. Calls AWTEventMulticaster.remove().
	 *
	 * @param l the item listener
	 *
	 * @see #addItemListener
	 */
	public synchronized void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}


	/**
	 * Returns the currently selected item in an Object array, or null if
	 * none are selected.
	 *
	 * @return selected item label as an object of an array of objects
	 */
	public Object[] getSelectedObjects()
	{
		// Follows ItemSelectable: it returns null, not an empty array, when nothing is selected.
		String text = getSelectedItem();
		if (text != null)
		{
			Object obj[] = new Object[1];
			obj[0] = (Object) text;
			return obj;
		}
		else return null;
	}

////////////////////////////////////////////////////////////////////////////
//
// Property Change Listener mechanism.
//
//

	/**
	 * Adds a PropertyChangeListener to the listener list.
	 *
	 * @param l The listener to add.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 *
	 * @param l The listener to remove.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.removePropertyChangeListener(l);
	}

////////////////////////////////////////////////////////////////////////////
//
// Vetoable Listener mechanism.
//
//

	/**
	 * Adds a VetoableChangeListener to the listener list.
	 *
	 * @param l The listener to add.
	 */
	public synchronized void addVetoableChangeListener(VetoableChangeListener l)
	{
		vetoSupport.addVetoableChangeListener(l);
	}

	/**
	 * Removes a VetoableChangeListener from the listener list.
	 *
	 * @param l The listener to remove.
	 */
	public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
	{
		vetoSupport.removeVetoableChangeListener(l);
	}


////////////////////////////////////////////////////////////////////////////
//
// Action events
//
//

	/**
	 * Calls the registered action listener using this object and the given
	 * action command.
	 *
	 * @param actionCommand action command assigned to this event
	 */
	protected void fireActionEvent(String actionCommand)
	{
		if (actionListener != null)
		{
			actionListener.actionPerformed(new ActionEvent(
				this, ActionEvent.ACTION_PERFORMED, actionCommand));
		}
	}

	/**
	 * Calls the registered action listener using this object an the assigned
	 * action command of this component.
	 */
	protected void fireCurrentActionEvent()
	{
		fireActionEvent(actionCommand);
	}

////////////////////////////////////////////////////////////////////////////
//
// List utils
//
//

	protected void updateMaxItemWidth()
	{
		// Counts characters, not pixels. getPreferredSize turns this into a field width. An empty
		// list gives 0.
		maxItemWidth = 0;
		String items[] = getItems();
		if (items != null)
		{
			for (int i=0, len = items.length; i < len; i ++)
			{
				int l = items[i].length();
				maxItemWidth = Math.max(l, maxItemWidth);
			}
		}
	}


////////////////////////////////////////////////////////////////////////////
//
// Layout task
//
//

	protected void layoutComponents()
	{
		Dimension outerSize = getSize();
		Dimension imageButtonPreferredSize = imageButton.getPreferredSize();
		Dimension textFieldPreferredSize = textField.getPreferredSize();

		// If TextField size is larger to image button size than modify
		// buttonSize because it should be a square.
		buttonSize = Math.max(	imageButtonPreferredSize.width,
						imageButtonPreferredSize.height);
		if (textFieldPreferredSize.height > buttonSize)
			buttonSize = textFieldPreferredSize.height;

		//-------- INNER TEXTFIELD POSITION ----------------------------------

		// Place the TextField at the left, leaving room for the button.
		textField.setBounds(0, 0, outerSize.width - 1 - buttonSize - rightMargin,
					textFieldPreferredSize.height);

		//-------- IMAGE BUTTON POSITION -------------------------------------

		// Move the ImageButton to the border of the bounds.
  		imageButton.setBounds(outerSize.width - buttonSize, 0, buttonSize, buttonSize);

		// Move the triangle of the ImageButton to the middle of the
		// ImageButton area.
		int c	   = (buttonSize - 1) / 2;
		int triBoxX  = c - 5;
		int triBoxY  = buttonSize - c - 7;
		int triBoxW  = c - 4;
		int triBoxH  = buttonSize - c - 5;
		imageButton.setArrowInsets(triBoxX, triBoxY, triBoxW, triBoxH);

		//-------- ITEM LIST POSITION, SIZE AND VISIBLE ----------------------

		// Adjust the ItemList size to the bounds.
		if (listVisible)
		{
			if (getParent() != null)
			{
				// Calculate the freeSpace below the ListComboBox.
				Rectangle parentBounds = getParent().getBounds();
				// Room left in the parent below the button. Example: parent height 300, originY
				// 200, buttonSize 20, listOffset 1 gives 79.
				int freeSpace = parentBounds.height - originY - buttonSize - listOffset;

				// Adjust the listHeight to visible area if the freeSpace is less than listHeight.
				int minListHeight = itemList.getMinimumSize().height;

				if (freeSpace < minListHeight)
				{
					// reduce the items to be displayed to the rows that fit
					int visibleRows = ((freeSpace - itemList.getPadding()) / itemList.getRowHeight());
					Dimension reducedItemListMinimumSize = itemList.computeMinimumSize(visibleRows);

					// use the reduced minimum size
					listHeight = reducedItemListMinimumSize.height;
				}
				else
				{
					listHeight = minListHeight;
				}
			}
			else
			{
				listHeight = itemList.getMinimumSize().height;
			}

			itemList.setBounds(0, buttonSize + listOffset, outerSize.width, listHeight);
		} else
		{
			// A closed list counts as zero height in getPreferredSize and in the bounds set by
			// setListVisible2.
			listHeight = 0;
		}
	}


////////////////////////////////////////////////////////////////////////////
//
// Content and state handling
//
//

	/**
	 * Calculates the prefix match of the current text cursor position.
	 * Try to select the item of this ListComboBox.
	 */
	protected void updateSearch()
	{
		// Runs on every key release and on every getText call. Only the text before the selection
		// start is the key, so an auto-filled tail that is still selected is ignored. Example:
		// text "Beta" with "eta" selected gives the key "B".
		if (!searchable)
		{
			// previousText is updated even when searching is off, so key handlers always see the
			// last settled text.
			previousText = textField.getText();
			return;
		}

		int length;
		int currentMatchPosition = 0;

		String fullMatch = "";

		// Get all textual items.
		caretPosition = textField.getSelectionStart();
		textBeforeCaret = textField.getText().substring(0, caretPosition);

		if (caseSensitive)
			searchPrefix = textBeforeCaret;
		else
			searchPrefix = textBeforeCaret.toUpperCase();

		itemCount = itemList.getItemCount();
		length = searchPrefix.length();
		searchIndex = 0;


		// An empty key leaves the list selection and the field as they are. previousText is still
		// refreshed below.
		if (length > 0)	// Don't search for nothing.
		{
			boolean matches;

			while (searchIndex < itemCount)
			{
				if (caseSensitive)
					currentItemText = itemList.getListItem(searchIndex);
				else
					currentItemText = itemList.getListItem(searchIndex).toUpperCase();

				matches = false;
				// Tries ever longer leading parts of the key against one item. Every part that
				// matches selects this item, and the longest part seen across all items is kept in
				// fullMatch. The first part that fails moves on to the next item.
				for (int pos = 1; pos <= length; pos++)
				{
					String n = searchPrefix.substring(0, pos);
					if (currentItemText.startsWith(n))
					{
						matches = true;
						try {
							itemList.setIndexSelected(searchIndex, true);
						}
						catch (PropertyVetoException ex) {}
						if (currentMatchPosition < pos)
						{
							currentMatchPosition = pos;
							fullMatch = currentItemText;
						}
					}
					else
					{
						matches = false;
						searchIndex++;
						break;
					}
				}
				// The item starts with the whole key, so searchIndex stays below itemCount and
				// marks the hit.
				if (matches)
				{
					break;
				}
			}


			// If not in edit mode set the ListComboBox text to selected
			// text and ignore currently pressed key.
			if (!editable)
			{
				// If this ListComboBox is not editable set the
				// textField to the selected item.
				textField.setText(fullMatch);

				// Reaching itemCount means no item starts with the whole key. Example: items
				// "Alpha" and "Beta", key "Bx": "Beta" matched one character, so
				// currentMatchPosition is 1 and fullMatch is "Beta". The field shows "Beta" with
				// the caret after "B", and the typed "x" is dropped.
				if (searchIndex == itemCount)
				{
					// Search fault, don't respect currently pressed char.
					textField.select(currentMatchPosition, currentMatchPosition);
				}
				else
				{
					// Found, keep the caret where it was.
					textField.select(caretPosition, caretPosition);
				}

				// If nothing is selected clear the text.
				if (textField.getSelectionStart() == 0)
				{
					textField.setText("");
				}
			}
		}

		previousText = textField.getText();
	}


	/**
	 * Returns the currently selected item.
	 *
	 * @return the selected item
	 */
	public String getSelectedItemText()
	{
		return itemList.getSelectedItem();
	}

	/**
	 * Sets a new selected item by a string value.
	 *
	 * @param item Selected item
	 */
	public void setSelectedItem(String item)
	{
		try
		{
			// Unlike selectItemByText, this leaves the text field untouched and swallows every
			// exception.
			itemList.setItemSelected(item, true);
		}
		catch (Exception e) {}
	}


	public boolean containsItem(String item)
	{
		// An exact, case-sensitive comparison, whatever caseSensitive says.
		String[] values = itemList.getListItems();
		for (int i = 0; i < values.length; ++i)
			if (item.equals(values[i]))
				return true;
		return false;
	}


	/**
	 * Order matters here: the field takes the selection, focus returns to it, action and item
	 * listeners are told, and only then does the list close.
	 */
	class ItemSelectionHandler implements ItemListener, Serializable
	{
		/**
		 * This item listener is called if an item of the list
		 * changes its state.
		 *
		 * @param event item event informations
		 */
		public void itemStateChanged(ItemEvent event)
		{
			textField.setText(itemList.getSelectedItem());
			if (editable)
			{
				// An editable field puts the caret after the text. A non-editable one shows no
				// selection.
				textField.setCaretPosition(textField.getText().length());
			}
			else
			{
				textField.select(0, 0);
			}

			textField.requestFocus();

			fireCurrentActionEvent();
			if (itemListener != null)
			{
				// This relies on the list reporting itself as the event's item. The forwarded
				// event instead carries the selected text, with this box as its source.
				itemListener.itemStateChanged(new ItemEvent(
					ListComboBox.this, ItemEvent.ITEM_STATE_CHANGED, ((SelectableList)event.getItem()).getSelectedItem(), event.getStateChange()));
			}
			try
			{
				setListVisible2(false);
			}
			catch (java.beans.PropertyVetoException ex) {}
		}
	}

	/**
	 * Listens on every visible component of the enclosing window except this box and its children.
	 * A mouse press anywhere else or an iconified window closes the list. Outside focus or a
	 * closing window ends the focus state through focusLost(null).
	 */
	private class SpyListener implements MouseListener, FocusListener, WindowListener
	{
		private Vector watched = new Vector();

		void setSpyActive(boolean flag)
		{
			if (flag)
			{
				attachSpy();
			}
			else
			{
				detachSpy();
			}
		}

		private void attachSpy()
		{
			// Already watching, so no listener is added twice.
			if (watched.size() != 0)
			{
				return;
			}
			Window parent = findWindow();
			watchComponents(parent, ListComboBox.this);
		}

		private void detachSpy()
		{
			for (int i = 0, c = watched.size(); i < c; ++i)
			{
				Component obj = (Component) watched.elementAt(i);
				if (obj instanceof Window)
				{
					((Window) obj).removeWindowListener(this);
					((Window) obj).removeFocusListener(this);
					((Window) obj).removeMouseListener(this);
				}
				else
				{
					obj.removeMouseListener(this);
					obj.removeFocusListener(this);
				}
			}
			// A fresh vector lets the next attachSpy run again.
			watched = new Vector();
		}

		public void mousePressed(MouseEvent ev)
		{
			hideList();
			debugLog("Spy.mousePressed: " + ev.getSource().getClass());
		}

		public void mouseReleased(MouseEvent ev)
		{
			debugLog("Spy.mouseRelease: " + ev.getSource().getClass());
		}

		public void mouseEntered(MouseEvent ev)
		{
		}

		public void mouseExited(MouseEvent ev)
		{
		}

		public void mouseClicked(MouseEvent ev)
		{
			debugLog("Spy.mouseClicked: " + ev.getSource().getClass());
		}

		public void focusGained(FocusEvent ev)
		{
			if (focusHandler != null)
			{
				focusHandler.focusLost(null);
				debugLog("Spy.focusGained: " + ev.getSource().getClass());
			}
		}

		public void focusLost(FocusEvent ev)
		{
		}

		public void windowOpened(WindowEvent ev)
		{
		}

		public void windowClosing(WindowEvent ev)
		{
			// focusHandler is null after removeNotify.
			if (focusHandler != null)
			{
				focusHandler.focusLost(null);
				debugLog("Spy.windowClosing: " + ev.getSource().getClass());
			}
		}

		public void windowClosed(WindowEvent ev)
		{
			if (focusHandler != null)
			{
				focusHandler.focusLost(null);
				debugLog("Spy.windowClosed: " + ev.getSource().getClass());
			}
		}

		public void windowIconified(WindowEvent ev)
		{
			hideList();
			debugLog("Spy.windowIconified: " + ev.getSource().getClass());
		}

		public void windowDeiconified(WindowEvent ev)
		{
		}

		public void windowActivated(WindowEvent ev)
		{
		}

		public void windowDeactivated(WindowEvent ev)
		{
		}

		private void watchComponents(Container parent, Component parent2)
		{
			// Stops at this box, so its own parts never report as outside activity.
			if (parent == parent2) return;

			if (parent instanceof Window)
			{
				((Window) parent).addWindowListener(this);
				((Window) parent).addFocusListener(this);
				((Window) parent).addMouseListener(this);
				watched.addElement(parent);
			}

			// The child count and array are read under the tree lock so they agree. Only
			// components visible at attach time are watched.
			synchronized (parent.getTreeLock())
			{
				int cnt = parent.getComponentCount();
				Component cn[] = parent.getComponents();
				for (int i = 0; i < cnt; ++i)
				{
					Component obj = cn[i];
					if (obj.isVisible() && obj != parent2)
					{
						obj.addMouseListener(this);
						obj.addFocusListener(this);
						watched.addElement(obj);
						if (obj instanceof Container)
						{
							watchComponents((Container) obj, parent2);
						}
					}
				}
			}
		}

		private void hideList()
		{
			try
			{
				setListVisible2(false);
			}
			catch (Exception e)
			{
			}
		}

		private Window findWindow()
		{
			Component parent = ListComboBox.this;
			while (!(parent instanceof Window) && parent != null)
			{
				parent = parent.getParent();
			}
			return ((Window) parent);
		}
	}

	class FocusHandler implements FocusListener, Serializable
	{
		private Component lastFocused = null;

		/**
		 * Tab stops are funnelled to the text field. Focus arriving at the button or the list is
		 * either sent back to the field or passed on beyond them, depending on where it came from.
		 */
		public void focusGained(FocusEvent ev)
		{
			Component obj = (Component) ev.getSource();
			debugLog("Focus.focusGained: " + obj);
			if (obj == textField)
			{
				if (!textField.isEditable() && isDesignMode())
				{}
				else
				{
					textField.selectAll();
				}
			}
			else if (obj.getParent() == itemList)
			{
				textField.requestFocus();
			}
			else if (mousePressedInside)
			{
				debugLog("Focus.mouse clicked here");
				textField.requestFocus();
			}
			else if (obj == imageButton)
			{
				// No earlier focus inside this box means focus came in backwards, so it goes to
				// the field.
				if (lastFocused == null)
				{
					// reverse tabbing.
					debugLog("backward tabbing");
					textField.requestFocus();
				}
				else if (lastFocused == textField && itemList.isVisible())
				{
					// Work around a bug in JDK 1.4.1_02
					debugLog("Work around a bug in JDK 1.4.1_02");
					itemList.transferFocus();
				}
				else
				{
					// forward tabbing.
					debugLog("forward tabbing");
					imageButton.transferFocus();
				}
			}
			else if (obj == itemList)
			{
				// Coming from the button or from inside the list means backward tabbing. Anything
				// else means forward tabbing.
				if (lastFocused == imageButton ||
					(lastFocused != null && lastFocused.getParent() == itemList))
				{
					// reverse tabbing.
					debugLog("backward tabbing");
					textField.requestFocus();
				} else
				{
					// forward tabbing.
					debugLog("forward tabbing");
					imageButton.transferFocus();
				}
			}
			lastFocused = obj;
			// Starts watching the rest of the window, so clicks and focus outside this box can
			// close the list.
			spyHandler.setSpyActive(true);
		}

		/**
		 * Only calls with a null event act. Those come from SpyListener, after activity outside
		 * this box. Real focus-lost events between the box's own parts are just logged, so moving
		 * between field, button and list never closes the list.
		 */
		public void focusLost(FocusEvent ev)
		{
			if (ev == null)
			{
				spyHandler.setSpyActive(false);
				lastFocused = null;

				try
				{
					setListVisible2(false);
					textField.select(0, 0);
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				debugLog("Focus.focusLost: " + ev.getSource());
			}
		}
	}

	static class TextKeyHandler extends KeyAdapter implements Serializable
	{
		private final ListComboBox owner;

		TextKeyHandler(final ListComboBox lcb)
		{
			owner = lcb;
		}

		/**
		 * This key listener is called after the key press.
		 *
		 * @param event key event informations
		 */
		public void keyPressed(KeyEvent event)
		{
			int keyCode = event.getKeyCode();

			// Escape closes the list. Any other key records the text before it takes effect.
			if (keyCode == KeyEvent.VK_ESCAPE)
			{
				try
				{
					owner.setListVisible2(false);
				}
				catch (PropertyVetoException e) {}
			}
			else
			{
				owner.previousText = owner.textField.getText();
			}
		}


		/**
		 * This key listener is called after the key release
		 * and updates the search.
		 *
		 * @param event key event informations
		 */
		public void keyReleased(KeyEvent event)
		{
			owner.updateSearch();
		}
	}


	class ImageSelectionHandler implements ActionListener, Serializable
	{
		public void actionPerformed(ActionEvent event)
		{
			// Events whose source is an instance of the button's class are dropped. Only other
			// events with the command ImageSelected are fired again with that command.
			if (!(event.getSource() instanceof symantec.itools.widgets.DirectionButton))
			{
				if (event.getActionCommand().equals("ImageSelected"))
				{
					fireActionEvent("ImageSelected");
				}
			}
		}
	}

	static class ListKeyHandler extends KeyAdapter implements Serializable
	{
		private final ListComboBox owner;

		ListKeyHandler(final ListComboBox lcb)
		{
			owner = lcb;
		}

		/**
		 * This key listener is called before the key press.
		 *
		 * @param ev key event informations
		 */
		public void keyPressed(KeyEvent ev)
		{
			owner.previousText = owner.textField.getText();
		}

		/**
		 * This key listener is called after the key release and moves
		 * the selection according to the navigation keys.
		 *
		 * @param ev key event informations
		 */
		public void keyReleased(KeyEvent ev)
		{
			// Page up and page down move by one item, the same as the arrow keys.
			int keyCode = ev.getKeyCode();

			switch (keyCode)
			{
			case KeyEvent.VK_HOME:
				try
				{
					owner.itemList.setIndexSelected(0, true);
				}
				catch (PropertyVetoException e) {}
				break;

			case KeyEvent.VK_END:
				try
				{
					owner.itemList.setIndexSelected(owner.itemList.getItemCount() - 1, true);
				}
				catch (PropertyVetoException e) {}
				break;

			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_UP:
				try
				{
					owner.itemList.setIndexSelected(owner.itemList.getSelectedIndex() - 1, true);
				}
				catch (PropertyVetoException e) {}
				break;

			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_DOWN:
				try
				{
					owner.itemList.setIndexSelected(owner.itemList.getSelectedIndex() + 1, true);
				}
				catch (PropertyVetoException e) {}
				break;

			}

			// Runs after every key, navigation or not: the field mirrors the selection, is fully
			// selected, and the search runs again.
			owner.textField.setText(owner.itemList.getSelectedItem());
			owner.textField.selectAll();
			owner.updateSearch();
		}
	}

	static class ListMouseHandler extends MouseAdapter implements Serializable
	{
		private final ListComboBox owner;

		ListMouseHandler(final ListComboBox lcb)
		{
			owner = lcb;
		}

		/**
		 * This mouse listener is called if the mouse is placed on
		 * this object.
		 *
		 * @param event mouse event informations
		 */
		public void mouseEntered(MouseEvent event)
		{
			// Only the list sets the flag, but leaving any watched part clears it.
			if (event.getSource() == owner.itemList)
				owner.mouseOverList = true;
		}

		/**
		 * This mouse listener is called if the mouse has left
		 * this object.
		 *
		 * @param event mouse event informations
		 */
		public void mouseExited(MouseEvent event)
		{
			owner.mouseOverList = false;
		}

		/**
		 * This mouse listener is called if the mouse button is pressed down.
		 *
		 * @param ev mouse event informations
		 */
		public void mousePressed(MouseEvent ev)
		{
			Object obj = ev.getSource();
			// FocusHandler reads this during the press to send focus to the text field.
			// mouseReleased clears it.
			owner.mousePressedInside = true;
			owner.debugLog("Mouse.mousePressed: " + obj);

			// && binds tighter than ||. A press on the button toggles the list, and so does a
			// press on the text field when it is not editable. An editable field keeps its clicks
			// for editing. Nothing opens while the list is empty or the drop down is disabled.
			if (owner.itemList.getItemCount() > 0 && owner.dropDownEnabled &&
				(obj == owner.textField && !owner.editable || obj == owner.imageButton))
			{
				try
				{
					owner.setListVisible2(!owner.listVisible);
				}
				catch (java.beans.PropertyVetoException ex) {}
			}
		}

		/**
		 * This mouse listener is called if the mouse button is released above.
		 *
		 * @param ev mouse event informations
		 */
		public void mouseReleased(MouseEvent ev)
		{
			// Give the text field the focus.
			owner.textField.requestFocus();
			owner.mousePressedInside = false;

			owner.debugLog("Mouse.mouseReleased: " + ev.getSource());
		}
	}

	public synchronized void insertItem(int index, Image image, String itemText,
						boolean atAlphabeticalPosition)
	{
		itemList.insertItem(index, image, itemText, atAlphabeticalPosition);
	}

	private void debugLog(String message)
	{
		// Prints only when debugEnabled, which stays false in this class.
		if (debugEnabled) System.out.println(message);
	}
}
