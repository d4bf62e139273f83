/*
 * Models one signature as a ConfigEntry whose valueList is a SigConfigCloner of parameter objects
 * built from a schema map entry. loadSignature clears that list, adds one ValueParam per key item,
 * then walks the members of the signature-definition struct through loadChild. loadChild
 * dispatches on the kind of schema item: lists, keyed sets, enums and plain values go to the
 * cloner's copy methods, unions become a ListedParam and structs become a TypedParam, both loading
 * their members recursively. The getters read effective values by path, and sig-id plus subsig-id
 * form both the object key and the signatures(...) paths that summary mode uses to recognise
 * special groups.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.BaseType;
import com.cisco.idscommon.config.ChoiceSetting;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.DefaultChoiceSetting;
import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.config.ListElement;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.ValidationException;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.ConfigEntry;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.strings.TextUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class Signature
  extends ConfigEntry
{
  private static final String sigNameTag = "sig-name";
  /**
   * Read only by setDefinitionValue, which needs it to be non-null.
   */
  public MapData.MapEntry signatureDef = null;
  /**
   * Set by loadSignature; when true, loadComposite and loadEventAction build a reduced tree.
   */
  public boolean summaryMode = false;
  /**
   * Changed by setType and returned by getPriority; the value "Custom" turns on the custom-ID
   * check in validateIds.
   */
  private String sigType = "Default";
  
  public Signature(IDSObject paramIDSObject, String paramString)
  {
    super(paramIDSObject, paramString);
    // Many methods cast valueList to SigConfigCloner, so it must stay one.
    valueList = new SigConfigCloner(this);
  }
  
  public String getObjectKey()
  {
    String str1 = getFirstKey();
    String str2 = getSecondKey();
    if ((str1 == null) || (str2 == null)) {
      return null;
    }
    // With sig-id 1000 and subsig-id 0 this gives "(1000^0)"; when the ids are missing the getters
    // return "", giving "(^)".
    return "(" + str1 + "^" + str2 + ")";
  }
  
  public void loadSignature(MapData.MapEntry paramMapEntry, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
    throws Exception
  {
    // summaryMode is set before anything is loaded, because loadComposite and loadEventAction read
    // it during the walk.
    summaryMode = paramBoolean2;
    SigConfigCloner localSigConfigCloner = (SigConfigCloner)valueList;
    localSigConfigCloner.clear2();
    // The key items are added before the definition members; the summary-mode path checks call
    // getFirstKey and getSecondKey, which read these entries. Each key item must be a
    // VariableItem.
    Iterator localIterator = paramMapEntry.getKeyData().iterator2();
    while (localIterator.hasNext())
    {
      SchemaItem localSchemaItem = (SchemaItem)localIterator.next();
      addSimpleEntry(localSigConfigCloner, localSchemaItem, paramBoolean1);
    }
    // Members are loaded only when signature-definition/ resolves to a StructData; otherwise the
    // list holds just the key parameters.
    SchemaItem localSchemaItem = paramMapEntry.findItem("signature-definition/");
    if ((localSchemaItem != null) && ((localSchemaItem instanceof StructData)))
    {
      StructData localStructData = (StructData)localSchemaItem;
      Iterator localIterator2 = localStructData.iterateMembers();
      while (localIterator2.hasNext())
      {
        SchemaItem localSchemaItem2 = (SchemaItem)localIterator2.next();
        loadChild(localSigConfigCloner, localSchemaItem2, paramBoolean3);
      }
    }
  }
  
  public void refresh()
    throws Exception
  {}
  
  public String getFirstKey()
  {
    String str = null;
    // Scans only the top-level entries of valueList for the first one whose xmlName is sig-id; it
    // returns "" when there is none.
    Enumeration localEnumeration = valueList.elements();
    while (localEnumeration.hasMoreElements())
    {
      BaseSimpleParam localBaseSimpleParam = (BaseSimpleParam)localEnumeration.nextElement();
      if (localBaseSimpleParam.getXmlName().equals("sig-id"))
      {
        str = localBaseSimpleParam.getEffectiveValue();
        break;
      }
    }
    return str == null ? "" : str;
  }
  
  public String getSecondKey()
  {
    String str = null;
    Enumeration localEnumeration = valueList.elements();
    while (localEnumeration.hasMoreElements())
    {
      BaseSimpleParam localBaseSimpleParam = (BaseSimpleParam)localEnumeration.nextElement();
      if (localBaseSimpleParam.getXmlName().equals("subsig-id"))
      {
        str = localBaseSimpleParam.getEffectiveValue();
        break;
      }
    }
    return str == null ? "" : str;
  }
  
  public String getTypeName()
  {
    String str = valueList.getEffectiveValueAt(valueList, "sig-description/sig-name");
    return str == null ? "" : str;
  }
  
  public String getDescription()
  {
    // Returns the status/enabled value, or "" when it is missing.
    String str = valueList.getEffectiveValueAt(valueList, "status/enabled");
    return str == null ? "" : str;
  }
  
  public String getTag()
  {
    // Returns the status/retired value, or "" when it is missing.
    String str = valueList.getEffectiveValueAt(valueList, "status/retired");
    return str == null ? "" : str;
  }
  
  public String getCategory()
  {
    // Returns the sig-fidelity-rating value, or "" when it is missing.
    String str = valueList.getEffectiveValueAt(valueList, "sig-fidelity-rating");
    return str == null ? "" : str;
  }
  
  public String getValueType()
  {
    // Builds the path from the engine value: engine X gives "engine/X/event-action", and an empty
    // engine gives "engine//event-action".
    String str1 = new StringBuffer().append("engine/").append(getStatus()).append("/").append("event-action").toString();
    String str2 = valueList.getEffectiveValueAt(valueList, str1);
    return str2 == null ? "" : str2;
  }
  
  public String getDefaultValue()
  {
    String str = valueList.getEffectiveValueAt(valueList, "alert-severity");
    return str == null ? "" : str;
  }
  
  public String getPriority()
  {
    return sigType;
  }
  
  public String getStatus()
  {
    String str = valueList.getEffectiveValueAt(valueList, "engine");
    return str == null ? "" : str;
  }
  
  public void setIds(String paramString1, String paramString2)
  {
    valueList.setValueByKey("sig-id", paramString1);
    valueList.setValueByKey("subsig-id", paramString2);
  }
  
  public void setType(String paramString)
  {
    sigType = paramString;
  }
  
  public boolean validateIds(StringBuffer paramStringBuffer)
    throws Exception
  {
    Vector localVector = new Vector();
    // A Custom signature whose key fails isCustomId fails at once with a message, and the
    // key-value check is skipped. The parent must be a SignatureConfig.
    if (("Custom".equals(sigType)) && (!((SignatureConfig)getParent2()).isCustomId(getObjectKey())))
    {
      paramStringBuffer.append("Custom Signature ID number should be equal to or larger than 60000.\n");
      return false;
    }
    // Checks the sig-id and subsig-id pair against the signatures tree; the errors collected in
    // the vector are formatted into the buffer, and the ids are valid only if there are none.
    Hashtable localHashtable = new Hashtable();
    localHashtable.put("sig-id", getFirstKey());
    localHashtable.put("subsig-id", getSecondKey());
    ((SignatureConfig)getParent2()).getSignaturesTree().checkKeyValues(localVector, localHashtable);
    paramStringBuffer.append(ConfigUtil.formatErrors(localVector));
    return localVector.size() == 0;
  }
  
  public boolean writeDetails(StringBuffer paramStringBuffer)
    throws Exception
  {
    Vector localVector = new Vector();
    // Value validation still runs when the id check fails, so both sets of errors reach the
    // buffer.
    boolean bool = validateIds(paramStringBuffer);
    SigConfigCloner localSigConfigCloner = (SigConfigCloner)valueList;
    localSigConfigCloner.validateValues(localSigConfigCloner, localVector);
    paramStringBuffer.append(ConfigUtil.formatErrors(localVector));
    return (bool) && (localVector.size() == 0);
  }
  
  public void loadChild(ParamGroup paramParamGroup, SchemaItem paramSchemaItem, boolean paramBoolean)
    throws Exception
  {
    // Items whose type is deprecated add no parameter at all.
    BaseType localBaseType = paramSchemaItem.getTypeDef();
    if (localBaseType.isDeprecated()) {
      return;
    }
    SigConfigCloner localSigConfigCloner = (SigConfigCloner)paramParamGroup;
    // Tested in this order, and the first match wins; the enum case is decided by the item's type
    // definition rather than by the item's class.
    if ((paramSchemaItem instanceof ListElement)) {
      localSigConfigCloner.copyListNode(localSigConfigCloner, paramSchemaItem, paramBoolean);
    } else if ((paramSchemaItem instanceof KeyedSet)) {
      localSigConfigCloner.copySetNode(localSigConfigCloner, paramSchemaItem, paramBoolean);
    } else if ((paramSchemaItem instanceof UnionData)) {
      loadEventAction(localSigConfigCloner, paramSchemaItem, paramBoolean);
    } else if ((paramSchemaItem instanceof StructData)) {
      loadComposite(localSigConfigCloner, paramSchemaItem, paramBoolean);
    } else if ((localBaseType instanceof EnumType)) {
      localSigConfigCloner.copyIntRangeNode(localSigConfigCloner, paramSchemaItem, paramBoolean);
    } else {
      localSigConfigCloner.copyValueNode(localSigConfigCloner, paramSchemaItem, paramBoolean);
    }
  }
  
  public void addSimpleEntry(SigConfigCloner paramSigConfigCloner, SchemaItem paramSchemaItem, boolean paramBoolean)
  {
    VariableItem localVariableItem = (VariableItem)paramSchemaItem;
    BaseType localBaseType = localVariableItem.getTypeDef();
    String str1 = localVariableItem.getXPath();
    String str2 = localVariableItem.getDisplayName();
    String str3 = TextUtils.wrapText(localVariableItem.getTypeName());
    boolean bool = paramBoolean;
    String str4 = paramSigConfigCloner.describeRange(localBaseType);
    // The sixth ValueParam argument is always null here. The flag passed in becomes the fourth
    // argument unchanged.
    String str5 = null;
    String str6 = localVariableItem.getDefaultValueText();
    String str7 = localVariableItem.getRawValue();
    ValueParam localValueParam = new ValueParam(str1, str2, str3, bool, str4, str5, str6, str7);
    localValueParam.setSource(localVariableItem);
    paramSigConfigCloner.add(localValueParam);
  }
  
  public void loadComposite(SigConfigCloner paramSigConfigCloner, SchemaItem paramSchemaItem, boolean paramBoolean)
    throws Exception
  {
    StructData localStructData = (StructData)paramSchemaItem;
    ChoiceSetting localChoiceSetting = (ChoiceSetting)localStructData.getTypeDef();
    String str1 = localStructData.getName();
    String str2 = paramSigConfigCloner.resolveLabel(paramSigConfigCloner, localStructData);
    String str3 = TextUtils.wrapText(localStructData.getTypeName());
    boolean bool = localStructData.isProtected();
    // The TypedParam is added to the parent list first, and its members then load into its own
    // value list, so the parameters nest the way the schema does.
    TypedParam localTypedParam = new TypedParam(str1, str2, str3, bool);
    localTypedParam.setSource(localStructData);
    paramSigConfigCloner.add(localTypedParam);
    Iterator localIterator = localStructData.iterateMembers();
    if (!summaryMode)
    {
      while (localIterator.hasNext())
      {
        SchemaItem localSchemaItem = (SchemaItem)localIterator.next();
        loadChild(localTypedParam.getValueList(), localSchemaItem, paramBoolean);
      }
    }
    else
    {
      // In summary mode an engine only loads its event action and the description only its name
      if (isEngineGroup(localStructData))
      {
        while (localIterator.hasNext())
        {
          SchemaItem localSchemaItem = (SchemaItem)localIterator.next();
          if (localSchemaItem.getName().equals("event-action"))
          {
            loadChild(localTypedParam.getValueList(), localSchemaItem, paramBoolean);
            break;
          }
        }
        return;
      }
      if (isSigDescription(localStructData))
      {
        while (localIterator.hasNext())
        {
          SchemaItem localSchemaItem = (SchemaItem)localIterator.next();
          if (localSchemaItem.getName().equals("sig-name"))
          {
            loadChild(localTypedParam.getValueList(), localSchemaItem, paramBoolean);
            break;
          }
        }
        return;
      }
      // The alert-frequency and event-counter groups are added empty; any other struct loads every
      // member.
      if (isFrequencyOrCounter(localStructData)) {
        return;
      }
      while (localIterator.hasNext())
      {
        SchemaItem localSchemaItem = (SchemaItem)localIterator.next();
        loadChild(localTypedParam.getValueList(), localSchemaItem, paramBoolean);
      }
    }
  }
  
  public void loadEventAction(SigConfigCloner paramSigConfigCloner, SchemaItem paramSchemaItem, boolean paramBoolean)
    throws Exception
  {
    UnionData localUnionData = (UnionData)paramSchemaItem;
    DefaultChoiceSetting localDefaultChoiceSetting = (DefaultChoiceSetting)localUnionData.getTypeDef();
    String str1 = localUnionData.getName();
    String str2 = paramSigConfigCloner.resolveLabel(paramSigConfigCloner, localUnionData);
    String str3 = TextUtils.wrapText(localUnionData.getTypeName());
    boolean bool1 = localUnionData.isProtected();
    String str4 = null;
    String str5 = null;
    String str6 = null;
    Object localObject1 = null;
    Object localObject2 = null;
    if (paramBoolean)
    {
      // With the flag set, the name of the union's default item becomes the default choice.
      SchemaItem localSchemaItem1 = localUnionData.getDefaultSingleItem();
      if (localSchemaItem1 != null) {
        str5 = localSchemaItem1.getName();
      }
    }
    if (summaryMode)
    {
      SchemaItem localSchemaItem2 = localUnionData.getSingleItem();
      if (localSchemaItem2 != null)
      {
        localSchemaItem2.getName();
        str6 = localSchemaItem2.getName();
      }
    }
    else
    {
      SchemaItem localSchemaItem2 = localUnionData.getSingleItem();
      if (localSchemaItem2 != null)
      {
        localSchemaItem2.getName();
        // With the flag set, the current choice is recorded only when needsMerge is true or there
        // is no default. For example, with default "a" and current "b", it stays null unless
        // needsMerge is true. Without the flag the current choice is always recorded.
        if (paramBoolean)
        {
          if (localUnionData.needsMerge()) {
            str6 = localSchemaItem2.getName();
          } else if (str5 == null) {
            str6 = localSchemaItem2.getName();
          }
        }
        else {
          str6 = localSchemaItem2.getName();
        }
      }
    }
    ListedParam localListedParam = new ListedParam(paramSigConfigCloner, str1, str2, str3, bool1, str4, str5, str6, localUnionData.getChoiceMap());
    localListedParam.setSource(localUnionData);
    paramSigConfigCloner.add(localListedParam);
    // Every union member is loaded under the ListedParam, not only the selected one.
    Iterator localIterator1 = localUnionData.iterator2();
    while (localIterator1.hasNext())
    {
      SchemaItem localSchemaItem1 = (SchemaItem)localIterator1.next();
      loadChild(localListedParam.getValueList(), localSchemaItem1, paramBoolean);
    }
  }
  
  public String signatureDefPath(String paramString)
  {
    // With ids 1000 and 0 and the argument "engine", this gives
    // "signatures(1000^0)/signature-definition/engine".
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("signatures").append("(");
    localStringBuffer.append(getFirstKey()).append("^");
    localStringBuffer.append(getSecondKey()).append(")/");
    localStringBuffer.append("signature-definition/");
    localStringBuffer.append(paramString);
    return localStringBuffer.toString();
  }
  
  public String signaturePath()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("signatures").append("(");
    localStringBuffer.append(getFirstKey()).append("^");
    localStringBuffer.append(getSecondKey()).append(")");
    return localStringBuffer.toString();
  }
  
  public void setDefinitionValue(String paramString1, String paramString2, String paramString3, StringBuffer paramStringBuffer)
  {
    // Only validates the value against the type found at signature-definition/<path>. A failure
    // adds "[label] message" to the buffer, and when no type is found nothing is added.
    BaseType localBaseType = signatureDef.getTypeDefFor(new StringBuffer().append("signature-definition/").append(paramString3).toString());
    if (localBaseType != null) {
      try
      {
        localBaseType.validate(paramString2);
      }
      catch (ValidationException localValidationException)
      {
        paramStringBuffer.append("[").append(paramString1).append("] ").append(localValidationException.getMessage()).append("\n");
      }
    }
  }
  
  private boolean isFrequencyOrCounter(StructData paramStructData)
  {
    String str1 = signatureDefPath("alert-frequency");
    String str2 = signatureDefPath("event-counter");
    // Compares the whole XPath with paths built from the loaded ids, so a struct matches only
    // under this signature's own key.
    String str3 = paramStructData.getXPath();
    return (str3.equals(str1)) || (str3.equals(str2));
  }
  
  private boolean isEngineGroup(StructData paramStructData)
  {
    String str1 = signatureDefPath("engine");
    // Matches the struct whose parent is the union at the engine path, that is, the selected
    // engine's struct rather than the engine union itself.
    if (((paramStructData.getParent() instanceof UnionData)) && (((UnionData)paramStructData.getParent()).getXPath().equals(str1))) {
      return true;
    }
    return false;
  }
  
  private boolean isSigDescription(StructData paramStructData)
  {
    String str1 = signatureDefPath("sig-description");
    // Matches only on exact equality with the sig-description path.
    if (paramStructData.getXPath().equals(str1)) {
      return true;
    }
    return false;
  }
}
