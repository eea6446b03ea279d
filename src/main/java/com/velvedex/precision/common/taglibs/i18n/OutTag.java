/*
 * Prints a value, taken from the evaluated value attribute or else from the trimmed tag body,
 * after optional URL decoding and XML escaping. A null or empty value prints a fixed placeholder
 * instead. The setters only record attributes and flags, and doEndTag reads them after doStartTag
 * has buffered the body.
 */
package com.velvedex.precision.common.taglibs.i18n;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * This class displays text on an internationalised jsp, optionally
 * URL-decoding it first.
 */
public class OutTag extends BodyTagSupport
{

    protected String  valueAttr;

    protected boolean valueSpecified;

    protected boolean decodeOnAttr;

    protected boolean decodeOnSpecified;

    public OutTag()
    {
        super();
        init();
    }

    private void init()
    {
        valueAttr = "";
        valueSpecified = false;
        decodeOnAttr = false;
        decodeOnSpecified = false;
    }

    @Override
    public int doStartTag() throws JspException
    {
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException
    {
        String value = "";
        boolean decodeOn = false;

        // A given value attribute wins even if it evaluates to null or empty; the body is then
        // ignored and the placeholder is printed.
        if(valueSpecified)
        {
            value = (String)ExpressionEvaluatorManager.evaluate("value", valueAttr, String.class,
                this, pageContext);
        }

        else if(bodyContent != null && bodyContent.getString() != null)
        {
            value = bodyContent.getString().trim();
        }

        // Sets the decodeOn value if specified.
        if(decodeOnSpecified)
        {
            decodeOn = decodeOnAttr;
        }

        // The emptiness test runs before decoding, so an encoded value such as "%20" passes it and
        // prints as a single space.
        if(value != null && !value.equals(""))
        {
            // See if we're going to decode the incoming string. If we are then
            // decode it as UTF-8.
            if(decodeOn)
            {
                try
                {
                    // For example "a+b%3Cc" decodes to "a b<c", which escapeXml then prints as "a
                    // b&lt;c". A malformed escape such as "%zz" makes URLDecoder throw, and that
                    // surfaces as a JspTagException.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (Exception e)
                {
                    throw new JspTagException(e.getMessage());
                }
            }

            try
            {
                // Escaping comes after decoding, so markup that was URL-encoded in the input is
                // still turned into entities before output.
                pageContext.getOut().print(escapeXml(value));
                return EVAL_PAGE;
            } catch (IOException ioe)
            {
                throw new JspTagException(ioe.getMessage());
            }
        }
        else
        {
            try
            {
                pageContext.getOut().print("??????");
                return EVAL_PAGE;
            } catch (IOException ioe)
            {
                throw new JspTagException(ioe.getMessage());
            }
        }
    }

    public void setValue(String value)
    {
        valueAttr = value;
        valueSpecified = true;
    }

    public void setDecodeOn(String decodeOn)
    {
        // Boolean parses case-insensitively: "TRUE" gives true, while null or any other text gives
        // false.
        decodeOnAttr = new Boolean(decodeOn).booleanValue();
        decodeOnSpecified = true;
    }

    /**
     * Replaces the five XML-special characters with entities, e.g. a<b & "c" becomes a&lt;b &amp;
     * &#034;c&#034;.
     */
    private static String escapeXml(String text)
    {
        // The input length is only a starting capacity; the builder grows when entities lengthen
        // the text.
        StringBuilder sb = new StringBuilder(text.length());
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&#034;"); break;
                case '\'': sb.append("&#039;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
