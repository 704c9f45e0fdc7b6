/*
 * Declares a basic element that carries changed attributes and a deleted flag.
 */
package com.bradetec.mf.common.config;

public interface IDeltaElement extends IBasicElement
{
    Object getDeltaAttributes();

    boolean isDeleted();
}
