package zyxd.ycm.live.data;

public class PushNoticeResponse {

}
