package com.seltevo.daelimlogisapp.listener

import android.content.Context

import com.seltevo.daelimlogisapp.data.MainMenuItem

/**
 * Unlike MenuItemClickListener, this receives a Context together with the pressed item.
 */
interface MenuItemLongClickListener {
    /**
     * 파라미터:
     *      - context: android.content.Context
     *      - item: MainMenuItem
     *      - index: 선택한 항목의 인덱스
     */
    fun onLongClick(context: Context, item: MainMenuItem, index: Int)
}
