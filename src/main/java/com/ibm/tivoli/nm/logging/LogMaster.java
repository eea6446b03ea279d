package com.ibm.tivoli.nm.logging;

import com.ibm.tivoli.nm.logging.messages.LogMessagesCommonOther;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Entry point of the logging framework, on java.util.logging. Loggers can be had before init: the
 * handlers sit on the root logger, so a logger made in a static initialiser writes to the log and
 * trace files once init has run. Messages are "ID=text {0}" patterns with their parameters filled in.
 * <p>
 * Keys read from the map given to init: log.directory, log.filename, trace.filename (FileHandler
 * patterns, %g the generation), log.level (default INFO) and trace.level (default FINE).
 * <p>
 * The JVM's own log manager closes every handler when the JVM is asked to stop, which may come
 * before the web app's destroy logs its last lines: so the files stay open until shutdown, and
 * logger() puts them back on the root logger when they have been taken off.
 */
public class LogMaster
{
    private static final int FILE_LIMIT = 10 * 1024 * 1024;
    private static final int FILE_COUNT = 3;

    private static KeptHandler m_LogHandler;
    private static KeptHandler m_TraceHandler;

    /**
     * The libraries' own debug output stays out of the trace: held here so its level is kept.
     * Digester 1.8 at debug level fails on the factories that return null (MenuServer's).
     */
    private static final Logger LIBRARIES = Logger.getLogger("org.apache.commons");

    public static Logger logger(Class<?> cls)
    {
        attach();
        return Logger.getLogger(cls.getName());
    }

    private static synchronized void attach()
    {
        Logger root = Logger.getLogger("");
        if (m_LogHandler != null && !java.util.Arrays.asList(root.getHandlers()).contains(m_LogHandler))
        {
            root.addHandler(m_LogHandler);
            root.addHandler(m_TraceHandler);
        }
    }

    /**
     * (Re)configures the log and trace files from the properties. A file that cannot be created
     * falls back to the error console.
     */
    public static synchronized void init(Map<String, String> props)
    {
        boolean reconfigure = m_LogHandler != null;
        closeHandlers();
        String dir = props.get("log.directory");
        if (dir == null)
        {
            dir = "";
        }
        else
        {
            new File(dir).mkdirs();
        }
        Level logLevel = Level.parse(value(props, "log.level", "INFO"));
        Level traceLevel = Level.parse(value(props, "trace.level", "FINE"));
        Logger root = Logger.getLogger("");
        // both made before either is kept: a warning logged in between would attach the one alone
        KeptHandler logHandler = createHandler(new File(dir, value(props, "log.filename", "ncp.%g.log")).getPath(),
                                               logLevel, LogMessagesCommonOther.HNMXB0001W);
        m_TraceHandler = createHandler(new File(dir, value(props, "trace.filename", "ncp.%g.trace")).getPath(),
                                       traceLevel, LogMessagesCommonOther.HNMXB0002W);
        m_LogHandler = logHandler;
        root.addHandler(m_LogHandler);
        root.addHandler(m_TraceHandler);
        root.setLevel(traceLevel.intValue() < logLevel.intValue() ? traceLevel : logLevel);
        LIBRARIES.setLevel(logLevel);
        logger(LogMaster.class).info(reconfigure ? LogMessagesCommonOther.HNMXB0002C : LogMessagesCommonOther.HNMXB0001I);
    }

    /**
     * Writes the shut-down line and closes the log and trace files.
     */
    public static synchronized void shutdown()
    {
        logger(LogMaster.class).info(LogMessagesCommonOther.HNMXB0002I);
        closeHandlers();
    }

    private static String value(Map<String, String> props, String key, String defaultValue)
    {
        String value = props.get(key);
        return (value == null || value.trim().length() == 0) ? defaultValue : value.trim();
    }

    private static KeptHandler createHandler(String pattern, Level level, String failureMessage)
    {
        Handler handler;
        try
        {
            handler = new FileHandler(pattern, FILE_LIMIT, FILE_COUNT, true);
        }
        catch (Exception e)
        {
            handler = new ConsoleHandler();
            logger(LogMaster.class).log(Level.WARNING, failureMessage, pattern);
        }
        handler.setLevel(level);
        handler.setFormatter(new MessageFormatter());
        return new KeptHandler(handler);
    }

    private static void closeHandlers()
    {
        Logger root = Logger.getLogger("");
        for (KeptHandler handler : new KeptHandler[] { m_LogHandler, m_TraceHandler })
        {
            if (handler != null)
            {
                root.removeHandler(handler);
                handler.m_File.close();
            }
        }
        m_LogHandler = null;
        m_TraceHandler = null;
    }

    /**
     * A file handler that only LogMaster closes.
     */
    private static class KeptHandler extends Handler
    {
        private final Handler m_File;

        KeptHandler(Handler file)
        {
            m_File = file;
        }

        public void publish(LogRecord record)
        {
            m_File.publish(record);
        }

        public void flush()
        {
            m_File.flush();
        }

        public void close()
        {
            m_File.flush();
        }
    }

    /**
     * One line a record: time, level, logger, then the message with its parameters filled in.
     */
    private static class MessageFormatter extends Formatter
    {
        public String format(LogRecord record)
        {
            StringBuilder line = new StringBuilder();
            line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(record.getMillis())))
                .append(' ').append(record.getLevel()).append(' ').append(record.getLoggerName())
                .append(": ").append(formatMessage(record)).append(System.lineSeparator());
            if (record.getThrown() != null)
            {
                StringWriter trace = new StringWriter();
                record.getThrown().printStackTrace(new PrintWriter(trace));
                line.append(trace);
            }
            return line.toString();
        }
    }
}
