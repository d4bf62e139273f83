/*
 * Keeps one sensor component's variables in sorted order and edits the "variables" map in that
 * component's working configuration. parse first loads the configurable variable kinds from the
 * "Variable" typedef, then one VariableEntry per map entry, marked selected when the default
 * configuration also holds it. Add, update and delete validate a copy, write to the working root,
 * then have the component reload its variables. They use the component fetched by loadVariables,
 * so parse or loadVariables must run before any edit.
 */
package com.cisco.idscommon.data.signature;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.DefaultChoiceSetting;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.MapData.MapEntry;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.ValueEntry;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;
import java.util.Vector;

public class VariableList extends SortedObjectContainer
{
    public static final String VARIABLES_ELEMENT = "variables";
    public static final String VARIABLE_ELEMENT = "variable";
    public static final String VARIABLE_KEY = "Variable";

    /**
     * The constructor calls equals on this, so a null component name throws NullPointerException.
     */
    private String componentName = null;
    /**
     * The key attribute passed to validateItem: "variableName" for eventActionRules,
     * "variable-name" for every other component.
     */
    private String variableNameAttr = null;
    /**
     * Stays null until loadVariables runs, and every edit method dereferences it.
     */
    private ConfigManager component = null;
    /**
     * Holds one ConfigItem per item of the "Variable" typedef, cleared and rebuilt on each load.
     */
    private Vector variables = new Vector();

    public VariableList(final IDSObject parent, final String component) {
        super(parent);
        componentName = component;
        if (componentName.equals("eventActionRules")) {
            variableNameAttr = "variableName";
        } else {
            variableNameAttr = "variable-name";
        }
    }
    /**
     * Parses all the entries in the component idconf file and creates a
     * list of children.
     */
    public void parse() throws Exception {
        // loadVariables must run before loadEntries, since it fetches the component that
        // loadEntries reads.
        clear();
        loadVariables();
        loadEntries();
    }
    /**
     * Loads the variable configuration from the component idconf file.
     */
    public void loadVariables() {
        component = ((Sensor) getRoot()).getComponentIdconf(componentName);
        if (component == null) {
            // A missing component throws here, before the old variables are cleared.
            throw new IllegalArgumentException();
        }
        variables.clear();

        final TypedefRegistry r = component.getTypedefDocument();
        // The "Variable" typedef must be a DefaultChoiceSetting; a missing one fails at
        // getItemIterator with NullPointerException.
        final DefaultChoiceSetting valueType = (DefaultChoiceSetting)
                r.getTypedef(VARIABLE_KEY);
        Iterator it = valueType.getItemIterator();
        ConfigItem item;
        while (it.hasNext()) {
            final ValueEntry v = (ValueEntry) it.next();
            item = new ConfigItem(r, v);
            variables.addElement(item);
        }
    }
    /**
     * Saves a new variable to the current configuration.
     */
    public void addVariable(final VariableEntry variable) throws Exception {
        if (variable == null) {
            throw new IllegalArgumentException();
        } else {
            final Vector errors = new Vector();
            final SchemaItem root = component.getWorkingRoot();
            final SchemaItem list = root.findItem(VARIABLES_ELEMENT);
            if (list == null || !(list instanceof MapData)) {
                return;
            }
            final MapData data = (MapData) list;
            // The lookup wraps the key in parentheses, so key "X" is searched as "(X)".
            final String k = new StringBuffer()
                  .append("(").append(variable.getObjectKey()).append(")")
                  .toString();
            final MapEntry found = (MapEntry) data.findItem(k);
            // An existing entry is reused; otherwise one is created from the key.
            final MapEntry n = (found != null) ? found
                  : (MapEntry) data.createItem(variable.getObjectKey());
            // A validation failure throws the formatted errors as the exception message, and
            // nothing is applied or reloaded.
            if (!validateVariable(n, variable, errors)) {
                final String text = ConfigUtil.formatErrors(errors);
                throw new Exception(text);
            } else {
                applyValue(n, variable);
                // Only an entry created here is flagged in the map.
                if (found == null) {
                    data.applyFlag((SchemaItem) n, true);
                }
                component.reloadVariables();
            }
        }
    }
    /**
     * Saves a variable in the current configuration.
     */
    public void updateVariable(final VariableEntry variable) throws Exception {
        if (variable == null) {
            throw new IllegalArgumentException();
        }
        final Vector errors = new Vector();
        SchemaItem root = component.getWorkingRoot();
        SchemaItem list = root.findItem(VARIABLES_ELEMENT);
        if (list == null || !(list instanceof MapData)) {
            return;
        }
        MapData data = (MapData) list;
        // Unlike add, update does not search first and always calls createItem with the key.
        MapEntry entry = (MapEntry) data.createItem(variable.getObjectKey());
        if (!validateVariable(entry, variable, errors)) {
            String text = ConfigUtil.formatErrors(errors);
            throw new Exception(text);
        } else {
            applyValue(entry, variable);
            // Update always flags the entry in the map; add flags only an entry it had to create.
            data.applyFlag((SchemaItem) entry, true);
            component.reloadVariables();
        }
    }
    /**
     * Removes a variable from the current configuration.
     */
    public void deleteVariable(VariableEntry variable) throws Exception {
        if (variable == null) {
            throw new IllegalArgumentException();
        }
        final SchemaItem root = component.getWorkingRoot();
        final SchemaItem list = root.findItem(VARIABLES_ELEMENT);
        if (list == null || !(list instanceof MapData)) {
            return;
        }
        final MapData data = (MapData) list;
        data.matchesName(variable.getObjectKey());
        component.reloadVariables();
    }
    /**
     * Returns a new variable object using default values.
     */
    public VariableEntry readVariable() throws Exception {
        // Without a variables map the returned entry is empty. Otherwise it is filled from the
        // map's default item and is not added to this list.
        final VariableEntry variable = new VariableEntry();
        final SchemaItem root = component.getWorkingRoot();
        final SchemaItem list = root.findItem(VARIABLES_ELEMENT);
        if (list != null && list instanceof MapData) {
            final MapData data = (MapData) list;
            variable.loadFrom((MapEntry) data.createDefaultItem());
        }
        return variable;
    }
    /**
     * Returns the list of variables which can be configured.
     */
    public Vector getVariables() {
        return variables;
    }
    private void applyValue(final MapEntry entry,
                            final VariableEntry variable) throws Exception {
        // The entry must contain a "variable" union, or the following call throws
        // NullPointerException.
        final UnionData u = (UnionData) entry.findItem(VARIABLE_ELEMENT);
        // A protected union keeps its item; only the text of its first item changes.
        if (!u.isProtected()) {
            u.isDeletable(u.createItem(variable.getValue()));
        }
        final Iterator it = u.iterator2();
        // Only the first item takes the new text.
        if (it.hasNext()) {
            ((VariableItem)it.next()).setValue(variable.getText());
        }
    }
    private boolean validateVariable(final MapEntry entry,
                                     final VariableEntry variable,
                                     final Vector problems) {
        try {
            // The key text is checked against the component's key attribute, and any problems are
            // appended to the vector.
            entry.getKeyData().validateItem(variableNameAttr, variable.getKeyText(), problems);
            final UnionData u = (UnionData)
                ((UnionData) entry.findItem(VARIABLE_ELEMENT)).cloneWithPath();
            if (!u.isProtected()) {
                u.isDeletable(u.createItem(variable.getValue()));
            }
            final Iterator it = u.iterator2();
            if (it.hasNext()) {
                ((VariableItem)it.next()).setValue(variable.getText());
            }
            u.validate(problems);
            // Valid only when no problems were collected; callers pass a new, empty vector.
            return (problems.size() == 0);
        } catch (Exception x) {
            return false;
        }
    }
    /**
     * Loads all the children from the configuration element.
     */
    private void loadEntries() {
        Iterator it;
        // The default root is used only to decide which entries are marked selected.
        final SchemaItem n = component.getDefaultRoot();
        final SchemaItem root = component.getWorkingRoot();
        final SchemaItem list = root.findItem(VARIABLES_ELEMENT);
        if (list != null && list instanceof MapData) {
            final MapData data = (MapData) list;
            it = data.iterator2();
            while (it.hasNext()) {
                MapEntry e = (MapEntry) it.next();
                VariableEntry variable = new VariableEntry();
                // For key "X" this builds "variables(X)", which is looked up in the default root.
                final String k = new StringBuffer()
                       .append(VARIABLES_ELEMENT).append("(")
                       .append(e.getValue()).append(")").toString();
                if (n.findItem(k) != null) {
                    variable.setSelected(true);
                }
                variable.loadFrom(e);
                addObject(variable);
            }
        }
    }
    /**
     * Used to maintain the list in sorted order.
     */
    protected boolean isOrdered(Object a, Object b) {
        // Both arguments must be Strings or the casts throw ClassCastException. Example: ("a","b")
        // and ("a","a") give true, ("b","a") gives false.
        return ((String)a).compareTo((String)b) <= 0;
    }
	
}
