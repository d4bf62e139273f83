/*
 * Extends the JIDE default docking manager so that a set of checkbox menu items stays in step with
 * the dockable frames they control. The frames "Device List", "Bookmarks" and "Assistant" are
 * switched on and off by availability, and the other frames by visibility. Each menu item is
 * backed by a MenuAction stored in frameMenuActions under its frame name. Menu clicks call
 * setFrameAvailable/setFrameUnavailable or showFrame/hideFrame. A shared FrameStateListener on
 * every added frame sends shown and hidden events back to the checkboxes.
 */
package com.cisco.pdm.docking;

import com.cisco.assistant.ui.AssistantManager;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.RootPaneContainer;

class FrameDockingManager extends DefaultDockingManager
{
	/**
	 * Keyed by frame name. Creating a second item for the same name replaces the earlier action
	 * here, so only the newest action is reached by name-based updates.
	 */
	Map<String, MenuAction>   frameMenuActions = new HashMap<String, MenuAction>();
	/**
	 * A single instance is attached to every frame passed through addFrame.
	 */
	FrameStateListener        frameStateListener = new FrameStateListener();
	ManagerApplet context;

	public FrameDockingManager(RootPaneContainer frame, Container component, ManagerApplet context)
	{
		super(frame, component);
		this.context = context;
		super.setInitSplitPriority(0);
		super.setDoubleClickAction(1);

		super.setTabbedPaneCustomizer
		(
			new DockingManager.TabbedPaneCustomizer()
			{
				public void customize(JideTabbedPane pane)
				{
					pane.setUseDefaultShowIconsOnTab(false);
					pane.setShowIconsOnTab(false);
					pane.setTabPlacement(JideTabbedPane.TOP);
				}
			}
		);

		setUsePref(false);
		// Saved layouts go in .asdm/data under the user's home directory, with the platform's
		// separator between each part.
		setLayoutDirectory        ( System.getProperty("user.home") + File.separator + ".asdm" + File.separator + "data");
		setVersion                ( (short) 11);
	}

	public void addFrame(DockableFrame frame) 
	{
		super.addFrame(frame);
		// Attaching the listener here keeps the checkboxes correct when a frame is shown or hidden
		// other than through the menu.
		frame.addDockableFrameListener(frameStateListener);
	}

	/**
	 * For the three availability frames, hiding means making the frame unavailable, which also
	 * unticks its checkbox in setFrameUnavailable.
	 */
	public void hideFrame(String frameName)
	{
		// These frames are toggled through availability rather than visibility
		if(frameName.equals("Device List") || frameName.equals("Assistant") || frameName.equals("Bookmarks"))
		{
			setFrameUnavailable(frameName);
		}

		else
			super.hideFrame(frameName);
	}

	/**
	 * For the availability frames, the checkbox follows availability. For the other frames,
	 * availability enables or disables the menu item instead.
	 */
	public void setFrameAvailable(String frameName)
	{
		super.setFrameAvailable(frameName);

		if(frameName.equals("Device List"))
			updateMenuSelection(frameName, true);
		
		else if(frameName.equals("Assistant"))
		{
			// Making the Assistant frame available also opens it through AssistantManager with the
			// applet context.
			AssistantManager.open(context);
			updateMenuSelection(frameName, true);
		}

		else if(frameName.equals("Bookmarks"))
			updateMenuSelection(frameName, true);

		else
			setMenuEnabled(frameName, true);
	}

	public void setFrameUnavailable(String frameName)
	{
		super.setFrameUnavailable(frameName);

		if(frameName.equals("Device List") || frameName.equals("Assistant") || frameName.equals("Bookmarks"))
			updateMenuSelection(frameName, false);
		
		else
			setMenuEnabled(frameName, false);
	}

	public void updateMenuSelection(String frameName, boolean show)
	{
		// Does nothing when no menu item has been created for this name.
		MenuAction action = frameMenuActions.get(frameName);

		if(action != null)
			action.setButtonsSelected(show);
	}

	public void setMenuEnabled(String frameName, boolean enabled)
	{
		MenuAction action = frameMenuActions.get(frameName);

		if(action != null)
		{
			action.setEnabled(enabled);

			// A re-enabled item shows whether its frame is currently hidden. A disabled item is
			// always unchecked.
			if(enabled)
				updateMenuSelection(frameName, !getFrame(frameName).isHidden());

			else
				updateMenuSelection(frameName, false);
		}
	}
	
	/**
	 * Inserts a separator, nine items and a closing separator, starting at position. Because each
	 * insert shifts the index by one, position 3 fills indexes 3 to 13 and the method returns 11.
	 */
	public int addDockingMenuItems(JMenu menu, int position)
	{
		int insertIndex = position;

		menu.insertSeparator(position++);
		menu.insert(createAvailabilityMenuItem("Device List",   'D'), position++);
		menu.insert(createAvailabilityMenuItem("Bookmarks",     'K'), position++);
		menu.insert(createVisibilityMenuItem  ("Navigation",    'N'), position++);
		menu.insert(createAvailabilityMenuItem("Assistant",     'I'), position++);
		menu.insert(createVisibilityMenuItem  ("ASDM Messages", 'Y'), position++);
		menu.insert(createVisibilityMenuItem  ("Addresses",     'A'), position++);
		menu.insert(createVisibilityMenuItem  ("Services",      'S'), position++);
		menu.insert(createVisibilityMenuItem  ("Time Ranges",   'T'), position++);
		menu.insert(createVisibilityMenuItem  ("Global Pools",  'G'), position++);
		menu.insertSeparator(position++);

		return position - insertIndex;
	}

	public JCheckBoxMenuItem createVisibilityMenuItem(String frameName, char mnemonic)
	{
		// The initial tick comes from the frame's current hidden state, read through getFrame when
		// the item is built.
		return addMenuItem(new VisibilityAction(frameName, mnemonic), !getFrame(frameName).isHidden());
	}	

	public JCheckBoxMenuItem createAvailabilityMenuItem(String frameName, char mnemonic)
	{
		return addMenuItem(new AvailabilityAction(frameName, mnemonic), getFrame(frameName).isAvailable());
	}	

	private JCheckBoxMenuItem addMenuItem(MenuAction action, boolean checked)
	{
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(action);
		action.registerButton(menuItem);
		menuItem.setSelected(checked);
		frameMenuActions.put(action.name, action);
		return menuItem;
	}

	abstract class MenuAction extends AbstractAction
	{
		protected String name;
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();

		public MenuAction(String name, char mnemonic)
		{
			// The displayed text is looked up by frame name in ApplicationFrame.titles, while name
			// keeps the raw frame key.
			super(ApplicationFrame.titles.get(name));
			this.name = name;
			// The char widens to its code for the mnemonic key, so 'D' is stored as 68.
			super.putValue(MNEMONIC_KEY, new Integer(mnemonic));
		}

		public void registerButton(AbstractButton item)
		{
			buttons.add(item);
		}

		public void setButtonsSelected(boolean selected)
		{
			Iterator iterator = buttons.iterator();

			while(iterator.hasNext())
				((AbstractButton) iterator.next()).setSelected(selected);
		}
	}

	class AvailabilityAction extends MenuAction
	{
		public AvailabilityAction(String name, char mnemonic)
		{
			super(name, mnemonic);
		}

		public void actionPerformed(ActionEvent evt)
		{
			// A checkbox item toggles its selection before it fires the action, so isSelected
			// already gives the new state the user asked for.
			if(((AbstractButton)evt.getSource()).isSelected())
				setFrameAvailable(name);
			
			else
				setFrameUnavailable(name);
		}
	}
	
	class VisibilityAction extends MenuAction
	{
		public VisibilityAction(String name, char mnemonic)
		{
			super(name, mnemonic);
		}

		public void actionPerformed(ActionEvent evt)
		{
			if(((AbstractButton)evt.getSource()).isSelected())
				showFrame(name);
			
			else
				hideFrame(name);
		}
	}

	class FrameStateListener extends DockableFrameAdapter
	{
		public void dockableFrameShown(DockableFrameEvent e)
		{
			// The frame key is used as the lookup name, so it matches frameMenuActions only when
			// the menu item was created with that same key.
			updateMenuSelection(e.getDockableFrame().getKey(), true);
		}

		public void dockableFrameHidden(DockableFrameEvent e)
		{
			updateMenuSelection(e.getDockableFrame().getKey(), false);
		}
	}
}
