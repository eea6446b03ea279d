/*
 * Holds a named set of filters keyed by filter name in a TreeMap, so getFilters returns them
 * sorted by name. Each access to the map synchronizes on the map itself. createFilter is the only
 * method here that adds filters, and it binds each new XMLFilter to this box. removeFilter accepts
 * only filters whose box is this one and removes them by name.
 */
package com.velvedex.precision.filterbuilder;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * FilterBox is the top level class in the Filter API
 * encapsulating a set of named filters.
 * 
 * <p>A FilterBox may be retrieved via a call to XMLFilterDAO.</p>
 * 
 * @see Filter
 * @see FilterUtils
 */
public final class XMLFilterBox
    implements FilterBox, Serializable
{

    private String m_BoxName;

    /**
     * Maps name to filter; it is also the lock for every method that touches it.
     */
    private TreeMap m_FilterMap;

    public XMLFilterBox(String name)
    {
        m_BoxName = name;
        m_FilterMap = new TreeMap();
    }

    public XMLFilterBox()
    {
        this(null);
    }

    public String getBoxname()
    {
        return m_BoxName;
    }

    public Filter[] getFilters()
    {
        synchronized (m_FilterMap)
        {
            // The array is typed XMLFilter[] for toArray; that works because createFilter stores
            // only XMLFilter instances.
            Filter[] results = new XMLFilter[m_FilterMap.size()];
            return (Filter[]) m_FilterMap.values().toArray(results);
        }
    }

    public Filter getFilter(String name)
    {
        synchronized (m_FilterMap)
        {
            // Returns null when no filter has this name.
            return (Filter) m_FilterMap.get(name);
        }
    }

    public Filter createFilter(String filtername)
    {
        synchronized (m_FilterMap)
        {
            // Names are unique within a box; a second filter with the same name is rejected rather
            // than replacing the first.
            if ( m_FilterMap.get(filtername) != null )
            {
                throw new IllegalArgumentException("Duplicate filter name '"
                    + filtername + "'");
            }

            Filter filter = new XMLFilter(this, filtername);
            synchronized (m_FilterMap)
            {
                m_FilterMap.put(filtername, filter);
            }
            return filter;
        }
    }

    public void clear()
    {
        synchronized (m_FilterMap)
        {
            m_FilterMap.clear();
        }
    }

    public void removeFilter(Filter filter)
    {
        // Identity check: without it, a filter from another box with the same name would remove
        // this box's filter.
        if ( this != filter.getFilterBox() )
        {
            throw new IllegalArgumentException(
                "Filter not associated with this user");
        }
        synchronized (m_FilterMap)
        {
            m_FilterMap.remove(filter.getFiltername());
        } // synchronized
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("XMLFilterBox[");
        sb.append("name=");
        sb.append(m_BoxName);
        sb.append("]");
        return sb.toString();
    }

}
