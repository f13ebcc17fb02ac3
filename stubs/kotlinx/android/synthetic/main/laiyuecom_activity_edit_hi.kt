// Stands for the view properties that the Kotlin Android Extensions compiler plugin generated for
// layout/laiyuecom_activity_edit_hi.xml (the plugin is gone from this Kotlin); each one looks its view up by id.
package kotlinx.android.synthetic.main.laiyuecom_activity_edit_hi

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.laiyue.hu.R

val Activity.addHelloHiBtn: TextView get() = findViewById(R.id.addHelloHiBtn)
val Activity.backgroundTv: RoundTextView get() = findViewById(R.id.backgroundTv)
val Activity.closeDialogIv: ImageView get() = findViewById(R.id.closeDialogIv)
val Activity.editHelloHiDialog: View get() = findViewById(R.id.editHelloHiDialog)
val Activity.editHiClose: View get() = findViewById(R.id.editHiClose)
val Activity.editHiDelete: View get() = findViewById(R.id.editHiDelete)
val Activity.editHiKeep: View get() = findViewById(R.id.editHiKeep)
val Activity.editHiKeepLin: LinearLayout get() = findViewById(R.id.editHiKeepLin)
val Activity.editHiLength: TextView get() = findViewById(R.id.editHiLength)
val Activity.editHiRl: RecyclerView get() = findViewById(R.id.editHiRl)
val Activity.editHiSave: View get() = findViewById(R.id.editHiSave)
val Activity.editHiTxt: EditText get() = findViewById(R.id.editHiTxt)
