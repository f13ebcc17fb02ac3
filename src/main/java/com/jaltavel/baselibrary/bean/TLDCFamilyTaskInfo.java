package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCFamilyTaskInfo {

    private List<TLDCFamilyChallengeTasks> familyChallengeTasks;
    private String familyPersonRank;
    private String ruleH5Url;
    private int familyChallengeTask;
    private List<TLDCTopUserData> topUserList;
    private TLDCFamilyChallengeTasks familyChallengeTaskWeek;
    private List<TLDCFamilyTask> familyTasks;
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

    public List<TLDCTopUserData> getTopUserList() {
        return topUserList;
    }

    public TLDCFamilyChallengeTasks getFamilyChallengeTaskWeek() {
        return familyChallengeTaskWeek;
    }

    public List<TLDCFamilyTask> getFamilyTasks() {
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
