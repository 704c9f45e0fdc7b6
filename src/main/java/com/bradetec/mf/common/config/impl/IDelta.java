package com.bradetec.mf.common.config.impl;

import java.io.Serializable;

/**
 * The changes made to an element or to one of its attribute sets.
 */
public interface IDelta extends Serializable
{
}
