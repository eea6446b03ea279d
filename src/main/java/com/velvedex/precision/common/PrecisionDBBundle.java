/*
 * Loads localized property files for table names, column names or column values from the locale
 * folder under the configuration home, and looks up display strings in them. Each constructor
 * builds a PrecisionResourceBundle for one file family and also stores it in a static field, so
 * the static lookup follows whichever instance was built last.
 */
package com.velvedex.precision.common;

import com.velvedex.precision.common.bean.ColumnNamesBean;

import java.util.Enumeration;
import java.util.Locale;

public class PrecisionDBBundle
{

    /**
     * Joined between the configuration home and the prefix, e.g. home /opt/app gives
     * /opt/app/locale/ncp_tablenames, to which the bundle adds locale suffixes and .properties.
     */
    private static final String LOCALE_DIR = "/locale";

    private static final String TABLE_NAMES_PROP_PREFIX = "ncp_tablenames";
    private static final String COLUMN_NAMES_PROP_PREFIX = "ncp_columnnames";
    private static final String COLUMN_VALUES_PROP_PREFIX = "ncp_columnvalues";

    /**
     * This field is static, so every constructor call replaces the bundle used by the static
     * getString. Instances use their own bundle.
     */
    private static PrecisionResourceBundle m_Bundle;

    private final PrecisionResourceBundle m_InstanceBundle;

    /**
     * Selectors for the constructor's type argument; other values leave the prefix unset.
     */
    public static final int TABLE_NAMES = 0;
    public static final int COLUMN_NAMES = 1;
    public static final int COLUMN_VALUES = 2;


    public PrecisionDBBundle(int type)
    {
        String configHome =
            PrecisionConfigStore.getInstance().getConfigurationHome();
        String propPrefix = null;
        if (type == TABLE_NAMES)
        {
            propPrefix = TABLE_NAMES_PROP_PREFIX;
        }
        else if (type == COLUMN_NAMES)
        {
            propPrefix = COLUMN_NAMES_PROP_PREFIX;
        }
        else if (type == COLUMN_VALUES)
        {
            propPrefix = COLUMN_VALUES_PROP_PREFIX;
        }

        m_InstanceBundle = new PrecisionResourceBundle(configHome + LOCALE_DIR + "/"
            + propPrefix);
        // The static getString needs at least one constructor call before it, and afterwards reads
        // from the latest bundle built.
        m_Bundle = m_InstanceBundle;
    }

    public PrecisionDBBundle(int type, Locale locale)
    {
        String configHome =
            PrecisionConfigStore.getInstance().getConfigurationHome();
        String propPrefix = null;
        if (type == TABLE_NAMES)
        {
            propPrefix = TABLE_NAMES_PROP_PREFIX;
        }
        else if (type == COLUMN_NAMES)
        {
            propPrefix = COLUMN_NAMES_PROP_PREFIX;
        }
        else if (type == COLUMN_VALUES)
        {
            propPrefix = COLUMN_VALUES_PROP_PREFIX;
        }

        m_InstanceBundle = new PrecisionResourceBundle(configHome + LOCALE_DIR + "/"
            + propPrefix, locale);
        m_Bundle = m_InstanceBundle;
    }

    /**
     * This method returns the mapped (overwritten) string from the resource
     * file if it is found. Otherwise, it will return the key back as the
     * answer.
     */
    public static String getString(String key)
    {
        return m_Bundle.getResourceString(key);
    }
    
    /**
     * Falls back to value when no loaded file has the key, or to the key when value is null or
     * empty.
     */
    public String getString(String key, String value)
    {
        return m_InstanceBundle.getString(key, value);
    }

    public ColumnNamesBean getAllColNames()
    {
        ColumnNamesBean colBean = new ColumnNamesBean();

        // Keys are merged across loaded files without duplicates; each value comes from the most
        // specific file, e.g. the _fr file over the base file.
        Enumeration e = m_InstanceBundle.getKeys();
        while (e.hasMoreElements())
        {
            String key = e.nextElement().toString();
            String value = m_InstanceBundle.getResourceString(key);
            colBean.put(key, value);
        }
        return colBean;
    }

    public void getAllTableNames()
    {
    }
}
