/*
 * Resolves a message key, taken from an evaluated key attribute or else from the trimmed tag body,
 * against a PrecisionResourceBundle got by evaluating the bundle attribute. It then either prints
 * the message or stores it as a scoped page attribute. The setters only record attributes and flag
 * which ones were given, and doEndTag does the work once doStartTag has buffered the body. A null
 * or empty key prints a fixed placeholder instead.
 */
package com.velvedex.precision.common.taglibs.i18n;

import com.velvedex.precision.common.PrecisionResourceBundle;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.apache.taglibs.standard.tag.common.core.Util;

public class ExternalMessageTag extends BodyTagSupport
{

    protected String  keyAttr;

    protected boolean keySpecified;

    protected String  bundleAttr;

    protected String  varAttr;

    protected boolean varSpecified;

    protected int     scopeAttr;

    public ExternalMessageTag()
    {
        super();
        init();
    }

    private void init()
    {
        keyAttr = "";
        keySpecified = false;
        bundleAttr = "";
        varAttr = "";
        varSpecified = false;
        scopeAttr = PageContext.PAGE_SCOPE;
    }

    @Override
    public int doStartTag() throws JspException
    {
        // Buffering the body keeps it available in doEndTag as the fallback key when no key
        // attribute is given.
        return EVAL_BODY_BUFFERED;
    }

    @Override
    public int doEndTag() throws JspException
    {
        String key = null;
        PrecisionResourceBundle bundle = null;

        if(keySpecified)
        {
            key = (String)ExpressionEvaluatorManager.evaluate("key", keyAttr, String.class,
                this, pageContext);
        }

        else if(bodyContent != null && bodyContent.getString() != null)
        {
            // A body of "  title.main " yields the key "title.main".
            key = bodyContent.getString().trim();
        }

        if(key != null && key.equals("") == false)
        {
            bundle = (PrecisionResourceBundle)ExpressionEvaluatorManager.evaluate(
                "bundle", bundleAttr, PrecisionResourceBundle.class, this, pageContext);

            String message = key;
            // With no bundle the key itself becomes the message, so the page shows the raw key
            // instead of failing.
            if(bundle != null)
                message = bundle.getResourceString(key);

            // Storing and printing exclude each other: once setVar has run, nothing is written to
            // the page.
            if(varSpecified)
            {
                pageContext.setAttribute(varAttr, message, scopeAttr);
            }
            else
            {
                try
                {
                    pageContext.getOut().print(message);
                } catch (IOException ioe)
                {
                    throw new JspTagException(ioe.getMessage());
                }
            }
            return EVAL_PAGE;
        }
        else
        {
            try
            {
                // This branch ignores var, so even with var set the placeholder is printed and no
                // attribute is stored.
                pageContext.getOut().print("??????");
                return EVAL_PAGE;
            } catch (IOException ioe)
            {
                throw new JspTagException(ioe.getMessage());
            }
        }
    }

    public void setKey(String key)
    {
        keyAttr = key;
        keySpecified = true;
    }

    public void setBundle(String bundle)
    {
        bundleAttr = bundle;
    }

    public void setVar(String var)
    {
        varAttr = var;
        varSpecified = true;
    }

    public void setScope(String scope)
    {
        // Util.getScope maps a scope name such as "request" to the matching PageContext scope
        // constant.
        scopeAttr = Util.getScope(scope);
    }

}
