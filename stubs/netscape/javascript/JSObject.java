/*
 * Stand-in for the browser's LiveConnect bridge, netscape.javascript.JSObject of the Java plug-in:
 * the applet's window object and the objects reached from it. Java 17 keeps a JSObject in the
 * module jdk.jsobject, but without getWindow, so the build compiles with --limit-modules java.se
 * (pom.xml) and the applet's host runs the same way, which leaves this class in its place.
 *
 * There is no page here to run script: each call the applet makes on the page is printed on
 * standard output, one line a call ("[window] eval: sendEvent('showEntity','entityId=1')").
 * self.open(...) gives the new window as an object whose document takes what
 * the applet writes into it (open, writeln, close) and which stays open (closed is false).
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;

public class JSObject
{
    private static final Map<Applet, JSObject> WINDOWS = new HashMap<Applet, JSObject>();

    private final String m_Name;
    private final Map<String, Object> m_Members = new HashMap<String, Object>();

    private JSObject(String name)
    {
        m_Name = name;
    }

    /** The window of the page that holds the applet, one for each applet. */
    public static synchronized JSObject getWindow(Applet applet)
    {
        JSObject window = WINDOWS.get(applet);
        if (window == null)
        {
            window = newWindow("window");
            WINDOWS.put(applet, window);
        }
        return window;
    }

    private static JSObject newWindow(String name)
    {
        JSObject window = new JSObject(name);
        window.m_Members.put("document", new JSObject(name + ".document"));
        window.m_Members.put("closed", Boolean.FALSE);
        return window;
    }

    /** Runs a statement in this window: self.open(url, target, features) opens a new window. */
    public Object eval(String statement)
    {
        record("eval: " + statement);
        if (statement.startsWith("self.open(") || statement.startsWith("window.open("))
        {
            String[] args = statement.substring(statement.indexOf('(') + 1).split("\"\\s*,\\s*\"");
            String target = args.length > 1 ? args[1] : "_blank";
            return newWindow("window '" + target + "'");
        }
        return null;
    }

    /** Calls a method of this object, such as focus() of a window or writeln(text) of a document. */
    public Object call(String methodName, Object... args)
    {
        StringBuilder line = new StringBuilder(methodName).append('(');
        for (int i = 0; args != null && i < args.length; i++)
        {
            line.append(i > 0 ? ", " : "").append(args[i]);
        }
        record(line.append(')').toString());
        return null;
    }

    public Object getMember(String name)
    {
        return m_Members.get(name);
    }

    private void record(String call)
    {
        System.out.println("[" + m_Name + "] " + call);
    }
}
