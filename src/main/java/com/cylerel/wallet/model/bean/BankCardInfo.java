/*
 * Holds a bank card's name, number and type; the constructor leaves url null until it is assigned
 * directly.
 */
package com.cylerel.wallet.model.bean;

public class BankCardInfo {
    public String bankNumber;
    public String bankName;
    public String bankType;
    public String url;

    public  BankCardInfo(String bankName,String bankNumber,String bankType){
        this.bankName=bankName;
        this.bankNumber=bankNumber;
        this.bankType=bankType;

    }

}
