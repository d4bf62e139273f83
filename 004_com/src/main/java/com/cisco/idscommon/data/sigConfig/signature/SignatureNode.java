/*
 * Holds a ListElement entry and mirrors its child items into a SigConfigCloner value list.
 * loadTree copies each child into the list, and load finds the node's sub-tree again under its
 * parent using the key in parentheses. copy clones both the object and its entry with path.
 * writeTo validates the list and appends the formatted errors.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.ListElement;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.data.sigConfig.NamedConfigObject;

import java.util.Iterator;
import java.util.Vector;

public class SignatureNode
    extends NamedConfigObject {

  private ListElement.ListEntry node = null;

  public SignatureNode(String name) {
    super(name);
    // The casts in this class rely on the value list being a SigConfigCloner.
    valueList = new SigConfigCloner(this);
  }

  public void loadTree(ListElement.ListEntry cfg, boolean modifiable) throws Exception {
    node = cfg;
    SigConfigCloner vl = (SigConfigCloner) valueList;
    vl.clear2();

    Iterator iter = node.iterator2();
    while (iter.hasNext()) {
      vl.copyNode(vl, (SchemaItem) iter.next(), modifiable);
    }
  }

  public void writeTo(StringBuffer buf) throws Exception {
    Vector paramErrors = new Vector();
    SigConfigCloner vl = (SigConfigCloner) valueList;
    vl.validateValues(vl, paramErrors);
    buf.append(ConfigUtil.formatErrors(paramErrors));
  }

  public void load() throws Exception {
    String path = null;
    // node must be set through loadTree or setNode before load is called, because its value
    // supplies the key.
    String key = node.getValue();
    // 1. Get the bounding item node if it is non-null
    SchemaItem pitem = node.getParent();
    if (pitem != null) {
      node.validateWithParent();
      // 2. Use the key of the node to locate the sub-tree under the parent.
      path = new StringBuffer().append("(").append(key).append(")").toString();
      SchemaItem item = pitem.findItem(path);

      if (item != null && item instanceof ListElement.ListEntry) {
        loadTree( (ListElement.ListEntry) item, true);
      }
    }
  }

  @Override
  public NamedConfigObject copy() throws Exception {
    SignatureNode uNode = (SignatureNode) clone();
    // Points the copy at a clone of the entry and reloads its list from that clone, instead of
    // sharing the original's node.
    uNode.node = (ListElement.ListEntry) node.cloneWithPath();
    uNode.loadTree(uNode.node, true);

    return uNode;
  }

  public void setNode(ListElement.ListEntry node) {
    this.node = node;
  }

  public ListElement.ListEntry getNode() {
    return node;
  }
}
