/*
 * Lays out two titled sections, one for key chains and one for keys, each a scrolled ListTable
 * with Add, Edit and Delete buttons. Through ButtonTablePanel it exposes only the key chain table
 * and its buttons; the key table and its buttons are reachable only as package-level fields. No
 * listeners or data are attached here.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class KeyChainPanel2 extends JPanel implements ButtonTablePanel
{
   ListTable keyChainTable = new ListTable();
   ListTable keyTable = new ListTable();
   
   JButton addKeyChainButton = new JButton("Add");
   JButton editKeyChainButton = new JButton("Edit");
   JButton deleteKeyChainButton = new JButton("Delete");
   JButton addKeyButton = new JButton("Add");
   JButton editKeyButton = new JButton("Edit");
   JButton deleteKeyButton    = new JButton("Delete");

   public KeyChainPanel2()
   {
      try
      {
         initLayout();
      } catch (Exception e)
      {
         // Layout errors are printed and not rethrown, so construction completes even with a
         // partial layout.
         e.printStackTrace();
      }
   }
   
   void initLayout() throws Exception
   {
      keyChainTable.setSpacing(20, 10);
      keyTable.setSpacing(20, 10);
      ButtonBar2 keyChainBar = new ButtonBar2(new JScrollPane(keyChainTable),
            new JButton [] {addKeyChainButton, editKeyChainButton, deleteKeyChainButton});
      keyChainBar.build();
      ButtonBar2 keyBar = new ButtonBar2(new JScrollPane(keyTable),
            new JButton [] {addKeyButton, editKeyButton, deleteKeyButton});
      keyBar.build();      
      // The outer builder stacks the two titled sub-forms in one growing column, with key chains
      // above keys.
      FormBuilder builder = new FormBuilder("default:grow", this, true);
      FormBuilder keyChainBuilder = new FormBuilder("default:grow");
      keyChainBuilder.setTitle("Configure Key Chain");
      keyChainBuilder.add(keyChainBar.getPanel());
      builder.add(keyChainBuilder.getPanel());
      
      FormBuilder keyBuilder = new FormBuilder("default:grow");
      keyBuilder.setTitle("Configure Key");
      keyBuilder.add(keyBar.getPanel());
      builder.add(keyBuilder.getPanel());
   }
   
   @Override
   public AbstractButton getAddButton()
   {
      // Returns the key chain Add button, not the key one; code that needs the key table's buttons
      // must use the addKeyButton, editKeyButton and deleteKeyButton fields.
      return addKeyChainButton;
   }
 
   @Override
   public AbstractButton getDeleteButton()
   {
      return deleteKeyChainButton;
   }
 
   @Override
   public AbstractButton getEditButton()
   {
      return editKeyChainButton;
   }
   
   @Override
   public ListTable getTable()
   {
      return keyChainTable;
   }
}
