/*
 * Edits five authentication prompt and message texts for the current device and saves them into
 * its AuthPromptConfig. onOpen loads the texts and disables Apply, a key listener on each field
 * re-enables Apply as the user types, and isValid checks the lengths before onUpdate writes every
 * text back.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.AuthPromptConfig;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class TextFieldsPanel extends PanelController implements KeyListener {
    private AaaMessagePanel messagePanel = new AaaMessagePanel();

    public TextFieldsPanel(TabPage tabPage, ManagerApplet manager) {
        super(tabPage, manager);
        initControls();
    }

    protected void initControls() {
        messagePanel.acceptedField.addKeyListener(this);
        messagePanel.rejectedField.addKeyListener(this);
        messagePanel.promptArea.addKeyListener(this);
        messagePanel.expiredField.addKeyListener(this);
        messagePanel.invalidField.addKeyListener(this);
        // When feature 97 is disabled, the message panel updates its field states here, and
        // validateFields also checks the rejected text under the same flag.
        if (!MainFrameController.currentDevice().isFeatureEnabled(97)) {
            messagePanel.updateFieldStates();
        }
    }

    @Override
    public Container createContent() {
        return messagePanel;
    }

    @Override
    public void onOpen() {
        AuthPromptConfig authPromptConfig = MainFrameController.currentDevice().getExtraSettings().getAuthPromptConfig();
        messagePanel.acceptedField.setText(authPromptConfig.getAcceptText());
        messagePanel.rejectedField.setText(authPromptConfig.getRejectText());
        messagePanel.promptArea.setText(authPromptConfig.getPromptText());
        messagePanel.expiredField.setText(authPromptConfig.getExpiredPwText());
        messagePanel.invalidField.setText(authPromptConfig.getInvalidCredentialsText());
        // Apply is disabled after the fields are filled, so loading does not count as an edit.
        getApplyButton().setEnabled(false);
        messagePanel.promptArea.requestFocus();
    }

    @Override
    public void keyPressed(KeyEvent evt) {
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        // Releasing Tab only moves focus and leaves Apply unchanged. Any other released key,
        // including arrows or Shift, enables Apply.
        if(evt.getKeyChar() != '\t') {//not tab key...
            getApplyButton().setEnabled(true);
        }
    }

    @Override
    public void keyTyped(KeyEvent evt) {
    }

    public boolean validateFields() {
        // Each field is checked with the limits 253 and 1, in the order prompt, accepted, expired,
        // invalid, then rejected. The first failure stops the chain.
        if (!FormValidator.validateInputField(messagePanel, messagePanel.promptArea, 253, 1)) {
            return false;
        }
        if (!FormValidator.validateInputField(messagePanel, messagePanel.acceptedField, 253, 1)) {
            return false;
        }
        if (!FormValidator.validateInputField(messagePanel, messagePanel.expiredField, 253, 1)) {
            return false;
        }
        if (!FormValidator.validateInputField(messagePanel, messagePanel.invalidField, 253, 1)) {
            return false;
        }
        if (!MainFrameController.currentDevice().isFeatureEnabled(97)) {
            if (!FormValidator.validateInputField(messagePanel, messagePanel.rejectedField, 253, 1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isValid() {
        return validateFields();
    }

    @Override
    public void onUpdate() {
        // The texts are stored exactly as typed, without trimming.
        AuthPromptConfig authPromptConfig = MainFrameController.currentDevice().getExtraSettings().getAuthPromptConfig();
        authPromptConfig.setAcceptText(messagePanel.acceptedField.getText());
        authPromptConfig.setRejectText(messagePanel.rejectedField.getText());
        authPromptConfig.setPromptText(messagePanel.promptArea.getText());
        authPromptConfig.setExpiredPwText(messagePanel.expiredField.getText());
        authPromptConfig.setInvalidCredentialsText(messagePanel.invalidField.getText());
    }
}
