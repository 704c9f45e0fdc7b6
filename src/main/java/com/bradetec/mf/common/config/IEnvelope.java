package com.bradetec.mf.common.config;

/**
 * An element sent with properties about it (for instance "R": it replaces the stored one).
 */
public interface IEnvelope extends IBasicElement
{
    Object getProperty(String name);

    IBasicElement getEnvelopedElement();
}
