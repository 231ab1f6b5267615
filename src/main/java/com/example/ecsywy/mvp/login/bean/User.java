/*
 * Holds a user profile with its Token and TokenKey. Gson fills it from same-named JSON keys,
 * xUtils stores it in the User table, and Parcelable lets it pass between Android components. The
 * Parcel constructor and writeToParcel must list fields in the same order, because a Parcel is
 * read back by position, not by name.
 */
package com.example.ecsywy.mvp.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "User")
public class User implements Parcelable {

    /**
     * Local database key, distinct from the JSON Id. It is also written to the Parcel, so a
     * rebuilt copy keeps its row key.
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * The JSON key is Id but the column is UserId, unlike the other fields, where the two names
     * match.
     */
    @Expose
    @Column(name = "UserId")
    public int Id;
    @Expose
    @Column(name = "FKId")
    public int FKId;
    @Expose
    @Column(name = "FKFlag")
    public int FKFlag;
    @Expose
    @Column(name = "Proprietor")
    public int Proprietor;
    @Expose
    @Column(name = "ProprietorId")
    public int ProprietorId;
    @Expose
    @Column(name = "UserName")
    public String UserName;
    @Expose
    @Column(name = "NickName")
    public String NickName;
    @Expose
    @Column(name = "LevelId")
    public int LevelId;
    @Expose
    @Column(name = "Name")
    public String Name;
    @Expose
    @Column(name = "Sex")
    public String Sex;
    @Expose
    @Column(name = "Face")
    public String Face;
    @Expose
    @Column(name = "Mobile")
    public String Mobile;
    @Expose
    @Column(name = "Email")
    public String Email;
    @Expose
    @Column(name = "Token")
    public String Token;
    @Expose
    @Column(name = "TokenKey")
    public String TokenKey;
    @Expose
    @Column(name = "Url")
    public String Url;
    @Expose
    @Column(name = "Status")
    public int Status;

    /**
     * Starts id at 0, the value an int field holds anyway.
     */
    public User() {
        id = 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Ints and Strings are interleaved, so
     * swapping two reads would shift every later value onto the wrong field.
     */
    protected User(Parcel in) {
        id = in.readInt();
        Id = in.readInt();
        FKId = in.readInt();
        FKFlag = in.readInt();
        Proprietor = in.readInt();
        ProprietorId = in.readInt();
        UserName = in.readString();
        NickName = in.readString();
        LevelId = in.readInt();
        Name = in.readString();
        Sex = in.readString();
        Face = in.readString();
        Mobile = in.readString();
        Email = in.readString();
        Token = in.readString();
        TokenKey = in.readString();
        Url = in.readString();
        Status = in.readInt();
    }


    /**
     * Android finds CREATOR by this exact static name to rebuild a User from a Parcel. newArray
     * only allocates, so every slot is null.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first because the constructor reads it first. Null Strings survive, since
        // writeString accepts null and readString returns it.
        dest.writeInt(id);
        dest.writeInt(Id);
        dest.writeInt(FKId);
        dest.writeInt(FKFlag);
        dest.writeInt(Proprietor);
        dest.writeInt(ProprietorId);
        dest.writeString(UserName);
        dest.writeString(NickName);
        dest.writeInt(LevelId);
        dest.writeString(Name);
        dest.writeString(Sex);
        dest.writeString(Face);
        dest.writeString(Mobile);
        dest.writeString(Email);
        dest.writeString(Token);
        dest.writeString(TokenKey);
        dest.writeString(Url);
        dest.writeInt(Status);

    }
}
