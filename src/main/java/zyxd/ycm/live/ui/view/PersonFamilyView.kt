package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.chat2.ActivityRouter

/** A profile's family row: the family's name; a tap opens the family's home. Hidden without a family. */
class PersonFamilyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun bindFamily(familyId: Long, familyName: String?) {
        visibility = if (familyId == 0L || familyName.isNullOrEmpty()) View.GONE else View.VISIBLE
        text = "家族：$familyName"
        setOnClickListener { ActivityRouter.openFamilyHome(familyId) }
    }
}
