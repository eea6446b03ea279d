package com.velvedex.precision.disco.bean;

import com.velvedex.precision.disco.da.DiscoTranslationData;

import java.util.Collection;
import java.util.Enumeration;

/**
DiscoTranslationsBean
Makes use of the DiscoTranslationData singleton to display info about the 
name-to-IP Address translations found by disco in phase 1 for a given domain.
*/
public class DiscoTranslationsBean extends ConfigBean 
{

	/**
	@param key this is the baseName that we wish to get the IPAddress for.
	@return the IPAddress associated wtih the key baseName
	*/
	public Object getValue(String key)
	{

		DiscoTranslationData data = DiscoTranslationData.getInstance();

		return data.getValueForData(key, getDomain());

	}


	/**
	@return Enumeration of concatinated Strings representing the base names found
	for the given domain.
	*/
	public Enumeration getBaseNames()
	{
		DiscoTranslationData data = DiscoTranslationData.getInstance();

        return data.getKeys(getDomain());
	}


	/**
	@return Collection of concatinated Strings representing the IP Addresses found
	for the given domain
	*/
	public Collection getIpAddresses()
	{
		DiscoTranslationData data = DiscoTranslationData.getInstance();

        return data.getValues(getDomain());		
	}
	
}
