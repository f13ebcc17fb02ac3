/*
 * Keeps a private integer LiveData that starts at 0.
 */
package zyxd.ycm.live.ui.family.square

import androidx.lifecycle.MutableLiveData
import zyxd.ycm.basic.viewmodel.BaseViewModel

class FamilyChatRoomShowViewModel : BaseViewModel() {

    private val countData = MutableLiveData<Int>(0)


}
