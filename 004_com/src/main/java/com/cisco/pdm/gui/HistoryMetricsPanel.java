/*
 * Shows a note and one checkbox that mirror the device's history-metrics flag. prepare copies the
 * flag from the device references into the checkbox, ticking the box enables the apply button, and
 * reset writes the box state back to the references.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class HistoryMetricsPanel extends BasePanel implements ItemListener {

    symantec.itools.widgets.AlignedLabel note= new symantec.itools.widgets.AlignedLabel();
    Checkbox historyCheckbox= new Checkbox();

  public HistoryMetricsPanel(BasePanel2 bp) {
      super(bp);
        try {
            buildLayout();
            // This runs only if buildLayout succeeded, and replaces the note text with the result
            // of FeatureFlags.formatMessage.
            note.setText (FeatureFlags.formatMessage(note.getText()));
        } catch (Exception e) {
            e.printStackTrace ();
        }
  }

  void buildLayout()
      throws Exception {
      // A null layout means every control is placed only by its setBounds call.
      setLayout(null);
      setSize(580,380);
      // The {0} token is left in the text for the constructor to fill once buildLayout returns.
      note.setText("Enable " + FirewallUtils.getProductName() +
          " history metrics to cause the {0} to store history data for " +
          "many of the statistics that can be displayed using the " +
          "Monitoring tab.  With history enabled, you can view statistics " +
          "over several time intervals, including the last 10 minutes, 60 " +
          "minutes, 12 hours, and 5 days.");
      add(note);
      note.setBounds(140,60,326,84);
      historyCheckbox.setLabel(FirewallUtils.getProductName() +
          " History Metrics");
      add(historyCheckbox);
      historyCheckbox.setBounds(192,154,200,25);
      // AWT's setState does not raise item events, so loading the value in prepare leaves the
      // apply button alone; only user clicks reach itemStateChanged.
      historyCheckbox.addItemListener(this);
  }

    public void prepare()
    {
        boolean state= AppContext.getDevice().getReferences().isAsdmHistoryEnabled();

        historyCheckbox.setState(state);
        historyCheckbox.requestFocus();
    }

    public void reset()
    {
        // The checkbox state is written as shown; the device flag is not read again here.
        AppContext.getDevice().getReferences().setAsdmHistoryEnabled(historyCheckbox.getState());
    }


    public boolean isBusy() { return true; }

    public void itemStateChanged(ItemEvent ie) {
        // Any toggle enables apply, even one that returns the box to the value prepare loaded.
        super.getApplyButton().setEnabled(true);
    }
}
