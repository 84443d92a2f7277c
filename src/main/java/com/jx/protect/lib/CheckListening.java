/*
 * Receives a check's outcome as a success flag, a numeric code (0, -1 or -3 here) and a message.
 */
package com.jx.protect.lib;

public interface CheckListening {

    void onCheck(boolean status,int code,String message);

}
