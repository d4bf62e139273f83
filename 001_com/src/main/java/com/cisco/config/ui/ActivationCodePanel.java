package com.cisco.config.ui;

import com.cisco.csc.config.CscConfiguration;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.DocumentUpdateListener;

import java.awt.Container;
import java.net.URL;

import javax.swing.event.DocumentEvent;

/**
 * The CSC "Activation/License" page: the base and plus activation codes of the CSC module, edited
 * on an ActivationCodesPanel and kept in MainFrameController's CscConfiguration (key entries 0 =
 * base, 1 = plus). As a tab page (ui/SetupPanel) the code fields drive the Apply button and the
 * license status / nodes / renew rows show; with a null tab it is the first step of the CSC setup
 * wizard (SetupWizardPanel): the header shows, the status rows hide, and typing a code re-enables
 * the wizard's Back button through setListener's wizard. A code already configured is shown
 * read-only. 001 form of 004's csc/setup/ActivationCodesPanel.
 */
public class ActivationCodePanel extends PanelController {

    private static final String BASE_FEATURES = "(Anti-Virus, Anti-Spyware, File-Blocking)";
    private static final String PLUS_FEATURES = "(Anti-Spam, Anti-Phishing, Content Filtering, URL Blocking & Filtering)";
    /** 31 alphanumerics grouped 2-4-5-5-5-5-5, each dash optional. */
    private static final String CODE_PATTERN = "^[A-Za-z0-9]{2}\\-?[A-Za-z0-9]{4}\\-?([A-Za-z0-9]{5}\\-?){4}[A-Za-z0-9]{5}$";

    private final ActivationCodesPanel view;
    private final boolean wizardMode;
    private SetupWizardPanel listener;

    public ActivationCodePanel(TabPage enclosingTab, ManagerApplet context) {
        super(enclosingTab, context);
        view = new ActivationCodesPanel();
        wizardMode = (enclosingTab == null);
        if (!wizardMode) {
            view.setActionButton(getApplyButton());
        }
        view.setCodeValidator(new DocumentUpdateListener() {
            @Override
            public void documentChanged(DocumentEvent de) {
                if (wizardMode && listener != null) {
                    listener.setBackEnabled(true);
                }
            }
        });
        view.setTitleVisible(wizardMode);
        view.setBaseNodesVisible(!wizardMode);
        view.setBaseLicenseVisible(!wizardMode);
        view.setPlusLicenseVisible(!wizardMode);
        view.setRenewVisible(!wizardMode);
        view.renewLink.setText("www.cisco.com/go/license");
        try {
            view.renewLink.setUrl(new URL("http://www.cisco.com/go/license"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMode(4);
    }

    @Override
    public Container createContent() {
        return view;
    }

    /** The wizard whose Back button typing re-enables (wizard mode only). */
    public void setListener(SetupWizardPanel wizard) {
        listener = wizard;
    }

    /** Fills the products and codes from the CSC key entries; a configured code is read-only. */
    @Override
    public void onOpen() {
        CscConfiguration config = MainFrameController.getInstance().cscConfig;
        CscConfiguration.KeyEntry[] keys = config.getKeyEntries();
        if (keys.length > 0 && keys[0] != null) {
            boolean editable = keys[0].getKey().trim().length() == 0;
            view.setBaseProduct(keys[0].getRemainder() + " " + BASE_FEATURES);
            view.setBaseCode(keys[0].getKey());
            view.baseCodeField.setEditable(editable);
            view.baseCodeField.setFocusable(editable);
        }
        if (keys.length > 1 && keys[1] != null) {
            boolean editable = keys[1].getKey().trim().length() == 0;
            view.setPlusProduct(keys[1].getRemainder().length() == 0
                    ? "Plus License " + PLUS_FEATURES
                    : keys[1].getRemainder() + " " + PLUS_FEATURES);
            view.setPlusCode(keys[1].getKey());
            view.plusCodeField.setEditable(editable);
            view.plusCodeField.setFocusable(editable);
        }
        if (getPanel() != null) {
            getApplyButton().setEnabled(false);
        }
    }

    /** Copies both entered codes into the CSC configuration. */
    @Override
    public void onUpdate() {
        CscConfiguration config = MainFrameController.getInstance().cscConfig;
        config.setBaseKey(view.getBaseCode());
        config.setPlusKey(view.getPlusCode());
    }

    /** True while no base code is entered (the wizard cannot move on then). */
    public boolean isSubmitAllowed() {
        return view.isBaseCodeEmpty();
    }

    /** The base code is required and the plus code optional; both must match CODE_PATTERN. */
    @Override
    public boolean isValid() {
        String base = view.getBaseCode();
        if (base.length() == 0) {
            MessageDialogs.showErrorAndFocus(view, view.baseCodeField,
                    "You must enter a base activation code in order to set up the SSM. Please enter a base activation code.");
            return false;
        }
        if (!base.matches(CODE_PATTERN)) {
            MessageDialogs.showErrorAndFocus(view, view.baseCodeField,
                    "This is not a valid activation code. Please enter a valid activation code.");
            return false;
        }
        String plus = view.getPlusCode();
        if (plus.length() != 0 && !plus.matches(CODE_PATTERN)) {
            MessageDialogs.showErrorAndFocus(view, view.plusCodeField,
                    "This is not a valid activation code. Please enter a valid activation code.");
            return false;
        }
        return true;
    }
}
