/*
 * Lays out the revocation-check options: two mutually exclusive radio buttons, then an indented
 * block. The block holds a list of available methods, an ordered list of chosen methods, a button
 * column beside each, and a fallback checkbox. Both lists start empty and allow a single
 * selection. No listeners are wired here, so the holder of this package-visible panel fills the
 * lists, moves entries and reads the choices.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/////////////// Revocation Options Panel ///////////////////////////////////
class RevocationPanel extends JPanel {
    ButtonGroup revocationGroup = new ButtonGroup();
    JRadioButton noRevocationRadio = new JRadioButton("Do not check certificates for revocation");
    JRadioButton checkRevocationRadio = new JRadioButton("Check certificates for revocation");
    JPanel methodsPanel = new JPanel();
    WrappingLabel helpText = new WrappingLabel("Specify the methods used for revocation checking " +
    "and their order.  If both methods are selected, the second method will be " +
    "used only if the first one returns error.");
    
    /**
     * Each list gets its own empty DefaultListModel so entries can be added and removed later. The
     * scroll panes below wrap these same list instances.
     */
    JList methodList = new JList(new DefaultListModel());
    JList orderList = new JList(new DefaultListModel());
    JScrollPane methodScroll = new JScrollPane(methodList);
    JScrollPane orderScroll = new JScrollPane(orderList);
    
    JButton addButton = new JButton("Add>>");
    JButton removeButton = new JButton("<<Remove");
    JButton moveUpButton = new JButton("Move Up");
    JButton moveDownButton = new JButton("Move Down");
    JCheckBox validIfUnavailableBox = new JCheckBox("Consider certificate " +
    "valid if revocation information cannot be retrieved");
    
    /**
     * Layout errors are printed instead of thrown, so construction always returns a panel, even if
     * it is only partly built.
     */
    public RevocationPanel() {
        try {
            buildLayout();
        } catch(Exception x) {
            x.printStackTrace();
        }
        
    }
    
    void buildLayout() throws Exception {
        revocationGroup.add(checkRevocationRadio);
        revocationGroup.add(noRevocationRadio);
        // No-revocation is the initial selection, so a new panel shows checking as disabled until
        // settings are loaded into it.
        noRevocationRadio.setSelected(true);
        
        // The first column is the indent. The radio buttons span both columns, and indent(1)
        // shifts the methods block into the second column only.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow", this);
        
        builder.appendLineWithSpan(noRevocationRadio, 2);
        builder.appendLineWithSpan(checkRevocationRadio, 2);
        
        builder.indent(1);
        builder.appendLine(buildMethodsPanel());
        
    }
    
    private JPanel buildMethodsPanel() {
        
        // Fixed 120 by 70 preferred sizes make both lists the same size whatever they contain, so
        // the two pref:grow columns stay balanced.
        methodScroll.setPreferredSize(new Dimension(120, 70));
        orderScroll.setPreferredSize(new Dimension(120, 70));
        
        orderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        
        // Three columns: the left list block, a related gap, and the right list block. The help
        // text and the checkbox span all three.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow, urgap, pref:grow", methodsPanel, true);
        
        // Each builder pairs a scroll pane with its own buttons: Add and Remove go beside the
        // available methods, and Move Up and Move Down beside the ordered list.
        ScrollPaneFormBuilder listBuilder1 = new ScrollPaneFormBuilder(methodScroll, new JButton[]{addButton, removeButton});
        ScrollPaneFormBuilder listBuilder2 = new ScrollPaneFormBuilder(orderScroll, new JButton[]{moveUpButton, moveDownButton});
        
        builder.appendSeparator("Revocation Methods");
        builder.appendLineWithSpan(helpText, 3);
        builder.appendLinePair(listBuilder1.getPanel(),listBuilder2.getPanel());
        builder.appendParagraphGap();
        builder.appendLineWithSpan(validIfUnavailableBox, 3);
        
        
        return builder.getPanel();
    }
}
