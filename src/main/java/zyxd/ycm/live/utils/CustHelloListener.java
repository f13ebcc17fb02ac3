package zyxd.ycm.live.utils;

/**
 * 选好招呼后发送：三段招呼内容（语音、文字、图片招呼的 id 或内容）
 */
public interface CustHelloListener {
    void SendMessage2(String first, String second, String third);
}
