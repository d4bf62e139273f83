/*
 * Builds the scripts page view: a description pane, an optional Import/Export/Delete toolbar, a
 * scrolling table and a search bar bound to that table, stacked in one column. It exposes the
 * table, the three buttons and the description pane through the ResourceActions getters, which
 * return the instances created with the panel.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.TableSearchBar;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.LayoutConstants;
import com.cisco.ui.widgets.DescriptionPane;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.beans.Beans;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ScriptsPanel extends JPanel implements ResourceActions
{
    /**
     * The buttons are created even when the toolbar is not shown, so the getters return buttons at
     * every privilege level.
     */
    JideButton importButton = new JideButton( "Import", new ImageIcon( ImageResources.newImage ) );
    JideButton exportButton = new JideButton( "Export", new ImageIcon( ImageResources.editImage ) );
    JideButton deleteButton = new JideButton( "Delete", new ImageIcon( ImageResources.deleteImage ) );
    
    DescriptionPane model = new DescriptionPane();
    EnhancedTable table = new EnhancedTable();

    public ScriptsPanel()
    {
        // Errors while building are printed and swallowed, which can leave the panel incomplete.
        try
        {
            buildLayout();
        } 
        catch( Exception e )
        {
            e.printStackTrace();
          
        }
    }

    void buildLayout() throws Exception
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder( "default:grow", this, true );
        builder.appendLine( model );

        // The toolbar is only shown at privilege level 15
        if( MainFrameController.getInstance2().getConfigModel().getPrivilegeLevel() == 15 )
		{
			// At any other level the buttons still exist but are not placed on screen.
			builder.appendLine( createToolBar() );
		}
        // Tie up the table rows down to the bottom of the page.
        JScrollPane sp;
        builder.append( sp = new JScrollPane( table ) );
        sp.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        sp.getViewport().setPreferredSize( new Dimension( 600, 550 ) );
        sp.getViewport().setSize( new Dimension( 600, 550 ) );
        sp.getViewport().setViewSize( new Dimension( 600, 550 ) );
        // Called while the scroll pane is the most recently added row, before the search bar is
        // appended.
        builder.setLastRowSpec( LayoutConstants.growPrefRow );
        // Searches the same table instance that is shown above it.
        builder.appendLine( new TableSearchBar( table ) );
    }

    private JToolBar createToolBar()
    {
        JToolBar toolBar;
        // Design-time builds get a plain, non-floating JToolBar with the three buttons; at run
        // time a ButtonToolBar wraps them.
        if( Beans.isDesignTime() )
        {
            toolBar = new JToolBar();
            toolBar.setFloatable( false );
            toolBar.add( importButton );
            toolBar.add( exportButton );
            toolBar.add( deleteButton );
        } 
        else
        {
            toolBar = new ButtonToolBar( importButton, exportButton, deleteButton );
        }
        return toolBar;
    }

    @Override
    public EnhancedTable getTable()
    {
        return table;
    }

    @Override
    public AbstractButton getImportButton()
    {
        return importButton;
    }

    @Override
    public AbstractButton getExportButton()
    {
        return exportButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    @Override
    public DescriptionPane getDescriptionField()
    {
        return model;
    }
}
