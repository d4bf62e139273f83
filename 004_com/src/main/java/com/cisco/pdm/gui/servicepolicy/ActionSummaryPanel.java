/*
 * Fills an icon-and-text list with one row for each action set on a policy class map, and picks
 * each row's icon by the kind of feature. populate clears the list and adds the inspection rows
 * first. It then adds the rows for the other feature objects the class map returns, in a fixed
 * order, using a running row counter. The list is repainted once at the end.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.policy.AdvancedConnectionOptions;
import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ConnectionTimeoutPolicy;
import com.cisco.pdm.pdmdata.policy.CscFeature;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.IpsFeature;
import com.cisco.pdm.pdmdata.policy.PoliceAction;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyFeature;
import com.cisco.pdm.pdmdata.policy.PriorityPolicy;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to show list of actions in a given class map.
 */
public class ActionSummaryPanel extends ImageLabelList {

  public ActionSummaryPanel() {
    super();
  }

  /**
   * Rebuilds the list from scratch. When detail is true, each InspectProtocol gets its own row
   * from toCommand; otherwise all inspections fold into one row. Rows go in at nextRow, so the
   * order of the blocks below is the order on screen.
   */
  public void populate(PolicyClassMap classMap, boolean detail) {
    clear();
    // Only InspectProtocol values are picked from the enumeration; other values are walked past
    // without adding a row.
    Enumeration values = classMap.valueEnumerator();
    InspectProtocol simpleInspect = null;
    int simpleInspectCount = 0;
    int nextRow = 0;
    int count = 0;
    while (values.hasMoreElements()) {
      Object feature = values.nextElement();
      if (feature instanceof InspectProtocol) {
        if (detail) {
          addItem(nextRow++, PDMImages.tbl_inspection16, ((InspectProtocol)feature).toCommand());
        } else {
          // Keeps the first inspection seen, so that a single inspection can be shown by its own
          // command text in summary mode.
          if (simpleInspect == null) {
            simpleInspect = (InspectProtocol)feature;
          }
        }
        simpleInspectCount++;
      }
      count++;
    }
    if (!detail) {
      String txt = null;
      // Example: three inspections in summary mode give the single row "inspect (3 actions)", and
      // exactly one gives its command. With zero, txt stays null and the guard below adds no row.
      if (simpleInspectCount > 1) {
        txt = new StringBuffer().append("inspect (").append(simpleInspectCount).
            append(" actions)").toString();
      } else if (simpleInspectCount == 1) {
        txt = simpleInspect.toCommand();
      }
      if (simpleInspectCount > 0) {
        addItem(nextRow++, PDMImages.tbl_inspection16, txt);
      }
    }
    // Each of these getters yields one feature object or null; a null means its block below adds
    // no row.
    IpsFeature ips = classMap.getMatchGeneric();
    CscFeature csc = classMap.getPolicyAction();
    ConnectionLimits connlimit = classMap.getMatchTcp();
    ConnectionTimeoutPolicy timeout = classMap.getMatchSignature();
    AdvancedConnectionOptions advanced = classMap.getMatchString();
    PoliceAction police = classMap.getMatchPort();
    PriorityPolicy priority = classMap.getInvertMatch();
    if (ips != null) {
      addItem(nextRow++, PDMImages.tbl_ids16, ips.getSummaryText());
    }
    if (csc != null) {
      addItem(nextRow++, PDMImages.anti_virus16, csc.getSummaryText());
    }
    if (connlimit != null) {
      // Connection limits and timeouts can each expand into several rows, one per label string,
      // all with the connection-settings icon.
      Vector settings = new Vector();
      connlimit.collectLabels(settings);
      for (int i = 0; i < settings.size(); i++) {
        String txt = (String)settings.elementAt(i);
        addItem(nextRow++, PDMImages.tbl_connectionsetting16, txt);
      }
    }
    if (timeout != null) {
      Vector vec = timeout.toDescriptionList();
      for (int i = 0; i < vec.size(); i++) {
        String txt = (String)vec.elementAt(i);
        addItem(nextRow++, PDMImages.tbl_connectionsetting16, txt);
      }
    }
    if (advanced != null) {
      addItem(nextRow++, PDMImages.tbl_connectionsetting16, advanced.getSummaryText());
    }

    // The police feature adds one QoS row per description; the priority feature then adds at most
    // one more QoS row.
    if (police != null) {
      Vector env = police.toDescriptionList();
      for (int i = 0; i < env.size(); i++) {
        String txt = (String)env.elementAt(i);
        addItem(nextRow++, PDMImages.tbl_qos16, txt);
      }
    }
    if (priority != null) {
      addItem(nextRow++, PDMImages.tbl_qos16, priority.getSummaryText());
    }

    repaint();
  }
}
