/*
 * Holds one transaction-history row as five strings and lets Android pass it between components
 * through a Parcel, writing and reading the fields in one fixed order.
 */
package com.cylerel.wallet.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description: 交易记录
 */
public class TradingRecords implements Parcelable {

    public String url;
    public String time;
    public String money;
    public String tradeState;
    public String title;

    /**
     * Leaves url unassigned, so it stays null until the public field is set directly; it still
     * round-trips through the Parcel because writeString accepts null.
     */
    public TradingRecords(String time, String title, String money, String tradeState) {
        this.time = time;
        this.title = title;
        this.money = money;
        this.tradeState = tradeState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, time, money, tradeState, title must match the private Parcel constructor
        // exactly, since a Parcel carries no field names and reads values back by position.
        dest.writeString(this.url);
        dest.writeString(this.time);
        dest.writeString(this.money);
        dest.writeString(this.tradeState);
        dest.writeString(this.title);
        }

        private TradingRecords(Parcel in) {
        this.url = in.readString();
        this.time = in.readString();
        this.money = in.readString();
        this.tradeState = in.readString();
        this.title = in.readString();
        }

        public static final Parcelable.Creator<TradingRecords> CREATOR = new Parcelable.Creator<TradingRecords>() {
        @Override
        public TradingRecords createFromParcel(Parcel source) {
        return new TradingRecords(source);
        }

        @Override
        public TradingRecords[] newArray(int size) {
        return new TradingRecords[size];
        }
        };
        }
