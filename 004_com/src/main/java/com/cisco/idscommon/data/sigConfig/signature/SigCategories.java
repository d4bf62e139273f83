/*
 * Fetches the signature category tree and stores it in this ConfigWriter as one ValueListParser
 * per top-level category, keyed by category name. execute clears the old data, then gets a
 * Document in one of two ways: from the sensor control library's getSigCategories call when
 * IDSHost.bRDEP is set, or by parsing an XML file read from a URL, with the stream closed in
 * finally. loadCategory walks nested category elements recursively and flattens each named leaf
 * into that category's parser as a name mapped to a vector of ids.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.ConfigWriter;
import com.cisco.idscommon.data.sigConfig.ValueListParser;
import com.cisco.idscommon.gui.IDSHost;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class SigCategories
  extends ConfigWriter
{
  public static final String GET_SIG_CATEGORIES_METHOD = "getSigCategories";
  public static final String RESPONSE_ELEMENT = "respGetSigCategories";
  public static final String CATEGORY_ELEMENT = "category";
  public static final String SIGIDS_ELEMENT = "sigids";
  public static final String SIG_SUBSIG_IDS_ELEMENT = "sig_subsig_ids";
  public static final String NAME_ATTRIBUTE = "name";
  
  public SigCategories(IDSObject paramIDSObject, String paramString)
  {
    super(paramIDSObject, paramString);
  }
  
  public void execute()
    throws Exception
  {
    Object localObject1 = null;
    InputStream localInputStream = null;
    clear();
    try {
    if (IDSHost.bRDEP) {
      // The invoke result is cast to a JDOM Document below, so this call must return one.
      localObject1 = IDSHost.getSensorCTLib().invoke("getSigCategories", "", new Properties());
    } else {
      SAXBuilder localSAXBuilder = new SAXBuilder();
      // External entities are not resolved
      localSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      localSAXBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      localObject1 = localSAXBuilder.build(localInputStream = new URL("http://intranet.example/xml/vs_config/respGetSigCategoriesNew.xml").openStream());
    }
    Element localElement1 = ((Document)localObject1).getRootElement();
    // The response element is looked up in the root's namespace; if it is absent, execute ends
    // with the data left empty by clear.
    Element localElement2 = localElement1.getChild("respGetSigCategories", localElement1.getNamespace());
    if (localElement2 != null)
    {
      List localList = localElement2.getChildren("category", localElement2.getNamespace());
      for (int i = 0; i < localList.size(); i++)
      {
        Element localElement3 = (Element)localList.get(i);
        // Top-level categories are expected to carry a name attribute, which is read here without
        // a null check.
        String str = localElement3.getAttribute("name").getValue();
        ValueListParser localValueListParser = new ValueListParser();
        loadCategory(localValueListParser, localElement3);
        put(str, localValueListParser);
      }
    }
    } finally {
    if (localInputStream != null) {
      localInputStream.close();
    }
    }
  }
  
  private void loadCategory(ValueListParser paramValueListParser, Element paramElement)
  {
    // Child categories without a name attribute are skipped entirely, together with everything
    // nested inside them.
    List localList = paramElement.getChildren("category", paramElement.getNamespace());
    for (int i = 0; i < localList.size(); i++)
    {
      Element localElement1 = (Element)localList.get(i);
      Attribute localAttribute = localElement1.getAttribute("name");
      if (localAttribute != null)
      {
        Vector localVector = new Vector();
        String str = localAttribute.getValue();
        // sig_subsig_ids is preferred over sigids. When neither is present, the category is
        // treated as a group, and its subcategories are loaded into the same parser. So category A
        // holding B with sigids text stores an entry under "B", filled by parseCommaList, and
        // nothing under "A".
        Element localElement2 = localElement1.getChild("sig_subsig_ids", localElement1.getNamespace());
        if (localElement2 != null)
        {
          paramValueListParser.parseCommaList(localVector, localElement2.getText());
          paramValueListParser.put(str, localVector);
        }
        else
        {
          Element localElement3 = localElement1.getChild("sigids", localElement1.getNamespace());
          if (localElement3 != null)
          {
            paramValueListParser.parseCommaList(localVector, localElement3.getText());
            paramValueListParser.put(str, localVector);
          }
          else
          {
            loadCategory(paramValueListParser, localElement1);
          }
        }
      }
    }
  }
}
