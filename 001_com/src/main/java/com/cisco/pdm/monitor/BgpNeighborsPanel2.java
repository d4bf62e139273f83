/*
 * Builds a dialog that lists one BGP neighbor per table row, with an explanatory label above, the
 * table in a growing scroll pane, and a centered refresh button below; no rows are added here.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

public class BgpNeighborsPanel2 extends BaseDialog
{
    final EnhancedTable neighborTable = new EnhancedTable();
    
    public BgpNeighborsPanel2()
    {
        // The no-argument form uses the IPv4 title; the package-private constructor lets other
        // code in the package pass a different title.
        this ("BGP IPv4 Neighbors");
    }

    BgpNeighborsPanel2 (String title)
    {
        super (title, null);

        ExtendedFormBuilder e1 = new ExtendedFormBuilder ("default:grow", this);       
        e1.appendLine ( new MultilineLabel ("Each row represents one BGP neighbor."));
        e1.appendParagraphGap ();
        e1.append (new JScrollPane (neighborTable));
        e1.setCurrentRowSpec (FormSpecs.growDefaultRow);
        e1.nextLine ();
        e1.appendLine (ButtonBarFactory.buildCenteredBar (getRefreshButton ()));
        
        getRefreshButton ().requestFocusInWindow ();
    }
}
