package com.bradetec.mf.common.view;

/**
 * A folder or a link of the view.
 */
public interface IViewElement
{
}
