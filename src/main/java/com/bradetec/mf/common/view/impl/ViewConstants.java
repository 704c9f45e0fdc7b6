/*
 * Shared keys, type codes and version numbers for views; the keys with the MF prefix name the
 * reserved entries of a view's attribute tree.
 */
package com.bradetec.mf.common.view.impl;

public class ViewConstants
{
	public static final String VIEW_TYPE = "_MFview";
	public static final String VIEW_VERSION = "2.0";
	public static final String SEPARATOR = "/";
	/**
	 * Written first by View's writeObject and checked by its readObject.
	 */
	public static final int VERSION = 1;
	public static String MF_PREFIX = "_MF";
	public static String ATTRS_VALUES = MF_PREFIX + "AttributesValues";
	public static String ROOT_FOLDER = MF_PREFIX + "RootFolder";
	public static String FOLDER_ATTRIBUTESSETTYPE = MF_PREFIX + "FolderAttributesSetType";
	public static String LINK_ATTRIBUTESSETTYPE = MF_PREFIX + "LinkAttributesSetType";
	public static String TYPE_ATTR = MF_PREFIX + "Type";
	public static String ATTR_LINKOBJECT = MF_PREFIX + "LinkObject";
	public static String RESERVED_CHARACTERS = "$/\\";
	/**
	 * Stored under TYPE_ATTR in each element set; View compares these by intValue to tell folders
	 * from links.
	 */
	public static Integer FOLDER_TYPE = new Integer(0);
	public static Integer LINK_TYPE = new Integer(1);
	public static String	VIEW_ELEMENT =  "/_MFSchema/view";

}
