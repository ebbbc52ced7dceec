/*
 * Declares three callbacks; onEdit and isCanedit take an item position, onBack takes none.
 */
package com.sybevio.sshmt.newbus.slide;

/**
 * 编辑当前item的监听器
 *
 */
public interface OnEditListioner {
    /**
     * 编辑当前的item
     */
    public void onEdit(int position);


    /**
     * 取消操作
     */
     public void onBack();
     public boolean isCanedit(int position);


}
