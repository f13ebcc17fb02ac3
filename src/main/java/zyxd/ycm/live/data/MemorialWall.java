package zyxd.ycm.live.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList;
import com.jaltavel.baselibrary.bean.TLDCMedalTypeVOList;

import java.util.List;

/** The memorial wall of two users: both of them, their lit medals and the gifts between them. */
public class MemorialWall {

    private TagUser tagUser;
    private TagUser user;
    private String achieveNum;
    private double rate;
    private List<TLDCMedalTypeVOList> medalTypeVOList;
    private List<TLDCGiftWallVOList> giftWallVOList;

    public TagUser getTagUser() {
        return tagUser;
    }

    public TagUser getUser() {
        return user;
    }

    public String getAchieveNum() {
        return achieveNum;
    }

    public double getRate() {
        return rate;
    }

    public List<TLDCMedalTypeVOList> getMedalTypeVOList() {
        return medalTypeVOList;
    }

    public List<TLDCGiftWallVOList> getGiftWallVOList() {
        return giftWallVOList;
    }

    /** One side of the wall. */
    public static class TagUser implements Parcelable {

        private long userId;
        private String name;
        private String icon;

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        protected TagUser(Parcel in) {
            userId = in.readLong();
            name = in.readString();
            icon = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeString(name);
            dest.writeString(icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TagUser> CREATOR = new Creator<TagUser>() {
            @Override
            public TagUser createFromParcel(Parcel in) {
                return new TagUser(in);
            }

            @Override
            public TagUser[] newArray(int size) {
                return new TagUser[size];
            }
        };
    }
}
