/*
 * Declares the operations a scrolled list of AWT components offers: counting and fetching items by
 * index, adding and removing them, single or multiple selection, enabled, visible, focus and
 * selectable flags, and reordering. It holds only declarations, so every behaviour comes from the
 * implementing class.
 */
package symantec.itools.widgets;

import java.awt.Component;

/**
 * Interface for generic scrolled lists which contain AWT components.
 *
 */

public interface ComponentList {

    public int getItemCount();

    public int getSelectedIndex();

    public Component getComponent(int index);
    
    public void setSelectedIndex( int index );

    public void removeComponentAt( int index );

    public void addComponent(Component component);

    public void removeComponent(Component component);

    public void removeAll();

    public void setEnabled( boolean enabled );

    public void setVisible( boolean visible );

    public void setFocusable( boolean focusable );

    public void setSelectable( boolean selectable );

    public void setMultiSelect( boolean enable );

    /** 
    * Select all items in the list.
    */
    public void selectAll();

     /** 
    * Clears the selection.
    */
    public void clearSelection();

    /**
     * moveUp, moveDown and removeSelected take no index, so which items they affect is decided by
     * the implementation's own state.
     */
    public void moveUp();

    public void moveDown();

    public void removeSelected();
}
