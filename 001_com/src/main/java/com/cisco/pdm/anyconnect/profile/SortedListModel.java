package com.cisco.pdm.anyconnect.profile;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

class SortedListModel extends AbstractListModel
{

	// Define a SortedSet
	SortedSet items;

	public SortedListModel()
	{

		// Create a TreeSet
		// Store it in SortedSet variable
		items = new TreeSet();
	}

	// ListModel methods
	@Override
	public int getSize()
	{

		// Return the model size
		return items.size();
	}

	@Override
	public Object getElementAt(int index)
	{

		// Return the appropriate element
		return items.toArray()[index];
	}

	// Other methods
	public void addItem(Object obj)
	{

		// Add items -- not elements
		if (items.add(obj))
		{
			fireContentsChanged(this, 0, getSize());
		}
	}

	public void addAll(Object elements[])
	{

		List list = Arrays.asList(elements);
		items.addAll(list);
		fireContentsChanged(this, 0, getSize());
	}

	public void clear()
	{

		items.clear();
		fireContentsChanged(this, 0, getSize());
	}

	public boolean contains(Object obj)
	{

		return items.contains(obj);
	}

	public Object first()
	{

		// Return first item in List
		return items.first();
	}

	public Iterator iterator()
	{

		// Return an iterator
		return items.iterator();
	}

	public Object last()
	{

		// Return last item in List
		return items.last();
	}

	public boolean removeItem(Object obj)
	{

		boolean removed = items.remove(obj);
		if (removed)
		{
			fireContentsChanged(this, 0, getSize());
		}
		return removed;
	}
}
