/*
 * Shows the device's syslog rate limits in two tables, one of per-level limits and one of
 * per-message limits, and lets the user add, edit and delete message limits and edit level limits.
 * prepare() fills both tables from the logging config. Button clicks and table activations go
 * through actionPerformed to showRuleDialog, which opens a shared editor in one of three modes. On
 * OK, saveRule compares the edited rule with one rebuilt from the table row, swaps the config
 * entry and rewrites the row. The row fields levelRow and messageRow carry the target row between
 * the selection handlers, the dialog and saveRule; a messageRow of -1 means the next saved message
 * rule is appended as a new row.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.config.RateLimit;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class SyslogRateLimitPanel extends ChangeApplier implements ActionListener, ItemListener {
    private int messageCount = 0;
    private int levelCount = 0;
    /**
     * Index of the level-table row that the level dialog and saveRule work on; -1 until a row has
     * been selected or edited.
     */
    private int levelRow = -1;
    /**
     * Index of the message-table row that the next message save replaces; -1 makes saveRule append
     * a new row instead.
     */
    private int messageRow = -1;

    /**
     * Holds both tables and all buttons; the model and editor below are created together on the
     * first dialog and reused after that.
     */
    private SyslogRateLimitPanel3 panel = null;
    private SyslogRateLimitPanel2 model = null;
    private SyslogRateLimitEditor editor = null;

    public SyslogRateLimitPanel(BasePanel2 basePanel)
    {
        super(basePanel);
        panel = new SyslogRateLimitPanel3();
        this.addListeners();
    }

    /**
     * The two tables register for both action events (row activation, which opens the editor) and
     * item events (selection changes, which update the row fields).
     */
    protected void addListeners()
    {
        // Add Listeners to the dialog
        panel.syslogTable.addActionListener(this);
        panel.syslogTable.addItemListener(this);
        panel.addButton.addActionListener(this);
        panel.editButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.levelTable.addActionListener(this);
        panel.levelTable.addItemListener(this);
        panel.levelEditButton.addActionListener(this);
    }

    public Panel getView()
    {
        return panel;
    }

    /**
     * Rebuilds both tables in the order the config enumerates its settings, so row i always
     * mirrors the i-th setting. The primary button is disabled because the tables now match the
     * config.
     */
    public void prepare()
    {
        int cnt = 0;
        int i = 0;
        SyslogSettingsPanel.clearSyslogCache();
        Enumeration enumeration = AppContext.getDevice().getReferences().getLoggingConfig().getLevelSettings()
                .valueEnumerator();
        panel.syslogTable.clear();
        panel.levelTable.clear();
        while (enumeration.hasMoreElements()) {
            RateLimit rateLimit = (RateLimit) enumeration.nextElement();
            populateLevelRow(rateLimit, i);
            i++;
        }
        enumeration = AppContext.getDevice().getReferences().getLoggingConfig().getRateLimitSettings().valueEnumerator();
        cnt = 0;
        while (enumeration.hasMoreElements()) {
            RateLimit rateLimit = (RateLimit) enumeration.nextElement();
            populateMessageRow(rateLimit, cnt++);
        }
        this.getPrimaryButton().setEnabled(false);
        // Selects the first row of each non-empty table and enables the edit and delete buttons
        // only when their table has rows.
        this.updateButtons();
    }

    /**
     * Level-table columns are id, rate and time; buildLevelRule reads them back from the same
     * column positions.
     */
    private void populateLevelRow(RateLimit rateLimit, int row)
    {
        panel.levelTable.setCell(row, 0, rateLimit.getId());
        panel.levelTable.setCell(row, 1, rateLimit.getRate());
        panel.levelTable.setCell(row, 2, rateLimit.getTime());
    }

    /**
     * Message-table columns are id, level value, rate and time; buildMessageRule reads only
     * columns 0, 2 and 3 back.
     */
    private void populateMessageRow(RateLimit rateLimit, int row)
    {
        panel.syslogTable.setCell(row, 0, rateLimit.getId());
        panel.syslogTable.setCell(row, 1, rateLimit.getLevelValue());
        panel.syslogTable.setCell(row, 2, rateLimit.getRate());
        panel.syslogTable.setCell(row, 3, rateLimit.getTime());
    }

    public void actionPerformed(ActionEvent event)
    {
        // Events are dispatched by comparing the source object with each widget.
        Object source = event.getSource();
        if (source == panel.addButton) {
            onAddMessage(event);
        } else if (source == panel.editButton) {
            onEditMessage(event);
        } else if (source == panel.deleteButton) {
            onDeleteMessage(event);
        } else if (source == panel.levelEditButton) {
            onEditLevel(event);
        } else if (source == panel.syslogTable) {
            onMessageTableAction(event);
        } else if (source == panel.syslogTable) {
            onMessageTableAction(event);
        } else if (source == panel.levelTable) {
            onLevelTableAction(event);
        }
    }

    private void onAddMessage(ActionEvent event)
    {
        // Clearing the row first makes saveRule append rather than overwrite the selected row.
        messageRow = -1;
        this.showRuleDialog(0); // 0 triggers add
    }

    private void onEditMessage(ActionEvent event)
    {
        this.showRuleDialog(1); // 1 triggers message edit
    }

    private void onDeleteMessage(ActionEvent event)
    {
        this.deleteMessage();
    }

    private void onEditLevel(ActionEvent event)
    {
        this.editLevel();
    }

    private void onMessageTableAction(ActionEvent event)
    {
        this.showRuleDialog(1);
    }

    private void onLevelTableAction(ActionEvent event)
    {
        this.editLevel();
    }

    public void itemStateChanged(ItemEvent event)
    {
        Object source = event.getSource();
        if (source == panel.syslogTable) {
            // A selection change stores the new row and re-selects it, which also refreshes the
            // edit and delete buttons.
            messageRow = panel.syslogTable.getSelectedRow();
            this.refreshMessageSelection();
        } else if (source == panel.levelTable) {
            levelRow = panel.levelTable.getSelectedRow();
            this.refreshLevelSelection();
        }
    }

    /**
     * Rebuilds the rule from the displayed cell text, so the table serves as the record of the old
     * value that saveRule compares and removes. A rate shown as RateLimit.UNLIMITED becomes null,
     * and an empty interval becomes null; for example, a row with UNLIMITED and an empty interval
     * yields RateLimit("level", null, <id>, null).
     */
    private RateLimit buildLevelRule(int row)
    {
        String type = "level";
        String rate = panel.levelTable.getCellText(row, 1); // Get Rate data
        if (rate.equals(RateLimit.UNLIMITED))
            rate = null; // If
        // UNLIMITED,
        // set to
        // null.
        String level = panel.levelTable.getCellText(row, 0); // Get Logging
        // Level
        String interval = panel.levelTable.getCellText(row, 2); // Get Interval
        // data
        if (interval.equals("")) {
            interval = null;
        }
        RateLimit _rateLimit = new RateLimit(type, rate, level, interval);
        return _rateLimit;
    }

    /**
     * Works the same way as buildLevelRule on the message table, taking the id from column 0, the
     * rate from column 2 and the interval from column 3.
     */
    private RateLimit buildMessageRule(int row)
    {
        String type = "message";
        String rate = panel.syslogTable.getCellText(row, 2); // Get Rate data
        if (rate.equals(RateLimit.UNLIMITED))
            rate = null; // If
        // UNLIMITED,
        // set to
        // null.
        String id = panel.syslogTable.getCellText(row, 0); // Get Msg ID
        String interval = panel.syslogTable.getCellText(row, 3); // Get Interval
        // data
        if (interval.equals("")) {
            interval = null;
        }
        RateLimit _rateLimit = new RateLimit(type, rate, id, interval);
        return _rateLimit;
    }

    private void addOrEditMessage(String id)
    {
        // Picks add mode (0) when no message row is targeted, otherwise edit mode (1).
        if (messageRow == -1) {
            this.showRuleDialog(0); // 0 triggers add
        } else {
            this.showRuleDialog(1); // 1 triggers edit
        }
    }

    private void editLevel()
    {
        this.showRuleDialog(2);
    }

    private void showRuleDialog(int dialog)
    {
        String title = null;
        String helpURL = null;
        // The model and editor are built once; later dialogs reuse them and only swap in a new
        // rule.
        if (editor == null) {
            model = new SyslogRateLimitPanel2();
            editor = new SyslogRateLimitEditor(model);
        }
        RateLimit _rateLimit = null;
        Object preview = null;
        // Modes 1 and 2 take the currently selected row and preload the editor with the rule built
        // from it. Mode 0 passes a null rule and leaves messageRow untouched, so callers must set
        // it to -1 first.
        if (dialog == 1) {
            title = "Edit Rate Limit for Syslog Message";
            helpURL = "ae_rate_limit_for_syslog_message";
            messageRow = panel.syslogTable.getSelectedRow();
            _rateLimit = this.buildMessageRule(messageRow);
        } else if (dialog == 2) {
            title = "Edit Rate Limit for Syslog Logging Level";
            helpURL = "edit_rate_limit_for_syslog_logging_level";
            levelRow = panel.levelTable.getSelectedRow();
            _rateLimit = this.buildLevelRule(levelRow);
        } else {
            title = "Add Rate Limit for Syslog Message";
            helpURL = "ae_rate_limit_for_syslog_message";
        }
        editor.setRule(_rateLimit);
        int ret = FrameDialog.showDefaultDialogNoParent(title, model, editor, helpURL);
        // Only OK saves; any other result leaves the tables and the config unchanged.
        if (ret == FrameDialog.RESULT_OK) {
            this.saveRule();
            this.getPrimaryButton().setEnabled(true);
        }
    }

    private void updateButtons()
    {
        int cnt = panel.levelTable.getRowCount();
        if (cnt > 0) {
            // With no current selection, the first row is selected so that edit and delete always
            // have a target.
            panel.levelTable.selectFirstIfNone();
        }
        panel.levelEditButton.setEnabled((cnt != 0));
        cnt = panel.syslogTable.getRowCount();
        if (panel.syslogTable.getRowCount() > 0) {
            panel.syslogTable.selectFirstIfNone();
        }
        panel.editButton.setEnabled((cnt != 0));
        panel.deleteButton.setEnabled((cnt != 0));
    }

    private void refreshLevelSelection()
    {
        if (levelRow >= 0) {
            panel.levelTable.selectRow(levelRow);
        }
        // Enables level editing even when levelRow is negative.
        panel.levelEditButton.setEnabled(true);
    }

    private void refreshMessageSelection()
    {
        if (messageRow >= 0) {
            panel.syslogTable.selectRow(messageRow);
        }
        panel.editButton.setEnabled(messageRow >= 0);
        panel.deleteButton.setEnabled(messageRow >= 0);
    }

    private void saveRule()
    {
        // For a level rule, the old value is rebuilt from levelRow. Only when it differs is the
        // old setting removed, the new one added and the row rewritten, so an unchanged edit does
        // not touch the config.
        RateLimit _rule = editor.buildRule();
        if (_rule.isLevel()) {
            if (!this.buildLevelRule(levelRow).equalsRateLimit(_rule)) {
                AppContext.getDevice().getReferences().getLoggingConfig().removeLevelSetting(
                        this.buildLevelRule(levelRow));
                applyRule(_rule);
                populateLevelRow(_rule, levelRow);
            }
            refreshLevelSelection();
        } else {
            if (messageRow == -1) {
                // appendRow returns the new row's index; storing it in messageRow makes later
                // edits replace this row instead of adding another.
                messageRow = panel.syslogTable.appendRow();
                applyRule(_rule);
                populateMessageRow(_rule, messageRow);
            } else {
                if (!this.buildMessageRule(messageRow).equalsRateLimit(_rule)) {
                    AppContext.getDevice().getReferences().getLoggingConfig().removeRateLimitSetting(
                            this.buildMessageRule(messageRow));
                    applyRule(_rule);
                    populateMessageRow(_rule, messageRow);
                }
            }
            refreshMessageSelection();
        }
    }

    private void applyRule(RateLimit _rule)
    {
        // Any type other than "level" is stored as a message rate-limit setting.
        if (_rule.getType().equals("level")) {
            AppContext.getDevice().getReferences().getLoggingConfig().addLevelSetting(_rule);
        } else {
            AppContext.getDevice().getReferences().getLoggingConfig().addRateLimitSetting(_rule);
        }
        this.getPrimaryButton().setEnabled(true);
    }

    private void deleteMessage()
    {
        // Deletes the selected row. With no selection, nothing happens.
        messageRow = panel.syslogTable.getSelectedRow();
        if (messageRow < 0) {
            return;
        }
        RateLimit _rule = this.buildMessageRule(messageRow);
        // The setting to remove is identified by the rule rebuilt from the row, so the row's text
        // must still match the config entry.
        AppContext.getDevice().getReferences().getLoggingConfig().removeRateLimitSetting(_rule);
        panel.syslogTable.removeRow(messageRow);
        this.getPrimaryButton().setEnabled(true);
        this.updateButtons();
    }

    public boolean isBusy()
    {
        return true;
    }

    public void reset()
    {
    }
}
