/*
 * Keeps two filter libraries, one applied before discovery and one after, along with the
 * per-domain list of filters chosen from each, and keeps three places in step: the library XML
 * file, the selected-filters XML file and the DETECTION_FILTER and INSTANTIATE_FILTER result sets.
 * The constructor loads both files from the configuration home. The first read of either selection
 * runs validateFiltersInSchema once, which turns an unrecognised database filter into a new
 * library entry and selects it. Every change to a selection is written first to the
 * selected-filters file and then to the database as one SQL string, with the chosen filters' SQL
 * joined by AND.
 */
package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.precision.disco.da.DiscoFiltersDAO;
import com.velvedex.precision.filterbuilder.Filter;
import com.velvedex.precision.filterbuilder.FilterBox;
import com.velvedex.precision.filterbuilder.XMLFilterBox;
import com.velvedex.precision.filterbuilder.XMLFilterDAO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

public class ConfigFiltersBean extends ConfigBean
{
	/**
	 * Library consulted for pre-discovery names; its name must be exactly "Pre-Discovery Filter
	 * Library" for loadFilterBox to pick it up from the file.
	 */
	private FilterBox		m_PreDiscoFilters;
	/**
	 * Same as above for post-discovery, matched on "Post-Discovery Filter Library".
	 */
	private FilterBox		m_PostDiscoFilters;
	/**
	 * Shared DAO holding the selected filter names per domain; the Vectors it returns are edited
	 * in place by the methods below.
	 */
	private DiscoFiltersDAO m_FiltersDAO;
	private String			m_FilterLibPathname;
	private String			m_SelFiltersPathname;
	/**
	 * False until validateFiltersInSchema has run once for this bean; nothing sets it back to
	 * false.
	 */
	private boolean			m_ValidatedSchemaFilters;


	/** Constructor.  Need to initialize filter boxes and selected filters. */
	public ConfigFiltersBean()
	{
		// Need to initialize filter library.
		String precisionDir = PrecisionConfigStore.getInstance().getConfigurationHome();
	
		m_FilterLibPathname = new String(precisionDir + "/" + "discofilterlibrary.xml");
		try
		{
			// A missing file surfaces as FileNotFoundException and gives two empty boxes below.
			// Any other exception is only logged, so the boxes keep whatever loadFilterBox had
			// set, which can be null.
			loadFilterBox(m_FilterLibPathname);
		}
		catch (FileNotFoundException nfe)
		{
			// No filters available yet.
			System.out.println("No filter library file found at '" + m_FilterLibPathname + "' : creating empty filter library.");
			m_PreDiscoFilters = new XMLFilterBox("Pre-Discovery Filter Library");
			m_PostDiscoFilters = new XMLFilterBox("Post-Discovery Filter Library");
		}
		catch (Exception e)
		{
			System.err.println("Error loading disco filter library from file '" + m_FilterLibPathname + "' : " + e);
		}

		// Need to initialize selected filters
		m_FiltersDAO = DiscoFiltersDAO.getInstance();
		m_SelFiltersPathname = new String(precisionDir + "/" + "discofilters.xml");
		File selFilterFile = new File(m_SelFiltersPathname);
		// If the selection file is absent nothing is loaded, and the DAO keeps whatever selection
		// it already holds.
		if (selFilterFile.exists())
		{
			try
			{
				loadSelectedFilters(m_SelFiltersPathname);
			} 
			catch (Exception e)
			{
				System.err.println("Error loading selected disco filters from file '" + m_SelFiltersPathname + "' : " + e);
			}
		}
	}


	/**
	 * Picks the two boxes out of the file by exact box name and ignores any other box. If a name
	 * occurs twice, the later box wins. The fields are not cleared first, so on a reload a box
	 * missing from the file keeps its earlier value, and only a still-null field gets a fresh
	 * empty box.
	 */
	public void loadFilterBox(String filterLibPathname) throws Exception
	{
		XMLFilterDAO filterDAO = XMLFilterDAO.getInstance();
		XMLFilterBox[] boxes = filterDAO.load(filterLibPathname);
		if (boxes.length > 0)
		{
			for (int i = 0; i < boxes.length; i++)
			{
				String boxName = boxes[i].getBoxname();

				if (boxName.equals("Pre-Discovery Filter Library"))
					m_PreDiscoFilters = boxes[i];
				else if (boxName.equals("Post-Discovery Filter Library"))
					m_PostDiscoFilters = boxes[i];
			}
		}

		if (m_PreDiscoFilters == null)
			m_PreDiscoFilters = new XMLFilterBox("Pre-Discovery Filter Library");
		if (m_PostDiscoFilters == null)
			m_PostDiscoFilters = new XMLFilterBox("Post-Discovery Filter Library");
	}


	public void saveFilterBox(String filterLibPathname)
	{
		XMLFilterDAO filterDAO = XMLFilterDAO.getInstance();

		// Order here fixes the order the boxes are written: pre-discovery first, then
		// post-discovery.
		FilterBox[] boxes = new FilterBox[2];
		boxes[0] = m_PreDiscoFilters;
		boxes[1] = m_PostDiscoFilters;

		// Both boxes stay locked, pre first and then post, while the file is written. Any other
		// code that locks both should take them in the same order to avoid deadlock.
		synchronized (m_PreDiscoFilters)
		{
			synchronized (m_PostDiscoFilters)
			{
				try
				{
					filterDAO.save(filterLibPathname, boxes);
				}
				catch (IOException e)
				{
					System.err.println("Error saving disco filter libraries to file '" + filterLibPathname + "' : " + e);
				}
			}
		}


		// Update the list of selected filters ensuring that the
		// selected filters still exist in the filter boxes.
		// In other words, if a filter has been changed or deleted then
		// make sure the selected list is updated accordingly.
		String domain = getDomain();
		Vector selectedFilters;
		int i;
		boolean saveSelected = false;

		// Pruning affects only the current domain's selections; other domains' names stay as they
		// were even if their filters are gone from the library.
		selectedFilters = m_FiltersDAO.getSelectedPreDiscoFilters(domain);
		for (i = 0; i < selectedFilters.size(); i++)
		{
			String filterName = selectedFilters.get(i).toString();
			if (!isFilterInLibrary(filterName, m_PreDiscoFilters))
			{
				// Remove this filter from the selected filter list.
				selectedFilters.remove(i);
				saveSelected = true;  // Selected filters need to be saved!
				i--;
			}
		}

		selectedFilters = m_FiltersDAO.getSelectedPostDiscoFilters(domain);
		for (i = 0; i < selectedFilters.size(); i++)
		{
			String filterName = selectedFilters.get(i).toString();
			if (!isFilterInLibrary(filterName, m_PostDiscoFilters))
			{
				// Remove this filter from the selected filter list.
				selectedFilters.remove(i);
				saveSelected = true;  // Selected filters need to be saved!
				i--;
			}
		}

		// The selection file is rewritten only when a name was actually pruned. A failed library
		// save above does not stop this step.
		if (saveSelected)
		{
			// Also save the "selected filters" XML file since
			// we have made some changes to the list of selected filters.
			try
			{
				saveSelectedFilters(m_SelFiltersPathname);
			}
			catch (IOException e)
			{
				System.err.println("Error saving selected discovery filters to file '" + m_SelFiltersPathname + "' : " + e);
			}
		}
	}


	public FilterBox getPreDiscoFilterBox()
	{
		return m_PreDiscoFilters;
	}


	public void setPreDiscoFilterBox(FilterBox filterBox)
	{
		m_PreDiscoFilters = filterBox;
	}


	public FilterBox getPostDiscoFilterBox()
	{
		return m_PostDiscoFilters;
	}


	public void setPostDiscoFilterBox(FilterBox filterBox)
	{
		m_PostDiscoFilters = filterBox;
	}


	public String[] getPreDiscoFilters()
	{
		String domain = getDomain();

		// Check if schema filter is different from the corresponding 
		// filter in the selected filters file.  If so, create a new
		// filter in the filter library.
		if (! m_ValidatedSchemaFilters)
			validateFiltersInSchema();

		Vector preDiscoFilters = m_FiltersDAO.getSelectedPreDiscoFilters(domain);
		// The Vector is cast to String[], so every element must be a String or toArray throws
		// ArrayStoreException.
		String[] filtNames = (String[]) preDiscoFilters.toArray(new String[0]);
		return filtNames;
	}

	public  Filter[] getAlreadySelectedPreDiscoFilters()
	{
		String[] selFilterNames = getPreDiscoFilters();
		ArrayList selFilters = new ArrayList();
		int i;
		FilterBox preDiscoBox = getPreDiscoFilterBox();
		for (i = 0; i < selFilterNames.length; i++)
		{
			// A selected name with no match in the box adds whatever getFilter returns for it (the
			// null case getFilterSql checks for), so the result can hold nulls.
			Filter filt = preDiscoBox.getFilter(selFilterNames[i]);
			selFilters.add(filt);
		}
		Filter[] filts = (Filter[]) selFilters.toArray(new Filter[0]);
		return filts;
	}
	
	public  Filter[] getAlreadySelectedPostDiscoFilters()
	{
		String[] selFilterNames = getPostDiscoFilters();
		ArrayList selFilters = new ArrayList();
		int i;
		FilterBox postDiscoBox = getPostDiscoFilterBox();
		for (i = 0; i < selFilterNames.length; i++)
		{
			Filter filt = postDiscoBox.getFilter(selFilterNames[i]);
			selFilters.add(filt);
		}
		Filter[] filts = (Filter[]) selFilters.toArray(new Filter[0]);
		return filts;
	}

	public void addPreDiscoFilters(String[] filtersToAdd)
	{
		// Null or empty input returns early and writes nothing to the file or the database.
		if (filtersToAdd == null || filtersToAdd.length == 0)
			return;

		String domain = getDomain();
		Vector preDiscoFilters = m_FiltersDAO.getSelectedPreDiscoFilters(domain);
		int i;

		// No duplicate check: adding a name that is already selected appends it a second time, and
		// getFilterSql then ANDs its SQL twice.
		for (i = 0; i < filtersToAdd.length; i++)
			preDiscoFilters.add(filtersToAdd[i]);

		// The file is saved first and the database second. The database is still updated if the
		// file save fails, so the two can then differ.
		try
		{
			saveSelectedFilters(m_SelFiltersPathname);
		}
		catch (IOException e)
		{
			System.err.println("Error saving selected discovery filters to file '" + m_SelFiltersPathname + "' : " + e);
		}

		savePreDiscoFilter();
	}


	public void removePreDiscoFilters(String[] filtersToRemove)
	{
		if (filtersToRemove == null || filtersToRemove.length == 0)
			return;

		String domain = getDomain();
		Vector preDiscoFilters = m_FiltersDAO.getSelectedPreDiscoFilters(domain);
		int i;

		for (i = 0; i < filtersToRemove.length; i++)
			preDiscoFilters.remove(filtersToRemove[i]);

		try
		{
			saveSelectedFilters(m_SelFiltersPathname);
		}
		catch (IOException e)
		{
			System.err.println("Error saving selected discovery filters to file '" + m_SelFiltersPathname + "' : " + e);
		}

		savePreDiscoFilter();
	}


	public void setPreDiscoFilters(String[] filters)
	{
		String domain = getDomain();
		Vector preDiscoFilters = m_FiltersDAO.getSelectedPreDiscoFilters(domain);
		int i;

		// Replaces the whole selection. A null array leaves it empty, and savePreDiscoFilter then
		// deletes the database row.
		preDiscoFilters.clear();

		if (filters != null)
		{
			for (i = 0; i < filters.length; i++)
				preDiscoFilters.add(filters[i]);
		}

		try
		{
			saveSelectedFilters(m_SelFiltersPathname);
		}
		catch (IOException e)
		{
			System.err.println("Error saving selected discovery filters to file '" + m_SelFiltersPathname + "' : " + e);
		}

		savePreDiscoFilter();
	}


	public String[] getPostDiscoFilters()
	{
		String domain = getDomain();

		// Check if schema filter is different from the corresponding 
		// filter in the selected filters file.  If so, create a new
		// filter in the filter library.
		if (! m_ValidatedSchemaFilters)
			validateFiltersInSchema();

		Vector postDiscoFilters = m_FiltersDAO.getSelectedPostDiscoFilters(domain);
		String[] filtNames = (String[]) postDiscoFilters.toArray(new String[0]);
		return filtNames;
	}


	public void addPostDiscoFilters(String[] filtersToAdd)
	{
		if (filtersToAdd == null || filtersToAdd.length == 0)
			return;

		String domain = getDomain();
		Vector postDiscoFilters = m_FiltersDAO.getSelectedPostDiscoFilters(domain);
		int i;

		for (i = 0; i < filtersToAdd.length; i++)
			postDiscoFilters.add(filtersToAdd[i]);

		try
		{
			saveSelectedFilters(m_SelFiltersPathname);
		}
		catch (IOException e)
		{
			System.err.println("Error saving selected discovery filters to file '" + m_SelFiltersPathname + "' : " + e);
		}

		savePostDiscoFilter();
	}


	public void removePostDiscoFilters(String[] filtersToRemove)
	{
		// Same early return as the pre-discovery version: null or empty input changes nothing.
		if (filtersToRemove == null || filtersToRemove.length == 0)
			return;

		String domain = getDomain();
		Vector postDiscoFilters = m_FiltersDAO.getSelectedPostDiscoFilters(domain);
		int i;

		for (i = 0; i < filtersToRemove.length; i++)
			postDiscoFilters.remove(filtersToRemove[i]);

		try
		{
			saveSelectedFilters(m_SelFiltersPathname);
		}
		catch (IOException e)
		{
			System.err.println("Error saving selected discovery filters to file '" + m_SelFiltersPathname + "' : " + e);
		}

		savePostDiscoFilter();
	}


	public void setPostDiscoFilters(String[] filters)
	{
		String domain = getDomain();
		Vector postDiscoFilters = m_FiltersDAO.getSelectedPostDiscoFilters(domain);
		int i;

		// Null input clears the post-discovery selection, which makes savePostDiscoFilter delete
		// the INSTANTIATE_FILTER row.
		postDiscoFilters.clear();

		if (filters != null)
		{
			for (i = 0; i < filters.length; i++)
				postDiscoFilters.add(filters[i]);
		}


		try
		{
			saveSelectedFilters(m_SelFiltersPathname);
		}
		catch (IOException e)
		{
			System.err.println("Error saving selected discovery filters to file '" + m_SelFiltersPathname + "' : " + e);
		}

		savePostDiscoFilter();
	}


	
	/**
	 * Returns names in the box's own order; an empty box gives an empty array.
	 */
	protected String[] getAvailableFilterNames(FilterBox filterBox)
	{
		Filter[] filters = filterBox.getFilters();
		String[] names = new String[filters.length];
		for (int i = 0; i < filters.length; i++)
		{
			names[i] = filters[i].getFiltername();
		}
		return names;
	}


	public String[] getAvailablePreDiscoFilters()
	{
		String[] libraryFilts = getAvailableFilterNames(m_PreDiscoFilters);
		String[] selectedPre = getPreDiscoFilters();
		ArrayList availablePre = new ArrayList();
		int i, j;
		boolean selected = false;
		// Nested scan that keeps library names not in the selection, in library order. Example:
		// library [A,B,C] and selection [B] give [A,C]. A selected name missing from the library
		// is simply never matched.
		for (i = 0; i < libraryFilts.length; i++)
		{
			selected = false;
			for (j = 0; j < selectedPre.length; j++)
			{
				if (libraryFilts[i].equals(selectedPre[j]))
				{
					selected = true;
					break;
				}
			}
			if (!selected)
				availablePre.add(libraryFilts[i]);
		}

		return (String[]) availablePre.toArray(new String[0]);
	}
	
	/**
	 * Same filtering as getAvailablePreDiscoFilters, but returns the Filter objects instead of
	 * their names.
	 */
	public Filter[] getAvailablePreDiscoveryFilters()
	{
		Filter[] preDiscoFilters = m_PreDiscoFilters.getFilters();
		String[] selectedPre = getPreDiscoFilters();
		ArrayList availablePre = new ArrayList();
		int i, j;
		boolean selected = false;
		for (i = 0; i < preDiscoFilters.length; i++)
		{
			selected = false;
			for (j = 0; j < selectedPre.length; j++)
			{
				if (preDiscoFilters[i].getFiltername().equals(selectedPre[j]))
				{
					selected = true;
					break;
				}
			}
			if (!selected)
				availablePre.add(preDiscoFilters[i]);
		}

		return (Filter[]) availablePre.toArray(new Filter[0]);
	}
	
	public Filter[] getAvailablePostDiscoveryFilters()
	{
		Filter[] postDiscoFilters = m_PostDiscoFilters.getFilters();
		String[] selectedPost = getPostDiscoFilters();
		ArrayList availablePost = new ArrayList();
		int i, j;
		boolean selected = false;
		for (i = 0; i < postDiscoFilters.length; i++)
		{
			selected = false;
			for (j = 0; j < selectedPost.length; j++)
			{
				if (postDiscoFilters[i].getFiltername().equals(selectedPost[j]))
				{
					selected = true;
					break;
				}
			}
			if (!selected)
				availablePost.add(postDiscoFilters[i]);
		}

		return (Filter[]) availablePost.toArray(new Filter[0]);
	}

	public String[] getAvailablePostDiscoFilters()
	{
		String[] libraryFilts = getAvailableFilterNames(m_PostDiscoFilters);
		String[] selectedPost = getPostDiscoFilters();
		ArrayList availablePost = new ArrayList();
		int i, j;
		boolean selected = false;
		for (i = 0; i < libraryFilts.length; i++)
		{
			selected = false;
			for (j = 0; j < selectedPost.length; j++)
			{
				if (libraryFilts[i].equals(selectedPost[j]))
				{
					selected = true;
					break;
				}
			}
			if (!selected)
				availablePost.add(libraryFilts[i]);
		}

		return (String[]) availablePost.toArray(new String[0]);
	}


	/**
	 * Synchronized on this bean, and so is the save below, so a load and a save through the same
	 * bean never overlap.
	 */
	public synchronized void loadSelectedFilters(String selFiltersPathname) throws Exception
	{
		m_FiltersDAO.loadSelectedFilters(selFiltersPathname);
	}



	public synchronized void saveSelectedFilters(String selFiltersPathname) throws IOException
	{
		m_FiltersDAO.saveSelectedFilters(selFiltersPathname);
	}


	public void savePreDiscoFilter()
	{
		String domain = getDomain();
		// The selection is read before the result set, so the row written reflects the names as
		// they stand after the caller's edit.
		Vector preDiscoFilters = m_FiltersDAO.getSelectedPreDiscoFilters(domain);
		
		try
		{
			ResultSet preDiscoRs = getResultSet("DETECTION_FILTER");

			// first() needs a scrollable result set, and the update, delete and insert calls need
			// an updatable one, which getResultSet must provide. Only the first row is touched.
			boolean hasRows = preDiscoRs.first();
			// Three outcomes: a row with a non-empty selection is overwritten, a row with an empty
			// selection is deleted, and no row with a non-empty selection gets a new one. No row
			// and an empty selection leaves the table as it is.
			if (hasRows)
			{
				// Entry exists in DETECTION_FILTER table.

				if (preDiscoFilters.size() > 0)
				{
					// Update existing record in DETECTION_FILTER table. 
					preDiscoRs.updateString("m_Filter", getFilterSql(preDiscoFilters, m_PreDiscoFilters));
					// If every selected name is missing from the library, getFilterSql returns ""
					// and an empty m_Filter is stored rather than the row being deleted.
					preDiscoRs.updateRow();
				}
				else
				{
					// Remove obsolete record from DETECTION_FILTER table.

					preDiscoRs.deleteRow();
				}
			}
			else
			{
				// Entry does not yet exist, need to insert a new record
				// in the DETECTION_FILTER table.

				if (preDiscoFilters.size() > 0)
				{
					preDiscoRs.moveToInsertRow();

					preDiscoRs.updateString("m_Filter", getFilterSql(preDiscoFilters, m_PreDiscoFilters));
					// A new row sets only m_Filter and m_Protocol, the latter always to 1.
					preDiscoRs.updateInt("m_Protocol", 1);

					preDiscoRs.insertRow();
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Error updating detection filter for domain " + domain + " : " + e);
		}
	}


	/**
	 * Mirror of savePreDiscoFilter for the post-discovery selection and the INSTANTIATE_FILTER
	 * table, with the same three outcomes and the same error logging.
	 */
	public void savePostDiscoFilter()
	{
		String domain = getDomain();
		Vector postDiscoFilters = m_FiltersDAO.getSelectedPostDiscoFilters(domain);

		try
		{
			ResultSet postDiscoRs = getResultSet("INSTANTIATE_FILTER");

			// As above, only the first row is updated or deleted.
			boolean hasRows = postDiscoRs.first();
			if (hasRows)
			{
				// Entry exists in INSTANTIATE_FILTER table.

				if (postDiscoFilters.size() > 0)
				{
					// Update existing record in INSTANTIATE_FILTER table.
					postDiscoRs.updateString("m_Filter", getFilterSql(postDiscoFilters, m_PostDiscoFilters));
					postDiscoRs.updateRow();
				}
				else
				{
					// Remove obsolete record from INSTANTIATE_FILTER table.

					postDiscoRs.deleteRow();
				}
			}
			else
			{
				// Entry does not yet exist, need to insert a new record
				// in the INSTANTIATE_FILTER table.

				if (postDiscoFilters.size() > 0)
				{
					postDiscoRs.moveToInsertRow();

					postDiscoRs.updateString("m_Filter", getFilterSql(postDiscoFilters, m_PostDiscoFilters));
					postDiscoRs.updateInt("m_Protocol", 1);
				 
					postDiscoRs.insertRow();
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Error updating instantiate filter for domain " + domain + " : " + e);
		}
	}


	/**
	 * Compares each stored database filter with the SQL built from the current selection. When
	 * they differ it adds the database SQL to the library under a new name and makes that the only
	 * selected filter. Errors while reading are logged and leave the value empty, so that side is
	 * skipped.
	 */
	protected void validateFiltersInSchema()
	{
		// Get the disco filters from the database.
		String domain = getDomain();
		String schemaDetFilt = "";
		try
		{
			ResultSet preDiscoRs = getResultSet("DETECTION_FILTER");

			boolean hasRows = preDiscoRs.first();
			if (hasRows)
			{
				preDiscoRs.beforeFirst();
				// Each row overwrites the previous value, so with several rows the last row's
				// m_Filter is the one compared.
				while (preDiscoRs.next())
				{
					// Entry exists in DETECTION_FILTER table.
					schemaDetFilt = preDiscoRs.getString("m_Filter");
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Error obtaining detection filter for domain " + domain + " : " + e);
		}

		// A null column value skips the pre-discovery check entirely.
		if (schemaDetFilt != null)
		{
			schemaDetFilt = schemaDetFilt.trim();
			if (schemaDetFilt.length() > 0)
			{
				// Determine the pre-disco filter selected by the user
				// based on the filters/filter library.
				Vector preDiscoFilters = m_FiltersDAO.getSelectedPreDiscoFilters(domain);
				String selectedFileDetFilt = getFilterSql(preDiscoFilters, m_PreDiscoFilters).trim();

				// Whitespace at either end and letter case are ignored. Example: stored "x = 1 "
				// and built "X = 1" match, so nothing is created.
				if (! schemaDetFilt.equalsIgnoreCase(selectedFileDetFilt))
				{
					// Create a new filter from the schema filter.
					String namePrefix = "Pre-Disco filter ";
					int count = 1;

					String uniqueName = new String(namePrefix + count);
					// Tries suffixes 1, 2, 3 and so on until getFilter finds no match. Example:
					// with "Pre-Disco filter 1" and "Pre-Disco filter 2" taken, the new name is
					// "Pre-Disco filter 3".
					while (m_PreDiscoFilters.getFilter(uniqueName) != null)
					{
						count++;
						uniqueName = new String(namePrefix + count);
					}

					Filter filter = m_PreDiscoFilters.createFilter(uniqueName);
					filter.setSql(schemaDetFilt);
					
					// Save filter library to file.
					saveFilterBox(m_FilterLibPathname);

					// Update the current selected filter to be the new 
					// filter created above.
					preDiscoFilters.clear();
					// Clearing first makes the new filter the only selection. addPreDiscoFilters
					// then saves the selection file and rewrites the database row with the same
					// SQL it came from.
					addPreDiscoFilters(new String[] { uniqueName });
				}
			}
		}


		String schemaInstFilt = "";
		try
		{
			ResultSet postDiscoRs = getResultSet("INSTANTIATE_FILTER");

			boolean hasRows = postDiscoRs.first();
			if (hasRows)
			{
				postDiscoRs.beforeFirst();
				while (postDiscoRs.next())
				{
					schemaInstFilt = postDiscoRs.getString("m_Filter");
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("Error obtaining instantiate filter for domain " + domain + " : " + e);
		}

		if (schemaInstFilt != null)
		{
			schemaInstFilt = schemaInstFilt.trim();
			// Here only strings longer than one character are compared, where the pre-discovery
			// branch accepts any non-empty string.
			if (schemaInstFilt.length() > 1)
			{
				// Determine the post-disco filter selected by the user
				// based on the filters/filter library.
				Vector postDiscoFilters = m_FiltersDAO.getSelectedPostDiscoFilters(domain);
				String selectedFileInstFilt = getFilterSql(postDiscoFilters, m_PostDiscoFilters).trim();
				
				if (! schemaInstFilt.equalsIgnoreCase(selectedFileInstFilt))
				{
					// Create a new filter from the schema filter.
					String namePrefix = "Post-Disco filter ";
					int count = 1;

					String uniqueName = new String(namePrefix + count);
					while (m_PostDiscoFilters.getFilter(uniqueName) != null)
					{
						count++;
						uniqueName = new String(namePrefix + count);
					}

					Filter filter = m_PostDiscoFilters.createFilter(uniqueName);
					filter.setSql(schemaInstFilt);
					
					// Save filter library to file.
					saveFilterBox(m_FilterLibPathname);

					// Update the current selected filter to be the new 
					// filter created above.
					postDiscoFilters.clear();
					// As with the pre-discovery branch, this clears the selection, selects the new
					// name, saves the file and rewrites INSTANTIATE_FILTER.
					addPostDiscoFilters(new String[] { uniqueName });
				}
			}
		}

		// Set even when reading either table failed, so the check is not retried for this bean.
		m_ValidatedSchemaFilters = true;
	}



	/**
	 * Builds the WHERE-style text for a selection. An empty selection gives "", and a single
	 * filter's SQL is used as is without parentheses. Two or more are each wrapped and joined with
	 * AND, for example A="x=1" and B="y=2" give "(x=1) AND (y=2)". Names missing from the box are
	 * logged and skipped.
	 */
	private String getFilterSql(Vector filterNames, FilterBox filterBox)
	{
		StringBuffer filtBuff = new StringBuffer();
	
		int i = 0;
		int numFilters = filterNames.size();
		if (numFilters > 0)
		{
			if (numFilters == 1)
			{
				// Single filter: use its SQL as is.
				String filterName = (String) filterNames.get(i);
				Filter filter = filterBox.getFilter(filterName);
				// A missing single filter yields "", which the callers then store or compare as an
				// empty filter.
				if (filter != null)
				{
					String sql = filter.getSql();
					filtBuff.append(sql);
				}
				else
					System.err.println("No filter with name '" + filterName + "' found in filter library '" + filterBox.getBoxname() + "'");
			}
			else
			{
				// Multiple filters.
				// AND them.
				for (i = 0; i < numFilters; i++)
				{
					String filterName = (String) filterNames.get(i);
					Filter filter = filterBox.getFilter(filterName);
					if (filter != null)
					{
						// The separator depends on the buffer rather than on i, so a skipped
						// leading name does not leave a dangling " AND ".
						if (filtBuff.length() > 0)
							filtBuff.append(" AND ");

						filtBuff.append('(');
						String sql = filter.getSql();
						filtBuff.append(sql);
						filtBuff.append(')');
					}
					else
						System.err.println("No filter with name '" + filterName + "' found in filter library '" + filterBox.getBoxname() + "'");
				}
			}
		}
		
		return filtBuff.toString();
	}



	/**
	 * Exact, case-sensitive name match against the box's current filters, rebuilding the name
	 * array on every call; a null filterName throws NullPointerException.
	 */
	private boolean isFilterInLibrary(String filterName, FilterBox filterBox)
	{
		String[] libraryFilts = getAvailableFilterNames(filterBox);


		for (int i = 0; i < libraryFilts.length; i++)
		{
			if (filterName.equals(libraryFilts[i]))
				return true;
		}

		return false;
	}

	

}
