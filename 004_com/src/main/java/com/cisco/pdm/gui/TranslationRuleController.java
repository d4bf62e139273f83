/*
 * Checks the original and translated addresses and the description of the translation rule dialog,
 * and passes these values between the dialog and its address editor.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.ManagedItem;

/**
 * Validates and exchanges the original and translated addresses and the
 * description of the translation rule dialog.
 */
public class TranslationRuleController implements Labelled {

    ProtocolServicePanel owner;
    ServicePortEditor ruleModel;


    TranslationRuleController(ProtocolServicePanel owner) {
        this.owner = owner;

        // The address editor works on the owner's protocol panel and starts in its reset state.
        ruleModel = new ServicePortEditor(owner.protocolPanel);
        ruleModel.reset();
    }


    public boolean pdmValidate() {

        try {
            // Both getters throw IllegalArgumentException for invalid input; their results are
            // discarded, since the calls serve only as validation.
            ruleModel.getSourceItem();
            ruleModel.getDestinationItem();
        } catch (IllegalArgumentException ivx) {
            PromptDialog.displayMessage(this, ivx.getMessage(), 2);
            return false;
        }

        // A null message means the description is valid.
        String message = FirewallUtils.validateDescription(owner.descriptionArea.getText());
        if (null != message) {
            PromptDialog.displayMessage(this, message, 2);
            return false;
        }
        return true;
    }


    public boolean pdmCancel() {return true;}

    public String pdmGetHelpURL() {return "advanced_translation_rule_config";}

    public ManagedItem getOriginalAddress() {return ruleModel.getSourceItem();}

    public ManagedItem getTranslatedAddress() {return ruleModel.getDestinationItem();}

    public void setAddresses(ManagedItem orig, ManagedItem trans) {

        // If either address is null, both are reset instead of set.
        if (null == orig || null == trans) {
            ruleModel.reset();
        } else {
            ruleModel.setItem(orig, trans);
        }
    }

    public String getNameText() {return owner.descriptionArea.getText();}

    public void setNameText(String text) {owner.descriptionArea.setText(text);}
}
