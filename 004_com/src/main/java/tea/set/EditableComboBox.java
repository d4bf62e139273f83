package tea.set;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * A component that combines a text field with a button that opens a drop-down list.
 */
public class EditableComboBox extends ComponentPanel implements EditableText, ItemSelectable
{
	/**
	 * This holds the combo box's own listeners. Events from the inner field are re-posted with
	 * this panel as their source.
	 */
	protected EventDispatcher listenerSupport = new EventDispatcher(this);
	
	ComboBox textField;
	ArrowButton dropButton;

	/**
	 * Creates an empty EditableComboBox.
	 */
	public EditableComboBox()
	{
		super();
		// The button and the field must both exist before initComponents wires and adds them.
		dropButton = new ArrowButton(9, 15, 18, 1);
		textField = new ComboBox();
		initComponents();
	}

	/**
	 * Creates EditableComboBox
	 * 
	 * @see java.awt.TextField
	 */
	public EditableComboBox(int columns)
	{
		super();
		dropButton = new ArrowButton(9, 15, 18, 1);
		textField = new ComboBox(columns);
		initComponents();
	}

	/**
	 * Creates EditableComboBox
	 * 
	 * @see java.awt.TextField
	 */
	public EditableComboBox(String text)
	{
		super();
		dropButton = new ArrowButton(9, 15, 18, 1);
		textField = new ComboBox(text);
		initComponents();
	}

	/**
	 * Creates EditableComboBox
	 * 
	 * @see java.awt.TextField
	 */
	public EditableComboBox(String text, int columns)
	{
		super();
		dropButton = new ArrowButton(9, 15, 18, 1);
		textField = new ComboBox(text, columns);
		initComponents();
	}

	/**
	 * Get the columns to display.
	 */
	public int getColumns()
	{
		return textField.getColumns();
	}
	/**
	 * Sets the columns to display.
	 */
	public void setColumns(int i)
	{
		textField.setColumns(i);
	}
	/**
	 * This delegates to the field's match-case setting.
	 */
	public void setHistoryEnabled(boolean b)
	{
		textField.setMatchCase(b);
	}
	public boolean isHistoryEnabled()
	{
		return textField.isMatchCase();
	}
	/**
	 * This delegates to the field's must-match-list setting.
	 */
	public void setAutoComplete(boolean b)
	{
		textField.setMustMatchList(b);
	}
	public boolean isAutoComplete()
	{
		return textField.isMustMatchList();
	}
	/**
	 * This delegates to the field's sorted setting.
	 */
	public void setAllowDuplicates(boolean b)
	{
		textField.setSorted(b);
	}
	public boolean isAllowDuplicates()
	{
		return textField.isSorted();
	}
	/**
	 * Tests if a ComboBox item exists.
	 * 
	 * @param item to test for
	 */
	public boolean containsItem(String item)
	{
		return textField.containsItem(item);	
	}
	/**
	 * Adds an item to a ComboBox.
	 * 
	 * @param item item to add
	 */
	public void addItem(String item)
	{
		textField.addItem(item);
	}
	/**
	 * Removes an item from a ComboBox.
	 * 
	 * @param item item to remove
	 */
	public void removeItem(String item)
	{
		textField.removeItem(item);
	}
	/**
	 * Removes all item from a ComboBox.
	 */
	public void removeAll()
	{
		textField.removeAllItems();
	}
	/**
	 * Gets an item from a ComboBox.
	 */
	public String getItem(int index)
	{
		return textField.getItem(index);
	}
	/**
	 * Returns the number of items in the ComboBox.
	 */
	public int getItemCount()
	{
		return textField.getItemCount();
	}
	/**
	 * Get list of the ComboBox items
	 * 
	 * @return String[]
	 */
	public String[] getItems()
	{
		return textField.getItems();
	}		
	/**
	 * Removes an item from the drop-down.
	 * 
	 * @param index of the item to remove
	 */
	public void removeItemAt(int index)
	{
		// This removes the item at index from the list.
		textField.removeItem(textField.getItem(index));
	}
	/**
	 * Select an item from the drop-down.
	 * 
	 * @param index of the item to select
	 */
	public void selectItemAt(int index)
	{
		textField.selectItem(index);
	}
	/**
	 * Adds an item selection listener for events which is fired if a selection is made
	 * 
	 * @param l listener to attach
	 */
	public void addItemListener(ItemListener l)
	{
		// The dispatcher returns the event mask for this listener type. Enabling it makes
		// processEvent receive those events.
		enableEvents(listenerSupport.addItemListener(l));
	}
	/**
	 * removes an item selection listener for events
	 * 
	 * @param l listener to remove
	 */
	public void removeItemListener(ItemListener l)
	{
		listenerSupport.removeItemListener(l);
	}	
	/**
	 * Adds an action listener for events which is fired on input
	 * 
	 * @param l listener to attach
	 */
	public void addActionListener(ActionListener l)
	{
		enableEvents(listenerSupport.addActionListener(l));
	}
	/**
	 * removes a action listener for events
	 * 
	 * @param l listener to remove
	 */
	public void removeActionListener(ActionListener l)
	{
		listenerSupport.removeActionListener(l);
	}
	
	/**
	 * Adds a text listener for events which is fired on text changes
	 * 
	 * @param l listener to attach
	 */
	public void addTextListener(TextListener l)
	{
		enableEvents(listenerSupport.addTextListener(l));
	}
	/**
	 * removes a text listener for events
	 * 
	 * @param l listener to remove
	 */
	public void removeTextListener(TextListener l)
	{
		listenerSupport.removeTextListener(l);
	}	
	/**
	 * Dispatch an event, public access to allow manual delegation
	 */
	public void dispatchItemEvent(ItemEvent e)
	{
		listenerSupport.dispatchToListeners(e);
	}
	/**
	 * Dispatch an event, public access to allow manual delegation
	 */
	public void dispatchActionEvent(ActionEvent e)
	{
		listenerSupport.dispatchToListeners(e);
	}
	/**
	 * Dispatch an event, public access to allow manual delegation
	 */
	public void dispatchTextEvent(TextEvent e)
	{
		listenerSupport.dispatchToListeners(e);
	}
	/**
	 * Listeners are added by type, mask must be set
	 */
	public void processEvent(AWTEvent e)
	{
		// Events the dispatcher does not consume fall through to the normal AWT handling.
		if (!listenerSupport.dispatch(e))
			super.processEvent(e);
	}	
	/**
	 * Show the drop down
	 */
	public void showDropDown()
	{
		textField.showPopup();
	}	
	/**
	 * Hides the drop down
	 */
	public void hideDropDown()
	{
		textField.hidePopup();
	}		
	/**
	 * Returns the chosen items.
	 * 
	 * @return Object[] element string objects chosen
	 */
	public Object[] getSelectedObjects()
	{
		return textField.getSelectedObjects();	
	}
	/**
	 * Get the item of the currently chosen item.
	 */
	public String getSelectedItem()
	{
		return textField.getSelectedItem();
	}
	/**
	 * Get the index of the currently chosen item.
	 */
	public int getSelectedIndex()
	{
		return textField.getSelectedIndex();
	}
	
	/**
	 * Sets insert mode for the TextField 
	 */
	public void setInsertMode(boolean b)
	{
		textField.setInsertMode(b);
	}

	/**
	 * Returns true if insert is set
	 */
	public boolean isInsertMode()
	{
		return textField.isInsertMode();
	}	
	/**
	 * Sets the text value for this TextField.
	 */
	public void setText(String text)
	{
		textField.setText(text);
	}
	/**
	 * Gets the text value for this TextField.
	 */
	public String getText()
	{
		return textField.getText();
	}
	/**
	 * Gets the selected text value for this TextField.
	 */
	public String getSelectedText()
	{
		return textField.getSelectedText();
	}
	/**
	 * Returns true if field is editable.
	 */
	public boolean isEditable()
	{
		return textField.isEditable();
	}
	/**
	 * Sets the editable state of the field.
	 * 
	 * @param b true sets the field editable
	 */
	public void setEditable(boolean b)
	{
		textField.setEditable(b);
	}
	
	/**
	 * Gets the selection start of the caret. 
	 */
	public int getSelectionStart()
	{
		return textField.getSelectionStart();
	}
	/**
	 * Gets the selection end of the caret.
	 */
	public int getSelectionEnd()
	{
		return textField.getSelectionEnd();
	}
	/**
	 * Select the text field area.
	 */
	public void select(int selStart, int selEnd)
	{
		textField.select(selStart, selEnd);
	}
	/**
	 * Select the text field area.
	 */
	public void selectAll()
	{
		textField.selectAll();
	}
	/**
	 * Clears the text selection.
	 */
	public void clearSelection()
	{
		textField.clearSelection();
	}
	/**
	 * Appends text to the end of text.
	 */
	public void append(String s)
	{
		textField.append(s);
	}
	/**
	 * Inserts text to the text at a position.
	 */
	public void insert(int position, String s)
	{
		textField.insert(position, s);
	}
	/**
	 * Replace text to the text.
	 */
	public void replace(int position, String s)
	{
		textField.replace(position, s);
	}
	/**
	 * Sets the cusror position.
	 */
	public void setCursorPos(int position)
	{
		textField.setCursorPos(position);
	}	
	/**
	 * gets the cusror position.
	 */
	public int getCursorPos()
	{
		return textField.getCursorPos();
	}
	/**
	 * Removes text from the text.
	 */
	public void remove(int startPos, int endPos)
	{
		textField.remove(startPos, endPos);
	}
	/**
	 * Removes the selected text.
	 */
	public void removeSelectedText()
	{
		textField.removeSelectedText();
	}
	/**
	 * Sets whether a border is drawn
	 */
	public void setBorder(boolean b)
	{
		textField.setBorder(b);
	}
	/**
	 * Returns whether a border is drawn
	 */
	public boolean isBorder()
	{
		return textField.isBorder();
	}
	
	private void initComponents()
	{
		setLayout(new BorderLayout());
				
		// The arrow button toggles the popup open and closed.
		dropButton.addActionListener(new SerializableActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(textField.isPopupVisible())
					textField.hidePopup();
				else
					textField.showPopup();
			}
		});

		textField.addActionListener(new SerializableActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only ActionObjectEvents are forwarded, with their command and object; other
				// action events from the field are not passed on.
				if(e instanceof ActionObjectEvent)
				{
					ActionObjectEvent oe = (ActionObjectEvent)e;
					EventDispatcher.post(new ActionObjectEvent(EditableComboBox.this, e.getActionCommand(), oe.getObject()));
				}
			}
		});
		
		textField.addItemListener(new SerializableItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				EventDispatcher.post(new ItemEvent(EditableComboBox.this, e.getID(), e.getItem(), e.getStateChange()));
			}	
		});
		
		textField.addTextListener(new SerializableTextListener()
		{
			public void textValueChanged(TextEvent e)
			{
				EventDispatcher.post(new TextEvent(EditableComboBox.this, e.getID()));
			}	
		});
		
		// Clicking the text toggles the popup when the field is not editable; see
		// EditorMouseAdapter.
		textField.addMouseListener(new EditorMouseAdapter(this));
		
		add(textField, BorderLayout.CENTER);
		add(dropButton, BorderLayout.EAST);	
		// Opening on click is turned off on the field, so clicks are handled only by the mouse
		// adapter above.
		textField.setOpenOnClick(false);
	}
}
