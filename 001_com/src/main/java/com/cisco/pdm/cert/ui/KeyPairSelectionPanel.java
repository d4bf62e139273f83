/*
 * A table of SSL trustpoints together with a combo box for choosing the fallback trustpoint.
 * onOpen fills the combo and selects the configured fallback while applyingSelection is set, so
 * those changes do not enable Apply. onUpdate writes the chosen entry back to the SSL settings, or
 * null when nothing usable is chosen.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.certificate.ui.InterfaceCertTableModel;
import com.cisco.pdm.pdmdata.config.SslSettings;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A panel containing a combo box used to set SSL fallback server trustpoint.
 *
 */
public class KeyPairSelectionPanel extends BaseTablePane
{
  /**
   * Holds fallbackCombo; the same instance is also passed to the superclass.
   */
  IdentityCertPanel options;
  /**
   * Is true only while onOpen fills and selects the combo; the item listener ignores events during
   * that time.
   */
  boolean applyingSelection;
  /**
   * Evaluated once, when the panel instance is created. Load balancing columns follow feature 15,
   * as on the SSL settings page (SslSettingsPanel.sslVpnEnabled).
   */
  boolean advancedMode = MainFrameController.currentDevice().isFeatureSupported(15);

  public KeyPairSelectionPanel(TabPage tabPage, ManagerApplet applet)
  {
    this(tabPage, applet, new IdentityCertPanel());
  }

  /**
   * Only combo changes made by the user enable the Apply button.
   */
  public KeyPairSelectionPanel(TabPage tabPage, ManagerApplet applet, final IdentityCertPanel options)
  {
    super(tabPage, applet, options);

    this.options = options;
    options.fallbackCombo.addItemListener(new ItemListener ()
    {
      public void itemStateChanged(ItemEvent e)
      {
        if (!applyingSelection)
        {
          getApplyButton().setEnabled(true);
        }
      }
    });
  }

  @Override
  protected BoundTableModel createBoundModel()
  {
    // The same advancedMode flag goes to the table model and to the entry editor
    // (createEntryController), so their columns agree.
    return new InterfaceCertTableModel(advancedMode);
  }

  @Override
  protected KeyedCollection getModelData()
  {
    // The table's selection mode is set again each time the data is fetched.
    table.setSelectionMode(1);
    return MainFrameController.currentDevice().getConfiguration().getSslSettings().getTrustPoints();
  }

  @Override
  public void onOpen()
  {
    applyingSelection = true;

    // The flag is set before this call, so any combo events raised during the superclass open are
    // ignored as well.
    super.onOpen();

    // The configured fallback is picked on every open, so a reopened panel shows the
    // configuration as it is now.
    SslSettings settings = MainFrameController.currentDevice().getConfiguration().getSslSettings();

    // The argument 2 is also passed to findBestTrustpoint in onUpdate, so the combo entries and
    // the saved trustpoint are chosen with the same value.
    CertTrustPoints.fillIdentityCombo(2, options.fallbackCombo);

    CertTrustPoints.selectBestEntry(settings.getFallbackTrustPoint(), options.fallbackCombo);

    applyingSelection = false;
  }

  @Override
  public void onUpdate()
  {
    SslSettings settings = MainFrameController.currentDevice().getConfiguration().getSslSettings();
    CertificateEnrollment enrollment = CertTrustPoints.getSelectedEntry(options.fallbackCombo);

    if (enrollment == null)
    {
       settings.setFallbackTrustPoint(null);
    }
    else
    {
       String fallback = CertTrustPoints.findBestTrustpoint(enrollment, 2).getTrustpointName();
       // A trustpoint named "-- None --" is stored as null, the same as having no selection.
       settings.setFallbackTrustPoint(!"-- None --".equals(fallback) ? fallback : null);
    }
  }

  @Override
  protected EditableItem createEntryController()
  {
    return new SslTrustpointEditor(advancedMode);
  }
}
