/*
 * Holds a positional Vector of ModelElement entries, where null slots are allowed, and keeps
 * ValidatorBase entries parented to this container. Edits mark modified state, while setModified,
 * resetModified, updateReferences and clone recurse into every non-null element. diffAgainst
 * compares strictly by index: only modified elements are diffed, through diffElement, against the
 * element at the same position on the right, and a null slot here reports the right element
 * through collectElement.
 */
package com.cisco.pdm.pdmdata.collection;

import com.cisco.dmcommon.data.ObjectUsageFinder;

import java.util.Enumeration;
import java.util.Vector;

// use Vector as internal container.
public class ElementContainer extends ValidatorBase
                              implements ObjectUsageFinder
{
	protected Vector elements;

	public ElementContainer(){ this(null); }

	public ElementContainer(ValidatorBase parent)
	{ super(parent); elements = new Vector(); }

	public boolean isEmpty(){ return elements.isEmpty(); }

	public Enumeration elements(){ return elements.elements(); }

	public int size3(){ return elements.size(); }

	public boolean contains2(ModelElement elem)
	{ return elements.contains(elem); }

	public int indexOf2(ModelElement elem)
	{ return elements.indexOf(elem); }

	public ModelElement get(int index)
	{ return (ModelElement)elements.elementAt(index); }

	/**
	 * A ValidatorBase element is re-parented and marks itself modified; any other element,
	 * including null, marks this container modified instead. insertAt and add follow the same
	 * rule.
	 */
	public void setAt(ModelElement elem, int index)
	{
		if(elem != null && !(elem instanceof ModelElement))
			throw new IllegalArgumentException();

		elements.setElementAt(elem, index);

		if(elem instanceof ValidatorBase){ ((ValidatorBase)elem).setParent2(this); ((ValidatorBase)elem).propagateModified(); }
		else propagateModified();
	}

	public void insertAt(ModelElement elem, int index)
	{
		if(elem != null && !(elem instanceof ModelElement))
			throw new IllegalArgumentException();

		elements.insertElementAt(elem, index);

		if(elem instanceof ValidatorBase){ ((ValidatorBase)elem).setParent2(this); ((ValidatorBase)elem).propagateModified(); }
		else propagateModified();
	}

	public int add(ModelElement elem)
	{
		if(elem != null && !(elem instanceof ModelElement))
			throw new IllegalArgumentException();

		elements.addElement(elem);

		if(elem instanceof ValidatorBase){ ((ValidatorBase)elem).setParent2(this); ((ValidatorBase)elem).propagateModified(); }
		else propagateModified();

		// Returns the new element's index, which is the size before the add.
		return elements.size()-1;
	}

	/**
	 * Detaches ValidatorBase elements before removing them; an empty container is left untouched
	 * and not marked modified.
	 */
	public void clear()
	{
		int num = elements.size();

		if(num > 0){
			for(int i = 0; i < num; i++)
				if(elements.elementAt(i) instanceof ValidatorBase)
					((ValidatorBase)elements.elementAt(i)).setParent2(null);

			propagateModified(); elements.removeAllElements();
		}
	}

	/**
	 * Null entries are skipped here and in setModified.
	 */
	public void resetModified()
	{
		super.resetModified();

		int n = elements.size();

		for(int i = 0; i < n; i++){
			ModelElement elem = (ModelElement)elements.elementAt(i);
			if(elem != null) elem.resetModified();
		}
	}

	public void setModified()
	{
		super.setModified();

		int n = elements.size();

		for(int i = 0; i < n; i++){
			ModelElement elem = (ModelElement)elements.elementAt(i);
			if(elem != null) elem.setModified();
		}
	}

	public boolean equals(Object obj)
	{
		if(obj == null || !(obj instanceof ElementContainer)) return false;
		if(!super.equals(obj)) return false;

		ElementContainer other = (ElementContainer)obj;

		if(elements.size() != other.elements.size()) return false;

		int n = elements.size();

		// Position by position with equalsNullSafe, so nulls must line up.
		for(int i=0; i<n; i++)
			if(!equalsNullSafe(elements.elementAt(i), other.elements.elementAt(i)))
				return false;
		return true;
	}

	public Object clone()
	{
		ElementContainer copy = (ElementContainer)super.clone();

		copy.elements = new Vector();

		// Null slots stay null in the copy, keeping indices aligned with the original.
		for(int i=0, n = elements.size(); i<n; i++){
			ModelElement elem = (ModelElement) elements.elementAt(i);
			ModelElement copyElement = null;
			if(elem != null){
				copyElement = (ModelElement)elem.clone();
				if(copyElement instanceof ValidatorBase) ((ValidatorBase)copyElement).setParent2(copy);
			}
			copy.elements.addElement(copyElement);
		}
		return copy;
	}

	public void updateReferences()
	{
		super.updateReferences();

		int n = elements.size();

		for(int i = 0; i < n; i++){
			ModelElement element = (ModelElement)elements.elementAt(i);
			if(element != null) element.updateReferences();
		}
	}

	/**
	 * Collect the changes of every non-null element.
	 */
	public void collectChanges(Vector oplist)
	{
		int n = elements.size();

		for(int i=0; i<n; i++){
			ModelElement elem = (ModelElement)elements.elementAt(i);
			if(elem != null) collectElement(elem, oplist);
		}
	}

	/**
	 * Example: this [a (modified), null], right [a2, b] diffs a against a2 and collects b.
	 * Unmodified elements and right elements beyond this container's size produce nothing; a
	 * modified element with no right counterpart is passed null.
	 */
	public void diffAgainst(ValidatorBase right, Vector oplist)
	{
		if(right != null && !(right instanceof ElementContainer))
			throw new IllegalArgumentException();

		ElementContainer rightContainer = (ElementContainer)right;

		int n = elements.size();

		for(int i=0; i<n; i++){
			ModelElement eltThis = (ModelElement) elements.elementAt(i);
			if(eltThis != null && eltThis.isModified()){
				ModelElement eltRight = null;
				if(rightContainer != null && i < rightContainer.elements.size())
					eltRight = rightContainer.get(i);
				diffElement(eltThis, eltRight, oplist);
			}
			else if(eltThis == null && rightContainer != null && i < rightContainer.elements.size()){
				ModelElement eltRight = rightContainer.get(i);
				if(eltRight != null) collectElement(eltRight, oplist);
			}
		}
	}

	/**
	 * Null entries fail the instanceof test and are skipped.
	 */
	public void findObjectUsage(int clues, String name, Vector v)
	{
		int n = elements.size();

		for(int i = 0; i < n; i++){
			Object elt = elements.elementAt(i);
			if(elt instanceof ObjectUsageFinder)
				((ObjectUsageFinder)elt).findObjectUsage(clues, name, v);
		}
	}
}
