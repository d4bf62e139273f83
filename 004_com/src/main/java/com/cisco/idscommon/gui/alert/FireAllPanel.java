/*
 * Edits the fire-all summary settings of a Signature: a summary-key choice, a dynamic-summary flag
 * with its threshold and interval, and a nested global-summary flag with its own threshold.
 * buildUI must run first because it stores the setup page in setupGroup, which every later method
 * uses to resolve parameter keys. load then copies the signature's values into the widgets and
 * keeps the signature for applyToConfig and writeConfig. Each parameter path is basePath plus the
 * key of the matching SigParameter. The two checkboxes drive enabling through itemStateChanged,
 * and the global option only takes effect while dynamic summarization is on.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.setup.questions.SigParameter;
import com.cisco.idscommon.data.sigConfig.CompositeParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.ListedParam;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.config.dialogs.LimitedChoice;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.util.TreeMap;

/**
 * This is an alert parameter panel for the fire all summary mode.
 */

public class FireAllPanel extends SigParamPanel {

    /**
     * The three FIRE_ALL_ constants are passed to getAlertFieldValue to pick the description
     * template in getDescription; they are not parameter paths.
     */
    public static final String FIRE_ALL_NO_CHANGE = "fire-all-noChange";
    
    public static final String FIRE_ALL_DYNAMIC = "fire-all-dynamicResponse";
    
    public static final String FIRE_ALL_GLOBAL = "fire-all-globalResponse";
    
    /**
     * The *_KEY constants name items on the setup page; findItem turns each into a SigParameter
     * whose getKey() supplies the last segment of a parameter path.
     */
    public static final String USE_DYNAMIC_SUM_KEY = "useDynamicSum";

    public static final String SUMMARY_THRESHOLD_KEY = "summaryThreshold";

    public static final String SUMMARY_INTERVAL_KEY = "summaryInterval";

    public static final String SUMMARY_KEY_KEY = "summaryKey";

    public static final String USE_GLOBAL_SUM_KEY = "useGlobalSum";

    public static final String GLOBAL_THRESHOLD_KEY = "globalThreshold";

    private Checkbox dynamicSumCheckBox = new Checkbox();

    private Label summaryThresholdLabel = new Label();

    private TextField summaryThresholdField = new TextField(12);

    private Label summaryIntervalLabel = new Label();

    private TextField summaryIntervalField = new TextField(12);

    private Label summaryKeyLabel = new Label();

    private LimitedChoice summaryKeyCombo = new LimitedChoice();
    
    private Checkbox globalSumCheckBox = new Checkbox();

    private Label globalThresholdLabel = new Label();

    private TextField globalThresholdField = new TextField(12);

    /**
     * Filled by load from the summary-mode parameter's options. applyToConfig looks up the
     * selected combo text in it, so load must run before applyToConfig.
     */
    private TreeMap keyValueMap = null;
    
    /**
     * Assigned only in buildUI. The findItem lookups in load, applyToConfig and writeConfig all
     * read it.
     */
    private QuestionPage setupGroup = null;

    /**
     * Set by load and cleared by cleanup. applyToConfig and writeConfig read through it, so they
     * need a load after the last cleanup.
     */
    private Signature configHolder = null; 
    
    /**
     * Prefix for every fire-all parameter; with a setup key K the full path is
     * alert-frequency/summary-mode/fire-all/K.
     */
    private String basePath = "alert-frequency/summary-mode/fire-all/";
    
    public FireAllPanel(String title) {
        super(title);
    }
    
    public FireAllPanel(String title, boolean hasBacklink, boolean addHeader) {
        super(title, hasBacklink, addHeader);
    }
    
    /**
     * Copies the signature's fire-all values into the widgets. The summary-key options and current
     * choice are always loaded. The dynamic and global fields are filled only when the summary
     * mode is currently fire-all and the matching flag is "yes"; otherwise their text fields keep
     * whatever they held before.
     */
    public void load(Signature sig) {
        BaseSimpleParam currentValue = null;
        String val = null;
        configHolder = sig;
        ListedParam flag = null;
        ParamGroup list = configHolder.getValueList();
        // get info for selection of aggregation
        flag = (ListedParam) list.findParam(list, "alert-frequency/summary-mode");
        // base key
        SigParameter summaryKey = findItem(setupGroup, SUMMARY_KEY_KEY);
        // get the options
        keyValueMap = flag.getOptions("fire-all/" + summaryKey.getKey());
        // get the current value
        currentValue = list.findParam(list, basePath + summaryKey.getKey());
        // A missing summary-key parameter leaves val null, and that null is what populateChoice
        // receives as the current value.
        if (currentValue != null)
            val = currentValue.getEffectiveValue();
        ComponentFactory.populateChoice(summaryKeyCombo, keyValueMap, val);
        // Only the exact string "fire-all" counts as the active mode; a null or any other value
        // takes the else branch and clears the dynamic checkbox.
        String curSummarize = flag.getEffectiveValue();
        if (curSummarize != null && curSummarize.equals("fire-all")) {
            SigParameter dynamicSum = findItem(setupGroup, USE_DYNAMIC_SUM_KEY);
            ListedParam dynFlag = (ListedParam) list.findParam(list, basePath + dynamicSum.getKey());
            String dynamicFlag = dynFlag.getEffectiveValue();
            // Only the exact string "yes" checks the box; "no", null or any other value falls to
            // the else branch.
            if (dynamicFlag != null && dynamicFlag.equals("yes")) {
                dynamicSumCheckBox.setState(true);
                // dynamic summary stuff
                // dynamic summary threshold
                SigParameter summaryThreshold = findItem(setupGroup, SUMMARY_THRESHOLD_KEY);
                currentValue = list.findParam(list, basePath + summaryThreshold.getKey());
                summaryThresholdField.setText(currentValue.getEffectiveValue());
                // dynamic summary interval
                SigParameter summaryInterval = findItem(setupGroup, SUMMARY_INTERVAL_KEY);
                currentValue = list.findParam(list, basePath + summaryInterval.getKey());
                summaryIntervalField.setText(currentValue.getEffectiveValue());
                // global summary flag
                SigParameter useGlobalSum = findItem(setupGroup, USE_GLOBAL_SUM_KEY);
                ListedParam globalFlag = (ListedParam) list.findParam(list, basePath + useGlobalSum.getKey());
                String globalSumFlag = globalFlag.getEffectiveValue();
                if (globalSumFlag != null && globalSumFlag.equals("yes")) {
                    globalSumCheckBox.setState(true);
                    // global
                    SigParameter globalThreshold = findItem(setupGroup, GLOBAL_THRESHOLD_KEY);
                    currentValue = list.findParam(list, basePath + globalThreshold.getKey());
                    if (currentValue != null)
                        globalThresholdField.setText(currentValue.getEffectiveValue());
                } else {
                    globalSumCheckBox.setState(false);
                }
            } else {
                // The global checkbox is not touched here; updateDynamicEnabled at the end of load
                // clears it because dynamic is off.
                dynamicSumCheckBox.setState(false);
            }
        } else {
            dynamicSumCheckBox.setState(false);
        }
        // enable or disable fields as needed
        updateGlobalEnabled();
        // Runs after updateGlobalEnabled so that, when dynamic summarization is off, it overrides
        // the global threshold enabling and also unchecks the global box. For example, a stored
        // dynamic flag of "no" leaves the global box unchecked even if it was checked before.
        updateDynamicEnabled();
    }

    /**
     * Writes the widget state back. The summary mode is forced to "fire-all" and the summary key
     * is always set, followed by the dynamic flag. Threshold, interval and global values are
     * written only while their checkboxes are on, so unchecking a box leaves the stored numbers as
     * they were and only sets its flag to "no".
     */
    public void applyToConfig() throws Exception {
        CompositeParam cp = null;
        BaseSimpleParam sp = null;
        ParamGroup list = configHolder.getValueList();
        // apply value for setting summarize style
        CompositeParam mainAlertParam = (CompositeParam) list.findParam(list, "alert-frequency/summary-mode");
        mainAlertParam.applyValue(false, "fire-all");
        // set the summary key
        SigParameter summaryKey = findItem(setupGroup, SUMMARY_KEY_KEY);
        sp = list.findParam(list, basePath + summaryKey.getKey());
        // The combo's selected text is the lookup key, and the value stored is the string form of
        // the mapped entry, not the displayed text.
        sp.setCurrentValue(keyValueMap.get(summaryKeyCombo.getSelectedItem()).toString());
        // dynamic summary flag
        SigParameter dynamicSum = findItem(setupGroup, USE_DYNAMIC_SUM_KEY);
        cp = (CompositeParam) list.findParam(list, basePath + dynamicSum.getKey());
        if (dynamicSumCheckBox.getState()) {
            cp.applyValue(false, "yes");
            // dynamic summary stuff
            // dynamic summary threshold
            SigParameter summaryThreshold = findItem(setupGroup, SUMMARY_THRESHOLD_KEY);
            sp = list.findParam(list, basePath + summaryThreshold.getKey());
            // Values are stored trimmed and unvalidated; an empty field stores an empty string.
            sp.setCurrentValue(summaryThresholdField.getText().trim());
            // dynamic summary interval
            SigParameter summaryInterval = findItem(setupGroup, SUMMARY_INTERVAL_KEY);
            sp = list.findParam(list, basePath + summaryInterval.getKey());
            sp.setCurrentValue(summaryIntervalField.getText().trim());
            // global summary flag
            SigParameter useGlobalSum = findItem(setupGroup, USE_GLOBAL_SUM_KEY);
            cp = (CompositeParam) list.findParam(list, basePath + useGlobalSum.getKey());
            if (globalSumCheckBox.getState()) {
                cp.applyValue(false, "yes");
                // global
                SigParameter globalThreshold = findItem(setupGroup, GLOBAL_THRESHOLD_KEY);
                sp = list.findParam(list, basePath + globalThreshold.getKey());
                sp.setCurrentValue(globalThresholdField.getText().trim());
            } else {
                cp.applyValue(false, "no");
            }
        } else {
            // With dynamic off, the global flag parameter is not written at all, so it keeps its
            // previous stored value.
            cp.applyValue(false, "no");
        }
    }
    
    /*
     * @param sb Buffer to append change to
     */
    public void writeConfig(StringBuffer sb) {
        // Appends definition entries for the dynamic interval, then the dynamic threshold, then
        // the global threshold, each only while its checkbox is checked; the summary key and the
        // two flags produce no entry. Each entry's name is the label text without its trailing
        // colon, and its key is basePath plus the setup key.
        String name, value, key;
        SigParameter ip = null;
        if (dynamicSumCheckBox.getState()) {
            name = stripTrailingColon(summaryIntervalLabel.getText());
            value = summaryIntervalField.getText().trim();
            ip = findItem(setupGroup, SUMMARY_INTERVAL_KEY);
            key = basePath + ip.getKey();
            configHolder.setDefinitionValue(name, value, key, sb);
            name = stripTrailingColon(summaryThresholdLabel.getText());
            value = summaryThresholdField.getText().trim();
            ip = findItem(setupGroup, SUMMARY_THRESHOLD_KEY);
            key = basePath + ip.getKey();
            configHolder.setDefinitionValue(name, value, key, sb);

            if (globalSumCheckBox.getState()) {
                name = stripTrailingColon(globalThresholdLabel.getText());
                value = globalThresholdField.getText().trim();
                ip = findItem(setupGroup, GLOBAL_THRESHOLD_KEY);
                key = basePath + ip.getKey();
                configHolder.setDefinitionValue(name, value, key, sb);
            }
        }
    }
    
    /**
     * Builds help text for the current settings. With both boxes checked it uses the global
     * template and with only dynamic checked the dynamic template. Anything else, including the
     * global box checked alone, gives the no-change template.
     */
    public String getDescription() {
        final String para = "##PARA##";
        final String interval = "##SUMMARYINTERVAL##";
        final String threshold = "##SUMMARYTHRESHOLD##";
        final String gThreshold = "##GLOBALSUMMARYTHRESHOLD##";
        final String key = "##SUMMARYKEY##";
        String alertText = "";
        String value = summaryIntervalField.getText().trim();
        // The chosen key text is lowercased before insertion, so an item shown as ABC appears as
        // abc.
        String choice = summaryKeyCombo.getSelectedItem().toLowerCase();
        String dynThreshold = summaryThresholdField.getText().trim();
        String gValue = globalThresholdField.getText().trim();
        String alert;
        if (globalSumCheckBox.getState() && dynamicSumCheckBox.getState()) {
            // full summarize
            alert = getAlertFieldValue(FIRE_ALL_GLOBAL);
        } else if (dynamicSumCheckBox.getState()) {
            // dynamic
            alert = getAlertFieldValue(FIRE_ALL_DYNAMIC);
        } else {
            // no change
            alert = getAlertFieldValue(FIRE_ALL_NO_CHANGE);
        }
        // Each marker is replaced only when its field is non-empty, so an empty field leaves its
        // marker in the text. The substituted values are inserted literally.
        alertText = alert.replaceAll(para, "\n\n");
        // process substitutes
        if (value.length() > 0) {
            // Example: an interval field holding " 30 " is trimmed to 30, which replaces every
            // ##SUMMARYINTERVAL## in the template.
            alertText = alertText.replace(interval, value);
        }
        if (choice.length() > 0) {
            alertText = alertText.replace(key, choice);
        }
        if (dynThreshold.length() > 0) {
            alertText = alertText.replace(threshold, dynThreshold);
        }
        if (gValue.length() > 0) {
            alertText = alertText.replace(gThreshold, gValue);
        }
        
        return alertText;
    }
    
    /**
     * Rebuilds the panel from scratch. removeAll drops earlier children, setupGroup is reread from
     * the current setup screen, and each label and checkbox text comes from the matching
     * SigParameter's name and info.
     */
    public void buildUI() {
        QuestionPage qp = null;
        ConfigurableBean tempPanel = null;
        removeAll();
        ConfigurableBean contentPanel = new ConfigurableBean();
        // Must come before every findItem call below and in load, applyToConfig and writeConfig.
        setupGroup = findCurrentScreenInSet();
        setTitle(setupGroup.getHelp());
        SignatureWizardLayout.addTitledField(this, setupGroup, CustomSignatureWizard.indent);
        // summarization
        // dynamic summarization flag
        SigParameter dynamicSum = findItem(setupGroup, USE_DYNAMIC_SUM_KEY);
        dynamicSumCheckBox.setLabel(dynamicSum.getName());
        ComponentFactory.setLocalizedText(dynamicSumCheckBox, dynamicSum.getInfo());
        // The panel itself is the item listener; itemStateChanged tells the two checkboxes apart
        // by event source.
        dynamicSumCheckBox.addItemListener(this);
        // The dynamic checkbox spans both columns of row 0. Threshold and interval sit in rows 1
        // and 2, with the label in column 0 and the field in column 1, which takes the spare width
        // (weightx 1).
        contentPanel.add(
            dynamicSumCheckBox,
            new GridBagConstraints(
                0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 7, 5, 10), 0, 0
            )
        );
        // dynamic summary threshold
        SigParameter dynSumThreshold = findItem(setupGroup, SUMMARY_THRESHOLD_KEY);
        summaryThresholdLabel.setText(dynSumThreshold.getName());
        ComponentFactory.setLocalizedText(summaryThresholdLabel, dynSumThreshold.getInfo());
        contentPanel.add(
            summaryThresholdLabel,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                0,
                0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(10, 15, 5, 0),
                0,
                0
            )
        );
        contentPanel.add(
            summaryThresholdField,
            new GridBagConstraints(
                1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0
            )
        );
        // dynamic summary interval
        SigParameter dynSumInterval = findItem(setupGroup, SUMMARY_INTERVAL_KEY);
        summaryIntervalLabel.setText(dynSumInterval.getName());
        ComponentFactory.setLocalizedText(summaryIntervalLabel, dynSumInterval.getInfo());
        contentPanel.add(
            summaryIntervalLabel,
            new GridBagConstraints(
                0,
                2,
                1,
                1,
                0,
                0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(10, 15, 5, 0),
                0,
                0
            )
        );
        contentPanel.add(
            summaryIntervalField,
            new GridBagConstraints(
                1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0
            )
        );
        // global summarization flag
        SigParameter useGlobalSum = findItem(setupGroup, USE_GLOBAL_SUM_KEY);
        globalSumCheckBox.setLabel(useGlobalSum.getName());
        ComponentFactory.setLocalizedText(globalSumCheckBox, useGlobalSum.getInfo());
        globalSumCheckBox.addItemListener(this);
        // Row 3 is left empty. The global checkbox goes in row 4 with a larger left inset (17 vs
        // 7) than the dynamic checkbox, so it reads as nested under it.
        contentPanel.add(
            globalSumCheckBox,
            new GridBagConstraints(
                0, 4, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 17, 5, 10), 0, 0
            )
        );
        // global threshold
        tempPanel = new ConfigurableBean();
        // A failure in setMode is swallowed, so the sub-panel is still filled and added even when
        // the mode cannot be set.
        try {
            tempPanel.setMode(3);
        }catch (Exception E){
            // ignored
        }
        SigParameter gThreshold = findItem(setupGroup, GLOBAL_THRESHOLD_KEY);
        globalThresholdLabel.setText(gThreshold.getName());
        ComponentFactory.setLocalizedText(globalThresholdLabel, gThreshold.getInfo());
        // The global threshold label and field get their own sub-panel, added later at row 5 with
        // a 30-pixel left inset so they sit under the global checkbox.
        tempPanel.add(
            globalThresholdLabel,
            new GridBagConstraints(
                0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0
            )
        );
        tempPanel.add(
            globalThresholdField,
            new GridBagConstraints(
                1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0
            )
        );
        // eater to force things to the top
        tempPanel.add(
            new Panel(),
            new GridBagConstraints(
                0, 1, 2, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
            )
        );
        // now setup the main panel
        contentPanel.add(
            tempPanel, 
            new GridBagConstraints(
                0,
                5,
                2,
                1,
                1,
                1,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(5, 30, 5, 10),
                10,
                10
            )
        );
        // eater to force things to the top
        contentPanel.add(
            new Panel(),
            new GridBagConstraints(
                0, 6, 2, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0
            )
        );
        // big drop down
        SigParameter summaryKey = findItem(setupGroup, SUMMARY_KEY_KEY);
        summaryKeyLabel.setText(summaryKey.getName());
        ComponentFactory.setLocalizedText(summaryKeyLabel, summaryKey.getInfo());
        // A second sub-panel holds the summary-key label and combo. It is added to this panel
        // itself at row 2, above contentPanel at row 3, so the key choice stays outside the
        // dynamic section.
        tempPanel = new ConfigurableBean();
        try {
            tempPanel.setMode(3);
        }catch (Exception E){
            // ignored
        }
        tempPanel.add(
            summaryKeyLabel,
            new GridBagConstraints(
                0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0
            )
        );
        tempPanel.add(
            summaryKeyCombo,
            new GridBagConstraints(
                1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0
            )
        );
        add(
            tempPanel, 
            new GridBagConstraints(
                0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0
            )
        );

        // Row 3 has weighty 1 and fill BOTH, so the content panel takes the vertical space left
        // below the title and key rows.
        add(
            contentPanel,
            new GridBagConstraints(
                0, 3, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0
            )
        );

        // The panel ends hidden; nothing in this class shows it again.
        setVisible(false);
    }

    /**
     * Only the two checkboxes are handled; events from any other source are ignored.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == globalSumCheckBox) {
            updateGlobalEnabled();
        } else if (e.getSource() == dynamicSumCheckBox){
            updateDynamicEnabled();
        }
    }
    
    /**
     * Enables the threshold and interval widgets and the global checkbox only while dynamic
     * summarization is checked; the global threshold widgets also need the global box. When
     * dynamic is unchecked it unchecks the global box too. AWT's setState fires no item event, so
     * the global threshold widgets are disabled here directly rather than through
     * updateGlobalEnabled.
     */
    private void updateDynamicEnabled() {
        // Read before any change, so with dynamic on the global threshold follows the global box
        // as it stood on entry.
        boolean gEnabled = globalSumCheckBox.getState();
        if (dynamicSumCheckBox.getState()) {
            summaryThresholdLabel.setEnabled(true);
            summaryThresholdField.setEnabled(true);
            summaryIntervalLabel.setEnabled(true);
            summaryIntervalField.setEnabled(true);
            globalSumCheckBox.setEnabled(true);
            if (gEnabled) {
                globalThresholdLabel.setEnabled(true);
                globalThresholdField.setEnabled(true);
            } else {
                globalThresholdLabel.setEnabled(false);
                globalThresholdField.setEnabled(false);
            }
        } else {
            summaryThresholdLabel.setEnabled(false);
            summaryThresholdField.setEnabled(false);
            summaryIntervalLabel.setEnabled(false);
            summaryIntervalField.setEnabled(false);
            globalSumCheckBox.setEnabled(false);
            globalSumCheckBox.setState(false);
            globalThresholdLabel.setEnabled(false);
            globalThresholdField.setEnabled(false);
        }
    }
    
    /**
     * Toggles only the global threshold label and field and ignores the dynamic box, so a caller
     * that needs the dynamic rule must also run updateDynamicEnabled.
     */
    private void updateGlobalEnabled() {
        if (globalSumCheckBox.getState()) {
            // enable fields
            globalThresholdLabel.setEnabled(true);
            globalThresholdField.setEnabled(true);
        } else {
            // disable fields
            globalThresholdLabel.setEnabled(false);
            globalThresholdField.setEnabled(false);
        }        
    }
    
    /**
     * Drops the option map and the signature. setupGroup and the widget contents stay, so buildUI
     * need not rerun, but load must run again before applyToConfig or writeConfig.
     */
    public void cleanup() {
        super.cleanup();
        keyValueMap = null;
        configHolder = null;
    }
}
