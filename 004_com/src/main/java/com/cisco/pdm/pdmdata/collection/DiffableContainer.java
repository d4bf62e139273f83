/*
 * Keeps an ordered Vector of ValidatorBase children, re-parenting each inserted or replacing child
 * and marking it and the container modified, and computes the changes between itself and another
 * container. diffAgainst diffs every child against null when there is no right side. Otherwise it
 * uses diffOrdered, an in-order walk, or, when diffMode is set, diffWithMoves, which first drops
 * right children that break an in-order match. Both pair children through sameObject, so
 * matchByKey decides whether keys or equals define a match. Unmatched right children contribute
 * collectChanges and unmatched left children are diffed against null.
 */
package com.cisco.pdm.pdmdata.collection;

import com.cisco.dmcommon.data.ObjectUsageFinder;

import java.util.Enumeration;
import java.util.Vector;

public class DiffableContainer extends ValidatorBase
                               implements ObjectUsageFinder
{
	private Vector children;
	private boolean diffMode  = false;
	/**
	 * When true, children pair by getObjectKey and a matched, modified left child is also diffed
	 * against its partner; when false, matched children report nothing.
	 */
	private boolean matchByKey = false;

	public DiffableContainer(){
		super();
		children = new Vector();
	}

	public DiffableContainer(ValidatorBase parent){
		super(parent);
		children = new Vector();
	}

	public void    setDiffMode(boolean value){ diffMode = value;  }
	public void    setMatchByKey(boolean value){ matchByKey = value;  }
	public boolean isEmpty(){ return children.isEmpty(); }
	public int     size(){ return children.size(); }
	public Enumeration elements(){ return children.elements(); }

	public ValidatorBase childAt(int index)
	{ return (ValidatorBase)children.elementAt(index); }

	/**
	 * Re-parents the child to this container and marks both modified; insertChild and setChild do
	 * the same.
	 */
	public synchronized void addChild(ValidatorBase child)
	{
		children.addElement(child);
		child.setParent2(this);
		child.propagateModified();
		propagateModified();
	}

	public synchronized void insertChild(ValidatorBase child, int index)
	{
		children.insertElementAt(child, index);
		child.setParent2(this);
		child.propagateModified();
		propagateModified();
	}

	public void insertAfter(ValidatorBase child, ValidatorBase pre)
	{
		int index = indexOf(pre);
		if(index >= 0) insertChild(child, index+1);
	}

	public void insertBefore(ValidatorBase child, ValidatorBase post)
	{
		int index = indexOf(post);
		if(index >= 0) insertChild(child, index);
	}

	public synchronized void setChild(ValidatorBase child, int index)
	{
		children.setElementAt(child, index);
		child.setParent2(this);
		child.propagateModified();
		propagateModified();
	}

	/**
	 * Removes and re-inserts one slot earlier; returns false for the first child or a missing one
	 * (index -1).
	 */
	public synchronized boolean moveChildUp(ValidatorBase child)
	{
		int index = indexOf(child);
		if(0 < index){
			removeChild(child);
			insertChild(child, index-1);
			return true;
		}
		else return false;
	}

	public synchronized boolean moveChildUpAt(int index)
	{
		if(0 < index && index < size()){
			ValidatorBase child = childAt(index);
			removeChildAt(index);
			insertChild(child, index-1);
			return true;
		}
		else return false;
	}

	public synchronized boolean moveChildDown(ValidatorBase child)
	{
		int index = indexOf(child);
		if(0 <= index && index < size()-1){
			removeChild(child);
			insertChild(child, index+1);
			return true;
		}
		else return false;
	}

	public synchronized boolean moveChildDownAt(int index)
	{
		if(0 <= index && index < size()-1){
			ValidatorBase child = childAt(index);
			removeChildAt(index);
			insertChild(child, index+1);
			return true;
		}
		else return false;
	}

	public int indexOf(ValidatorBase elem)
	{ return children.indexOf(elem); }

	public int indexOfFrom(ValidatorBase elem, int index)
	{ return children.indexOf(elem, index); }

	public int lastIndexOf(ValidatorBase elem)
	{ return children.lastIndexOf(elem); }

	public int lastIndexOfFrom(ValidatorBase elem, int index)
	{ return children.lastIndexOf(elem, index); }

	public synchronized boolean contains(ValidatorBase child)
	{ return children.contains(child); }

	/**
	 * The modified flag is raised even when child is absent and false is returned.
	 */
	public synchronized boolean removeChild(ValidatorBase child)
	{ propagateModified(); return children.removeElement(child); }

	public synchronized void removeChildAt(int index)
	{ children.removeElementAt(index); propagateModified(); }

	public synchronized void removeAll()
	{ children.removeAllElements(); propagateModified(); }

	public void resetModified()
	{
		super.resetModified();
		for(int i = 0; i < children.size(); i++)
			((ValidatorBase)children.elementAt(i)).resetModified();
	}

	public void setModified()
	{
		super.setModified();

		int n = children.size();
		for(int i = 0; i < n; i++){
			ValidatorBase child = (ValidatorBase)children.elementAt(i);
			if(child != null) child.setModified();
		}
	}

	/**
	 * Nulls must sit at the same positions in both containers; other children are compared with
	 * equals.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof DiffableContainer)) return false;
		if(!super.equals(obj)) return false;

		DiffableContainer other = (DiffableContainer)obj;

		if(size() != other.size()) return false;

		for(int i=0; i<size(); i++){
			ValidatorBase child1 = childAt(i);
			ValidatorBase child2 = other.childAt(i);

			if(child1 == null || child2 == null){
				if(child1 != null || child2 != null) return false;
			}
			else{
				if(!child1.equals(child2)) return false;
			}
		}
		return true;
	}

	public Object clone()
	{
		DiffableContainer copy = (DiffableContainer)super.clone();

		// Replaces the vector obtained from super.clone so the copy holds its own cloned children,
		// each re-parented by insertChild.
		copy.children = new Vector();
		copy.setMatchByKey(matchByKey);
		copy.setDiffMode(diffMode);

		for(int i=0; i<size(); i++)
			copy.insertChild((ValidatorBase)childAt(i).clone(), i);
		return copy;
	}

	public void updateReferences()
	{
		super.updateReferences();
		for(int i=0; i<size(); i++)
			childAt(i).updateReferences();
	}

	public void collectChanges(Vector oplist)
	{
		for(int i = 0; i < size(); i++) childAt(i).collectChanges(oplist);
	}

	public void diffAgainst(ValidatorBase right, Vector oplist)
	{
		if(right != null && !(right instanceof DiffableContainer))
			throw new IllegalArgumentException();

		DiffableContainer rightDiffableContainer = (DiffableContainer)right;

		if(right == null){
			for(int i=0; i < size(); i++) childAt(i).diffAgainst(null, oplist);
		}
		else if(diffMode){
			diffWithMoves(rightDiffableContainer, oplist);
		}
		else{
			diffOrdered(rightDiffableContainer, oplist);
		}
	}

	/**
	 * j only moves forward. Example: left [A, C], right [A, B, C] pairs A, collects B while
	 * seeking C, then pairs C. If a left child finds no match, j has run to the end collecting all
	 * remaining right children, so every later left child is diffed against null.
	 */
	private void diffOrdered(DiffableContainer rightDiffableContainer, Vector oplist)
	{
		int j = 0;

		for(int i=0; i < size(); i++){
			ValidatorBase leftOne = childAt(i);
			ValidatorBase rightOne = null;

			boolean found = false;

			for( ; j < rightDiffableContainer.size(); j++){
				rightOne = rightDiffableContainer.childAt(j);

				if(sameObject(rightOne, leftOne)){
					j++;
					found = true;
					break; // found object
				}
				else{
					rightOne.collectChanges(oplist);
				}
			}

			if(!found){
				leftOne.diffAgainst(null, oplist);
			}
			else{
				if(matchByKey && leftOne.isModified())
					leftOne.diffAgainst(rightOne, oplist);
			}
		}

		// Right children after the last match have no left counterpart.
		for( ; j<rightDiffableContainer.size(); j++)
			rightDiffableContainer.childAt(j).collectChanges(oplist);
	}

	private void diffWithMoves(DiffableContainer rightDiffableContainer, Vector oplist)
	{
		// Removals below touch only this detached clone, whose modified flags are cleared first,
		// never the right container's list.
		DiffableContainer poll = (DiffableContainer)rightDiffableContainer.clone();
		poll.setParent2(null);
		poll.resetModified();

		int j = 0; // keep search start position

		Vector leftMissings = new Vector();

		Vector rightMissings = new Vector();

		leftMissings.removeAllElements();
		rightMissings.removeAllElements();

		// search from left to right

		j = 0;

		// Forward pass: each right child is sought after the last match; unmatched indices are
		// stored ascending.
		for(int i = 0; i < poll.size(); i++){
			boolean found = false;

			for(int k = j; k < size(); k++){
				if(sameObject(childAt(k), poll.childAt(i))){
					found = true;
					j = k+1;
					break;
				}
			}

			if(!found) leftMissings.add(new Integer(i));
		}

		// search from right to left

		j = size() - 1;

		// Backward pass; unmatched indices are stored descending.
		for(int i = poll.size()-1; i >= 0; i--){
			boolean found = false;

			for(int k = j; k >= 0; k--){
				if(sameObject(childAt(k), poll.childAt(i))){
					found = true;
					j = k-1;
					break;
				}
			}

			if(!found) rightMissings.add(new Integer(i));
		}

		Vector vec;

		// The shorter list wins; a tie keeps the forward-pass list.
		if(rightMissings.size() < leftMissings.size())
			vec = rightMissings;
		else
			vec = leftMissings;

		int removeCount = 0;

		for(int ix = 0; ix < vec.size(); ix++){
			int pos = ((Integer)vec.elementAt(ix)).intValue();
			rightDiffableContainer.childAt(pos).collectChanges(oplist);

			// Descending indices stay valid as the list shrinks; ascending ones are shifted by the
			// removals so far, e.g. [1, 3] removes 1 then 3-1 = 2.
			if(vec == rightMissings)
				poll.removeChildAt(pos);
			else
				poll.removeChildAt(pos - removeCount++);
		}

		// Pairs this container with the trimmed copy in order: a left child that does not match
		// the next copy child, or that is left over once the copy is exhausted, is diffed against
		// null.
		int i = 0;
		int k = 0;

		// compare modified objects

		for(i = 0; i < size() && k < poll.size(); i++){
			if(!sameObject(childAt(i), poll.childAt(k)))
				childAt(i).diffAgainst(null, oplist);
			else{
				if(matchByKey && (childAt(i).isModified()))
					childAt(i).diffAgainst(poll.childAt(k), oplist);
				k++;
			}
		}

		// wholly new remaining objects

		for( ; i < size(); i++)
			childAt(i).diffAgainst(null, oplist);
	}

	/**
	 * In key mode both keys must be non-null, as compareTo is called on one with the other as
	 * argument.
	 */
	private boolean sameObject(ValidatorBase rightObj, ValidatorBase leftObj)
	{
		if(matchByKey){
			Comparable leftKey = rightObj.getObjectKey();
			Comparable rightKey = leftObj.getObjectKey();
			return leftKey.compareTo(rightKey) == 0;
		}

		return rightObj.equals(leftObj);
	}

	/**
	 * Delegates to each child implementing ObjectUsageFinder; other children are skipped.
	 */
	public void findObjectUsage(int clues, String name, Vector v)
	{
		Enumeration children = elements();
		while(children.hasMoreElements()){
			ValidatorBase validatorBase = (ValidatorBase)children.nextElement();
			if(validatorBase instanceof ObjectUsageFinder)
				((ObjectUsageFinder)validatorBase).findObjectUsage(clues, name, v);
		}
	}
}
