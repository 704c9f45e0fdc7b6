package com.bradetec.mf.common.view;

import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.ReadOnlyException;

/**
 * The Directory Service's folder tree of names that link to configuration elements.
 */
public interface IView
{
    String VIEW_ELEMENT = "/_MFSchema/view";

    IView getNextVersion(INextVersionToken token);

    IElementIdentity getIdentity();

    IFolder getRootFolder();

    IAttributeSetType getFolderAttributeSetType();

    IAttributeSetType getLinkAttributeSetType();

    /**
     * The full names of the links to the given configuration element.
     */
    String[] lookupLink(String linkObject);

    IViewElement getElement(String fullName) throws ViewException, ConfigException;

    void rename(String oldName, String newName) throws ViewException, ReadOnlyException, ConfigException;

    IDeltaView doneUpdate() throws ReadOnlyException;

    boolean isDirty();
}
