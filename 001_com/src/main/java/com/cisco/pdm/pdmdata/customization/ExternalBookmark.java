/*
 * Holds one bookmark's settings and converts them to and from a TemplateEntry, copying each field
 * one-to-one in both directions. isEquivalentTo, which Customization.equals uses, always compares
 * the url and the modified2 flag. It compares the remaining fields only when modified2 is set:
 * booleans and type exactly, strings case-insensitively, and parameters as name/value maps.
 * computeType derives a type constant from the embedded flag, target and url.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.webvpn.help.manager.NameValue;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ExternalBookmark extends ModelList
{
  /**
   * Compared in isEquivalentTo, where it decides whether the fields beyond url are checked at all.
   */
  private boolean modified2=false;
  private String url="";
  private boolean visible=true;
  private boolean newWindow=false;
  private String name="";
  /**
   * The -1 default matches none of the TYPE_ constants.
   */
  private int type=-1;
  private boolean embedded=false;
  private String target="";
  private String iconName="";
  private String category="";
  private Vector<NameValue> parameters=null;
  private String description="";
  private String tooltip="";
  
  public static final int TYPE_NONE=0;
  public static final int TYPE_LINK=1;
  public static final int TYPE_FILE=2;
  public static final int TYPE_SPECIAL=3;
  
  public ExternalBookmark() { }
  
  /**
   * Copies each TemplateEntry field into the field that toPortalBookmark later writes it back to.
   * Parameters go into a new vector, which stays empty when the entry has none.
   */
  public ExternalBookmark(TemplateEntry newEntry) 
  {
    url = newEntry.getPath();
    visible=newEntry.isEnabled();
    newWindow=newEntry.isSelected();
    name=newEntry.getVersion();
    type=newEntry.getCount();
    embedded=newEntry.isHidden();
    target=newEntry.getErrorMessage();
    iconName=newEntry.getOldName();
    category=newEntry.getTitle();
    parameters=new Vector<NameValue>();
    description=newEntry.getType();
    tooltip=newEntry.getText();
    if (newEntry.getParameters() != null)
      parameters.addAll(newEntry.getParameters());
  }
  
  public TemplateEntry toPortalBookmark()
  {
    // Passes this object's parameters vector itself to the entry, so both share one vector.
    TemplateEntry portalBookmark=new TemplateEntry("External Portal Bookmark",url);
    portalBookmark.setHidden(embedded);
    portalBookmark.setOldName(iconName);
    portalBookmark.setErrorMessage(target);
    portalBookmark.setCount(type);
    portalBookmark.setVersion(name);
    portalBookmark.setEnabled(visible);
    portalBookmark.setSelected(newWindow);
    portalBookmark.setTitle(category);
    portalBookmark.setParameters(parameters);
    portalBookmark.setType(description);
    portalBookmark.setText(tooltip);
    
    return portalBookmark;
  }
  
  public void setUrl(String url) { this.url = url; }
  public String getUrl() { return url; }
  public String getName() { return name; }
  
  public void setVisible(boolean visible) 
  {
    if (this.visible != visible)
    {
      this.visible=visible;
    }
  }
  
  public boolean getVisible() { return visible; }
  
  public void setNewWindow(boolean newWindow) 
  {
    if (this.newWindow != newWindow)
    {
      this.newWindow=newWindow;
    }
  }
  
  public boolean getNewWindow() { return newWindow; }
  public void setParameters(Vector<NameValue> parameters) { this.parameters=parameters;  }
  public Vector<NameValue> getParameters() { return parameters;}
  
  public void setName(String name) { this.name = name; }
  public int getType() { return type; }
  public void setType(int type) {this.type=type; }
  public boolean getModified() {return modified2; }
  public void setModified2(boolean modifiedFlag) { modified2=modifiedFlag; }
  
  public int computeType()
  {
    int res=TYPE_NONE;
    // && binds tighter than ||, so embedded alone, or a non-empty target, gives TYPE_SPECIAL.
    // Otherwise a non-empty url gives TYPE_LINK, otherwise TYPE_NONE; TYPE_FILE is never returned.
    // For example, embedded false, target "" and url "x" give TYPE_LINK.
    if (embedded || target!=null && target.length()>0)
      res=TYPE_SPECIAL;
    else if (url!=null && url.length()>0)
      res=TYPE_LINK;
    
    return res;
  }
  
  public String getTarget() { return target; }
  public void setTarget(String target) {  this.target=target; }
  public String getIconName() {  return iconName; }
  public void setIconName(String iconName) { this.iconName=iconName; }
  public boolean getEmbedded() {  return embedded; }
  public void setEmbedded(boolean wrapped) {  embedded=wrapped; }
  public void setCategory(String category) {  this.category = category; }
  public String getCategory() { return category;  }
  public String getDescription() {  return description;  }
  public void setDescription(String description) {  this.description = description;  }
  public String getTooltip() {  return tooltip;  }
  public void setTooltip(String tooltip) {  this.tooltip = tooltip;  }
  
  /**
   * A null or empty list on one side matches a null or empty list on the other. Non-empty lists
   * are turned into name-to-value maps, so order is ignored and a repeated name keeps its last
   * value: [a=1,a=2] matches [a=2]. Any exception during the comparison yields false.
   */
  public boolean hasSameParameters(Vector<NameValue> p1, Vector<NameValue> p2)
  {
    try
    {
      if (p2 == null)
      {
        if (p1!=null && p1.size()>0)
          return false;
        else
          return true; // both params are empty 
      }
      if (p1 == null)
        return p2.isEmpty();
      HashMap<String,String> h1 = new HashMap<String,String>();
      for (int i = 0 ; i  < p1.size() ; i++ )
      {
      	NameValue item = p1.get(i);
      	h1.put(item.getName(), item.getValue());
      }
      HashMap<String,String> h2 = new HashMap<String,String>();
      for (int i = 0 ; i  < p2.size() ; i++ )
      {
      	NameValue item = p2.get(i);
      	h2.put(item.getName(), item.getValue());
      }
      // Different key counts fail early; the two loops then check keys and values in both
      // directions.
      if (h1.size() != h2.size())
      {
      	return false;
      }
      Iterator key = h2.keySet().iterator();
      while (key.hasNext()){
        String item = (String)key.next();
        if (!h1.containsKey(item))
        	return false;
        String v1 = h1.get(item);
        String v2 = h2.get(item);
        if (!bothEqual(v2, v1))
            return false;
      }
      key = h1.keySet().iterator();
      while (key.hasNext()){
        String item = (String)key.next();
        if (!h2.containsKey(item))
        	return false;
        String v1 = h1.get(item);
        String v2 = h2.get(item);
        if (!bothEqual(v1, v2))
          return false;
      }
      return true;
    }
    catch (Exception ex)
    {
    }
    return false;
  }
  
  /*
  * check if both values are nulls, or not null and string value is equal
  */
  static boolean equalsIgnoreCaseNullable(String nullable1, String nullable2)
  {
    if (nullable1 == null && nullable2 == null)
    {
      return true;
    }
    if ((nullable1 == null || nullable2 == null))
    {
      return false;
    }
    
    // Case-insensitive, so "Name" and "name" match.
    return nullable1.equalsIgnoreCase(nullable2);
  }
  
  public boolean isEquivalentTo(Object o) 
  {
    if (!(o instanceof ExternalBookmark))
      return false;
    ExternalBookmark configObject=(ExternalBookmark)o;
    // url is compared case-sensitively and must be non-null here, since it is dereferenced.
    if (!url.equals(configObject.getUrl()))
      return false;
    if (modified2 != configObject.modified2)
      return false;
    // When both flags are false, only the url decides. category, description and tooltip are never
    // compared.
    if (modified2)
    {
      if (visible != configObject.getVisible())
        return false;
      if (newWindow != configObject.getNewWindow())
        return false;
      if (embedded != configObject.getEmbedded())
        return false;
      if (!equalsIgnoreCaseNullable(name,configObject.getName()))
        return false;
      if (type != configObject.getType())
        return false;
      if (!equalsIgnoreCaseNullable(target,configObject.getTarget()))
        return false;
      if (!equalsIgnoreCaseNullable(iconName,configObject.getIconName()))
        return false;
      return hasSameParameters(parameters,configObject.getParameters());
    }
    return true;
  }
}
