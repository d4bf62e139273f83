/*
 * Builds a Swing form for picking an interface, keeping a table of servers with add, edit and
 * delete buttons, and choosing one of two cluster security modes next to a certificate export
 * button. The constructor does all the work. It lays out three sub-forms: an interface row, a
 * scrollable table with its button column, and a row of mode buttons. It then stacks them in an
 * outer form under section separators and appends a status label. The components are
 * package-visible fields, and the panel attaches no listeners, so other code in the package reads
 * and wires them.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Panel for specifying the Call Manager cluster servers and an interface they 
 * can be connected to.
 */
public class ClusterServersPanel extends JPanel {

    // Cluster configuration components
    InterfaceComboBox interfaceSelector = new InterfaceComboBox();
    EnhancedTable serverTable = new EnhancedTable();
    JScrollPane serverScrollPane = new JScrollPane(serverTable);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    
    /**
     * Filled in the constructor so the two mode buttons exclude each other; neither button is
     * selected here, so no mode is chosen until one is set.
     */
    ButtonGroup securityModeGroup;
    JRadioButton nonSecureButton =
        new JRadioButton("Non-secure");
    JRadioButton mixedModeButton =
        new JRadioButton("Mixed");
    
    JButton exportCertButton = new JButton("Export LDC Certificate");
    
    /**
     * Null until the last step of the constructor stores the label returned by
     * WizardPage.addIconLabel.
     */
    JLabel statusLabel = null;

    /**
     * Builds the cluster servers panel.
     */
    public ClusterServersPanel() {
        super();

        securityModeGroup = new ButtonGroup();
        securityModeGroup.add(nonSecureButton);
        securityModeGroup.add(mixedModeButton);
        
        ExtendedFormBuilder builder = 
            new ExtendedFormBuilder("pref:grow", this, true);
        ExtendedFormBuilder ifBuilder = 
            new ExtendedFormBuilder("pref, lgap, pref");
        ifBuilder.appendLabelledLine("Interface:", interfaceSelector);
        
        ScrollPaneFormBuilder simBuilder = new ScrollPaneFormBuilder(
                serverScrollPane, new JButton[] { 
            addButton, editButton, deleteButton });
        
        ExtendedFormBuilder csmBuilder = new ExtendedFormBuilder(
        "pref, lgap, pref, rgap, pref, lgap, pref");
        
        csmBuilder.appendLabelledLineTriple("Unified CM Cluster Mode:", 
                nonSecureButton, mixedModeButton, exportCertButton);
        
        // The interface row is added unindented and spans two columns; indentation is then
        // restored so the separated sections below sit indented under their headings.
        builder.unindent();
        builder.appendLineWithSpan(ifBuilder.getPanel(), 2);
        builder.indent();
        // The server table and its button column come from one ScrollPaneFormBuilder panel and go
        // in as a single cell under this separator.
        builder.appendSeparator("Servers");
        builder.append(simBuilder.getPanel());
        
        builder.setCurrentRowSpec(FormSpecs.defaultRow);
        builder.nextLine();
        builder.appendSeparator("Cluster Security Mode");
        builder.appendLine(csmBuilder.getPanel());
        
        // Added last, below the security section; the icon label is kept in the field.
        statusLabel = 
            WizardPage.addIconLabel(builder, ImageResources.ucwizPpPrivateIcon, true);
    }
}
