package com.ibm.tivoli.nm.logging.messages;

/**
 * This class defines the unique identifiers given to log messages from
 * the webtop.
 */
public class LogMessagesCommonWebtop 
{
	
}
