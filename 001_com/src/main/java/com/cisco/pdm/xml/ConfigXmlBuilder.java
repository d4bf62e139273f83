package com.cisco.pdm.xml;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Vector;

/**
 * Builds the config-data document that is posted to the device's config URL: one cli element per
 * ConfigSetting, whose id is the setting's position in the vector, so that the error-info ids of
 * the reply map back to the settings. Each element stands on a line of its own, and &amp;, &lt;
 * and &gt; in the command text are escaped.
 */
public class ConfigXmlBuilder {
    static final String AMP_ENTITY = "&amp;";
    static final String GT_ENTITY = "&gt;";
    static final String LT_ENTITY = "&lt;";

    public static String build(Vector settings) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
        buffer.append("<config-data config-action=\"merge\" errors=\"continue\">\n");
        for (int i = 0; i < settings.size(); i++) {
            String cmdLine = ((ConfigSetting) settings.elementAt(i)).getPlainValue();
            buffer.append("<cli id=\"").append(i).append("\">");
            int len = cmdLine.length();
            for (int j = 0; j < len; j++) {
                char c = cmdLine.charAt(j);
                switch (c) {
                    case '&':
                        buffer.append(AMP_ENTITY);
                        break;
                    case '<':
                        buffer.append(LT_ENTITY);
                        break;
                    case '>':
                        buffer.append(GT_ENTITY);
                        break;
                    default:
                        buffer.append(c);
                }
            }
            buffer.append("</cli>\n");
        }
        buffer.append("</config-data>\n");
        return buffer.toString();
    }
}
