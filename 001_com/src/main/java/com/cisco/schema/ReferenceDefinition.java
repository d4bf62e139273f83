/*
 * Reads one reference element of the schema: its name, multiplicity, targetRole and targetIsA
 * attributes, an optional description, and its assert children as AssertDef objects. targetIsA is
 * parsed into targetTypeResolver, which supplies getTypeName, while getName and getDisplayName
 * both return the name attribute. ManagedResourceNode looks references up by name and reads their
 * multiplicity and assertions.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.xpath.XPath;

public class ReferenceDefinition extends SchemaNode {
  private String description;
  private String multiplicity;
  private String name;
  private String targetRole;
  private String targetIsA;
  TypeRef targetTypeResolver = new TypeRef();

  private Vector<AssertDef> assertions = new Vector<AssertDef>();

  public ReferenceDefinition(Element referenceNode, SchemaNode parent) {
    super(referenceNode, parent);
		
    multiplicity = referenceNode.getAttributeValue("multiplicity");
    name = referenceNode.getAttributeValue("name");
    targetRole = referenceNode.getAttributeValue("targetRole");
    targetIsA = referenceNode.getAttributeValue("targetIsA");
    // Parsing happens once here, so getTypeName reflects targetIsA as it was read at construction.
    TypeRef.parse(targetIsA, targetTypeResolver);
    XPath p = ConfigDocument.createPath("ei:description");
    // An exception while reading the description or the asserts is printed and ends reading, so
    // asserts after a failing one are not added.
    try {
      Object d = p.selectSingleNode(referenceNode);
      
      if(d != null) {
        description = ((Element) d).getText();
      }
      List<Element> asserts = ConfigDocument.createPath("ei:assert").selectNodes(referenceNode);
      if(asserts != null) {
        for(Iterator<Element> it = asserts.iterator(); it.hasNext();) {
          Element asserte = it.next();
          AssertDef assertdef = new AssertDef(asserte, this);
          
          assertions.add(assertdef);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  @Override
  public String format(int indent) {
    StringBuffer sb = new StringBuffer();
    Iterator<AssertDef> it;

		sb.append(ConfigDocument.indent(indent) +"reference\n");
		if(description != null && description.length() > 0) {
		  sb.append(ConfigDocument.indent(indent+1) +"description: "+description+"\n");
		}
		for(it = assertions.iterator(); it.hasNext();) {
		  AssertDef ad = it.next();

		  sb.append(ad.format(indent+1));
		}
		return sb.toString();
  }
        
	@Override
	public void validate(String s) throws ValidationException {
	}

  public String getDescription()
  {
  	return description;
  }
  
  public Vector<AssertDef> getAssertions()
  {
  	return assertions;
  }
	
	
  public String getMultiplicity()
  {
  	return multiplicity;
  }

  @Override
  public String getName()
  {
  	return name;
  }
  
  public String getTargetIsA()
  {
  	return targetIsA;
  }
  
  public String getTargetRole()
  {
  	return targetRole;
  }
  
  @Override
  public String getDisplayName()
  {
  	return name;
  }
  
  @Override
  public String getTypeName()
  {
  	return targetTypeResolver.getName();
  }
}
