package com.velvedex.precision.common.bean;

import java.util.List;
import java.util.Vector;

/**
 * A list kept in the session, such as the domain list.
 */
public class ListBean extends Vector
{
    private static final long serialVersionUID = 1L;

    public List getList()
    {
        return this;
    }
}
