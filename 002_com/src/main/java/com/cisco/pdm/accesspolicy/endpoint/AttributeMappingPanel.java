/*
 * Builds a form for mapping the AV/AS/FW endpoint attributes onto AM/PFW ones. A hint and a
 * warning row sit on top. Below them are two side-by-side columns: the previous-attributes table
 * on the left and the caller's EndpointAttributePanel on the right. The layout is built once, in
 * the constructor, and the builders and the left table are public so callers can reach them.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.client.images.ImageLoader;
import com.cisco.pdm.aaa.ui.EndpointAttributePanel;

public class AttributeMappingPanel extends  JPanel{

    WrappedLabel mappingHint = 	new WrappedLabel("Please map the AV/AS/FW Endpoint Attributes to the corresponding AM/PFW Endpoint Attributes");
    JLabel warningLabel = new JLabel();
    JLabel noticeLabel = new JLabel("   Please make sure the new vendor and product attributes on the right are accurate prior to clicking ok.");
    JLabel newAttributesLabel = new JLabel("New AM/PFW attributes");
    JLabel previousAttributesLabel = new JLabel("Previous AV/AS/FW attributes");
    public FormBuilder rootLayout;
    public FormBuilder topLayout;
    public FormBuilder tablesLayout;
    public EnhancedTable previousAttributesTable = new EnhancedTable();
    EndpointAttributePanel newAttributesTable;
    public AttributeMappingPanel(EndpointAttributePanel newTable){
	super();
	try{
	    // Stored before buildLayout runs, because buildLayout wraps this component in the
	    // right-hand scroll pane.
	    newAttributesTable = newTable;
	    buildLayout();
	}catch(Exception ex){
	    ex.printStackTrace();
	}
    }

    private void buildLayout(){
	topLayout = new FormBuilder("max(80;default):grow, 15dlu, max(380;default):grow", true);
	  topLayout.appendText("");
	  topLayout.appendComponent(mappingHint);
	  JPanel warnPanel = new JPanel();
	  // A left-aligned flow with zero gaps keeps the warning icon directly beside the notice text.
	  warnPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	  warningLabel.setIcon(new ImageIcon(ImageLoader.getImage("warning32.gif")));
	  warnPanel.add(warningLabel);
	  warnPanel.add(noticeLabel);
	  topLayout.append(warnPanel);
	  topLayout.appendText("\n\n");

	  tablesLayout = new FormBuilder("max(380;default):grow, 15dlu, max(380;default):grow", true);

	  JScrollPane tablePane = new JScrollPane(previousAttributesTable);
	  // Only the left table gets a fixed preferred size of 350 by 350; the right pane sizes itself
	  // from its content.
	  tablePane.setPreferredSize(new Dimension(350, 350));
	  ButtonBar2 bar = new ButtonBar2(tablePane, new JButton[]{}, false);
	  bar.build();
	  JScrollPane editPane = new JScrollPane(newAttributesTable);
	  ButtonBar2 bar2 = new ButtonBar2(editPane, new JButton[]{}, false);
	  bar2.build();
	  // The labels go in one pair row and the framed tables in the next, so each label sits above
	  // its own column.
	  tablesLayout.appendPair(previousAttributesLabel, newAttributesLabel);
	  tablesLayout.appendPair(bar.getPanel(), bar2.getPanel());

	  // The root builder lays out directly into this panel, stacking the top form above the tables
	  // form.
	  rootLayout = new FormBuilder("default:grow", this, true);
	  rootLayout.appendComponent(topLayout.getPanel());
	  rootLayout.appendComponent(tablesLayout.getPanel());

    }
}
