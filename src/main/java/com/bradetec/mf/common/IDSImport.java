package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IBasicElement;

/**
 * Implemented by a Directory Service that imports elements from XML:
 * XMLDocumentHandler hands it each element that it has read.
 */
public interface IDSImport
{
    void importedElement(IBasicElement element) throws Exception;
}
