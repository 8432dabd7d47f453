// Stand-in for com.gu:option (not served), which net.rdrei.android.dirchooser calls: a value that may be absent.
package com.gu.option;

import java.util.NoSuchElementException;

public final class Option<T> {
    private final T value;

    private Option(T value) {
        this.value = value;
    }

    public static <T> Option<T> none() {
        return new Option<>(null);
    }

    public static <T> Option<T> some(T value) {
        if (value == null) throw new NullPointerException("some(null)");
        return new Option<>(value);
    }

    public static <T> Option<T> option(T value) {
        return new Option<>(value);
    }

    public T get() {
        if (value == null) throw new NoSuchElementException("none");
        return value;
    }

    public void foreach(UnitFunction<T> function) {
        if (value != null) function.apply(value);
    }
}
