// Stand-in for the kotlin-android-extensions synthetic view properties of layout activity_delivery_arrived (the compiler plugin is not available): each looks its view up by id.
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.activity_delivery_arrived

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.seltevo.daelimlogisapp.R

val Activity.edit_invoice: EditText get() = findViewById(R.id.edit_invoice)!!
val Activity.button_scan: ImageView get() = findViewById(R.id.button_scan)!!
val Activity.button_scan2: ImageView get() = findViewById(R.id.button_scan2)!!
val Activity.btnLight: ImageView get() = findViewById(R.id.btnLight)!!
val Activity.button_delete: TextView get() = findViewById(R.id.button_delete)!!
val Activity.button_submit: TextView get() = findViewById(R.id.button_submit)!!
val Activity.barcode_scanner: CompoundBarcodeView get() = findViewById(R.id.barcode_scanner)!!
val Activity.layout_delivery_arrived_header: ConstraintLayout get() = findViewById(R.id.layout_delivery_arrived_header)!!
val Activity.text_count_total: TextView get() = findViewById(R.id.text_count_total)!!
val Activity.text_count_send: TextView get() = findViewById(R.id.text_count_send)!!
val Activity.text_count_no_send: TextView get() = findViewById(R.id.text_count_no_send)!!
val Activity.invoice_list_body: RecyclerView get() = findViewById(R.id.invoice_list_body)!!
