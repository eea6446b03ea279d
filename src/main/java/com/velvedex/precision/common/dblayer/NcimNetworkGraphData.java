package com.velvedex.precision.common.dblayer;

/**
 * Convenience class to hold the nodes and links retrieved from the database
 * for a given network graph query.
 *
 */
public class NcimNetworkGraphData {
	private NcimMapEntity[] m_Nodes = null;
	private NcimLink[] m_Links = null;

	/**
	 * Class constructor for NcimNetworkGraphData
	 * @param nodes The nodes retrieved from the database.
	 * @param links The links retrieved from the database.
	 */
	public NcimNetworkGraphData(NcimMapEntity[] nodes, NcimLink[] links) {
		// The arrays are stored as given, not copied. Later changes by the caller, or through the
		// getters, show up in this object.
		m_Nodes = nodes;
		m_Links = links;
	}
	
	/**
	 * Getter method for the nodes retrieved from the database.
	 * @return The nodes objects.
	 */
	public NcimMapEntity[] getNodes() {
		return m_Nodes;
	}
	
	/**
	 * Getter method for the links retrieved from the database.
	 * @return The link objects.
	 */
	public NcimLink[] getLinks() {
		return m_Links;
	}
}
