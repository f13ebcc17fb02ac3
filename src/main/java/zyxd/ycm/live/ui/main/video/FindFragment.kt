package zyxd.ycm.live.ui.main.video

import androidx.fragment.app.Fragment

/** The find tab of the video-first skins: the video feed comes before the chat-room square. */
class FindFragment : EntertainmentFragment() {

    override fun createPages(): List<Pair<String, Fragment>> = super.createPages().sortedBy { it.second !is VideoIndexFragment }
}
