/*
 * Holds the name of the directory a query reads, set in the constructor and returned by
 * getDirectory.
 */
package com.bradetec.mf.common.config.query;

import java.io.Serializable;

/**
 * The directory whose elements a query reads.
 */
public class FromDirectory implements Serializable
{
    private static final long serialVersionUID = 0L;
    private String m_directory;

    public FromDirectory(String directory)
    {
        m_directory = directory;
    }

    public String getDirectory()
    {
        return m_directory;
    }
}
