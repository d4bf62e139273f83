package com.cisco.pdm.pdmdata.collection;

import com.cisco.pdm.pdmdata.CommandNode;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * Set that keeps insertion order. Equality and diffing both depend on that order.
 */
public class OrderedNodeSet extends BoundedSet
{
	/**
	 * Use LinkedHashSet to keep insertion order.
	 */
	public OrderedNodeSet(String label)
	{ this(label, Integer.MAX_VALUE); }

	public OrderedNodeSet(String label, int maxCount)
	{ this(null, label, maxCount); }

	public OrderedNodeSet(ValidatorBase parent, String label, int maxCount)
	{ super(parent, label, maxCount); items = new LinkedHashSet(); }

	public Object clone()
	{
		OrderedNodeSet copy = (OrderedNodeSet)super.clone();
		// The copy gets its own set holding the same element references.
		copy.items = new LinkedHashSet(items); // shallow copy
		return copy;
	}

	/**
	 * Also requires matching toString output, so the same items in another order are unequal.
	 */
	public boolean equals(Object obj)
	{
		if(super.equals(obj)){
			if(obj instanceof OrderedNodeSet)
				return obj.toString().equals(toString());
		}
		return false;
	}

	/**
	 * Insert an item at location index.
	 */
	public void insertAt(Object obj, int index)
	{
		if(contains(obj))
			throw new IllegalArgumentException("Duplicate");

		if(index > size() || index < 0)
			throw new IllegalArgumentException("Index out of bound: " + index);

		if(index == size()){
			add(obj);
			return;
		}

		// rebuild the set with obj placed at index

		LinkedHashSet shadow = new LinkedHashSet();

		Iterator it = items.iterator();

		int count = 0;
		while(it.hasNext() && count < index){
			shadow.add(it.next());
			count++;
		}

		shadow.add(obj);

		while(it.hasNext()) shadow.add(it.next());

		items = shadow;

		propagateModified();
	}

	/**
	 * Compare this against the other.
	 *  In strict mode the right set is collected and this set is reported as a whole.
	 */
	public void diffAgainst(ValidatorBase right, Vector oplist)
	{
		BoundedSet rightSet = (BoundedSet)right;

		// A missing counterpart is treated as an empty set with the same label.
		if(rightSet == null) rightSet = new BoundedSet(label);

		if(equals(rightSet)) return;

		if(strict == false){
			Vector v = new Vector();

			Object [] leftvals  =         toArray();
			Object [] rightvals = rightSet.toArray();

			int i = 0, j = 0;

			// Two-pointer walk. Right-only items are reported as missing and left-only items as
			// extra. The walk stops where both items exist on the other side but in a different
			// order. Everything left after that point is reported.
			while(i < leftvals.length && j < rightvals.length){
				if(rightvals[j].equals(leftvals[i])){ // match
					i++; j++; continue;
				}

				// next right item not in left
				if(!contains(rightvals[j])){
					addMissingError(v, rightvals[j]); // add
					j++; continue;
				}

				// next left item not in right
				if(!rightSet.contains(leftvals[i])){
					addExtraError(v, leftvals[i]);
					i++; continue;
				}

				break; // order differs, quit
			}

			while(j < rightvals.length)
				addMissingError(v, rightvals[j++]);

			while(i < size())
				addExtraError(v, leftvals[i++]);

			// single-cmd negation processing

			for(int k = 0; k < v.size(); k++){
				String command     = ((CommandNode)v.elementAt(k)).getName();
				String nextcommand = k < v.size()-1 ? ((CommandNode)v.elementAt(k+1)).getName() : "";

				// A command equal to "no " plus the next command cancels with it, and neither is
				// added. For example, "no foo" followed by "foo" adds nothing.
				if(k == v.size()-1 || !command.equals("no "+nextcommand)){
					oplist.add(v.elementAt(k));
				}
				else{ k++; /* skip next cmd */ }
			} // end of single-cmd negation processing
		}
		else{ // strict mode
			// Strict mode reports the right set as a whole, then this set as one new message.
			if(rightSet != null) rightSet.collectChanges(oplist);
			addNewMessage(oplist, label+' '+toString());
		}
	}// end of diffAgainst(right, oplist)
}
