/*
 * Declares the administrative operations of a domain's Directory Service. These cover registering
 * element change handlers, reading the view, elements, blobs and identities, and writing, cloning,
 * subclassing and deleting elements against a delta view. They also cover managing directories and
 * backup settings, and exporting and importing XML. Most writes take an IDeltaView, and several
 * view and element operations declare VersionOutofSyncException alongside
 * DirectoryServiceException.
 */
package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.config.IElementChangeHandler;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.dirconfig.InvalidXMLException;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IView;

import java.io.InputStream;

/**
 * The administrative interface of a domain's Directory Service.
 */
public interface IDirectoryAdminService
{
    /**
     * Handlers are registered either for every change or for one element name, and each register
     * form pairs with the unregister form that takes the same arguments.
     */
    void registerElementChangeHandler(IElementChangeHandler changeHandler);

    void registerElementChangeHandler(String elementName, IElementChangeHandler changeHandler);

    void unregisterElementChangeHandler(IElementChangeHandler changeHandler);

    void unregisterElementChangeHandler(String elementName, IElementChangeHandler changeHandler);

    /**
     * getOnlineBackupEnabled and setOnlineBackupEnabled read and write one flag, and only the
     * setter declares DirectoryServiceException.
     */
    boolean getOnlineBackupEnabled();

    void setOnlineBackupEnabled(boolean enabled) throws DirectoryServiceException;

    String getDomain();

    int getDirectoryServiceVersion();

    IView getView() throws DirectoryServiceException;

    /**
     * setView and setViewGetToken both apply a delta view; one returns the resulting view and the
     * other returns an INextVersionToken.
     */
    IView setView(IDeltaView view) throws DirectoryServiceException, VersionOutofSyncException;

    INextVersionToken setViewGetToken(IDeltaView view) throws DirectoryServiceException, VersionOutofSyncException;

    /**
     * The two-argument getElement and getElements leave out the mergeBlob flag that their
     * three-argument forms take.
     */
    IDirElement getElement(String id, boolean recurse) throws DirectoryServiceException;

    IDirElement getElement(String id, boolean recurse, boolean mergeBlob) throws DirectoryServiceException;

    IDirElement[] getElements(Query query, boolean recurse) throws DirectoryServiceException;

    IDirElement[] getElements(Query query, boolean recurse, boolean mergeBlob) throws DirectoryServiceException;

    IBlob getBlob(String elementName, boolean mergeBlob) throws DirectoryServiceException;

    void setBackupState(boolean backupDisabled) throws DirectoryServiceException;

    void detachBlob(IDeltaDirElement handle, IDeltaView view) throws DirectoryServiceException;

    IDirElement[] getAllElements(String name, boolean recurse) throws DirectoryServiceException;

    /**
     * setElements takes a versions array next to the element array, and both set forms return an
     * INextVersionToken.
     */
    INextVersionToken setElement(IBasicElement element, IDeltaView view) throws DirectoryServiceException;

    INextVersionToken setElements(IBasicElement[] elements, String[] versions, IDeltaView view)
        throws DirectoryServiceException;

    /**
     * A blob is attached either from an InputStream or from a byte array, in both cases with the
     * given delta view.
     */
    void attachBlob(IBasicElement element, InputStream fis, IDeltaView view) throws DirectoryServiceException;

    void attachBlob(IBasicElement element, byte[] b, IDeltaView view) throws DirectoryServiceException;

    /**
     * Returns the identity of the element it deleted, and it may report VersionOutofSyncException.
     */
    IElementIdentity deleteElement(String name, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException;

    void unSubclassElement(String name, IDeltaView view) throws DirectoryServiceException, VersionOutofSyncException;

    /**
     * The cloneElement forms differ in taking a name or an element and in taking the
     * cloneDependentEntities flag; only the element forms declare VersionOutofSyncException.
     */
    IDirElement cloneElement(String name, String newName, IDeltaView view) throws DirectoryServiceException;

    IDirElement cloneElement(IBasicElement element, String newPath, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException;

    IDirElement cloneElement(String name, String newName, boolean cloneDependentEntities, IDeltaView view)
        throws DirectoryServiceException;

    IDirElement cloneElement(IBasicElement element, String newPath, boolean cloneDependentEntities, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException;

    IDirElement subclassElement(IBasicElement element, String newPath, IDeltaView view)
        throws DirectoryServiceException, VersionOutofSyncException;

    /**
     * getIdentity returns one identity, while listAll, listDirectories and listElements return
     * arrays of general, directory and element identities for a name.
     */
    IIdentity getIdentity(String name) throws DirectoryServiceException;

    IIdentity[] listAll(String name) throws DirectoryServiceException;

    IDirIdentity[] listDirectories(String name) throws DirectoryServiceException;

    IElementIdentity[] listElements(String name) throws DirectoryServiceException;

    void createDirectory(String name) throws DirectoryServiceException;

    /**
     * deleteDirectory comes in two forms, one with a delta view and one without.
     */
    void deleteDirectory(String name) throws DirectoryServiceException;

    void deleteDirectory(String name, IDeltaView view) throws DirectoryServiceException;

    /**
     * Both exports return the XML as a String, and importFromXML takes a String and declares
     * InvalidXMLException.
     */
    String exportElementToXML(String name) throws DirectoryServiceException;

    String exportDirectoryToXML(String name) throws DirectoryServiceException;

    void importFromXML(String name) throws DirectoryServiceException, InvalidXMLException;
}
