/*
 * Holds one button entry: its label, two images, a value, pressed and selected flags, and parent,
 * next and previous links that tie items into a chain. Changes to the pressed state, images and
 * label are reported to an optional ChangeListener2 through itemChanged, and selection changes
 * through selectionChanged. An item can be pressed only while it has a next item. The selection
 * helpers walk parent links to look for any unselected ancestor.
 */
package symantec.itools.widgets;

import java.awt.Image;
import java.io.Serializable;

public class ButtonItem implements Serializable {

    String label;			// text displayed on the button
    ButtonItem parent;
    ButtonItem next;
    ButtonItem previous;
    transient Image normalImage;	// default
    transient Image pressedImage;	// used when depressed
    int level;
    Object value;
    boolean pressed = false;
    ChangeListener2 listener;
    /**
     * Stays -1 until setIndex assigns a position, and getIndex returns it unchanged.
     */
    int index = -1;
    boolean selected;

    public ButtonItem() {
    }

    public ButtonItem( String label ) {
	this();
	this.label = label;
    }

    public ButtonItem( String label, Image normalImage, Image pressedImage ) {
	this( label, normalImage, pressedImage, null );
    }
    
    public ButtonItem( String label, ChangeListener2 listener ) {
	this();
	this.label = label;
	this.listener = listener;
    }

    public ButtonItem( String label, Image normalImage, Image pressedImage, 
		       ChangeListener2 listener ) {
	this.label = label;
	parent = null;
	next = null;
	this.normalImage = normalImage;
	this.pressedImage = pressedImage;
	level = 0;
	value = null;
	this.listener = listener;
    }

    void setIndex( int index ) {
	this.index = index;
    }

    public int getIndex() {
	return index;
    }

    public boolean isPressed() {
	return pressed;
    }

    public boolean hasNext() {
	return next != null;
    }

    /**
     * Does nothing for an item with no next item, so the last item of a chain never becomes
     * pressed and its listener is not told.
     */
    public void press() {
	if ( hasNext() ) {
	    pressed = true;
	    if ( listener != null )
		listener.itemChanged();
	}
    }

    public void release() {
	pressed = false;
	if ( listener != null )
	    listener.itemChanged();
    }

    /**
     * A pressed item is always released, even without a next item, while an unpressed one is
     * pressed only when press would accept it.
     */
    public void toggle() {
	if ( pressed )
	    release();
	else if ( hasNext() )
	    press();
    }
    
    public Image getImage() {
	// While pressed with no pressed image set, this falls back to the normal image.
	return ( pressed && pressedImage != null ) ? pressedImage : normalImage;
    }

    public void setPressedImage( Image pressedImage ) {
	this.pressedImage = pressedImage;
	// The listener is told only while pressed, because only then does getImage return the new
	// pressed image.
	if ( isPressed() && listener != null )
	    listener.itemChanged();
    }

    public void setNormalImage( Image normalImage ) {
	this.normalImage = normalImage;
	// The normal image is shown while the item is not pressed, or when it has no pressed image.
	if ( ( ! isPressed() || pressedImage == null ) && listener != null )
	    listener.itemChanged();
    }
    
    public String getLabel() {
	return label;
    }

    public void setLabel( String label ) {
	this.label = new String( label );
	if ( listener != null ) 
	    listener.itemChanged();
    }

    /**
     * Get the value.
     * @return value as an Object.
     */
    public Object getValue() {
	return value;
    }
    
    /**
     * Set the value.
     * @param value The new value.
     */
    public void setValue(Object value) {
	this.value = value;
    }

    public ButtonItem getPrevious() {
	return previous;
    }

    public ButtonItem getNext() {
	return next;
    }

    public ButtonItem getParent() {
	return parent;
    }

    public void setSelected( boolean selected ) {
	this.selected = selected;
	// selectionChanged(true) is sent on every call, even when the flag keeps its old value.
	if ( listener != null ) {
	    listener.selectionChanged( true );
	}
    }


    public boolean isSelected() {
	return selected;
    }


    /**
     * Walks parent links upward and returns true at the first unselected ancestor; it returns
     * false for a root item or when every ancestor is selected.
     */
    public boolean hasUnselectedAncestor() {
	if ( parent == null ) {
	    return false;
	}
	if ( ! parent.isSelected() ) {
	    return true;
	}
	ButtonItem ancestor = parent;
	while ( ancestor.parent != null ) {
	    ancestor = ancestor.parent;
	    if ( ! ancestor.isSelected() ) {
		return true;
	    }
	}
	return false;
    }


    /**
     * True if the next item is unselected, or if it is selected but some ancestor of it is not;
     * false when there is no next item.
     */
    public boolean hasUnselectedNext() {
	if ( next == null ) {
	    return false;
	}
	if ( ! next.isSelected() ) {
	    return true;
	}
	if ( next.parent == null ) {
	    return false;
	}
	return next.hasUnselectedAncestor();
    }

}
