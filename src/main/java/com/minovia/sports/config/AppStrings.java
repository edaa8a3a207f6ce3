/*
 * Title format string: the text from h.c(), a fixed label, then a %s slot.
 */
package com.minovia.sports.config;

import com.vondear.rxtool.h;

public interface AppStrings {
    public static final String titleFormat = h.c() + "纯洁体育/%s";
}
