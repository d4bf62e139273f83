/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.PopupPanel (commercial, not served by any
 * registry): the content of an AbstractComboBox's popup, holding the selected object.
 */
package com.jidesoft.combobox;

import com.jidesoft.swing.Resizable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class PopupPanel extends JPanel {
	private Object selectedObject;
	private String title;
	private boolean resizable = true;
	private Component defaultFocusComponent;
	private final List<ItemListener> itemListeners = new ArrayList<ItemListener>();

	public PopupPanel() {
		super(new BorderLayout());
	}

	public PopupPanel(LayoutManager layout) {
		super(layout);
	}

	public PopupPanel(String title) {
		this();
		this.title = title;
	}

	public Object getSelectedObject() {
		return selectedObject;
	}

	/** Sets the chosen object and tells the item listeners (the combo box showing the popup). */
	public void setSelectedObject(Object object) {
		Object old = selectedObject;
		selectedObject = object;
		if (old != null && !old.equals(object)) {
			fireItemStateChanged(new ItemEvent(dummy(), ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
		}
		if (object != null && !object.equals(old)) {
			fireItemStateChanged(new ItemEvent(dummy(), ItemEvent.ITEM_STATE_CHANGED, object, ItemEvent.SELECTED));
		}
	}

	private ItemSelectable dummy() {
		return new ItemSelectable() {
			public Object[] getSelectedObjects() {
				return new Object[] { selectedObject };
			}

			public void addItemListener(ItemListener l) {
				PopupPanel.this.addItemListener(l);
			}

			public void removeItemListener(ItemListener l) {
				PopupPanel.this.removeItemListener(l);
			}
		};
	}

	public void addItemListener(ItemListener listener) {
		itemListeners.add(listener);
	}

	/** Adds the listener at the given place among the listeners (0: told first). */
	public void addItemListener(ItemListener listener, int index) {
		itemListeners.add(Math.max(0, Math.min(index, itemListeners.size())), listener);
	}

	public void removeAllListeners() {
		itemListeners.clear();
	}

	private boolean stretchToFit;

	/** Whether the popup is made as wide as its combo box. */
	public boolean isStretchToFit() {
		return stretchToFit;
	}

	public void setStretchToFit(boolean stretchToFit) {
		this.stretchToFit = stretchToFit;
	}

	/** The size the panel needs for its content, whatever size was set on it. */
	public Dimension getActualPreferredSize() {
		return getLayout() == null ? getPreferredSize() : getLayout().preferredLayoutSize(this);
	}

	private int resizableCorners = Resizable.LOWER_RIGHT;

	/** The corners the popup can be resized from (jide-oss Resizable flags, lower right by default); none when not resizable. */
	public int getResizableCorners() {
		return resizable ? resizableCorners : Resizable.NONE;
	}

	public void setResizableCorners(int resizableCorners) {
		this.resizableCorners = resizableCorners;
	}

	/** A mouse listener the combo box passes on while the mouse is dragged into the popup; none by default. */
	public MouseListener getMouseListener() {
		return null;
	}

	/** A listener for mouse motion the combo box passes on while the mouse is dragged into the popup; none by default. */
	public MouseMotionListener getMouseMotionListener() {
		return null;
	}

	/** Whether the popup needs OK and Cancel buttons (a dialog popup); not for a plain choice. */
	public boolean needsButtons() {
		return false;
	}

	public void removeItemListener(ItemListener listener) {
		itemListeners.remove(listener);
	}

	protected void fireItemStateChanged(ItemEvent e) {
		for (ItemListener l : new ArrayList<ItemListener>(itemListeners)) {
			l.itemStateChanged(e);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public Component getDefaultFocusComponent() {
		return defaultFocusComponent;
	}

	public void setDefaultFocusComponent(Component component) {
		defaultFocusComponent = component;
	}

	/** Whether the popup offers a button to clear the choice; none by default. */
	public boolean isResetButtonVisible() {
		return false;
	}
}
