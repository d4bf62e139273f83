package com.cisco.pdm.ui.db;

import com.cisco.timezone.HelpTopic;
import com.cisco.timezone.HelpTopics;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.text.JTextComponent;

/**
 * Completion for a topic search field: offers the names of the pages and menu items in the topic
 * index (HelpTopics, the last part of each topic path) that start with the text typed. The whole
 * field is one search text, so a name may hold spaces.
 */
public class ContextCompleter extends AbstractWordHints
{
  public ContextCompleter(JTextComponent textField)
  {
    super(textField);
    setDelimiters("\n");
  }

  @Override
  protected List findHints(String text)
  {
    String prefix = text.trim().toLowerCase();
    // An empty field offers nothing, as the other completers do.
    if (prefix.length() == 0) {
      return null;
    }
    TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    for (HelpTopic topic : new ArrayList<HelpTopic>(HelpTopics.getTopics())) {
      String name = lastPart(topic.path);
      if (name.length() > 0 && name.toLowerCase().startsWith(prefix)) {
        names.add(name);
      }
    }
    return new ArrayList<String>(names);
  }

  /**
   * The last part of a topic path: "Context!Configuration!Firewall" gives "Firewall", "Menu > Tools >
   * Ping" gives "Ping".
   */
  private static String lastPart(String path)
  {
    if (path == null) {
      return "";
    }
    int cut = Math.max(path.lastIndexOf('!'), path.lastIndexOf('>'));
    return path.substring(cut + 1).trim();
  }
}
