/*
 * Binds the URL cache, buffering and long URL controls of a UrlCachePanel to the device's
 * UrlFilterConfig. loadSettings copies the model into the widgets, itemStateChanged keeps
 * dependent fields enabled with their checkbox and unchecks a feature the current URL server setup
 * cannot support, isModified compares widgets with the model, pdmValidate checks the numeric text
 * and saveSettings writes it back. The model is fetched from AppContext on each call rather than
 * held, and the UrlFilteringPanel is read only for its server type boxes and server table.
 * Validation must precede saving, since saveSettings parses field text directly.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class UrlFilterConfigController
implements Labelled, ItemListener {
    /**
     * Must be non-null at construction, since registerListeners dereferences it at once.
     */
    private UrlCachePanel panel = null;
    private UrlFilteringPanel serverPanel;

    public UrlFilterConfigController(UrlCachePanel panel, UrlFilteringPanel serverPanel) {
        this.panel = panel;
        this.serverPanel = serverPanel;
        this.registerListeners();
    }

    /**
     * Only the three checkboxes are listened to; edits to text fields and the cache mode choice
     * raise no event here.
     */
    protected void registerListeners() {
        this.panel.useLongUrl.addItemListener(this);
        this.panel.enableCaching.addItemListener(this);
        this.panel.enableBuffering.addItemListener(this);
    }

    public void loadSettings() {
        UrlFilterConfig tmp = AppContext.getDevice().getReferences().getUrlFilter();
        this.panel.enableCaching.setState(tmp.isCacheEnabled());
        this.panel.destinationAddress.setEnabled(tmp.isCacheEnabled());
        this.panel.sourceDestinationAddress.setEnabled(tmp.isCacheEnabled());
        this.panel.cacheSizeField.setEnabled(tmp.isCacheEnabled());
        this.panel.enableBuffering.setState(tmp.isBlockEnabled());
        this.panel.bufferCountField.setEnabled(tmp.isBlockEnabled());
        tmp.getCacheTarget();
        // When a feature is off its model value is not shown: cache size and buffer count display
        // 1, and both long URL fields display 2 instead.
        if (!tmp.isCacheEnabled()) {
            this.panel.cacheSizeField.setText(Integer.toString(1));
        } else {
            this.panel.cacheSizeField.setText(Integer.toString(tmp.getCacheTarget()));
        }
        if (!tmp.isBlockEnabled()) {
            this.panel.bufferCountField.setText(Integer.toString(1));
        } else {
            this.panel.bufferCountField.setText(Integer.toString(tmp.getBlockMode()));
        }
        // Cache mode 0 selects destination address and 1 source-destination; any other value
        // leaves both choices as they were.
        if (tmp.getCacheMode() == 0) {
            this.panel.destinationAddress.setState(true);
            this.panel.sourceDestinationAddress.setState(false);
        } else if (tmp.getCacheMode() == 1) {
            this.panel.destinationAddress.setState(false);
            this.panel.sourceDestinationAddress.setState(true);
        }
        this.panel.useLongUrl.setState(tmp.isMempoolEnabled());
        if (!tmp.isMempoolEnabled()) {
            this.panel.maxLongUrlField.setText(Integer.toString(2));
            this.panel.longUrlMemoryField.setText(Integer.toString(2));
        } else {
            this.panel.maxLongUrlField.setText(Integer.toString(tmp.getUrlSize()));
            this.panel.longUrlMemoryField.setText(Integer.toString(tmp.getMempoolSize()));
        }
        this.panel.maxLongUrlField.setEnabled(tmp.isMempoolEnabled());
        this.panel.longUrlMemoryField.setEnabled(tmp.isMempoolEnabled());
    }

    @Override
    public void itemStateChanged(ItemEvent item) {
        // Field enablement follows the checkbox state read after any reset below; AWT
        // Checkbox.setState fires no ItemEvent, so unchecking here does not re-enter this method.
        Object source = item.getSource();
        if (source == this.panel.enableCaching) {
            this.panel.destinationAddress.setEnabled(this.panel.enableCaching.getState());
            this.panel.sourceDestinationAddress.setEnabled(this.panel.enableCaching.getState());
            this.panel.cacheSizeField.setEnabled(this.panel.enableCaching.getState());
        } else if (source == this.panel.enableBuffering) {
            // Buffering can stay on only while the URL filter has at least one server entry;
            // otherwise the box is cleared and the user told why.
            if (this.panel.enableBuffering.getState() && !AppContext.getDevice().getReferences().getUrlFilter().hasEntries()) {
                this.panel.enableBuffering.setState(false);
                PromptDialog.displayMessage(this, "No URL Server has been defined.Please configure an URL Server before enabling this feature.", 3);
            }
            this.panel.bufferCountField.setEnabled(this.panel.enableBuffering.getState());
        } else if (source == this.panel.useLongUrl) {
            // Long URL is refused outright for N2H2; for Websense it also needs at least one
            // server and no table row whose column 3 reads "UDP 4". With neither server type box
            // selected the checkbox is left as the user set it.
            if (this.panel.useLongUrl.getState() && this.serverPanel.n2h2Box.getState()) {
                this.panel.useLongUrl.setState(false);
                PromptDialog.displayMessage(this, "The Long URL feature is not supported with N2H2 servers. Please switch to Websense before enabling the Long URL feature.", 3);
            } else if (this.panel.useLongUrl.getState() && this.serverPanel.websenseBox.getState()) {
                if (!AppContext.getDevice().getReferences().getUrlFilter().hasEntries()) {
                    this.panel.useLongUrl.setState(false);
                    PromptDialog.displayMessage(this, "No URL Server has been defined.Please configure an URL Server before enabling this feature.", 3);
                } else {
                    for (int i = 0; i < this.serverPanel.serverTable.getRowCount(); ++i) {
                        if (this.serverPanel.serverTable.getCellText(i, 3).compareTo("UDP 4") != 0) continue;
                        // Setting i to the row count ends the loop after the first UDP row, so the
                        // message is shown only once.
                        i = this.serverPanel.serverTable.getRowCount();
                        this.panel.useLongUrl.setState(false);
                        PromptDialog.displayMessage(this, "The Long URL feature is not supported with UDP servers. Please remove the Websense server using UDP protocol before enabling the Long URL feature.", 3);
                    }
                }
            }
            this.panel.longUrlMemoryField.setEnabled(this.panel.useLongUrl.getState());
            this.panel.maxLongUrlField.setEnabled(this.panel.useLongUrl.getState());
        }
    }

    /**
     * Returns true at the first difference; numbers are compared as text, so a field holding "05"
     * differs from a model value of 5. Cache mode is compared only when one of its choices is
     * selected.
     */
    public boolean isModified() {
        UrlFilterConfig tmp = AppContext.getDevice().getReferences().getUrlFilter();
        if (tmp.isCacheEnabled() != this.panel.enableCaching.getState()) {
            return true;
        }
        if (tmp.isBlockEnabled() != this.panel.enableBuffering.getState()) {
            return true;
        }
        if (!Integer.toString(tmp.getCacheTarget()).equals(this.panel.cacheSizeField.getText())) {
            return true;
        }
        if (!Integer.toString(tmp.getBlockMode()).equals(this.panel.bufferCountField.getText())) {
            return true;
        }
        if (this.panel.destinationAddress.getState()) {
            if (tmp.getCacheMode() != 0) {
                return true;
            }
        } else if (this.panel.sourceDestinationAddress.getState()) {
            if (tmp.getCacheMode() != 1) {
                return true;
            }
        }
        if (tmp.isMempoolEnabled() != this.panel.useLongUrl.getState()) {
            return true;
        }
        if (!Integer.toString(tmp.getUrlSize()).equals(this.panel.maxLongUrlField.getText())) {
            return true;
        }
        if (!Integer.toString(tmp.getMempoolSize()).equals(this.panel.longUrlMemoryField.getText())) {
            return true;
        }
        return false;
    }

    /**
     * Each parse helper's result of 0 means acceptable; a non-zero result shows the range message
     * and stops at the first failure. Limited devices get the narrower ranges, 16 blocks and 512
     * for long URL memory.
     */
    public boolean pdmValidate() {
        String string;
        boolean bl = AppContext.getInstance().isLimitedDevice();
        // Cache size and block count are checked only when their feature is enabled, while both
        // long URL fields are checked even with Long URL unchecked.
        if (this.panel.enableCaching.getState() && UrlFilterConfig.parseBlockLimit(this.panel.cacheSizeField.getText()) != 0) {
            PromptDialog.displayMessage(this.panel, "The cache size should be between 1 and 128.", 3);
            return false;
        }
        if (this.panel.enableBuffering.getState() && UrlFilterConfig.parseBlockSize(bl, this.panel.bufferCountField.getText()) != 0) {
            if (bl) {
                string = "The number of blocks should be between 1 and 16.";
            } else {
                string = "The number of blocks should be between 1 and 128.";
            }
            PromptDialog.displayMessage(this.panel, string, 3);
            return false;
        }
        String string2 = this.panel.maxLongUrlField.getText();
        if (UrlFilterConfig.parseVersion(string2) != 0) {
            PromptDialog.displayMessage(this.panel, "The Maximum Long URL Size should be between 2 and 4.", 3);
            return false;
        }
        String string3 = this.panel.longUrlMemoryField.getText();
        if (UrlFilterConfig.parseUrlSize(bl, string3) != 0) {
            if (bl) {
                string = "The Memory Allocated for Long URL Size should be between 2 and 512.";
            } else {
                string = "The Memory Allocated for Long URL Size should be between 2 and 10240.";
            }
            PromptDialog.displayMessage(this.panel, string, 3);
            return false;
        }
        // Both texts passed their parse checks above before Integer.parseInt runs. With a maximum
        // size of 4 and memory 2 the form is rejected since 2 < 4; memory equal to the maximum
        // passes.
        int n = Integer.parseInt(string2);
        int n2 = Integer.parseInt(string3);
        if (n2 < n) {
            PromptDialog.displayMessage(this.panel, "The Memory Allocated for Long URL should be greater than the Maximum Long URL Size.", 3);
            return false;
        }
        return true;
    }

    /**
     * Writes cache size and block count only when their feature is enabled, and every other field
     * always. Integer.parseInt throws
     * NumberFormatException on non-numeric text, so pdmValidate runs first.
     */
    public void saveSettings() {
        UrlFilterConfig tmp = AppContext.getDevice().getReferences().getUrlFilter();
        tmp.setCacheEnabled(this.panel.enableCaching.getState());
        if (this.panel.enableCaching.getState()) {
            tmp.setCacheTarget(Integer.parseInt(this.panel.cacheSizeField.getText()));
        }
        // If neither cache mode choice is selected the stored mode is left unchanged.
        if (this.panel.destinationAddress.getState()) {
            tmp.setCacheMode(0);
        } else if (this.panel.sourceDestinationAddress.getState()) {
            tmp.setCacheMode(1);
        }
        tmp.setBlockEnabled(this.panel.enableBuffering.getState());
        if (this.panel.enableBuffering.getState()) {
            tmp.setBlockMode(Integer.parseInt(this.panel.bufferCountField.getText()));
        }
        // Long URL size and memory are written even when the feature is off, so whatever the
        // fields hold, such as the 2 placed by loadSettings, is saved.
        tmp.setUrlSize(Integer.parseInt(this.panel.maxLongUrlField.getText()));
        tmp.setMempoolEnabled(this.panel.useLongUrl.getState());
        tmp.setMempoolSize(Integer.parseInt(this.panel.longUrlMemoryField.getText()));
    }

    /**
     * Always returns true; nothing is restored, since the model is changed only by saveSettings.
     */
    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "advanced_url_filtering";
    }
}
