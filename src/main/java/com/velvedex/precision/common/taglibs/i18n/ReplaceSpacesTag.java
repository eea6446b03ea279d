/*
 * Prints a value with each space replaced by a given string after XML-escaping it, or a fixed
 * placeholder when no value is found. Both attributes are evaluated as expressions in doEndTag.
 * The tag body, buffered by doStartTag, serves only as the fallback value when the value attribute
 * evaluates to null or empty.
 */
package com.velvedex.precision.common.taglibs.i18n;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

public class ReplaceSpacesTag extends BodyTagSupport
{

    protected String valueAttr;

    protected String replaceAttr;

    public ReplaceSpacesTag()
    {
        super();
        init();
    }

    private void init()
    {
        valueAttr = "";
        replaceAttr = "";
    }

    /** Sets the valueAttr string. */
    public void setValue(String value)
    {
        valueAttr = value;
    }

    /** Sets the string to replace the spaces with. */
    public void setReplace(String replace)
    {
        replaceAttr = replace;
    }

    @Override
    public int doStartTag() throws JspException
    {
        return EVAL_BODY_BUFFERED;
    }

    private static String escapeXml(String text)
    {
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

    @Override
    public int doEndTag() throws JspException
    {
        String value = "";
        String replaceStr = "";

        replaceStr = replaceAttr;

        // Both attributes are evaluated on every call, with no specified flags like those in the
        // other tags, and the value attribute takes priority over the body.
        value = (String)ExpressionEvaluatorManager.evaluate("value", valueAttr, String.class,
            this, pageContext);
        replaceStr = (String)ExpressionEvaluatorManager.evaluate("replaceStr", replaceAttr,
            String.class, this, pageContext);

        if(((value == null) || (value.length() == 0)) && bodyContent != null
            && bodyContent.getString() != null)
        {
            // The body is trimmed first, so outer spaces are dropped instead of replaced: a body
            // of " a b " with replace "_" prints "a_b".
            value = bodyContent.getString().trim();
        }

        // Only the plain space character is replaced, so tabs and line breaks pass through
        // unchanged, and an empty value falls through to the placeholder.
        if(value != null && !value.equals(""))
        {
            // Escaping comes first, so replaceStr is inserted unescaped and may hold markup such
            // as an entity; a b<c with "&nbsp;" gives a&nbsp;b&lt;c. replaceAll reads replaceStr
            // as a regex replacement, so "$" and "\" in it are special.
            value = escapeXml(value).replaceAll(" ", replaceStr);
            try
            {
                pageContext.getOut().print(value);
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
                // The placeholder is printed as is, with no escaping or replacement.
                pageContext.getOut().print("??????");
                return EVAL_PAGE;
            } catch (IOException ioe)
            {
                throw new JspTagException(ioe.getMessage());
            }
        }
    }

}
