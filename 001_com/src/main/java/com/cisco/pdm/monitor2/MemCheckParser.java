/*
 * Parses an XML memory-check report from the poll stream and stores its memory-required number in
 * MetricRegistry.lastUpdate.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.threatstats.ThreatDetectionConstants;

import java.io.StringReader;
import java.util.ListIterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Parses the platform memory check data from the poll stream.
 */
public class MemCheckParser
    implements ThreatDetectionConstants
{

  public void parseMemCheck(String data, int mode) throws Exception
  {
    Document doc = null;
    SAXBuilder builder = new SAXBuilder();
    // External general and parameter entities are switched off before parsing, so entity
    // references are not loaded from outside the string.
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    doc = builder.build(new StringReader(data));
    // Only mode 1 applies the result; any other mode parses and discards it.
    switch (mode)
    {
      case 1:

        applyMemCheck(doc);
        break;
    }
  }

  private void applyMemCheck(Document doc)
  {
    // A document whose root is not platform-mem-check is ignored.
    if (!doc.getRootElement().getName().equals("platform-mem-check"))
      return;

    String summary = "0";

    for (ListIterator li = doc.getRootElement().getChildren().listIterator(); li.hasNext();)
    {
      try
      {
        Element e = (Element) li.next();
        if (e.getName().equals("memory-required"))
        {
          summary = e.getText().trim();
          // A non-numeric value is logged and skipped; with several memory-required elements, the
          // last valid one is kept.
          MetricRegistry.lastUpdate = Long.parseLong(summary);
        }

      }
      catch (Exception ex)
      {
        DeviceContext.logErrorMessage("Platform Mem Check Parser Error");
        ex.printStackTrace();
      }

    }

  }
}
