/*
 * A Swing panel that shows the public server table with Add, Edit and Delete buttons under a
 * description header. It exposes the table and buttons through ToolbarButtons so that other code
 * can wire their actions. The scroll pane wraps the table when the fields are initialized, and
 * layoutComponents places it and the buttons in a form that grows to fill the panel.
 */
package com.cisco.pdm.b.publicserver;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PublicServerPanel2 extends JPanel implements ToolbarButtons
{
  private static final String DESCRIPTION = "Define the servers and services that you would like to expose to an outside interface.";
  private final EnhancedTable table = new EnhancedTable();
  private final JButton addButton = new JButton( "Add" );
  private final JButton deleteButton = new JButton( "Delete" );
  private final JButton editButton = new JButton( "Edit" );
  private final JScrollPane scrollPane = new JScrollPane( table );

  /**
   * An exception from layout is printed and not rethrown, so construction still completes.
   */
  PublicServerPanel2()
  {
    try
    {
      layoutComponents();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  @Override
  public AbstractButton getAddButton()
  {
    return addButton;
  }

  @Override
  public AbstractButton getDeleteButton()
  {
    return deleteButton;
  }

  @Override
  public AbstractButton getEditButton()
  {
    return editButton;
  }

  @Override
  public EnhancedTable getTable()
  {
    return table;
  }

  private void layoutComponents() throws Exception
  {
    ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder( scrollPane, new JButton[]{ addButton, editButton, deleteButton } );
    builder.setSectionHeader( DESCRIPTION );
    builder.setGrowRow();
    ExtendedFormBuilder outerBuilder = new ExtendedFormBuilder( "pref:grow", this, true );
    outerBuilder.append( builder.getPanel() );
    outerBuilder.setCurrentRowSpec( FormSpecs.growDefaultRow );
  }
}
