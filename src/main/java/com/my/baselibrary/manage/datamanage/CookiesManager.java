/*
 * Connects the aya cookie callbacks to a PersistentCookieStore created with the application
 * context. Cookies from each response are added under their ayg url, and the cookies for a request
 * are looked up by url.
 */
package com.my.baselibrary.manage.datamanage;

import com.my.baselibrary.base.BaseApplication;

import java.util.List;

import unnamed.axz;
import unnamed.aya;
import unnamed.ayg;

public class CookiesManager implements aya {
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(BaseApplication.getContext());

    @Override
    public void saveFromResponse(ayg url, List<axz> cookies) {

        // A null or empty list is ignored. Otherwise each cookie is added one at a time.
        if (cookies != null && cookies.size() > 0) {
            for (axz cookie : cookies) {
                cookieStore.add(url, cookie);
            }
        }
    }

    @Override
    public List<axz> loadForRequest(ayg url) {

        return cookieStore.get(url);
    }



}
