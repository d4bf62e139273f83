/*
 * Renders a service policy rule as stacked labels, one line per action. populateLabels sorts the
 * rule's display strings into seven category lists and then fills labels group by group, each
 * group with its category icon. Unless action detail is on, each group shows at most
 * maxVisibleActions lines plus one "(n more ... actions)" line. The per-group label counts are
 * kept so that getToolTipText can walk them to find the list behind the label under the mouse.
 * Both the lists and the counts live in fields, so populateLabels must run before a tooltip is
 * asked for.
 */
package com.cisco.pdm.policyview;

import com.cisco.table.renderer.CellLabel;
import com.cisco.table.renderer.StackedLabelRenderer;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.policy.ClusterFlowMobility;
import com.cisco.pdm.pdmdata.policy.ConfigObject;
import com.cisco.pdm.pdmdata.policy.ConnectionIdleTimeout;
import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ConnectionTimeouts;
import com.cisco.pdm.pdmdata.policy.CscFailAction;
import com.cisco.pdm.pdmdata.policy.DenyEntry;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.IpsSettings;
import com.cisco.pdm.pdmdata.policy.NetflowExport;
import com.cisco.pdm.pdmdata.policy.PermitRule;
import com.cisco.pdm.pdmdata.policy.PoliceRule;
import com.cisco.pdm.pdmdata.policy.FlowPriority;
import com.cisco.pdm.pdmdata.policy.ServiceAcceleration;
import com.cisco.pdm.pdmdata.policy.ServicePolicy2;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.ShapeRule;
import com.cisco.pdm.pdmdata.policy.TcpNormalizationMapOption;
import com.cisco.pdm.pdmdata.policy.UserStatistics;
import com.cisco.pdm.support.UserPreferences;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Renders service actions in a stacked label cell.
 */
public class ServiceActionPanel extends StackedLabelRenderer
{
    /**
     * Read once at class load; when true, every action line is shown and no overflow line is
     * added.
     */
    public static boolean showActionDetail =
	UserPreferences.getBoolean("servicetable.showactiondetail");
    
    /**
     * With the limit at 2, five inspect actions show two lines and then "(3 more inspect
     * actions)".
     */
    public static int maxVisibleActions = 2;
    
    public static Icon firewallIcon = new ImageIcon(ImageResources.tableInspectionImage);
    public static Icon natIcon = new ImageIcon(ImageResources.tableIdsImage);
    public static Icon connectionIcon = new ImageIcon(ImageResources.tableConnectionSettingImage);
    public static Icon qosIcon = new ImageIcon(ImageResources.tableQosImage);
    public static Icon netFlowIcon = new ImageIcon(ImageResources.netflowImage);

    /**
     * These lists are reused for every row and hold the strings that the labels and tooltips show.
     */
    private List<String> inspectList = new ArrayList<String>();
    private List<String> translationList = new ArrayList<String>();
    private List<String> connectionList = new ArrayList<String>();
    private List<String> qosList = new ArrayList<String>();
    private List<String> netFlowList = new ArrayList<String>();
    private List<String> pisaList = new ArrayList<String>();
    private List<String> userStatList = new ArrayList<String>();
    
    /**
     * Each count is the number of labels its group used, including any overflow line.
     */
    private int inspectCount, translationCount, connectionCount, qosCount,
        netFlowCount, pisaCount, userStatCount;

    public ServiceActionPanel()
    {
    }
    
    /**
     * Fills the labels with values appropriate to the ServicePolicy argument.
     */
    @Override
    protected void populateLabels(Object value)
    {
	ServicePolicyRule policy = (ServicePolicyRule) value;
	
	// Each list is cleared first because one renderer instance paints every row.
	inspectList.clear();
        // The rule is iterated as a sequence of ConfigObjects, and only the inspect protocols are
        // taken here.
        for (ConfigObject obj: policy)
        {
	    if (obj instanceof InspectProtocol)
	        inspectList.add(obj.getDisplay());
	}

	pisaList.clear();
        for (ConfigObject obj: policy) {
	    // Permit rules and deny entries share one group.
	    if (obj instanceof PermitRule || obj instanceof DenyEntry)
	        pisaList.add(obj.getDisplay());
	}
	
	IpsSettings ipsSettings = policy.getIpsSettings();
	CscFailAction cscAction = policy.getCscFailAction();
	translationList.clear();
	// The IPS setting and the CSC fail action share one group, so its overflow line has no
	// category word.
	if (ipsSettings != null) translationList.add(ipsSettings.getDisplay());
	if (cscAction != null) translationList.add(cscAction.getDisplay());
	
	
	connectionList.clear();
	ConnectionLimits connLimits = policy.getConnectionLimits();
	ConnectionTimeouts connTimeouts = policy.getConnectionTimeouts();
	TcpNormalizationMapOption tcpMap = policy.getTcpMap();
	ServiceAcceleration acceleration = policy.getServiceAcceleration();
	ConnectionIdleTimeout idleTimeout =  policy.getConnectionIdleTimeout();
	// Limits, timeouts and the idle timeout append their own lines, so one object may add several
	// lines.
	if (connLimits != null) connLimits.collectLabels(connectionList);
	if (connTimeouts != null) connTimeouts.describeDifferences(connectionList);
	if (tcpMap != null) connectionList.add(tcpMap.getDisplay());
	if (acceleration != null) connectionList.add(acceleration.getDisplay());
	if (idleTimeout != null) idleTimeout.addDescription(connectionList);
	
	qosList.clear();
	PoliceRule inputPolice = policy.getInputPoliceRule();
	PoliceRule outputPolice = policy.getOutputPoliceRule();
	FlowPriority priority = policy.getQosPriority();
	ShapeRule shape = policy.getShapeRule();
	ServicePolicy2 servicePolicy = policy.getServicePolicy2();
	ClusterFlowMobility clusterFlow = policy.getClusterFlowMobility();
	// Input policing lines come before output policing lines, and the labels keep that order.
	if (inputPolice != null) inputPolice.appendDisplayLines(qosList);
	if (outputPolice != null) outputPolice.appendDisplayLines(qosList);
	if (priority != null) qosList.add(priority.getDisplay());
	if (shape != null) qosList.add(shape.getDisplay());
	if (servicePolicy != null) qosList.add(servicePolicy.getDisplay());
	if (clusterFlow != null) qosList.add(clusterFlow.getDisplay());
	
	// NetFlow lines are gathered only when the rule's device supports feature 113.
	if (policy.getFirewall().supportsFeature(113)) {
	    netFlowList.clear();
	    for (ConfigObject obj: policy) {
		if (obj instanceof NetflowExport) netFlowList.add(obj.getDisplay());
	    }
	}

	userStatList.clear();
	UserStatistics userStats = policy.getUserStatistics();
	if (userStats != null) userStatList.add(userStats.getDisplay());
			
	// The inherited label count is reset to 0 so that filling starts again at the first label.
	visibleCount = 0;
	// The order of these calls sets the order of the groups among the labels.
	pisaCount = addActionLabels(firewallIcon, "pisa", pisaList);
	inspectCount = addActionLabels(firewallIcon, "inspect", inspectList);
	translationCount = addActionLabels(natIcon, "", translationList);
	connectionCount = addActionLabels(connectionIcon, "connection", connectionList);
	qosCount = addActionLabels(qosIcon, "QoS", qosList);
	netFlowCount = addActionLabels(netFlowIcon, "NetFlow", netFlowList);
	userStatCount = addActionLabels(ImageResources.userGroupIcon, "user statistics", userStatList);
    }

    /**
     * Populates the row of labels.
     * @return number of labels added.
     */
    private int addActionLabels(Icon icon, String actionName, List<String> elements)
    {
	// For example, five elements with detail off and a limit of 2 give an actionCount of 2.
	int actionCount = showActionDetail ? elements.size() :
	    Math.min(elements.size(), maxVisibleActions);
	
	for (int i = 0; i < actionCount; i++)
	{
	    CellLabel label = labelAt(visibleCount);
	    label.setIcon(icon);
	    label.setText(elements.get(i));
	}
	// Hidden elements are summed into one extra line, and that line is included in the returned
	// count; five elements and a limit of 2 return 3.
	if (actionCount < elements.size())
	{
	    CellLabel label = labelAt(visibleCount);
	    // The overflow line has no icon, which sets it apart from the action lines.
	    label.setIcon(null);
	    label.setText("(" +
		(elements.size() - actionCount) +
		" more " + actionName + " actions)");
	    actionCount++;
	}
	return actionCount;
    }
	
    /**
     * Reports the appropriate tooltip text.
     */
    @Override
    public String getToolTipText(MouseEvent event)
    {
	// Makes the used labels visible and lays them out again, so that indexAt works on their
	// current positions.
	for (int i = 0; i < visibleCount; i++) getComponent(i).setVisible(true);
	getLayout().layoutContainer(this);
	// A point outside every group's range falls through to null.
	int labelNumber = indexAt(event.getPoint());
	
	// Each group's range starts where the previous group's count ends; with counts 3 and 2, the
	// second group covers labels 3 and 4.
	int start = 0;
	if (labelNumber >= start && labelNumber < start + inspectCount)
	    return actionText(labelNumber - start, inspectList);
	start += inspectCount;
	if (labelNumber >= start && labelNumber < start + pisaCount)
	    return actionText(labelNumber - start, pisaList);
	start += pisaCount;
	if (labelNumber >= start && labelNumber < start + translationCount)
	    return actionText(labelNumber - start, translationList);
	start += translationCount;
	if (labelNumber >= start && labelNumber < start + connectionCount)
	    return actionText(labelNumber - start, connectionList);
	start += connectionCount;
	if (labelNumber >= start && labelNumber < start + qosCount)
	    return actionText(labelNumber - start, qosList);
	start += qosCount;
	if (labelNumber >= start && labelNumber < start + netFlowCount)
	    return actionText(labelNumber - start, netFlowList);
	start += netFlowCount;
	if (labelNumber >= start && labelNumber < start + userStatCount)
	    return actionText(labelNumber - start, userStatList);
	start += userStatCount;

	return null;
    }

    /**
     * Returns the tool tip text appropriate to the action number
     * within the provided list of actions
     */
    private String actionText(int actionNumber, List<String> actionList)
    {
	// A single entry is returned when detail is on or the list fits within the limit, because then
	// each label maps to one entry.
	boolean singleAllowed = showActionDetail;
	if (!singleAllowed && actionList.size() <= maxVisibleActions)
	    singleAllowed = true;
	
	if (singleAllowed)
	    return actionList.get(actionNumber);
	
	// Otherwise the whole list, including the entries behind the overflow line, becomes one HTML
	// tooltip with one entry per line.
	StringBuffer buf = new StringBuffer("<html>");
	for (int i = 0; i < actionList.size(); i++)
	{
	    if (i > 0) buf.append("<br>");
	    buf.append(actionList.get(i));
	}
	buf.append("</html>");
	return buf.toString();
    }
}
