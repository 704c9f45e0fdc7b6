/*
 * Declares no members beyond those of IDeltaElement.
 */
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IDeltaElement;

public interface IDeltaDirElement extends IDeltaElement
{
}
