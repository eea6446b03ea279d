package com.velvedex.precision.common.taglibs.i18n;

import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.common.PrecisionResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.tag.common.core.Util;

/**
 * This class sets a resource bundle loaded from the locale directory under
 * the configuration home.
 */
public class SetExternalBundleTag extends TagSupport
{

    private static final String LOCALE_DIR = "/locale";

    protected String            basename;

    // The name of the variable to store the bundle in.
    protected String            var;

    // The scope of the value to store.
    protected int               scope;

    public SetExternalBundleTag()
    {
        super();
        init();
    }

    private void init()
    {
        basename = "";
        var = "";
        scope = PageContext.PAGE_SCOPE;
    }

    @Override
    public int doStartTag() throws JspException
    {
        // The tag body is never evaluated.
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException
    {
        // The path is the configuration home plus "/locale/" plus basename; for home /opt/p and
        // basename msgs this gives /opt/p/locale/msgs.
        String fullBundlePath = getBundlePath() + basename;
        // A new bundle is built on every use, for the locale the client request prefers.
        PrecisionResourceBundle bundle = new PrecisionResourceBundle(fullBundlePath, pageContext
            .getRequest().getLocale());
        pageContext.setAttribute(var, bundle, scope);
        return EVAL_PAGE;
    }

    /**
     * Sets the basename tag so that we know which resource bundle to
     * look for.
     */
    public void setBasename(String basename)
    {
        this.basename = basename;
    }

    /**
     * Sets the name of the variable to store the bundle in.
     */
    public void setVar(String var)
    {
        this.var = var;
    }

    public void setScope(String scope)
    {
        this.scope = Util.getScope(scope);
    }

    public String getBundlePath()
    {
        String configHome = PrecisionConfigStore.getInstance().getConfigurationHome();
        return configHome + LOCALE_DIR + "/";
    }
}
