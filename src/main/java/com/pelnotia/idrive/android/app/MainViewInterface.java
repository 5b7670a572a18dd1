/*
 * Screen-level UI actions that fragments call on their host activity: snackbar messages, toolbar
 * title and tint, loader visibility and file logging.
 */
package com.pelnotia.idrive.android.app;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

public interface MainViewInterface {

    void showSnackbar(@Nullable String message, @Nullable String action);

    void showSnackbar(@Nullable String message, Integer stringId);

    void setTitle(String title, @ColorRes Integer... color);

    void showLoader(boolean isLoading);

    void logData(String data);
}
