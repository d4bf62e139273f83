/*
 * Presents a schema list node, held in sigTree, as an editable table. loadEntries rebuilds
 * columnNames from the list's ordering names and builds rows as one SignatureNode per list entry,
 * each parented to this table. The editing methods cast sigTree to ListElement and write their
 * changes back to it. newRow creates an entry, addEntry and replaceEntry apply a node's current
 * values and then update rows, and moveUp, moveDown, addName and removeName edit columnNames and
 * store the whole vector as the list's ordering. sigTree starts null and must be assigned through
 * setSigTree before these methods run.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.ListElement;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.data.sigConfig.NamedConfigObject;
import com.cisco.idscommon.data.sigConfig.TableParam;

import java.util.Iterator;
import java.util.Vector;

public class ListConfig
  extends TableParam
{
  /**
   * Null until setSigTree assigns it; copyFrom hands this table's node to the source table, and
   * refresh swaps it for the node found again under its parent.
   */
  private SchemaItem sigTree = null;

  public ListConfig(String paramString1, String paramString2, String paramString3, boolean paramBoolean1, String paramString4, String paramString5, String paramString6, int paramInt1, int paramInt2, boolean paramBoolean2)
  {
    // Passes every argument through to TableParam, inserting a fixed true as the fifth one.
    super(paramString1, paramString2, paramString3, paramBoolean1, true, paramString4, paramString5, paramString6, paramInt1, paramInt2, paramBoolean2);
  }
  
  public void loadEntries(ListElement paramListElement)
    throws Exception
  {
    // Both vectors are emptied first, so reloading replaces the table rather than appending to it;
    // an empty list leaves no columns and no rows.
    columnNames.removeAllElements();
    rows.removeAllElements();
    Vector localVector1 = paramListElement.getOrderingNames();
    for (int i = 0; i < localVector1.size(); i++) {
      columnNames.addElement(localVector1.get(i).toString());
    }
    Iterator localIterator = paramListElement.iterator2();
    while (localIterator.hasNext())
    {
      // The parent is set before loadTree runs, and true is passed as its flag here, whereas
      // newRow passes false.
      ListElement.ListEntry localListEntry = (ListElement.ListEntry)localIterator.next();
      SignatureNode localSignatureNode = new SignatureNode(localListEntry.getValue());
      localSignatureNode.setParent2(this);
      localSignatureNode.loadTree(localListEntry, true);
      rows.addElement(localSignatureNode);
    }
  }
  
  public NamedConfigObject newRow()
    throws Exception
  {
    // Every new row gets the fixed name "MyEntry". The entry is created in sigTree, but the node
    // is not put into rows here; addEntry does that.
    String str = "MyEntry";
    SignatureNode localSignatureNode = new SignatureNode(str);
    localSignatureNode.setParent2(this);
    ListElement.ListEntry localListEntry = (ListElement.ListEntry)((ListElement)sigTree).createEntryNamed(str);
    localSignatureNode.loadTree(localListEntry, false);
    return localSignatureNode;
  }
  
  public void addEntry(NamedConfigObject paramNamedConfigObject)
    throws Exception
  {
    if ((paramNamedConfigObject == null) || (!(paramNamedConfigObject instanceof SignatureNode))) {
      throw new IllegalArgumentException();
    }
    SignatureNode localSignatureNode = (SignatureNode)paramNamedConfigObject;
    ListElement.ListEntry localListEntry = localSignatureNode.getNode();
    // The list entry's key is set to the node's current object name, so a name edited on the node
    // is carried into the list.
    localListEntry.setKey(paramNamedConfigObject.getObjectName());
    SigConfigCloner localSigConfigCloner = (SigConfigCloner)localSignatureNode.getValueList();
    localSigConfigCloner.applyCurrentValues(localSigConfigCloner);
    ((ListElement)sigTree).applyFlag(localListEntry, true);
    // The new row is appended at the end of rows, whatever the list ordering says.
    rows.addElement(localSignatureNode);
  }
  
  public void replaceEntry(NamedConfigObject paramNamedConfigObject1, NamedConfigObject paramNamedConfigObject2)
    throws Exception
  {
    // Only nulls are checked; the new entry is cast straight to SignatureNode, so another subtype
    // fails with ClassCastException.
    if ((paramNamedConfigObject1 == null) || (paramNamedConfigObject2 == null)) {
      throw new IllegalArgumentException();
    }
    SignatureNode localSignatureNode = (SignatureNode)paramNamedConfigObject2;
    ListElement.ListEntry localListEntry1 = localSignatureNode.getNode();
    SigConfigCloner localSigConfigCloner = (SigConfigCloner)localSignatureNode.getValueList();
    localSigConfigCloner.applyCurrentValues(localSigConfigCloner);
    ((ListElement)sigTree).isRedirect(localListEntry1);
    // Removes only the first row whose name equals the old entry's name, then appends the new
    // node. For rows [a,b,c], replacing b with b2 gives [a,c,b2]. If no name matches, the new node
    // is still added.
    int i = rows.size();
    for (int j = 0; j < i; j++)
    {
      SignatureNode localSignatureNode2 = (SignatureNode)rows.get(j);
      if (localSignatureNode2.getObjectName().equals(paramNamedConfigObject1.getObjectName()))
      {
        rows.removeElementAt(j);
        break;
      }
    }
    rows.addElement(localSignatureNode);
  }
  
  public TableParam copy()
    throws Exception
  {
    // loadEntries reloads this table from its own list. The clone then gets this table's parent
    // and a sigTree made by cloneWithPath, and it rebuilds its rows over that copied tree.
    ListElement localListElement = (ListElement)sigTree;
    ListConfig localListConfig = (ListConfig)clone();
    localListConfig.setParent2(getParent2());
    loadEntries(localListElement);
    localListConfig.sigTree = ((SchemaItem)localListElement.cloneWithPath());
    localListConfig.loadEntries((ListElement)localListConfig.sigTree);
    return localListConfig;
  }
  
  public void moveUp(NamedConfigObject paramNamedConfigObject)
    throws Exception
  {
    if ((paramNamedConfigObject == null) || (!(paramNamedConfigObject instanceof SignatureNode))) {
      throw new IllegalArgumentException();
    }
    SignatureNode localSignatureNode = (SignatureNode)paramNamedConfigObject;
    ListElement localListElement = (ListElement)sigTree;
    String str = localSignatureNode.getObjectName();
    Vector localVector = columnNames;
    // For columns [a,b,c], moving b finds index 1, removes it and inserts it at 0, giving [b,a,c].
    // Index 0 or -1 (not found) leaves the order unchanged.
    int i = localVector.indexOf(str);
    if (i > 0)
    {
      i--;
      localVector.removeElement(str);
      localVector.insertElementAt(str, i);
      localListElement.setOrderingNames(localVector);
    }
  }
  
  public void moveDown(NamedConfigObject paramNamedConfigObject)
    throws Exception
  {
    if ((paramNamedConfigObject == null) || (!(paramNamedConfigObject instanceof SignatureNode))) {
      throw new IllegalArgumentException();
    }
    SignatureNode localSignatureNode = (SignatureNode)paramNamedConfigObject;
    ListElement localListElement = (ListElement)sigTree;
    String str = localSignatureNode.getObjectName();
    Vector localVector = columnNames;
    int i = localVector.indexOf(str);
    // For [a,b,c], moving b goes from index 1 to 2: removal gives [a,c], and inserting at 2 gives
    // [a,c,b]. The last name or a missing name is left alone.
    if ((i >= 0) && (i < localVector.size() - 1))
    {
      i++;
      localVector.removeElement(str);
      localVector.insertElementAt(str, i);
      localListElement.setOrderingNames(localVector);
    }
  }
  
  public void addName(NamedConfigObject paramNamedConfigObject)
    throws Exception
  {
    if ((paramNamedConfigObject == null) || (!(paramNamedConfigObject instanceof SignatureNode))) {
      throw new IllegalArgumentException();
    }
    SignatureNode localSignatureNode = (SignatureNode)paramNamedConfigObject;
    ListElement localListElement = (ListElement)sigTree;
    String str = localSignatureNode.getObjectName();
    Vector localVector = columnNames;
    int i = localVector.indexOf(str);
    // The name is appended only when absent, so the ordering never holds it twice through this
    // method.
    if (i < 0)
    {
      localVector.addElement(str);
      localListElement.setOrderingNames(localVector);
    }
  }
  
  public void removeName(NamedConfigObject paramNamedConfigObject)
    throws Exception
  {
    if ((paramNamedConfigObject == null) || (!(paramNamedConfigObject instanceof SignatureNode))) {
      throw new IllegalArgumentException();
    }
    SignatureNode localSignatureNode = (SignatureNode)paramNamedConfigObject;
    ListElement localListElement = (ListElement)sigTree;
    String str = localSignatureNode.getObjectName();
    Vector localVector = columnNames;
    int i = localVector.indexOf(str);
    // removeElement drops only the first occurrence; nothing is written back when the name is
    // missing.
    if (i >= 0)
    {
      localVector.removeElement(str);
      localListElement.setOrderingNames(localVector);
    }
  }
  
  public void removeEntry(NamedConfigObject paramNamedConfigObject)
    throws Exception
  {
    if ((paramNamedConfigObject == null) || (!(paramNamedConfigObject instanceof SignatureNode))) {
      throw new IllegalArgumentException();
    }
    ListElement localListElement = (ListElement)sigTree;
    String str = paramNamedConfigObject.getObjectName();
    // Calls matchesName on the list with the entry's name, then removes the row from rows by
    // object equality.
    localListElement.matchesName(str);
    rows.remove(paramNamedConfigObject);
  }
  
  public void refresh()
    throws Exception
  {
    // Needs sigTree and its parent to be non-null. After validateWithParent, the list is looked up
    // again under the same parent by xmlName, becomes the new sigTree and is reloaded.
    currentValue = null;
    ListElement localListElement = (ListElement)sigTree;
    SchemaItem localSchemaItem1 = localListElement.getParent();
    localListElement.validateWithParent();
    SchemaItem localSchemaItem2 = localSchemaItem1.findItem(xmlName);
    sigTree = ((ListElement)localSchemaItem2);
    loadEntries((ListElement)localSchemaItem2);
  }
  
  public void clearRows()
    throws Exception
  {
    ListElement localListElement = (ListElement)sigTree;
    // After restoreOrdering, columnNames is recopied from the restored ordering; the rows vector
    // is not touched here.
    localListElement.restoreOrdering();
    columnNames.removeAllElements();
    Vector localVector = localListElement.getOrderingNames();
    for (int i = 0; i < localVector.size(); i++) {
      columnNames.addElement(localVector.get(i).toString());
    }
  }
  
  public void copyFrom(TableParam paramTableParam)
    throws Exception
  {
    if ((paramTableParam == null) || (!(paramTableParam instanceof ListConfig))) {
      throw new IllegalArgumentException();
    }
    ListConfig localListConfig = (ListConfig)paramTableParam;
    // Places this table's node into the source table's parent: a struct parent uses
    // replaceMemberChecked and a union parent uses applyFlag, while map-entry and list-entry
    // parents get nothing. Then the source table points at this node and this table's parent is
    // cleared.
    SchemaItem localSchemaItem = localListConfig.getSigTree().getParent();
    if ((localSchemaItem instanceof StructData))
    {
      StructData localStructData = (StructData)localSchemaItem;
      localStructData.replaceMemberChecked(sigTree, true);
    }
    else if ((localSchemaItem instanceof UnionData))
    {
      UnionData localUnionData = (UnionData)localSchemaItem;
      localUnionData.applyFlag(sigTree, true);
    }
    else if (((localSchemaItem instanceof MapData.MapEntry)) || ((localSchemaItem instanceof ListElement.ListEntry))) {}
    localListConfig.setSigTree(sigTree);
    setParent2(null);
  }
  
  public void setSigTree(SchemaItem paramSchemaItem)
  {
    sigTree = paramSchemaItem;
  }
  
  public SchemaItem getSigTree()
  {
    return sigTree;
  }
}
