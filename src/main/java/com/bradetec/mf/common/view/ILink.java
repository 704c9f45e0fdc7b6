package com.bradetec.mf.common.view;

/**
 * A named link in a folder of the view to a configuration element.
 */
public interface ILink extends IViewElement
{
    String getLinkedObjectName();

    IViewElementAttributes getAttributes();
}
