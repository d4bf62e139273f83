/*
 * Backs a Swing list with a TreeSet, so items appear in their natural sort order and duplicates
 * are dropped. Elements must be mutually comparable, or the TreeSet throws ClassCastException.
 * Each change fires a contents-changed event over the whole list.
 */
package com.cisco.pdm.anyconnect;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

class SortedListModel extends AbstractListModel {

    SortedSet items;


    public SortedListModel() {
      items = new TreeSet();
    }

    public int getSize() {
      return items.size();
    }


    public Object getElementAt(int index) {
      // Copies the set into an array on every call, so each lookup costs time proportional to the
      // size; the index follows the sorted order.
      return items.toArray()[index];
    }


    public void add(Object element) {
      if (items.add(element)) {
        // No event fires when the element is a duplicate.
        fireContentsChanged(this, 0, getSize());
      }
    }

    public void addAll(Object elements[]) {
      List c = Arrays.asList(elements);
      items.addAll(c);
      // Fires even when every element was already present.
      fireContentsChanged(this, 0, getSize());
    }

    public void clear() {
      items.clear();
      fireContentsChanged(this, 0, getSize());
    }

    public boolean contains(Object element) {
      return items.contains(element);
    }

    public Object first() {
      return items.first();
    }

    public Iterator iterator() {
      return items.iterator();
    }

    public Object last() {
      return items.last();
    }

    public boolean remove(Object element) {
      boolean removed = items.remove(element);
      if (removed) {
        fireContentsChanged(this, 0, getSize());
      }
      return removed;
    }
  }
