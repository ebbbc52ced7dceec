package com.sybevio.sshmt.newbus.slide;

/**
 * 删除当前item的监听器
 *
 */
public interface OnDeleteListioner {
    /**
     * 删除当前的item
     */
    public void onDelete(int position);

    /**
     * 判断当前的操作是否可以进行删除
     */
    public boolean isCandelete(int position);

    /**
     * 取消操作
     */
     public void onBack();


}
