package com.cisco.pdm.monitor;

/**
 * One applet of "show event manager", as InspectFormPanel lists it: the applet name and the
 * detail shown beside it.
 */
public class EemApplet {
    private String name;
    private String detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
