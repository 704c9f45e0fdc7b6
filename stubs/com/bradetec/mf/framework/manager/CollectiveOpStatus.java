// Stands in for the framework's collective operation status, which this build does not have.
package com.bradetec.mf.framework.manager;

import com.bradetec.mf.common.runtime.ICollectiveOpStatus;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The result, or the exception, of a collective operation for each component it reached, by
 * canonical name.
 */
public class CollectiveOpStatus implements ICollectiveOpStatus, Serializable
{
    private static final long serialVersionUID = 0L;
    final HashMap m_results = new HashMap();
}
