/*
 * Swing panel for picking port services in a capture filter. Two radio buttons choose between all
 * services and a specific port match, and an operator combo (=, not =, >, <, range) sets how the
 * port is compared. Start and end port combos hold the port values. The radio and operator
 * handlers keep the field states consistent: the end port is shown and enabled only for "range",
 * and the port fields follow the selected radio button. Loader methods fill both port combos from
 * the TCP, UDP or ICMP name tables, and fill the services combo with network groups whose flags
 * match a protocol number.
 */
package com.cisco.pdm.capture;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.support.ArraySorter;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PortServicesPanel extends JPanel
    implements ActionListener
{
    private TitledPanel m_ServicesBorder = new TitledPanel("Port Services");
    private JComboBox m_StartPort = new JComboBox();
    private JComboBox m_EndPort = new JComboBox();
    JComboBox m_Op = new JComboBox();
    private JLabel m_OperatorTxtLabel = new JLabel();
    JPanel m_PortPanel = new JPanel();
    private JComboBox m_Services = new JComboBox();
    private ButtonGroup modeGroup = new ButtonGroup();
    private JRadioButton m_ServiceButton = new JRadioButton("Service");
    private JRadioButton m_AllServicesButton = new JRadioButton("ALL Services");
    private final String mode;

    /**
     * A mode of "source" switches the labels and adds a separator; any other value, including
     * null, builds the destination layout. Build errors are printed and leave the panel partly
     * built. Because the operator listener is added after buildUi, filling the operator list does
     * not trigger refreshRangeState.
     */
    public PortServicesPanel(String mode)
    {
        this.mode = mode;
        try
        {
            buildUi();
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }

        m_Op.addActionListener(this);
    }

    /**
     * Selects "ALL Services" by default. The start and end ports are stacked in a sub-panel placed
     * beside the radios and the operator. The end port starts hidden because the default operator
     * is "=". The source layout uses a 17dlu gap after the label instead of lgap.
     */
    void buildUi() throws Exception
    {
        modeGroup.add(m_AllServicesButton);
        modeGroup.add(m_ServiceButton);
        modeGroup.setSelected(m_AllServicesButton.getModel(), true);

        m_ServiceButton.addActionListener(this);
        m_AllServicesButton.addActionListener(this);

        m_StartPort.setEditable(true);
        m_StartPort.setToolTipText("Port number or beginning of range.");

        m_EndPort.setEditable(true);
        m_EndPort.setToolTipText("End of range.");

        String borderLabel="";

        String servicesLabel = "Destination Port Services:";
        String lgap = "lgap";
        if(mode!=null && mode.equals("source"))
        {
            borderLabel = "Port Services";
            servicesLabel = "Source Port Services:";
            lgap = "17dlu";

        }

        ExtendedFormBuilder portBuilder = new ExtendedFormBuilder("pref", m_PortPanel);
        portBuilder.appendLine(m_StartPort);
        portBuilder.appendLine(m_EndPort);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref,"+lgap
                                          +",pref,urgap,pref,lgap,pref,rgap,pref,filler", true);


        if(!borderLabel.isEmpty())
        {
            builder.appendSeparator(borderLabel);
        }

        builder.appendLabelledLineQuad(servicesLabel
                                       , m_AllServicesButton, m_ServiceButton
                                       , m_Op, portBuilder.getPanel());

        m_EndPort.setVisible(false);

        ExtendedFormBuilder absorb = new ExtendedFormBuilder("default:grow", this);
        absorb.appendLine(builder.getPanel());

        populateOperators();
    }

    public void reset()
    {

    }

    void setTitle(String t)
    {
        m_ServicesBorder.setTitle(t);
    }

    boolean isServiceSelected()
    {
        return modeGroup.isSelected(m_ServiceButton.getModel());
    }

    String getServiceText()
    {
        String text = (String)m_Services.getSelectedItem();

        if(text==null)
            text ="";
        else
            text = text.trim();
        return text;
    }

    JComponent getServiceComponent()
    {
        return m_Services;
    }

    /**
     * Index 0 ("=") is the initial selection. refreshRangeState and updateRangeFields compare the
     * selected item with the literal "range", so that label must stay in step with them.
     */
    void populateOperators()
    {
        m_Op.addItem("=");
        m_Op.addItem("not =");
        m_Op.addItem(">");
        m_Op.addItem("<");
        m_Op.addItem("range");
        m_Op.setSelectedIndex(0);
        m_OperatorTxtLabel.setText("=");
    }

    void setRangeState(boolean radioState, boolean servicesState)
    {
        setOperatorEnabled(radioState);
        updateRangeFields(servicesState);
    }

    void setOperatorEnabled(boolean b)
    {
        m_Op.setEnabled(b);
    }

    void setOperator(String operator)
    {
        m_Op.setSelectedItem(operator);
    }

    void setOperatorVisible(boolean b)
    {
        m_Op.setVisible(b);
    }

    void setOperatorLabelVisible(boolean b)
    {
        m_OperatorTxtLabel.setVisible(b);
    }

    /**
     * The start port follows radioState; the end port is enabled and editable only when the
     * operator is "range" and radioState is true. Example: ">" with true enables the start port
     * only, while "range" with true enables both.
     */
    void updateRangeFields(boolean radioState)
    {
        String op = (String)m_Op.getSelectedItem();
        m_StartPort.setEnabled(radioState);
        m_StartPort.setEditable(radioState);

        boolean isRange = op.equals("range");
        m_EndPort.setEnabled(isRange && radioState);
        m_EndPort.setEditable(isRange && radioState);
    }

    void setServiceEnabled(boolean b)
    {
        m_Services.setEnabled(b);
    }

    /**
     * Shows, enables and makes the end port editable only for "range". It needs a selected
     * operator, which populateOperators provides.
     */
    private void refreshRangeState()
    {
        boolean isRange = ((String)m_Op.getSelectedItem()).equals("range");
        setEndPortVisible(isRange);
        enableEndPort(isRange);
        setEndPortEditable(isRange);
    }

    /**
     * Acts only when enabled is false. It first resyncs the end port, then either enables the port
     * fields per operator (Service selected) or disables the operator and ports (All Services
     * selected). The services combo is disabled in both cases.
     */
    void onModeChanged(boolean enabled)
    {
        if(!enabled)
        {
            refreshRangeState();

            if(m_ServiceButton.isSelected())
            {
                updateRangeFields(true);
                setServiceEnabled(false);
            }
            else if(m_AllServicesButton.isSelected())
            {
                updateRangeFields(false);
                setOperatorEnabled(false);
                setServiceEnabled(false);
            }
        }
    }

    void setEndPortEnabled(boolean b)
    {
        m_EndPort.setEnabled(b);
    }

    /**
     * Every port item goes into both combos, so their lists stay identical until setStartPort or
     * setEndPort adds a value to only one of them.
     */
    void addPortItem(String item)
    {
        m_StartPort.addItem(item);
        m_EndPort.addItem(item);
    }

    void selectPortIndex(int index)
    {
        m_StartPort.setSelectedIndex(index);
        m_EndPort.setSelectedIndex(index);
    }

    void clearPortItems()
    {
        m_StartPort.removeAllItems();
        m_EndPort.removeAllItems();
    }

    void enableEndPort(boolean b)
    {
        m_EndPort.setEnabled(b);
    }

    void setEndPortEditable(boolean b)
    {
        m_EndPort.setEditable(b);
    }

    void setEndPortVisible(boolean b)
    {
        m_EndPort.setVisible(b);
    }

    JComponent getStartPortComponent()
    {
        return m_StartPort;
    }

    /**
     * Expects a non-null selection; the returned value is trimmed.
     */
    String getStartPort()
    {
        return ((String)m_StartPort.getSelectedItem()).trim();
    }

    /**
     * Searches linearly by equals, adds the item only when it is missing, then selects it, so
     * repeated calls create no duplicates. The item must be non-null because item.equals is called
     * on it.
     */
    private void addItemIfAbsent(JComboBox component, Object item)
    {
        boolean found=false;
        ComboBoxModel model = component.getModel();

        int size = model.getSize();
        for(int i=0; i<size;i++)
        {
            if(item.equals(model.getElementAt(i)))
            {
                found = true;
                break;
            }
        }

        if(!found)
        {
            component.addItem(item);
        }

        component.setSelectedItem(item);

    }

    void setStartPort(String text)
    {
        addItemIfAbsent(m_StartPort, text);
    }

    void selectAllServices()
    {
        m_AllServicesButton.setSelected(true);
    }

    void selectService()
    {
        m_ServiceButton.setSelected(true);
    }

    JComponent getEndPortComponent()
    {
        return m_EndPort;
    }

    String getEndPort()
    {
        return ((String)m_EndPort.getSelectedItem()).trim();
    }

    void setEndPort(String text)
    {
        addItemIfAbsent(m_EndPort, text);
    }

    void setRadiosEnabled(boolean b)
    {
        m_ServicesBorder.setEnabled(b);
        m_AllServicesButton.setEnabled(b);
        m_ServiceButton.setEnabled(b);
    }

    /**
     * Service enables the operator and sets the port fields per operator, All Services disables
     * them, and both disable the services combo. An operator change only updates the end port.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if(source==m_ServiceButton)
        {
            setRangeState(true, true);
            setServiceEnabled(false);
        }
        else if(source==m_AllServicesButton)
        {
            setRangeState(false, false);
            setServiceEnabled(false);
        }
        else if(source==m_Op)
        {
            refreshRangeState();
        }
    }

    /**
     * Sets enabled and editable together on every control, including the operator combo.
     */
    void setAllEnabled(boolean b)
    {
        m_ServiceButton.setEnabled(b);
        m_AllServicesButton.setEnabled(b);

        m_Services.setEnabled(b);
        m_Services.setEditable(b);

        m_StartPort.setEnabled(b);
        m_StartPort.setEditable(b);

        m_EndPort.setEnabled(b);
        m_EndPort.setEditable(b);

        m_Op.setEnabled(b);
        m_Op.setEditable(b);

    }

    /**
     * Masks the flag with a per-protocol bit set and matches on any overlap. Example: protocol 6
     * with flag 0x10 gives 0x10 & 0x50 = 0x10, a match; protocol 17 with the same flag gives 0x10
     * & 0x60 = 0, no match. Protocols not listed never match.
     */
    private boolean matchesFlags(int protocol, int flag)
    {
        boolean ret = false;
        int protoFlag = 0;

        // protocol numbers: 1 = ICMP, 6 = TCP, 17 = UDP
        switch(protocol)
        {
        case 1:
            protoFlag = flag & 0x80;
            break;
        case 6:
            protoFlag = flag & 0x50;
            break;
        case 17:
            protoFlag = flag & 0x60;
            break;
        default:
            break;
        }

        ret = (protoFlag != 0);
        return ret;
    }

    /**
     * Sorts the groups with CaptureNameComparator, then rebuilds the combo from the names that
     * match the protocol. The previous selection is reselected if its name survives; otherwise the
     * default combo model leaves the first added entry selected.
     */
    void loadServices(int protocol)
    {
        ServiceGroup[] sg = MainFrameController.currentDevice().getFirewall().getNameTable().getNetworkGroups();

        String name = null;

        String curSel = (String)m_Services.getSelectedItem();
        String curName = null;
        CaptureNameComparator comp = new CaptureNameComparator();
        ArraySorter sorter = new ArraySorter(comp);
        sorter.sort(sg);

        m_Services.removeAllItems();

        for(int i=0; i<sg.length; i++)
        {
            ServiceGroup service = sg[i];
            int flag = service.getFlags();
            name = service.getName2();

            if(matchesFlags(protocol, flag))
            {
                m_Services.addItem(name);
                if(name.equals(curSel))
                    m_Services.setSelectedItem(name);
            }
        }

    }

    /**
     * Fills both port combos with TCP port names, removes any empty entry, then selects index 0,
     * which needs at least one entry to remain.
     */
    void loadServiceNames()
    {
        clearPortItems();
        Map.Entry[] ports = PortMatch.getTcpPortEntries();
        for(int i=0;i<ports.length;i++)
        {
            this.addPortItem((String)ports[i].getKey());
        }

        m_StartPort.removeItem("");
        m_EndPort.removeItem("");

        selectPortIndex(0);
    }

    /**
     * Same steps as loadServiceNames, using UDP port names.
     */
    void loadServicesAlt()
    {
        clearPortItems();
        Map.Entry[] ports = PortMatch.getUdpPortEntries();
        for(int i=0;i<ports.length;i++)
        {
            this.addPortItem((String)ports[i].getKey());
        }

        m_StartPort.removeItem("");
        m_EndPort.removeItem("");

        selectPortIndex(0);
    }

    /**
     * ICMP names fill both combos; unlike the TCP and UDP loaders, this one does not remove an
     * empty entry.
     */
    void loadServiceGroups()
    {
        clearPortItems();
        Map.Entry[] entries = IcmpService.getNameEntries();

        for(int i=0;i<entries.length;i++)
        {
            this.addPortItem((String)entries[i].getKey());
        }

        selectPortIndex(0);
    }
}
