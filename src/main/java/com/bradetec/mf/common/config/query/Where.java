package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElement;

import java.io.Serializable;

/**
 * The conditions of a query: an element is selected when all of them hold.
 */
public class Where implements Serializable
{
    private static final long serialVersionUID = 0L;
    private BooleanExpression[] m_expressions;

    public Where(BooleanExpression[] expressions)
    {
        m_expressions = expressions;
    }

    public boolean evaluate(IElement element)
    {
        for (int i = 0; i < m_expressions.length; i++)
        {
            if (!m_expressions[i].evaluate(element))
                return false;
        }
        return true;
    }
}
