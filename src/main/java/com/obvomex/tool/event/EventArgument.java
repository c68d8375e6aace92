/*
 * Carries an event name plus an optional Bundle of extras as an Android Parcelable. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them, and CREATOR hands
 * that constructor to the framework.
 */
package com.obvomex.tool.event;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class EventArgument implements Parcelable {
    public static final Parcelable.Creator<EventArgument> CREATOR = new Parcelable.Creator<EventArgument>() {

        @Override
        public EventArgument createFromParcel(Parcel source) {
            return new EventArgument(source);
        }

        @Override
        public EventArgument[] newArray(int size) {
            return new EventArgument[size];
        }
    };

    private String event;
    private Bundle argument;

    public EventArgument() {
    }

    public EventArgument(String event) {
        this.event = event;
    }

    public EventArgument(String event, Bundle argument) {
        this.event = event;
        this.argument = argument;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Bundle getArgument() {
        return argument;
    }

    public void setArgument(Bundle argument) {
        this.argument = argument;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.event);
        // A null argument is written as an empty Bundle, so after a round trip getArgument returns
        // an empty Bundle rather than null.
        Bundle tmpArgument = this.argument;
        if (tmpArgument == null) {
            tmpArgument = new Bundle();
        }
        dest.writeBundle(tmpArgument);
    }

    /**
     * Reads the string before the bundle to mirror writeToParcel; reordering either side would
     * corrupt the decoded fields.
     */
    public EventArgument(Parcel in) {
        this.event = in.readString();
        this.argument = in.readBundle();
    }
}
