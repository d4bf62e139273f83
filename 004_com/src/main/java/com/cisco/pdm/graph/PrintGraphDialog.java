/*
 * Prints one of up to four GraphFolders held in fixed slots. When only the first of the four slots
 * is filled, showOrPrint prints that folder directly with no dialog. Otherwise the dialog lists
 * the current label of each filled slot and prints the chosen folder when Print is pressed.
 * Printing calls the folder's refreshCurrentPage, which prints whichever page is in front.
 */
package com.cisco.pdm.graph;

import com.cisco.pdm.gui.widgets.ModalDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrintGraphDialog extends ModalDialog {
   private PrintPanel form;
   private GraphFolder[] graphs;
   private boolean singleGraph;
   
   public PrintGraphDialog( GraphFolder[] frames, Frame parent ) {
      super( parent, "Print Graph : " + parent.getTitle(), true );
      this.graphs = frames;
      // A null or empty array returns before any controls are added.
      if ( frames == null ) {
         return;
      }
      if ( frames.length == 0) {
         return;
      }
      // Reads four slots, so the array needs at least four elements. For example, {g, null, null,
      // null} prints directly, while {g, h, null, null} builds the dialog.
      if ( ( frames[0] != null ) &&
         ( frames[1] == null ) &&
         ( frames[2] == null ) &&
         ( frames[3] == null ) ) {
         this.singleGraph = true;
      }
      else {
         this.singleGraph = false;
         form = new PrintPanel();
         add( form );
         setupControls();
         this.setSize( 450, 300 );
         this.setResizable( false );
     }
   }
   
   public void showOrPrint() {
      if ( singleGraph ) {
         printGraph( this.graphs[0] );
      }
      else {
         this.setVisible( true );
      }
   }
   
   private void setupControls() {
      form.graphChoice.removeAll();
      form.messageText.setVisible( true );
      form.graphChoice.setVisible( true );
      
      if ( graphs[0] != null ) {
         form.graphChoice.addItem( graphs[0].getCurrentLabel() );
      }
      if ( graphs[1] != null ) {
         form.graphChoice.addItem( graphs[1].getCurrentLabel() );
      }
      if ( graphs[2] != null ) {
         form.graphChoice.addItem( graphs[2].getCurrentLabel() );
      }
      if ( graphs[3] != null ) {
         form.graphChoice.addItem( graphs[3].getCurrentLabel() );
      }
      
      form.printButton.setVisible( true );
      form.printButton.addActionListener(
         new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
               // The dialog is disposed before printing starts.
               int graphIdx = form.graphChoice.getSelectedIndex();
               dispose();
               printGraph( graphs[graphIdx] );
            }
         }
      );
      
      form.cancelButton.setVisible( true );
      form.cancelButton.addActionListener(
         new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
               dispose();
            }
         }
      );
   }
   private void printGraph( GraphFolder target ) {
      try {
         target.refreshCurrentPage();
      } catch(Exception e) {
         e.printStackTrace();
      }
   }
}
