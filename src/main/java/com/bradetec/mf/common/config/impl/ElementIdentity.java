/*
 * Holds an element's name, type, release version, version number and creation stamp, and copies
 * and compares them. createClone copies every field into a fresh identity, so holders such as
 * DeltaElement and NextVersionToken keep a snapshot that later setName or setVersion calls on the
 * original do not reach. equalVersion compares only the version and the creation stamp, never the
 * name or type.
 */
package com.bradetec.mf.common.config.impl;

import com.bradetec.mf.common.config.IElementIdentity;

import java.io.Serializable;

/**
 * Name, type, release version, version and creation stamp of an element.
 * A new element has version 0 and no creation stamp; the Directory Service stores it as version 1.
 */
public class ElementIdentity implements IElementIdentity, Serializable
{
    private static final long serialVersionUID = 0L;
    private String m_name;
    private String m_type;
    private String m_releaseVersion;
    /**
     * Both longs stay 0 after the constructor until setVersion and setCreationTimestamp are
     * called.
     */
    private long m_version;
    private long m_creationTimestamp;

    public ElementIdentity(String name, String type, String releaseVersion)
    {
        m_name = name;
        m_type = type;
        m_releaseVersion = releaseVersion;
    }

    public String getName()
    {
        return m_name;
    }

    public String getType()
    {
        return m_type;
    }

    public String getReleaseVersion()
    {
        return m_releaseVersion;
    }

    public long getVersion()
    {
        return m_version;
    }

    public long getCreationTimestamp()
    {
        return m_creationTimestamp;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public void setVersion(long version)
    {
        m_version = version;
    }

    public void setCreationTimestamp(long creationTimestamp)
    {
        m_creationTimestamp = creationTimestamp;
    }

    /**
     * The same version number with different stamps is not equal; for example, version 3 stamped
     * 100 against version 3 stamped 200 gives false.
     */
    public boolean equalVersion(ElementIdentity other)
    {
        return m_version == other.m_version && m_creationTimestamp == other.m_creationTimestamp;
    }

    public ElementIdentity createClone()
    {
        ElementIdentity clone = new ElementIdentity(m_name, m_type, m_releaseVersion);
        clone.m_version = m_version;
        clone.m_creationTimestamp = m_creationTimestamp;
        return clone;
    }

    /**
     * Each string counts twice its length plus 8, and a null one counts 8; 16 covers the two
     * longs. For example, name "a/b", type "T" and release "1" give 14 + 10 + 10 + 16 = 50.
     */
    public int estimateSize()
    {
        return Util.estimateSize(m_name) + Util.estimateSize(m_type) + Util.estimateSize(m_releaseVersion) + 16;
    }

    public String toString()
    {
        return m_name + " (" + m_type + " " + m_releaseVersion + ", version " + m_version
            + ", created " + m_creationTimestamp + ")";
    }
}
