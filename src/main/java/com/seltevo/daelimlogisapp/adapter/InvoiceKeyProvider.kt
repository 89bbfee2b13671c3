package com.seltevo.daelimlogisapp.adapter

import androidx.recyclerview.selection.ItemKeyProvider

import com.seltevo.daelimlogisapp.database.Invoice

/**
 * Selection keys are iv_no strings, and SCOPE_MAPPED means only rows currently in currentList can
 * be mapped between key and position.
 */
class InvoiceKeyProvider(private val adapter: InvoiceListAdapter<Invoice>):
    ItemKeyProvider<String>(SCOPE_MAPPED) {

    /**
     * currentList는 현재 표시되고 있는 집하 리스트를 의미한다.
     * 해당 위치 아이템의 key를 반환한다.
     */
    override fun getKey(position: Int): String? = adapter.currentList[position].iv_no

    override fun getPosition(key: String): Int {
        // 현재 표시되고 있는 집하중에 선택된 key값과 일치하는 index값을 반환한다.
        adapter.currentList.forEachIndexed { index, invoice ->
            if (invoice.iv_no == key) return index
        }
        // A key whose invoice is no longer in currentList maps to -1, the value RecyclerView uses
        // for no position.
        return -1
    }
}
