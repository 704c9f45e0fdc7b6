package com.bradetec.mf.common.view.impl;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.view.IDeltaView;

/**
 * A change of the view: the new view element, or the delta of a stored one.
 */
public final class DeltaView implements IDeltaView
{
	private static final long serialVersionUID = 0L;
	private IBasicElement m_delta;

	public DeltaView(IBasicElement delta)
	{
		m_delta = delta;
	}

	public IBasicElement getDeltaElement()
	{
		return m_delta;
	}
}
