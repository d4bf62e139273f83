/*
 * Shows a firewall's virtual platform limits beside its actual values in two labelled sections.
 * The constructor builds all labels and the layout once. setResource and showResource both refill
 * the labels from the firewall's VirtualPlatformResource and do nothing for a null firewall. The
 * model ID row is added only when Firewall.parseVersionFloat() reports 9.5 or later, though its
 * label is filled either way. It implements StatusListener with an empty handler, and release
 * detaches it from its HomeDataService when one is set.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.VirtualPlatformResource;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ResourceLimitsPanel extends JPanel implements StatusListener
{
    /**
     * release unregisters from this service and clears the reference.
     */
    private HomeDataService observer = null;

    private JLabel limitVcpus, statusVcpus;

    private JLabel limitMemory, statusMemory;

    private JLabel limitMinFrequency, limitMaxFrequency, statusFrequency;

    private JLabel statusModelId;

    private JLabel statusSpeedLabel, limitSpeedLabel, statusUnitLabel,
            frequencyHintLabel;

    public ResourceLimitsPanel()
    {
        limitVcpus = new JLabel();
        statusVcpus = new JLabel();
        limitMemory = new JLabel();
        statusMemory = new JLabel();
        limitMinFrequency = new JLabel();
        limitMaxFrequency = new JLabel();
        statusFrequency = new JLabel();
        statusModelId = new JLabel();
        statusSpeedLabel = new JLabel();
        limitSpeedLabel = new JLabel();
        statusUnitLabel = new JLabel();
        frequencyHintLabel = new JLabel( "75 MHz" );

        ExtendedFormBuilder builder = new ExtendedFormBuilder( "pref, 15dlu, pref:grow", this, true );

        builder.appendLabelLine( "" );
        ExtendedFormBuilder builder3 = new ExtendedFormBuilder( "pref, lgap, pref", true );
        builder3.appendSeparator( "Resource Limits" );
        builder3.appendLabelledLine( "vCPUs:", limitVcpus );
        builder3.appendLabelledLine( "Memory:", limitMemory );
        builder3.appendLabelledLine( "Min Frequency:", limitMinFrequency );
        builder3.appendLabelledLine( "Max Frequency:", limitMaxFrequency );

        ExtendedFormBuilder builder2 = new ExtendedFormBuilder( "pref, lgap, pref, lgap, pref, filler", true );
        builder2.appendSeparator( "Resource Status" );
        builder2.appendLabelledLine( "vCPUs:", statusVcpus );
        builder2.appendLabelledLine( "Memory:", statusMemory );
        builder2.appendLabelledLine( "Frequency:", statusFrequency );
        // Checked once, when the panel is built.
        if ( Firewall.parseVersionFloat() >= 9.5f )
        {
            builder2.appendLabelledLine( "Model ID:", statusModelId );
        }
        builder2.appendParagraphGap();

        // The limits panel is the first of the pair and the status panel the second.
        builder.appendLinePair( builder3.getPanel(), builder2.getPanel() );
        DeviceInfoPanel.applyLabelFonts( builder3.getPanel() );
        DeviceInfoPanel.applyLabelFonts( builder2.getPanel() );
    }

    public void setResource( Firewall resource )
    {
        fillLabels( resource );
    }

    public void release()
    {
        if ( observer != null )
        {
            observer.removeClient( this );
            observer = null;
        }
    }

    private void fillLabels( Firewall resource )
    {
        if ( resource == null )
            return;
        // Each getter's text goes straight into its label, with no formatting or defaults.
        VirtualPlatformResource plat = resource.getVirtualPlatformResource();
        limitVcpus.setText( plat.getAllowedCpus() );
        statusVcpus.setText( plat.getActualCpus() );
        limitMemory.setText( plat.getAllowedMemory() );
        statusMemory.setText( plat.getActualMemory() );
        limitMinFrequency.setText( plat.getMinFrequency() );
        limitMaxFrequency.setText( plat.getMaxFrequency() );
        statusFrequency.setText( plat.getActualFrequency() );
        statusModelId.setText( plat.getModelId() );
    }

    @Override
    public synchronized void onStatusEvent( int event )
    {
    }

    /**
     * Same effect as setResource.
     */
    public void showResource( Firewall resource )
    {
        fillLabels( resource );
    }
}
