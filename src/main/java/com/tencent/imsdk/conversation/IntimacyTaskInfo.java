package com.tencent.imsdk.conversation;

import java.util.List;

/**
 * 一批（最多 50 个）待查询亲密度的用户 id；taskState 0 待执行，1 已发出
 */
public class IntimacyTaskInfo {
    private int taskState;
    private List<String> userIdList;

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }
}
