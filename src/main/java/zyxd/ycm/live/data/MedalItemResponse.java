package zyxd.ycm.live.data;

import java.io.Serializable;
import java.util.List;

public class MedalItemResponse implements Serializable {

    private int status;
    private int jumpPage;
    private List<MedalItemResponse> subUserMedalList;
    private String desc;
    private String currentSchedule;
    private String totalSchedule;
    private String lightenTime;
    private String ownershipRatio;
    private String medalName;
    private String achieveAdd;
    private String speed;
    private int size;
    private String img;
    private String name;
    private String url;
    private String thumbImg;

    public int getStatus() {
        return status;
    }

    public int getJumpPage() {
        return jumpPage;
    }

    public List<MedalItemResponse> getSubUserMedalList() {
        return subUserMedalList;
    }

    public String getDesc() {
        return desc;
    }

    public String getCurrentSchedule() {
        return currentSchedule;
    }

    public String getTotalSchedule() {
        return totalSchedule;
    }

    public String getLightenTime() {
        return lightenTime;
    }

    public String getOwnershipRatio() {
        return ownershipRatio;
    }

    public String getMedalName() {
        return medalName;
    }

    public String getAchieveAdd() {
        return achieveAdd;
    }

    public String getSpeed() {
        return speed;
    }

    public int getSize() {
        return size;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbImg() {
        return thumbImg;
    }
}
