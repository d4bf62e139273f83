/*
 * Maps group keys to English display names, served through the standard ResourceBundle lookup.
 */
package symantec.itools.resources;

import java.util.ListResourceBundle;

public class GroupBundle extends ListResourceBundle{
  /**
   * Each row pairs a lookup key with the label returned for it.
   */
  static final Object[][] groups = {
    {"GroupAWTAdditions", "AWT Additions"}, 
    {"GroupAWTMultimedia", "AWT Multimedia"}, 
    {"GroupShape", "Shape"}, 
    {"GroupPreDefinedTF", "Predefined TextFields"},
     {"GroupSwingAdditions", "Swing Additions"} 
  };
 
  public Object[][] getContents() { return groups; }
}
