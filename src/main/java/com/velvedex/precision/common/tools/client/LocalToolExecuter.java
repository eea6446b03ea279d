/*
 * Runs a local tool's command line on the user's machine. The command definition for the current
 * platform is fetched when the object is initialised. getClientParameters turns its elements into
 * string pieces keyed by index. setCommands joins each map from getCommandParametersList into one
 * command line via getLocalCommand. run executes each command: on Windows through cmd /c,
 * elsewhere by writing a temporary shell script, marking it executable and running it.
 */
package com.velvedex.precision.common.tools.client;

import com.velvedex.precision.common.tools.elements.LocalTool;
import com.velvedex.precision.common.tools.elements.LocalToolCommand;
import com.velvedex.precision.common.tools.elements.LocalToolCommandElement;
import com.velvedex.precision.common.tools.elements.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JApplet;

public class LocalToolExecuter extends ToolExecuter {

	/**
	 * This initializer runs after super(...) returns and before the constructor body, so getTool
	 * already returns the tool passed in. The tool must be a LocalTool.
	 */
	private LocalToolCommand m_CommandObj = ((LocalTool)this.getTool()).getCommand( this.getPlatform() );

	public LocalToolExecuter(Tool tool, List<String> entityIds, JApplet client) {
		super(tool, entityIds, client);
	}

	@Override
	public void run() throws Exception {
		setCommands();

		// Only the exact string "Windows" takes this branch; every other platform value is treated
		// as Unix.
		if( getPlatform().equals("Windows") ){
			for (int i = 0; i < getCommands().size(); i++) {
				String run = (String) getCommands().get(i);
				runForWindows(run);
			}
		}else{
			for (int i = 0; i < getCommands().size(); i++) {
				String run = (String) getCommands().get(i);
				runForUnix(run);
			}
		}
	}

    /**
     * exec starts the process and returns without waiting for it or reading its output.
     */
    private void runForWindows(String command) throws Exception{

    	Process process = null;
    	Runtime runtime = Runtime.getRuntime();

    	try{
    		process = runtime.exec( command );
    	}catch(IOException ioe){
    		ioe.printStackTrace();
    		throw new Exception("Error running local command " + command, ioe);
    	}

    }

    /**
     * Writing the command to a script lets a full shell line run, which exec would otherwise split
     * into plain arguments.
     */
    private void runForUnix(String command) throws Exception{
    	Process process = null;
    	File tempFile = null;
    	Runtime runtime = Runtime.getRuntime();

    	try{
	    	// The script goes to the default temp directory. waitFor makes chmod finish before the
	    	// script is executed, otherwise exec could find the file not yet executable.
	    	tempFile = File.createTempFile("precision_executable", ".sh");
	    	String filePath = tempFile.getAbsolutePath();

	    	// Write to a temp executable file
	    	writeStringToFile(tempFile, command);

	    	// Make it executable
	    	process = runtime.exec("chmod +x " + filePath);

	    	// wait until the file is ready to run
	    	process.waitFor();

	    	// Run the executable file
	    	process = runtime.exec( filePath );

    	}catch(Exception e){
    		throw new Exception("Error running local command " + command, e);
    	}
    }

    /**
     * The command is written as UTF-8, and any write failure is rethrown as a generic Exception
     * carrying the cause.
     */
    private void writeStringToFile(File file, String writeable) throws Exception{

    	OutputStreamWriter osw = null;

    	try{
            osw = new OutputStreamWriter(new FileOutputStream(file), "UTF8");
            osw.write(writeable, 0, writeable.length());

            osw.flush();
    	}catch(Exception e){
    		throw new Exception("Unable to write the local command to a file", e);
    	}finally{
    		osw.close();
    	}

    }

	@Override
	protected void setCommands() throws Exception {
        m_Commands = new Vector<String>();

        List commandElementsList= getCommandParametersList();
        for (Iterator e = commandElementsList.iterator(); e.hasNext();) {
            Map elements = (Map)e.next();
            m_Commands.add( getLocalCommand( elements ));
        }
	}

	/**
	 * Pieces are concatenated in the map's key order. For example, {"0"="ping ", "1"="host1 "} on
	 * Windows gives cmd /c "ping host1 ". A null map gives an empty string.
	 */
	public String getLocalCommand(Map elements){
		StringBuffer command = new StringBuffer();
		String platform = this.getPlatform();

		if( elements != null ){
			if (platform.equals("Windows")) {
				command.append("cmd /c \"");
			}

			for (Iterator e = elements.keySet().iterator(); e.hasNext();) {
				String element = (String)elements.get( ( (String)e.next() ) );
				command.append(element);
			}

			if (platform.equals("Windows")) {
				command.append("\"");
			}
		}

        return command.toString();
	}

	/**
	 * Each element becomes one piece, keyed "0", "1", and so on. "entityId" uses only the first
	 * entity. A list lookup takes its first element, and a null or non-list lookup stays empty. A
	 * trailing space is added unless the element forbids it, so pieces join into separate
	 * arguments.
	 */
	@Override
	protected Map getClientParameters(List entityIds) {

        List toolElements = getCommandObj().getElements();
        Map elements = new LinkedHashMap();
        LocalToolCommandElement element;
        for (int i = 0; i < toolElements.size(); i++){
                element = (LocalToolCommandElement)toolElements.get(i);
                String value = "";
                if( element.isText() ){
                        value = element.getText();
                }else if( element.getValueType().equals("ncim") || element.getValueType().equals("cookie") ){
                        value = "";
                } else if( element.getValueType().equals("entityId") ) value = (String)entityIds.get( 0 );
                else{

                    Object obj = getClientParameterValue( element.getValueType(), entityIds );
                    if( obj == null ){
                    }else if( obj instanceof List ){
                        List values = (List)obj;
                        value = (String)values.get( 0 );
                    }

                }

                if( element.getNoTrailingSpace() == false ) value += " ";
                elements.put(new Integer(i).toString(), value );
        }
        return elements;
	}

	@Override
	protected boolean containsServerSideParameters() {
		return this.getCommandObj().hasServerSideElements();
	}

	protected LocalToolCommand getCommandObj(){
		return this.m_CommandObj;
	}
}
