/*
 * Mutable bean with the user's viewing restriction status, age, membership flag and limit string,
 * free album ids, a sequence type and a watch id. BaseApplication holds one shared instance.
 * isFreeAlbum scans freeAlbums in order.
 */
package com.renvovia.video.bean;

import java.util.List;

public class User {

    /**
     * 使用状态：0 不限制看视频，1限制
     */
    int status = 0;
    /**
     * 用户输入年龄
     */
    int age = 1;
    /**
     * 是否是会员
     */
    boolean isVip = false;
    /**
     * 会员时间
     */
    String viplimit = "";
    /**
     * 免费的女优专辑
     */
    List<Long> freeAlbums;
    /**
     * 由付费跳转的专辑选集类型
     */
    int seqType;
    /**
     * 观看历史
     */
    int watchid = 0;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getViplimit() {
        return viplimit;
    }

    public void setViplimit(String viplimit) {
        this.viplimit = viplimit;
    }

    public List<Long> getFreeAlbums() {
        return freeAlbums;
    }

    public void setFreeAlbums(List<Long> freeAlbums) {
        this.freeAlbums = freeAlbums;
    }

    /**
     * Needs freeAlbums set, since it stays null until setFreeAlbums runs. Each Long is unboxed
     * before ==, so ids match by value: a list holding 42L returns true for actor 42.
     */
    public boolean isFreeAlbum(long actor) {

        for (Long l : freeAlbums) {
            if (l == actor) {
                return true;
            }
        }
        return false;
    }

    public int getSeqType() {
        return seqType;
    }

    public void setSeqType(int seqType) {
        this.seqType = seqType;
    }

    public int getWatchid() {
        return watchid;
    }

    public void setWatchid(int watchid) {
        this.watchid = watchid;
    }

    /**
     * watchid is not part of the output; a User with 42 in freeAlbums prints as freeAlbums=[42].
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("User{");
        sb.append("status=").append(status);
        sb.append(", age=").append(age);
        sb.append(", isVip=").append(isVip);
        sb.append(", viplimit='").append(viplimit).append('\'');
        sb.append(", freeAlbums=").append(freeAlbums);
        sb.append(", seqType=").append(seqType);
        sb.append('}');
        return sb.toString();
    }
}
