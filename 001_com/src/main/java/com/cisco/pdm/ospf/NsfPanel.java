/*
 * Builds a settings panel for nonstop forwarding from check boxes and a grace-period number field,
 * laid out in up to four separated sections with ExtendedFormBuilder. Inner indented forms are
 * built first and nested into section forms, which the constructor then stacks onto this panel.
 * The two helper-mode sections are always added. The NSF enable section and the IETF NSF section
 * appear only when the current device's route configuration reports failover enabled or the
 * application is in mode one. The fields are final and package-visible, and this class never reads
 * or writes their values.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/***
 * This panel is used when the user wants to configure the NSF settings.
 */
public class NsfPanel extends JPanel
{
  final JCheckBox nsfEnable = new JCheckBox("Enable Cisco nonstop forwarding(NSF).");
  final JCheckBox nsfCancelOption = new JCheckBox("(Optional) Cancels NSF restart when non-NSF-aware neighboring networking devices are detected.");
  final JCheckBox nsfHelperMode = new JCheckBox("Enable Cisco nonstop forwarding(NSF) for helper mode.");
  final JCheckBox ietfNsfEnable = new JCheckBox("Enable IETF nonstop forwarding(NSF)");
  /**
   * The width comes from MessageDialogs.digitCount for 1800, the upper bound shown in the field's
   * unit label.
   */
  final NumberField gracePeriodField = new NumberField(MessageDialogs.digitCount(1800));
  final JCheckBox ietfHelperMode = new JCheckBox("Enable IETF nonstop forwarding for helper mode.");
  final JCheckBox strictLsaCheck = new JCheckBox("Enable strick link state advertisement checking.");

  NsfPanel()
  {
    // CREATE THE IETF HELPER.
    ExtendedFormBuilder ietfHelper = new ExtendedFormBuilder("indent, default:grow");

    // The leading indent column plus indent() shifts the strict LSA check box right, nesting it
    // under the IETF helper check box.
    ietfHelper.indent();
    ietfHelper.appendLine(MessageDialogs.wrapCheckBox(strictLsaCheck));

    ExtendedFormBuilder ietfHelperMainForm = new ExtendedFormBuilder("default:grow");
    ietfHelperMainForm.appendSeparator("Configuring Cisco IETF Helper");
    ietfHelperMainForm.appendLine(MessageDialogs.wrapCheckBox(ietfHelperMode));
    ietfHelperMainForm.appendLine(ietfHelper.getPanel());

    // CREATE THE IETF NSF
    ExtendedFormBuilder gracePeriod = new ExtendedFormBuilder("indent, pref, rgap, default");
    // The same indent pattern places the grace-period field under the IETF NSF enable check box.
    gracePeriod.indent();
    gracePeriod.appendLabelledLine("Length of graceful restart interval:",
            MessageDialogs.createUnitField(gracePeriodField, "seconds (1 - 1800)"));

    ExtendedFormBuilder nsfHelper = new ExtendedFormBuilder("default:grow");
    nsfHelper.appendSeparator("Configuring Cisco NSF Helper");
    nsfHelper.appendLine(MessageDialogs.wrapCheckBox(nsfHelperMode));

    ExtendedFormBuilder nsfOption = new ExtendedFormBuilder("indent, default:grow");
    nsfOption.indent();
    nsfOption.appendLine(MessageDialogs.wrapCheckBox(nsfCancelOption));

    ExtendedFormBuilder nsfMainForm = new ExtendedFormBuilder("default:grow");
    nsfMainForm.appendSeparator("Configuring Cisco NSF");
    nsfMainForm.appendLine(MessageDialogs.wrapCheckBox(nsfEnable));
    nsfMainForm.appendLine(nsfOption.getPanel());

    ExtendedFormBuilder ietfNsfMainForm = new ExtendedFormBuilder("default:grow");
    ietfNsfMainForm.appendSeparator("Configuring IETF NSF");
    ietfNsfMainForm.appendLine(MessageDialogs.wrapCheckBox(ietfNsfEnable));
    ietfNsfMainForm.appendLine(gracePeriod.getPanel());

    // The device and mode are read once, in the constructor, so the set of sections is fixed for
    // the life of this panel.
    final boolean dialPDM = MainFrameController.currentDevice().getRouteConfig().isFailoverEnabled();
    final boolean modeOne = AppState.isModeOne();
    final boolean appSequence = dialPDM || modeOne;

    // Finally, create the main panel and add the subpanels.
    ExtendedFormBuilder mainForm = new ExtendedFormBuilder("default:grow", this);
    // The Cisco NSF section is only shown when routing is enabled or in mode one
    if (appSequence)
    {
      // A paragraph gap follows each section except the last, which ends with a line gap instead.
      mainForm.appendLine(nsfMainForm.getPanel());
      mainForm.appendParagraphGap();
    }
    mainForm.appendLine(nsfHelper.getPanel());
    mainForm.appendParagraphGap();
    // The IETF NSF section is only shown when routing is enabled or in mode one
    if (appSequence)
    {
      mainForm.appendLine(ietfNsfMainForm.getPanel());
      mainForm.appendParagraphGap();
    }
    mainForm.appendLine(ietfHelperMainForm.getPanel());
    mainForm.appendLineGap();
  }
}
