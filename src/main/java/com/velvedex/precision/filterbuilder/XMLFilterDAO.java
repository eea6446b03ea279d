package com.velvedex.precision.filterbuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * XMLFilterDAO.java
 * 
 * Is a data access object encapsulating both the loading and
 * saving of XML Filter definitions.
 * 
 * It is implemented as a Singleton so a reference may be obtained
 * using the getInstance() static method.
 * 
 * Note: Digester is used to perform the XML parsing and
 * formatted output is written as XML format strings to disk.
 * 
 * @see FilterBox
 * @see Filter
 */
public class XMLFilterDAO
{
    /**
     * The single instance is created eagerly when the class loads.
     */
    private static XMLFilterDAO s_Instance = new XMLFilterDAO();

    private Vector m_FilterBoxes;

    /**
     * The default no-argument constructor
     */
    private XMLFilterDAO()
    {
        m_FilterBoxes = new Vector();
    }

    public static XMLFilterDAO getInstance()
    {
        return s_Instance;
    }

    /**
     * This method will read all FilterBox(s) and their Filter(s)
     * for loading from a specified file.
     * 
     * If successfull a FilterBox array is returned including filled 
     * Filter array(s) otherwise and exception is thrown.
     * 
     * When processing the file this method uses Digester to process
     * the XML.
     * 
     * @param filterFilePath
     *                a String representing a full path to the file
     *                to load.
     * @return a FilterBox aray including filled Filter array(s).
     * @see Filter
     */
    public synchronized XMLFilterBox[] load(String filterFilePath) throws Exception
    {
        FileInputStream fis = null;
        BufferedReader reader = null;
        // Each load starts a fresh list that FilterBoxCreationFactory appends to. The synchronized
        // method keeps two loads from filling the same list.
        m_FilterBoxes = new Vector();
        try
        {
            fis = new FileInputStream(filterFilePath);
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

            Digester digester = new Digester();
            // The DAO sits at the bottom of the Digester stack, under the boxes.
            digester.push(this);
            digester.setValidating(false);
            // do not resolve external entities
            digester.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);

            // The filterbox factory pushes each box, so the nested filter factory finds it with
            // peek.
            digester.addFactoryCreate("filterboxes/filterbox",
                new FilterBoxCreationFactory());
            digester.addFactoryCreate(new String("filterboxes/filterbox/filter"),
                new FilterCreationFactory());

            // A duplicate filter name inside a box makes createFilter throw
            // IllegalArgumentException, which aborts the whole load.
            digester.parse(reader);
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // Closing the reader also closes the InputStreamReader and FileInputStream beneath it.
            if ( reader != null )
            {
                reader.close();
                reader = null;
            }
            fis = null;
        }
        // Boxes come back in document order.
        XMLFilterBox[] boxes = new XMLFilterBox[m_FilterBoxes.size()];
        return (XMLFilterBox[]) m_FilterBoxes.toArray(boxes);
    }

    /**
     * This method will save all FilterBox(s) and their Filter(s)
     * to a specified file - formatted as XML
     * 
     * @param filterFilePath
     *                a String representing a full path to the file
     *                to save.
     * @see Filter
     */
    public synchronized void save(String filterFilePath, FilterBox[] filterBoxes)
        throws IOException
    {
        StringBuffer sb = new StringBuffer(filterFilePath);
        // For example, "filters" becomes "filters.xml", while "filters.xml" stays as is.
        if ( !filterFilePath.endsWith(".xml") )
        {
            sb.append(".xml");
        }
        String pathname = sb.toString();

        File fileNew = new File(pathname);
        if ( fileNew.exists() )
        {
            // rename backup file
            String backup = new String(pathname + ".bak");
            // The existing file is moved to .bak. If that fails it is only logged, and the old
            // file is overwritten.
            boolean backedUp = fileNew.renameTo(new File(backup));
            if ( !backedUp )
            {
                System.err.println(
                    "Unable to backup existing filter file to " + backup);
            }
        }

        //Output using XML format
        PrintWriter writer = null;
        try
        {
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(fileNew), "UTF-8")));
            writer.println("<?xml version='1.0' encoding='UTF-8'?>");
            writer.println("<filterboxes>");
            for (int i = 0; i < filterBoxes.length; ++i)
            {
                writeFilterBox(filterBoxes[i], writer);
            }
            writer.println("</filterboxes>");
            // PrintWriter swallows IOExceptions, so checkError is the only sign a write failed.
            // The partial file is deleted, and the previous content survives only in .bak.
            if ( writer.checkError() )
            {
                // IO error occurred
                writer.close();
                // assume we did fail half way through
                fileNew.delete();
                throw new IOException("Error saving data to '"
                    + pathname + "'");
            }
            else
            {
                writer.close();
                writer = null;
                // everything seems ok
            }
        }
        catch (IOException e)
        {
            // This also catches the IOException thrown above. Closing twice and deleting again do
            // no harm.
            if ( writer != null )
            {
                writer.close();
            }
            fileNew.delete();
            throw e;
        }
    }

    protected void writeFilterBox(FilterBox filterbox, PrintWriter writer)
        throws IOException
    {
        writer.print("\t<filterbox");
        writer.print(" name=\"" + escapeAttribute(filterbox.getBoxname()) + "\">");
        writer.println();

        Filter[] filters = filterbox.getFilters();
        if ( filters != null )
        {
            for (int j = 0; j < filters.length; ++j)
            {
                writer.println("\t\t");
                writer.println("\t\t<filter");
                writer.println(
                    "\t\t\tname=\"" + escapeAttribute(filters[j].getFiltername()) + "\"");
                String sql = filters[j].getSql();
                // make sure potential XML tags within SQL are converted
                sql = escapeAttribute(sql);
                // tidy up SQL
                if ( sql.indexOf(" and ") != -1 )
                {
                    sql = FilterUtils.replaceString(sql, " and ", "\nand ");
                }
                if ( sql.indexOf(" AND ") != -1 )
                {
                    sql = FilterUtils.replaceString(sql, " AND ", "\nand ");
                }
                if ( sql.indexOf(" or ") != -1 )
                {
                    sql = FilterUtils.replaceString(sql, " or ", "\nor ");
                }
                if ( sql.indexOf(" OR ") != -1 )
                {
                    sql = FilterUtils.replaceString(sql, " OR ", "\nor ");
                }
                writer.print("\t\t\tsql=\"" + sql + "\"");
                // Only non-default flags are written. Editable is never written, so loaded filters
                // are always editable.
                if ( !filters[j].isDeletable() )
                {
                    writer.println();
                    writer.print("\t\t\tdeletable=\"false\"");
                }
                if ( filters[j].isOutofbox() )
                {
                    writer.println();
                    writer.print("\t\t\toutofbox=\"true\"");
                }
                writer.println(">");                
                writer.println("\t\t</filter>");                
            }
        }

        writer.print("  ");
        writer.println("\t</filterbox>");
        writer.println();
    }

    private static String escapeAttribute(String value)
    {
        if ( value == null )
        {
            return value;
        }
        value = FilterUtils.replaceString(value, "&", "&amp;");
        value = FilterUtils.replaceString(value, "<", "&lt;");
        return FilterUtils.replaceString(value, "\"", "&quot;");
    }

    /**
     * A Digester CreationFactory implementation that provides the
     * correct data type for a given Filter according to certain
     * Filter properties indicated within the XML.
     */
    class FilterCreationFactory
        implements ObjectCreationFactory
    {

        /**
         * createObject relies on this being set, because it reads the Digester stack.
         */
        private Digester m_Digester = null;

        public FilterCreationFactory()
        {
        }

        public Digester getDigester()
        {
            return this.m_Digester;
        }

        public void setDigester(Digester digester)
        {
            this.m_Digester = digester;
        }

        public Object createObject(Attributes attributes)
            throws Exception
        {
            String name = attributes.getValue("name");
            // The top of the stack is the XMLFilterBox created for the enclosing filterbox
            // element.
            FilterBox filterbox = (FilterBox) m_Digester.peek();
            Filter filter = filterbox.createFilter(name);

            String sql = attributes.getValue("sql");
            // A missing sql attribute becomes "", so setSql never receives null.
            if ( sql == null )
            {
                sql = "";
            }
            filter.setSql(sql);

            String deletable = attributes.getValue("deletable");
            if ( deletable != null )
            {
                // "true" in any case gives true. Any other value, such as "yes", gives false.
                filter.setDeletable(Boolean.valueOf(deletable).booleanValue());
            }

            String outofbox = attributes.getValue("outofbox");
            // Only "true" in any case sets the flag. Other values leave the default false.
            if ( outofbox != null && outofbox.equalsIgnoreCase("true") )
            {
                filter.setOutofbox(true);
            }

            return filter;
        }
    }

    /**
     * A Digester CreationFactory implementation that provides the
     * correct data type for a given FilterBox.
     */
    class FilterBoxCreationFactory
        implements ObjectCreationFactory
    {

        private Digester m_Digester = null;

        public FilterBoxCreationFactory()
        {
        }

        public Digester getDigester()
        {
            return this.m_Digester;
        }

        public void setDigester(Digester digester)
        {
            this.m_Digester = digester;
        }

        public Object createObject(Attributes attributes)
            throws Exception
        {
            String name = attributes.getValue("name");

            FilterBox filterbox = new XMLFilterBox(name);
            // This adds to the enclosing DAO's list that load returns, which is why this class is
            // not static.
            m_FilterBoxes.add(filterbox);
            return filterbox;
        }
    }

}
