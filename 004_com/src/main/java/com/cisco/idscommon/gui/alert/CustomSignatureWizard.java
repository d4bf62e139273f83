/*
 * Runs a multi-page dialog that builds one custom signature. showWizard loads the sensor's
 * signature collection and the Signature being edited, fills the pages, and opens the welcome
 * page. onNext validates the visible page and stores its choice in the protocol, packet, data,
 * sweep or service field. It then picks the next page from those choices and records where it came
 * from in the new page's parent link, so onBack retraces the route. On leaving the definition page
 * the choices become an engine name that configures the engine page. finish writes the Signature
 * back after the user confirms, and dispose plus reset end each run.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.data.sigConfig.signature.SignatureConfig;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.config.dialogs.DialogHost;
import com.cisco.idscommon.images.IDSImages;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class CustomSignatureWizard extends WizardDialog implements DialogHost {

    /**
     * Passed to SignatureWizardLayout as the width of every page's subtitle label. It is public
     * and non-final, so a change affects every page laid out afterwards.
     */
    public static int indent = 515;
    private CustomSigEnginePanel welcomeStep = null;
    private SigParamPanel protocolTypeStep = null;
    private SigParamPanel packetTypeIcmpStep = null;
    private SigParamPanel packetTypeUdpStep = null;
    private SigParamPanel packetTypeTcpStep = null;
    private SigParamPanel serviceTypeStep = null;
    private SigParamPanel sweepTypeUdpStep = null;
    private SigParamPanel sweepTypeTcpStep = null;
    private SigParamPanel dataTypeStep = null;
    private SigParamPanel sigDefinitionStep = null;
    private SigParamPanel alertResponseStep = null;
    private EngineParamsPanel sigEngineStep = null;
    private AdvancedTextPanel alertBehaviorStep = null;
    protected Frame parentFrame;
    private SigPolicyPanel parent;
    private AdvancedAlertWizard summaryDialog = null;
    /**
     * These hold the latest choice made on each choice page. populateSteps seeds them and onNext
     * overwrites them as pages are passed, so a skipped page leaves its seeded value or a value
     * from an earlier visit.
     */
    private String signatureName = null;
    private String protocolName = null;
    private String packetType = null;
    private String dataType = null;
    private String sweepType = null;
    private String serviceName = null;
    /**
     * The SignatureConfig collection. This gets edited via the wizard.
     */
    protected SignatureConfig sigConfigCollection = null;
    /**
     * The Signature object currently in use. The collection can hold multiple
     * signature objects, but this only refers to the one currently being
     * configured.
     */
    protected Signature sigConfig = null;

    /**
     * Construct a custom signature wizard for the given policy panel and owner
     * frame.
     */
    public CustomSignatureWizard(SigPolicyPanel parent, Frame parentFrame) {
        super(parentFrame, IDSImages.customSigWizard);
        setTitle("Custom Signature Wizard");
        setSize(new Dimension(680, 580));
        // The pages must exist before registerListeners runs, because the listener is attached to
        // a button owned by the alert behavior page.
        createSteps();
        this.parentFrame = parentFrame;
        this.parent = parent;
        // This summary dialog serves both refreshSummary and the advanced button handled in
        // showSummary.
        summaryDialog = new AdvancedAlertWizard(this);
        registerListeners();
    }

    /**
     * Show a custom signature wizard. It needs to be initialized with sensor
     * specific data prior to the actual display.
     */
    public void showWizard() throws Exception {
        // The collection and Signature must be set before populateSteps, because the parameter
        // grids read their values from sigConfig.
        sigConfigCollection = (SignatureConfig) IDSHost.getSensor().getSigConfigCollection();
        sigConfig = (Signature) sigConfigCollection.findEntry(null);
        populateSteps();
        refreshSummary();
        // Each run starts on the welcome page. The other pages were hidden when they were built.
        currentPanel = welcomeStep;
        currentPanel.setVisible(true);
        updateButtons();
        updateNavigation();
    }

    /**
     * Reset attributes after user finishes using the dialog.
     */
    public void reset() {
        // Dropping both references makes the next showWizard reload them from the sensor rather
        // than reuse this run's data.
        sigConfigCollection = null;
        sigConfig = null;
        if (summaryDialog != null)
            summaryDialog.reset();

        // The array is typed SigParamPanel yet holds the welcome, engine and alert behavior pages,
        // so those classes are SigParamPanel subtypes. The null check skips any page that was
        // never created.
        SigParamPanel[] steps = { welcomeStep, protocolTypeStep, packetTypeIcmpStep, packetTypeUdpStep, packetTypeTcpStep,
                serviceTypeStep, sweepTypeUdpStep, sweepTypeTcpStep, dataTypeStep, sigEngineStep, sigDefinitionStep,
                alertResponseStep, alertBehaviorStep };
        for (int i = 0; i < steps.length; i++) {
            if (steps[i] != null) {
                steps[i].cleanup();
            }
        }
    }

    /**
     * Refresh the sub-components dependent on the summary text based on the
     * underlying Signature being configured.
     */
    public void refreshSummary() {
        // format summary text
        summaryDialog.showFor(sigConfig);
        // This must follow showFor so that the text placed on the alert behavior page reflects the
        // current Signature.
        String selected = summaryDialog.getSelectedValue();
        alertBehaviorStep.setText(selected);
        alertBehaviorStep.layoutScreen();
    }

    /**
     * Handle button actions.
     */
    public void actionPerformed(ActionEvent event) {
        // The base class handles the event first. The advanced button, registered in
        // registerListeners, then also opens the summary.
        super.actionPerformed(event);
        if (event.getSource() == alertBehaviorStep.advancedButton) {
            showSummary(event);
        }
    }

    /**
     * Create a Signature object. The user may cancel at this point.
     */
    public void finish(ActionEvent event) {
        String message = "The custom signature will be created and applied to the sensor. Do you want to " + "proceed?";
        try {
            int result = ConfirmDialog.showLevelMessageWithButtons(this, "Create Custom Signature?", message,
                    0, "Yes", "No", null, null, null);
            if (result == ConfirmDialog.RESULT_OK) { // YES
                // buildDelta must run before reset, since reset clears sigConfigCollection and
                // sigConfig. If it throws, the dispose, reset and parent notification are skipped,
                // and the wizard stays open with its entries after the message.
                sigConfigCollection.buildDelta(sigConfig);
                dispose();
                reset();
                parent.signatureCreated();
            }
        } catch (Exception e) {
            MessageDialog.displayMessage(this, e.getMessage(), 2);
        }
    }

    /**
     * Errors use message level 2, the same level every failure in this class is shown with.
     */
    public void showError(String message) {
        MessageDialog.displayMessage(this, message, 2);
    }

    public void showError(Exception e) {
        MessageDialog.displayMessage(this, e.getMessage(), 2);
    }

    /**
     * Warnings use level 0, unlike showError.
     */
    public void showWarning(String message) {
        MessageDialog.displayMessage(this, message, 0);
    }

    public Frame getFrame() {
        return parentFrame;
    }

    /**
     * DialogHost callers get no action button from this host.
     */
    public Button getActionButton() {
        return null;
    }

    public boolean hasAccess() {
        return true;
    }

    /**
     * Validate the values of the current panel.
     */
    public boolean validatePage() {
        // The page checks append their messages to this buffer, and any text in it blocks the
        // move. Pages other than the three named here pass without checks.
        StringBuffer buffer = new StringBuffer();
        try {
            if (currentPanel == sigEngineStep) {
                sigEngineStep.validateParams(sigConfig, buffer);
            } else if (currentPanel == sigDefinitionStep) {
                // The grid contents are applied to the panel first. Only then are the ids checked
                // and the values copied into sigConfig.
                sigDefinitionStep.applyGridValues(sigDefinitionStep.grid);
                sigConfig.validateIds(buffer);
                // apply newly entered values to current signature
                sigDefinitionStep.appendGridValues(sigConfig, buffer);
            } else if (currentPanel == alertResponseStep) {
                alertResponseStep.applyGridValues(alertResponseStep.grid);
                alertResponseStep.appendGridValues(sigConfig, buffer);
            }
            if (buffer.length() > 0) {
                MessageDialog.displayMessage(this, buffer.toString(), 2);
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception is reported and counts as a failed page, so navigation does not
            // proceed.
            MessageDialog.displayMessage(this, e.getMessage(), 2);
        }
        return false;
    }

    /**
     * User is exiting the wizard without creating a signature.
     */
    public void onExit() {
        String message = "Do you want to exit the Custom Signature Wizard?";
        int result = ConfirmDialog.showLevelMessageWithButtons(this, "Exit Custom Signature Wizard?", message,
                1, "Yes", "No", null, null, null);
        // No signature was created here, so unlike finish the policy panel is not notified.
        // Answering No leaves the wizard open with all entries.
        if (result == ConfirmDialog.RESULT_OK) { // YES
            dispose();
            reset();
        }
    }

    /**
     * Handle the Alert.Behavior.Advanced button. Show summary text dialog.
     */
    public void showSummary(ActionEvent event) {
        // Calling showFor again reloads the summary from sigConfig, so it shows the values applied
        // so far.
        summaryDialog.showFor(sigConfig);
        summaryDialog.setVisible(true);
    }

    /**
     * Return to the previous page.
     */
    public void onBack(ActionEvent event) {
        // Going back from the alert response page still validates it, so its grid values reach
        // sigConfig. Other pages are neither validated nor applied when leaving backwards.
        if ((currentPanel == alertResponseStep)) {
            if (!validatePage()) {
                return;
            }
        }
        currentPanel.setVisible(false);
        // The parent link was set by onNext on the way forward. For example, after protocol udp,
        // packet ATOMIC and the data type page, Back from the definition page returns to the data
        // type page. The definition page has many possible predecessors, so its parent is
        // overwritten on each visit.
        currentPanel = currentPanel.parent;
        currentPanel.setVisible(true);
        validate();
        updateButtons();
        updateNavigation();
    }

    /**
     * Validate page, then display next one.
     */
    public void onNext(ActionEvent event) {
        String engineName = null;
        // Validation runs before the page is hidden, so a failure leaves the same page on screen.
        if (!validatePage()) {
            return;
        }
        currentPanel.setVisible(false);
        try {
            if (currentPanel == welcomeStep) {
                // An engine chosen on the welcome page skips every protocol-related page. Its name
                // is used later in place of the computed one.
                if (welcomeStep.getSelectedEngine() != null) {
                    currentPanel = sigDefinitionStep;
                } else {
                    currentPanel = protocolTypeStep;
                }
                currentPanel.parent = welcomeStep;
            } else if (currentPanel == protocolTypeStep) {
                protocolName = protocolTypeStep.getSelectedValue();
                // For example, protocol udp leads to the UDP packet page. Any value other than
                // other-protocol, icmp or udp leads to the TCP packet page.
                if (protocolName.equals("other-protocol")) {
                    currentPanel = sigDefinitionStep;
                } else if (protocolName.equals("icmp")) {
                    currentPanel = packetTypeIcmpStep;
                } else if (protocolName.equals("udp")) {
                    currentPanel = packetTypeUdpStep;
                } else {
                    currentPanel = packetTypeTcpStep;
                }
                currentPanel.parent = protocolTypeStep;
            } else if (currentPanel == packetTypeIcmpStep) {
                packetType = packetTypeIcmpStep.getSelectedValue();
                // An ICMP ATOMIC choice goes through the data type page. Any other ICMP packet
                // type goes straight to the definition page.
                if (packetType.equals("ATOMIC")) {
                    currentPanel = dataTypeStep;
                } else {
                    currentPanel = sigDefinitionStep;
                }
                currentPanel.parent = packetTypeIcmpStep;
            } else if (currentPanel == packetTypeUdpStep) {
                packetType = packetTypeUdpStep.getSelectedValue();
                if (packetType.equals("ATOMIC")) {
                    currentPanel = dataTypeStep;
                } else {
                    currentPanel = sweepTypeUdpStep;
                }
                currentPanel.parent = packetTypeUdpStep;
            } else if (currentPanel == packetTypeTcpStep) {
                packetType = packetTypeTcpStep.getSelectedValue();
                // For TCP, ATOMIC skips to the definition page, STREAM asks for a service, and any
                // other value asks for a sweep type.
                if (packetType.equals("ATOMIC")) {
                    currentPanel = sigDefinitionStep;
                } else if (packetType.equals("STREAM")) {
                    currentPanel = serviceTypeStep;
                } else {
                    currentPanel = sweepTypeTcpStep;
                }
                currentPanel.parent = packetTypeTcpStep;
            } else if (currentPanel == serviceTypeStep) {
                serviceName = serviceTypeStep.getSelectedValue();
                currentPanel = sigDefinitionStep;
                currentPanel.parent = serviceTypeStep;
            } else if (currentPanel == sweepTypeUdpStep) {
                sweepType = sweepTypeUdpStep.getSelectedValue();
                currentPanel = sigDefinitionStep;
                currentPanel.parent = sweepTypeUdpStep;
            } else if (currentPanel == sweepTypeTcpStep) {
                sweepType = sweepTypeTcpStep.getSelectedValue();
                currentPanel = sigDefinitionStep;
                currentPanel.parent = sweepTypeTcpStep;
            } else if (currentPanel == dataTypeStep) {
                dataType = dataTypeStep.getSelectedValue();
                currentPanel = sigDefinitionStep;
                currentPanel.parent = dataTypeStep;
            } else if (currentPanel == sigDefinitionStep) {
                // A welcome-page engine takes priority. Otherwise the engine comes from the
                // protocol choices, and either result becomes signatureName.
                engineName = welcomeStep.getSelectedEngine();
                if (engineName == null) {
                    engineName = computeSignatureName();
                }
                signatureName = engineName;
                // The sweep type is passed as the storage key type argument.
                ensureEngineConfig(signatureName, protocolName, sweepType);
                currentPanel = sigEngineStep;
                currentPanel.parent = sigDefinitionStep;
            } else if (currentPanel == sigEngineStep) {
                currentPanel = alertResponseStep;
                currentPanel.parent = sigEngineStep;
            } else if (currentPanel == alertResponseStep) {
                currentPanel = alertBehaviorStep;
                currentPanel.parent = alertResponseStep;
            }
        } catch (Exception e) {
            // Each branch assigns currentPanel only after the calls that can throw. A failure
            // therefore re-shows the page that was hidden above, after the message.
            MessageDialog.displayMessage(this, e.getMessage(), 2);
        }
        currentPanel.setVisible(true);
        validate();
        updateButtons();
        updateNavigation();
    }

    /**
     * Pick the engine family matching the wizard choices and look it up by
     * name.
     */
    private String computeSignatureName() {
        // Maps the stored choices to an engine family. For example, udp with ATOMIC and data type
        // HEADER gives Atomic IP, while udp with ATOMIC and any other data type gives String UDP.
        // findEngineValue then turns the family into the value returned.
        String engineName = null;

        if (protocolName.equals("other-protocol")) {
            engineName = "Atomic IP";
        } else if (protocolName.equals("icmp")) {
            if (packetType.equals("ATOMIC")) {
                if (dataType.equals("HEADER")) {
                    engineName = "Atomic IP";
                } else {
                    engineName = "String ICMP";
                }
            } else {
                engineName = "Sweep";
            }
        } else if (protocolName.equals("udp")) {
            if (packetType.equals("ATOMIC")) {
                if (dataType.equals("HEADER")) {
                    engineName = "Atomic IP";
                } else {
                    engineName = "String UDP";
                }
            } else if (sweepType.equals("HOST")) {
                engineName = "Sweep";
            } else {
                engineName = "Sweep";
            }
        } else {
            if (packetType.equals("ATOMIC")) {
                engineName = "Atomic IP";
            } else if (packetType.equals("STREAM")) {
                // For a stream choice, the chosen service name is itself used as the family.
                engineName = serviceName;
            } else if (sweepType.equals("HOST")) {
                engineName = "Sweep";
            } else {
                engineName = "Sweep";
            }
        }
        return welcomeStep.findEngineValue(engineName);
    }

    /**
     * The page is hidden while its text and layout change, then shown again. Any Throwable is
     * ignored, leaving the page in whatever state it reached.
     */
    public void setAlertText(String text) {
        try {
            alertBehaviorStep.setVisible(false);
            alertBehaviorStep.setText(text);
            alertBehaviorStep.layoutScreen();
            alertBehaviorStep.setVisible(true);
            validate();
        } catch (Throwable t) {
        }
    }

    /**
     * Pages go to addStep in this order, but the visiting order comes from onNext's routing, not
     * from this list.
     */
    private void createSteps() {
        welcomeStep = new CustomSigEnginePanel("welcome", true, false);
        addStep(welcomeStep);
        protocolTypeStep = new SigParamPanel("protocolType", false, false);
        addStep(protocolTypeStep);
        packetTypeIcmpStep = new SigParamPanel("packetTypeIcmp", false, false);
        addStep(packetTypeIcmpStep);
        packetTypeUdpStep = new SigParamPanel("packetTypeUdp", false, false);
        addStep(packetTypeUdpStep);
        packetTypeTcpStep = new SigParamPanel("packetTypeTcp", false, false);
        addStep(packetTypeTcpStep);
        serviceTypeStep = new SigParamPanel("serviceType", false, false);
        addStep(serviceTypeStep);
        sweepTypeUdpStep = new SigParamPanel("sweepTypeUdp", false, false);
        addStep(sweepTypeUdpStep);
        sweepTypeTcpStep = new SigParamPanel("sweepTypeTcp", false, false);
        addStep(sweepTypeTcpStep);
        dataTypeStep = new SigParamPanel("dataType", false, false);
        addStep(dataTypeStep);
        sigEngineStep = new EngineParamsPanel(this, "sigEngine", false, false);
        addStep(sigEngineStep);
        sigDefinitionStep = new SigParamPanel("sigDefinition", false, false);
        addStep(sigDefinitionStep);
        alertResponseStep = new SigParamPanel("alertResponse", false, false);
        addStep(alertResponseStep);
        alertBehaviorStep = new AdvancedTextPanel("alertBehavior", false, true);
        addStep(alertBehaviorStep);
    }

    private void populateSteps() {
        try {
            // The welcome page is built by its own buildScreen instead of populateStep, and its
            // title comes from the screen's help text.
            QuestionPage screen = welcomeStep.findCurrentScreenInList();
            welcomeStep.buildScreen(screen);

            // static text at top of panel
            welcomeStep.setTitle(screen.getHelp());

            screen = protocolTypeStep.findCurrentScreenInList();
            populateStep(protocolTypeStep, screen);
            protocolTypeStep.setTitle(screen.getHelp());
            screen = packetTypeIcmpStep.findCurrentScreenInList();
            populateStep(packetTypeIcmpStep, screen);
            packetTypeIcmpStep.setTitle(screen.getHelp());
            screen = packetTypeUdpStep.findCurrentScreenInList();
            populateStep(packetTypeUdpStep, screen);
            packetTypeUdpStep.setTitle(screen.getHelp());
            screen = packetTypeTcpStep.findCurrentScreenInList();
            populateStep(packetTypeTcpStep, screen);
            packetTypeTcpStep.setTitle(screen.getHelp());
            screen = serviceTypeStep.findCurrentScreenInList();
            populateStep(serviceTypeStep, screen);
            serviceTypeStep.setTitle(screen.getHelp());
            screen = sweepTypeUdpStep.findCurrentScreenInList();
            populateStep(sweepTypeUdpStep, screen);
            sweepTypeUdpStep.setTitle(screen.getHelp());
            screen = sweepTypeTcpStep.findCurrentScreenInList();
            populateStep(sweepTypeTcpStep, screen);
            sweepTypeTcpStep.setTitle(screen.getHelp());
            screen = dataTypeStep.findCurrentScreenInList();
            populateStep(dataTypeStep, screen);
            dataTypeStep.setTitle(screen.getHelp());

            // addRadioGroup selects the first choice when given no current value, so these seeds
            // are each page's first choice. packetType is seeded from the ICMP page only and
            // sweepType from the UDP sweep page only.
            signatureName = welcomeStep.getSelectedEngine();
            protocolName = protocolTypeStep.getSelectedValue();
            packetType = packetTypeIcmpStep.getSelectedValue();
            dataType = dataTypeStep.getSelectedValue();
            sweepType = sweepTypeUdpStep.getSelectedValue();
            serviceName = serviceTypeStep.getSelectedValue();

            // These two pages get parameter grids built from sigConfig's value list instead of
            // radio groups.
            screen = sigDefinitionStep.findCurrentScreen();
            SignatureWizardLayout.addParamGrid(sigDefinitionStep, screen, sigConfig, indent, 20);
            sigDefinitionStep.setTitle(screen.getHelp());
            screen = alertResponseStep.findCurrentScreen();
            SignatureWizardLayout.addParamGrid(alertResponseStep, screen, sigConfig, indent, 20);
            alertResponseStep.setTitle(screen.getHelp());
            // The engine page is configured once with the seeded choices, and later calls compare
            // against them.
            ensureEngineConfig(signatureName, protocolName, sweepType);
        } catch (Exception e) {
            // An exception here stops the remaining pages from being built after the message is
            // shown.
            MessageDialog.displayMessage(this, e.getMessage(), 2);
        }
    }

    private void ensureEngineConfig(String engineName, String protocolName, String storageKeyType) throws Exception {
        String currentEngine = sigEngineStep.getEngineName();
        String currentProtocol = sigEngineStep.getProtocolName();
        String currentStorageKeyType = sigEngineStep.getStorageKeyType();

        // Reconfiguration is skipped only when all three values match. For example, switching the
        // protocol from icmp to udp while the engine stays Atomic IP still triggers configure.
        if (InputValidator.objectsEqual((Object) currentEngine, (Object) engineName)
                && InputValidator.objectsEqual((Object) currentProtocol, (Object) protocolName)
                && InputValidator.objectsEqual((Object) currentStorageKeyType, (Object) storageKeyType)) {
            // info unchanged from previous run of wizard
            return;
        }
        // configure receives sigConfig, so the engine page works on the same Signature as every
        // other page.
        sigEngineStep.configure(engineName, protocolName, storageKeyType, sigConfig);
    }

    private void populateStep(SigParamPanel panel, QuestionPage page) {
        // Clearing the panel first keeps a second showWizard from stacking another header and
        // radio group. The header fills rows 0 and 1 and the radio group fills row 2.
        panel.removeAll();
        SignatureWizardLayout.addTitledField(panel, page, indent);
        SignatureWizardLayout.addRadioGroup(panel, page, null);
        // Only currentPanel is made visible, and only by showWizard, onNext and onBack.
        panel.setVisible(false);
    }

    /**
     * Listen to the advanced button of the alert behavior step.
     */
    private void registerListeners() {
        // Clicks on this button reach actionPerformed, which opens the summary dialog.
        alertBehaviorStep.advancedButton.addActionListener(this);
    }
}
