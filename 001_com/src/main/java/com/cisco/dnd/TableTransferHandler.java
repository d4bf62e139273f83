package com.cisco.dnd;

import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import com.cisco.applet.support.FileSaver;

/**
 * Provide a transfer handler and drop listener that is attachable to an existing table,
 * delegating the creation, removal and import of row data to a TableTransferHost.
 * It also exports the table contents to HTML or CSV files.
 */
public class TableTransferHandler 
	extends TransferHandler
    implements DropTargetListener {
    protected TableTransferHost host;
    protected int draggedRow=-1;
    protected int dropAction;
    /**
     * The first of host.getSupportedClasses that matches the flavors of the current drag.
     */
    protected Class<?> acceptedClass;
    
    /**
     * The handler is registered as the drop target's listener as well, so drag events keep
     * dropAction current for exportDone().
     */
    public static void install(TableTransferHost host) {
    	attachHandler(host, new TableTransferHandler(host));
    }

	/**
	 * @param host2
	 * @param dropTableTransferHandler
	 */
	protected static void attachHandler(TableTransferHost host2, TableTransferHandler dropTableTransferHandler) {
		host2.getTable().setTransferHandler(dropTableTransferHandler);
    	//attach the handler to the table's DropTarget as a listener.
    	try {
			host2.getTable().getDropTarget().addDropTargetListener(dropTableTransferHandler);
		} catch (TooManyListenersException e) {
			//ignored
		}
	}
    protected TableTransferHandler(TableTransferHost host2) {
    	super();
    	host=host2;
    }

    /* (non-Javadoc)
	 * @see javax.swing.TransferHandler#exportToClipboard(javax.swing.JComponent, java.awt.datatransfer.Clipboard, int)
	 */
	@Override
	public void exportToClipboard(JComponent c, Clipboard clip, int action) {
		super.exportToClipboard(c, clip, action);
		//notify the host after the export.
		host.onExported();
	}

	/* (non-Javadoc)
     * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
     */
    @Override
    protected Transferable createTransferable(JComponent c) {
    	Transferable t=null;
    	draggedRow=((JTable)c).getSelectedRow();
    	// Without a selected row no transfer is created, and the drag or copy is abandoned.
    	if (draggedRow==-1) {
    		//In order to do a drag and drop, we need an active selection.
    		return null;
    	}
   		t=new TableTransferable(((JTable)c),host.createTransferData());
   		return t;
 	}
    
    /* (non-Javadoc)
     * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java.awt.datatransfer.Transferable, int)
     * The exported rows are removed only for a move whose last drop action seen by the
     * DropTargetListener of this table was none.
     */
    @Override
    protected void exportDone(JComponent c, Transferable data, int action) {
    	// The rows are removed only for a MOVE, and only when the last drop action seen by this
    	// table's drop listener is NONE. A clipboard cut goes through the same rule.
    	if (data!=null) {
    		if (action==TransferHandler.MOVE)
    		{
    			if (dropAction==TransferHandler.NONE) {
    				host.removeExportedRows();
    			}
    		}
    	}
    	dropAction=TransferHandler.NONE;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
     */
    @Override
    public int getSourceActions(JComponent c) {
			return TransferHandler.COPY_OR_MOVE;
    }
    
    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
    	return supportsAnyClass(host.getSupportedClasses(), flavors);
    }
    public static boolean supportsAnyClass(Class<?>[] classes, DataFlavor[] flavors) {
		// A null class array and null entries both count as unsupported.
		if (classes==null)
			return false;
		for (int c=0; c<classes.length; c++) {
    		if (supportsAnyFlavor(classes[c], flavors))
    			return true;
		} 
		return false;
    }
    public static boolean supportsAnyFlavor(Class<?> clazz, DataFlavor[] flavors) {
    	if (clazz==null)
    		return false;
		for (int f=0; f<flavors.length; f++) {
    		if (LocalObjectFlavor.isLocalObjectOf(clazz, flavors[f]))
    			return true;
		} 
		return false;

    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
       	DataFlavor flavor;
    	Class<?>[] dataClasses=host.getSupportedClasses();
    	if (dataClasses==null)
    		return false;
    	Object source=null;
    	// use the first supported class whose flavor can be read from the transferable
    	for (int cl=0; cl<dataClasses.length; cl++) {
    		flavor=TableTransferable.getFlavorFor(dataClasses[cl]);
	        try {
	        	source=t.getTransferData(flavor);
	        } catch (Exception e) {
	        	continue;
	        }
	        break;
    	}
        if (source==null)
        	return false;
    	host.importValue(source);
		return true;
    }
    
    @Override
    public void dragEnter(DropTargetDragEvent e) {
    	dropAction=e.getDropAction();
    	Class<?>[] supportedClasses=host.getSupportedClasses();
    	
    	DataFlavor[] flavors=e.getCurrentDataFlavors();
    	acceptedClass=null;
    	// The break leaves only the inner loop. For each flavor the first matching class is taken,
    	// and a match on a later flavor replaces an earlier one.
    	for (int f=0; f<flavors.length; f++) {
    		for (int c=0; c<supportedClasses.length; c++) {
    			if (supportedClasses[c]!=null)
	    			if (LocalObjectFlavor.isLocalObjectOf(supportedClasses[c], flavors[f])) {
	    				acceptedClass=supportedClasses[c];
	    				break;
	    		}
    		} 
    	}
    }
    
    @Override
    public void dragOver(DropTargetDragEvent e) {
    	dropAction=e.getDropAction();
    	// A drag is accepted, with its current action, only when a class matched on entry and the
    	// host agrees for this position.
    	if (acceptedClass!=null) {
    		if (host.canDropData(acceptedClass, e.getTransferable()))
    			e.acceptDrag(dropAction);
    		else
    			e.rejectDrag();
    	}
    	else {
    		e.rejectDrag();
    	}
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
    	// dropAction is recorded here because exportDone() reads it.
    	dropAction=e.getDropAction();
    }

    @Override
    public void dragExit(DropTargetEvent e) {
    	dropAction=TransferHandler.NONE;
    }

    @Override
    public void drop(DropTargetDropEvent e) {
    }

	/**
	 * Exports the whole table to a file in the given flavor.
	 */
	public void exportTable(DataFlavor outputIndex) {
		exportToFile(outputIndex, null);
	}

	/**
	 * @param outputIndex flavor of the exported data
	 * @param filter
	 */
	public void exportToFile(DataFlavor outputIndex, String filter) {
		JTable table = host.getTable();
		
		StringBuffer b = TableTransferable.formatTable(table, outputIndex, filter);
		Container c = SwingUtilities.getAncestorOfClass(Window.class, table);
		String ext=null;
		String desc=null;
	    if (outputIndex.equals(TableTransferable.HTML_FLAVOR)) {
	    	ext=".html";
	    	desc="HTML Files";
	    }
	    else if (outputIndex.equals(TableTransferable.CSV_FLAVOR)) {
	    	ext=".csv";
	    	desc="CSV Files";
	    }
	    // getBytes() uses the platform default charset. For flavors other than HTML and CSV, the
	    // extension and description stay null.
	    FileSaver.saveWithChooser(b.toString().getBytes(), c, null, ext, desc, false);
	}
	
}
