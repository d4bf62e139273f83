/*
 * Builds a panel showing a certificate list table in a scroll pane, with five action buttons
 * passed alongside it to a button bar. The panel exposes the add, delete, edit and table
 * components through ButtonTablePanel so that a page class can bind its actions to them. The
 * buttons are package-visible fields, so code in the same package can also reach the Show Details
 * and Request CRL buttons, which the interface getters do not return.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.PolicyTableWrapper;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CertificateListPanel
    extends JPanel
    implements ButtonTablePanel
{
    JButton editOptionsButton = new JButton("Edit Options");
    JButton showDetailsButton = new JButton("Show Details");
    JButton deleteButton = new JButton("Delete");
    JButton addButton = new JButton("Add");
    JButton requestCrlButton = new JButton("Request CRL");

    ListTable certificateTable = new ListTable();
    JScrollPane certificateTableScrollPane = new JScrollPane( certificateTable );


     /**
      * Layout failures are printed and not rethrown, so the panel is still constructed even if
      * buildLayout stops partway.
      */
     public CertificateListPanel()
     {
         try
         {
             buildLayout();
         }
         catch ( Exception ex )
         {
             ex.printStackTrace();
         }
     }

    void buildLayout(  )
        throws Exception
    {
        FormBuilder fb = new FormBuilder("pref:grow", this, true);

        // The bar is built around the scroll pane that holds the table. The array fixes the order
        // in which the buttons are handed to ButtonBar2: Add, Edit Options, Show Details, Request
        // CRL, Delete.
        ButtonBar2 bb = new ButtonBar2(certificateTableScrollPane,
                                       new JButton[]{addButton, editOptionsButton, showDetailsButton, requestCrlButton, deleteButton } );

        fb.nextLine();
        fb.appendFullRow( bb.getPanel() );
        fb.appendFullRow(new PolicyTableWrapper(certificateTable));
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

    /**
     * The interface's edit slot is filled by the Edit Options button.
     */
    @Override
    public AbstractButton getEditButton()
    {
        return editOptionsButton;
    }

    @Override
    public ListTable getCertificateTable()
    {
        return certificateTable;
    }

}
