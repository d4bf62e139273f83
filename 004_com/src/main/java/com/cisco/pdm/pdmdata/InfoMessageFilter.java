package com.cisco.pdm.pdmdata;

// Output filter that drops lines containing INFO (in any case) and empty lines.

class InfoMessageFilter implements OutputFilter {

    public String filter(String input) {
        if(input == null || input.equals("")) return null;
        // A case-insensitive substring test, so any line containing "Information" is dropped too.
        if(input.toUpperCase().indexOf("INFO") >= 0) return null;
        else return input;
    }

}
