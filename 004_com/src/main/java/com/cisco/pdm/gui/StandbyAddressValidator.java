/*
 * Validates the standby IP address typed into a StandbyInterfacePanel against the interface's
 * subnet mask and the active address, when that dialog asks for validation. It returns early at
 * any stage that leaves no address or mask to check, and otherwise reports all errors collected in
 * one ValidationErrorSet.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

class StandbyAddressValidator implements Labelled {
        private StandbyInterfacePanel dialog;
        private String helpUrl;

        public StandbyAddressValidator(StandbyInterfacePanel dialog,
                String helpUrl) {
            this.dialog = dialog;
            this.helpUrl = helpUrl;
        }

        public boolean pdmValidate() {
            // An empty or all-blank standby field is accepted without any checks.
            if (dialog.standbyIpField.getText().trim().length() == 0)
                return true;

            ValidationErrorSet validationErrors = new ValidationErrorSet();
            // Names the field so that messages built from it refer to it as the standby IP
            // address.
            dialog.standbyIpField.setName("standby IP address");
            StringBuffer errorMessage = new StringBuffer();
            IpAddress standbyAddress = InputValidationPanel.validateIpField(
                validationErrors,
                dialog.standbyIpField);
            if (standbyAddress == null)
                return validationErrors.reportErrorsIf(true);
            String interfaceName = dialog.interfaceNameValue.getText();
            Interface intf = AppContext
                    .getDevice()
                    .findInterfaceByNameliteral(interfaceName);
            // The mask comes from the interface named in the dialog. A missing, host or any mask
            // is a severe error, because the network and range checks below need a usable mask.
            SubnetMask mask = intf.getIpMask();
            if (mask == null)
                validationErrors.addSevereError(
                    "Internal error: No subnet mask available for interface, "
                        + intf.toString()
                        + ".\n");
            else if (mask.equalsMask(SubnetMask.BROADCAST)) {
                validationErrors.addSevereError("The interface, "
                    + intf.toString()
                    + ", subnet mask must not be the host mask, "
                    + SubnetMask.BROADCAST.toString()
                    + ".\n");
                mask = null;
            } else if (mask.equalsMask(SubnetMask.ZERO)) {
                validationErrors.addSevereError("The interface, "
                    + intf.toString()
                    + ", subnet mask must not be the any mask, "
                    + SubnetMask.ZERO.toString()
                    + ".\n");
                mask = null;
            }
            if (mask == null)
                return validationErrors.reportErrorsIf(true);
            // Checks the standby address against the network for that mask, then checks that it
            // lies in range with the active address shown in the dialog; both checks add to the
            // same error set.
            InputValidationPanel.checkNetworkAddress(
                validationErrors,
                dialog.standbyIpField,
                standbyAddress,
                mask);
            IpAddress activeAddress =
                new IpAddress(dialog.activeIpValue.getText());
            InputValidationPanel.checkAddressInRange(validationErrors,
                dialog.standbyIpField,
                activeAddress,
                standbyAddress,
                mask);
            return validationErrors.reportErrorsIf(true);
        }

        public boolean pdmCancel() {
            return true;
        }

        public String pdmGetHelpURL() {
            return helpUrl;
        }
    }
