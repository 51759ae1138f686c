/*
 * Wraps one Asset so it can be passed in an Android Parcel, such as inside an Intent or Bundle.
 * The asset is written and read back as a single Serializable value, so Asset must be serializable
 * for the round trip to work.
 */
package com.solvano.pojo.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.cisco.drma.access.cargo.Asset;

public class PlayableAsset implements Parcelable {

    private Asset content;

    public PlayableAsset() {
    }

    public PlayableAsset(Asset content) {
        this.content = content;
    }

    public void setContent(Asset content) {
        this.content = content;
    }

    public Asset getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used only by CREATOR. It reads values in the same order writeToParcel wrote them, which here
     * is just the one serialized asset.
     */
    private PlayableAsset(Parcel in) {
        content = (Asset) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(content);
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public static final.
     */
    public static final Parcelable.Creator<PlayableAsset> CREATOR = new Parcelable.Creator<PlayableAsset>() {
        @Override
        public PlayableAsset createFromParcel(Parcel in) {
            return new PlayableAsset(in);
        }

        @Override
        public PlayableAsset[] newArray(int size) {
            return new PlayableAsset[size];
        }
    };
}
