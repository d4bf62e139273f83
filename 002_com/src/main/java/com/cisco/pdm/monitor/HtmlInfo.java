package com.cisco.pdm.monitor;

/**
 * Class HtmlInfo holds lines of text to be rendered as HTML.
 */
class HtmlInfo
{
    public String line1 = "";
    public String line2 = "";
    public String line3 = "";
    public String line4 = "";
    public String line5 = "";
    public String line6 = "";
    public String line7 = "";

    public HtmlInfo()
    {
    }

    /**
     * Converts this object to HTML.
     *
     * @return this object in HTML.
     */
    public String toHtml()
    {
        // Empty lines are left out. Every other line gets a two-space indent and a "<br>", e.g.
        // line1 "A" with the rest empty gives "  A<br>".
        String return1 = (line1.length() > 0) ? "  " + line1 + "<br>" : "";
        String return2 = (line2.length() > 0) ? "  " + line2 + "<br>" : "";
        String return3 = (line3.length() > 0) ? "  " + line3 + "<br>" : "";
        String return4 = (line4.length() > 0) ? "  " + line4 + "<br>" : "";
        String return5 = (line5.length() > 0) ? "  " + line5 + "<br>" : "";
        String return6 = (line6.length() > 0) ? "  " + line6 + "<br>" : "";

        return return1 + return2 + return3 + return4 + return5 + return6;
    }
}
