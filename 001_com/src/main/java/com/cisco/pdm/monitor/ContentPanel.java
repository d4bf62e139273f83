/*
 * Holds one ConfigurableChart inside a JPanel; the one-argument constructor and setContent put the
 * chart in a BorderLayout, and setContent first removes any earlier child so only the current
 * chart is shown.
 */
package com.cisco.pdm.monitor;

import com.cisco.chart.ui.ConfigurableChart;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class ContentPanel extends JPanel
{
    public ContentPanel()
    {
        content = new ConfigurableChart();
    }

    public ContentPanel(ConfigurableChart content)
    {
        this.content = new ConfigurableChart();
        this.content = content;
        setLayout(new BorderLayout());
        add(content);
    }

    public ConfigurableChart getContent()
    {
        return content;
    }

    public void setContent(ConfigurableChart content)
    {
        this.content = content;
        removeAll();
        setLayout(new BorderLayout());
        add(content, "Center");
    }

    private ConfigurableChart content;
}
