package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyTaskInfo {

    private List<TLDCFamilyChallengeTasks> familyChallengeTasks;
    private String familyPersonRank;
    private String ruleH5Url;
    private int familyChallengeTask;
    private String topUserList;
    private String familyChallengeTaskWeek;
    private String familyTasks;
    private String familyScoreDay;
    private int familyRank;
    private int familyRankDay;
    private int familyRankWeek;
    private int familyRankTotal;

    public List<TLDCFamilyChallengeTasks> getFamilyChallengeTasks() {
        return familyChallengeTasks;
    }

    public String getFamilyPersonRank() {
        return familyPersonRank;
    }

    public String getRuleH5Url() {
        return ruleH5Url;
    }

    public int getFamilyChallengeTask() {
        return familyChallengeTask;
    }

    public String getTopUserList() {
        return topUserList;
    }

    public String getFamilyChallengeTaskWeek() {
        return familyChallengeTaskWeek;
    }

    public String getFamilyTasks() {
        return familyTasks;
    }

    public String getFamilyScoreDay() {
        return familyScoreDay;
    }

    public int getFamilyRank() {
        return familyRank;
    }

    public int getFamilyRankDay() {
        return familyRankDay;
    }

    public int getFamilyRankWeek() {
        return familyRankWeek;
    }

    public int getFamilyRankTotal() {
        return familyRankTotal;
    }
}
