/*
 * User modes; QRCodeActivity sets ZTOS_USER after a user-info fetch.
 */
package com.renvovia.video.ui;

public enum  UserMode {
    /**
     * 游客
     */
    VISITOR,
    /**
     *  注册用户
     */
    ZTOS_USER;
}
