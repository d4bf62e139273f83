/*
 * Shows AnyConnect client images in a movable table, edits entries with AnyConnectImageEditor, and
 * keeps a list of image ordinals in step with the rows. bindEntry gives that list to the
 * ClientTableModel before loading the ChildList. After that, insertRow adds ordinals and removeRow
 * drops them, and each flags a pending profile change. Moving a row renumbers every image's
 * ordinal by its position. deleteEntry asks whether the file should go too and then removes the
 * row. In one branch it also records the image in a static list, which getDeletedEntries returns
 * and clearDeletedEntries empties for all panels.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.cisco.pdm.anyconnect.profile.AnyConnectProfileController;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;

/**
 * GUI to manage a list of client images
 */
public class ClientSoftwarePanel extends MoveableTablePane
{
	/**
	 * The list object passed to the constructor is kept as is and later handed to the table model,
	 * so the caller sees every ordinal that row inserts and removals add or drop.
	 */
	private ArrayList<Integer> selectedIds;  // ordinals of the images in the list
    
    // images recorded by deleteEntry
    private static ArrayList<SvcImage> deletedEntries = new ArrayList<SvcImage>();
    
    /**
     * @param buttonSet
     * @param applet
     */
    public ClientSoftwarePanel(ActionButtonSet buttonSet, ManagerApplet applet)
    {
    	// Starts with an empty ordinal list, so only rows inserted later fill it.
    	this(buttonSet, applet, new ArrayList<Integer>());
    }
    
    /**
     * @param buttonSet
     * @param applet
     * @param selected
     */
    public ClientSoftwarePanel(ActionButtonSet buttonSet, ManagerApplet applet, ArrayList<Integer> selected)
    {
    	super(buttonSet, applet);
    	this.selectedIds = selected;
    	// The Add button is relabelled Replace after the superclass has set up the button set.
    	buttonSet.getAddButton().setText("Replace");
       
    }

    @Override
    protected VectorTableModel createTableModel() 
    {
    	ClientTableModel model = new ClientTableModel();
        ((EnhancedTable)getTable()).setFixedWidth( 3);
        ((EnhancedTable)getTable()).setColumnWidths(300,200);
        return model;
    }

    /**
     * The ordinal list is handed over before loadStore because insertRow dereferences it and would
     * fail on a null list if rows were inserted during loading.
     */
    @Override
    protected void bindEntry(Object entry)
    {
    	((ClientTableModel)tableModel).setSelectedIds(selectedIds);
    	((ClientTableModel)tableModel).loadStore((ChildList)entry);
    }

    @Override
    protected EditableItem createEntryController()
    {
        return new AnyConnectImageEditor(getContext());
    }

    /**
     * Rows are SvcImage objects; column 0 shows the image name and column 1 the user-agent regular
     * expression.
     */
    private static class ClientTableModel extends TableStoreModel
    {
        private final String[] columnNames4 = {"Image", "Regular expression to match user-agent" };

        private final int imageColumn = 0;
        private final int regexColumn = 1;

    	private ArrayList<Integer> selectedIds; 

        ClientTableModel()
        {
            // Devices that pass SvcImage.isVersionSupported get both columns, while others get
            // only the Image column and no regex column is shown.
            if ( SvcImage.isVersionSupported(MainFrameController.currentDevice()) )
            	setColumnNames(columnNames4);
            else 
                setColumnNames("Image");

        }

        void setSelectedIds(ArrayList<Integer> selected)
        {
        	this.selectedIds = selected; 
        }
        
        @Override
        public Object getValueAt(int row, int col)
        {
        	SvcImage svcImage = (SvcImage)getRowAt(row);

            switch (col)
            {
                case imageColumn:
                    return svcImage.getImageName();
                case regexColumn:
                    return svcImage.getRegex();
            }

            // Any column other than the two handled ones yields an empty string.
            return ""; 
        }

        @Override
        public void moveRow2(int from, int to)
        {
        	// Moving a row onto itself changes nothing, so the renumbering below is skipped as
        	// well.
        	if (from == to)
                return;

            super.moveRow2(from,to);
        	
            // Ordinals become 1-based positions. Moving the third of three rows to the top gives
            // it ordinal 1, and the other two get 2 and 3.
            for( int i = 0; i < getRowCount(); i++ )  // only for moves, not adds or deletes
            {
                SvcImage s = (SvcImage)getRowAt(i);
                s.setImageOrdinal(i+1);
            }
            
        }
        
        @Override
        public void insertRow(int rows, Object value)
        {
        	super.insertRow(rows, value);

        	SvcImage image = (SvcImage)value;
        	// An ordinal already in the list is not added again and does not flag a pending
        	// change.
        	if ( !selectedIds.contains( image.getImageOrdinal() ))
        	{
        		selectedIds.add( Integer.valueOf( image.getImageOrdinal() ) );
        		AnyConnectProfileController.setPendingChange(true); 
        	}
        }
        
        @Override
        public void removeRow(int row)
        {
        	// The image is read before super.removeRow, because the row is gone afterwards.
        	SvcImage image = (SvcImage)this.getRow2(row);
        	// indexOf followed by a removal by index drops one occurrence. A missing ordinal
        	// leaves the list unchanged, but the pending change is still flagged below.
        	int index = selectedIds.indexOf( new Integer( image.getImageOrdinal() ));
        	if ( index >= 0 )
        	{
        		selectedIds.remove(index);
        	}
            AnyConnectProfileController.setPendingChange(true);
        	super.removeRow(row); 
        }
    }

    /**
     * @return the images recorded by deleteEntry
     */
    public static ArrayList<SvcImage> getDeletedEntries()
    {
    	return deletedEntries;
    }
    
    /*
     *  Clears the recorded deleted images 
     */
    public static void clearDeletedEntries() 
    {
    	deletedEntries.clear();

    }
    
   /**
    * Deletes the selected entry after asking whether its file should be deleted from flash too.
    */
    @Override
    public void deleteEntry() 
    {
        // A selected row of -1 means nothing is selected, and the method does nothing.
        int row = view.getTable().getSelectedRow();
        if (row >= 0)
        {
            // The view row is translated through any wrapping table models to the row of the
            // underlying VectorTableModel, so the image removed is the one the user selected in
            // the view.
            VectorTableModel model = (VectorTableModel) TableModelWrapperUtils.getActualTableModel(view.getTable().getModel(),
                    VectorTableModel.class);
            int modelRow = TableModelWrapperUtils.getActualRowAt(view.getTable().getModel(), row, model);
            SvcImage svcImage = (SvcImage) view.getTable().getSortableModel().getValue(modelRow);
            if ( modelRow >= 0 )
            {
            	int n = FrameDialog.showOptionResultFull(DeviceContext.getParentWindow(), "Delete AnyConnect Client Software",
            			"<html>After deleting the client software entry, do you also want ASDM to delete it's file "+
            			svcImage.getImageName() + " from flash?<br> Deleting client software may effect client profiles!</html>", 0, 
						"Delete Entry and File", "Delete Entry", null, null, "");
            	// Only the OK result records the image in the static deleted list. The cancel
            	// result below only removes the row, and any other result leaves the table
            	// unchanged.
            	if ( n == FrameDialog.RESULT_OK )
            	{
            		deletedEntries.add( svcImage );  //add this svc image to the deleted list
        			model.removeRow(modelRow);
        			if (view.getTable().getRowCount() > 0)
        			{
        				// If the deleted row was the last one, the new last row is shown: deleting
        				// row 2 of 3 leaves 2 rows, 3 > 2 is true, so row 1 is scrolled to.
        				// Otherwise the row that moved up into the same index is shown.
        				if ((row + 1) > view.getTable().getRowCount())
        					view.getTable().scrollToRow(row - 1);
        				else
        					view.getTable().scrollToRow(row);
        			}
        			view.getTable().requestFocus();
        			updateSaveButton();
            	}
            	else if ( n == FrameDialog.RESULT_CANCEL ) 
            	{
            		model.removeRow(modelRow);
        			if (view.getTable().getRowCount() > 0)
        			{
        				if ((row + 1) > view.getTable().getRowCount())
        					view.getTable().scrollToRow(row - 1);
        				else
        					view.getTable().scrollToRow(row);
        			}
        			view.getTable().requestFocus();
        			updateSaveButton();
            	}

            }
        }
	}
    
}
