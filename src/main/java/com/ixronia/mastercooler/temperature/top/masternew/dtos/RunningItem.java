package com.ixronia.mastercooler.temperature.top.masternew.dtos;

import android.graphics.drawable.Drawable;

/**
 * One running app found by the scan: its package, process id, label, icon, whether it is checked
 * for the cool-down, and its memory use (total PSS in kB).
 */
public class RunningItem {
    private String pak;
    private int pid;
    private CharSequence label;
    private Drawable icon;
    private boolean chk;
    private int size;

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
