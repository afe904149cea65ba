package com.open.pk.interfaces;

/**
 * What Home_Activity asks of the home screen fragment.
 */
public interface GameInterface {
    /**
     * Returns true when the back press is left to the activity.
     */
    boolean onBackPress();

    /**
     * Shows Home_Activity.notice.
     */
    void goNotice();
}
