/*
 * Builds a tree of parameter nodes that mirrors a schema item hierarchy, writes edited values back
 * into that hierarchy, and fills the tree from a second schema tree when a signature is cloned.
 * copyNode picks a builder by the kind of schema item. Each builder creates one parameter node,
 * links it to its source item, adds it to the given group, and for containers, choices and sets
 * recurses through copyNode into the node's own sub-group. applyCurrentValues and validateValues
 * walk a built tree back down to the schema items. copyValuesFrom looks up each node's item by
 * XPath in another tree and copies its values; it rebuilds choice sub-trees and list rows with
 * copyNode before copying into them. prepareClone then adjusts the name, enabled and retired
 * values of the copy.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.BaseType;
import com.cisco.idscommon.config.ChoiceSetting;
import com.cisco.idscommon.config.DefaultChoiceSetting;
import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.IntegerRangeValidator;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.ItemCheck;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.config.ListElement;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.SetTypedef;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.ValueEntry;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.CompositeParam;
import com.cisco.idscommon.data.sigConfig.ListParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.strings.TextUtils;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class SigConfigCloner extends ParamGroup {

    /**
     * Public, static and not final. copyValueNode substitutes this text for encrypted defaults and
     * for some encrypted current values. applyCurrentValues refuses to write a current value equal
     * to it, so an unedited placeholder never replaces the stored encrypted value.
     */
    public static String	MASK		= "********";	// Shown in place of an encrypted value
    
    public SigConfigCloner(IDSObject parent) {
        super(parent);
    }

    /**
     * Validate the current values of the leaf nodes, collecting the errors.
     * @return true if no error was collected
     */
    public boolean validateValues(ParamGroup pg, Vector errors) {
        // Every element of pg must be a BaseSimpleParam, or the cast throws ClassCastException.
        // The same errors vector is passed down through every recursion, so errors from all levels
        // accumulate in it.
        Enumeration enumeration = pg.elements();
        while (enumeration.hasMoreElements()) {
            BaseSimpleParam node = (BaseSimpleParam) enumeration.nextElement();
            // Only ValueParam nodes that hold a user value are checked. A null current value means
            // nothing was entered, so there is nothing to validate.
            if (node.getCurrentValue() != null && node instanceof ValueParam) {
                SchemaItem schemaItem = ((ValueParam) node).getSource();
                if (schemaItem != null && schemaItem instanceof VariableItem) {
                    ((VariableItem) schemaItem).validateInto(errors, node.getCurrentValue());
                }
            }
            // ListParam is tested first, and continue ensures a node matching both ListParam and
            // CompositeParam is descended only once.
            if (node instanceof ListParam) {
                validateValues(((ListParam) node).getValueList(), errors);
                continue;
            }
            if (node instanceof CompositeParam) {
                validateValues(((CompositeParam) node).getValueList(), errors);
            }
        }
        // The result counts the whole vector, so entries already in errors before the call also
        // make it return false.
        return errors.size() == 0;
    }
    
    /**
     * Write the current values of the leaf nodes back to the associated schema items.
     * @param pg parent node
     */
    @SuppressWarnings({"unchecked"})
    public void applyCurrentValues(ParamGroup pg) throws Exception {
        
        BaseSimpleParam node = null;
        SchemaItem schemaItem = null;
        String curvalue = null;
        
        // The order of the instanceof tests decides which branch handles a node that matches
        // several types. MapValueParam in particular is tested before ValueParam. A node matching
        // none of them is ignored.
        Enumeration enumeration = pg.elements();
        while (enumeration.hasMoreElements()) {
            node = (BaseSimpleParam) enumeration.nextElement();
            curvalue = node.getCurrentValue();
            node.getDefaultValue();
            
            if (node instanceof ListedParam) {

                ListedParam listedParamNode = (ListedParam)node;        
                
                // Update for subOption
                ParamGroup subPg = listedParamNode.getValueList();
                // An unprotected choice with no selected value is skipped together with all of its
                // sub-options. A protected choice is descended even when nothing is selected.
                if (!listedParamNode.isProtected() && curvalue == null) {
                    // do nothing when the option is not selected
                } else {
                    applyCurrentValues(subPg);
                }
            } else if (node instanceof TypedParam) {
                
                TypedParam typedParamNode = (TypedParam)node;
                ParamGroup subPg = typedParamNode.getValueList();
                // Containers hold no value of their own, so their children are always written
                // back.
                applyCurrentValues(subPg);
            } else if (node instanceof SignatureSetParam) {
                
                SignatureSetParam setNode = (SignatureSetParam)node;
                // A set is synchronised only when its source item is unprotected and the node
                // holds a current value.
                if (!setNode.getSource().isProtected() && curvalue != null) {
                    setNode.syncWith(setNode);
                }
            } else if (node instanceof MapValueParam) {
            	MapValueParam mapNode = (MapValueParam) node;
            	
            	schemaItem = mapNode.getSource();
                // Protected items are never written. A null current value means the value was
                // cleared, so the member's default is restored in its parent and the node is
                // rebound to the resulting item.
                if (!schemaItem.isProtected()) {
                	VariableItem item = (VariableItem) schemaItem;
	            	if (curvalue != null) {
						item.setValue(curvalue);
					} else {
	                    bindChildSafely(schemaItem, mapNode);
	                }
                }
            } else if (node instanceof ValueParam) {
            	ValueParam nodeA = (ValueParam)node;
            	
            	VariableItem item = (VariableItem)((ValueParam)node).getSource();
            	// Values whose parent is a map key are left out of this write-back.
            	if (item.getParent() instanceof MapData.MapKey) {
            		continue;
            	}
            	
                if (!item.isProtected()) {
                    if (curvalue != null) {
                        if (item.isEncrypted()) {
                            // For encrypted items, a current value equal to MASK means the user
                            // did not retype the secret. Example: copyValueNode showed "********"
                            // for an encrypted item that needs merging and has no changes; if it
                            // is left untouched, the stored value is kept.
                            if (!curvalue.equals(MASK))
                                item.setValue(curvalue);
                        } else {
                            item.setValue(curvalue);                            
                        }
                    } else {
                        // A cleared value restores the schema default, and the node is rebound so
                        // it keeps pointing at the item the parent now holds.
                        bindChildSafely(item, nodeA);
                    }
                }
            }
        }
    }
    
    /**
     * Selectively copy schema items based on types.
     */
    @SuppressWarnings({"unchecked"})
    public void copyNode(ParamGroup pg, SchemaItem anchor, boolean isCyclic) throws Exception {
        
        // A deprecated type gets no node at all. Because of that, later passes such as
        // applyCurrentValues and copyValuesFrom never see it.
        BaseType t = anchor.getTypeDef();
        if (t.isDeprecated()) {
            // Do nothing to deprecated item
            return;
        }
        
        // The kind of the schema item is checked before its type definition, so an enumerated list
        // member is still built as a list. Anything that reaches the final branch must be a
        // VariableItem, because copyValueNode casts it.
        if (anchor instanceof ListElement) { // List or Table
            
            copyListNode(pg, anchor, isCyclic);
        }
        else if (anchor instanceof KeyedSet) { // Set
            
            copySetNode(pg, anchor, isCyclic);
        }
        else if (anchor instanceof UnionData) { // Choice
            
            copyChoiceNode(pg, anchor, isCyclic);
        }
        else if (anchor instanceof StructData) { // Container
            
            copyContainerNode(pg, anchor, isCyclic);
        }
        else if (t instanceof EnumType) { // Enumeration
            
            // Enumerated types become MapValueParam nodes that carry the type's values keyed by
            // GUI name.
            copyIntRangeNode(pg, anchor, isCyclic);
        }
        else {
            
            copyValueNode(pg, anchor, isCyclic);
        }
    }

    /**
     * Copy a value node from the schema item.
     */
    @SuppressWarnings({"unchecked"})
    public void copyValueNode(ParamGroup pg, SchemaItem anchor, boolean isCyclic) {

        // The anchor must be a VariableItem; other item kinds are routed elsewhere by copyNode.
        VariableItem item = (VariableItem)anchor;
        BaseType t = item.getTypeDef();

        String childName = item.getName();
        String childLabel = resolveLabel(pg, item);
        String typename = TextUtils.wrapText(item.getTypeName());
        boolean isTypeOnly = item.isProtected();
        // For types that are neither integer typedefs nor integer range validators, the range
        // description is an empty string.
        String rangeDesc = describeRange(t);
        String defaultValue = resolveDefaultValue(item);
        String defaultText = item.getDefaultValueText();
        String curvalue = item.getRawValue();
        
        // mask encrypted value
        if (item.isEncrypted() && defaultText != null) {
            defaultText = MASK;
        }
        
        if (item.isEncrypted() && item.needsMerge() && !item.hasChanges()) {
            curvalue = MASK;
        }

        ValueParam node = new ValueParam(
            childName, childLabel,
            typename, isTypeOnly,
            rangeDesc,
            defaultValue,
            defaultText,
            curvalue
        );
        // The source link is what validateValues, applyCurrentValues and copyValuesFrom use to
        // reach the schema item again.
        node.setSource(item);
        pg.add(node);
    }

    /**
     * Builds a MapValueParam for an enumerated item. The item's min and max counts are passed as
     * the node's value type and value length. Unlike copyValueNode, it passes no range description
     * and does not mask encrypted values.
     */
    @SuppressWarnings({"unchecked"})
    public void copyIntRangeNode(ParamGroup pg, SchemaItem anchor, boolean isMapName) {

        VariableItem item = (VariableItem)anchor;
        EnumType t = (EnumType)item.getTypeDef();

        String name = item.getName();
        String label = resolveLabel(pg, item);
        String typename = TextUtils.wrapText(item.getTypeName());
        boolean isTypeOnly = item.isProtected();
        String defaultValue = resolveDefaultValue(item);
        String defaultText = item.getDefaultValueText();
        String value = item.getRawValue();
        int valueType = item.getMinCount();
        int valueLength = item.getMaxCount();
        
        MapValueParam node = new MapValueParam(
            name, label,
            typename, isTypeOnly,
            defaultValue,
            defaultText,
            value,
			t.getValuesByGuiName(),
			valueType, valueLength
        );
        node.setSource(item);
        pg.add(node);
    }
    
    /**
     * Copy a container node from the schema item.
     */
    @SuppressWarnings({"unchecked"})
    public void copyContainerNode(ParamGroup pg, SchemaItem anchor, boolean isCyclic) throws Exception {

        StructData c = (StructData)anchor;
        ChoiceSetting t = (ChoiceSetting)c.getTypeDef();
        
        String childName = c.getName();
        String childLabel = resolveLabel(pg, c);
        String typename = TextUtils.wrapText(c.getTypeName());
        boolean isTypeOnly = c.isProtected();
        // The group is added to pg before its members are copied. Each member is then built into
        // the group's own value list, with the same isCyclic flag.
        TypedParam group = new TypedParam(childName, childLabel, typename, isTypeOnly);
        group.setSource(c);
        pg.add(group);

        // Iterate through each child
        for (Iterator i = c.iterateMembers(); i.hasNext(); ) {
            SchemaItem member = (SchemaItem)i.next();
            copyNode(group.getValueList(), member, isCyclic);
        }
    }

    /**
     * Copy a list node from the schema item.
     */
    @SuppressWarnings({"unchecked"})
    public void copyListNode(ParamGroup pg, SchemaItem anchor, boolean isCyclic) throws Exception {

        ListElement list = (ListElement)anchor;
        
        String childName = list.getName();
        String childLabel = resolveLabel(pg, list);
        String typename = TextUtils.wrapText(list.getTypeName());
        boolean isTypeOnly = list.isProtected();
        // The secondary display name is passed as the candidate key name. resolveLabel later reads
        // that key name back to label the fields of each row.
        String label = list.getDisplayName2();
        int minOccurrence = list.getMinItems();
        int maxOccurrence = list.getMaxItems();
        // Because of short-circuit evaluation, existsSignature, and its lookup through the root
        // Sensor, runs only when isCyclic is true. With isCyclic false, matchValue is null and
        // matchType is "list". With isCyclic true, matchType is null only if the list does not
        // need merging.
        String matchValue = isCyclic && existsSignature(list.getXPath()) ? "list" : null;
        String matchType = isCyclic && !list.needsMerge() ? null : "list";
        boolean isTable = list.isVariableSize();
        
        ListConfig table = new ListConfig(
            childName, childLabel, typename, isTypeOnly,
            matchValue, // referenceSig
            matchType,  // matchType
            label,      // candidateKeyName
            minOccurrence,
            maxOccurrence,
            isTable     // isTable
        );
        
		// No row nodes are built here. The schema list is stored so that copyValuesFrom can reach
		// it through getSigTree and build rows in syncTable.
		table.setSigTree(list);

		pg.add(table);
    }

    /**
     * Copy a set node from the schema item.
     */
    @SuppressWarnings({"unchecked"})
    public void copySetNode(ParamGroup pg, SchemaItem anchor, boolean isCyclic) throws Exception {

        KeyedSet set = (KeyedSet)anchor;
        SetTypedef t = (SetTypedef)set.getTypeDef();
        
        String childName = set.getName();
        String childLabel = resolveLabel(pg, set);
        String typename = TextUtils.wrapText(set.getTypeName());
        boolean isTypeOnly = set.isProtected();
        int minOccurrence = set.minItems();
        int maxOccurrence = set.maxItems();
        // Uses the same rule as copyListNode: "set" is the reference only when cyclic and the
        // XPath exists in the signature definition, and the type is null only when cyclic and no
        // merge is needed.
        String matchValue = isCyclic && existsSignature(set.getXPath()) ? "set" : null;
        String matchType = isCyclic && !set.needsMerge() ? null : "set";

        SignatureSetParam setOption = new SignatureSetParam(
            childName, childLabel, typename, isTypeOnly,
            matchValue, // referenceSig
            matchType,  // referenceType
            minOccurrence,
            maxOccurrence
        );
        setOption.setSource(set);
        pg.add(setOption);
        
        // Prime the parameters
        setOption.parse();
        // A blank key is created only to obtain the key's member items in their defined order.
        // Each member becomes a child of the set's sub-group. isCyclic is passed as false, so any
        // nested list or set skips the signature lookup and always gets a non-null match type.
        KeyedSet.KeyEntry keyItem = (KeyedSet.KeyEntry)set.createBlankKey();
        Vector sortedMap = keyItem.getOrderedItems();

        for (int i = 0; i < sortedMap.size(); i++) {
            // Key members must be VariableItem instances, or the cast fails.
            VariableItem item = (VariableItem)sortedMap.get(i);
            copyNode(setOption.getSubGroup(), item, false);
        }
    }
    
    /**
     * Copy a choice node from the schema item.
     */
    @SuppressWarnings({"unchecked"})
    public void copyChoiceNode(ParamGroup pg, SchemaItem anchor, boolean isCyclic) throws Exception {

        UnionData choice = (UnionData)anchor;
        DefaultChoiceSetting t = (DefaultChoiceSetting)choice.getTypeDef();

        String choiceName = choice.getName();
        String choiceLabel = resolveLabel(pg, choice);
        String typename = TextUtils.wrapText(choice.getTypeName());
        boolean isTypeOnly = choice.isProtected();

        // The choice node is always created with a null default value; only the default text and
        // the raw value are derived below.
        String defaultValue = null;
        String defaultText = null; // name of the default item
        String rawValue = null; // name of the selected item
        
        // The name of the default item is looked up only in cyclic mode. In non-cyclic mode the
        // default text stays null.
        if (isCyclic) {
            SchemaItem dInstance = choice.getDefaultSingleItem();
            if (dInstance != null) {
                defaultText = dInstance.getName();
            }
        }
        SchemaItem instance = choice.getSingleItem();
        if (instance != null) {
            instance.getName();

            // Example in cyclic mode: the default is "a", the current item is "b" and no merge is
            // needed, so rawValue stays null. With no default item, rawValue would be "b". In
            // non-cyclic mode the current item's name is always used.
            if (isCyclic) {
                // Set the current value only if it needs merging
                // or there is no default item.
                if (choice.needsMerge()) {
                    rawValue = instance.getName();
                } else if (defaultText == null) {
                    rawValue = instance.getName();
                }
            } else {
                rawValue = instance.getName();
            }
        }
        
        // Generate the choice node
        ListedParam option = new ListedParam(pg, 
                    choiceName, choiceLabel, typename, isTypeOnly, 
                    defaultValue, 
                    defaultText,
                    rawValue,
                    choice.getChoiceMap());
        option.setSource(choice);
        pg.add(option);

        // Every item that iterator2 yields is built into the choice's value list, not only the
        // selected one.
        for (Iterator i = choice.iterator2(); i.hasNext(); ) {
            SchemaItem child = (SchemaItem)i.next();
            copyNode(option.getValueList(), child, isCyclic);
        }
    }
    
    /**
     * Resolves the XPath against the working root of the "signatureDefinition" component of the
     * root Sensor. If the root is not a Sensor, the cast throws.
     */
    public boolean existsSignature(String signatureXPath)
    {
        Sensor sensor = (Sensor) getRoot();
        SchemaItem refItem = sensor.getComponentIdconf("signatureDefinition").getWorkingRoot().findItem(signatureXPath);
        
        if (refItem != null) {
            return true;
        }
        return false;
    }

    /**
     * Looks the child up by name only in StructData or ItemCheck parents. For any other parent,
     * child stays null, and the node's source becomes null.
     */
    private void bindChild(SchemaItem schemaItem, String name, BaseSimpleParam param) {
        SchemaItem child = null;
        if (schemaItem instanceof StructData) {
            child = ((StructData) schemaItem).findType(name);
        } else if (schemaItem instanceof ItemCheck) {
            child = ((ItemCheck) schemaItem).findType(name);
        }
        
    	// MapValueParam is tested before ValueParam so that map nodes use their own setSource.
    	if (param instanceof MapValueParam) {
    		((MapValueParam)param).setSource(child);
    	} else if (param instanceof ValueParam) {
            ((ValueParam)param).setSource(child);
        }
    }
    /**
     * Restores the member's default in its parent, then rebinds the node to whatever item the
     * parent now holds under the same name. If restoring throws, the node is still rebound before
     * the exception is rethrown, so it is never left pointing at the old item.
     */
    public void bindChildSafely(SchemaItem schemaItem, BaseSimpleParam param) throws Exception {
        String name = schemaItem.getName();
        SchemaItem parent = schemaItem.getParent();
        try {
            if (parent instanceof StructData) {
                ((StructData)parent).restoreMemberDefaultChecked(schemaItem, true);
            } else if (parent instanceof ItemCheck) {
                ((ItemCheck)parent).isForced(schemaItem, true);
            } 
        	bindChild(parent, name, param);
        } catch (Exception e) {
            bindChild(parent, name, param);
            throw e;
        }
    }
    /**
     * Starts from the item's display name. When pg belongs to a SignatureNode whose parent is a
     * ListConfig with a non-empty key name, that key name is used instead, so the fields inside a
     * list row take the list's key name as their label.
     */
    public String resolveLabel(ParamGroup pg, SchemaItem n) {
        
        IDSObject d = null;
        
        String childLabel = n.getDisplayName();
        
        d = (IDSObject)pg.getParent2();
        if (d instanceof SignatureNode) {
            d = (IDSObject)d.getParent2();
            if (d instanceof ListConfig) {
                String kname = ((ListConfig)d).getKeyName();                
                if (kname != null && kname.length() > 0) {
                    childLabel = kname;
                }
            }
        }
        return childLabel;
    }
    
    /**
     * Example: an IntegerTypedef with min 1 and max 10 gives "Minimum: 1 \nMaximum: 10 ".
     * IntegerTypedef is tested before IntegerRangeValidator. Any other type yields an empty
     * string.
     */
    public String describeRange(BaseType t) {
        
        StringBuffer buf = new StringBuffer();

        if (t instanceof IntegerTypedef) {
           IntegerTypedef i = (IntegerTypedef)t;
           buf.append("Minimum: ").append(i.getMin()).append(" ");
           buf.append("\nMaximum: ").append(i.getMax()).append(" ");
        } else if(t instanceof IntegerRangeValidator){
            IntegerRangeValidator v= (IntegerRangeValidator) t;
            buf.append("Minimum: ").append(v.getMinimum()).append(" ");
            buf.append("\nMaximum: ").append(v.getMaximum()).append(" ");        	
        }

        return buf.toString();        
    }
    
    /**
     * Starts from the type's own default value. A non-null default declared for this member in the
     * parent's definition overrides it. For a StructData parent, the definition must be a
     * ChoiceSetting; for a UnionData parent, it must be a DefaultChoiceSetting. The result may be
     * null.
     */
    public String resolveDefaultValue(SchemaItem item) {
        
      ChoiceSetting c = null;
      ValueEntry v = null;
      String defaultValue = null;
      
      defaultValue = item.getTypeDef().getDefaultValue();

      SchemaItem parent = item.getParent();
      if (parent != null && parent instanceof StructData) {
        c = (ChoiceSetting)parent.getTypeDef();
        v = c.getItem(item.getName());
        if (v != null && v.getDefaultValue() != null) {
          defaultValue = v.getDefaultValue(); 
        }
      }
      else if (parent != null && parent instanceof UnionData) {
    	  DefaultChoiceSetting c1 = (DefaultChoiceSetting) parent.getTypeDef();
    	  v = c1.getItem(item.getName());
          if (v != null && v.getDefaultValue() != null) {
            defaultValue = v.getDefaultValue(); 
          } 
      }

      return defaultValue;
    }
    
    /**
     * Paths are resolved from this group. Any parameter that findParam cannot find is skipped
     * without a message.
     */
    public void prepareClone(Vector messages)
    {
 
        /**
         *  Modify the signature name
         */
         
        {
            ParamGroup paramGroup = this;
            String path =  "sig-description/sig-name";
            BaseSimpleParam node = findParam(paramGroup, path);
            if(node != null)
            {
                // Example: an effective name "Foo" becomes "Clone Foo"; a null name becomes "Clone
                // Sig".
                String strValue = node.getEffectiveValue();
                if (strValue != null) {
                    node.setCurrentValue("Clone " + strValue);
                } else {
                    node.setCurrentValue("Clone Sig");
                }
            }
        }
        
        /**
         *  Enable the signature
         */
        {
            ParamGroup paramGroup = this;
            String path =  "status/enabled";
            BaseSimpleParam node = findParam(paramGroup,path);
            if(node != null) {
                String strValue = node.getEffectiveValue();
                if (strValue != null) {
                    // Only the exact string "false" is changed to "true". Null and any other value
                    // are left as they are, and no message is added for them.
                    if (strValue.equals("false")) {
                        node.setCurrentValue("true");
                        messages.addElement("The original signature is DISABLED, but the cloned signature has been set to ENABLED.");
                    }
                }
            }
        }
        
        /**
         *  Unretire the signature
         */
        {
            ParamGroup paramGroup = this;
            String path =  "status/retired";
            BaseSimpleParam node = findParam(paramGroup,path);
            if(node != null) {
                String strValue = node.getEffectiveValue();
                if (strValue != null) {
                    // Only the exact string "true" is changed to "false". A message is added only
                    // when the value actually changes.
                    if (strValue.equals("true")) {
                        node.setCurrentValue("false");
                        messages.addElement("The original signature is RETIRED, but the cloned signature has been set to UNRETIRED.");
                    }
                }
            }
        }
    }
    /**
     * Produces "[label] is protected, cannot copy the value." for each protected item skipped
     * during the copy.
     */
    private void reportProtected(String label, Vector messages) {
        messages.addElement("[" + label + "] is protected, cannot copy the value.");
    }
    /**
     * Walks this group's own elements and finds each one's item in node by the XPath of its
     * source. Items that are missing, or of the wrong kind, are skipped silently. Protection here
     * is read from the item's type definition. The MapValueParam test has to come before the
     * ValueParam test.
     */
    public void copyValuesFrom(SchemaItem node, Vector messages) throws Exception {
        BaseSimpleParam param = null;
        SchemaItem schemaItem = null;
        SchemaItem targetSI = null;
        
        for (Enumeration nodes = elements(); nodes.hasMoreElements();) {
            param = (BaseSimpleParam)nodes.nextElement();
            
            // Skip nodes whose value is protected
            if (param instanceof ListConfig) {
                
                ListConfig listNode = (ListConfig)param;
                schemaItem = listNode.getSigTree();
                if (!schemaItem.getTypeDef().isProtected()) {
                    // List nodes keep their schema item in the sig tree rather than in a source
                    // link.
                    targetSI = node.findItem(schemaItem.getXPath());
                    if (targetSI != null && targetSI instanceof ListElement) {
                        syncTable(node, listNode, (ListElement)targetSI, messages);
                    }
                }
                else {
                    reportProtected(schemaItem.getTitle(), messages);
                }
            } else if (param instanceof ListedParam) {
                
                ListedParam choiceNode = (ListedParam)param;
                schemaItem = choiceNode.getSource();
                if (!schemaItem.getTypeDef().isProtected()) {
                    targetSI = node.findItem(schemaItem.getXPath());
                    if (targetSI != null && targetSI instanceof UnionData) {
                        // syncChoice rebuilds the choice's sub-tree and copies values into it
                        // recursively.
                        syncChoice(node, choiceNode, (UnionData)targetSI, messages);
                    }
                }
                else {
                    reportProtected(schemaItem.getTitle(), messages);
                }
            } else if (param instanceof TypedParam) {
                ((SigConfigCloner)((TypedParam)param).getValueList()).copyValuesFrom(node, messages);
            } else if (param instanceof SignatureSetParam) {
                SignatureSetParam setNode = (SignatureSetParam)param;
                schemaItem = setNode.getSource();
                if (!schemaItem.getTypeDef().isProtected()) {
                    targetSI = node.findItem(schemaItem.getXPath());
                    if (targetSI != null && targetSI instanceof KeyedSet) {
                        // syncSetValues replaces the set's entries with those of the target set.
                        syncSetValues(setNode, (KeyedSet)targetSI);
                    }
                }
                else {
                    reportProtected(schemaItem.getTitle(), messages);
                }
            } else if (param instanceof MapValueParam) {
                MapValueParam mapValueNode = (MapValueParam)param;
                schemaItem = mapValueNode.getSource();
                if (!schemaItem.getTypeDef().isProtected()) {
                    targetSI = node.findItem(schemaItem.getXPath());
                    if (targetSI != null && targetSI instanceof VariableItem) {
                        applyOverride(mapValueNode, (VariableItem)targetSI);
                    }
                }
                else {
                    reportProtected(schemaItem.getTitle(), messages);
                }
            } else if (param instanceof ValueParam) {
                ValueParam valueNode = (ValueParam)param;
                schemaItem = valueNode.getSource();
                if (!schemaItem.getTypeDef().isProtected()) {
                    targetSI = node.findItem(schemaItem.getXPath());
                    if (targetSI != null && targetSI instanceof VariableItem) {
                        applyOverride(valueNode, (VariableItem)targetSI);
                    }                    
                }
                else {
                    reportProtected(schemaItem.getTitle(), messages);
                }
            } 
        }
    }
    
    /**
     * Example: with no raw value, default text "20" and a resolved default of "10", the current
     * value becomes "20"; if the default text were "10", nothing would change. For encrypted items
     * nothing is copied, so the node keeps its current value, which may be the mask.
     */
    private void applyOverride(BaseSimpleParam targetNode, VariableItem targetSI) {

        String c = targetSI.getRawValue();
        String d = targetSI.getDefaultValueText();
        
        // Copy the raw value if one is set; otherwise copy the default text
        // only when it differs from the schema default. Encrypted values are not copied.
        
        if (!targetSI.isEncrypted()) {
            if (c != null) {
                targetNode.setCurrentValue(c);                
            } else if (d != null && !d.equals(resolveDefaultValue(targetSI))) {
                targetNode.setCurrentValue(d);
            }
        }
    }

    private void syncChoice(SchemaItem node, ListedParam choiceNode, UnionData targetUnion, Vector messages) throws Exception {
        
        SchemaItem targetSI = null;
        // The choice's value list must be a SigConfigCloner. It is emptied so that sub-options
        // from any earlier selection do not remain.
        SigConfigCloner localParamGroup = (SigConfigCloner)choiceNode.getValueList();
        localParamGroup.clear2();
        UnionData schemaUnion = (UnionData)choiceNode.getSource();
                
        // Have an instance, copy the instance
        targetSI = targetUnion.getSingleItem();
        // If the target has no selected item, the sub-group stays empty and the choice's current
        // value is left unchanged.
        if (targetSI != null) {

            SchemaItem sourceSI = schemaUnion.createItem(targetSI.getName());
            schemaUnion.isDeletable(sourceSI);
            choiceNode.setCurrentValue(targetSI.getName());
            // copyValuesFrom only fills nodes that already exist in the group, so the sub-tree has
            // to be built first. It is built non-cyclic from a fresh item of the same name.
            copyNode(localParamGroup, sourceSI, false);  // copyNode must be called before copyValuesFrom
            localParamGroup.copyValuesFrom(node, messages);
        }
    }

    private void syncSetValues(SignatureSetParam setNode, KeyedSet targetSet) throws Exception { 

        // Both collections are cleared first, so the result holds only the target's entries, added
        // in the target's iteration order.
        setNode.getValueMap().clear();
        setNode.getItems().clear();

        KeyedSet set = (KeyedSet)setNode.getSource();

        // Copy the key map of the target set
        TextUtils.copyAsStrings(targetSet.getKeyMap(), setNode.getValueMap());

        // Set list information
        for (Iterator ki = targetSet.iterator2(); ki.hasNext(); ) {
            setNode.addItem(((KeyedSet.KeyEntry)ki.next()).getValue());
        }
    }
    
    private void syncTable(SchemaItem node, ListConfig listNode, ListElement targetList, Vector messages) throws Exception { 

        // Column names and rows are discarded; the rows are rebuilt below, one per distinct
        // sanitized entry name of the target list.
        listNode.getColumnNames().clear();
        Vector rules = listNode.getRows();
        rules.clear();
        
        Vector orderStrings = new Vector();
        // The target's ordering names are copied as strings. Raw names are then replaced by
        // sanitized ids in place, so each entry keeps its position.
        Vector orderObjects = targetList.getOrderingNames();
        for (int i = 0; i < orderObjects.size(); i++) {
            orderStrings.addElement(orderObjects.get(i).toString());
        }

        ListElement list = (ListElement)listNode.getSigTree();
        int i = 0;
        for (Iterator ki = targetList.iterator2(); ki.hasNext(); i++) {
            
            // Get the ruleSignature ID
            String ruleName = ((ListElement.ListEntry)ki.next()).getValue();            
            String ruleId = sanitizeName(ruleName);
            boolean bInUse = containsName(rules,  ruleId);
            // Example: target entries "_rule1" then "rule1" both sanitize to "rule1". The first
            // becomes a row, and its ordering slot becomes "rule1". The second is skipped, and the
            // first "rule1" found in the ordering is removed. The ordering ends as ["rule1"].
            if(bInUse) {
                // Ignore if the key is used
                int movePos = orderStrings.indexOf(ruleName);
                if (movePos >= 0) {
                    orderStrings.removeElementAt(movePos);
                }
                continue;
            }

            SignatureNode table = new SignatureNode(ruleName);
            // resolveLabel substitutes the list's key name only for groups under a SignatureNode
            // whose parent is a ListConfig. This link supplies that parent.
            table.setParent2(listNode);

            // Create the target entry
            ListElement.ListEntry ruleItem = (ListElement.ListEntry)list.createEntryNamed(ruleName);
            list.isDeletable(ruleItem);

            // Add to orderList
            
            int movePos = orderStrings.indexOf(ruleName);
            if (movePos >= 0) {
                orderStrings.removeElementAt(movePos);
                orderStrings.insertElementAt(ruleId, movePos);
            }
            
            // The row is loaded from the new schema entry. Values are copied into its nodes and
            // then written back to that entry, in that order, because applyCurrentValues writes
            // whatever copyValuesFrom placed in the nodes.
            table.loadTree(ruleItem, false);
            SigConfigCloner rootNode = (SigConfigCloner)table.getValueList();
            rootNode.copyValuesFrom(node, messages);
            rootNode.applyCurrentValues(rootNode);
            // The object name must be set before the row is added, because containsName compares
            // later entries against it.
            table.setObjectName(ruleId);
            ruleItem.setKey(ruleId);
        
            rules.addElement(table);
        }
        // The rebuilt ordering holds sanitized ids in the target's order, minus skipped
        // duplicates.
        list.setOrderingNames(orderStrings);
    }
    
    /**
     * Linear search over rows that must all be SignatureNode instances with non-null object names.
     */
    private boolean containsName(Vector rules, String ruleName) {
        
        String keyValue = ruleName;
        
        for (int i = 0; i < rules.size(); i++) {
            SignatureNode table = (SignatureNode)rules.get(i);
            if (table.getObjectName().equals(keyValue)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes only leading underscores. For example, "__a_b" becomes "a_b". An empty name, or one
     * made only of underscores such as "___", becomes "MyEntry".
     */
    private String sanitizeName(String ruleName) {
        
        StringBuffer buf = new StringBuffer();
        boolean isFirst = true;
        
        // Skip leading underscores
        for (int i = 0; i < ruleName.length(); i++) {
            // Once the first character that is not an underscore is seen, isFirst stays false, so
            // later underscores are kept.
            if (ruleName.charAt(i) != '_' || !isFirst) {
                if (isFirst) {
                    isFirst = false;
                }
                buf.append(ruleName.charAt(i));
            }
        }

        // Fall back to a default name when nothing is left
        if (buf.length() == 0) {
            buf = new StringBuffer("MyEntry");
        }
        
        return buf.toString();
    }
    
    @SuppressWarnings("unused")
    private boolean isSecretValue(String path) {
        
        Sensor sensor = (Sensor) getRoot();
        SchemaItem schemaItem = sensor.getComponentIdconf("signatureDefinition").getDefaultRoot().findItem(path);
        if (schemaItem != null && schemaItem instanceof VariableItem) {
            return ((VariableItem)schemaItem).isEncrypted();
        }
        return false;
    }
}
