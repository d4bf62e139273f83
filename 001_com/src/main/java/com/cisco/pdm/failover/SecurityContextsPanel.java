/*
 * Shows a description above a table of security contexts that has a failover group column. The
 * table model is built from the wizard's model and reloaded through updateContexts. Its
 * ensureMinimumContexts runs whenever the panel is validated.
 */
package com.cisco.pdm.failover;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
* SecurityContextsPanel displays the list of contexts along with the assigned failover group numbers.
*/
public class SecurityContextsPanel extends JPanel
{
    private WrappingLabel descriptionLabel = new WrappingLabel();
    private ContextTableModel contextModel;
    private JTable contextTable = new JTable();
    private JScrollPane tableScrollPane = new JScrollPane(contextTable);
    private HaScalabilityWizard owner;

    public SecurityContextsPanel(HaScalabilityWizard owner)
    {
        this.owner = owner;
        try
        {
            buildLayout();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // The model is created after the layout, so the table already sits in its scroll pane when
        // the model is attached; column 1 is then passed to configureGroupColumn.
        contextModel = new ContextTableModel(owner.getModel());
        contextTable.setModel(contextModel);
        contextModel.configureGroupColumn(contextTable, 1);
        contextTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);        
    }       

    private void buildLayout() throws Exception
    {
        descriptionLabel.setText("Configure security contexts. \n\nTo assign a context to a different failover group, click on the Failover Group cell for the corresponding context.  To configure other context parameters, go to System > Security Contexts after completing the wizard.");
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
        builder.appendLine(descriptionLabel);
        builder.appendParagraphGap();
        builder.appendParagraphGap();
        builder.appendLine(new JLabel("Security Contexts:"));
        builder.append(tableScrollPane);
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }

    public void updateContexts(ContextManager cm)
    {
        contextModel.loadFromConfig(cm);      
    }

    /**
     * Replaces Swing's layout-validation hook, so the call below runs whenever Swing or any caller
     * validates this panel; super.validate() is not invoked.
     */
    @Override
    public void validate()
    {       
        contextModel.ensureMinimumContexts(owner);        
    }      
}
