package com.sybevio.sshmt.newbus.slide;

/**
 * item点击监听器
 *
 */
public interface OnItemClickedListioner {
    /**
     * 点击当前的item
     */
    public void onClick(int position);


}
