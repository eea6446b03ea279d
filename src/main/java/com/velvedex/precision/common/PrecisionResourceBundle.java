package com.velvedex.precision.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Merges up to three properties files for one locale, most specific first, so earlier files
 * override later ones for the same key.
 */
public class PrecisionResourceBundle extends ResourceBundle
{
    /**
     * The bundle vector we are using when dealing with properties files.
     */
    private Vector bundles = new Vector(3);
    private Locale m_Locale;

    public PrecisionResourceBundle(String path)
    {
        m_Locale = Locale.getDefault();
        loadBundles(path);
    }

    /**
     * @param path The path of the bundle files name without the
     *             language, country or extension parts
     * @param locale The locale to use
     */
    public PrecisionResourceBundle(String path, Locale locale)
    {
        m_Locale = locale;
        loadBundles(path);
    }

    /**
     * Loads bundle files as defined by Java Internationalization techniques.
     * The first will hold values overriding the second and so on.
     * Only properties files are loaded, no class based bundles.
     *
     * The files are looked up in this order:-
     *  path_language_country.properties,
     *  path_language.properties,
     *  path.properties
     *
     * @param path The path of the bundle files name without the
     *             language, country or extension parts
     */
    public void loadBundles(String path)
    {
        ResourceBundle bundle = null;
        // With locale en_GB and a path ending in ncp_tablenames, the candidates are
        // ncp_tablenames_en_GB.properties, ncp_tablenames_en.properties and
        // ncp_tablenames.properties. A locale without a country gives a first name ending in
        // "_en_.properties".
        String language = getLocale().getLanguage();
        String country = getLocale().getCountry();
        String paths[] = new String[3];
        paths[0] = path + "_" + language + "_" + country + ".properties";
        paths[1] = path + "_" + language + ".properties";
        paths[2] = path + ".properties";

        for (int i = 0; i <= 2; i++)
        {
            bundle = loadBundle(paths[i]);

            if (bundle != null)
            {
                // Files that fail to load are skipped, so the vector may hold fewer than three
                // bundles or none at all.
                bundles.addElement(bundle);
            }
        }
    }

    /**
     * Loads a single bundle given the fully qualified file path for that
     * bundle file. Returns null if the file could not be loaded.
     **/
    public ResourceBundle loadBundle(String path)
    {
        ResourceBundle bundle = null;
        InputStream serverStream = null;
        try
        {
            // Any exception, including a missing or unreadable file, leaves bundle null.
            serverStream = new FileInputStream(path);
            if (serverStream != null)
            {
                bundle = new PropertyResourceBundle(serverStream);
            }
        }
        catch (Exception ex)
        {
            // A missing file simply yields no bundle
        }
        finally
        {
            // The stream is closed whatever happens, and a failure to close is ignored.
            if (serverStream != null)
            {
                try
                {
                    serverStream.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return bundle;
    }

    /**
     * Returns the string for the key from the first bundle containing it,
     * or the key itself if no bundle contains it.
     */
    public String getResourceString(String key)
    {
        // Starts as the key, so the key itself is returned when no bundle holds it or when no
        // bundles are loaded.
        String ret = key;
        for (int i = 0; i < bundles.size(); i++)
        {
            try
            {
                ret = ((ResourceBundle)bundles.elementAt(i)).getString(key);
                // Stops at the first bundle holding the key so that more specific files win.
                break;
            }
            catch (MissingResourceException ex)
            {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Get a string for the given key from the first bundle containing it.
     * If no bundle contains it, the given value is returned, or the key
     * when the value is null or empty.
     *
     * @param key the key for the desired string
     * @param value the fallback value
     * @return a string for the given key 
     */
    public String getString(String key, String value)
    {
        // The override string which will be returned
        String ret = "";

        // Nothing overide so use the value
        if (bundles.size() == 0)
        {
            if (value == null || value.isEmpty())
                ret = key;
            else
                ret = value;
        }
        else
        {
            for (int i = 0; i < bundles.size(); i++)
            {
                try
                {
                    ret = ((ResourceBundle)bundles.elementAt(i)).getString(key);
                    return ret;
                }
                catch (MissingResourceException ex)
                {
                    // Recomputed for each bundle that lacks the key. The loop returns as soon as
                    // one bundle has it.
                    if (value == null || value.isEmpty()) ret = key;
                    else
                        ret = value;
                }
            }
        }

        return ret;
    }

    /**
     * This is the method with formatting options.
     * 
     * @param key The key of the pattern to format
     * @param params The arguments for the pattern
     */
    public String getFormattedString(String key, Object params[])
    {
        // A missing key makes the key itself the pattern that MessageFormat formats.
        MessageFormat mf = new MessageFormat(getResourceString(key));
        return mf.format(params);
    }

    /**
     * Support method to get the Locale that is loaded in this instance.
     */
    @Override
    public Locale getLocale()
    {
        return m_Locale;
    }

    /**
     * Gets an object for the given key from the first loaded bundle containing it.
     * @param key the key for the desired object
     * @return the object for the given key
     */
    @Override
    public final Object handleGetObject(String key) throws MissingResourceException
    {
        // Bundles are consulted in order so that more specific files win. Returning null lets
        // the caller report the key as missing.
        for (int i = 0; i < bundles.size(); i++)
        {
            ResourceBundle bundle = (ResourceBundle)bundles.elementAt(i);
            if (bundle.containsKey(key))
            {
                return bundle.getObject(key);
            }
        }
        return null;
    }

    @Override
    public Enumeration getKeys()
    {
        Vector keys = new Vector();
        for (int i = 0; i < bundles.size(); i++)
        {
            Enumeration e = ((ResourceBundle)bundles.elementAt(i)).getKeys();
            while (e.hasMoreElements())
            {
                Object k = e.nextElement();
                if (!keys.contains(k))
                {
                    keys.addElement(k);
                }
            }
        }
        return keys.elements();
    }
}
