package com.jaltavel.baselibrary.bean;

public class TLDCFamilyMemberResponse {

    private FamilyHead familyHead;
    private ViceFamilyHead viceFamilyHead;
    private FamilyElder familyElder;
    private FamilyNormalMemberList familyNormalMemberList;
    private FamilyVisitorResultList familyVisitorResultList;
    private ResultList resultList;

    public FamilyHead getFamilyHead() {
        return familyHead;
    }

    public ViceFamilyHead getViceFamilyHead() {
        return viceFamilyHead;
    }

    public FamilyElder getFamilyElder() {
        return familyElder;
    }

    public FamilyNormalMemberList getFamilyNormalMemberList() {
        return familyNormalMemberList;
    }

    public FamilyVisitorResultList getFamilyVisitorResultList() {
        return familyVisitorResultList;
    }

    public ResultList getResultList() {
        return resultList;
    }

    public static class FamilyHead {

        private boolean nullOrEmpty;

        public boolean isNullOrEmpty() {
            return nullOrEmpty;
        }
    }

    public static class ViceFamilyHead {

        private boolean nullOrEmpty;

        public boolean isNullOrEmpty() {
            return nullOrEmpty;
        }
    }

    public static class FamilyElder {

        private boolean nullOrEmpty;

        public boolean isNullOrEmpty() {
            return nullOrEmpty;
        }
    }

    public static class FamilyNormalMemberList {

        private boolean nullOrEmpty;

        public boolean isNullOrEmpty() {
            return nullOrEmpty;
        }
    }

    public static class FamilyVisitorResultList {

        private boolean nullOrEmpty;

        public boolean isNullOrEmpty() {
            return nullOrEmpty;
        }
    }

    public static class ResultList {

        private boolean nullOrEmpty;

        public boolean isNullOrEmpty() {
            return nullOrEmpty;
        }
    }
}
