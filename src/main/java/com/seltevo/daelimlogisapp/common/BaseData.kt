/*
 * Supplies fixed option lists, built fresh on each call: delivery time slots as Base02Entity rows
 * and recipient choices as AcceptorModel code and label pairs.
 */
package com.seltevo.daelimlogisapp.common

import com.seltevo.daelimlogisapp.data.model.AcceptorModel
import com.seltevo.daelimlogisapp.database.entity.Base02Entity

object BaseData {

    fun getScheduledTime(): List<Base02Entity> {
        return mutableListOf<Base02Entity>().apply {
            add(Base02Entity("1", "14:00시 ~ 18:00", "1", "1"))
            add(Base02Entity("2", "18:00시 ~ 22:00", "2", "2"))
            add(Base02Entity("3", "익일", "3", "3"))
        }
    }

    fun getAcceptorList() : List<AcceptorModel> {
        return arrayListOf<AcceptorModel>().apply {
            add(AcceptorModel("001", "본인"))
            add(AcceptorModel("002", "가족"))
            add(AcceptorModel("003", "직장동료"))
            add(AcceptorModel("004", "이웃"))
            add(AcceptorModel("005", "경비실"))
            add(AcceptorModel("006", "소화전"))
            add(AcceptorModel("007", "창고"))
            add(AcceptorModel("008", "현관앞"))
            // The last code is 099, not 009, so an item's code cannot be derived from its
            // position.
            add(AcceptorModel("099", "기타"))
        }
    }
}
