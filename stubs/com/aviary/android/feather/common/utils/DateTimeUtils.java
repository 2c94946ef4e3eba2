/*
 * Stand-in for the Aviary SDK's DateTimeUtils (com.aviary.android.feather.common.utils), not the
 * real library, which is not served. The app only creates one and calls nothing on it.
 */
package com.aviary.android.feather.common.utils;

public class DateTimeUtils {
}
