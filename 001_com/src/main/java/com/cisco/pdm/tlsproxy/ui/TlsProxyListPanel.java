package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class is used to show the number of active TLS proxy entries and the subsequent actions
 * available to them.
 *
 */
@SuppressWarnings("serial")
public class TlsProxyListPanel extends JPanel implements ToolbarButtons
{
	/** This label is used to provide description of the TLS proxy object. */
	WrappingLabel descriptionText = new WrappingLabel();
    /** This table is used to display all of the defined TLS proxies. */
	EnhancedTable proxyTable = new EnhancedTable();
     /** Container for the table component. */
    JScrollPane tableScroll = new JScrollPane(proxyTable);
    /** The alters the current TLS proxy list by adding an proxy instance. */
	JButton addButton = new JButton("Add");
	/** This alters the current TLS proxy list by editing an existing proxy instance. */
	JButton editButton = new JButton("Edit");
	/** This alters the current TLS proxy list by deleting an existing proxy instance. */
	JButton deleteButton = new JButton("Delete");
	/** Panel used to adjust the maximum number of active TLS sessions. */
    MaxSessionsPanel sessionsPanel = new MaxSessionsPanel();

    /**
     * This is the default constructor.
     */
    public TlsProxyListPanel()
    {
        super();
        try
        {
            layoutComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is responsible for populating this form panel with the
     * appropriate components.
     *
     * @throws Exception if the given panel could not be built properly.
     */
    void layoutComponents() throws Exception
    {
        descriptionText.setText("Define and configure Transaction Layer Security (TLS) Proxy to " +
                "enable inspection of encrypted traffic through  ASA.");

        // The buttons are told apart by the action commands "10", "11" and "12". Handlers that
        // switch on the command must use the same values.
        addButton.setActionCommand(String.valueOf(10));
    	editButton.setActionCommand(String.valueOf(11));
    	deleteButton.setActionCommand(String.valueOf(12));

        ScrollPaneFormBuilder sfBuilder = new ScrollPaneFormBuilder(tableScroll,
            new JButton[] {addButton, editButton, deleteButton});
        // The table row is set to grow, so the table takes the builder's extra height.
        sfBuilder.setGrowRow();

        ExtendedFormBuilder eBuilder = new ExtendedFormBuilder("default:grow", this, true);
        eBuilder.appendLine(descriptionText);
        eBuilder.appendParagraphGap();
        eBuilder.append(sfBuilder.getPanel());
        // Only the row holding the table grows. The description and sessions panel keep their
        // preferred heights.
        eBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        eBuilder.nextLine();

        eBuilder.appendParagraphGap();
        // The sessions panel sits below the table, separated by a paragraph gap.
        eBuilder.appendLine(sessionsPanel);
    }

    /**
     * The getters return the same button and table instances that were laid out, so listeners
     * attached through ToolbarButtons act on the visible controls.
     */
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

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public EnhancedTable getTable()
    {
        return proxyTable;
    }
}
