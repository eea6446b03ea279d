package com.velvedex.precision.common.qdxml;

import java.util.Hashtable;

/**
    Interface for handling events from an XML parser.
*/
public interface DocHandler
{
    /**
        Start of an XML element. The Hashtable contains attributes
        attached to the element, if any.
    @param name the name of the element.
    @param atts the attributes attached to the element, if any.
    @throws Exception generic exception for errors when processing the element.
    */
    void startElement(String name, Hashtable atts) throws Exception;

    /**
        End of an XML element.
    @param name of the element.
    @throws Exception generic exception for errors when processing the element.
    */
    void endElement(String name) throws Exception;

    /**
        Start of an XML document.
    @throws Exception generic exception for errors when processing the document.
    */
    void startDocument() throws Exception;

    /**
        End of an XML document.
    @throws Exception generic exception for errors when processing the document.
    */
    void endDocument() throws Exception;

    /**
        Text node.
    @param str The string for the text node.
    @throws Exception generic exception for errors when processing the text of
    the element.
    */
    void text(String str) throws Exception;
}
