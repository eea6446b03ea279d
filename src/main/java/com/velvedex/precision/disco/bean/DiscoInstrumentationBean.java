/*
 * Reports how many rows each instrumentation table holds for one domain. Every getter passes a
 * fixed count query and the domain from DiscoBean to the shared DiscoInstrumentationData instance.
 * Nothing is cached, so each call queries again, and getDomain returns null until setDomain is
 * called.
 */
package com.velvedex.precision.disco.bean;

import com.velvedex.precision.disco.da.DiscoInstrumentationData;

/**
 * <p>
 * Description: Represents the Discovery Internal Instrumentation
 * </p>
 * 
 * @see com.velvedex.precision.disco.da.lib.DiscoConstants
 */

public class DiscoInstrumentationBean extends DiscoBean
{

	/**
	 * Counts Cisco frame relay rows, which live in a separate table from the plain frame relay
	 * count below.
	 */
	public int getCiscoFRCount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.ciscoFrameRelay;",
				getDomain());
	}

	public int getFDDICount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.fddi;", getDomain());
	}

	public int getFrameRelayCount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.frameRelay;",
				getDomain());
	}

	public int getHSRPCount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.hsrp;", getDomain());
	}

	/**
	 * Every getter uses the same query shape; only the table name after the instrumentation prefix
	 * changes.
	 */
	public int getIpAddressesCount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.ipAddresses;",
				getDomain());
	}

	public int getPNNIPeerGroupCount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.pnniPeerGroup;",
				getDomain());
	}
	
	public int getNameCount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.name;",getDomain());
	}
	
	/**
	 * The table name in this query is written as subNet, with an upper-case N.
	 */
	public int getSubnetCount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.subNet;", getDomain());
	}
	
	/**
	 * Returns whatever getCountForData gives, with no check or fallback in this class.
	 */
	public int getVlanCount()
	{
		DiscoInstrumentationData data = DiscoInstrumentationData.getInstance();
		return data.getCountForData(
				"select count(*) from instrumentation.vlan;", getDomain());
	}



}
