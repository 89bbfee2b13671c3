package com.seltevo.daelimlogisapp.adapter

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.seltevo.daelimlogisapp.R
import com.seltevo.daelimlogisapp.database.Invoice
import com.seltevo.daelimlogisapp.databinding.ItemListInvoiceBinding

/**
 * Selection identity is iv_no: getSelectionKey and InvoiceKeyProvider both read that field and
 * must stay in step.
 */
class InvoiceListAdapter<T : Invoice>: ListAdapter<T, RecyclerView.ViewHolder>(
    DiffCallback<T>()
) {
    init { setHasStableIds(true) }  // 아이템마다 고정된 id 사용
    //SelectionTracker<Long> -> long에서 key값의 형식에 따라서 변경하면 된다.
    lateinit var tracker: SelectionTracker<String>

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        /**
         * `.inflate`의 매개변수 중 `false`
         * 생성한 view가 recyclerview에 add 되는 것을 방지
         * recycler view는 아이템의 added 안되도록 한 view들을 사용만 하게 하기 위해.
         */
        val binding = ItemListInvoiceBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * recyclerView 아이템의 내부 요소값을 바인딩하는 과정에서
         * 셀렉션 선택된 아이템이라면 해당 뷰의 바인딩된 요소값들을 사용하여
         * 선택된 아이템임을 나타내기 위한 로직을 수행한다.
         */
        val item = getItem(position)
        (holder as InvoiceListAdapter<T>.ItemViewHolder).bind(item, tracker.isSelected(item.iv_no))
    }

    override fun getItemId(position: Int): Long { return getItem(position).iv_no.hashCode().toLong() }

    inner class ItemViewHolder(private val binding: ItemListInvoiceBinding)
        : RecyclerView.ViewHolder(binding.root) {
        /**
         * item을 bind하는 과정에 추가로 `isActivated`값을 명시해서 리사이클러뷰의 선택된 아이템 여부를 재정의
         */

        fun <T: Invoice>bind(item: T, isActivated: Boolean = false) {
            binding.apply {
                // The selection flag is written onto the Invoice object itself, so the item held
                // in currentList carries the state from its latest bind.
                item.isChecked = isActivated
                setItem(item)
                // find view id
                val liItem = binding.root.findViewById<LinearLayout>(R.id.listBackLinear)

                // 아이템이 선택됨에 따라 status bar 뿐만 아니라 백그라운드 색상도 변경하기위해 추가

                liItem.isActivated = isActivated // isActivated 속성은 하위 뷰에도 전달된다.

                // item.status == '전송' 인지 '미전송' 인지에 따라 상태 표시 색상값을 조정한다.
                val listStatus = binding.listStatus
                val shape = GradientDrawable().apply {
                    // Converts dp to pixels with the system density: 32dp on a density 2.0 screen
                    // gives a 64px radius.
                    cornerRadius =
                        32 * Resources.getSystem().displayMetrics.density // 32dp
                    // Any status other than these two leaves the shape with no colour set.
                    when (item.status) {
                        "전송" -> setColor(Color.parseColor("#3066bd"))
                        "미전송" -> setColor(Color.parseColor("#c7c7c7"))
                    }
                }
                listStatus.background = shape

                // Applies the new item right away, so a reused holder never shows the previous
                // invoice until the next frame.
                executePendingBindings()
            }
        }

        fun getItemDetails(): ItemDetailsLookup.ItemDetails<String> =
            object : ItemDetailsLookup.ItemDetails<String>() {
                override fun getPosition(): Int = adapterPosition // getPosition () 이것은 부모에서 ItemDetailsLookup. 의 ItemDetails<String>() {} 을 말한다.
                override fun getSelectionKey(): String =
                    getItem(adapterPosition).iv_no // Key값이 되는것은 해당 invoice 클래스의 `iv_no`이다.
                // Returning true makes a touch anywhere on the row a selection hotspot, so a tap
                // selects without a long press.
                override fun inSelectionHotspot(e: MotionEvent): Boolean {
                    return true
                }
            }
    }

    /**
     * 어탭터는 RecyclerView에 표시할 데이터 셋을 관리하는 객체.
     * differ -> 데이터의 변경 사항을 처리하는 과정에서 비동기적으로 수행할 수 있도록 differ를 사용
     * differ -> DiffUtil을 사용해 백그라운드 쓰레드에서 작업을 수행하여 현재 리스트와 새로운 리스트 간의 차이점을 계산하고, 그 차이점을 적용해 ui에 반영
     */
    class DiffCallback<T : Invoice>: DiffUtil.ItemCallback<T>() {
        /**
         * DiffUtil는 RecyclerView의 데이터 모델 업데이트시 전체데이터 업데이트가 아닌,변경된 부분만 업데이트하여 리사이클러뷰 데이터를 리로드하기위해 사용된다.
         * 아이템 뷰 홀더를 모두 새로 만들어서 재 바인딩하는 것이 아니라 바뀌는 항목만 처리해서 화면에 그려줌.
         *
         * DiffUtil를 사용하기 위한 방법
         * 1) 클래스 선언시 `ListAdapter<을 사용
         * : ListAdapter{데이터타입, ViewHolder}(differCallbak)`을 사용.
         * : 데이터타입은 데이터 클래스로 생성한 객체의 타입을 의미한다.
         * 2) item뷰 홀더 바인딩 함수가 아닌 리사이클러뷰 바인딩하는 곳에 `submitList()`을 사용.
         */


        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            /**
             * `areItemsTheSame` -> 두 객체가 같은 대상인지 여부
             * `.areContentsTheSame` -> 같은 대상일 때 객체의 내용도 같은지 여부
             * : 동일할 경우 -> 아무것도 하지 않는다.
             * : 변경된 경우 -> 변경된 부분만 우선 처리한다.
             */
            return oldItem.iv_no == newItem.iv_no
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean
                = oldItem==newItem // 모델클래스의 모든 값으로 oldItem과 newItem을 비교한다.
    }
}
