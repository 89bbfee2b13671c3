/*
 * Describes one main-menu entry; onClick wraps a lambda taking an Activity into a
 * MenuItemClickListener and stores it in listener, replacing any earlier listener. Equality and
 * hashing use only title, imageResource, group and order.
 */
package com.seltevo.daelimlogisapp.data

import android.app.Activity
import com.seltevo.daelimlogisapp.listener.MenuItemClickListener

class MainMenuItem(

    //필수 데이터
    var title: String? = null,
    var imageResource: Int?= null,
    var group:String? = null,
    var order: Int = 0,


    //추가 데이터
    var isMarked: Boolean = false,
    var listener: MenuItemClickListener? = null ){

    //객체 리스너 등록을 위해 사용
    fun onClick(handler: (Activity) -> Unit){
        setClickListener(object: MenuItemClickListener{
            override fun onClick(activity: Activity) {
                handler(activity)
            }
        })
    }

    private fun setClickListener(listener: MenuItemClickListener): MainMenuItem{
        this.listener = listener

        return this
    }


    override fun equals(other: Any?): Boolean {
        if(other is MainMenuItem){
            // isMarked and listener are ignored here, so two items that differ only in those
            // compare equal.
            return (other.title == title &&
                    other.imageResource == imageResource &&
                    other.group == group &&
                    other.order == order)
        }
        return false
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, which keeps hashCode consistent with equals, where two nulls
        // match; the multiplier 31 runs over the same four fields.
        var result = title?.hashCode() ?: 0
        result = 31 * result +(imageResource ?: 0)
        result = 31 * result +(group?.hashCode() ?: 0)
        result = 31 * result + order
        return result
    }


}
