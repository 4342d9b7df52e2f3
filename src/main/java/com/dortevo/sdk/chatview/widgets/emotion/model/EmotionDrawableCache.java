/*
 * Keeps one EmotionDrawable per resource id in a static map of weak references, so a drawable is
 * shared while something else holds it and can be collected after that. getDrawable creates the
 * map lazily and builds entries on demand. invalidateAll redraws the live drawables and prunes
 * collected ones. removeByIdentify detaches the views tied to a chat identify and evicts drawables
 * that are left with no views. Both maintenance methods return at once until getDrawable has run.
 */
package com.dortevo.sdk.chatview.widgets.emotion.model;

import android.content.res.Resources;

import com.dortevo.sdk.chatview.widgets.CustomTextView;
import com.dortevo.sdk.chatview.widgets.EmotionDrawable;

import java.lang.ref.WeakReference;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public final class EmotionDrawableCache {
    /**
     * Null until the first getDrawable call. ConcurrentHashMap lets the loops below remove entries
     * while iterating without a ConcurrentModificationException.
     */
    private static ConcurrentHashMap<Integer, WeakReference<EmotionDrawable>> cache;

    public static void invalidateAll() {
        if (cache == null) {
            return;
        }
        for (Entry<Integer, WeakReference<EmotionDrawable>> entry : cache.entrySet()) {
            EmotionDrawable emotionDrawable = entry.getValue().get();
            if (emotionDrawable != null) {
                emotionDrawable.invalidateSelf();
            } else {
                // The drawable was collected, so its entry is dropped; the next getDrawable for
                // that id builds a new one.
                cache.remove(entry.getKey());
            }
        }
    }

    public static void removeByIdentify(Long chatIdentify) {
        if (cache == null) {
            return;
        }
        for (Entry<Integer, WeakReference<EmotionDrawable>> entry : cache.entrySet()) {
            EmotionDrawable emotionDrawable = entry.getValue().get();
            if (!(emotionDrawable == null || emotionDrawable.viewCache == null)) {
                for (Entry<Integer, WeakReference<CustomTextView>> viewEntry : emotionDrawable.viewCache.entrySet()) {
                    // A view entry goes when its view was collected or when its getIdetify equals
                    // chatIdentify. The null test short-circuits, so getIdetify is only read on a
                    // live view.
                    if (viewEntry.getValue().get() == null || viewEntry.getValue().get().getIdetify().equals(chatIdentify)) {
                        emotionDrawable.viewCache.remove(viewEntry.getKey());
                    }
                }
                // A drawable with no views left loses its cacheKey and is removed from the map.
                // The inner scan finds its entry by equals rather than by key.
                if (emotionDrawable.viewCache.size() == 0) {
                    emotionDrawable.cacheKey = null;
                    if (!(cache == null)) {
                        for (Entry<Integer, WeakReference<EmotionDrawable>> cacheEntry : cache.entrySet()) {
                            EmotionDrawable cachedDrawable = cacheEntry.getValue().get();
                            if (cachedDrawable != null && cachedDrawable.equals(emotionDrawable)) {
                                cache.remove(cacheEntry.getKey());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public static EmotionDrawable getDrawable(Resources resources, int resId) {
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        WeakReference<EmotionDrawable> weakReference = cache.get(Integer.valueOf(resId));
        // Rebuilds when the id was never cached or its drawable was collected. An exception from
        // the constructor gives null, so callers must handle a null drawable.
        if (weakReference == null || weakReference.get() == null) {
            try {
                EmotionDrawable emotionDrawable = new EmotionDrawable(resources, resId);
                cache.put(Integer.valueOf(resId), new WeakReference<>(emotionDrawable));
                return emotionDrawable;
            } catch (Exception e) {
                return null;
            }
        } else {
            return weakReference.get();
        }
    }
}
