/*
 * Wraps one dragged object for Swing data transfer under the single flavor passed to the
 * constructor. Two flavors are predefined, one for FileNode objects and one for FileSystemNode
 * objects. getTransferData hands back the wrapped object itself when the requested flavor matches.
 */
package com.cisco.pdm.filetransfer;

import com.cisco.pdm.pdmdata.FileSystemNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

public
class TransferableItem implements Transferable
{
    private Object data;

    /**
     * Positions in flavors that getTransferData checks. The constructor stores one flavor, so only
     * index 0 is filled.
     */
    static final int MUTABLE_ITEM_INDEX = 0;
    static final int FLASH_ITEM_INDEX = 1;
    static final int STRING_ITEM_INDEX = 2;

    public static final DataFlavor MUTABLE_FLAVOR =
        new DataFlavor( FileNode.class, "Default Mutable Data Item" );
    public static final DataFlavor FLASH_FLAVOR =
        new DataFlavor( FileSystemNode.class, "Flash Object Data Item" );

    DataFlavor flavors[];

    public TransferableItem( Object item, DataFlavor flavor )
    {
        data = item;
		ArrayList flavorList = new ArrayList();
        flavorList.add(flavor);

        flavors = new DataFlavor[flavorList.size()];
		flavorList.toArray(flavors);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    @Override
    public Object getTransferData( DataFlavor df )
    throws UnsupportedFlavorException, IOException
    {
        Object returnObject;

        if ( df.equals( flavors[MUTABLE_ITEM_INDEX] ) )
        {
            returnObject = data;
        }
        else if ( flavors.length > FLASH_ITEM_INDEX && df.equals( flavors[FLASH_ITEM_INDEX] ) )
        {
            returnObject = data;
        }
        else if ( flavors.length > STRING_ITEM_INDEX && df.equals( flavors[STRING_ITEM_INDEX] ) )
        {
            // The third position yields the object's text rather than the object itself.
            returnObject = data.toString();
        }
        else
        {
            throw new UnsupportedFlavorException(df);
        }

        return returnObject;
    }

    @Override
    public boolean isDataFlavorSupported( DataFlavor dataFlavor )
    {
		boolean supported = false;

        // Linear search with an early exit; a flavor is supported when it equals a stored one.
        int i, max = flavors.length;
        for ( i = 0; i < max; ++i )
        {
            if ( dataFlavor.equals( flavors[i] ) )
            {
                supported = true;
				break;
            }
        }

        return supported;
	}
}
