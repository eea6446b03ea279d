package com.velvedex.precision.common;

import com.ibm.tivoli.nm.logging.LogMaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class maintains all runtime uploaded configuration information and is
 * the preferred way of getting (and updating) configuration information from
 * within the application.
 */

public abstract class ConfigStore {

    private final static String USER_INSTALL_ROOT = "user.install.root";
    private final static String WAS_INSTALL_ROOT = "was.install.root";
    private final static String PROFILE_HOME_KEY = "profile.home";
    private final static String ITNM_PRODUCT_KEY = "7D8579E3-7FC7-47E7-91C7-C561F2D28652";
    private final static String ITNM_PRODUCT_SHORT_NAME = "ITNM";
    private final static String DEFAULT_HOME = "/opt/IBM/tivoli/netcool/precision";
    private final static String TIP_PROFILE = "/profiles/TIPProfile";
    private final static String PRECISION_DIR = "/etc/tnm";
    private final static String RESOURCE_DIR = "/resource";
    private final static String PROPS_EXT = ".properties";
    /**
     * Used as both the first delay and the period of the background file check, so an outside edit
     * to the file is picked up within about one minute.
     */
    private final static long FILE_CHECK_TIMEOUT = 60000; // milliseconds
    /**
     * Delay of the one-off check after saveServerProps, so the store's own write is noticed after
     * about three seconds instead of up to a minute.
     */
    private final static long SHORT_FILE_CHECK_TIMEOUT = 3000; // milliseconds
    private String m_Prefix = null;
    private String m_Header = null;
    private String m_Home = null;
    private String m_ConfigHome = null;
    protected volatile Properties m_ServerProps = null;
    private String m_installDir = null;
    private File m_File = null;
    private Vector<ConfigStoreListener> m_Listeners = new Vector<ConfigStoreListener>();
    /**
     * Daemon timer (argument true), so the periodic file check never keeps the JVM alive;
     * stopUpdateChecking cancels it.
     */
    private Timer m_Timer = new Timer(true);
    /**
     * Timestamp of the file when last seen. File.lastModified gives 0 for a missing file, so a
     * file created later counts as a change.
     */
    private long m_LastModified = 0;
    /**
     * Stays null if AESCrypto.getCryptoInstance throws in the constructor.
     */
    private AESCrypto m_Crypter;

    /**
     * Class constructor.
     */

    protected ConfigStore(String prefix, String header) {
        // Home is resolved in this order: TIP Registry home plus TIP_PROFILE, else
        // user.install.root as it stands, else DEFAULT_HOME plus TIP_PROFILE. Example: registry
        // home /a gives home /a/profiles/TIPProfile and config home
        // /a/profiles/TIPProfile/etc/tnm.
        this.m_Prefix = prefix;
        this.m_Header = header;

        // Get WAS_INSTALL_ROOT
        m_installDir = System.getProperty(WAS_INSTALL_ROOT);

        // Try and get profile home directory from TIP Registry
        m_Home = getITNMProductHomeFromTIPRegistry();
        if (m_Home == null) {

            // Can't get it from TIP Registry. Have to get it from the "user.install.root".

            m_Home = System.getProperty(USER_INSTALL_ROOT);
            if (m_Home == null) {
                // The default gets TIP_PROFILE appended, but a user.install.root value is taken as
                // the profile directory itself, so that branch adds no suffix.
                m_Home = DEFAULT_HOME + TIP_PROFILE;
                System.err.println("WARNING: System Property "
                        + USER_INSTALL_ROOT + " not defined, using default "
                        + m_Home);
            }

        } else {
            // If home was obtained from TIP Registry, need append the TIP profile name.
            m_Home += TIP_PROFILE;
        }

        m_ConfigHome = m_Home + PRECISION_DIR;

        // The file is <config home>/<prefix>.properties; prefix server gives
        // .../etc/tnm/server.properties.
        m_File = new File(m_ConfigHome + "/" + m_Prefix + PROPS_EXT);
        // Taken before the timer starts, so the first check reloads only if the file changes after
        // construction.
        m_LastModified = m_File.lastModified();
        m_Timer.schedule(new ConfigStoreFileCheck(), FILE_CHECK_TIMEOUT,
                FILE_CHECK_TIMEOUT);

        reloadProps();

        try {
            // The key path is built from fips.key.location, so this must follow reloadProps. A
            // failure is only printed, and unencrypted properties still work.
            m_Crypter = AESCrypto.getCryptoInstance(getKeyLocation());
        } catch (Exception e) {
            System.err.println("Failed to initialised cryptography" + e);
        }
    }

    /**
     * A cancelled Timer rejects new tasks. A later saveServerProps still writes the file, but its
     * schedule call then throws IllegalStateException, which is caught and logged as a save
     * failure.
     */
    public void stopUpdateChecking() {
        m_Timer.cancel();
    }

    /**
     * Loads the section properties from the properties file, replacing any
     * previously loaded properties.
     */
    public void reloadProps() {

        Properties props = new Properties();
        try {
            System.out.println("Loading properties from " + m_File);
            // A new Properties object is loaded and then replaces the old one. A missing or unreadable
            // file leaves the store empty or partly filled, not holding the previous values.
            // Errors are only printed.
            InputStream serverStream = new FileInputStream(m_File);
            if (serverStream != null) {
                try {
                    props.load(serverStream);
                } finally {
                    serverStream.close();
                }
            }

        } catch (Exception e) {
            System.out.println("Error, unable to load properties for "
                    + m_File.getAbsolutePath());
        }
        m_ServerProps = props;
    }

    /**
     * Method to save props.
     */

    public void saveServerProps() {
        try {
            // Rewrites the whole file from the loaded properties, with m_Header as the comment
            // line.
            FileOutputStream saveStream = new FileOutputStream(m_File);
            try {
                m_ServerProps.store(saveStream, m_Header);
            } finally {
                saveStream.close();
            }
            // Schedule an extra check for file updates shortly after saving.
            m_Timer.schedule(new ConfigStoreFileCheck(),
                    SHORT_FILE_CHECK_TIMEOUT);

        } catch (Exception e) {
            // Logged twice: at FINE with the stack trace, and at SEVERE with the message id and
            // arguments.
            Logger LOG = LogMaster.logger(ConfigStore.class);
            LOG.log(Level.FINE,
                    MessageFormat
                            .format(
                                    "HNMXB0003E=Exception occurred while saving properties to a file: {0}: {1}",
                                    m_File.getAbsoluteFile(), e.getMessage()), e);
            LOG
                    .log(
                            Level.SEVERE,
                            "HNMXB0003E=Exception occurred while saving properties to a file: {0}: {1}",
                            new Object[] { m_File.getAbsoluteFile(),
                                    e.getMessage() });
        }
    }

    /**
     * Method to get the NC installation directory
     * 
     * @return The installation directory as a string.
     */

    public String getHome() {
        return m_Home;
    }

    public String getInstallDir() {
        return m_installDir;
    }

    /**
     * Method to get the configuration home directory
     * 
     * @return The configuration home as a string.
     */

    public String getConfigurationHome() {
        return m_ConfigHome;
    }

    /**
     * Method to get the resource directory
     * 
     * @return The resource directory as a string.
     */

    public String getResourceDir() {
        // Example: config home /x/etc/tnm gives /x/etc/tnm/resource.
        return m_ConfigHome + RESOURCE_DIR;
    }

    /**
     * Gets a property from the section properties.
     */

    public String getProperty(String key) {
        // Keys are scoped by the section prefix. With prefix server, getProperty("webtop.url")
        // reads server.webtop.url. Returns null when absent.
        return m_ServerProps.getProperty(m_Prefix + "." + key);
    }

    private String getKeyLocation() {
        // Path is config home, separator, then fips.key.location, taken relative to the config
        // home. StringBuffer appends the text null when that property is unset.
        StringBuffer buffer = new StringBuffer(m_ConfigHome);
        buffer.append(File.separator);
        buffer.append(getProperty("fips.key.location"));
        return buffer.toString();
    }

    /**
     * Returns the decrypted value, or an empty string if decryption fails. A null or empty stored
     * value is returned as it is, without decrypting.
     */
    public String getEncryptedProperty(String key) {
        String encrypted = getProperty(key);

        if (encrypted != null && encrypted.length() > 0) {
            try {
                // Calls on the shared crypter are serialized on the crypter itself.
                synchronized (m_Crypter) {
                    encrypted = m_Crypter.decrypt(encrypted);
                }
            } catch (Exception e) {
                encrypted = "";
                Logger LOG = LogMaster.logger(ConfigStore.class);
                LOG
                        .log(Level.FINE,
                                "exception while decrypting property: " + key, e);
                LOG
                        .log(
                                Level.SEVERE,
                                "HNMXB0004E=Exception occurred while decrypting property: {0}: {1}",
                                new Object[] { key, e.getMessage() });

            }
        }
        return encrypted;
    }

    /**
     * sets a property from the section properties.
     */

    public void setProperty(String key, String value) {
        // Changes only the in-memory copy; call saveServerProps to persist it. A reload triggered
        // by the file check discards unsaved changes.
        m_ServerProps.setProperty(m_Prefix + "." + key, value);
    }

    /**
     * If encryption fails, the property is still set, to an empty string, and any previous value
     * is replaced.
     */
    public void setEncryptedProperty(String key, String value) {
        String encrypted = "";
        try {
            synchronized (m_Crypter) {
                encrypted = m_Crypter.encrypt(value);
            }
        } catch (Exception e) {
            Logger LOG = LogMaster.logger(ConfigStore.class);
            LOG.log(Level.FINE, "exception while encrypting property: " + key,
                    e);
            LOG
                    .log(
                            Level.SEVERE,
                            "HNMXB0005E=Exception occurred while encrypting property: {0}: {1}",
                            new Object[] { key, e.getMessage() });
        }
        m_ServerProps.setProperty(m_Prefix + "." + key, encrypted);
    }

    /**
     * Gets a String property, returning the default supplied in the case of the
     * property not being found.
     */

    public String getProperty(String key, String def) {
        String retVal = getProperty(key);
        if (retVal == null)
            return def;
        else
            return retVal;
    }

    /**
     * Gets a integer property, returning the default supplied in the case of
     * the property not being found.
     */

    public int getProperty(String key, int def) {
        String strVal = getProperty(key);

        if (strVal == null) {
            return def;
        } else {
            // A value that is present but not numeric throws NumberFormatException; def is used
            // only when the key is absent.
            return Integer.parseInt(strVal);
        }
    }

    /**
     * Gets a boolean property, returning the default supplied in the case of
     * the property not being found.
     */

    public boolean getProperty(String key, boolean def) {
        String strVal = getProperty(key);
        // Any value other than true (case ignored) gives false; def is used only when the key is
        // absent.
        if (strVal == null)
            return def;
        else
            return Boolean.valueOf(strVal);
    }

    /**
     * Gets all properties that begin with 'keyStart'. The section prefix and
     * 'keyStart' will be removed. ie with keyStart 'webtop',
     * server.webtop.url=value will return a map containing url=value.
     */

    public Map<String, String> getProperties(String keyStart) {
        HashMap<String, String> retVal = new HashMap<String, String>();
        // The trailing dot makes keyStart match whole key segments. keyStart web matches
        // server.web.x but not server.webtop.x.
        String prefix = m_Prefix + "." + keyStart + ".";

        Iterator<Object> keys = m_ServerProps.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (key.startsWith(prefix)) {
                String newKey = key.substring(prefix.length());
                retVal.put(newKey, m_ServerProps.getProperty(key));
            }
        }

        return retVal;
    }

    /**
     * getPropertiesMap() - gets all properties for this config store. The
     * prefix defining the resource type will be removed. ie
     * server.webtop.url=value will return a map containing webtop.url=value.
     */

    public Map<String, String> getPropertiesMap() {
        HashMap<String, String> retVal = new HashMap<String, String>();
        String prefix = m_Prefix + ".";
        Iterator keys = m_ServerProps.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (key.startsWith(prefix)) {
                String newKey = key.substring(prefix.length());
                retVal.put(newKey, m_ServerProps.getProperty(key));
            }
        }
        return retVal;
    }

    /**
     * Get the webtop URL from the config property webtop.url.
     * 
     * @return The webtop URL, or an empty string if not configured
     */

    public String getWebtopURLConfig() {
        return getProperty("webtop.url", "");
    }

    /**
     * Retrieve the ITNM product's home directory from the TIP Registry.
     * 
     * @return String - The home directory for the ITNM TIP product, or null if
     *         unable to retrieve home directory.
     */

    protected String getITNMProductHomeFromTIPRegistry() {

        // The registry is reached by reflection, so this class loads without it. Outside TIP,
        // Class.forName throws and null is returned.
        String itnmHome = null;
        try {

            Class tipRegistryClass = Class
                    .forName("com.ibm.tivoli.tip.registration.TIPRegistry");

            Object tipRegistry = tipRegistryClass.newInstance();

            Method getHomeMethod = tipRegistryClass.getMethod("getHome",
                    new Class[] { String.class });

            // Lookup by product key comes first; the short-name lookup below runs only when this
            // returns null.
            itnmHome = (String) getHomeMethod.invoke(tipRegistry,
                    new Object[] { ITNM_PRODUCT_KEY });
            if (itnmHome != null) {

                System.err
                        .println("ITNM product home directory "
                                + itnmHome
                                + " retrieved from TIP Registry using product key "
                                + ITNM_PRODUCT_KEY + ".");

            } else {

                // Try and get using the ITNM product short name

                Method getHomeByShortNameMethod = tipRegistryClass.getMethod(
                        "getHomeByShortName", new Class[] { String.class });
                List<String> homeFromShortNameList = (List) getHomeByShortNameMethod
                        .invoke(tipRegistry,
                                new Object[] { ITNM_PRODUCT_SHORT_NAME });
                if (homeFromShortNameList != null
                        && !homeFromShortNameList.isEmpty()) {
                    // Only a single match is accepted. When the short name maps to several homes,
                    // itnmHome stays null.
                    if (homeFromShortNameList.size() == 1) {
                        itnmHome = homeFromShortNameList.get(0);
                        System.err
                                .println("ITNM product home directory "
                                        + itnmHome
                                        + " retrieved from TIP Registry using product short name "
                                        + ITNM_PRODUCT_SHORT_NAME + ".");
                    }
                } else {
                    System.err
                            .println("Unable to uniquely identify ITNM product home directory.");
                }
            }

        } catch (Exception e) {

            // Only print error if we are trying to run in TIP
            if (System.getProperty(WAS_INSTALL_ROOT) != null
                    && System.getProperty(USER_INSTALL_ROOT) != null) {

                System.err
                        .println("Unable to get ITNM product home directory from TIP Registry.");

            }
        }

        return itnmHome;
    }

    /**
     * Method to add a listener to the config store for change notification
     * purposes.
     * 
     * @param listener
     *            The listener to add to the config store.
     */

    public void addListener(ConfigStoreListener listener) {
        // Duplicates are allowed, and a listener added twice is notified twice.
        m_Listeners.add(listener);
    }

    /**
     * Method to remove a listener from the config store for change notification
     * purposes.
     * 
     * @param listener
     *            The listener to remove from the config store.
     */

    public void removeListener(ConfigStoreListener listener) {
        // Removes only the first occurrence of a listener that was added more than once.
        m_Listeners.remove(listener);
    }

    /**
     * Runs on the timer thread, both periodically and as the one-off check after a save.
     */
    private class ConfigStoreFileCheck extends TimerTask {

        @Override
        public void run() {
            long lastModified = m_File.lastModified();
            // Only a strictly newer timestamp triggers a reload. A deleted file (lastModified 0)
            // or an older one put in its place is ignored.
            if (lastModified > m_LastModified) {
                m_LastModified = lastModified;

                Logger LOG = LogMaster.logger(ConfigStore.class);
                LOG
                        .log(
                                Level.CONFIG,
                                "HNMXB0010C=Configuration change detected, reloading properties from file: {0} and notifying listeners",
                                m_File.getAbsoluteFile());

                // Reloaded before notifying, so listeners read the new values.
                reloadProps();

                ConfigStoreListener listener = null;
                Iterator i = new Vector<ConfigStoreListener>(m_Listeners).iterator();
                while (i.hasNext()) {
                    listener = (ConfigStoreListener) i.next();
                    // Null entries passed to addListener are skipped.
                    if (listener != null) {
                        try {
                            listener.configStoreUpdated();
                        } catch (RuntimeException e) {
                            LOG.log(Level.WARNING,
                                    "exception while notifying config store listener", e);
                        }
                    }
                }
            }

        }

    }
}
