package com.bradetec.mf.common.runtime;

/**
 * The outcome of a collective operation, for each container it reached.
 */
public interface ICollectiveOpStatus
{
}
