package zyxd.fish.chat.data.bean;

import java.util.List;

/**
 * A "TacitQA" question message: the question with its icon and answer options, and the answer
 * once given.
 */
public class TLCFQuestionBean {

    public BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        public String question;
        public String questionIcon;
        public String answer;
        public List<String> answerOption;
        public int funnyType;
        public String questionType;
        public String tipIcon;
        public String receiveUserTip;
    }
}
