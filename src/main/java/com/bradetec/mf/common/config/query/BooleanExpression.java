package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElement;

import java.io.Serializable;

/**
 * A condition on an element, as a query's Where clause holds it.
 */
public interface BooleanExpression extends Serializable
{
    boolean evaluate(IElement element);
}
