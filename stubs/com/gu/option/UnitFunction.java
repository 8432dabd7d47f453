// Stand-in for com.gu:option (not served), which net.rdrei.android.dirchooser calls.
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
