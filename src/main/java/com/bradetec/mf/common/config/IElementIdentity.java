/*
 * An identity that adds a type, a release version, a numeric version and a creation timestamp.
 */
package com.bradetec.mf.common.config;

public interface IElementIdentity extends IIdentity
{
    String getType();

    String getReleaseVersion();

    long getVersion();

    long getCreationTimestamp();
}
