// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar), which no registry here
// serves: only the members this project calls. Cookies live in the cache; the expiring ones are
// also saved by the persistor and loaded back when the jar is made.
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {

    private final CookieCache cache;
    private final CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        for (Cookie cookie : cache) {
            // Expired cookies are skipped but stay in the cache and the persistor; the library
            // also removes them from both at this point.
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        return valid;
    }
}
