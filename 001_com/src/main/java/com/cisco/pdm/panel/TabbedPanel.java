/*
 * Controller that shows an array of Panels as tabs and makes the selected tab's panel its target.
 * initPanels adds each panel's component as a tab in array order and activates the first one. It
 * then adds a vetoable listener, which lets the outgoing panel refuse deactivation and the
 * incoming one refuse activation, and a change listener, which activates the newly selected panel.
 * The tab index is used directly as the index into panels, so the tab pane must hold exactly these
 * components in this order.
 */
package com.cisco.pdm.panel;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.VetoableTabbedPane;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class TabbedPanel extends PanelController2
{
	protected JTabbedPane tabs = null;
	protected Panel[] panels = null;

	public TabbedPanel(ManagerApplet context)
	{
		super(context);
	}

	/**
	 * Returns the panel of the currently selected tab.
	 */
	@Override
	protected Panel getTarget()
	{
		// A selected index of -1, or panels not yet set, makes this throw instead of returning
		// null.
		return panels[tabs.getSelectedIndex()];
	}

	protected void setPanels(Panel[] panels)
	{
		initPanels(panels, null, null);
	}

	protected void setPanelsWithTabs(Panel[] panels, JTabbedPane tabbedPane)
	{
		initPanels(panels, tabbedPane, tabbedPane);
	}

	/**
	 * component is what the page displays: the given component, or the tab pane itself when none
	 * is given. The listeners are added only after the tabs are filled, so the direct activate2 on
	 * the first panel is the only activation the initial tab gets.
	 */
	protected void initPanels(Panel[] newPanels, Component component, JTabbedPane tabbedPane)
	{
		if (newPanels == null)
			throw new IllegalAccessError("attributes not intialized");
		if (tabbedPane == null)
			tabs = new VetoableTabbedPane();
		else
			tabs = tabbedPane;
		if (component == null)
			this.component = tabs;
		else
			this.component = component;

		for (int i = 0; i < newPanels.length; ++i)
		{
			Component pnlComponent = newPanels[i].getComponent();
			tabs.add(pnlComponent);
		}
		if (newPanels.length > 0)
		{
			newPanels[0].activate2();
		}
		this.panels = newPanels;
		tabs.addVetoableChangeListener(new SelectionGuard());
		tabs.addChangeListener(new TabListener());
	}

	/**
	 * Passes the value on to nested tabbed panels.
	 */
	@Override
	protected void setValue(Object value)
	{
		// Only nested panels that are TabbedPanel receive the value; other kinds of panel get
		// nothing.
		super.setValue(value);
		for (int i = 0; panels != null && i < panels.length; ++i)
		{
			if (panels[i] instanceof TabbedPanel)
				((TabbedPanel) panels[i]).setValue(value);
		}
	}

	private class SelectionGuard implements VetoableChangeListener
	{
		@Override
		public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
		{
			String propertyName = evt.getPropertyName();
			if (!"setSelectedIndex".equals(propertyName))
				return;
			int newIndex = (Integer) evt.getNewValue();
			int oldIndex = (Integer) evt.getOldValue();
			// Reselecting the current tab is ignored. The old panel is deactivated before the new
			// one's canActivate is asked, and a veto at that point still keeps the old tab
			// selected. The new panel is checked only when an old panel exists.
			if (newIndex == tabs.getSelectedIndex())
				return;
			Panel newis = panels[newIndex];
			Panel oldis = panels[oldIndex];
			if (oldis != null)
			{
				if (!oldis.canDeactivate())
				{
					throw new PropertyVetoException(propertyName, evt);
				}
				oldis.deactivate();
				if (newis != null)
				{
					if (!newis.canActivate())
						throw new PropertyVetoException(propertyName, evt);
				}
			}
		}
	}

	private class TabListener implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent arg0)
		{
			// Runs on every selection change, including changes made in code, and activates
			// whatever panel is now selected.
			panels[tabs.getSelectedIndex()].activate2();
		}
	}
}
