package com.bradetec.mf.common.config;

import java.io.Serializable;

/**
 * Handed back by a store: lets the client turn its stored elements into their next versions.
 */
public interface INextVersionToken extends Serializable
{
}
