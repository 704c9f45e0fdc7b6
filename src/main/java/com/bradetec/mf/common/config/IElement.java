package com.bradetec.mf.common.config;

import com.bradetec.mf.common.config.query.AttributeName;

public interface IElement extends IBasicElement
{
    IAttributeSet getAttributes();

    Object getAttribute(AttributeName name);

    boolean isDeleted();

    boolean isReadOnly();

    boolean isDirty();

    /**
     * Ends an update: the element becomes read-only. Returns the element itself if it is new,
     * else the delta of the changes made to it, or null if it was already done.
     */
    IBasicElement doneUpdate() throws ReadOnlyException;

    IElement createWritableClone();

    IElement createClone();
}
