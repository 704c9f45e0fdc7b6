package com.bradetec.mx.config;

import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.INextVersionToken;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.mf.common.view.IView;
import com.bradetec.mf.common.view.impl.View;

/**
 * Keeps the writable version of the Directory Service's view for its clients: changed, stored with
 * setDeltaView, and moved on to its next version; reset to be read again from the DS.
 */
public class ViewProvider
{
    private final IDirectoryAdminService m_ds;
    private final boolean m_cacheView;
    private IView m_view;

    ViewProvider(IDirectoryAdminService ds, boolean cacheView)
    {
        m_ds = ds;
        m_cacheView = cacheView;
    }

    /**
     * The view; read from the DS after a reset, or every time if the view is not cached.
     */
    public synchronized IView getView() throws ConfigServiceException
    {
        // Without caching, each call reads the view again and replaces the one handed out before.
        // The clone keeps caller changes off the DS's element.
        if (m_view == null || !m_cacheView)
        {
            try
            {
                IDirElement element = m_ds.getElement(IView.VIEW_ELEMENT, false);
                m_view = new View((IDirElement)element.createWritableClone());
            }
            catch (Exception e)
            {
                throw new ConfigServiceException("Cannot read the view: " + e.getMessage(), e);
            }
        }
        return m_view;
    }

    public synchronized void setDeltaView(IDeltaView delta) throws ConfigServiceException
    {
        try
        {
            INextVersionToken token = m_ds.setViewGetToken(delta);
            // a view reset meanwhile is read again from the DS, with this change
            if (m_view != null)
                m_view = m_view.getNextVersion(token);
        }
        catch (Exception e)
        {
            // After a failed store the local view may not match the DS, so it is dropped and read
            // again on the next getView.
            m_view = null;
            throw new ConfigServiceException("Cannot store the view: " + e.getMessage(), e);
        }
    }

    public synchronized void resetView()
    {
        m_view = null;
    }
}
