/*
 * Tree view over ConfigItem objects kept in a Hashtable keyed by each item's description, with '!'
 * as the path separator. addEntry and removeEntry change only the table. rebuild turns the table
 * into tree nodes, and while activeOnly is set it keeps only items whose available flag is true.
 * The selection helpers map the selected paths back to the ConfigItem stored as each node's user
 * object.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.images.PDMImages;

import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import tea.set.Forest;

class ArpStaticTree extends Forest
{
	public static char separator2 = '!';
	boolean activeOnly = true;
	/**
	 * Keyed by getDescription(), so adding an item whose description is already present replaces
	 * the earlier item.
	 */
	Hashtable entries = new Hashtable();

	ArpStaticTree()
	{
		super(3);
		setLineStyle(2);
		setImage(PDMImages.arrowUp,1);
		setImage(PDMImages.arrowDown,2);
		setImage(PDMImages.diamond16,4);
		setSeparator(separator2);
		setSort(1);
	}

	public void ensureSelection()
	{
		if (getSelectedEntry() == null)
			selectFirst();
	}
	public void selectFirst()
	{
		deselectAll();
		if (getRootCount() > 0)
			select(getRoot(0).getPath());
	}
	public void deselectSelected()
	{
		ConfigItem[] array;
		array = getSelectedEntries();
		for (int i=0;i<array.length;i++)
			deselect(array[i].getDescription());
	}
	/**
	 * True only when the path contains no '!', the separator set in the constructor.
	 */
	public static boolean isSelectable2(ItemEvent e)
	{
		String p = ((tea.set.TreeNode2)e.getItem()).getPath();
		if (p.indexOf('!') == -1)
			return true;
		return false;
	}
	public void selectItem(ItemEvent e)
	{
		String p;
		p = ((tea.set.TreeNode2)e.getItem()).getPath();
		select(p);
	}
	public void rebuild()
	{
		ConfigItem item;
		tea.set.TreeNode2 node = null;

		for (Enumeration e = entries.elements();e.hasMoreElements();)
		{
			item = (ConfigItem)e.nextElement();
			// When activeOnly is false, every item gets a node.
			if (!activeOnly || item.available)
			{
				// The description is used as the node path, and the item becomes the node's user
				// object, which getSelectedEntry and getSelectedEntries read back.
				node = findNode(item.getDescription(),true);
				node.setUserObject(item);
				node.setSelectable(true);
				node.setText(item.getDescription());
				item.update(item.getDescription(),this);
			}
		}
		// Selection is cleared after a rebuild; ensureSelection selects the first root again when
		// nothing is selected.
		deselectAll();
		show(1);
		validate();
	}
	public Enumeration getEntries()
	{
		return entries.elements();
	}
	public void clearEntries()
	{
		entries.clear();
	}
	public void addEntry(ConfigItem item)
	{
		entries.put(item.getDescription(),item);
	}
	public void removeEntry(ConfigItem item)
	{
		entries.remove(item.getDescription());
	}
	public void updateEntries()
	{
		ConfigItem item;
		for (Enumeration e=entries.elements();e.hasMoreElements();)
			((ConfigItem)e.nextElement()).onValueChanged(this);
	}
	public void setActiveOnly(boolean activeOnly)
	{
		this.activeOnly = activeOnly;
	}
	/**
	 * The lookup goes by description, so path must equal an item's description.
	 */
	public ConfigItem getEntry(String path)
	{
		return (ConfigItem)entries.get(path);
	}
	/**
	 * Removes tree nodes only; the items stay in entries and come back on the next rebuild if they
	 * still qualify.
	 */
	public void removeEntries(ConfigItem[] array)
	{
		for (int i=0;i<array.length;i++)
			if (array[i] != null)
				remove(array[i].getDescription());
	}
	public void removeSelected()
	{
		remove(getSelectedPath());
	}
	public ConfigItem getSelectedEntry()
	{
		tea.set.TreeNode2 node;
		String p = getSelectedPath();

		if (p == null)
			return null;
		node = findNode(p,false);
		if (node == null)
			return null;
		return (ConfigItem)node.getUserObject();
	}
	public void printSelectedPaths(String title)
	{
		Object[] array;

		array = getSelectedObjects();
		for (int i=0;i<array.length;i++)
			System.out.println(title+":path="+array[i]);
	}
	public ConfigItem[] getSelectedEntries()
	{
		Object[] array;
		Vector list = new Vector();
		ConfigItem item = null;
		tea.set.TreeNode2 node = null;

		array = getSelectedObjects();
		// A null from getSelectedObjects gives null. Otherwise, paths with no node or no user
		// object are skipped, so the result may be empty.
		if (array == null)
			return null;
		for (int i=0;i<array.length;i++)
		{
			node = findNode((String)array[i],false);
			if (node == null)
				continue;
			item = (ConfigItem)node.getUserObject();
			if (item != null)
				list.addElement(item);
		}
		// The array is created as ConfigItem[], so the cast on return succeeds.
		array = new ConfigItem[list.size()];
		list.copyInto(array);
		return (ConfigItem[])array;
	}
}
