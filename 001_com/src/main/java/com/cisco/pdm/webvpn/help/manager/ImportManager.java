package com.cisco.pdm.webvpn.help.manager;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is for fetching various customization objects from a device, 
 * including translation tables, customization templates,
 * URL lists, web contents, etc.
 */
public class ImportManager {

  public static final String TYPE_CUSTOMIZATION = "customization";

  public static final String TYPE_TRANSLATION_TABLE = "translation-table";

  public static final String TYPE_TRANSLATION = "translation";

  public static final String TYPE_URL_LIST = "url-list";

  public static final String TYPE_WEBCONTENT = "webcontent";

  public static final String TYPE_PLUG_IN = "plug-in";

  public static final String TYPE_ANYCONNECT_CUSTOMIZATION = "AnyConnect-customization";

  public static final String TYPE_MST_TRANSLATION = "mst-translation";

  private static final String COMMAND_FORMAT = "show import webvpn {0}";

  /**
   * Maps each type string to the source that fetches and parses its output. Both translation types
   * use TranslationTableSource, whose static cache they therefore share.
   */
  private Map sources = new HashMap();

  private static ImportManager instance;

  private ImportManager() {
    sources.put(TYPE_CUSTOMIZATION, new ImportSource(TYPE_CUSTOMIZATION));

    sources.put(TYPE_TRANSLATION_TABLE, new TranslationTableSource(
        TYPE_TRANSLATION_TABLE));

    sources.put(TYPE_TRANSLATION,
        new TranslationTableSource(TYPE_TRANSLATION));

    sources.put(TYPE_URL_LIST, new ImportSource(TYPE_URL_LIST));

    sources.put(TYPE_WEBCONTENT, new WebContentSource(TYPE_WEBCONTENT));

    sources.put(TYPE_PLUG_IN, new PlugInSource(TYPE_PLUG_IN));

    sources.put(TYPE_ANYCONNECT_CUSTOMIZATION, new AnyConnectSource(
        TYPE_ANYCONNECT_CUSTOMIZATION));

    sources.put(TYPE_MST_TRANSLATION, new MstTranslationSource(
        TYPE_MST_TRANSLATION));
  }

  /**
   * Created on the first call and reused afterwards.
   */
  public static ImportManager getInstance() {
    if (instance == null) {
      instance = new ImportManager();
    }
    return instance;
  }

  /**
   * @param type
   *          represent import source
   * @return items imported from the source
   */
  public Collection getItems(String type) {
    // The type is trimmed before lookup. An unknown type returns null, and a null type throws
    // NullPointerException.
    Object source = sources.get(type.trim());
    if (null != source && source instanceof ImportSource) {
      return ((ImportSource) source).getItems();
    } else {
      return null;
    }
  }

  /**
   * @param type
   *          represent import source, such as translation-table or
   *          AnyConnect-customization
   * @param filter
   *          filter handed to the source before its items are fetched
   * @return items imported from the source
   */
  public Collection loadItems(String type, String filter) {
    Object source = sources.get(type.trim());
    if (null != source && source instanceof ImportSource) {
      ((ImportSource) source).setFilter(filter.trim());
      return ((ImportSource) source).getItems();
    } else {
      return null;
    }
  }

  /**
   * Makes the next getItems for this type refetch from the device. Unknown types are ignored.
   */
  public void invalidate(String type) {
    Object source = sources.get(type.trim());
    if (null != source && source instanceof ImportSource) {
      ((ImportSource) source).setLoaded(true);
    }
  }

  /**
   * For example, "plug-in" gives "show import webvpn plug-in".
   */
  protected static String formatCommand(String type) {
    String command = MessageFormat.format(COMMAND_FORMAT,
        new String[] { type });
    return command;
  }
}
