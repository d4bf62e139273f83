/*
 * Manages a container of Signature entries backed by a ConfigManager's working tree. parse()
 * clears the container, loads the ConfigManager for the sensor's "signatureDefinition" component
 * into idconf, fills sortedEntries with alert-severity choices and aliases/entries with engine
 * names and event-action choices, then builds one Signature per map entry under "signatures". Most
 * editing methods follow one pattern: build a path through the Signature, find the VariableItem in
 * idconf's working root, set its value, mirror it into the Signature's value list, mark a
 * non-custom signature "Tuned" and propagate the change. Custom signatures take first keys from
 * 60000 upward, chosen by getSourceName to avoid clashes.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.BaseType;
import com.cisco.idscommon.config.ChoiceSetting;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.DefaultChoiceSetting;
import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.ValueEntry;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.ConfigContainer;
import com.cisco.idscommon.data.sigConfig.ConfigEntry;
import com.cisco.idscommon.data.sigConfig.MapParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.strings.TextUtils;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class SignatureConfig
    extends ConfigContainer {

  public static final String ROOT_KEY = "_root_";

  /**
   * Path of the MapData in idconf's working root that holds the signature entries;
   * getSignaturesTree looks it up.
   */
  public static final String SIGNATURES_KEY = "signatures";
  public static final String SIGNATURE_DEFINITION_PREFIX = "signature-definition/";

  public static final String SIG_DESCRIPTION_KEY = "sig-description";
  public static final String ALERT_FREQUENCY_KEY = "alert-frequency";
  public static final String EVENT_COUNTER_KEY = "event-counter";
  public static final String SIG_ID_KEY = "sig-id";

  public static final String SUBSIG_ID_KEY = "subsig-id";
  public static final String SIG_NAME_KEY = "sig-description/sig-name";
  /**
   * Relative setting paths, passed to signatureDefPath to form the full path that is looked up in
   * idconf.
   */
  public static final String STATUS_ENABLED_KEY = "status/enabled";
  public static final String STATUS_RETIRED_KEY = "status/retired";
  public static final String ALERT_SEVERITY_KEY = "alert-severity";
  public static final String SIG_FIDELITY_RATING_KEY = "sig-fidelity-rating";
  public static final String ENGINE_KEY = "engine";
  public static final String EVENT_ACTION_KEY = "event-action";

  /**
   * String forms of boolean settings, compared with an entry's getDescription or getTag and
   * written into VariableItems.
   */
  public static final String TRUE_VALUE = "true";
  public static final String FALSE_VALUE = "false";
  public static final String HIGH = "high";
  public static final String MEDIUM = "medium";
  public static final String LOW = "low";
  public static final String INFORMATIONAL = "informational";

  /**
   * Set by parse() through loadIdconf; every method that reads it needs parse() to have run first.
   */
  public ConfigManager idconf = null;

  public SignatureConfig(IDSObject obj, String name) {
    super(obj, name);
  }

  /**
   * Creates a new custom signature rather than looking one up. The key joins the next free custom
   * first key and second key "0" with "^", e.g. "60000^0" when no entry uses 60000. A map entry
   * with that key is created in the signatures tree, and the Signature loads from it with all
   * three flags false.
   */
  public ConfigEntry findEntry(String nKey) throws Exception {
    String key = getSourceName() + "^" + "0";

    MapData sigTree = getSignaturesTree();

    Signature sig = new Signature(this, configName);
    sig.signatureDef = (MapData.MapEntry) sigTree.createItem(key);
    sig.setType("Custom");
    sig.loadSignature(sig.signatureDef, false, false, false);
    return sig;

  }

  /**
   * With modsFlag, the source's map entry is cloned with its path, the source Signature is
   * reloaded from that clone and then cloned, and the copy points at the cloned entry, so it keeps
   * the source's key. Without modsFlag, a new custom entry is created under the next free key and
   * the source values are copied in through SigConfigCloner, with aggregates passed to both
   * copyValuesFrom and prepareClone.
   */
  public ConfigEntry importEntry(ConfigEntry config, boolean modsFlag,
                                 Vector aggregates) throws Exception {
    Object sync = null;
    Signature src = (Signature) config;
    String firstKey = getSourceName();
    String secondKey = "0";
    Signature newSig;
    if (modsFlag) {

      MapData sigTree = getSignaturesTree();
      MapData.MapEntry srcSig = (MapData.MapEntry) sigTree.findItem(config.
          getObjectKey()).cloneWithPath();

      src.loadSignature(srcSig, true, false, true);
      newSig = (Signature) src.clone();

      newSig.signatureDef = srcSig;
    }
    else {
      String key = firstKey + "^" + secondKey;

      MapData sigTree = getSignaturesTree();
      MapData.MapEntry srcSig = (MapData.MapEntry) sigTree.findItem(config.
          getObjectKey()).cloneWithPath();

      newSig = new Signature(this, configName);
      newSig.signatureDef = (MapData.MapEntry) sigTree.createItem(key);
      newSig.setType("Custom");
      newSig.loadSignature(newSig.signatureDef, false, false, false);
      // A Signature's value list is used as a SigConfigCloner here; any other list type makes this
      // cast throw ClassCastException.
      SigConfigCloner cloner = (SigConfigCloner) newSig.getValueList();
      cloner.copyValuesFrom(srcSig, aggregates);
      cloner.prepareClone(aggregates);
    }
    return newSig;
  }

  /**
   * Writes an edited Signature back. The definition's key is reset from the entry's first and
   * second keys, the value list's current values are applied, and the definition is flagged in the
   * signatures tree. The Signature then reloads from whatever entry is found under its object key
   * and is added to this container. A null argument or one that is not a Signature raises
   * IllegalArgumentException.
   */
  public IDSObject buildDelta(ConfigEntry config) throws Exception {
    if (config != null && config instanceof Signature) {
      Signature sig = (Signature) config;

      // restore signatures of delta objects into idconf
      String key = config.getFirstKey() + "^" + config.getSecondKey();
      sig.signatureDef.setKeyString(key);
      SigConfigCloner cloner = (SigConfigCloner) sig.getValueList();
      cloner.applyCurrentValues(cloner);

      MapData sigTree = getSignaturesTree();
      sigTree.applyFlag(sig.signatureDef, true);

      SchemaItem item = sigTree.findItem(sig.getObjectKey());
      if (item instanceof MapData.MapEntry) {
        sig.loadSignature( (MapData.MapEntry) item, true, true, true);
      }

      return addObject(sig);
    }
    else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Replaces config1 with config2. config2's values are applied and flagged as in buildDelta, and
   * its tree entry is marked updated, a flag that loadSignatures later reads to choose "Tuned". A
   * non-custom signature is typed "Tuned" before config1 is removed and config2 added. Only
   * config2 is cast, so config1 may be any entry.
   */
  public IDSObject diffEntries(ConfigEntry config1, ConfigEntry config2) throws
      Exception {
    if (config1 != null && config2 != null) {
      Signature sig = (Signature) config2;
      SigConfigCloner cloner = (SigConfigCloner) sig.getValueList();
      cloner.applyCurrentValues(cloner);
      MapData sigTree = getSignaturesTree();
      sigTree.applyFlag(sig.signatureDef, true);
      SchemaItem item = sigTree.findItem(sig.getObjectKey());
      if (item instanceof MapData.MapEntry) {
        MapData.MapEntry def = (MapData.MapEntry) item;
        def.setUpdated(true);
        sig.loadSignature( (MapData.MapEntry) item, true, true, true);
      }
      if (!isCustomId(sig.getObjectKey())) {
        sig.setType("Tuned");
      }
      removeObject(config1);
      return addObject(sig);
    }
    else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Removes config from this container rather than adding anything. It first throws when the
   * signature's map entry exists in the working root but its parent MapData reports that entry as
   * not visible.
   */
  public void add(ConfigEntry config) throws Exception {
    if (config == null) {
      throw new IllegalArgumentException();
    }
    Signature sig = (Signature) config;
    String key = sig.signaturePath();
    SchemaItem item = idconf.getWorkingRoot().findItem(key);
    if (item != null && item instanceof MapData.MapEntry) {
      MapData.MapEntry entry = (MapData.MapEntry) item;
      MapData parent = (MapData) entry.getParent();
      if (!parent.isVisible(entry)) {
        throw new Exception("Cannot delete the signature " +
                            sig.getObjectKey() +
                            " from the idconf complete tree.");
      }
    }

    removeObject(config);
  }

  /**
   * Writes "true" to status/enabled, or does nothing when the entry's description already equals
   * "true". The item must be a VariableItem; otherwise an exception is thrown. The value goes to
   * both idconf and the value list so the two stay in step.
   */
  public void update(ConfigEntry config) throws Exception {
    if (config == null) {
      throw new IllegalArgumentException();
    }
    if (config.getDescription().equals(TRUE_VALUE)) {
      return;
    }
    Signature sig = (Signature) config;
    // Change an idconf entry
    String name = STATUS_ENABLED_KEY;
    String key = sig.signatureDefPath(name);
    SchemaItem item = idconf.getWorkingRoot().findItem(key);
    if (item != null && item instanceof VariableItem) {
      VariableItem vItem = (VariableItem) item;
      vItem.setValueChecked(TRUE_VALUE, true);
      sig.getValueList().setCurrentValue(name, TRUE_VALUE);
      if (!isCustomId(sig.getObjectKey())) {
        sig.setType("Tuned");
      }
      sig.propagateModified();
    }
    else {
      throw new
          Exception(
              "Fatal program error: cannot find the corresponding idconf item.");
    }
  }

  /**
   * Counterpart of update that writes "false" to status/enabled. It returns early when the
   * description already reads "false", and it throws when no VariableItem is found.
   */
  public void validateEntry(ConfigEntry config) throws Exception {
    if (config == null) {
      throw new IllegalArgumentException();
    }
    if (config.getDescription().equals(FALSE_VALUE)) {
      return;
    }
    Signature sig = (Signature) config;
    // Change an idconf entry
    String name = STATUS_ENABLED_KEY;
    String key = sig.signatureDefPath(name);
    SchemaItem item = idconf.getWorkingRoot().findItem(key);
    if (item != null && item instanceof VariableItem) {
      VariableItem vItem = (VariableItem) item;
      vItem.setValueChecked(FALSE_VALUE, true);
      sig.getValueList().setCurrentValue(name, FALSE_VALUE);
      if (!isCustomId(sig.getObjectKey())) {
        sig.setType("Tuned");
      }
      sig.propagateModified();
    }
    else {
      throw new
          Exception(
              "Fatal program error: cannot find the corresponding idconf item.");
    }
  }

  /**
   * Sets alert-severity to the given value, skipping the write when getDefaultValue already equals
   * it. Unlike update, a missing VariableItem is ignored without an exception.
   */
  public void setEntryValue(ConfigEntry config, String alertSeverity) throws
      Exception {
    if (config == null) {
      throw new IllegalArgumentException();
    }
    if (config.getDefaultValue().equals(alertSeverity)) { // severity not changed
      return;
    }
    Signature sig = (Signature) config;
    // Change an idconf entry
    String name = ALERT_SEVERITY_KEY;
    String key = sig.signatureDefPath(name);
    SchemaItem item = idconf.getWorkingRoot().findItem(key);
    if (item != null && item instanceof VariableItem) {
      VariableItem vItem = (VariableItem) item;
      vItem.setValueChecked(alertSeverity, true);
      sig.getValueList().setCurrentValue(name, alertSeverity);
      if (!isCustomId(sig.getObjectKey())) {
        sig.setType("Tuned");
      }
      sig.propagateModified();
    }
  }

  /**
   * Returns the map behind the signature's event-action parameter, found at
   * engine/<getStatus()>/event-action in its value list. It returns null when that parameter is
   * absent or is not a MapParam, and throws IllegalArgumentException for a key that is not in the
   * container.
   */
  public TreeMap getEntryParams(String entry) {
    IDSObject obj = get2(entry);
    if (obj == null) {
      throw new IllegalArgumentException();
    }
    Signature sig = (Signature) obj;
    String name = ENGINE_KEY + "/" + sig.getStatus() + "/" + EVENT_ACTION_KEY;
    ParamGroup params = sig.getValueList();
    BaseSimpleParam gParam = params.findParam(params, name);

    if (gParam != null && gParam instanceof MapParam) {
      MapParam mParam = (MapParam) gParam;
      return mParam.getParamMap();
    }

    else {
      return null;
    }
  }

  /**
   * Sets the event action of the signature stored under entry, skipping the write when
   * getValueType already equals action. Two paths are built: a relative one for the value list,
   * and a full one from signatureDefPath(engine) for idconf. A missing item is ignored.
   */
  public void rename(String entry, String action) throws Exception {
    IDSObject obj = get2(entry);
    if (obj == null) {
      throw new IllegalArgumentException();
    }
    Signature sig = (Signature) obj;
    if (sig.getValueType().equals(action)) { // action not changed
      return;
    }
    String name = ENGINE_KEY + "/" + sig.getStatus() + "/" + EVENT_ACTION_KEY;

    // Change an idconf entry
    String key = sig.signatureDefPath(ENGINE_KEY) + "/" + sig.getStatus() + "/" +
        EVENT_ACTION_KEY;
    SchemaItem item = idconf.getWorkingRoot().findItem(key);
    if (item != null && item instanceof VariableItem) {
      VariableItem vItem = (VariableItem) item;
      vItem.setValueChecked(action, true);
      sig.getValueList().setCurrentValue(name, action);
      if (!isCustomId(sig.getObjectKey())) {
        sig.setType("Tuned");
      }
      sig.propagateModified();
    }

  }

  /**
   * Returns early when getPriority is "Default". Otherwise it calls isCase on the entry's parent
   * and then looks the key up again rather than reusing the earlier entry. The Signature reloads
   * from whatever is found then, and a non-custom one is typed "Default".
   */
  public void delete(ConfigEntry config) throws Exception {
    if (config == null) {
      throw new IllegalArgumentException();
    }
    if (config.getPriority().equals("Default")) {
      return;
    }
    Signature sig = (Signature) config;
    String key = sig.signaturePath();
    SchemaItem item = idconf.getWorkingRoot().findItem(key);
    if (item != null && item instanceof MapData.MapEntry) {
      MapData.MapEntry entry = (MapData.MapEntry) item;
      MapData parent = (MapData) entry.getParent();
      parent.isCase(entry);
      item = idconf.getWorkingRoot().findItem(key);
      if (item != null && item instanceof MapData.MapEntry) {
        entry = (MapData.MapEntry) item;
        sig.loadSignature(entry, true, true, true);
        if (!isCustomId(sig.getObjectKey())) {
          sig.setType("Default");
        }
        sig.propagateModified();
      }
    }
  }

  /**
   * Marks the signature retired by writing "true" to status/retired. It returns early when getTag
   * already reads "true" and ignores a missing item.
   */
  public void remove(ConfigEntry config) throws Exception {
    if (config == null) {
      throw new IllegalArgumentException();
    }
    if (config.getTag().equals(TRUE_VALUE)) { // retired
      return;
    }
    Signature sig = (Signature) config;

    // Change an idconf entry
    String name = STATUS_RETIRED_KEY;
    String key = sig.signatureDefPath(name);
    SchemaItem item = idconf.getWorkingRoot().findItem(key);
    if (item != null && item instanceof VariableItem) {
      VariableItem vItem = (VariableItem) item;
      vItem.setValueChecked(TRUE_VALUE, true);
      sig.getValueList().setCurrentValue(name, TRUE_VALUE);
      if (!isCustomId(sig.getObjectKey())) {
        sig.setType("Tuned");
      }
      sig.propagateModified();
    }
  }

  /**
   * Reverses remove by writing "false" to status/retired, skipping the write when getTag already
   * reads "false".
   */
  public void enable(ConfigEntry config) throws Exception {
    if (config == null) {
      throw new IllegalArgumentException();
    }
    if (config.getTag().equals(FALSE_VALUE)) { // not retired
      return;
    }
    Signature sig = (Signature) config;
    String name = STATUS_RETIRED_KEY;
    String key = sig.signatureDefPath(name);
    SchemaItem item = idconf.getWorkingRoot().findItem(key);
    if (item != null && item instanceof VariableItem) {
      VariableItem vItem = (VariableItem) item;
      vItem.setValueChecked(FALSE_VALUE, true);
      sig.getValueList().setCurrentValue(name, FALSE_VALUE);
      if (!isCustomId(sig.getObjectKey())) {
        sig.setType("Tuned");
      }
      sig.propagateModified();
    }
  }

  /**
   * Returns the value list of the signature held under key, or null when the container has no such
   * key.
   */
  public ParamGroup getEntryValueList(String key) {
    if (this.containsKey(key)) {
      Signature sig = (Signature) get2(key);
      return sig.getValueList();
    }
    else {
      return null;
    }
  }

  /**
   * Finds the lowest first key from 60000 upward that no entry uses. Each pass scans every
   * element; on a clash, the number is raised by one and the scan restarts. For example, with
   * entries keyed 60000 and 60001, the third pass finds no clash and "60002" is returned.
   */
  public String getSourceName() {
    int nbr = 60000;
    StringBuffer newName = new StringBuffer().append(nbr);
    boolean alreadyExists = true;
    while (alreadyExists) {
      alreadyExists = false;
      Enumeration e = elements();
      while (e.hasMoreElements()) {
        ConfigEntry entry = (ConfigEntry) e.nextElement();
        String key = entry.getFirstKey();
        if (key.equals(newName.toString())) {
          alreadyExists = true;
          break;
        }
      }
      if (alreadyExists) {
        newName = new StringBuffer().append(++nbr);
      }
    }
    return newName.toString();
  }

  /**
   * Order matters: clear() empties the container first, and loadIdconf must set idconf before the
   * other loaders read it.
   */
  public void parse() throws Exception {
    clear();
    loadIdconf();
    loadAlertSeverities();
    loadEventActions();
    loadSignatures();
  }

  /**
   * Gets the ConfigManager for the "signatureDefinition" component from the root, which must be a
   * Sensor. A missing manager raises IllegalArgumentException and stops parse.
   */
  private void loadIdconf() {
    Sensor sensor = (Sensor) getRoot();
    idconf = sensor.getComponentIdconf("signatureDefinition");
    if (idconf == null) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Fills sortedEntries with the GUI names of the enum type that the definition's alert-severity
   * setting refers to. If the definition, the setting or the enum type is missing, the list stays
   * empty.
   */
  private void loadAlertSeverities() {
    sortedEntries.clear();
    TypedefRegistry registry = idconf.getTypedefDocument();
    ChoiceSetting definition = idconf.getSignatureDefinitions();
    if (definition != null) {

      ValueEntry ventry = definition.getItem(ALERT_SEVERITY_KEY);
      if (ventry != null) {
        BaseType tp = registry.getTypedef(ventry.getType());
        if (tp != null && tp instanceof EnumType) {
          EnumType es = (EnumType) tp;
          TextUtils.copyAsStrings(es.getValuesByGuiName(), sortedEntries);
        }
      }
    }
  }

  /**
   * For each engine entry, maps its GUI name (or its name when the GUI name is null or empty) to
   * its name in aliases. It also appends the GUI names of that engine's event-action enum to
   * entries, so entries collects the choices of every engine in turn.
   */
  private void loadEventActions() {

    aliases.clear();
    entries.clear();
    TypedefRegistry registry = idconf.getTypedefDocument();
    DefaultChoiceSetting engine = idconf.getEngine();
    if (engine != null) {
      Iterator items = engine.getItemIterator();
      while (items.hasNext()) {
        ValueEntry ventry = (ValueEntry) items.next();
        String guiName = ventry.getGuiName();
        if (guiName == null || guiName.length() == 0) {
          guiName = ventry.getName();
        }
        aliases.put(guiName, ventry.getName());

        BaseType tp = registry.getTypedef(ventry.getType());
        if (tp != null && tp instanceof ChoiceSetting) {
          ChoiceSetting enginbes = (ChoiceSetting) tp;
          ValueEntry eaction = enginbes.getItem(EVENT_ACTION_KEY);
          tp = registry.getTypedef(eaction.getType());
          if (tp != null && tp instanceof EnumType) {
            EnumType es = (EnumType) tp;
            TextUtils.copyAsStrings(es.getValuesByGuiName(), entries);
          }
        }
      }
    }
  }

  /**
   * Builds one Signature per entry of the signatures tree. Its type is "Custom" when isCustomId
   * holds for the entry's value, otherwise "Tuned" if the entry is marked updated, else "Default".
   * The Signature is then loaded with all flags true and added.
   */
  private void loadSignatures() throws Exception {
    MapData sigTree = getSignaturesTree();
    Iterator sigIter = sigTree.iterator2();
    while (sigIter.hasNext()) {
      MapData.MapEntry maped = (MapData.MapEntry) sigIter.next();
      Signature sig = new Signature(this, configName);
      if (isCustomId(maped.getValue())) {
        sig.setType("Custom");
      }
      else {
        if (maped.isUpdated()) {
          sig.setType("Tuned");
        }
        else {
          sig.setType("Default");
        }
      }
      sig.loadSignature(maped, true, true, true);
      addObject(sig);

    }
  }

  /**
   * Throws IllegalArgumentException when the node is absent or is not a MapData, so callers never
   * receive null.
   */
  public MapData getSignaturesTree() {
    SchemaItem item = idconf.getWorkingRoot().findItem(SIGNATURES_KEY);
    if (item != null && item instanceof MapData) {
      return (MapData) item;
    }
    else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * A key is custom when the number before "^" is at least 60000, after an optional leading "("
   * and trailing ")" are stripped: "(60001^0)" gives 60001 and true, while "1000^0" gives false. A
   * key with no "^", a non-numeric prefix or a null value makes the parse throw; the exception is
   * caught and the result is false.
   */
  public boolean isCustomId(String sigKey) {
    boolean isIt = false;
    String sig = sigKey;
    try {
      if (sig.startsWith("(")) {
        sig = sig.substring(1);
      }
      if (sig.endsWith(")")) {
        sig = sig.substring(0, sig.length() - 1);
      }
      Integer first = Integer.valueOf(sig.substring(0, sig.indexOf("^")));
      return (first.intValue() >= 60000);
    }
    catch (Exception ex1) {
    }
    return isIt;
  }

}
