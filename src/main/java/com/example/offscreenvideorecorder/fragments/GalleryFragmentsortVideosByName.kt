/*
 * Video comparator whose constructor is internal, so code outside the module reaches it only
 * through offsc_INSTANCE. Only the Video overload of compare reads any data, ordering by
 * videoName. Sorting through the Comparator interface calls compare(T, T) instead and sees all
 * items as equal. On API 24 or later the chaining methods delegate to the interface defaults.
 * Below that they return null instead of a comparator.
 */
package com.example.offscreenvideorecorder.fragments

import android.os.Build
import com.example.offscreenvideorecorder.models.Video
import java.util.Comparator
import java.util.function.Function
import java.util.function.ToDoubleFunction
import java.util.function.ToIntFunction
import java.util.function.ToLongFunction

/**
 * The generic compare(T, T) always returns 0; only the Video overload looks at the data.
 */
class GalleryFragmentsortVideosByName<T> internal constructor() : Comparator<T> {

    /**
     * A null on either side returns 0. Otherwise the result is videoName's compareTo, negative
     * when obj1 sorts first.
     */
    fun compare(obj1: Video?, obj2: Video?): Int {
        return if (obj1 != null && obj2 != null) {
            (obj1.videoName)
                .compareTo(obj2.videoName)
        } else 0
    }

    /**
     * Wraps compare(T, T), so the reversed order is still all ties.
     */
    override fun reversed(): Comparator<T> {
        return super.reversed()
    }

    // Comparator's default methods are only available from API 24 on
    override fun thenComparing(other: Comparator<in T>): Comparator<T>? {
        if (Build.VERSION.SDK_INT >= 24) {
            return super.thenComparing(other)
        }
        // Callers chaining on older devices get null here rather than a combined comparator.
        return null
    }

    override fun <U> thenComparing(keyExtractor: Function<in T, out U>, keyComparator: Comparator<in U>): Comparator<T>? {
        if (Build.VERSION.SDK_INT >= 24) {
            return super.thenComparing(keyExtractor, keyComparator)
        }
        return null
    }

    override fun <U : Comparable<U>> thenComparing(keyExtractor: Function<in T, out U>): Comparator<T>? {
        if (Build.VERSION.SDK_INT >= 24) {
            return super.thenComparing(keyExtractor)
        }
        return null
    }

    override fun thenComparingInt(keyExtractor: ToIntFunction<in T>): Comparator<T>? {
        if (Build.VERSION.SDK_INT >= 24) {
            return super.thenComparingInt(keyExtractor)
        }
        return null
    }

    override fun thenComparingLong(keyExtractor: ToLongFunction<in T>): Comparator<T>? {
        if (Build.VERSION.SDK_INT >= 24) {
            return super.thenComparingLong(keyExtractor)
        }
        return null
    }

    override fun thenComparingDouble(keyExtractor: ToDoubleFunction<in T>): Comparator<T>? {
        if (Build.VERSION.SDK_INT >= 24) {
            return super.thenComparingDouble(keyExtractor)
        }
        return null
    }

    /**
     * Returns 0 for all input, so a stable sort keeps the input order.
     */
    override fun compare(o1: T, o2: T): Int {
        return 0
    }

    companion object {
        @JvmField
        val offsc_INSTANCE = GalleryFragmentsortVideosByName<Any?>()
    }

}
