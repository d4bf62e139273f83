/*
 * Holds one error's name, text and type, plus a link to the next error, so that several errors
 * form a singly linked chain. The setters for the link and the type are package-private, so only
 * code in this package can build or relabel a chain; other callers read it by following getNext.
 */
package com.cisco.idscommon.config2;

/** ErrorInfo
  * Used as a chain of errors
  *
  */
public class ErrorInfo {

    /* error type */
    private String type = null;

    /* error name */
    private String name = null;

    /* error text */
    private String text = null;

    /* chain next error */
    private ErrorInfo next = null;

    /**
     * The type stays null here and can be set later with setType.
     */
    public ErrorInfo(String name, String text) {
      this.name = name;
      this.text = text;
    }

    public ErrorInfo(String name, String text, String type) {
        this.name = name;
        this.text = text;
        this.type = type;
    }

    public String getName() {
      return this.name;
    }

    public String getText() {
      return this.text;
    }

    void setNext(ErrorInfo error) {
        this.next = error;
    }

    /**
     * Returns null for the last error in the chain.
     */
    public ErrorInfo getNext() {
        return this.next;
    }

    public String getType() {
        return this.type;
    }

    void setType(String type) {
        this.type = type;
    }

}
