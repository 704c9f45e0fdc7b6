package com.bradetec.mx.config;

/**
 * A configuration bean that is a template for others.
 */
public interface IConfigPrototype extends IConfigBean
{
}
