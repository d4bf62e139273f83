package symantec.itools.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.Vector;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.Util;

/**
 A panel that puts the {@link Checkbox} components added to it into one
 <code>CheckboxGroup</code>, so that only one of them is selected at a time.

 <p>
 <b>WARNING: Because a <code>RadioButtonPanel</code> implicitly manages
 a <code>CheckboxGroup</code> any checkbox "attached" to other
 <code>CheckboxGroup</code> will get detached.</b></p>

 <p>
 Selection changes are reported to <code>ItemListener</code>s and as
 "selectedRadioButton" and "selectedRadioButtonIndex" property changes.</p>

 @see Checkbox

 */
public class RadioButtonPanel extends BorderedPanel implements ItemSelectable
{
	/**
	The constructor for this class.
	<p>
	Constructs a RadioButtonPanel with no outer margins, an empty
	<code>Checkbox</code> <code>Vector</code> and no selection. By default
	the layout is set to <code>null</code>.</p>

	 */
	public RadioButtonPanel()
	{
		// The BorderedPanel constructor has already run by now. It passed its title label and
		// content panel through the addImpl override below while this class's fields were still
		// unset. Neither is a Checkbox, so registerCheckbox ignored both.
		checkboxGroup = new CheckboxGroup();

		// BorderedPanel's margin setters declare PropertyVetoException but do not throw it, so the
		// empty catch exists only because the exception is checked. Each change from the default
		// (10, 6, 6, 6) forces a relayout.
		try
		{
			// set outer margins to zero so that no border is shown
			setTopMargin(0);
			setBottomMargin(0);
			setLeftMargin(0);
			setRightMargin(0);
		}
		catch (PropertyVetoException e)
		{
		}

		radioButtons = new Vector();
		// The field initializer leaves this null, and every registerCheckbox call adds this one
		// instance, so it must exist before the first Checkbox is added.
		checkboxItemListener = new CheckboxItemListener();
		// -1 means no requested index. isValidIndex rejects it, so addImpl applies nothing until
		// an index is set.
		selectedIndex = -1;
	}

	/** Returns an array holding the selected Checkbox, or null if none is selected. */
	public Object[] getSelectedObjects()
	{
		// With nothing selected this is null rather than an array.
		Checkbox selected = getSelectedRadioButton();
		if (selected == null)
			return null;
		return new Object[]
		{selected};
	}

	/**
	Sets which Checkbox acts as the selected Checkbox in this group.
	Fires a PropertyChange(selectedRadioButton) event to listeners.

	@param radioButton The Checkbox you would like to become selected.
	@exception PropertyVetoException PropertyVetoListener has vetoed this change.

	 */
	public synchronized void setSelectedRadioButton(Checkbox radioButton) throws PropertyVetoException
	{
		Checkbox oldRadioButton = getSelectedRadioButton();

		if (!Util.equalsNullSafe(radioButton, oldRadioButton))
		{
			// The veto comes before anything changes, so a PropertyVetoException leaves the group
			// as it was.
			vetoableChangeSupport.fireVetoableChange("selectedRadioButton", oldRadioButton, radioButton);

			// CheckboxGroup ignores a checkbox that belongs to another group. That is why the new
			// value reported below is read back from the group rather than taken from the
			// argument.
			checkboxGroup.setSelectedCheckbox(radioButton);

			// Selecting through the group raises no ItemEvent from the Checkbox itself, so the
			// panel's item listeners are told here.
			if (radioButton != null)
				fireItemStateChanged(radioButton);

			changeSupport.
				firePropertyChange("selectedRadioButton", oldRadioButton, getSelectedRadioButton());
		}
	}

	/**
	Return the selected Checkbox.
	@return currently selected Checkbox.
	@see Checkbox
	 */
	public Checkbox getSelectedRadioButton()
	{
		return checkboxGroup.getSelectedCheckbox();
	}

	/**
	Sets the selected Checkbox by index. Fires a PropertyChange(selectedRadioButtonIndex)
	event to listeners.
	@param selectedIndex The index of the Checkbox you would like to become selected.
	@exception PropertyVetoException the VetoableChange has been vetoed.
	 */
	public synchronized void setSelectedRadioButtonIndex(int selectedIndex) throws PropertyVetoException
	{
		/*
		 * The index is remembered so that it can be applied once addNotify()
		 * has run and whenever further components are added (see addImpl()).
		 */
		this.selectedIndex = selectedIndex;

		// Before addNotify the index is only stored: no events fire and no range check is made.
		if (notified)
		{
			Integer oldSelectedIndex = new Integer(getSelectedRadioButtonIndex());

			if (oldSelectedIndex.intValue() != selectedIndex)
			{
				Integer newSelectedIndex = new Integer(selectedIndex);

				// The SelectionVetoListener registered in addNotify rejects indexes outside
				// radioButtons here, -1 included, before elementAt below is reached. selectedIndex
				// was already stored above, so a vetoed index can still take effect later.
				// Requesting 2 with two buttons is vetoed, but adding a third button lets addImpl
				// select it.
				vetoableChangeSupport.
					fireVetoableChange("selectedRadioButtonIndex", oldSelectedIndex, newSelectedIndex);

				// This nests the selectedRadioButton veto and change events between the index veto
				// and the index change event.
				setSelectedRadioButton((Checkbox) radioButtons.elementAt(selectedIndex));

				changeSupport.
					firePropertyChange("selectedRadioButtonIndex", oldSelectedIndex, newSelectedIndex);
			}
		}
	}

	/**
	Return the index of the selected Checkbox.
	Returns -1 if the Checkbox is not found.
	@return index of currently selected Checkbox.
	@see Checkbox
	 */
	public int getSelectedRadioButtonIndex()
	{
		int i;

		Checkbox radioButton = getSelectedRadioButton();

		// Also -1 when the group's selection is a Checkbox not registered in radioButtons.
		if (radioButton == null || !radioButtons.contains(radioButton))
			return -1;

		// Search by identity; the position in radioButtons is the index.
		for (i = 0; i < radioButtons.size(); i++)
			if ((Checkbox) radioButtons.elementAt(i) == radioButton)
				return i;

		return -1;
	}

	/**
	Returns a string describing this RadioButtonPanel and its selected
	Checkbox. Intended for debugging purposes.

	@return  A String describing the selection.

	 */
	public String toString()
	{
		return getClass().getName() + "[selectedRadioButton=" + getSelectedRadioButton() + "]";
	}

	/**
	Removes the component at position <code>i</code>. A Checkbox is also
	removed from the radio buttons and no longer listened to.

	@param  i  the component position
	 */
	public void remove(int i)
	{
		// getComponent reads the content panel, so i counts only the components added through this
		// panel.
		Component component = getComponent(i);

		if (component instanceof Checkbox)
		{
			((Checkbox) component).removeItemListener(checkboxItemListener);
			// The Checkbox keeps checkboxGroup as its group; only the listener and the index entry
			// are dropped.
			radioButtons.removeElement(component);
		}

		super.remove(i);
	}

	/**
	Removes all the components from the radio panel and from the Panel.
	 */
	public void removeAll()
	{
		Component c[] = getComponents();

		for (int i = 0; i < c.length; i++)
		{
			if (c[i] instanceof Checkbox)
			{
				((Checkbox) c[i]).removeItemListener(checkboxItemListener);
			}
		}

		// selectedIndex is kept, so a valid stored index is applied again as new checkboxes are
		// added.
		radioButtons = new Vector();

		super.removeAll();
	}

	/**
	Registers the listener that vetoes invalid selection indexes and
	lets index based selection take effect from now on.
	 */
	public synchronized void addNotify()
	{
		super.addNotify();
		// The guard means repeated addNotify calls register one listener only. removeNotify clears
		// it, so the next addNotify registers a new one.
		if (vetoListener == null)
		{
			vetoListener = new SelectionVetoListener();
			addSelectedRadioButtonIndexVetoListener(vetoListener);
		}
		// This is set after the veto listener is in place, so index changes applied from here on
		// pass through it.
		notified = true;
	}

	/**
	Unregisters the listener that vetoes invalid selection indexes.
	 */
	public synchronized void removeNotify()
	{
		if (vetoListener != null)
		{
			removeSelectedRadioButtonIndexVetoListener(vetoListener);
			vetoListener = null;
		}
		notified = false;

		super.removeNotify();
	}

	/**
	Adds property change listeners.

	@param l The listener to register.

	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.addPropertyChangeListener(l);
	}

	/**
	Removes property change listeners.

	@param l The listener to remove.

	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener l)
	{
		changeSupport.removePropertyChangeListener(l);
	}

	/**
	Adds veto property change listeners.

	@param l The listener to register.

	 */
	public synchronized void addVetoableChangeListener(VetoableChangeListener l)
	{
		vetoableChangeSupport.addVetoableChangeListener(l);
	}

	/**
	Removes vetoable change listeners.

	@param l The listener to remove.

	 */
	public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
	{
		vetoableChangeSupport.removeVetoableChangeListener(l);
	}

	/**
	Adds property change listeners to the index property.

	@param l The listener to register.

	 */
	public synchronized void addSelectedRadioButtonIndexChangeListener(PropertyChangeListener l)
	{
		changeSupport.
			addPropertyChangeListener("selectedRadioButtonIndex", l);
	}

	/**
	Removes property change listeners from the index property.

	@param l The listener to remove.

	 */
	public synchronized void removeSelectedRadioButtonIndexChangeListener(PropertyChangeListener l)
	{
		changeSupport.
			removePropertyChangeListener("selectedRadioButtonIndex", l);
	}

	/**
	Adds veto property change listeners to the index property.

	@param l The listener to register.

	 */
	public synchronized void addSelectedRadioButtonIndexVetoListener(VetoableChangeListener l)
	{
		vetoableChangeSupport.
			addVetoableChangeListener("selectedRadioButtonIndex", l);
	}

	/**
	Removes vetoable change listeners from index property.

	@param l The listener to remove.

	 */
	public synchronized void removeSelectedRadioButtonIndexVetoListener(VetoableChangeListener l)
	{
		vetoableChangeSupport.
			removeVetoableChangeListener("selectedRadioButtonIndex", l);
	}

	/**
	Adds an item listener to RadioButtonPanel.
	The listener is notified when a different checkbox becomes selected.

	@param l The item listener.
	 */
	public synchronized void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	/**
	Removes an item listener from RadioButtonPanel.
	@param l The item listener.
	 */
	public synchronized void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	/**
	Checks to see if the radioButton index is valid.
	*/
	protected boolean isValidIndex(int index)
	{
		// radioButtons is still null while the BorderedPanel constructor adds its children through
		// addImpl, and selectedIndex is then 0. The null check keeps this false instead of
		// failing.
		if (radioButtons != null && index < radioButtons.size() && index >= 0)
			return true;
		else
			return false;
	}

	/**
	Notifies the item listeners about the given checkbox.
	Called by the checkbox ItemListener and on selection changes.
	*/
	protected void fireItemStateChanged(Checkbox checkbox)
	{
		// if the checkbox hasn't changed then don't bother
		if (checkbox != lastSelectedCheckbox)
		{
			// The event state is read from the checkbox itself, so a deselected checkbox is
			// reported as DESELECTED.
			if (itemListener != null)
				itemListener.
					itemStateChanged(new ItemEvent
									 (this, ItemEvent.ITEM_STATE_CHANGED, checkbox, ((checkbox.getState()) ? ItemEvent.SELECTED : ItemEvent.DESELECTED)));

			// This is updated even without listeners, so a listener added later gets no event for
			// the checkbox already current. A programmatic select followed by a click on the same
			// button reports only once.
			lastSelectedCheckbox = checkbox;
		}
	}

	/**
	Registers an added Checkbox with the group, adds the component and
	then re-applies the stored selection index if it is valid.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		// The checkbox is registered before it is added, so the group and listener are in place
		// when it first appears.
		registerCheckbox(comp);

		super.addImpl(comp, constraints, index);

		// The stored index is re-applied after every add, so it takes effect as soon as enough
		// checkboxes exist.
		if (isValidIndex(selectedIndex))
		{
			try
			{
				// A veto only skips the selection; the component stays added.
				setSelectedRadioButtonIndex(selectedIndex);
			}
			catch (PropertyVetoException e)
			{
			}
		}
	}

	/** Add support for internal checkbox group management */
	protected void registerCheckbox(Component comp)
	{
		if (!(comp instanceof Checkbox))
			return;

		Checkbox checkbox = (Checkbox) comp;
		// The state is captured before the group change, because joining a group that already has
		// a selection can clear it. Restoring true makes this checkbox the group's selection, so
		// of several checked boxes added in turn the last one wins.
		boolean state = checkbox.getState();

		checkbox.setCheckboxGroup(checkboxGroup);

		// setting the group may clear the state, so restore it
		if (state)
			checkbox.setState(state);

		checkbox.addItemListener(checkboxItemListener);
		// Append order defines the indexes used by the index property.
		radioButtons.addElement(checkbox);
	}

	/** Vetoes selection indexes that do not name a radio button. */
	class SelectionVetoListener implements VetoableChangeListener, Serializable
	{
		public void vetoableChange(PropertyChangeEvent event)
			throws PropertyVetoException
			{
				// This listener is only registered for selectedRadioButtonIndex, whose values are
				// fired as Integer. A rejected 5 gives the message
				// InvalidSelectedRadioButtonIndex5.
				int o = ((Integer) event.getNewValue()).intValue();

				if (!isValidIndex(o))
				{
					throw new PropertyVetoException("InvalidSelectedRadioButtonIndex" + o, event);
				}
			}
	}

	/** Forwards checkbox item events to the panel's item listeners. */
	class CheckboxItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			// The cast holds because this listener is only added to Checkboxes in
			// registerCheckbox.
			fireItemStateChanged((Checkbox) e.getSource());
		}
	}

	// ==============================================================
	// ===== members
	// ==============================================================
	/** Group that keeps the selection exclusive. */
	protected CheckboxGroup checkboxGroup;

	/** The grouped checkboxes in the order they were added. */
	protected Vector radioButtons;

	/** Multicaster of the registered ItemListeners. */
	protected ItemListener itemListener = null;

	/** Requested selection index, -1 for none. */
	protected int selectedIndex;

	/** Set once addNotify() has run; index selection waits for it. */
	protected boolean notified = false;

	// ===== listeners
	private CheckboxItemListener checkboxItemListener = null;

	private SelectionVetoListener vetoListener = null;

	// used for propagating events only when checkbox changes
	private Checkbox lastSelectedCheckbox = null;

	/**
	 * Like the other initialized fields here, this is set only after the BorderedPanel constructor
	 * returns, so nothing that constructor reaches may use it.
	 */
	private VetoableChangeDispatcher vetoableChangeSupport = new VetoableChangeDispatcher(this);

	private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(this);
}
