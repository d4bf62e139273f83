/*
 * Static helpers that build and fill AWT widgets. They lay out a row of buttons on a grid bag,
 * create text fields with a column width and optional starting text, and register tooltips. They
 * also fill a Choice or a multi-select list from a sorted map's keys, preselecting the entries
 * whose mapped values match the current value. The methods share no state; each works only on the
 * arguments passed.
 */
package com.cisco.idscommon.gui.components;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.idscommon.strings.TextUtils;
import tea.set.TooltipManager;

import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class ComponentFactory
{

    public static Panel layoutHorizontally( MinSizeButton[] rgButtons )
    {
        Panel panel = new Panel();
        panel.setLayout( new GridBagLayout() );
        for( int i = 0; i < rgButtons.length; i++ )
        {
            // The first button sits flush at the left edge and each later one is pushed 20 pixels
            // from its neighbour; three buttons get left insets 0, 20 and 20.
            int nLeftInset;
            if ( i == 0 )
                nLeftInset = 0;
            else
                nLeftInset = 20;
            // Column i of row 0, with no weight and no fill, so each button keeps its own size.
            panel.add( rgButtons[i], new GridBagConstraints( i, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, nLeftInset, 0, 0 ), 0, 0 ) );
        }
        return panel;
    }

    public static InputField createWidgetTextField( String strText, int nWidth )
    {
        InputField tfTemp;

        tfTemp = new InputField();
        tfTemp.setColumns( nWidth );
        // Null or empty text leaves the field blank instead of calling setText.
        if( strText != null && strText.length() > 0 )
            tfTemp.setText( strText );
        return tfTemp;
    }

    public static TextField createTextField( String strText )
    {
        TextField tfTemp;

        tfTemp = new TextField();
        // Without a width argument the field is 20 columns wide.
        tfTemp.setColumns( 20 );
        if( strText !=  null && strText.length() > 0 )
            tfTemp.setText( strText );
        return tfTemp;
    }

    public static TextField createTextField( String strText, int nWidth )
    {
        TextField tfTemp;

        tfTemp = new TextField();
        tfTemp.setColumns( nWidth );
        if( strText !=  null && strText.length() > 0 )
            tfTemp.setText( strText );
        return tfTemp;
    }

    public static void populateChoice( Choice chOptions, TreeMap treeValues, String strCurrent )
    {
        Iterator iter;
        String strLocalName;
        boolean bFound = false;

        // Clearing first makes repeated calls replace the items instead of appending to them.
        chOptions.removeAll();
        for( iter = treeValues.keySet().iterator(); iter.hasNext(); )
        {
            // Items show the map keys in the TreeMap's sorted order, while strCurrent is compared
            // with the mapped values, so the key whose value equals it is the one selected.
            strLocalName = iter.next().toString();
            chOptions.addItem( strLocalName );
            if( ! bFound && strCurrent != null && strCurrent.equals( treeValues.get( strLocalName ).toString() ) )
            {
                chOptions.select( strLocalName );
                bFound = true;
            }
        }
        // With no match the first item is chosen, so a non-empty Choice always has a selection; an
        // empty map leaves it empty.
        if( !bFound && chOptions.getItemCount() > 0 )
            chOptions.select( 0 );
    }

	public static void populateList( ModifierSelectList liOptions, TreeMap treeValues, String strCurrent )
	{
		int nIndex = 0;
		Iterator iter;
		String strLocalName;
		Vector vItemList = new Vector();

		// strCurrent may hold several values separated by '|', and every key whose value equals
		// any of them is selected; with A->x, B->y and "x|y", both A and B end up selected.
		TextUtils.tokenizeInto( strCurrent, vItemList, "|" );
		liOptions.removeAll();
		for( iter = treeValues.keySet().iterator(); iter.hasNext(); )
		{
			strLocalName = iter.next().toString();
            liOptions.add( strLocalName );
			for( int i = 0; i < vItemList.size(); i++ )
	            if( treeValues.get( strLocalName ).equals( vItemList.get( i ).toString() ) )
				{
					// nIndex is the position of the item just added; it matches the list's index
					// because the list was emptied first.
					liOptions.select( nIndex );
					break;
				}
			nIndex++;
		}
	}

    public static void setLocalizedText( Component comp, String strKey )
    {
        String strResource;

        // Nothing is registered for a null, empty or single-space key.
        if( strKey != null && strKey.length() > 0 && !strKey.equals( " " ) )
        {
            // The key string is wrapped with TextUtils.wrapText and registered with TooltipManager
            // as the tooltip for comp.
            strResource = TextUtils.wrapText( strKey );
            TooltipManager.getInstance().register( comp, strResource );
        }
    }

}
