/*
 * Callback for a menu item click, handed the Activity to act on.
 */
package com.seltevo.daelimlogisapp.listener

import android.app.Activity

interface MenuItemClickListener {
    /**
     * 파라미터:
     *      - activity: android.app.Activity
     */
    fun onClick(activity: Activity)
}
