/*
 * Holds one unit of work for the conversation list. It carries a type code, execute and finish
 * flags, and the payloads a task may need: conversations, friend tasks, a head conversation and
 * its head type. It is a plain data holder, and whoever consumes it decides how each field is
 * used.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.v2.FriendTask;

import java.util.List;

public class ConversationTask {
    /**
     * Type codes are chained from 1: ADD 1, REMOVE 2, UPDATE 3, UPDATE_TAG 4, ALL_READ 5, ADD_HEAD
     * 6, FILTER_UN_REPLY 7. Inserting a constant into the chain renumbers every later one.
     */
    public static final int ADD = 1;
    public static final int REMOVE = ADD + 1; //2
    public static final int UPDATE = REMOVE + 1; //3
    public static final int UPDATE_TAG = UPDATE + 1; //4
    public static final int ALL_READ = UPDATE_TAG + 1;
    public static final int ADD_HEAD = ALL_READ + 1;
    public static final int FILTER_UN_REPLY = ADD_HEAD + 1;


    private int taskType;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isExecute;
    private boolean isFinish;
    private IMConversation headConversation;

    private boolean isHeadConversation = false;

    private ConversationHeadType headType;

    private List<FriendTask> friendTaskList;
    private List<Conversation> dataList;

    private int tag;

    /**
     * The setHeadConversation overloads set different fields. The boolean one sets the flag, and
     * the IMConversation one stores the conversation. A null argument always picks the
     * IMConversation overload, because boolean is primitive.
     */
    public void setHeadConversation(boolean isHeadConversation) {
        this.isHeadConversation = isHeadConversation;
    }

    public void setHeadConversation(IMConversation headConversation) {
        this.headConversation = headConversation;
    }

    /**
     * Lists are stored and returned by reference, so changes made through a returned list show up
     * in the task.
     */
    public List<Conversation> getDataList() {
        return dataList;
    }


    public List<FriendTask> getFriendTaskList() {
        return friendTaskList;
    }

    public IMConversation getHeadConversation() {
        return headConversation;
    }

    public ConversationHeadType getHeadType() {
        return headType;
    }

    public int getTaskType() {
        return taskType;
    }

    public boolean isExecute() {
        return isExecute;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isHeadConversation() {
        return isHeadConversation;
    }

    public void setDataList(List<Conversation> dataList) {
        this.dataList = dataList;
    }

    public void setExecute(boolean execute) {
        isExecute = execute;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setFriendTaskList(List<FriendTask> friendTaskList) {
        this.friendTaskList = friendTaskList;
    }

    public void setHeadType(ConversationHeadType headType) {
        this.headType = headType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

}
