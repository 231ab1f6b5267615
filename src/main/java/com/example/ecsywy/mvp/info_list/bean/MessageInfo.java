/*
 * Message record filled by Gson and passed between screens as a Parcelable.
 */
package com.example.ecsywy.mvp.info_list.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 消息；以 Parcelable 传给消息详情页和读消息服务。
 */
public class MessageInfo implements Parcelable {

    //消息编号
    @Expose
    public int Id;
    //标题
    @Expose
    public String Title;
    //内容
    @Expose
    public String Content;
    //发送时间
    @Expose
    public String AddTime;
    //是否已读 0：未读、1：已读
    @Expose
    public int IsRead;

    protected MessageInfo(Parcel in) {
        // Reads the fields in the order writeToParcel writes them: Id, Title, Content, AddTime,
        // IsRead. Changing the order on one side only would shift every later field.
        Id = in.readInt();
        Title = in.readString();
        Content = in.readString();
        AddTime = in.readString();
        IsRead = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Title);
        dest.writeString(Content);
        dest.writeString(AddTime);
        dest.writeInt(IsRead);
    }

    /**
     * Used by Android to rebuild the object from the parcel, for example with getParcelableExtra.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }
}
