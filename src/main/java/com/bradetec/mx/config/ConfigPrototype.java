package com.bradetec.mx.config;

import com.bradetec.mf.common.config.impl.Element;

/**
 * The bean of a template element.
 */
final class ConfigPrototype extends ConfigBean implements IConfigPrototype
{
    ConfigPrototype(Element element, ConfigServer server)
    {
        super(element, server);
    }
}
