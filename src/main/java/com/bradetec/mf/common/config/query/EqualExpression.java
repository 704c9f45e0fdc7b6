package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElement;

/**
 * True for an element whose attribute of the given name equals the given value.
 */
public class EqualExpression implements BooleanExpression
{
    private static final long serialVersionUID = 0L;
    private AttributeName m_name;
    private Object m_value;

    public EqualExpression(AttributeName name, Object value)
    {
        m_name = name;
        m_value = value;
    }

    public boolean evaluate(IElement element)
    {
        Object value = element.getAttributes().getAttribute(m_name);
        return value != null && value.equals(m_value);
    }
}
