package com.cisco.assistant.parser;

import com.cisco.hdi.xml.ElementHandler;
import com.cisco.hdi.xml.HdiDocument;
import com.cisco.hdi.xml.HdiTags;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an HDI tasks XML file into an HdiDocument. Each element gets the handler that
 * HdiTags.createElement gives for its tag; the handler receives the element's attributes, its
 * text (as a String child) and its child elements, is validated when the element ends, and is
 * then passed to its parent's handler.
 */
public class XmlParser extends DefaultHandler {

    /** Handlers of the open elements, innermost on top. */
    private Stack handlers = new Stack();
    /** Text of the open elements, innermost on top. */
    private Stack texts = new Stack();
    /** Handler of the root element. */
    private ElementHandler root;

    /**
     * Parse an HDI document from a stream.
     * @param in the XML input.
     * @return the document.
     * @exception IOException on a read error.
     * @exception ParserConfigurationException if no SAX parser can be made.
     * @exception SAXException if the input is not a valid HDI document.
     */
    public static HdiDocument parse(InputStream in) throws IOException, ParserConfigurationException, SAXException {
        XmlParser handler = new XmlParser();
        SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        if (!(handler.root instanceof HdiDocument)) {
            throw new SAXException("Not an HDI document: root element is not " + HdiTags.TAG_HDI_TASKS);
        }
        return (HdiDocument)handler.root;
    }

    /**
     * Parse an HDI document from a file.
     * @param path the file path.
     * @return the document.
     */
    public static HdiDocument parseFile(String path) throws IOException, ParserConfigurationException, SAXException {
        InputStream in = new FileInputStream(path);
        try {
            return parse(in);
        } finally {
            in.close();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        ElementHandler handler = HdiTags.createElement(qName);
        if (handler == null) {
            throw new SAXException("No handler for element " + qName);
        }
        handler.setElementName(qName);
        handler.readAttributes(attributes);
        handlers.push(handler);
        texts.push(new StringBuffer());
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (!texts.isEmpty()) {
            ((StringBuffer)texts.peek()).append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        ElementHandler handler = (ElementHandler)handlers.pop();
        String text = texts.pop().toString();
        // Only elements with text get it; whitespace between child elements is not text.
        if (text.trim().length() > 0) {
            handler.handleChild(qName, text);
        }
        handler.validate();
        if (handlers.isEmpty()) {
            root = handler;
        } else {
            ((ElementHandler)handlers.peek()).handleChild(qName, handler);
        }
    }
}
