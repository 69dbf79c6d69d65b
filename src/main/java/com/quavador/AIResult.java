/*
 * Carries one result (type code, success flag, name, payload, timestamp and tag) and can be passed
 * through an Android Parcel. Result type 0 means the payload is a String and any other type means
 * a byte[]. fromBytes and the parcel code both branch on this. The tag is neither written to nor
 * read from the parcel, so it is null after unparceling.
 */
package com.quavador;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavador.common.Util;

public class AIResult implements Parcelable {
    public int resultType;
    public boolean success = false;
    public String name;
    public Object payload;
    public long timestamp;
    public String tag;
    /**
     * Set only as a side effect of writeToParcel and the parcel constructor.
     */
    private int payloadLength;

    public String getName() {
        return this.name;
    }

    public Object getPayload() {
        return this.payload;
    }

    public int getResultType() {
        return this.resultType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String toString() {
        // Throws NullPointerException while payload is unset.
        return payload.toString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel oParcel, int flagValue) {
        oParcel.writeInt(resultType);
        oParcel.writeByte((byte) (success ? 1 : 0));
        oParcel.writeString(name);
        // For any nonzero type the payload must be a byte[], or the cast throws
        // ClassCastException. The length goes before the bytes so the reader can size its array.
        if (resultType == 0){
            oParcel.writeString((String) payload);
        }else {
            payloadLength = ((byte[]) payload).length;
            oParcel.writeInt(payloadLength);
            oParcel.writeByteArray((byte[]) payload);
        }
        oParcel.writeLong(timestamp);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side alone
     * misaligns every later read.
     */
    private AIResult(Parcel oParcel) {
        resultType = oParcel.readInt();
        success = oParcel.readByte() == (byte) 1;
        name = oParcel.readString();
        if (resultType == 0){
            payload = oParcel.readString();
        }else {
            // Allocates the array from the stored length first, because readByteArray fills an
            // existing array whose length must match what was written.
            payload = new byte[payloadLength = oParcel.readInt()];
            oParcel.readByteArray(((byte[]) payload));
        }
        timestamp = oParcel.readLong();
    }

    public AIResult() {
    }

    public void setName(String pName) {
        this.name = pName;
    }

    public void setTag(String pTag) {
        this.tag = pTag;
    }

    public void setPayload(Object pPayload) {
        this.payload = pPayload;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSuccess(boolean pSuccess) {
        this.success = pSuccess;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public static AIResult fromBytes(int pResultType, String name, byte[] result) {
        AIResult aiResult = new AIResult();
        // type 0 carries UTF-8 text, anything else raw bytes
        if (pResultType == 0) {
            aiResult.setPayload(Util.newUTF8String(result));
        } else {
            aiResult.setPayload(result);
        }
        aiResult.setName(name);
        aiResult.setTimestamp(System.currentTimeMillis());
        aiResult.setResultType(pResultType);
        return aiResult;
    }

    /**
     * Stores res as given for any resultType. Only type 0 matches the String branch of
     * writeToParcel.
     */
    public static AIResult fromText(int resultType, String pName, String res) {
        AIResult result = new AIResult();
        result.setPayload(res);
        result.setName(pName);
        result.setTimestamp(System.currentTimeMillis());
        result.setResultType(resultType);
        return result;
    }

    public static final Creator<AIResult> CREATOR = new Creator() {
        public AIResult createFromParcel(Parcel oParcel) {
            return new AIResult(oParcel);
        }

        public AIResult[] newArray(int size) {
            return new AIResult[size];
        }
    };
}
