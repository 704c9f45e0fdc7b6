package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IIdentity;

/**
 * The identity of a directory of the Directory Service.
 */
public interface IDirIdentity extends IIdentity
{
}
