/*
 * Represents a response that holds status fields and a tree of chapter nodes. The top bean carries
 * State, LoginState, msg, CreateTime and AppEName, plus a list of DataBean, and each DataBean
 * holds its own list of DataBean children. Nothing here computes anything; the accessors only read
 * or assign public fields. Only the nested DataBean implements Serializable, so a DataBean subtree
 * can be serialized while the outer bean cannot.
 */
package com.norvetec.tiboshi.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 模考的抽题 知识点bean
 *
 **/
public class MockConfigQuestionChapterBean {

    /**
     * State : 1
     * LoginState : -1
     * msg : 返回成功
     * AppEName : sxgkzsjys
     * Childs : [{"ID":7751,"Name":"第1.1章卫生检验概述","IsHide":"False","DoneNum":0,"TestNum":0,"lock":0,"NodeType":"D","PermissionID":null,"RightCount":0,"testCount":0,"Childs":["xxx"]},{"ID":10607,"Name":"4.1云南省地方标准DB53/T856-2020《食品微生物核酸检测方法技术规范》","IsHide":"False","DoneNum":0,"TestNum":0,"lock":0,"NodeType":"D","PermissionID":null,"RightCount":0,"testCount":0,"Childs":["xxx"]}]
     */
    public int State;
    public int LoginState;
    public String msg;
    public String CreateTime;
    public String AppEName;
    /**
     * Childs holds DataBean nodes directly, and each of them may nest further DataBean nodes to
     * any depth.
     */
    public List<DataBean> Childs;

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getLoginState() {
        return LoginState;
    }

    public void setLoginState(int LoginState) {
        this.LoginState = LoginState;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getAppEName() {
        return AppEName;
    }

    public void setAppEName(String AppEName) {
        this.AppEName = AppEName;
    }

    public List<DataBean> getChilds() {
        return Childs;
    }

    public void setChilds(List<DataBean> Childs) {
        this.Childs = Childs;
    }

    /**
     * A chapter node. Childs nests the same type, so the tree can be walked recursively, and a
     * leaf may carry a null or empty Childs list.
     */
    public static class DataBean implements Serializable {
        /**
         * ID : 7751
         * Name : 第1.1章卫生检验概述
         * IsHide : False
         * DoneNum : 0
         * TestNum : 0
         * lock : 0
         * NodeType : D
         * PermissionID : null
         * RightCount : 0
         * testCount : 0
         * Childs : ["xxx"]
         */
        public int ID;
        public String Name;
        /**
         * IsHide is text such as "False", not a boolean. Checks must compare strings, for example
         * "False".equals(IsHide), or parse the value first.
         */
        public String IsHide;
        /**
         * The counters from here down are boxed Integer values, so each can be null, as
         * PermissionID is in the sample. Unboxing a null one into an int throws
         * NullPointerException. ID above is a primitive and defaults to 0 instead.
         */
        public Integer DoneNum;
        public Integer TestNum;
        public Integer lock;
        public String NodeType;
        public Integer PermissionID;
        public Integer RightCount;
        /**
         * testCount and TestNum are separate fields despite their similar names, and each keeps
         * its own value.
         */
        public Integer testCount;
        public List<DataBean> Childs;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIsHide() {
            return IsHide;
        }

        public void setIsHide(String IsHide) {
            this.IsHide = IsHide;
        }

        public Integer getDoneNum() {
            return DoneNum;
        }

        public void setDoneNum(Integer DoneNum) {
            this.DoneNum = DoneNum;
        }

        public Integer getTestNum() {
            return TestNum;
        }

        public void setTestNum(Integer TestNum) {
            this.TestNum = TestNum;
        }

        public Integer getLock() {
            return lock;
        }

        public void setLock(Integer lock) {
            this.lock = lock;
        }

        public String getNodeType() {
            return NodeType;
        }

        public void setNodeType(String NodeType) {
            this.NodeType = NodeType;
        }

        public Integer getPermissionID() {
            return PermissionID;
        }

        public void setPermissionID(Integer PermissionID) {
            this.PermissionID = PermissionID;
        }

        public Integer getRightCount() {
            return RightCount;
        }

        public void setRightCount(Integer RightCount) {
            this.RightCount = RightCount;
        }

        public Integer getTestCount() {
            return testCount;
        }

        public void setTestCount(Integer testCount) {
            this.testCount = testCount;
        }

        public List<DataBean> getChilds() {
            return Childs;
        }

        public void setChilds(List<DataBean> Childs) {
            this.Childs = Childs;
        }

    }
}
