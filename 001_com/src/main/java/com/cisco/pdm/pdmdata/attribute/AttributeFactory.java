/*
 * Picks the ChildFactory that turns an XML element into the attribute model for its category. A
 * static map, filled once in the static initializer, ties a two-part category prefix to a factory
 * for one attribute class. factoryFor cuts a category down to that prefix and looks it up, falling
 * back to a factory that makes a plain SelectionAttribute.
 */
package com.cisco.pdm.pdmdata.attribute;

import com.cisco.pdm.pdmdata.xmlmodel.ChildFactory;
import com.cisco.pdm.pdmdata.xmlmodel.SyncableModel;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

class AttributeFactory
{
  /**
   * Keyed by the first two dot-separated parts of a category, such as "aaa.radius"; every entry is
   * added in the static block below.
   */
  static Map<String, ChildFactory> factories = new HashMap<String, ChildFactory>();

  static ChildFactory defaultFactory = new ChildFactory()
  {
    @Override
    public SyncableModel createChild(Element el)
    {
      return new SelectionAttribute(el);
    }
  };

  static
  {
    factories.put("aaa.cert",
                  new ChildFactory()
                  {
                    @Override
                    public SyncableModel createChild(Element el)
                    {
                      return new CertAttribute(el);
                    }});

    factories.put("aaa.cisco",
                  new ChildFactory()
                  {
                    @Override
                    public SyncableModel createChild(Element el)
                    {
                      return new CiscoAttribute(el);
                    }});

    factories.put("aaa.radius",
                  new ChildFactory()
                  {
                    @Override
                    public SyncableModel createChild(Element el)
                    {
                      return new RadiusAttribute(el);
                    }});

    factories.put(LdapAuth.LDAP_PREFIX,
                  new ChildFactory()
                  {
                    @Override
                    public SyncableModel createChild(Element el)
                    {
                      return new LdapAuth(el);
                    }});

    factories.put("endpoint.device",
                  new ChildFactory()
                  {
                    @Override
                    public SyncableModel createChild(Element el)
                    {
                      return new DeviceAttribute(el);
                    }});

    factories.put("endpoint.nac",
                  new ChildFactory()
                  {
                    @Override
                    public SyncableModel createChild(Element el)
                    {
                      return new NacAttribute(el);
                    }});

  }

  /**
   * The category must contain at least one dot, or reading parts[1] throws. Parts past the second
   * are ignored: "aaa.radius.x" looks up "aaa.radius" and gets the RadiusAttribute factory, while
   * "endpoint.os.x" finds no entry and gets defaultFactory.
   */
  static ChildFactory factoryFor(String category)
  {
    String[] parts = category.split("\\.");
    String key = parts[0] + '.' + parts[1];
    ChildFactory factory = factories.get(key);
    return (factory == null) ? defaultFactory : factory;
  }
}
