/*
 * Pairs a source directory with an optional Where clause. The setters return this so calls chain,
 * and matches accepts every element when no Where is set, otherwise defers to it.
 */
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElement;

import java.io.Serializable;

/**
 * The elements of one directory, selected by an optional Where clause.
 */
public class Query implements Serializable
{
    private static final long serialVersionUID = 0L;
    private FromDirectory m_from;
    private Where m_where;

    public Query setFrom(FromDirectory from)
    {
        m_from = from;
        return this;
    }

    public Query setWhere(Where where)
    {
        m_where = where;
        return this;
    }

    public FromDirectory getFrom()
    {
        return m_from;
    }

    public boolean matches(IElement element)
    {
        return m_where == null || m_where.evaluate(element);
    }
}
