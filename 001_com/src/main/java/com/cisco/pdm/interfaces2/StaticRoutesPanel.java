/*
 * Builds the form a wizard page uses for static routes: a title, a description, an optional
 * IPv4/IPv6 filter, and a route table with Add, Edit and Delete buttons. The constructor creates
 * the widgets and then lays them out. Other code reaches the table and buttons through the
 * ToolbarButtons getters, and the owning page through setPage and getPage.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.wizard.WizardConfig;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Static Routes Panel.
 */
@SuppressWarnings("serial")
public class StaticRoutesPanel 
    extends JPanel
    implements ToolbarButtons, WizardPageHolder
{
    /**
     * Fixed at construction: true when the firewall is in primary state or supports feature 139.
     * When false, filterPanel, filterGroup and the three radios are never created and stay null,
     * so code reading the package-visible radios must allow for that.
     */
    private final boolean filterEnabled;
	private final JLabel titleLabel = LabelFactory.createLabel("Static Routes");
	private JButton addButton, editButton, deleteButton;
	private WrappingLabel descriptionLabel;
	EnhancedTable routeTable;
	private JScrollPane tableScroll;
	private JPanel filterPanel;
	private ButtonGroup filterGroup;
	JRadioButton bothRadio, ipv4Radio, ipv6Radio;
	private WizardPage parentPanel;
	
	////////////////////////////////////////////////////
    // Methods: Object
	////////////////////////////////////////////////////

	public StaticRoutesPanel(WizardConfig services)
	{
		this.addButton = new JButton("Add");
		this.editButton = new JButton("Edit");
		this.deleteButton = new JButton("Delete");
		this.descriptionLabel = new WrappingLabel("Specify static routes.");
		this.routeTable = new EnhancedTable();
		this.tableScroll = new JScrollPane(routeTable);
        Firewall config = services.getFirewall();
        filterEnabled = config.isPrimaryState() || 
                (config.supportsFeature(139));

        if (filterEnabled) {
            filterPanel = new JPanel();
            filterGroup = new ButtonGroup();
            bothRadio = new JRadioButton("Both");
            ipv4Radio = new JRadioButton("IPv4 only");
            ipv6Radio = new JRadioButton("IPv6 only");

            filterGroup.add(bothRadio);
            filterGroup.add(ipv4Radio);
            filterGroup.add(ipv6Radio);
            // Both starts selected, and the ButtonGroup lets only one of the three be selected at
            // a time.
            bothRadio.setSelected(true);
        }
		// Any layout exception is printed and swallowed, so construction still completes, possibly
		// with a partly built form.
		try {
			layoutComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	////////////////////////////////////////////////////
    // Methods: StaticRoutesPanel
	////////////////////////////////////////////////////

	/**
	 * Layout the components.
	 * @throws Exception
	 */
	void layoutComponents()
	    throws Exception
	{
		// Four columns: a margin, a growing column, a gap and a preferred-width column. The title
		// spans all four, while the indented lines after it span three.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("margin, default:grow, rgap, pref", this);
		
	    //
	    // Header
	    //
		builder.appendLineWithSpan(titleLabel, 4);

	    //
	    // Primary description of the wizard.
	    //
		builder.indent();
		builder.appendParagraphGap();
		builder.appendLineWithSpan(descriptionLabel, 3);

		//
	    // The static routes filter
	    //
        if (filterEnabled) {
            builder.appendParagraphGap();
            // The filter row gets its own builder over filterPanel, which places the label and the
            // three radios in one line; the finished panel is then added as a single component.
            ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler", filterPanel);
            builder2.appendLabelledLineTriple("Filter:", bothRadio, ipv4Radio, ipv6Radio);
            builder.appendLineWithSpan(filterPanel, 3);
        }
		
	    //
	    // The route table and the buttons
	    //
		builder.appendParagraphGap();
		// This row grows vertically and aligns its content to the top.
		builder.appendRow("top:default:grow");
	    int[] colWidths = new int[] {90,90,100,100};
	    routeTable.setColumnWidths(colWidths);
		// A 32767 by 32767 preferred size makes the scroll pane ask for more room than it can get,
		// so it fills whatever the growing row and column give it.
		tableScroll.setPreferredSize(new Dimension(32767,32767));
		JPanel buttonPanel = LabelFactory.createButtonPanel(addButton, editButton, deleteButton);
		builder.appendLinePair(tableScroll, buttonPanel);
		builder.appendParagraphGap();
	}

	////////////////////////////////////////////////////
    // Methods: ToolbarButtons
	////////////////////////////////////////////////////

	@Override
	public EnhancedTable getTable() {	return routeTable;		}
	@Override
	public AbstractButton getAddButton() { 	return addButton;		}
	@Override
	public AbstractButton getEditButton() { return editButton;		}
	@Override
	public AbstractButton getDeleteButton() { return deleteButton;	}

	////////////////////////////////////////////////////
    // Methods: WizardPageHolder
	////////////////////////////////////////////////////

	@Override
	public void 	setPage(WizardPage panel) { 	this.parentPanel = panel;  }
	/**
	 * Returns null until setPage has been called.
	 */
	@Override
	public WizardPage getPage() { return parentPanel;			   }

}


