/*
 * Tool of type "local" that maps each platform name to the command to run on that platform.
 */
package com.velvedex.precision.common.tools.elements;

import java.util.HashMap;

public class LocalTool extends Tool {
	private HashMap m_Commands = null;
	
	public LocalTool(String id,String key,String label) {
		super(id,key,label,"local");
	}
	
	/**
	 * A second command for the same platform replaces the first.
	 */
	public void addCommand(String platform,LocalToolCommand command) {
		if(m_Commands == null) {
			m_Commands = new HashMap();
		}
		
		m_Commands.put(platform,command);
	}
	
	public LocalToolCommand getCommand(String platform) {
		LocalToolCommand command = null;

		if(m_Commands != null) {
			command = (LocalToolCommand)m_Commands.get(platform);
		}

		return(command);
	}
	
	public HashMap getCommands() {
		return(m_Commands);
	}
	
	/**
	 * Valid once any command has been added; getCommands returns null before that.
	 */
	public boolean isValid() {
		return(m_Commands != null);
	}
}
