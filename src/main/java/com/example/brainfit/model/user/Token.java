package com.example.brainfit.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An award token a room member holds, and how many of it. Parcelable so a list of them can travel
 * in a Bundle.
 */
public class Token implements Parcelable {
    private String name;
    private String image;
    private int total;

    protected Token(Parcel in) {
        name = in.readString();
        image = in.readString();
        total = in.readInt();
    }

    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getTotal() {
        return total;
    }
}
