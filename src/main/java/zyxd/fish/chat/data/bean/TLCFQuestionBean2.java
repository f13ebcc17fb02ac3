package zyxd.fish.chat.data.bean;

/**
 * A question card message: the question with its icon, the card icon and title, and the sender's
 * answer with its icon.
 */
public class TLCFQuestionBean2 {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private String question;
        private String questionIcon;
        private String icon;
        private String answerIcon;
        private String title;
        private String sendUserAnswer;

        public String getQuestion() {
            return question;
        }

        public String getQuestionIcon() {
            return questionIcon;
        }

        public String getIcon() {
            return icon;
        }

        public String getAnswerIcon() {
            return answerIcon;
        }

        public String getTitle() {
            return title;
        }

        public String getSendUserAnswer() {
            return sendUserAnswer;
        }
    }
}
