/*
 * Lays out the MGCP group dialog: a group ID row above two matching sections, one for gateways and
 * one for call agents. Each section has an address field, an Add/Delete button stack and a table
 * of addresses. The fields are package-private so MgcpGroupEditor can attach listeners and read
 * them directly. buildUi stamps the buttons' action commands from MgcpGroupEditor's constants,
 * which is how the editor's actionPerformed tells the four buttons apart. A failure while building
 * is printed, and the panel is left as far as it got.
 */
package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.wizard.control.TextField;

import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Layout: 
 * ID: ________[10]
 * gateways, call agents
 * 
 */
public class MgcpGroupPanel extends JPanel {
    TextField idField = new TextField();
    
    JTextField gatewayNameField = new JTextField();
    JButton addGatewayButton = new JButton("Add >>");
    JButton deleteGatewayButton = new JButton("Delete");
    EnhancedTable gatewayTable = new EnhancedTable();
    JScrollPane gatewayScroll = new JScrollPane(gatewayTable);
    
    JTextField callAgentNameField = new JTextField();
    JButton deleteCallAgentButton = new JButton("Delete");
    JButton addCallAgentButton = new JButton("Add >>");
    EnhancedTable callAgentTable = new EnhancedTable();
    JScrollPane callAgentScroll = new JScrollPane(callAgentTable);

    public MgcpGroupPanel() {
        try  {
            buildUi();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        idField.setColumns(10);
        idField.setReplaceWhenDisabled(true);
        gatewayNameField.setColumns(15);
        callAgentNameField.setColumns(15);
        gatewayTable.setVisibleRows(10);
        callAgentTable.setVisibleRows(10);
        // These strings must parse to the constants in MgcpGroupEditor's switch, or clicks reach
        // no case.
        addGatewayButton.setActionCommand(String.valueOf(MgcpGroupEditor.ADD_GATEWAY));
        deleteGatewayButton.setActionCommand(String.valueOf(MgcpGroupEditor.DELETE_GATEWAY));
        addCallAgentButton.setActionCommand(String.valueOf(MgcpGroupEditor.ADD_CALL_AGENT));
        deleteCallAgentButton.setActionCommand(String.valueOf(MgcpGroupEditor.DELETE_CALL_AGENT));
        
        ExtendedFormBuilder gatewayFb = new ExtendedFormBuilder("pref");
        gatewayFb.appendLabelLine("Gateway to Add:");
        gatewayFb.appendLine(gatewayNameField);
        ButtonStackBuilder gatewayBsb = new ButtonStackBuilder();
        gatewayBsb.addButtons(new JButton[] {addGatewayButton, deleteGatewayButton});

        ExtendedFormBuilder callAgentFb = new ExtendedFormBuilder("pref");
        callAgentFb.appendLabelLine("Call Agent to Add:");
        callAgentFb.appendLine(callAgentNameField);
        ButtonStackBuilder callAgentBsb = new ButtonStackBuilder();
        callAgentBsb.addButtons(new JButton[] {addCallAgentButton, deleteCallAgentButton});
        
        // Small nested form holding only the labelled ID field; it is added to the outer form
        // below as one spanning row.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, filler");
        fb.appendLabelledLine("Group ID:", idField);
        
        // Outer form built directly on this panel: address form, button stack and table columns,
        // with the table column at least 100 dialog units wide and taking any extra width.
        ExtendedFormBuilder fb2 = new ExtendedFormBuilder("pref, urgap, pref, urgap, max(100dlu;pref):grow", this, true);
        
        fb2.unindent();
        fb2.appendParagraphGap();
        fb2.appendLabel("Configure MGCP group and its gateways and call agents.", 6);
        fb2.appendLineWithSpan(fb.getPanel(), 6);
        // The heading and ID row are unindented; the two sections that follow are indented under
        // them.
        fb2.indent();
        fb2.appendSeparator("Gateways");
        fb2.appendLineTriple(gatewayFb.getPanel(), gatewayBsb.getPanel(), gatewayScroll);
        fb2.appendSeparator("Call Agents");
        fb2.appendLineTriple(callAgentFb.getPanel(), callAgentBsb.getPanel(), callAgentScroll);
    }
}
