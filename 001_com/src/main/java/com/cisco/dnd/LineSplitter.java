package com.cisco.dnd;

import java.util.Vector;

import com.cisco.client.images.ImageLoader;

public class LineSplitter {
	
	/**
	 * Builds a list of ListItems by splitting one
	 * item with multiple lines into several ListItems, one for each line.
	 * @param item List item to split
	 * @return Resulting ListItems.  Returns null if item is null.
	 *         Returns the item in an array if there is no text.
	 */
	public static ListItem[] splitLines(ListItem item) {
		if (item == null)
			return null;
		// Empty text returns the same item, not a copy.
		if (item.getText().length() == 0) {
			return new ListItem[]{ item };
		}
		Vector<ListItem> vec = new Vector<ListItem>();
		LineSplitter.addLines(vec, item, item.getIcon() != null);
		ListItem[] items = new ListItem[vec.size()];
		for (int i = 0; i < vec.size(); i++) {
			items[i] = vec.get(i);
		}
		return items;
	}
	
	/**
	 * Builds a list of ListItems by splitting
	 * items with multiple lines into several ListItems, one for each line.
	 * @param inItems List items to split
	 * @return Resulting ListItems.  Returns null if inItems is null.
	 *         Returns inItems if it is empty or holds a single item 
	 *         without text.
	 */
	public static ListItem[] splitLines(ListItem[] inItems) {
		if (inItems == null)
			return null;
		// An empty array, or one item with empty text, comes back as the same array.
		if (inItems.length == 0
				|| (inItems.length == 1 && inItems[0].getText().length() == 0)) {
			return inItems;
		}
		Vector<ListItem> vec = new Vector<ListItem>();
		// The flag is taken from all items together. If any item has an icon, every produced line
		// carries either its own icon or the placeholder.
		boolean hasIcon = false;
		for (int i = 0; i < inItems.length && !hasIcon; i++) {
			if (inItems[i].getIcon() != null) {
				hasIcon = true;
			}
		}
		for (int j = 0; j < inItems.length; j++) {
			LineSplitter.addLines(vec, inItems[j], hasIcon);
		}
		ListItem[] items = new ListItem[vec.size()];
		for (int i = 0; i < vec.size(); i++) {
			items[i] = vec.get(i);
		}
		return items;
	}
	
	/**
	 * Builds a list of ListItems by splitting items, represented in Objects,
	 * with multiple lines into ListItems, one for each line of each Object.
	 * The Objects represent either ListItems or toString() provides the text value.
	 * @param vec Objects to split
	 * @return Resulting ListItems.  Returns null if vec is null.
	 *         Returns the empty array if there are no objects.
	 */
	public static ListItem[] splitLines(Vector vec) {
		if (vec == null)
			return null;
		if (vec.size() == 0)
			return new ListItem[0];
		boolean hasIcon = false;
		Vector<ListItem>lines = new Vector<ListItem>();
		for (int i = 0; i < vec.size() && !hasIcon; i++) {
			if (!(vec.get(i) instanceof ListItem))
				continue;
			if (((ListItem)vec.get(i)).getIcon() != null) {
				hasIcon = true;
			}
		}
		for (int i = 0; i < vec.size(); i++) {
			if (vec.get(i) instanceof ListItem)
				LineSplitter.addLines(lines, (ListItem)vec.get(i), hasIcon);
			else
				LineSplitter.addLines(lines, new ListItem(vec.get(i).toString()), hasIcon);
		}
		ListItem[] items = new ListItem[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			items[i] = lines.get(i);
		}
		return items;
	}
	
	/**
	 * Adds a list of ListItems to a Vector from one ListItem
	 * by splitting the item's text into separate ListItems, one 
	 * for each line of text.
	 * The first line in the item will be denoted with its icon.
	 * @param vec Vector to add ListItems to
	 * @param item The item to be split
	 * @param hasIcon If any list item has an icon, then they are all tagged 
	 *        for having an icon, which may mean they will have a place holder gif.  If this 
	 *        is false, then no list items have icons.
	 */
	private static void addLines(Vector<ListItem> vec, ListItem item, boolean hasIcon) {
		if (item == null)
			return;
		// split("\n") drops trailing empty strings. "a\n\nb" gives three lines, but "a\n\n" gives
		// only "a". A "\r" stays on the line.
		String[] lines = item.getText().split("\n");
		for (int i = 0; i < lines.length; i++) {
			ListItem li = new ListItem();
			// A blank line after the first one of an item with an icon becomes a single space.
			// Blank lines of items without an icon stay empty.
			if (i != 0 && item.getIcon() != null && lines[i].length() == 0) {
				// A blank following line of an item with an icon gets a single space.
				li.setText(" ");
			}
			else {
				li.setText(lines[i]);
			}
			if (hasIcon) {
				if (i == 0 && item.getIcon() != null) {
					li.setIcon(item.getIcon());
				}
				else {
					li.setIcon(ImageLoader.getIcon("placeholder.gif"));
				}
			}
			// Depth and indent are copied to each line, but tooltip and checked state are not.
			li.setDepth(item.getDepth());
			li.setIndent(item.getIndent());
			vec.add(li);
		}
	}
}
