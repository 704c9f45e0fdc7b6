package com.bradetec.mx.config;

/**
 * A configuration element as a map of its attributes.
 */
public interface IConfigBean extends IConfigElement, IAttributeMap
{
    IConfigType getConfigType();

    void setAttribute(IConfigPath path, Object value) throws ConfigServiceException;

    void removeAttribute(IConfigPath path) throws ConfigServiceException;

    /**
     * Whether the bean is subclassed from a prototype.
     */
    boolean isPrototypeInstance();

    /**
     * Checks the bean against the schema of its type: each attribute that the schema holds is there,
     * of the same kind.
     */
    void validateComplete() throws ConfigServiceException;
}
