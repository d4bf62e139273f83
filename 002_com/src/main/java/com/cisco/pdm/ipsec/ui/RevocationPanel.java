/*
 * Lists the certificates issued by the Local Certificate Authority with Revoke and Unrevoke
 * buttons. The caller supplies the failover state, and that state decides the description text.
 * When failover is on, the component at index 1 of the bar's panel is disabled.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RevocationPanel extends JPanel {
    ListTable table = new ListTable();
    JScrollPane scrollPane = new JScrollPane( table );
    JLabel infoLabel = new JLabel();
    JButton revokeButton = new JButton( "Revoke" );
    JButton unrevokeButton = new JButton( "Unrevoke" );
    boolean failoverEnabled = false;

    /**
     * A layout failure is printed and swallowed, so construction always succeeds even if the panel
     * is only partly built.
     */
    public RevocationPanel( boolean failoverEnabled ) {
        this.failoverEnabled = failoverEnabled;
        try {
            buildLayout();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        ButtonBar2 bar = new ButtonBar2( scrollPane, new JButton[] { revokeButton, unrevokeButton }, this, true);
        bar.build();
        if ( failoverEnabled ) {
            bar.setDescription( "Local Certificate Authority cannot be configured when Failover is enabled." );
            // The component at index 1 is disabled only under failover; otherwise the description
            // names where revocation checking is enabled.
            FormBuilder.setComponentEnabled( bar.getPanel().getComponent( 1), false );
        } else {
            bar.setDescription( "Manage the certificates issued by the Local Certificate Authority Server. "
                + "To enable Revocation Check, go to Certificate Management > CA Certificates." );
        }
    }

    public ListTable getTable() {
        return table;
    }

    public AbstractButton getRevokeButton() {
        return revokeButton;
    }

    public AbstractButton getUnrevokeButton() {
        return unrevokeButton;
    }
}
