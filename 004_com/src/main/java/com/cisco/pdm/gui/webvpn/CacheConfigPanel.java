/*
 * Edits the WebVPN cache settings held in the current device's CacheConfig through a
 * CacheSettingsPanel form. prepare copies the config into the form, isBusy checks the form's
 * numbers, and reset writes the form back into the config. Any edit to a checkbox or text field
 * enables the primary button. The Restore Defaults button asks for confirmation, shows a progress
 * dialog and submits this object to WorkerThread. onResult then sends "no cache" to the device and
 * stores the reply in response, which onStateChanged reads to report an error or to reset the
 * local config and reload the form.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.webvpn.CacheConfig;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CacheConfigPanel
     extends ChangeApplier
     implements ItemListener, DocumentListener, ActionListener, ResultListener {

   /**
    * Created once in the constructor and reused by every method; its fields and buttons are wired
    * to this object in addListeners.
    */
   private CacheSettingsPanel cacheForm;
   /**
    * Set in resetCache and hidden in onStateChanged, so it only holds a live dialog during a
    * restore-defaults run.
    */
   private ProgressDialog progressDialog;
   /**
    * Written by onResult and read by onStateChanged; null means no reply, empty means success, and
    * any other text is the device's error.
    */
   String response = null;

    //Constructor
    public CacheConfigPanel( BasePanel2 parent) {
        super( parent );
        cacheForm = new CacheSettingsPanel();
        // Needs cacheForm to exist, so it must run after the form is built.
        addListeners();
    }

    protected void addListeners() {
        cacheForm.compressedCachingCheck.addItemListener(this);
        cacheForm.enableCacheCheck.addItemListener(this);
        cacheForm.minObjectSizeField.getDocument().addDocumentListener(this);
        cacheForm.maxObjectSizeField.getDocument().addDocumentListener(this);
        cacheForm.lmFactorField.getDocument().addDocumentListener(this);
        cacheForm.expirationField.getDocument().addDocumentListener(this);
        cacheForm.restoreDefaultsButton.addActionListener(this);
    }

    // ChangeApplier methods:
    public void reset() {
        // Writes the form into the shared config object, so changes show wherever that CacheConfig
        // is read.
        CacheConfig config = AppContext.getDevice().getLoggingConfig().getCacheConfig();

        // The checkbox is stored through setDisabled, and prepare reads it back through
        // isDisabled, so the two methods stay mirror images.
        config.setDisabled(cacheForm.enableCacheCheck.isSelected());
        config.setCacheCompressed(cacheForm.compressedCachingCheck.isSelected());
        // parseInt throws NumberFormatException on blank or non-integer text, so the four fields
        // must already hold valid numbers, which isBusy checks.
        config.setMinObjectSize(Integer.parseInt(cacheForm.minObjectSizeField.getText().trim()));
        config.setMaxObjectSize(Integer.parseInt(cacheForm.maxObjectSizeField.getText().trim()));
        config.setLmFactor(Integer.parseInt(cacheForm.lmFactorField.getText().trim()));
        config.setExpiryTime(Integer.parseInt(cacheForm.expirationField.getText().trim()));
    }

    public void prepare() {
        CacheConfig config = AppContext.getDevice().getLoggingConfig().getCacheConfig();
        boolean enabled = config.isDisabled();

        cacheForm.enableCacheCheck.setSelected(enabled);
        cacheForm.compressedCachingCheck.setSelected(config.isCacheCompressed());
        cacheForm.minObjectSizeField.setText(String.valueOf(config.getMinObjectSize()));
        cacheForm.maxObjectSizeField.setText(String.valueOf(config.getMaxObjectSize()));
        cacheForm.lmFactorField.setText(String.valueOf(config.getLmFactor()));
        cacheForm.expirationField.setText(String.valueOf(config.getExpiryTime()));

        // Runs last because the setText calls above fire the document listeners, which enable the
        // button; disabling it here leaves a freshly loaded form marked as unchanged.
        getPrimaryButton().setEnabled(false);
    }

    public Panel getView() {
        // Null layout, so cacheForm keeps its own bounds; copying its size lets the wrapper show
        // the whole form.
        Panel view = new Panel( null );

        // Set the view size to the cacheForm size
        view.setSize( cacheForm.getSize() );

        view.add( cacheForm );
        return view;
    }

    /**
     * Returns false at the first field that fails, with the error already shown by the helper, and
     * true only when every check passes. Checks run in this order: max size, min size against max,
     * LM factor in 0..120, expiration.
     */
    public boolean isBusy() {
        PairWidget pw = null;

        pw = new PairWidget( cacheForm.maxObjectSizeField.getText(), cacheForm.maxObjectSizeLabel.getText());
        if (!FeatureFlags.validateFieldWithRange(cacheForm, pw, 0, Integer.MAX_VALUE, 1000))
            return false;

        // Max size is parsed again after its range check. Min size is then checked against that
        // value, not against a fixed bound.
        if (!validateMaxSize(Integer.parseInt(cacheForm.maxObjectSizeField.getText().trim()),
                             new PairWidget(cacheForm.minObjectSizeField.getText(), cacheForm.minObjectSizeLabel.getText()))) {
            cacheForm.minObjectSizeField.requestFocus();
            return false;
        }

        pw = new PairWidget(cacheForm.lmFactorField.getText(), cacheForm.lmFactorLabel.getText());
        if (!FeatureFlags.validateFieldWithRange(cacheForm, pw, 0, 120, 20))
            return false;

        pw = new PairWidget(cacheForm.expirationField.getText(), cacheForm.expirationLabel.getText());
        if (!FeatureFlags.validateFieldWithRange(cacheForm, pw, 0, Integer.MAX_VALUE, 1))
            return false;

        return true;
    }

    /**
     * pairWidget is only used for its label text in messages. The min text is read from the field
     * again so a non-number can be reported instead of thrown.
     */
    private boolean validateMaxSize(int max, PairWidget pairWidget) {
        int min = 0;

        try {
            min = Integer.parseInt(cacheForm.minObjectSizeField.getText().trim());
        }
        catch( NumberFormatException e ) {
            FeatureFlags.showErrorAndFocus(cacheForm, cacheForm.minObjectSizeField, MessageStrings.numericOnlyMessage(pairWidget.getLabelText()));
            return false;
        }
        // Min must lie in [0, max). For example, with max 1000, a min of 999 passes but a min of
        // 1000 or -1 shows the range error naming 0 and 1000.
        if (min < 0 || min >= max) {
            FeatureFlags.showErrorAndFocus(cacheForm, cacheForm.minObjectSizeField, MessageStrings.rangeMessage(pairWidget.getLabelText(), String.valueOf(0),String.valueOf(max) + " (Maximum object size value)" ));
            return false;
        }
        return true;
    }

    /**
     * All four document events and the item event do the same thing: any edit enables the primary
     * button.
     */
    public void insertUpdate(DocumentEvent e) {
        getPrimaryButton().setEnabled(true);
    }
    public void removeUpdate(DocumentEvent e) {
        getPrimaryButton().setEnabled(true);
    }
    public void changedUpdate(DocumentEvent e) {
        getPrimaryButton().setEnabled(true);
    }
    public void itemStateChanged(ItemEvent event) {
        getPrimaryButton().setEnabled(true);
    }

     // implements ActionListener
    public void actionPerformed(ActionEvent e) {
        // Only the Restore Defaults button is registered with this listener, so any action means a
        // restore request.
        resetCache();
    }

    private void resetCache() {
        final String yes = "Yes";
        final String no = "No";

        int state = FrameDialog.showLevelMessageWithButtons(cacheForm,
                               "Cache",
                               "This will restore cache configuration to device defults, do " +
                               " you still want to continue?",
                               0,
                               yes, no,
                               null, null, null);
        // Any answer other than the OK result, including closing the dialog, cancels and puts
        // focus back on the button.
        if (state != FrameDialog.RESULT_OK) { // we are only interested in knowing "yes" from "no."
            cacheForm.restoreDefaultsButton.requestFocus();
            return;
        }
        progressDialog = ProgressDialog.forContainer(cacheForm);
        progressDialog.getProgressBar().startAnimation();
        progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        progressDialog.setPhaseText("");
        // Put the application in its busy state with a wait cursor; onStateChanged undoes this
        // with true and the default cursor.
        FeatureFlags.setBusyState(false,new Cursor(Cursor.WAIT_CURSOR));
        progressDialog.setStatusText("Please wait while " + FirewallUtils.getProductName() +
                                     " is sending the command to the devoce.");
        // Execute the command in the background.
        WorkerThread.submit(this);
        // Shown after the work is submitted; onStateChanged hides it when the run finishes.
        progressDialog.setVisible(true);
    }

    // implements ResultListener
    public void onResult(Object result) throws Exception {
        FirewallConfig device = AppContext.getDevice();
        String command = null; // command to execute on device.
        Vector parser = null;

        // Only the cache is restored: "no cache" is run in webvpn mode, and the same string goes
        // into the parser vector passed to executeCommand.
        command = "no cache";

        parser = new Vector();
        parser.add(command);

        // Cleared first so a thrown exception leaves null, and onStateChanged then skips its own
        // reporting.
        response = null;
        try {
            response = device.executeCommand("webvpn", command,true,null,parser);
        }
        catch ( Exception e ) {
            PromptDialog.displayMessage(cacheForm, "Failed to get response from " + command + " command.",1);
        }
    }

    // implements ResultListener
    public void onStateChanged(boolean done, boolean cancelled) {
       // Runs for every finish, so the dialog and busy state are restored before the response is
       // checked.
       progressDialog.setVisible(false);
       FeatureFlags.setBusyState(true, new Cursor(Cursor.DEFAULT_CURSOR));
       // no response: the failure was already reported
       if (response == null)
           return;
        if (response.length() > 0) {
            PromptDialog.displayMessage(cacheForm, FirewallUtils.getProductName() + " received an error"
                               + " from the device " + response ,
                               2);
        }
        else {
            CacheConfig config = AppContext.getDevice().getLoggingConfig().getCacheConfig();
            // Restore the defaults locally and reload the form.
            config.resetToDefaults();
            // prepare reloads the defaults into the form and disables the primary button again.
            prepare();
       }
    }
}
