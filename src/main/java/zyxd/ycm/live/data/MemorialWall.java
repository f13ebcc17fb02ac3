package zyxd.ycm.live.data;

import java.util.List;

public class MemorialWall {

    private TagUser tagUser;
    private String user;
    private int achieveNum;
    private String rate;
    private List<MedalTypeVO> medalTypeVOList;
    private List giftWallVOList;

    public TagUser getTagUser() {
        return tagUser;
    }

    public String getUser() {
        return user;
    }

    public int getAchieveNum() {
        return achieveNum;
    }

    public String getRate() {
        return rate;
    }

    public List<MedalTypeVO> getMedalTypeVOList() {
        return medalTypeVOList;
    }

    public List getGiftWallVOList() {
        return giftWallVOList;
    }

    public static class TagUser {

        private long userId;
        private String name;

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }

    public static class MedalTypeVO {

        private int status;
        private List medalLevelList;
        private int medalType;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List getMedalLevelList() {
            return medalLevelList;
        }

        public int getMedalType() {
            return medalType;
        }
    }
}
