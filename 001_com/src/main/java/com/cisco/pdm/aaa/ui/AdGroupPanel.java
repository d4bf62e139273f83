/*
 * Lays out a form for choosing an AD server group and picking a group name. It puts a help label
 * on top, then a nested form with the server group combo, a filter row with Filter and Show All
 * buttons, a scrolling group list and a name field. The class only builds the layout; it attaches
 * no listeners and loads no data.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AdGroupPanel extends JPanel {

    JComboBox groupCombo = new JComboBox();
    JTextField groupNameField = new JTextField( 25 );
    String helpText = "AD Groups are retrieved from the selected AD Server Group. " + 
        "To configure additional AD Server Groups go to Configuration > Remote Access VPN > " + 
        "AAA/Local Users > AAA Server Groups.";
    HyperlinkLabel helpLabel = new HyperlinkLabel(); 

    JList groupList = new JList( new DefaultListModel() );
    JScrollPane listScroll = new JScrollPane( groupList );
    JTextField filterField = new JTextField( 20 );
    JButton filterButton = new JButton( "Filter" );
    JButton showAllButton = new JButton( "Show All" );

    /**
     * Layout exceptions are printed and not rethrown, so construction always returns, possibly
     * with a partly built panel.
     */
    public AdGroupPanel() {
        try { buildLayout(); }
        catch( Exception ex ) { ex.printStackTrace(); }
    }

    private void buildLayout() throws Exception {
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder( "pref:grow", this );
        ExtendedFormBuilder mainGroupBuilder = new ExtendedFormBuilder( "pref, lgap, left:pref:grow", true );
        ExtendedFormBuilder secondaryBuilder = new ExtendedFormBuilder( "pref, lgap, pref, lgap, pref, lgap, pref" );

        helpLabel.setText( helpText );
        mainBuilder.appendLine( helpLabel );

        mainGroupBuilder.appendParagraphGap();
        mainGroupBuilder.appendLabelledLine( "AD Server Group:", groupCombo );
        mainGroupBuilder.appendParagraphGap();
        secondaryBuilder.appendLabelledLineTriple( "Filter By:", filterField, filterButton, showAllButton );
        secondaryBuilder.appendLabelledLine( "Group Name:", listScroll );
        secondaryBuilder.appendLabelledLine( "", groupNameField );

        // A span of 3 covers every column of the enclosing "pref, lgap, left:pref:grow" layout
        // (label, gap, field), so the nested filter and list form takes the full width under the
        // combo.
        mainGroupBuilder.appendLineWithSpan( secondaryBuilder.getPanel(), 3 );

        mainBuilder.appendLine( mainGroupBuilder.getPanel() );
    }
    
}
