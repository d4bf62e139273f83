package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;

import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Notes for deprecated features.
 */
public final class DeprecationNotes {

  private static final int NO_INDEX = -1;
  private static final String DEPRECATED_TEMPLATE =
      "{0} has been deprecated and would be removed in future.";
  /**
   * Built once with "This panel" for callers that give no feature name.
   */
  private static final String DEFAULT_NOTE =
      MessageFormat.format(DEPRECATED_TEMPLATE, "This panel");

  private DeprecationNotes() {
    // Prevent instantiation.
  }

  /**
   * Adds the note for what is currently shown in the panel / dialog.
   *
   * @param builder
   *          under which the note will be added
   * @param featureIndex
   *          the feature index, or -1 to add the note unconditionally
   */
  public static void addDefaultNote(ExtendedFormBuilder builder, int featureIndex) {
    addNote(builder, null, featureIndex);
  }

  /**
   * Adds a note for a particular panel/dialog.
   *
   * @param builder
   *          under which the note will be added
   * @param featureName
   *          the name describing the feature
   * @param featureIndex
   *          the feature index, or -1 to add the note unconditionally
   */
  public static void addNote(ExtendedFormBuilder builder, String featureName, int featureIndex) {
    // NO_INDEX skips the device check. Any other index adds the note only when the current device
    // has that feature enabled.
    if (featureIndex == NO_INDEX
        || MainFrameController.currentDevice().isFeatureEnabled(featureIndex)) {
      final int width = builder.getColumnCount();
      ExtendedFormBuilder inner = new ExtendedFormBuilder("pref, lgap, pref:grow");
      inner.append(new JLabel(ImageResources.warningLargeIcon));
      String template = DEFAULT_NOTE;
      // A null or empty name falls back to DEFAULT_NOTE. A given name is a MessageFormat argument,
      // not part of the pattern, so braces or quotes in it print as they are.
      if (featureName != null && !featureName.isEmpty()) {
        template = MessageFormat.format(DEPRECATED_TEMPLATE, featureName);
      }
      inner.append(template);
      // Spans one column fewer than the builder has; for example, a 3-column builder gives a span
      // of 2.
      builder.appendLineWithSpan(inner.getPanel(), width - 1);
    }
  }

  /**
   * Retrieves a panel containing a deprecated note.
   *
   * @param featureName
   *          the name describing the feature
   * @return the panel
   */
  public static JPanel createNotePanel(String featureName) {
    JPanel panel = new JPanel();
    // A single growing column and NO_INDEX, so the note is always added.
    addNote(new ExtendedFormBuilder("default:grow", panel, true), featureName, NO_INDEX);
    return panel;
  }
}
