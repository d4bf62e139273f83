/*
 * Models one dynamic access policy record and turns edits to it into device command lines. It
 * holds scalar settings, fifteen boolean flags, four string lists (URL lists, AAA match values,
 * network ACL names, application ACL names) and three child containers for attributes, services
 * and endpoints. Setters store a value only when it differs and then call setModified; the Quiet
 * variants store without marking. generateDelta compares this policy with an earlier copy, or with
 * a blank policy for a new record, and appends lines to a Vector in a fixed order. The reference
 * methods keep the URL list and application ACL names in step with the objects they name.
 */
package com.cisco.pdm.pdmdata.accesspolicy;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.acl.AclOwner;
import com.cisco.pdm.pdmdata.vpn.webvpn.urllist.UrlListEntry;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.GroupPolicyEndpoint;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomData;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.ipcalc.net.Assignment;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Identity has two levels: getObjectKey and hashCode use only priority and name, while equals
 * compares almost every setting, so two policies with the same key can still be unequal.
 */
public class DynamicAccessPolicy extends ObjectList implements ConfigListener
{
  public static final String DEFAULT_NAME = "DfltAccessPolicy";
  public static final int DEFAULT_PRIORITY = 0;
  /**
   * Equal to Integer.MAX_VALUE, so MIN_PRIORITY..MAX_PRIORITY covers every non-negative int.
   */
  public static final int MAX_PRIORITY = 2147483647;
  public static final int MIN_PRIORITY = 0;
  /**
   * -1 lies below MIN_PRIORITY, outside the MIN..MAX range; setPriority does not check against
   * either bound.
   */
  public static final int NO_PRIORITY = -1;
  /**
   * generateDelta, generateEndpointDelta and generateDelete write this same prefix as an inline
   * literal rather than through the constant, so changing the constant alone changes none of their
   * output.
   */
  public static final String RECORD_KEYWORD = "dynamic-access-policy-record";
  public static final String NETWORK_ACL_KEYWORD = "network-acl";
  /**
   * Candidate values for the action field; setAction accepts any string and does not check it
   * against these three.
   */
  public static final String ACTION_CONTINUE = "continue";
  public static final String ACTION_QUARANTINE = "quarantine";
  public static final String ACTION_TERMINATE = "terminate";
  public static final String ENABLE_KEYWORD = "enable";
  public static final String DISABLE_KEYWORD = "disable";
  public static final String AUTO_START_KEYWORD = "auto-start";
  public static final String EMPTY_TEXT = "";
  public static final String PROFILE_SETTING_KEYWORD = "profile-setting";
  public static final String NONE_KEYWORD = "none";
  public static final String EMPTY_VALUE = "";
  /**
   * Each constructor creates the three containers with this policy as owner; clone replaces them
   * with copies owned by the clone.
   */
  private ModelContainer attributes = null;
  private ModelContainer services = null;
  private ModelContainer<GroupPolicyEndpoint> endpoints = null;
  /**
   * The DEFAULT_* constants match the initial values of the fields below; flagZs is the only flag
   * that starts false.
   */
  public static final boolean DEFAULT_NEGATE = false;
  public static final boolean DEFAULT_FLAG_Q = true;
  public static final boolean DEFAULT_FLAG_M = true;
  public static final boolean DEFAULT_FLAG_S = true;
  public static final boolean DEFAULT_FLAG_O = true;
  public static final boolean DEFAULT_FLAG_T = true;
  public static final boolean DEFAULT_FLAG_ZS = false;
  public static final boolean DEFAULT_FLAG_K = true;
  public static final boolean DEFAULT_FLAG_E = true;
  public static final boolean DEFAULT_FLAG_U = true;
  public static final boolean DEFAULT_FLAG_I = true;
  public static final boolean DEFAULT_FLAG_ZT = true;
  public static final boolean DEFAULT_FLAG_SU = true;
  public static final boolean DEFAULT_FLAG_EU = true;
  /**
   * Public fields, so assigning them directly bypasses setModified. equals compares all fifteen
   * booleans, but generateDelta writes no line for any of them.
   */
  public boolean negate = false;
  public boolean flagQ = true;
  public boolean flagM = true;
  public boolean flagS = true;
  public boolean flagO = true;
  public boolean flagT = true;
  public boolean flagZs = false;
  public boolean flagE = true;
  public boolean flagK = true;
  public boolean flagZt = true;
  public boolean flagU = true;
  public boolean flagI = true;
  public boolean flagSu = true;
  public boolean flagEu = true;
  public boolean flagZu = true;
  /**
   * Text settings start empty; the blank baseline in generateDelta carries the same defaults, so a
   * new record is compared against these values.
   */
  private String name = "";
  private String description = "";
  private int priority = 0;
  private String userMessage = "";
  /**
   * A new policy starts with action "continue", the same value as ACTION_CONTINUE.
   */
  private String action = "continue";
  private String fileBrowsing = "";
  private String fileEntry = "";
  private String httpProxy = "";
  private String mapi = "";
  private String urlEntry = "";
  private String portForward = "";
  /**
   * The four lists hold strings. The add methods skip duplicates, but setUrlList and the other set
   * methods store the caller's Vector itself.
   */
  private Vector urlList = new Vector();
  private Vector aaaMatchValues = new Vector();
  private Vector networkAcls = new Vector();
  private Vector applAcls = new Vector();
  public static final String MATCH_ANY = "match-any";
  public static final String MATCH_ALL = "match-all";
  public static final String MATCH_NONE = "match-none";
  public static final String MATCH_IGNORE = "match-ignore";
  /**
   * Display sentences for the four match modes; generateDelta uses none of them.
   */
  public static final String AAA_ANY_TEXT = "User has ANY of the following AAA Attributes values... ";
  public static final String AAA_ALL_TEXT = "User has ALL of the following AAA Attributes values... ";
  public static final String AAA_NONE_TEXT = "User has NONE of the following AAA Attributes values... ";
  public static final String AAA_IGNORE_TEXT = "Ignore the following AAA Attributes values... ";
  public static final String AND_KEYWORD = "and";
  public static final String OR_KEYWORD = "or";
  /**
   * Defaults are "and" for the operator and "match-all" for the mode; equals compares both, but
   * generateDelta writes neither.
   */
  private String logicalOperator = "and";
  private String aaaValueRule = "";
  private String matchMode = "match-all";
  /**
   * The four portal types that getPortalCommand turns into a command line; any other value yields
   * an empty command.
   */
  public static final String PORTAL_RASCLIENT = "rasclient";
  public static final String PORTAL_WEB = "web-portal";
  public static final String PORTAL_BOTH_DEFAULT_PORTAL = "both-default-portal";
  public static final String PORTAL_BOTH_DEFAULT_CLIENT = "both-default-client";
  private String portalType = "";
  private String alwaysOnVpn = "";

  /**
   * Kept only through its accessors. It is not part of the key, is not compared by equals, and
   * changing it does not mark the policy modified.
   */
  private boolean pendingDelete = false;

  /**
   * generateDelta builds a blank baseline through this constructor with an empty name. The no-arg
   * constructor also leaves the name at "".
   */
  public DynamicAccessPolicy(String paramString)
  {
    this.name = paramString;
    this.attributes = new ModelContainer(this);
    this.services = new ModelContainer(this);
    this.endpoints = new ModelContainer(this);
  }

  public DynamicAccessPolicy()
  {
    this.attributes = new ModelContainer(this);
    this.services = new ModelContainer(this);
    this.endpoints = new ModelContainer(this);
  }

  /**
   * The key concatenates the encoded priority with the encoded name. Changing either one changes
   * hashCode, so a policy stored in a hash-based collection has to be taken out before either is
   * changed.
   */
  @Override
  public String getObjectKey() {
    return encodeInt(this.priority) + encodeString(this.name);
  }

  public int getPriority()
  {
    return this.priority;
  }

  public boolean isPendingDelete() {
    return this.pendingDelete;
  }

  public void setPendingDelete(boolean paramBoolean) {
    this.pendingDelete = paramBoolean;
  }
  /**
   * Any int is stored, including values outside MIN_PRIORITY..MAX_PRIORITY; setModified runs only
   * on an actual change.
   */
  public void setPriority(int paramInt) {
    if (this.priority != paramInt) {
      this.priority = paramInt;
      setModified();
    }
  }

  public String getName() {
    return this.name;
  }

  public void setName(String paramString) {
    // When the value compares equal through equalsNullable, the name and the modified state are
    // both left untouched.
    if (!equalsNullable(this.name, paramString)) {
      this.name = paramString;
      setModified();
    }
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String paramString) {
    if (!equalsNullable(this.description, paramString)) {
      this.description = paramString;
      setModified();
    }
  }

  public String getUserMessage() {
    return this.userMessage;
  }

  public void setUserMessage(String paramString) {
    if (!equalsNullable(this.userMessage, paramString)) {
      this.userMessage = paramString;
      setModified();
    }
  }

  public Vector getAaaMatchValues()
  {
    return this.aaaMatchValues;
  }

  /**
   * When vectorsEqual reports a difference, the caller's vector becomes the field. Later changes
   * made through that vector change this policy without marking it modified.
   */
  public void setAaaMatchValues(Vector paramVector) {
    if (!AsdmDeviceUtils.vectorsEqual(this.aaaMatchValues, paramVector, false)) {
      this.aaaMatchValues = paramVector;
      setModified();
    }
  }

  /**
   * Clearing a list that is already empty does not mark the policy modified.
   */
  public void clearAaaMatchValues() {
    if (this.aaaMatchValues.size() != 0) {
      this.aaaMatchValues.removeAllElements();
      setModified();
    }
  }

  /**
   * Duplicates are ignored. containsValue calls equals on the argument, so a null argument throws
   * once the list holds any element.
   */
  public void addAaaMatchValue(String paramString) {
    if (!containsValue(paramString, this.aaaMatchValues)) {
      this.aaaMatchValues.addElement(paramString);
      setModified();
    }
  }

  /**
   * Joins the values with commas and no spaces, for example ["a","b"] gives "a,b" and an empty
   * list gives "". generateDelta uses this text to decide whether to enter webvpn mode and as the
   * second value of the port-forward line.
   */
  public String getAaaMatchValuesText() {
    if (this.aaaMatchValues.size() == 0) return "";
    String str = "" + (String)this.aaaMatchValues.elementAt(0);
    for (int i = 1; i < this.aaaMatchValues.size(); i++) {
      str = str + "," + (String)this.aaaMatchValues.elementAt(i);
    }
    return str;
  }

  public Vector getNetworkAcls() {
    return this.networkAcls;
  }

  public void setNetworkAcls(Vector paramVector) {
    if (!AsdmDeviceUtils.vectorsEqual(this.networkAcls, paramVector, false)) {
      this.networkAcls = paramVector;
      setModified();
    }
  }

  public void clearNetworkAcls() {
    if (this.networkAcls.size() != 0) {
      this.networkAcls.removeAllElements();
      setModified();
    }
  }

  public void addNetworkAcl(String paramString) {
    if (!containsValue(paramString, this.networkAcls)) {
      this.networkAcls.addElement(paramString);
      setModified();
    }
  }

  public Vector getApplAcls() {
    return this.applAcls;
  }

  public void setApplAcls(Vector paramVector) {
    if (!AsdmDeviceUtils.vectorsEqual(this.applAcls, paramVector, false)) {
      this.applAcls = paramVector;
      setModified();
    }
  }

  public void clearApplAcls() {
    if (this.applAcls.size() != 0) {
      this.applAcls.removeAllElements();
      setModified();
    }
  }

  public void addApplAcl(String paramString) {
    if (!containsValue(paramString, this.applAcls)) {
      this.applAcls.addElement(paramString);
      setModified();
    }
  }

  public Vector getUrlList() {
    return this.urlList;
  }

  public void setUrlList(Vector paramVector) {
    if (!AsdmDeviceUtils.vectorsEqual(this.urlList, paramVector, false)) {
      this.urlList = paramVector;
      setModified();
    }
  }

  public void addUrlListEntry(String paramString) {
    if (!containsValue(paramString, this.urlList)) {
      this.urlList.addElement(paramString);
      setModified();
    }
  }

  /**
   * True only for a single element equal to "none" in any case; ["NONE"] is true, while
   * ["none","x"] and an empty list are false.
   */
  public boolean isUrlListNone() {
    if ((this.urlList.size() == 1) && (((String)this.urlList.elementAt(0)).equalsIgnoreCase("none")))
      return true;
    return false;
  }

  /**
   * The "none" check comes first, so ["None"] gives "none" instead of "value None". Otherwise the
   * entries are joined after "value ", for example ["L1","L2"] gives "value L1,L2", and an empty
   * list gives "".
   */
  public String getUrlListText() {
    if (isUrlListNone()) return "none";
    if (this.urlList.size() == 0) return "";
    String str = "value " + (String)this.urlList.elementAt(0);
    for (int i = 1; i < this.urlList.size(); i++) {
      str = str + "," + (String)this.urlList.elementAt(i);
    }
    return str;
  }

  /**
   * Replaces every entry with the single marker "none", so isUrlListNone holds afterwards.
   */
  public void setUrlListNone() {
    if (!isUrlListNone()) {
      this.urlList.removeAllElements();
      this.urlList.add("none");
      setModified();
    }
  }

  /**
   * Linear scan that calls equals on paramString, so a null paramString throws as soon as the
   * vector has an element.
   */
  public boolean containsValue(String paramString, Vector paramVector)
  {
    for (Enumeration localEnumeration = paramVector.elements(); localEnumeration.hasMoreElements(); ) {
      if (paramString.equals(localEnumeration.nextElement()))
        return true;
    }
    return false;
  }

  public String getAction()
  {
    return this.action;
  }

  /**
   * Stores any string, including values other than continue, quarantine or terminate.
   */
  public void setAction(String paramString) {
    if (!equalsNullable(this.action, paramString)) {
      this.action = paramString;
      setModified();
    }
  }

  public String getPortForward() {
    return this.portForward;
  }

  public void setPortForward(String paramString) {
    if (!equalsNullable(this.portForward, paramString)) {
      this.portForward = paramString;
      setModified();
    }
  }

  public String getUrlEntry() {
    return this.urlEntry;
  }

  public void setUrlEntry(String paramString) {
    if (!equalsNullable(this.urlEntry, paramString)) {
      this.urlEntry = paramString;
      setModified();
    }
  }

  public String getMapi() {
    return this.mapi;
  }

  public void setMapi(String paramString) {
    if (!equalsNullable(this.mapi, paramString)) {
      this.mapi = paramString;
      setModified();
    }
  }

  public String getHttpProxy() {
    return this.httpProxy;
  }

  public void setHttpProxy(String paramString) {
    if (!equalsNullable(this.httpProxy, paramString)) {
      this.httpProxy = paramString;
      setModified();
    }
  }

  public String getFileEntry() {
    return this.fileEntry;
  }

  public void setFileEntry(String paramString) {
    if (!equalsNullable(this.fileEntry, paramString)) {
      this.fileEntry = paramString;
      setModified();
    }
  }

  public String getFileBrowsing() {
    return this.fileBrowsing;
  }

  public void setFileBrowsing(String paramString) {
    if (!equalsNullable(this.fileBrowsing, paramString)) {
      this.fileBrowsing = paramString;
      setModified();
    }
  }

  public String getPortalType() {
    return this.portalType;
  }

  public void setPortalType(String paramString) {
    if (!equalsNullable(this.portalType, paramString)) {
      this.portalType = paramString;
      setModified();
    }
  }

  public String getAlwaysOnVpn() {
    return this.alwaysOnVpn;
  }

  public void setAlwaysOnVpn(String paramString) {
    if (!equalsNullable(this.alwaysOnVpn, paramString)) {
      this.alwaysOnVpn = paramString;
      setModified();
    }
  }

  /**
   * Built from the key alone. Policies that are equal have the same name and priority, so they get
   * the same hash.
   */
  @Override
  public int hashCode()
  {
    return getObjectKey().hashCode();
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject == null) || (!(paramObject instanceof DynamicAccessPolicy))) return false;
    DynamicAccessPolicy localDynamicAccessPolicy = (DynamicAccessPolicy)paramObject;
    if (!equalsNullable(this.name, localDynamicAccessPolicy.name)) return false;
    if (this.priority != localDynamicAccessPolicy.priority) return false;
    if (!equalsNullable(this.description, localDynamicAccessPolicy.description)) return false;
    if (!equalsNullable(this.userMessage, localDynamicAccessPolicy.userMessage)) return false;
    if (!equalsNullable(this.action, localDynamicAccessPolicy.action)) return false;
    if (!equalsNullable(this.attributes, localDynamicAccessPolicy.attributes)) return false;
    if (!equalsNullable(this.services, localDynamicAccessPolicy.services)) return false;
    if (!equalsNullable(this.endpoints, localDynamicAccessPolicy.endpoints)) return false;
    if (!equalsNullable(this.logicalOperator, localDynamicAccessPolicy.logicalOperator)) return false;
    if (!equalsNullable(this.aaaValueRule, localDynamicAccessPolicy.aaaValueRule)) return false;
    if (!equalsNullable(this.matchMode, localDynamicAccessPolicy.matchMode)) return false;
    if (!equalsNullable(this.fileBrowsing, localDynamicAccessPolicy.fileBrowsing)) return false;
    if (!equalsNullable(this.fileEntry, localDynamicAccessPolicy.fileEntry)) return false;
    if (!equalsNullable(this.httpProxy, localDynamicAccessPolicy.httpProxy)) return false;
    if (!equalsNullable(this.mapi, localDynamicAccessPolicy.mapi)) return false;
    if (!equalsNullable(this.urlEntry, localDynamicAccessPolicy.urlEntry)) return false;
    if (!equalsNullable(this.portForward, localDynamicAccessPolicy.portForward)) return false;
    if (!AsdmDeviceUtils.vectorsEqual(this.urlList, localDynamicAccessPolicy.urlList, false)) return false;
    if (!AsdmDeviceUtils.vectorsEqual(this.aaaMatchValues, localDynamicAccessPolicy.aaaMatchValues, false)) return false;
    if (!AsdmDeviceUtils.vectorsEqual(this.networkAcls, localDynamicAccessPolicy.networkAcls, false)) return false;
    if (!AsdmDeviceUtils.vectorsEqual(this.applAcls, localDynamicAccessPolicy.applAcls, false)) return false;
    if (!equalsNullable(this.portalType, localDynamicAccessPolicy.portalType)) return false;
    if (!equalsNullable(this.alwaysOnVpn, localDynamicAccessPolicy.alwaysOnVpn)) return false;
    if (this.flagZt != localDynamicAccessPolicy.flagZt) return false;
    if (this.negate != localDynamicAccessPolicy.negate) return false;
    if (this.flagQ != localDynamicAccessPolicy.flagQ) return false;
    if (this.flagS != localDynamicAccessPolicy.flagS) return false;
    if (this.flagM != localDynamicAccessPolicy.flagM) return false;
    if (this.flagO != localDynamicAccessPolicy.flagO) return false;
    if (this.flagK != localDynamicAccessPolicy.flagK) return false;
    if (this.flagE != localDynamicAccessPolicy.flagE) return false;
    if (this.flagU != localDynamicAccessPolicy.flagU) return false;
    if (this.flagI != localDynamicAccessPolicy.flagI) return false;
    if (this.flagT != localDynamicAccessPolicy.flagT) return false;
    if (this.flagZs != localDynamicAccessPolicy.flagZs) return false;
    if (this.flagZu != localDynamicAccessPolicy.flagZu) return false;
    if (this.flagSu != localDynamicAccessPolicy.flagSu) return false;
    if (this.flagEu != localDynamicAccessPolicy.flagEu) return false;
    return true;
  }

  public String getLogicalOperator() {
    return this.logicalOperator;
  }

  /**
   * Same comparison as setLogicalOperator, but it never calls setModified.
   */
  public void setLogicalOperatorQuiet(String paramString) {
    if (!equalsNullable(this.logicalOperator, paramString)) {
      this.logicalOperator = paramString;
    }
  }

  public void setLogicalOperator(String paramString) {
    if (!equalsNullable(this.logicalOperator, paramString)) {
      this.logicalOperator = paramString;
      setModified();
    }
  }

  public String getAaaValueRule() {
    return this.aaaValueRule;
  }

  public void setAaaValueRuleQuiet(String paramString) {
    if (!equalsNullable(this.aaaValueRule, paramString)) {
      this.aaaValueRule = paramString;
    }
  }

  public void setAaaValueRule(String paramString) {
    if (!equalsNullable(this.aaaValueRule, paramString)) {
      this.aaaValueRule = paramString;
      setModified();
    }
  }

  public String getMatchMode() {
    return this.matchMode; } 
  public void setNegateQuiet(boolean paramBoolean) { if (this.negate != paramBoolean) {
      this.negate = paramBoolean;
    } } 
  public void setNegate(boolean paramBoolean) { if (this.negate != paramBoolean) {
      this.negate = paramBoolean;
      setModified();
    } } 
  public void setFlagQQuiet(boolean paramBoolean) { if (this.flagQ != paramBoolean) {
      this.flagQ = paramBoolean;
    } } 
  public void setFlagQ(boolean paramBoolean) { if (this.flagQ != paramBoolean) {
      this.flagQ = paramBoolean;
      setModified();
    } } 
  public void setFlagMQuiet(boolean paramBoolean) { if (this.flagM != paramBoolean) {
      this.flagM = paramBoolean;
    } } 
  public void setFlagM(boolean paramBoolean) { if (this.flagM != paramBoolean) {
      this.flagM = paramBoolean;
      setModified();
    } } 
  public void setFlagS(boolean paramBoolean) { if (this.flagS != paramBoolean) {
      this.flagS = paramBoolean;
      setModified();
    } } 
  public void setFlagOQuiet(boolean paramBoolean) { if (this.flagO != paramBoolean) {
      this.flagO = paramBoolean;
    } } 
  public void setFlagO(boolean paramBoolean) { if (this.flagO != paramBoolean) {
      this.flagO = paramBoolean;
      setModified();
    } } 
  public void setFlagZtQuiet(boolean paramBoolean) { if (this.flagZt != paramBoolean) {
      this.flagZt = paramBoolean;
    } } 
  public void setFlagZt(boolean paramBoolean) { if (this.flagZt != paramBoolean) {
      this.flagZt = paramBoolean;
      setModified();
    } } 
  public void setFlagTQuiet(boolean paramBoolean) { if (this.flagT != paramBoolean) {
      this.flagT = paramBoolean;
    } } 
  public void setFlagT(boolean paramBoolean) { if (this.flagT != paramBoolean) {
      this.flagT = paramBoolean;
      setModified();
    } } 
  public void setFlagZsQuiet(boolean paramBoolean) { if (this.flagZs != paramBoolean) {
      this.flagZs = paramBoolean;
    } } 
  public void setFlagZs(boolean paramBoolean) { if (this.flagZs != paramBoolean) {
      this.flagZs = paramBoolean;
      setModified();
    } } 
  public void setFlagKQuiet(boolean paramBoolean) { if (this.flagK != paramBoolean) {
      this.flagK = paramBoolean;
    } } 
  public void setFlagK(boolean paramBoolean) { if (this.flagK != paramBoolean) {
      this.flagK = paramBoolean;
      setModified();
    } } 
  public void setFlagUQuiet(boolean paramBoolean) { if (this.flagU != paramBoolean) {
      this.flagU = paramBoolean;
    } } 
  public void setFlagU(boolean paramBoolean) { if (this.flagU != paramBoolean) {
      this.flagU = paramBoolean;
      setModified();
    } } 
  public void setFlagIQuiet(boolean paramBoolean) { if (this.flagI != paramBoolean) {
      this.flagI = paramBoolean;
    } } 
  public void setFlagI(boolean paramBoolean) { if (this.flagI != paramBoolean) {
      this.flagI = paramBoolean;
      setModified();
    } } 
  public void setFlagEQuiet(boolean paramBoolean) { if (this.flagE != paramBoolean) {
      this.flagE = paramBoolean;
    } } 
  public void setFlagE(boolean paramBoolean) { if (this.flagE != paramBoolean) {
      this.flagE = paramBoolean;
      setModified();
    } } 
  /**
   * A null or empty value is ignored, so setMatchModeIfValid("") leaves "match-all" in place; any
   * other value is stored without marking the policy modified.
   */
  public void setMatchModeIfValid(String paramString) {
    if ((paramString == null) || (paramString.length() == 0)) return;
    if (!equalsNullable(this.matchMode, paramString)) {
      this.matchMode = paramString;
    }
  }

  /**
   * Unlike setMatchModeIfValid, this setter accepts null or empty values and marks the policy
   * modified when the value changes.
   */
  public void setMatchMode(String paramString) {
    if (!equalsNullable(this.matchMode, paramString)) {
      this.matchMode = paramString;
      setModified();
    }
  }

  public void setFlagSu(boolean paramBoolean) {
    if (this.flagSu != paramBoolean) {
      this.flagSu = paramBoolean;
      setModified();
    }
  }

  public void setFlagEu(boolean paramBoolean) {
    if (this.flagEu != paramBoolean) {
      this.flagEu = paramBoolean;
      setModified();
    }
  }

  public void setFlagZu(boolean paramBoolean) {
    if (this.flagZu != paramBoolean) {
      this.flagZu = paramBoolean;
      setModified();
    }
  }

  @Override
  public String toString()
  {
    return this.name;
  }

  @Override
  public Object clone()
  {
    DynamicAccessPolicy localDynamicAccessPolicy = (DynamicAccessPolicy)super.clone();

    localDynamicAccessPolicy.attributes = ((ModelContainer)this.attributes.clone());
    localDynamicAccessPolicy.attributes.setOwner(localDynamicAccessPolicy);
    localDynamicAccessPolicy.endpoints = ((ModelContainer)this.endpoints.clone());
    localDynamicAccessPolicy.endpoints.setOwner(localDynamicAccessPolicy);

    localDynamicAccessPolicy.services = ((ModelContainer)this.services.clone());
    localDynamicAccessPolicy.services.setOwner(localDynamicAccessPolicy);

    localDynamicAccessPolicy.urlList = new Vector();
    for (int i = 0; i < this.urlList.size(); i++) {
      localDynamicAccessPolicy.urlList.addElement(this.urlList.elementAt(i));
    }
    localDynamicAccessPolicy.aaaMatchValues = new Vector();
    for (int i = 0; i < this.aaaMatchValues.size(); i++) {
      localDynamicAccessPolicy.aaaMatchValues.addElement(this.aaaMatchValues.elementAt(i));
    }
    localDynamicAccessPolicy.networkAcls = new Vector();
    for (int i = 0; i < this.networkAcls.size(); i++) {
      localDynamicAccessPolicy.networkAcls.addElement(this.networkAcls.elementAt(i));
    }
    localDynamicAccessPolicy.applAcls = new Vector();
    for (int i = 0; i < this.applAcls.size(); i++) {
      localDynamicAccessPolicy.applAcls.addElement(this.applAcls.elementAt(i));
    }

    return localDynamicAccessPolicy;
  }

  /**
   * Forwards to the superclass first and then to each child container, so references held inside
   * attributes, services and endpoints are updated too.
   */
  @Override
  public void updateReferences()
  {
    super.updateReferences();
    this.attributes.updateReferences();
    this.services.updateReferences();
    this.endpoints.updateReferences();
  }

  @Override
  public void resetModified()
  {
    super.resetModified();
    this.attributes.resetModified();
    this.services.resetModified();
    this.endpoints.resetModified();
  }

  @Override
  public void generateDelta(AbstractDMObject paramAbstractDMObject, Vector paramVector)
  {
    // Becomes 1 once the webvpn sub-mode is entered; it decides whether a second exit line is
    // written.
    int i = 0;
    DynamicAccessPolicy localDynamicAccessPolicy;
    // A null previous object means the record is new. It is then compared against a blank policy
    // holding the field defaults.
    if (paramAbstractDMObject != null)
      localDynamicAccessPolicy = (DynamicAccessPolicy)paramAbstractDMObject;
    else {
      localDynamicAccessPolicy = new DynamicAccessPolicy("");
    }

    // For a new record, the record line is emitted as a change from an empty name. For an existing
    // record, the record command is only set as the mode for the lines that follow.
    if (paramAbstractDMObject == null)
    {
      addValueDeltaSimple(paramVector, localDynamicAccessPolicy.name, this.name, "dynamic-access-policy-record " + quoteIfSpaced2(this.name));
    }
    else {
      setModeCommand("dynamic-access-policy-record " + quoteIfSpaced2(this.name));
    }
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.priority + "", this.priority + "", "priority {0}");
    // A description containing a space is wrapped in quotes, for example branch users becomes
    // "branch users", while staff and "" are left as they are. Unlike quoteIfSpaced2, there is no
    // trimming or escaping here. The user message on the next statement follows the same rule.
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.description.length() != 0 ? (localDynamicAccessPolicy.description.indexOf(" ") != -1 ? "\"" + localDynamicAccessPolicy.description + "\"" : localDynamicAccessPolicy.description) : localDynamicAccessPolicy.description, this.description.length() != 0 ? (this.description.indexOf(" ") != -1 ? "\"" + this.description + "\"" : this.description) : this.description, "description {0}");

    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.userMessage.length() != 0 ? (localDynamicAccessPolicy.userMessage.indexOf(" ") != -1 ? "\"" + localDynamicAccessPolicy.userMessage + "\"" : localDynamicAccessPolicy.userMessage) : localDynamicAccessPolicy.userMessage, this.userMessage.length() != 0 ? (this.userMessage.indexOf(" ") != -1 ? "\"" + this.userMessage + "\"" : this.userMessage) : this.userMessage, "user-message {0}");

    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.action, this.action, "action {0}");

    // Network ACLs and endpoints are written while the record itself is still the mode, before any
    // switch to webvpn.
    generateNetworkAclDelta(localDynamicAccessPolicy, paramVector);
    generateEndpointDelta(localDynamicAccessPolicy, paramVector);
    // Any webvpn setting change requires re-entering the record and switching to its webvpn sub-mode
    if ((!equalsNullable(localDynamicAccessPolicy.fileBrowsing, this.fileBrowsing)) || (!equalsNullable(localDynamicAccessPolicy.fileEntry, this.fileEntry)) || (!equalsNullable(localDynamicAccessPolicy.httpProxy, this.httpProxy)) || (!equalsNullable(localDynamicAccessPolicy.mapi, this.mapi)) || (!equalsNullable(localDynamicAccessPolicy.urlEntry, this.urlEntry)) || (!equalsNullable(localDynamicAccessPolicy.portForward, this.portForward)) || (!equalsNullable(localDynamicAccessPolicy.portalType, this.portalType)) || (!equalsNullable(localDynamicAccessPolicy.alwaysOnVpn, this.alwaysOnVpn)) || (!equalsNullable(localDynamicAccessPolicy.getAaaMatchValuesText(), getAaaMatchValuesText())) || (!AsdmDeviceUtils.vectorsEqual(localDynamicAccessPolicy.applAcls, this.applAcls, false)) || (!AsdmDeviceUtils.vectorsEqual(localDynamicAccessPolicy.urlList, this.urlList, false)))
    {
      // The mode is cleared so the record line is written at top level; the webvpn mode is then
      // set for the webvpn lines below.
      setModeCommand("");
      addLineDelta(paramVector, "dynamic-access-policy-record " + quoteIfSpaced2(this.name));
      setModeCommand("webvpn");
      i = 1;
    }
    // The webvpn settings are written in this order whether or not the sub-mode was entered; when
    // none of them differ, they add nothing.
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.fileBrowsing, this.fileBrowsing, "file-browsing {0}");
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.fileEntry, this.fileEntry, "file-entry  {0}");
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.httpProxy, this.httpProxy, "http-proxy {0}");
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.mapi, this.mapi, "mapi  {0}");
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.urlEntry, this.urlEntry, "url-entry {0}");
    // {0} takes the port-forward value and {1} takes the joined AAA match values, for example
    // "pf1" with ["a","b"] gives the values pf1 and a,b.
    addPairDeltaNoFlag(paramVector, localDynamicAccessPolicy.portForward, this.portForward, localDynamicAccessPolicy.getAaaMatchValuesText(), getAaaMatchValuesText(), "port-forward {0} {1}");
    // The template is just "{0}", so the whole portal command from getPortalCommand becomes the
    // line.
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.getPortalCommand(), getPortalCommand(), "{0}");
    generateApplAclDelta(localDynamicAccessPolicy, paramVector);

    // url-list is written only when the vectors differ, using the text form, for example "value
    // L1,L2" or "none".
    if (!AsdmDeviceUtils.vectorsEqual(localDynamicAccessPolicy.urlList, this.urlList, false)) {
      addValueDeltaSimple(paramVector, localDynamicAccessPolicy.getUrlListText(), getUrlListText(), "url-list {0}");
    }
    addValueDeltaSimple(paramVector, localDynamicAccessPolicy.alwaysOnVpn, this.alwaysOnVpn, "always-on-vpn {0}");

    // Exit lines are added only when the current device's command set requires them: two when
    // webvpn mode was entered (to leave webvpn and then the record), one otherwise.
    if (AsdmMainWindow.getFirePowerDevice().getCommandSet().requiresExitCommands()) {
      if (i != 0)
      {
        addLine(paramVector, "exit");
      }
      addLine(paramVector, "exit");
    }

    // The superclass delta is appended last, after any exit lines.
    super.generateDelta(paramAbstractDMObject, paramVector);
  }

  /**
   * Removals come before additions, and each list keeps its own order. For example, old [A,B] and
   * new [B,C] give "no network-acl A" and then "network-acl C"; nothing is written when the lists
   * are equal.
   */
  public void generateNetworkAclDelta(DynamicAccessPolicy paramDynamicAccessPolicy, Vector paramVector) {
    if (!AsdmDeviceUtils.vectorsEqual(paramDynamicAccessPolicy.networkAcls, this.networkAcls, false))
    {
      for (int i = 0; i < paramDynamicAccessPolicy.networkAcls.size(); i++) {
        if (!this.networkAcls.contains(paramDynamicAccessPolicy.networkAcls.elementAt(i))) {
          addLineDelta(paramVector, "no network-acl " + (String)paramDynamicAccessPolicy.networkAcls.elementAt(i));
        }
      }

      for (int i = 0; i < this.networkAcls.size(); i++) {
        if (!paramDynamicAccessPolicy.networkAcls.contains(this.networkAcls.elementAt(i)))
          addLineDelta(paramVector, "network-acl " + (String)this.networkAcls.elementAt(i));
      }
    }
  }

  /**
   * Same removal-then-addition pass as generateNetworkAclDelta, for application ACLs; it runs
   * inside the webvpn sub-mode.
   */
  public void generateApplAclDelta(DynamicAccessPolicy paramDynamicAccessPolicy, Vector paramVector) {
    if (!AsdmDeviceUtils.vectorsEqual(paramDynamicAccessPolicy.applAcls, this.applAcls, false))
    {
      for (int i = 0; i < paramDynamicAccessPolicy.applAcls.size(); i++) {
        if (!this.applAcls.contains(paramDynamicAccessPolicy.applAcls.elementAt(i))) {
          addLineDelta(paramVector, "no appl-acl " + (String)paramDynamicAccessPolicy.applAcls.elementAt(i));
        }
      }

      for (int i = 0; i < this.applAcls.size(); i++) {
        if (!paramDynamicAccessPolicy.applAcls.contains(this.applAcls.elementAt(i)))
          addLineDelta(paramVector, "appl-acl " + (String)this.applAcls.elementAt(i));
      }
    }
  }

  /**
   * Both containers get a mode built from this policy's current name, so endpoint lines fall under
   * the current record name even when the baseline had another name.
   */
  public void generateEndpointDelta(DynamicAccessPolicy paramDynamicAccessPolicy, Vector paramVector) {
    this.endpoints.setModeCommand("dynamic-access-policy-record " + quoteIfSpaced2(this.name));
    paramDynamicAccessPolicy.endpoints.setModeCommand("dynamic-access-policy-record " + quoteIfSpaced2(this.name));
    this.endpoints.generateDelta(paramDynamicAccessPolicy.endpoints, paramVector);
  }

  /**
   * A single clear line removes the whole record; no exit lines are added.
   */
  @Override
  public void generateDelete(Vector paramVector) {
    addLine(paramVector, "clear config dynamic-access-policy-record " + quoteIfSpaced2(this.name));
  }

  /**
   * The attribute is stored under its own object key. This class's generateDelta writes no lines
   * directly for attributes or services.
   */
  public void addAttribute(AaaAttribute paramAaaAttribute) {
    this.attributes.put2(paramAaaAttribute.getObjectKey(), paramAaaAttribute);
  }

  public void addEndpoint(GroupPolicyEndpoint paramGroupPolicyEndpoint) {
    this.endpoints.put2(paramGroupPolicyEndpoint.getObjectKey(), paramGroupPolicyEndpoint);
  }

  /**
   * Removal is by the endpoint's current object key, so the same key has to be used as when it was
   * added.
   */
  public void removeEndpoint(GroupPolicyEndpoint paramGroupPolicyEndpoint) {
    this.endpoints.removeKey(paramGroupPolicyEndpoint.getObjectKey());
  }

  public ModelContainer getAttributes() {
    return this.attributes;
  }

  public ModelContainer<GroupPolicyEndpoint> getEndpoints()
  {
    return this.endpoints;
  }

  /**
   * The container is stored as given without calling setOwner, unlike clone, so its owner is
   * whatever the caller has set.
   */
  public void setEndpoints(ModelContainer<GroupPolicyEndpoint> paramModelContainer) {
    this.endpoints = paramModelContainer;
  }
  public void setAttributes(ModelContainer paramModelContainer) {
    this.attributes = paramModelContainer;
  }

  public void addService(EndpointAttribute paramEndpointAttribute) {
    this.services.put2(paramEndpointAttribute.getObjectKey(), paramEndpointAttribute);
  }

  public ModelContainer getServices() {
    return this.services;
  }

  public void setServices(ModelContainer paramModelContainer) {
    this.services = paramModelContainer;
  }

  /**
   * Maps each of the four portal types to its command. Any other value, including "", gives "", so
   * clearing the type changes the compared command to "".
   */
  public String getPortalCommand() {
    if ("rasclient".equals(this.portalType))
      return "svc ask none default svc";
    if ("web-portal".equals(this.portalType))
      return "svc ask none default webvpn";
    if ("both-default-portal".equals(this.portalType))
      return "svc ask enable default webvpn";
    if ("both-default-client".equals(this.portalType)) {
      return "svc ask enable default svc";
    }
    return "";
  }

  /**
   * Code 2 checks both ACL name lists, 15 the AAA match values and 16 the URL list; other codes
   * add nothing here. On a match, one Assignment labelled with this policy's name is added, and
   * the superclass is consulted in every case.
   */
  @Override
  public void addDependencyWarning(int paramInt, String paramString, Vector paramVector)
  {
    boolean bool = false;
    switch (paramInt) {
    case 2:
      if ((this.networkAcls.contains(paramString)) || (this.applAcls.contains(paramString)))
        bool = true;
      break;
    case 15:
      if (this.aaaMatchValues.contains(paramString))
        bool = true;
      break;
    case 16:
      if (this.urlList.contains(paramString)) bool = true; break;
    default:
      break;
    }

    if (bool) {
      Assignment localConfigEntry = new Assignment();
      localConfigEntry.update(this, "Dynamic Access Policy - " + getName());
      paramVector.add(localConfigEntry);
    }

    super.addDependencyWarning(paramInt, paramString, paramVector);
  }
  /**
   * URL list entries map to urlList and any AclOwner maps to applAcls regardless of ACE type;
   * every other type gives null.
   */
  private Vector selectListFor(AbstractDMObject paramAbstractDMObject) {
    if ((paramAbstractDMObject instanceof UrlListEntry))
      return this.urlList;
    if ((paramAbstractDMObject instanceof AclOwner))
      return this.applAcls;
    return null;
  }

  /**
   * Only types accepted by isReferenceable get this far. A custom-data object passes that check
   * but has no list, so nothing is added for it. Otherwise the object's toString name is appended
   * once.
   */
  @Override
  public void addReference(AbstractDMObject paramAbstractDMObject)
  {
    if (!isReferenceable(paramAbstractDMObject)) return;
    Vector localVector = selectListFor(paramAbstractDMObject);
    if (localVector == null) return;
    String str = paramAbstractDMObject.toString();
    if (!localVector.contains(str)) {
      localVector.add(str);
      setModified();
    }
  }

  /**
   * Mirror of addReference: the name is removed only if present, and only then is the policy
   * marked modified.
   */
  @Override
  public void removeReference(AbstractDMObject paramAbstractDMObject)
  {
    if (!isReferenceable(paramAbstractDMObject)) return;
    Vector localVector = selectListFor(paramAbstractDMObject);
    if (localVector == null) return;
    String str = paramAbstractDMObject.toString();
    if (localVector.contains(str)) {
      localVector.remove(str);
      setModified();
    }
  }

  /**
   * There is no isReferenceable check, so an AclOwner of any ACE type is looked up in applAcls.
   * toString is called before the list check, so a null argument throws.
   */
  @Override
  public boolean containsReference(AbstractDMObject paramAbstractDMObject)
  {
    Vector localVector = selectListFor(paramAbstractDMObject);
    String str = paramAbstractDMObject.toString();
    if (localVector != null) {
      return localVector.contains(str);
    }
    // A custom-data object matches an endpoint when its text equals type name plus entry name
    // joined directly, for example type "T" and entry "x" give "Tx".
    if ((paramAbstractDMObject instanceof AnyConnectCustomData)) {
      for (GroupPolicyEndpoint localGroupPolicyEndpoint : this.endpoints) {
        if (((AnyConnectCustomData)paramAbstractDMObject).toString().equals(localGroupPolicyEndpoint.getTypeName() + localGroupPolicyEndpoint.getEntryName())) return true;
      }
    }
    return false;
  }

  /**
   * Accepts custom-data objects, URL list entries, and ACL owners only when their ACE type is
   * APPLICATION.
   */
  @Override
  public boolean isReferenceable(AbstractDMObject paramAbstractDMObject)
  {
    return ((paramAbstractDMObject instanceof AnyConnectCustomData)) || 
      ((paramAbstractDMObject instanceof UrlListEntry)) || ((
      (paramAbstractDMObject instanceof AclOwner)) && 
      (((AclOwner)paramAbstractDMObject).getAceType() == AceTypes.APPLICATION));
  }

  @Override
  public String getTypeLabel()
  {
    return "Dynamic Access Policy";
  }

  /**
   * Accepted ranges are at or above (8.2, 0, 207), from (8.1, 2, 14) up to but not including (8.2,
   * 0, 0), and from (8.0, 4, 24) up to but not including (8.1, 0, 0); everything else is false.
   */
  public static boolean isSupportedVersion(Firewall paramFirewall) {
    if (paramFirewall.compareVersionFloat(8.2F, 0, 207) >= 0) return true;
    if ((paramFirewall.compareVersionFloat(8.1F, 2, 14) >= 0) && (paramFirewall.compareVersionFloat(8.2F, 0, 0) < 0)) return true;
    if ((paramFirewall.compareVersionFloat(8.0F, 4, 24) >= 0) && (paramFirewall.compareVersionFloat(8.1F, 0, 0) < 0)) return true;
    return false;
  }

  // Trims the name and, if it contains a space, wraps it in quotes with inner quotes escaped
  private static String quoteIfSpaced2( String name ) {
    // A null name is passed through as null.
    if ( name == null ) return null;

    // Only spaces left after trimming count, so "  A  " gives A and "a b" gives "a b" in quotes.
    boolean spaces = name.trim().indexOf( ' ' ) != -1;

    if( !spaces ) return name.trim();

    String q = "\"";

    for ( int i = 0; i < name.trim().length(); i++ ) {
      char c = name.trim().charAt( i );
      // Each double quote gets a backslash before it, so a name holding a quote and a space comes
      // back quoted with that quote escaped; a name with a quote but no inner space is returned
      // trimmed and unescaped.
      if ( c == '"' ) q = q + '\\';
      q += c;
    }
    q = q + '"';
    return q;
  }
}
