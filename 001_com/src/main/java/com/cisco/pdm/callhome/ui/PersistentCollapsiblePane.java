/*
 * A collapsible section that remembers which panes were collapsed, keyed by component name, in a
 * property set shared by all instances. The constructor collapses the pane if its name is already
 * stored. Each later setCollapsed call adds or removes the name once the superclass accepts the
 * change.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.ui.widgets.CollapsibleSection2;

import java.beans.PropertyVetoException;
import java.util.HashSet;

import javax.swing.JComponent;

public class PersistentCollapsiblePane extends CollapsibleSection2
{
	private static DelimitedPropertySet collapsedPanes = new DelimitedPropertySet(
			"PersistantCollapsiblePane.CollapsedPanes"
	);

	public PersistentCollapsiblePane(String title, String name, JComponent contentPane)
	{
		super(title);

		if (name == null)
		{
			throw new IllegalArgumentException("name cannote be empty");
		}

		setName(name);
		setContentPane(contentPane);
		setStyle(3);

		if (collapsedPanes.getValues().contains(name))
		{
			try
			{
				setCollapsed(true);
			}
			catch (PropertyVetoException ex) {}
		}
	}

	@Override
    public void setCollapsed(boolean collapsed) throws PropertyVetoException
	{
		String name = getName();

		if (name == null) { return; }
		try
		{
			HashSet<String> set = collapsedPanes.getValues();

			// The set is saved only after super succeeds, so a vetoed change leaves the stored
			// state as it was.
			super.setCollapsed(collapsed);

			if (collapsed)
			{
				set.add(name);
			}
			else
			{
				set.remove(name);
			}
			collapsedPanes.setValues(set);
		}

		catch (PropertyVetoException ex)
		{
			throw ex;
		}
	}
}
