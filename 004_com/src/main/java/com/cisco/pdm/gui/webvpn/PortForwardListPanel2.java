/*
 * Lays out, at fixed pixel positions, a list-name field, a two-column table and a column of Add,
 * Edit, Delete, Move Up and Move Down buttons. The components are package-private so code in the
 * same package can wire and read them. It also declares public action codes for add and edit.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Display panel with a list name field, a table and Add, Edit, Delete,
 * Move Up and Move Down buttons.
 */
public class PortForwardListPanel2 extends Panel {

   Label nameLabel = new Label();
   PairWidget nameField =  new PairWidget();
   /**
    * Headers, alignments and column sizes for this table are set at the end of layoutComponents.
    */
   SimpleWidget entryTable =  new SimpleWidget();

   MessageBox addButton =  new MessageBox();
   MessageBox editButton = new MessageBox();
   MessageBox deleteButton = new MessageBox();
   MessageBox moveUpButton = new MessageBox();
   MessageBox moveDownButton = new MessageBox();



   /**
    * Two columns: a display name and the URL, both left-aligned.
    */
   private static final String [] columnNames =
         {"URL Display Name", "URL"};
   private static final String [] columnAlignments =
         {"Left", "Left"};
   private static final String [] columnWidths =
         {"148", "220"};
   
   
   private static int actionCounter = 0;

   /**
    * Static fields initialise in order, so ACTION_ADD is 0 and ACTION_EDIT is 1.
    */
   public static final int ACTION_ADD = actionCounter++;
   public static final int ACTION_EDIT = actionCounter;
      
   public PortForwardListPanel2() {
        
      try {               
            // A layout failure is only printed, and the panel is kept in whatever state it
            // reached.
            layoutComponents();                  
      } catch ( Exception e ) {
            e.printStackTrace();
      }
   }   
   
    /**
     * Lay out the components at fixed positions.
     */
    void layoutComponents() throws Exception
    {
        // A null layout means each setBounds call below fixes a component's place and size.
        this.setLayout( null );
        this.setSize( new Dimension( 546, 280 ) );
        
        nameLabel.setText( "List Name:" );
        nameLabel.setBounds( new Rectangle( 25, 22, 69, 24 ) );
        nameField.setText( "" );
        nameField.setBounds( new Rectangle( 99, 22, 319, 24 ) );
        
        addButton.setLabel( "Add" );
        // The buttons share x 436 and a 92 by 28 size, stacked at y 68, 109, 149, 190 and 230.
        addButton.setBounds( new Rectangle( 436, 68, 92, 28 ) );
        editButton.setLabel( "Edit" );
        editButton.setBounds( new Rectangle( 436, 109, 92, 28 ) );
        deleteButton.setLabel( "Delete" );
        deleteButton.setBounds( new Rectangle( 436, 149, 92, 28 ) );
        moveUpButton.setLabel( "Move Up" );
        moveUpButton.setBounds( new Rectangle( 436, 190, 92, 28 ) );
        moveDownButton.setLabel( "Move Down" );
        moveDownButton.setBounds( new Rectangle( 436, 230, 92, 28 ) );
        
        this.add( entryTable, null );
        this.add( nameLabel, null );
        this.add( nameField, null );
        this.add( moveDownButton, null );
        this.add( addButton, null );
        this.add( editButton, null );
        this.add( deleteButton, null );
        this.add( moveUpButton, null );
        
        // The table's bounds are set after it is added; with a null layout this order does not
        // change where it appears.
        entryTable.setBounds( new Rectangle( 25, 69, 395, 188 ) );
        entryTable.setHeaders( columnNames );
        entryTable.setColumnNames( new String [] {"148", "245"} );
        entryTable.setColumnAlignments( columnAlignments );
        // Column widths stay fixed, so users cannot resize them.
        entryTable.setAllowResizingOfColumns( false );  // don't allow resize of columns
    }
}
