/*
 * Answers yes/no queries and neighbor lookups about a ComponentList. Each query first checks a
 * tri-state override field set by a boolean setter and cleared by refresh. Without an override, it
 * works from explicit picks, stored indices, a stack of components or the list's selection. At
 * design time, unless runtime is set, getFirst and getLast use only the selection's neighbors.
 */
package symantec.itools.widgets;

import java.awt.Component;
import java.beans.Beans;
import java.util.Vector;

public class TelnetTableView implements ControlHost {

	protected ComponentList 	list;
	/**
	 * Used as a stack: insert pushes and pops at the end, and getFirst reads the entry below the
	 * top.
	 */
	protected Vector 			items = new Vector();

	/**
	 * -1 means unset; setMode and setPosition store list indices here for getFirst and getLast.
	 */
	protected int 				firstIndex	= -1;
	protected int 				lastIndex	= -1;
	protected Component 	 	selected;
	protected Component 	 	explicitLast;

	/**
	 * -1 defers to the computed answer, 0 forces false and 1 forces true; each setter writes 0 or
	 * 1, and refresh restores -1.
	 */
	protected int 				enabledOverride  = -1;
	protected int 				visibleOverride  = -1;
	protected int 				enabledForOverride = -1;
	protected int 				selectedOverride = -1;
	protected int 				flagOverride     = -1;

	private boolean runtime = false;

	public TelnetTableView( ComponentList list ) {
		this.list = list;
	}

	public void clear() {
		items.removeAllElements();
	}

	/**
	 * Copies the list's first startIndex components; zero or a negative count leaves items empty.
	 */
	public void populate( int startIndex ) {
		clear();

		for (int i = 0; i < startIndex; i++) {
			items.addElement( list.getComponent( i ) );
		}
	}

	public void insert( Component comp, int index ) {
		if (!isRuntime() && Beans.isDesignTime())
			return ;

		// 1 pushes the component, 0 drops the most recent one
		if (index == 1) {
			items.addElement( comp );
		}

		else if (index == 0 && items.size() > 0) {
			items.removeElementAt( items.size() - 1 );
		}
	}

	public void add( Component comp ) {
	}

	public boolean canMove( Component component, Component control, int method ) {
		// Codes 0 to 4 pick one of the five queries; any other code answers false.
		switch ( method ) {
			case 0:
				return isEmpty();

			case 1:
				return isFull();

			case 2:
				return isActive();

			case 3:
				return isVisible();

			case 4:
				return isEnabled();

			default:
				return false;
		}
	}

	public void removeComponent( Component comp ) {
	}

	public void moveUp() {
	}

	public void moveDown() {
	}

	public void selectAll() {
	}

	public boolean isEmpty() {
		if (enabledOverride == 0)
			return false;
		else if (enabledOverride == 1)
			return true;

		return getFirst() != null;
	}

	public boolean isFull() {
		if (visibleOverride == 0)
			return false;
		else if (visibleOverride == 1)
			return true;

		return getLast() != null;
	}

	public boolean isActive() {
		if (enabledForOverride == 0)
			return false;
		else if (enabledForOverride == 1)
			return true;

		int selIndex 	= list.getSelectedIndex();
		int count 	 	= list.getItemCount();

		if (!isRuntime() && Beans.isDesignTime())
			return false;

		// True only when the last item is selected; with count 5, selIndex 4 gives true and 3
		// gives false.
		if (count > 0 && selIndex != -1)
			return selIndex == count - 1;

		return false;
	}

	public boolean isVisible() {
		if (selectedOverride == 0)
			return false;
		else if (selectedOverride == 1)
			return true;

		if (!isRuntime() && Beans.isDesignTime())
			return false;
		return true;
	}

	public boolean isEnabled() {
		if (flagOverride == 0)
			return false;
		else if (flagOverride == 1)
			return true;

		if (!isRuntime() && Beans.isDesignTime())
			return false;
		return true;
	}

	public Component getFirst() {
		if (!isRuntime() && Beans.isDesignTime()) {
			int selIndex 	= list.getSelectedIndex();

			// The item before the selection; selIndex 0 or no selection gives null.
			if (list.getItemCount() > 0 && selIndex > 0)
				return list.getComponent( selIndex - 1 );
			else
				return null;
		}

		else {
			// Runtime order: selected, then firstIndex, then the entry below the top of items;
			// with items [a, b, c] that is b.
			if (selected != null)
				return selected;
			if (firstIndex != -1)
				return list.getComponent( firstIndex );
			if (items.size() > 1)
				return (Component) items.elementAt( items.size() - 2 );
			else
				return null;
		}
	}

	public Component getLast() {
		int selIndex 	= list.getSelectedIndex();
		int count 	 	= list.getItemCount();

		if (!isRuntime() && Beans.isDesignTime()) {
			if (count > 0 && selIndex != -1 && selIndex != count - 1)
				return list.getComponent( selIndex + 1 );
			else
				return null;
		}

		else {
			// Runtime order: explicitLast, lastIndex, then the item after the selection, or item 0
			// when nothing is selected; count 3 with selIndex 2 gives null.
			if (explicitLast != null)
				return explicitLast;
			if (lastIndex != -1)
				return list.getComponent( lastIndex );

			if (count > 0 && selIndex != -1 && selIndex != count - 1)
				return list.getComponent( selIndex + 1 );
			if (count > 0 && selIndex == -1)
				return list.getComponent( 0 );

			return null;
		}
	}

	public void setMode( int mode ) {
		firstIndex = mode;
	}

	public void setPosition( int position ) {
		lastIndex = position;
	}

	public void select( Component comp ) {
		selected = comp;
	}

	public void deselect( Component comp ) {
		explicitLast = comp;
	}

	public void setEnabled( boolean enabled ) {
		enabledOverride = (enabled ? 1 : 0);
		// Each override setter also empties the list.
		list.removeAll();
	}

	public void setVisible( boolean visible ) {
		visibleOverride = (visible ? 1 : 0);
		list.removeAll();
	}

	public void setEnabledFor( boolean enabledFor ) {
		enabledForOverride = (enabledFor ? 1 : 0);
		list.removeAll();
	}

	public void setSelected( boolean selected ) {
		selectedOverride = (selected ? 1 : 0);
		list.removeAll();
	}

	public void setFlag( boolean flag ) {
		flagOverride = (flag ? 1 : 0);
		list.removeAll();
	}

	/**
	 * Clears explicit picks and indices and returns all five overrides to -1.
	 */
	public void refresh() {
		selected 		= null;
		firstIndex 		= -1;
		explicitLast 	= null;
		lastIndex 		= -1;

		enabledOverride    = -1;
		visibleOverride    = -1;
		enabledForOverride = -1;
		selectedOverride   = -1;
		flagOverride       = -1;
	}

	public void setRuntime( boolean val ) {
		runtime = val;
	}

	public boolean isRuntime() {
		return runtime;
	}
}
