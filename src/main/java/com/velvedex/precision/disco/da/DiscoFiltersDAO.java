package com.velvedex.precision.disco.da;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * Object for managing loading/storing selected filters for a domain
 *
 */

public class DiscoFiltersDAO implements Serializable
{
    // ---------------------------------------------------------------------
    // --- Static fields
    // ---------------------------------------------------------------------

    private static DiscoFiltersDAO  s_Instance          = new DiscoFiltersDAO();

    // ---------------------------------------------------------------------
    // --- Instance fields
    // ---------------------------------------------------------------------

    // Holds selected filters for a domain, for example, mapping table
    //
    // Domain name : [Collection of enabled discovery only filters,
    //                Collection of enabled filters on discovery results]
    private Hashtable       m_SelectedFilters;

    // Constant definitions
    public static final String      DISCO_FILTERS_ATTRIBUTE
                                                        = "discofilters";

    /**
     * These names form both the read and the written layout: <discofilters><domain
     * name="d"><filter type="pre|post" name="f"/></domain></discofilters>. Renaming any of them
     * changes the file format on both sides.
     */
    public static final String      DOMAIN_ATTRIBUTE    = "domain";
    public static final String      NAME_ATTRIBUTE      = "name";
    public static final String      FILTER_ATTRIBUTE    = "filter";
    public static final String      TYPE_ATTRIBUTE      = "type";

    // ---------------------------------------------------------------------
    // --- Constructors
    // ---------------------------------------------------------------------

    /**
     * Constructs instance of class
     */
    private DiscoFiltersDAO()
    {
        m_SelectedFilters           = new Hashtable();
    }

    // ---------------------------------------------------------------------
    // --- Public methods
    // ---------------------------------------------------------------------

    /**
     * Returns instance of DAO
     *
     * @return  singleton Discovery Filters DAO
     */
    static public DiscoFiltersDAO getInstance()
    {
        // Created eagerly when the class loads, so no lazy check or lock is needed here.
        return s_Instance;
    }

    /**
     * Loads selected filters for all domains from backend
     */
    public synchronized void loadSelectedFilters(String selFiltersPathname)
                                       throws Exception
    {
        // Cleared before parsing starts. If parsing fails part way, earlier entries are gone and
        // only the domains read so far remain.
        m_SelectedFilters.clear();

        FileInputStream     fis     = null;
        BufferedReader      reader  = null;
        try {
            fis         = new FileInputStream(selFiltersPathname);
            reader      = new BufferedReader(
                              new InputStreamReader(fis, "UTF-8"));

            Digester        digester= new Digester();
            // This DAO sits at the bottom of the digester stack. Each domain element pushes its
            // Vector[] above it, and the filter factory peeks at that array.
            digester.push(this);
            digester.setValidating(false);
            // Reject DOCTYPE declarations so no external entities get resolved
            digester.setFeature(
                        "http://apache.org/xml/features/disallow-doctype-decl",
                        true);

            // Set custom factory for creating a domain's filter vectors
            digester.addFactoryCreate(
                         DISCO_FILTERS_ATTRIBUTE + "/" + DOMAIN_ATTRIBUTE,
                         new DomainFiltersCreationFactory());

            // Set custom factory for creating Discovery Filter objects
            digester.addFactoryCreate(
                        DISCO_FILTERS_ATTRIBUTE + "/" // NON-NLS
                               + DOMAIN_ATTRIBUTE + "/" + FILTER_ATTRIBUTE,
                        new DiscoFilterCreationFactory());

            // Each domain element registers a fresh pair through initDomainFilters. A repeated
            // domain name replaces the lists read for it earlier.
            digester.parse(reader);

        } catch (Exception e) {
            // Rethrown unchanged. The finally block still closes the reader.
            throw e;

        } finally {
            if (reader != null) {
                // Closing the BufferedReader also closes the InputStreamReader and the
                // FileInputStream under it.
                reader.close();
                reader = null;
            }
            fis = null;
        }
    }

    /**
     * Saves selected filters for all domains
     */
    public synchronized void saveSelectedFilters(String selFiltersPathname)
                                 throws IOException
    {
        StringBuffer    sb          = new StringBuffer(selFiltersPathname);
        // Forces the extension, so "filters" becomes "filters.xml" and "a.xml" is kept as is.
        // Loading uses the path exactly as given.
        if (!selFiltersPathname.endsWith(".xml")) {
            sb.append(".xml");
        }

        String          pathname    = sb.toString();
        File            fileNew     = new File(pathname);
        PrintWriter     writer      = null;
        String          domainName  = null;

        try {
            // Opening the stream truncates any existing file. On error the file is deleted, not
            // restored.
            writer = new PrintWriter(
                            new BufferedWriter(
                                    new OutputStreamWriter(
                                       new FileOutputStream(fileNew),"UTF-8")));

            writer.println("<?xml version='1.0' encoding='UTF-8'?>"); // NON-NLS
            writer.println("<" + DISCO_FILTERS_ATTRIBUTE + ">");

            // Hashtable key order is unspecified, so the order of domains in the file can differ
            // between saves.
            Enumeration enumeration = m_SelectedFilters.keys();
            while (enumeration.hasMoreElements()) {
                domainName = (enumeration.nextElement()).toString();
                writeDomainFilters(domainName, writer);
            }

            writer.println("</" + DISCO_FILTERS_ATTRIBUTE + ">");

            // PrintWriter swallows IOExceptions, so checkError is the only sign that a write
            // failed. The file is then deleted so no partial output is left.
            if (writer.checkError()) {
                writer.close();
                fileNew.delete();
                throw new IOException("Error saving data to '"
                                        + pathname + "'");
            }
            writer.close();
            writer = null;

        } catch (IOException e) {
            // The writer is closed before the delete so the file handle is released.
            if (writer != null) {
                writer.close();
            }
            fileNew.delete();
            throw e;
        }
    }

    /**
     * Retrieves enabled discovery only filters for given domain
     *
     * @param   domain      Name of domain
     * @return  Vector containing discovery only filters
     */
    public synchronized Vector getSelectedPreDiscoFilters(String domain)
    {
        // An unknown domain gets an empty pair registered. The returned Vector is live, so filters
        // a caller adds are kept and saved later.
        Vector[]        domainFilters
                            = (Vector[])m_SelectedFilters.get(domain);
        if (domainFilters == null) {
            domainFilters= initDomainFilters(domain);
        }
        return domainFilters[0];
    }

    /**
     * Retrieves enabled filters for given domain.
     * Should be applied after backend discovery is completed.
     *
     * @param   domain      Name of domain
     * @return  Vector containing filters
     */
    public synchronized Vector getSelectedPostDiscoFilters(String domain)
    {
        Vector[]        domainFilters
                            = (Vector[])m_SelectedFilters.get(domain);
        if (domainFilters == null) {
            domainFilters= initDomainFilters(domain);
        }
        // Index 1 holds the post-discovery filters and index 0 the pre-discovery ones.
        return domainFilters[1];
    }

    // ---------------------------------------------------------------------
    // --- Private methods
    // ---------------------------------------------------------------------

    /**
     * Initializes filters data for a domain
     *
     * @param   domainName Name of domain
     * @return  Array of vectors, with first vector containing enabled
     *          discovery only filters, and second vector containing enabled
     *          filters to be applied after backend discovery is completed
     */
    private Vector[] initDomainFilters(String domainName)
    {
        Vector      preDiscoFilters     = new Vector();
        Vector      postDiscoFilters    = new Vector();
        // The order is fixed: [0] is pre and [1] is post. The filter factory and
        // writeDomainFilters both rely on this.
        Vector[]    domainFilters       = new Vector[2];

        domainFilters[0]                = preDiscoFilters;
        domainFilters[1]                = postDiscoFilters;

        // Replaces any lists already held for this domain name.
        m_SelectedFilters.put(domainName, domainFilters);

        return domainFilters;
    }

    /**
     * Writes a domain's filters to XML file
     *
     * @param   domain      Name of domain
     * @param   writer      Writer to output object
     * @exception   IOException if an error occurs writing to writer
     */
    private void writeDomainFilters(String domain, PrintWriter writer)
                throws IOException
    {
        int             i;

        // Produces, for example, "\t<domain name="d1">" followed by a blank line.
        writer.print("\t<" + DOMAIN_ATTRIBUTE);
        writer.println(" " + NAME_ATTRIBUTE
                                   + "=" + "\"" + escapeXml(domain) + "\""+ ">");
        writer.println();

        Vector[] domainFilters
                    = (Vector[])m_SelectedFilters.get(domain);
        // A domain without an entry still gets an empty domain element.
        if (domainFilters!= null) {
            Vector          preDiscoFilters
                                = domainFilters[0];
            for (i=0; i<preDiscoFilters.size(); i++) {
                writer.print("\t\t<" + FILTER_ATTRIBUTE);
                writer.print(" " + TYPE_ATTRIBUTE
                                         + "=" + "\""
                                         + "pre" + "\"");
                // Each element is written through its toString as the name attribute, for example
                // <filter type="pre" name="f1"/>.
                writer.println(" " + NAME_ATTRIBUTE
                                         + "=" + "\""
                                         + escapeXml(preDiscoFilters.get(i)) + "\"" + "/>");
            }
            writer.println();

            Vector          postDiscoFilters
                                = domainFilters[1];
            for (i=0; i<postDiscoFilters.size(); i++) {
                writer.print("\t\t<" + FILTER_ATTRIBUTE);
                writer.print(" " + TYPE_ATTRIBUTE
                                         + "=" + "\""
                                         + "post" + "\"");
                writer.println(" " + NAME_ATTRIBUTE
                                         + "=" + "\""
                                         + escapeXml(postDiscoFilters.get(i)) + "\"" + "/>");
            }
        }
        writer.println();

        writer.println("\t</" + DOMAIN_ATTRIBUTE + ">");
        writer.println();
    }

    /**
     * Escapes a value for use inside a double-quoted XML attribute
     *
     * @param   value       Value to escape
     * @return  Escaped text
     */
    private static String escapeXml(Object value)
    {
        String      s           = String.valueOf(value);
        return s.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    // ---------------------------------------------------------------------
    // --- Inner classes
    // ---------------------------------------------------------------------

    /**
     * Factory for creating digester objects for domain filters
     */
    class DomainFiltersCreationFactory implements ObjectCreationFactory
    {
        private Digester    m_Digester;

        /**
         * Constructs instance of class
         */
        public DomainFiltersCreationFactory()
        {
            m_Digester = null;
        }

        /**
         *
         * @return  Digester
         */
        public Digester getDigester()
        {
            return m_Digester;
        }

        /**
         *
         * @param   digester    Digester
         */
        public void setDigester(Digester digester)
        {
            m_Digester = digester;
        }

        /**
         * Retrieves object for processing parsing event
         *
         * @param   attributes  List of cumulative attributes
         * @return  Object
         */
        public Object createObject(Attributes attributes)
                  throws Exception
        {
            String          name        = attributes.getValue(NAME_ATTRIBUTE);

            // The digester keeps the returned array on its stack while the domain element is open,
            // so nested filter elements add to it. A missing name attribute makes Hashtable.put
            // throw, which aborts the parse.
            return initDomainFilters(name);
        }
    }

    /**
     * Factory for adding single filters to the current domain's filters
     */
    class DiscoFilterCreationFactory implements ObjectCreationFactory
    {
        private Digester    m_Digester;

        /**
         * Constructs instance of class
         */
        public DiscoFilterCreationFactory()
        {
            m_Digester = null;
        }

        /**
         *
         * @return  Digester
         */
        public Digester getDigester()
        {
            return m_Digester;
        }

        /**
         *
         * @param   digester    Digester
         */
        public void setDigester(Digester digester)
        {
            m_Digester = digester;
        }

        /**
         * Retrieves object for processing parsing event
         *
         * @param   attributes  List of cumulative attributes
         * @return  Object
         */
        public Object createObject(Attributes attributes)
                  throws Exception
        {
            String      type        = attributes.getValue(TYPE_ATTRIBUTE);
            String      name        = attributes.getValue(NAME_ATTRIBUTE);

            // Relies on the digester having been set on this factory. The top of the stack is the
            // enclosing domain's Vector[].
            Vector[]    domainFilters
                                    = (Vector[])m_Digester.peek();

            // A filter element without a type attribute makes type null and aborts parsing with an
            // exception. Types other than "pre" and "post" are ignored.
            if (type.equals("pre")) {
                domainFilters[0].add(name);
            } else if (type.equals("post")) {
                domainFilters[1].add(name);
            }
            // The placeholder is pushed and popped for the filter element, which keeps the
            // digester stack balanced. Its value is never used.
            return new String();
        }
    }
}
