/*
 * A wizard page that lists one detection engine's parameters for a signature. configure stores the
 * engine, protocol and storage-key choices, looks up the engine's question page, and rebuilds the
 * panel from it. buildEngineView selects the engine in the signature's "engine" parameter and
 * presets values specific to sweep, atomic-ip and state engines. It then lays out one grid row set
 * per engine parameter inside a scroll pane. validateParams later checks that grid, commits its
 * values into the signature, and appends the signature's details.
 */
package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.CompositeParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.config.dialogs.DialogHost;
import com.cisco.idscommon.gui.config.dialogs.ParamGrid;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;

import tea.set.ScrollPane2;

public class EngineParamsPanel extends SigParamPanel
{

    public static final String SWEEP = "sweep";
    public static final String PROTOCOL = "protocol";
    public static final String STORAGE_KEY = "storage-key";
    public static final String ATOMIC_IP = "atomic-ip";
    public static final String SPECIFY_L4_PROTOCOL = "specify-l4-protocol";
    public static final String YES = "yes";
    public static final String L4_PROTOCOL = "l4-protocol";
    public static final String STATE = "state";
    public static final String STATE_MACHINE = "state-machine";
    public static final String SMTP = "smtp";
    private String engineName;
    private String protocolName;
    private String storageKeyType;
    private DialogHost context;

    public EngineParamsPanel(DialogHost context, String title, boolean showCancel, boolean initCollapsed)
    {
        super(title, showCancel, initCollapsed);
        engineName = null;
        protocolName = null;
        storageKeyType = null;
        this.context = context;
    }

    public void configure(String engine, String protocol, String storageKey, Signature sigConfig)
        throws Exception
    {
        engineName = engine;
        protocolName = protocol;
        storageKeyType = storageKey;
        QuestionPage screen = findScreen(engine);
        // Clears the previous engine's view so repeated calls with different engines do not stack
        // layouts. When no question page matches, the panel is left empty and the grid is not
        // rebuilt.
        removeAll();
        if(screen != null)
        {
            setTitle(screen.getHelp());
            SignatureWizardLayout.addTitledField(this, screen, CustomSignatureWizard.indent);
            buildEngineView(sigConfig);
            SignatureWizardLayout.addSpacer(this);
        }
        // The panel always ends hidden; showing it is left to the wizard's navigation.
        setVisible(false);
    }

    public String getEngineName()
    {
        return engineName;
    }

    public String getProtocolName()
    {
        return protocolName;
    }

    public String getStorageKeyType()
    {
        return storageKeyType;
    }

    /**
     * Requires a grid built by configure. Values are committed only when the buffer is still empty
     * after the undefined-value check, so it must be empty on entry. Any undefined values leave
     * the signature untouched and their text in the buffer.
     */
    public void validateParams(Signature sigConfig, StringBuffer buffer)
        throws Exception
    {
        ParamGrid cGrid = (ParamGrid)grid;
        cGrid.collectUndefined(cGrid,buffer);
        if(buffer.length() == 0)
        {
            cGrid.commitValues(cGrid);
            // After a commit the buffer holds the signature's written details rather than error
            // text.
            sigConfig.writeDetails(buffer);
        }
    }

    /**
     * Runs only for the protocols icmp, udp and tcp. It selects the protocol inside the engine's
     * protocol parameter and then sets that protocol's storage key from storageKeyType.
     */
    private void applySweepParams(CompositeParam engineParam)
        throws Exception
    {
        if(protocolName == null)
            return;
        if(!protocolName.equals("icmp") && !protocolName.equals("udp") && !protocolName.equals("tcp"))
            return;
        ParamGroup engineParamGroup = engineParam.getValueList();
        // Example: engine sweep builds the path "sweep/protocol"; with protocol tcp the later
        // lookup uses "tcp/storage-key".
        BaseSimpleParam baseSimpleParam = engineParamGroup.findParam(engineParamGroup, new StringBuffer().append(engineName).append("/").append(PROTOCOL).toString());
        if(baseSimpleParam != null && baseSimpleParam instanceof CompositeParam)
        {
            CompositeParam protocolParam = (CompositeParam)baseSimpleParam;
            protocolParam.applyValue(false, protocolName);
            StringBuffer sbuff = new StringBuffer();
            sbuff.append(protocolName);
            sbuff.append("/");
            sbuff.append(STORAGE_KEY);
            ParamGroup protocolParamGroup = protocolParam.getValueList();
            baseSimpleParam = protocolParamGroup.findParam(protocolParamGroup, sbuff.toString());
            // HOST and PORT each map to a fixed storage-key code; any other key type, or a null
            // one, leaves the current value unchanged.
            if(baseSimpleParam != null && storageKeyType != null)
                if(storageKeyType.equals("HOST"))
                    baseSimpleParam.setCurrentValue("Axxx");
                else
                if(storageKeyType.equals("PORT"))
                    baseSimpleParam.setCurrentValue("AxBx");
        }
    }

    private void applyAtomicIpParams(CompositeParam engineParam)
        throws Exception
    {
        // Without a protocol nothing is preset, and the engine keeps its own default for the layer
        // 4 choice.
        if(protocolName != null)
        {
            ParamGroup engineParamGroup = engineParam.getValueList();
            BaseSimpleParam baseSimpleParam = engineParamGroup.findParam(engineParamGroup, new StringBuffer().append(engineName).append("/").append(SPECIFY_L4_PROTOCOL).toString());
            if(baseSimpleParam != null && baseSimpleParam instanceof CompositeParam)
            {
                CompositeParam compositeParam = (CompositeParam)baseSimpleParam;
                // The specify-l4-protocol choice must be set to yes before its "yes/l4-protocol"
                // child is looked up. Example: atomic-ip with udp sets
                // "atomic-ip/specify-l4-protocol" to yes and then "yes/l4-protocol" to udp.
                compositeParam.applyValue(false, YES);
                StringBuffer sbuff = new StringBuffer();
                sbuff.append(YES);
                sbuff.append("/");
                sbuff.append(L4_PROTOCOL);
                ParamGroup compositeParamGroup = compositeParam.getValueList();
                baseSimpleParam = compositeParamGroup.findParam(compositeParamGroup, sbuff.toString());
                if(baseSimpleParam != null && (baseSimpleParam instanceof CompositeParam))
                {
                    compositeParam = (CompositeParam)baseSimpleParam;
                    compositeParam.applyValue(false, protocolName);
                }
            }
        }
    }

    private void applyStateParams(CompositeParam engineParam)
        throws Exception
    {
        ParamGroup engineParamGroup = engineParam.getValueList();
        BaseSimpleParam baseSimpleParam = engineParamGroup.findParam(engineParamGroup, new StringBuffer().append(engineName).append("/").append(STATE_MACHINE).toString());
        if(baseSimpleParam != null && baseSimpleParam instanceof CompositeParam)
        {
            CompositeParam smParam = (CompositeParam)baseSimpleParam;
            // For the state engine, "state/state-machine" is always preset to smtp, whatever
            // protocol was chosen.
            smParam.applyValue(false, SMTP);
        }
    }

    private void buildEngineView(Signature sigConfig)
        throws Exception
    {
        int row = 0;
        Enumeration paramEnum = null;
        // A fresh grid is created on every call, so rows from an earlier engine do not carry over.
        grid = new ParamGrid(context, null);
        ParamGrid cGrid = (ParamGrid)grid;
        cGrid.insertCol(0, 4);
        String pName = "engine";
        ParamGroup sigParamGroup = sigConfig.getValueList();
        BaseSimpleParam baseSimpleParam = sigParamGroup.findParam(sigParamGroup, pName);
        if(baseSimpleParam != null && baseSimpleParam instanceof CompositeParam)
        {
            CompositeParam engineParam = (CompositeParam)baseSimpleParam;
            // The engine value is applied before its value list is read, and the presets below
            // work on that same list.
            engineParam.applyValue(false, engineName);
            if(engineName.equals("sweep"))
                applySweepParams(engineParam);
            else
            if(engineName.equals("atomic-ip"))
                applyAtomicIpParams(engineParam);
            else
            if(engineName.equals("state"))
                applyStateParams(engineParam);
            paramEnum = engineParam.getValueList().elements();
            // addParamRow returns the number of rows it used, so row advances by that amount.
            // Example: a parameter taking 3 rows at row 0 places the next parameter at row 3.
            for(; paramEnum.hasMoreElements(); row += cGrid.addParamRow((BaseSimpleParam)paramEnum.nextElement(), row, true));
        }
        // The scroll pane is added even when the signature has no composite engine parameter,
        // which leaves an empty grid.
        ScrollPane2 scrollPane = new ScrollPane2();
        scrollPane.setLayout(new BorderLayout(0, 0));
        scrollPane.add(grid);
        ConfigurableBean cBean = new ConfigurableBean();
        cBean.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
        add(cBean, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 5, 5), 0, 0));
    }
}
