/*
 * Receives element changes, which are passed to it as IElementChange objects.
 */
package com.bradetec.mf.common.config;

public interface IElementChangeHandler
{
    void handleElementChange(IElementChange change);
}
