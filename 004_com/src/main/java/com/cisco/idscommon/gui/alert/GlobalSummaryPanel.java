/*
 * Edits the single interval setting of the global-summarize alert mode of a Signature. buildUI
 * stores the setup page in setupGroup and lays out one label and text field. load copies the
 * stored interval into the field and keeps the signature for applyToConfig and writeConfig, which
 * write the field back. Parameter paths are basePath plus the setup item's key, so buildUI must
 * run before the other methods, and load must run before the write methods.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.setup.questions.SigParameter;
import com.cisco.idscommon.data.sigConfig.CompositeParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.ConfigurableBean;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * This is an alert parameter panel for the global summarize mode.
 */

public class GlobalSummaryPanel extends SigParamPanel {
    /**
     * Used both as the summary-mode value written to the signature and as the template name passed
     * to getAlertFieldValue.
     */
    public static final String GLOBAL_SUMMARIZE_MODE = "global-summarize";
    public static final String GLOBAL_INTERVAL_KEY = "globalInterval";
    private Label globalIntervalLabel = new Label();
    private TextField intervalField = new TextField(12);
    private QuestionPage setupGroup = null;
    private Signature configHolder = null;
    /**
     * Resolves to alert-frequency/summary-mode/global-summarize/ before the setup key is appended.
     */
    private String basePath = "alert-frequency/summary-mode/" + GLOBAL_SUMMARIZE_MODE + "/";
    
    public GlobalSummaryPanel(String title) {
        super(title);
    }
    
    public GlobalSummaryPanel(String title, boolean hasBacklink, boolean addHeader) {
        super(title, hasBacklink, addHeader);
    }
    
    /**
     * The field is filled only when the stored mode is exactly global-summarize; otherwise it
     * keeps its previous text.
     */
    public void load(Signature sig) {
        BaseSimpleParam currentValue = null;
        configHolder = sig;
        ParamGroup list = configHolder.getValueList();
        // get info for selection of aggregation
        BaseSimpleParam aggParam = list.findParam(list, "alert-frequency/summary-mode");
        String curSummarize = aggParam.getEffectiveValue();
        if (curSummarize != null && curSummarize.equals(GLOBAL_SUMMARIZE_MODE)) {
            SigParameter globalInterval = findItem(setupGroup, GLOBAL_INTERVAL_KEY);
            currentValue = list.findParam(list, basePath + globalInterval.getKey());
            intervalField.setText(currentValue.getEffectiveValue());
        }
    }
    
    /**
     * Always switches the summary mode to global-summarize and stores the trimmed interval, even
     * when it is empty.
     */
    public void applyToConfig() throws Exception {
        BaseSimpleParam sp = null;
        ParamGroup list = configHolder.getValueList();
        // apply value for setting summarize style
        CompositeParam mainAlertParam = (CompositeParam) list.findParam(list, "alert-frequency/summary-mode");
        mainAlertParam.applyValue(false, GLOBAL_SUMMARIZE_MODE);
        // global interval
        SigParameter globalInterval = findItem(setupGroup, GLOBAL_INTERVAL_KEY);
        sp = list.findParam(list, basePath + globalInterval.getKey());
        sp.setCurrentValue(intervalField.getText().trim());
    }
    
    /*
     * @param sb Buffer to append change to
     */
    public void writeConfig(StringBuffer sb) {

        // write out the description

        String name = stripTrailingColon(globalIntervalLabel.getText());
        // Written unconditionally, so an empty field still produces an entry, with an empty value.
        String value = intervalField.getText().trim();
        SigParameter ip = findItem(setupGroup, GLOBAL_INTERVAL_KEY);
        String key = basePath + ip.getKey();
        configHolder.setDefinitionValue(name, value, key, sb);
    }
    
    public String getDescription() {
        String alertText = getAlertFieldValue(GLOBAL_SUMMARIZE_MODE);
        // replaceAll reads its first argument as a regex and its second as replacement syntax. The
        // markers hold no special characters, and the interval text is substituted literally.
        alertText = alertText.replaceAll("##PARA##", "\n\n");
        // An empty interval leaves ##SUMMARYINTERVAL## in the returned text; " 60 " is trimmed and
        // inserted as 60.
        String value = intervalField.getText().trim();
        if (value.length() > 0) {
            alertText = alertText.replace("##SUMMARYINTERVAL##", value);
        }
        return alertText;
    }
    
    public void buildUI() {
        QuestionPage qp = null;
        removeAll();
        ConfigurableBean contentPanel = new ConfigurableBean();
        setupGroup = findCurrentScreenInSet();
        setTitle(setupGroup.getHelp());
        SignatureWizardLayout.addTitledField(this, setupGroup, CustomSignatureWizard.indent);
        // global interval
        SigParameter globalInterval = findItem(setupGroup, GLOBAL_INTERVAL_KEY);
        globalIntervalLabel.setText(globalInterval.getName());
        ComponentFactory.setLocalizedText(globalIntervalLabel, globalInterval.getInfo());
        // The label goes in column 0 and the field in column 1 of row 0. The filler panel in row 1
        // takes the vertical slack and keeps them at the top.
        contentPanel.add(
            globalIntervalLabel,
            new GridBagConstraints(
                0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 0), 0, 0
            )
        );
        contentPanel.add(
            intervalField,
            new GridBagConstraints(
                1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0
            )
        );
        // eater to force things to the top
        contentPanel.add(
            new Panel(),
            new GridBagConstraints(
                0, 1, 2, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
            )
        );
        add(
            contentPanel,
            new GridBagConstraints(
                0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0
            )
        );
        // The panel ends hidden; nothing in this class shows it.
        setVisible(false);
    }
    
    /**
     * Only configHolder is cleared. setupGroup survives, so a later load can reuse the built UI.
     */
    public void cleanup() {
        super.cleanup();
        configHolder = null;
    }
}
