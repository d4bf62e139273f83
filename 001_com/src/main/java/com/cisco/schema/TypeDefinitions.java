/*
 * Gathers the enumeration, simple and complex type definitions under a schema element into three
 * maps keyed by type name, keeping document order. The maps are filled once in the constructor and
 * the getters return the maps themselves. format prints the three groups in a fixed order:
 * enumerations, simple types, complex types.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.jdom.Element;

public class TypeDefinitions extends SchemaNode {
  /**
   * When two definitions of one kind share a name, the later one replaces the earlier but keeps
   * the first one's position, as LinkedHashMap does for an existing key.
   */
  private LinkedHashMap<String, EnumerationType> enumerationTypes = new LinkedHashMap<String, EnumerationType>();
  private LinkedHashMap<String, SimpleType> simpleTypes = new LinkedHashMap<String, SimpleType>();
  private LinkedHashMap<String, ComplexType> complexTypes = new LinkedHashMap<String, ComplexType>();

  public TypeDefinitions(Element defsNode, SchemaNode parent) {
    super(defsNode, parent);

    List<Element> children;

    // A failure while reading one kind does not skip the other kinds. An error among simple types
    // still lets the complex types be read.
    try {
      // Only direct ei:enumerationType children are selected; definitions nested deeper are not
      // read.
      children =
          ConfigDocument.createPath("ei:enumerationType").selectNodes(defsNode);
      if(children != null) {
        for(Iterator<Element> it = children.iterator(); it.hasNext();) {
          Element enumef = it.next();
          // A failing constructor ends the loop for this kind, so later definitions of the same
          // kind are skipped.
          EnumerationType enumd = new EnumerationType(enumef, this);

          enumerationTypes.put(enumd.getName(), enumd);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      children = ConfigDocument.createPath("ei:simpleType").selectNodes(defsNode);
      if(children != null) {
        for(Iterator<Element> it = children.iterator(); it.hasNext();) {
          Element simpef = it.next();
          SimpleType simpd = new SimpleType(simpef, this);

          simpleTypes.put(simpd.getName(), simpd);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      children = ConfigDocument.createPath("ei:complexType").selectNodes(defsNode);
      if(children != null) {
        for(Iterator<Element> it = children.iterator(); it.hasNext();) {
          Element cmpef = it.next();
          ComplexType cmpd = new ComplexType(cmpef, this);

          complexTypes.put(cmpd.getName(), cmpd);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public String format(int indent) {
    StringBuffer sb = new StringBuffer();
    String key;

    sb.append(ConfigDocument.indent(indent) + "typeDef\n");
    
    for(Iterator<String> it = enumerationTypes.keySet().iterator(); it.hasNext();) {
      key = it.next();
      sb.append(enumerationTypes.get(key).format(indent
          + 1));
    }
    for(Iterator<String> it = simpleTypes.keySet().iterator(); it.hasNext();) {
      key = it.next();
      sb.append(simpleTypes.get(key).format(indent + 1));
    }
    for(Iterator<String> it = complexTypes.keySet().iterator(); it.hasNext();) {
      key = it.next();
      sb.append(complexTypes.get(key).format(indent + 1));
    }
    return sb.toString();
  }

  @Override
  public void validate(String s) throws ValidationException {
  }

  public LinkedHashMap<String, ComplexType> getComplexTypes() {
    return complexTypes;
  }

  public LinkedHashMap<String, EnumerationType> getEnumerationTypes() {
    return enumerationTypes;
  }

  public LinkedHashMap<String, SimpleType> getSimpleTypes() {
    return simpleTypes;
  }
  
  @Override
  public String getDisplayName() {
    return "typedef";
  }
  
  @Override
  public String getTypeName() {
    return "typedef";
  }
}
