package com.velvedex.precision.test;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.rules.ExternalResource;

/**
 * Puts the config home's filter library and chosen filters back as they were after each test
 * that saves them.
 */
public class KeptFilterFiles extends ExternalResource
{
    public final Path m_Home = Path.of(System.getProperty("user.install.root"), "etc/tnm");
    private byte[] m_Library;
    private byte[] m_Selected;

    protected void before() throws Exception
    {
        m_Library = Files.readAllBytes(m_Home.resolve("discofilterlibrary.xml"));
        m_Selected = Files.readAllBytes(m_Home.resolve("discofilters.xml"));
    }

    protected void after()
    {
        try
        {
            Files.write(m_Home.resolve("discofilterlibrary.xml"), m_Library);
            Files.write(m_Home.resolve("discofilters.xml"), m_Selected);
        }
        catch (java.io.IOException e)
        {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
