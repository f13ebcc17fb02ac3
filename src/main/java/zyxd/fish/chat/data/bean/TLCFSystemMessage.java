package zyxd.fish.chat.data.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody;

/**
 * One stored system notice of a user (table system_message, see AppDataBase_Impl); uid is unique.
 */
@Entity(tableName = "system_message", indices = {@Index(value = {"uid"}, unique = true)})
public class TLCFSystemMessage {

    @PrimaryKey(autoGenerate = true)
    private long id;
    @NonNull
    private String replyMessage = "";
    @NonNull
    private String uid = "";
    private int state;
    private int type;
    private long userId;
    private String body;
    private long timeStamp;
    // body parsed once, on first read
    @Ignore
    private TLDCSystemMsgDataBody bodyData;

    public TLCFSystemMessage() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(@NonNull String replyMessage) {
        this.replyMessage = replyMessage;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
        bodyData = null;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public TLDCSystemMsgDataBody getBodyData() {
        if (bodyData == null && body != null) {
            bodyData = new Gson().fromJson(body, TLDCSystemMsgDataBody.class);
        }
        return bodyData;
    }
}
