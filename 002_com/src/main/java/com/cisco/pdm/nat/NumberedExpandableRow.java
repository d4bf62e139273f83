package com.cisco.pdm.nat;

import com.jidesoft.grid.DefaultExpandableRow;

/**
 * A subclass of DefaultExpandableRow that automatically maintains
 * a 1-based number on each child row.
 */
public abstract class NumberedExpandableRow extends DefaultExpandableRow {

	/** true by default, set to false to disable numbering */
    boolean numbered = true;
    
    /** stored position of this row, -1 if not set */
    int position = -1;
    
	@Override
	public Object addChild(int row, Object o) {
		// Every child must be a BaseRuleRow2; any other type fails with a ClassCastException.
		BaseRuleRow2 child = (BaseRuleRow2) o;
		if(numbered) {
			// The number is set before insertion, so the new child already holds row+1 once it is
			// in the list.
			child.number = row + 1;
		}
		Object result = super.addChild(row, o);
		// Children after the new one moved down one place and need new numbers; a child added at
		// the end has none after it.
		if(numbered && row < _children.size() - 1)		// skip the child just added
			renumberFrom(row+1);
		return result;
	}

	@Override
	public boolean removeChild(Object o) {
		boolean removed = false;
		removed = super.removeChild(o);
		if(removed) {
			BaseRuleRow2 rule = (BaseRuleRow2) o;
			// The removed child's stored number gives its old index; every child from there moved
			// up one place.
			int gospel = rule.number - 1;
			if(numbered && gospel < _children.size()) {	
				renumberFrom(gospel);
			}
		}
		return removed;
	}

	/**
	 * Renumber all rows from the indicated index.
	 * Since indexes start at 0, they get new numbers starting at base+1.
	 * @param base
	 */
	public void renumberFrom(int base) {
		int len = _children.size();;
		// Example: base 2 with 5 children sets numbers 3, 4, 5 on indexes 2, 3, 4.
		for(int i = base; i < len; ++i) {
			BaseRuleRow2 rule = (BaseRuleRow2) _children.get(i);
			rule.number = i + 1;
		}
	}
	
	public void setPosition(int p)	{ position = p; }
	
	public int getPosition()		{ return position; }
}
