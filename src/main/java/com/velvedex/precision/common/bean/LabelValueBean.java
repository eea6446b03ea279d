package com.velvedex.precision.common.bean;

/**
 * A label and its value, sorted by label.
 */
public class LabelValueBean extends org.apache.struts.util.LabelValueBean
{
    private static final long serialVersionUID = 1L;

    public LabelValueBean(String label, String value)
    {
        super(label, value);
    }
}
