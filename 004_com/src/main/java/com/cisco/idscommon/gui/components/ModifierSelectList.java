/*
 * A multi-select list that, on Windows only, tracks whether Control or Shift is held and adjusts
 * the selection after each item event. A plain click keeps only the clicked item, Shift selects a
 * range from an anchor, and Control only moves the anchor. The key and focus listeners write the
 * shared modifierState, and the item listener records clickedIndex and calls applySelection, which
 * reads both values together with anchorIndex. On other systems no listeners are installed, and
 * the list behaves as a plain multi-select List.
 */
package com.cisco.idscommon.gui.components;

import java.awt.List;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

/**
 * The <code>ModifierSelectList</code> is a special case AWT <code>List</code>.
 * <p>
 * On Windows, when a multi-select list is active, and the shift key is
 * depressed, the application must interpret this and make a range
 * selection or some other modifications. Java does not do this.<br>
 * When a multi-select list is active, and the Control key is depressed, it is
 * up to the application to interpret the state, to provide the various selection
 * functions available when in a Windows environment.
 * @see java.awt.List
 */
public class ModifierSelectList extends List
{
    private static final int MODE_NONE  = 0;
    private static final int MODE_SHIFT = 1;
    private static final int MODE_CTRL  = 2;

    /**
     * Only one modifier is tracked at a time; pressing a second key replaces the first.
     */
    private int modifierState = MODE_NONE;
    /**
     * -1 means there is no anchor yet, so a Shift click records the anchor instead of selecting a
     * range.
     */
    private int anchorIndex = -1;
    private int clickedIndex = -1;

    public ModifierSelectList(int specRows)
    {
        // true makes the list multi-select.
        super(specRows, true);

        if (isWindows())
            installListeners();
    }

	public ModifierSelectList( Vector modList )
	{
		// Six visible rows by default.
		this( 6 );
		for( int i = 0; i < modList.size(); i++ )
			add( modList.get( i ).toString() );
	}

	public ModifierSelectList( int specRows, Vector modList )
	{
		this( specRows );
		for( int i = 0; i < modList.size(); i++ )
			add( modList.get( i ).toString() );
	}

    public static boolean isWindows()
    {
        return System.getProperty("os.name").startsWith("Windows");
    }

    private void installListeners()
    {
        FocusListener flFocus = new FocusListener()
        {
            public void focusGained(FocusEvent e) {}
            public void focusLost(FocusEvent e)
            {
                // Losing focus clears the modifier so that a key released in another component
                // cannot leave Shift or Control stuck.
                modifierState = MODE_NONE;
            }
        };

        KeyListener klKey = new KeyListener()
        {
            private void setModifierState( KeyEvent e, boolean pressed )
            {
                switch (e.getKeyCode())
                {
                    case KeyEvent.VK_CONTROL:
                        // Releasing Control sets no modifier even if Shift is still held.
                        modifierState = pressed ? MODE_CTRL : MODE_NONE;
                        break;

                    case KeyEvent.VK_SHIFT:
                        modifierState = pressed ? MODE_SHIFT : MODE_NONE;
                        break;
                }
            }

            public void keyPressed(KeyEvent e) { setModifierState(e, true); }
            public void keyReleased(KeyEvent e) { setModifierState(e, false);  }
            public void keyTyped(KeyEvent e) {}
        };

        ItemListener ilSelect = new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // For a List, the item of an ItemEvent is the index of the changed entry, boxed as
                // an Integer.
                clickedIndex = ((java.lang.Integer)(e.getItem())).intValue();
                applySelection();
            }
        };

        addFocusListener(flFocus);
        addKeyListener(klKey);
        addItemListener(ilSelect);
    }

    private void selectRange(int baseIndex, int offsetIndex)
    {
        int minInd = baseIndex;
        int maxInd = baseIndex;

        if (offsetIndex < minInd)
            minInd = offsetIndex;

        if (offsetIndex > maxInd)
            maxInd = offsetIndex;

        // Keeps exactly the inclusive range between the two ends selected: indexes outside it are
        // deselected and missing ones inside it are selected. With anchor 2, click 5 and items 0
        // and 3 selected, 0 is deselected and 2, 4 and 5 are selected.
        int[] selInd = getSelectedIndexes();
		for(int i = 0; i < selInd.length; i++)
            if( selInd[i] < minInd ||
                selInd[i] > maxInd )
                deselect(selInd[i]);

        // Fills the range in the direction of the click, from the anchor toward the clicked index.
        if(baseIndex < offsetIndex)
        {
            for(int i = minInd; i <= maxInd; i++)
                if(isIndexSelected(i) == false)
                    select(i);
        }
        else
        {
            for(int i = maxInd; i >= minInd; i--)
                if(isIndexSelected(i) == false)
                    select(i);
        }
    }

    private void selectSingle(int index)
    {
        int[] selInd = getSelectedIndexes();

        if(selInd != null &&
           selInd.length != 0)
        {
            // Something is still selected, so the click left index selected; only index is kept,
            // and it becomes the anchor.
            select(index);
            for (int i = 0; i < selInd.length; i++)
                if( selInd[i] != index )
                    deselect( selInd[i] );

            anchorIndex = index;
        }
        else
        {
            // Nothing remains selected, so the click removed the last selected item; index stays
            // deselected and the anchor is cleared.
            deselect(index);
            anchorIndex = -1;
        }
    }

    private void applySelection()
    {
        switch (modifierState)
        {
            case MODE_NONE:
                selectSingle(clickedIndex);
                break;

            case MODE_SHIFT:
                // The first Shift click, made with no anchor, only records the anchor.
                if (anchorIndex != -1)
                    selectRange(anchorIndex,clickedIndex);
                else
                    anchorIndex = clickedIndex;
                break;

            case MODE_CTRL:
                // Control keeps the toggled selection as it is and only moves the anchor for a
                // later Shift click.
                anchorIndex = clickedIndex;
                break;
        }
    }
}
