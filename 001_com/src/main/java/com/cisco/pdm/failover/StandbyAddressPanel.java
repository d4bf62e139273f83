/*
 * A wizard panel that shows help text chosen from the device's role and phase, above a tree table
 * where a standby address is assigned to each interface or context. loadTable builds the table
 * model and the table, so it must run before commit, getTableText or any validation. Cell edits
 * reach validating, which delegates to the table model, may show the error in a dialog, and
 * records the outcome in a ValidationState. commit reads that state under the same lock before
 * asking the model to check all standby addresses.
 */
package com.cisco.pdm.failover;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for standby failover address setup.
 * 
 * A tree table is used to display the interfaces with configured active
 * addresses so that a standby address can be assigned to each of them.
 */ 
public class StandbyAddressPanel extends JPanel implements Validator {
    // Panel lead label
    private WrappingLabel helpArea = new WrappingLabel();
    // Standby table with interfaces lists
    private TreeTable table;
    /**
     * Null until loadTable runs; commit and getTableText dereference it.
     */
    private StandbyIpTableModel tableModel;
    private JScrollPane scrollPane = new JScrollPane();
    // Context manager of the device
    private ContextManager device;
    
    /**
     * Its model is handed to each new table built in loadTable.
     */
    private HaScalabilityWizard owner;
    
    public StandbyAddressPanel(HaScalabilityWizard owner,
            ContextManager device) {
        this.owner = owner;
        this.device = device;
        
        // Uses a single growing column: the help label, a paragraph gap, then the scroll pane,
        // whose row grows with the panel.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLine(helpArea);
        builder.appendParagraphGap();
        builder.append(scrollPane);
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        
        // Picks one of four help texts: primary in phase one, primary in phase two, secondary in
        // phase one, and one text for every other combination.
        if(MainFrameController.currentDevice().isPrimaryState() &&
                MainFrameController.currentDevice().isPhaseOne()){
            helpArea.setText("Assign a standby IP address and a monitoring status to each " +
            "of the interfaces with configured active IP addresses.  Double-click on a standby " +
            "address or click on a monitoring checkbox to edit it.  Press the Tab or Enter key " +
            "after editing an address.");
        } else if (MainFrameController.currentDevice().isPrimaryState() &&
                MainFrameController.currentDevice().isPhaseTwo()) {
            helpArea.setText("For failover to work correctly in each context, you must assign " +
                    "standby IP addresses and monitoring status to all interfaces with a configured " +
                    "active IP address.  You must do so now for the administrative context.  You may " +
                    "supply the remaining IP addresses later.  Double-click on a standby address or " +
                    "click on a monitoring checkbox to edit it.  Press the Tab or Enter key after " +
                    "editing an address.");
        } else if(MainFrameController.currentDevice().isSecondaryState() &&
                MainFrameController.currentDevice().isPhaseOne()){
            helpArea.setText("Assign a standby IP address for this device.  Double-click on a standby address to edit it. " +
                    " Press the Tab or Enter key after editing an address.");
        } else {
            helpArea.setText("Assign a standby IP address to each context.  You must assign a standby " +
            "IP address to the administrative context to allow ASDM sessions to connect after " +
            "failover.  Double-click on a standby address to edit it.  Press the Tab or Enter " +
            "key after editing an address.");
        }
    }
    
    /**
     * Builds and populates the standby address table.
     * 
     * @param contextId the context to display
     */ 
    public void loadTable(int contextId) {
        // The hostname comes from the current device's extra settings in single-context mode,
        // otherwise from the context manager's session config; it is then passed to populate.
        String defEth = MainFrameController.isSingleContextMode() ?
            MainFrameController.currentDevice().getExtraSettings().getHostname() :
            device.getSession().getDeviceConfig().getHostname();
            
        // Each call replaces both the model and the table, and attaches this panel as validator of
        // the new table.
        tableModel = new StandbyIpTableModel(device, contextId);
        table = new SortableEditorTable(tableModel, owner.getModel());
        
        table.addValidator(this);
        table.setColumnAutoResizable(true);
        
        // The table is placed in the scroll pane before its rows are populated, and columns are
        // sized only after the data is in.
        scrollPane.setViewportView(table);
        tableModel.populate(device, defEth);
        TableUtils.autoResizeAllColumns(table);
    }

    public boolean commit() {
        // Locks on the class object, so the lock is shared with validating() and across all panels
        // of this type.
        synchronized(ValidationState.class) {
            // When a message is pending while validating is flagged, this commit is rejected and
            // the message is cleared, so the next commit reaches the model check.
            if (!validationState.getMessage().isEmpty() &&
                    validationState.isValidating()) {
                validationState.setMessage("");
                return false;
            }
            
            return tableModel.validateStandbyAddresses();
        }
    }
    
    /**
     * Textual summary showing on a last panel of finish review.
     */
    public String getTableText() {
        return tableModel.getSummary();
    }
    
    /**
     * Mutable record of the last cell validation; in this panel it is only touched while holding
     * the ValidationState.class lock.
     */
    static class ValidationState {
        private boolean validating;
        private String message="";
        /**
         * Toggles on each failure, so only every other failed validation opens a dialog.
         */
        private boolean errorShown;
        
        public void setMessage(final String message) {
            this.message = message;
        }
        
        public void setValidating(final boolean validating) {
            this.validating = validating;
        }
        
        public boolean isValidating() {
            return validating;
        }

        public String getMessage() {
            return message;
        }

        public void setErrorShown(boolean errorShown) {
            this.errorShown = errorShown;
        }

        public boolean isErrorShown() {
            return errorShown;
        }
    }
    
    private ValidationState validationState = new ValidationState();
    
    @Override
    public ValidationResult validating(ValidationObject vo) {
        synchronized(ValidationState.class) {
            validationState.setValidating(true);
            
            // the table model works with model column indexes
            ((TableValidationObject)vo).setColumn(
                    table.convertColumnIndexToModel(((TableValidationObject)vo).getColumn()));

            // The column index was converted to model order just above, because the model
            // validates by model columns.
            ValidationResult result = tableModel.validating(vo);
            if (!result.isValid()) {
                validationState.setMessage(result.getMessage());
                
                // Trace: the first failure shows the dialog and sets errorShown; a second failure
                // clears it without a dialog; a third shows the dialog again. A success does not
                // reset the flag.
                if(validationState.isErrorShown()){
                    validationState.setErrorShown(false);
                    validationState.setValidating(false);
                    return result;
                }
                
                //Force the message retrieved to be displayed, if not null
                if(result.getMessage() != null) {
                    JOptionPane.showMessageDialog(this, result.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
                
                validationState.setErrorShown(true);
                validationState.setValidating(false);
                return result;
            }
            // Success clears the message but leaves validating true and errorShown unchanged.
            validationState.setMessage("");
            return ValidationResult.OK;
        }
    }
}
