/*
 * Represents one endpoint product entry as a Condition holding four sub-attributes: an exists
 * flag, a description, a caseless version and a last-update integer. Each sub-attribute is stored
 * through add3 and later fetched by the index it returned, so the typed getters depend on those
 * index fields. An entry is either built directly from a product type, vendor and description, or
 * rebuilt by matches from a ConditionGroup whose attributes all share one endpoint prefix, which
 * EndpointParser tries.
 */
package com.cisco.pdm.pdmdata.attribute;

import org.jdom.Element;

/**
 * Models an endpoint entry with its exists, description, version and
 * lastupdate attributes.
 */

public class EndpointEntry extends Condition
{
  protected ProductType    productType;
  /**
   * Positions returned by add3, used by the typed getters with get.
   */
  protected int   existsIndex;
  protected int   descriptionIndex;
  protected int   versionIndex;
  protected int   lastUpdateIndex;
  protected String vendor;

  private static final String EXISTS_NAME = "exists";
  private static final String DESCRIPTION_NAME = "description";
  private static final String VERSION_NAME = "version";
  private static final String LAST_UPDATE_NAME = "lastupdate";
  
  public static enum ProductType
  {
    AV, AS, FW;

    @Override
    public String toString()
    {
      // Lower-cased so the category reads "endpoint.av" rather than "endpoint.AV".
      return super.toString ().toLowerCase ();
    }
  }

  /**
   * Creates an entry for the given product type and vendor.
   */
  public EndpointEntry (ProductType pt, String vendor, String description)
  {
    super ("endpoint."+pt.toString(), description);
    productType = pt;
    this.vendor = vendor;
    // If category2 is "endpoint.fw" and the description is "x", the sub-attributes' category
    // becomes "endpoint.fw.x".
    String category = category2 + '.' + description;
    this.existsIndex = add3(new BooleanAttribute(category, EXISTS_NAME));
    this.descriptionIndex = add3(new StringAttribute(category, DESCRIPTION_NAME));
    this.versionIndex = add3(new StringAttribute(category, VERSION_NAME, false));
    this.lastUpdateIndex = add3( new IntegerAttribute(category, LAST_UPDATE_NAME));
  }

  EndpointEntry () {}

  /**
   * Use conditionGroup to create an EndPoint Entry, if possible
   */
  @Override
  boolean matches(ConditionGroup condGroup)
  {
    // An empty group, a member that is not a SelectionAttribute, or mixed prefixes all give null,
    // and the method returns before changing any field.
    String category = commonPrefix(condGroup);
    if (category == null)
      return false;

    // Construct an EndpointEntry
    String[] parts = category.split("\\.");
    // For a prefix "endpoint.av.x" the parts are endpoint, av and x, so category2 becomes
    // "endpoint.av", key2 becomes "x" and the product type AV.
    category2 = parts[0] + '.' + parts[1];
    key2 = parts[2];
    productType = ProductType.valueOf(parts[1].toUpperCase());
    existsIndex = add3(new BooleanAttribute(category, EXISTS_NAME));
    descriptionIndex = add3(new StringAttribute(category, DESCRIPTION_NAME));
    versionIndex = add3(new StringAttribute(category, VERSION_NAME, false));
    lastUpdateIndex = add3(new IntegerAttribute(category, LAST_UPDATE_NAME));

    // Each sub-attribute is looked up by its full name, such as "endpoint.av.x.exists", which
    // findAttribute builds by joining category and key with a dot.
    getExistsAttr().copyFrom(findAttribute(condGroup, category + '.' + EXISTS_NAME));
    getDescriptionAttr().copyFrom(findAttribute(condGroup, category + '.' + DESCRIPTION_NAME));
    getVersionAttr().copyFrom(findAttribute(condGroup, category + '.' + VERSION_NAME));
    getLastUpdateAttr().copyFrom(findAttribute(condGroup, category + '.' + LAST_UPDATE_NAME));
    vendor = condGroup.getVendor();

    return true;
  }

  /**
   * Returns the category prefix shared by all attributes of the group,
   * or null if they do not share one
   */
  private static String commonPrefix(ConditionGroup condGroup)
  {
    String category = null;
    for (Object obj : condGroup)
    {
      if (!(obj instanceof SelectionAttribute))
        return null;

      SelectionAttribute sa = (SelectionAttribute) obj;
      if (category == null)
      {
        category = prefixOf(sa);
        if (category == null)
          return null;
      }
      else if (!category.equals(prefixOf(sa)))
        return null;
    }
    return category;
  }

  /**
   * Returns endpoint.{av|fw|as} followed by the first part of the key,
   * or null if the attribute is not of that form
   */
  private static String prefixOf(SelectionAttribute attr)
  {
    if (attr == null)
      return null;

    String[] parts = attr.getCategory().split("\\.");
    if (parts.length < 2)
      return null;

    if (!parts[0].equals("endpoint"))
      return null;
    
    // The second part must name a ProductType in any letter case; a failing valueOf means the
    // attribute is not an endpoint entry.
    try {ProductType.valueOf(parts[1].toUpperCase());}
    catch (Exception e) { return null;}

    String category = parts[0] + '.' + parts[1] + '.';
    // The key needs at least two parts, and its first part names the entry, so key "x.version" in
    // category "endpoint.av" gives "endpoint.av.x".
    String[] subParts = attr.getKey().split("\\.");
    if (subParts.length < 2)
      return null;

    return category + subParts[0];
  }

  private static SelectionAttribute findAttribute(ConditionGroup condGroup, String fullName)
  {
    // The unchecked cast holds on the matches path because commonPrefix has already rejected any
    // member that is not a SelectionAttribute.
    for (SelectionAttribute attr : (Iterable<SelectionAttribute>) condGroup)
    {
      if (fullName.equals(attr.getCategory() + '.' + attr.getKey()))
        return attr;
    }
    return null;
  }
  
  @Override
  public String getObjectKey()
  {
    return  vendor + getDescriptionAttr().getValue();
  }

  public ProductType getProductType()
  {
    return productType;
  }
  
  public String getVendor()
  {
    return vendor;
  }
  
  public BooleanAttribute getExistsAttr()
  {
    return (BooleanAttribute) get(existsIndex);
  }

  public StringAttribute getDescriptionAttr()
  {
    return (StringAttribute) get(descriptionIndex);
  }

  public StringAttribute getVersionAttr()
  {
    return (StringAttribute) get(versionIndex);
  }

  public IntegerAttribute getLastUpdateAttr()
  {
    return (IntegerAttribute) get(lastUpdateIndex);
  }
  
  @Override
  public Element toElement()
  {
    Element el = super.toElement();
    if (!isEmptyString (vendor))
      el.setAttribute("vendor", vendor);
    return el;
  }
  
}
