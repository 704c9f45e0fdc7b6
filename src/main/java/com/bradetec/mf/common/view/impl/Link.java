package com.bradetec.mf.common.view.impl;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IAttributeSetType;
import com.bradetec.mf.common.view.ILink;
import com.bradetec.mf.common.view.IViewElementAttributes;

/**
 * A link of the view: an attribute set of type LINK_TYPE naming the linked configuration element, with
 * the values of the view's link attributes in a list.
 */
final class Link implements ILink
{
	private IAttributeSet m_linkSet;
	private IAttributeSetType m_linkType;
	private String m_linkObject;

	Link(IAttributeSet parent, IAttributeSetType linkType, String name, String linkObject)
	{
		m_linkSet = (IAttributeSet)parent.getAttribute(name);
		m_linkType = linkType;
		m_linkObject = linkObject;
	}

	public String getLinkedObjectName()
	{
		return m_linkObject;
	}

	public IViewElementAttributes getAttributes()
	{
		ViewElementAttributes attributes = new ViewElementAttributes();
		attributes.setAttributeNamesList(m_linkType.getAttributeNames());
		attributes.setAttributeValuesList((IAttributeList)m_linkSet.getAttribute(ViewConstants.ATTRS_VALUES));
		return attributes;
	}
}
