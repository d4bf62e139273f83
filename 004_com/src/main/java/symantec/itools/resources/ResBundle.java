/*
 * Serves the wizard button labels by key through ListResourceBundle, which reads the pairs
 * getContents returns.
 */
package symantec.itools.resources;

import java.util.ListResourceBundle;

/**
 * Labels of the wizard buttons.
 */
public class ResBundle extends ListResourceBundle{
  static final Object[][] labels = {
    {"wizard_label_previous", "< Back"},
    {"wizard_label_next", "Next >"},
    {"wizard_label_finish", "Finish"},
    {"wizard_label_cancel", "Cancel"},
    {"wizard_label_help", "Help"}
  };

  public Object[][] getContents() { return labels; }
}
