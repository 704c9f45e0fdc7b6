package com.bradetec.mf.common.view;

import com.bradetec.mf.common.config.ConfigException;

public interface IFolder extends IViewElement
{
    IFolder createFolder(String name) throws ConfigException;

    ILink link(String name, String linkedObjectName) throws ConfigException;

    void unlink(String name) throws ConfigException;

    /**
     * The names of the folders and links in this folder.
     */
    String[] list();

    /**
     * The folder or link of that name in this folder, null if there is none.
     */
    IViewElement getViewElement(String name) throws ConfigException;
}
