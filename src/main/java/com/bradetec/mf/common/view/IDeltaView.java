package com.bradetec.mf.common.view;

import com.bradetec.mf.common.config.IBasicElement;

import java.io.Serializable;

/**
 * A change of the view, as the Directory Service stores it: the new view element or its delta.
 */
public interface IDeltaView extends Serializable
{
    IBasicElement getDeltaElement();
}
