/*
 * Binds a friend row in the remind list: avatar, nickname, optional signature, e shown with a ℃
 * suffix, and a check icon driven by isChose. Taps on remindItem are passed to the adapter's
 * child-click listener.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCSendRemind
import app.media.BorderPosition
import app.media.ImageLoader
import app.media.Logger

//提醒谁看
class SendRemindAdapter(data: MutableList<TLDCSendRemind>) :BaseQuickAdapter<TLDCSendRemind, BaseViewHolder>(R.layout.laiyuecom_holder_item_send_remind, data){

    override fun convert(holder: BaseViewHolder, item: TLDCSendRemind) {
        //好友列表提醒谁看
        Logger.info("提醒谁看用户参数 = $item")
        if(!TextUtils.isEmpty(item.c)){
            holder.getView<ImageView>(R.id.remindAvatar).let { view ->
                ImageLoader.loadByCornerType(view,item.c, BorderPosition.ALL,3)
            }
        }
        holder.setText(R.id.remindNick,item.b)
        // INVISIBLE rather than GONE keeps the row layout the same whether or not d or a positive
        // e is present; e = 36 shows "36℃".
        if(!TextUtils.isEmpty(item.d)){
            holder.getView<TextView>(R.id.remindSign).visibility = View.VISIBLE
            holder.setText(R.id.remindSign,item.d)
        }else{
            holder.getView<TextView>(R.id.remindSign).visibility = View.INVISIBLE
        }
        if(item.e> 0){
            holder.getView<TextView>(R.id.remindIntimacy).visibility = View.VISIBLE
            holder.setText(R.id.remindIntimacy,"${item.e}℃")
        }else{
            holder.getView<TextView>(R.id.remindIntimacy).visibility = View.INVISIBLE
        }

        // The icon reflects isChose only at bind time, so a changed flag shows once the row is
        // rebound.
        if(item.isChose){
            holder.setImageResource(R.id.remindChose,R.mipmap.laiyuecom_app_conversation_manager_icon_check)
        }else{
            holder.setImageResource(R.id.remindChose,R.mipmap.laiyuecom_app_conversation_manager_icon_un_check)
        }

        addChildClickViewIds(R.id.remindItem)
        bindViewClickListener(holder,R.id.remindItem)
    }
}
